/*
 * Hosts the app's four main pages (home, supermarket, shopping cart and personal centre) as
 * fragments in one container, switched from a bottom bar of four tappable areas. onCreate sets up
 * the window and the fragment manager, then initView wires the bar and opens the page named by the
 * launching intent's "page" extra. A bar tap (onClick) or setpage picks a page, creates its
 * fragment when needed, and repaints the bar so only the chosen tab looks selected. The four
 * fragment fields are shared state: showFragment hides every one that exists and shows the target,
 * so one page is visible at a time.
 */
package btob.gogo.com.myapplication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.fragment.Homefragment;
import com.valneria.fragment.PersonnalFragement;
import com.valneria.fragment.ShoppingCartFragement;
import com.valneria.fragment.SupermarketFragement;
import com.valneria.utills.NetWorkUtill;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {  //主页
    /**
     * Static, so it outlives any one instance of this activity. Only initView writes it: from the
     * "shoppingcart" extra on a cart launch (page 2), and false on a page 3 launch or when the
     * supermarket is shown at launch; on a page 0 launch it is left as it was.
     */
    public static Boolean shopoingcart = false; //提供给购物车判断是过从地址栏进入的

    private Bundle bundle;

    //init
    private FragmentManager manager;


    private RelativeLayout relative;
    //xml原素
    private ImageView[] bt_menu = new ImageView[4]; //底部菜单
    /**
     * These arrays are parallel: in every one of them, index 0 to 3 means home, supermarket, cart
     * and personal centre. onClick finds the tapped tab by matching the clicked view's id against
     * bt_linaer_id.
     */
    private int[] bt_linaer_id = new int[]{R.id.linear_home_1, R.id.linear_home_2, R.id.linear_home_3, R.id.linear_home_4};  //底部菜单id
    private int[] bt_menu_id = new int[]{R.id.iv_menu_0, R.id.iv_menu_1, R.id.iv_menu_2, R.id.iv_menu_3}; //底部菜单id
    private int[] select_on = new int[]{R.mipmap.home1, R.mipmap.classify1, R.mipmap.shopping1, R.mipmap.my1}; //选择上得图片id
    private int[] select_off = new int[]{R.drawable.bt_menu_0_select, R.drawable.bt_menu_1_select, R.drawable.bt_menu_2_select, R.drawable.bt_menu_3_select}; //未选择图片id
    private int[] text_menu_id = new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4}; //底部文字
    private TextView[] text_menu = new TextView[4]; //底部文字

    //上个activity传过来的intent
    private Intent i;

    //fragment
    private Homefragment homefragment;//首页
    private SupermarketFragement supermarketFragement;//超市
    private ShoppingCartFragement shoppingCartFragement;//购物车
    private PersonnalFragement rersonnalFragement;//个人中心
    private LinearLayout[] linears = new LinearLayout[4];//底部菜单按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature can't be requested once
        // content has been set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE); //消除顶部标题栏

        // The pages are built anew below, so the manager restores no old fragments beside them.
        super.onCreate(null);

        setContentView(R.layout.activity_home);//读取布局文件
        // Fetched before initView, because each new supermarket fragment is handed this manager
        // through get_manager.
        manager = getSupportFragmentManager();//fragment管理器

        NetWorkUtill.checkNetwork(HomeActivity.this);
        initView();//初始化页面


    }

    private void initView() {
        i = this.getIntent();
        relative = (RelativeLayout) findViewById(R.id.relative);


        // The bar is looked up and wired before any page opens, because the highlight code indexes
        // bt_menu and text_menu. The loop's i is a local index and hides the intent field i only
        // inside the loop.
        for (int i = 0; i < bt_menu.length; i++) {
            bt_menu[i] = (ImageView) findViewById(bt_menu_id[i]);//底部菜单
            text_menu[i] = (TextView) findViewById(text_menu_id[i]); //底部菜单文字

            linears[i] = (LinearLayout) findViewById(bt_linaer_id[i]);//底部菜单点击区域

            linears[i].setOnClickListener(this);//点击监听

        }

        // Home is always added and shown first, whatever page the intent asks for. So homefragment
        // is non-null when the switch runs: case 0 never builds a second home page, and any other
        // page hides home when it is shown.
        if (homefragment == null) {//首页
            homefragment = new Homefragment();

            addFragment(homefragment);

            showFragment(homefragment);
        } else {
            showFragment(homefragment);
        }
        //执行界面上的首次加载
        //1.获取传递过来的值

        if (i != null) {
            int pageIndex = 0;
            // A missing extra reads as 0. A value outside 0 to 3 matches no case, so pageIndex
            // stays 0: home stays visible and the home tab is highlighted.
            switch (i.getIntExtra("page", 0)) {
                case 0: {
                    pageIndex = 0;

                    if (homefragment == null) {//首页
                        shopoingcart = false;
                        homefragment = new Homefragment();
                        addFragment(homefragment);
                        showFragment(homefragment);
                    } else {
                        if (homefragment.isHidden()) {
                            shopoingcart = false;
                            showFragment(homefragment);
                        }
                    }
                }
                break;
                case 1: {
                    pageIndex = 1;
                    if (supermarketFragement == null) {//超市
                        shopoingcart = false;
                        supermarketFragement = new SupermarketFragement();
                        supermarketFragement.get_manager(manager);
                        // A freshly built fragment is not hidden, so this check passes and the
                        // page is added, then shown.
                        if (!supermarketFragement.isHidden()) {
                            addFragment(supermarketFragement);
                            showFragment(supermarketFragement);
                        }
                    } else {
                        if (supermarketFragement.isHidden()) {
                            shopoingcart = false;
                            showFragment(supermarketFragement);
                        }
                    }
                }
                break;
                case 2: {
                    pageIndex = 2;
                    shopoingcart = i.getBooleanExtra("shoppingcart", false);

                    if (shoppingCartFragement != null) {//购物车
                        // The cart is always rebuilt on a cart launch. The removal is committed
                        // before the new add, so the two apply in that order.
                        removeFragment(shoppingCartFragement);
                        shoppingCartFragement = null;
                    }
                    shoppingCartFragement = new ShoppingCartFragement();
                    addFragment(shoppingCartFragement);
                    showFragment(shoppingCartFragement);
                }
                break;
                case 3: {
                    pageIndex = 3;
                    shopoingcart = false;
                    if (rersonnalFragement != null) {//个人中心
                        removeFragment(rersonnalFragement);
                        rersonnalFragement = null;
                    }
                    rersonnalFragement = new PersonnalFragement();
                    addFragment(rersonnalFragement);
                    showFragment(rersonnalFragement);


                }
                break;
            }
            // Only the chosen tab is switched on here. The other tabs keep what the layout gave
            // them, whereas onClick and setpage reset all four.
            bt_menu[pageIndex].setImageResource(select_on[pageIndex]); //导航栏
            text_menu[pageIndex].setTextColor(Color.parseColor("#ff5a00"));//导航栏
        } else {
            Log.e("intent", "null");
        }

    }


    // 底部菜单监听
    @Override
    public void onClick(View v) {
        // Home, supermarket and cart are created on their first tap and later only re-shown when
        // hidden, so they keep their state. The personal page is removed and rebuilt on every tap.
        switch (v.getId()) {
            case R.id.linear_home_1: {
                if (homefragment == null) {//首页
                    homefragment = new Homefragment();

                    addFragment(homefragment);

                    showFragment(homefragment);
                } else {

                    if (homefragment.isHidden()) {
                        showFragment(homefragment);
                    }
                }
            }
            break;
            case R.id.linear_home_2: {//超市

                if (supermarketFragement == null) {
                    supermarketFragement = new SupermarketFragement();
                    supermarketFragement.get_manager(manager);
                    if (!supermarketFragement.isHidden()) {
                        addFragment(supermarketFragement);
                        showFragment(supermarketFragement);
                    }
                } else {
                    if (supermarketFragement.isHidden()) {
                        showFragment(supermarketFragement);
                    }
                }
            }
            break;
            case R.id.linear_home_3: {//购物车
                if (shoppingCartFragement == null) {
                    shoppingCartFragement = new ShoppingCartFragement();
                    if (!shoppingCartFragement.isHidden()) {
                        addFragment(shoppingCartFragement);
                        showFragment(shoppingCartFragement);
                    }
                } else {
                    if (shoppingCartFragement.isHidden()) {
                        showFragment(shoppingCartFragement);
                    }
                }
            }
            break;
            case R.id.linear_home_4: {//个人中心
                if (rersonnalFragement != null) {
                    removeFragment(rersonnalFragement);
                    rersonnalFragement = null;
                }
                rersonnalFragement = new PersonnalFragement();
                addFragment(rersonnalFragement);
                showFragment(rersonnalFragement);
            }
            break;
        }
        // Every tab is first reset to its unselected drawable and black text, then the one whose
        // area id equals the tapped view's id is switched on. Example: tapping linear_home_3
        // matches index 2, so bt_menu[2] gets select_on[2] and text_menu[2] gets the highlight
        // colour.
        for (int i = 0; i < bt_menu.length; i++) {
            bt_menu[i].setImageResource(select_off[i]);
            text_menu[i].setTextColor(Color.BLACK);
            if (v.getId() == bt_linaer_id[i]) {
                bt_menu[i].setImageResource(select_on[i]);
                text_menu[i].setTextColor(Color.parseColor("#ff5a00"));
            }
        }


    }


    /**
     * Each call commits its own transaction into show_layout. commitAllowingStateLoss lets the
     * commit go ahead even after the activity state has been saved, but that change is then not
     * kept in the saved state. Commits are applied later on the main thread, in the order made.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.show_layout, fragment);
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides every page built so far and shows the target in one transaction. The show is queued
     * after the hides, so the target ends up visible even though it is one of the hidden fields.
     * Fields still null are skipped.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (homefragment != null) ft.hide(homefragment);
        if (supermarketFragement != null) ft.hide(supermarketFragement);
        if (shoppingCartFragement != null) ft.hide(shoppingCartFragement);
        if (rersonnalFragement != null) ft.hide(rersonnalFragement);
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }



    /**
     * Same page choice as onClick, keyed by index. Any index outside 0 to 3 takes the default
     * branch and opens the supermarket, but the highlight loop then matches no tab. For index 5,
     * all four tabs end up unselected and black.
     */
    private void setpage(int index) {   //根据index来判断加载的页面
        System.out.println("接收到的页面信息" + index);
        switch (index) {
            case 0: {
                if (homefragment == null) {//首页
                    homefragment = new Homefragment();

                    addFragment(homefragment);

                    showFragment(homefragment);
                } else {

                    if (homefragment.isHidden()) {
                        showFragment(homefragment);
                    }
                }
            }
            break;
            case 1: {//超市
                if (supermarketFragement == null) {
                    supermarketFragement = new SupermarketFragement();
                    supermarketFragement.get_manager(manager);
                    if (!supermarketFragement.isHidden()) {
                        addFragment(supermarketFragement);
                        showFragment(supermarketFragement);
                    }
                } else {
                    if (supermarketFragement.isHidden()) {
                        showFragment(supermarketFragement);
                    }
                }
            }
            break;
            case 2: {//购物车

                if (shoppingCartFragement == null) {
                    shoppingCartFragement = new ShoppingCartFragement();
                    if (!shoppingCartFragement.isHidden()) {
                        addFragment(shoppingCartFragement);
                        showFragment(shoppingCartFragement);
                    }
                } else {
                    if (shoppingCartFragement.isHidden()) {
                        showFragment(shoppingCartFragement);
                    }
                }
            }
            break;
            case 3: {//个人中心
                if (rersonnalFragement != null) {
                    removeFragment(rersonnalFragement);
                    rersonnalFragement = null;
                }
                rersonnalFragement = new PersonnalFragement();
                addFragment(rersonnalFragement);
                showFragment(rersonnalFragement);
            }
            break;
            default: {//超市
                if (supermarketFragement == null) {
                    supermarketFragement = new SupermarketFragement();
                    supermarketFragement.get_manager(manager);
                    if (!supermarketFragement.isHidden()) {
                        addFragment(supermarketFragement);
                        showFragment(supermarketFragement);
                    }
                } else {
                    if (supermarketFragement.isHidden()) {
                        showFragment(supermarketFragement);
                    }
                }
            }
            break;
        }
        for (int i = 0; i < bt_menu.length; i++) {
            bt_menu[i].setImageResource(select_off[i]);
            text_menu[i].setTextColor(Color.BLACK);
            if (index == i) {
                bt_menu[i].setImageResource(select_on[i]);

                text_menu[i].setTextColor(Color.parseColor("#ff5a00"));
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, which would finish the activity, with a confirm
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);

        dialog.setTitle("确认离开我们么？");

        // The positive button's listener is empty, so it only closes the dialog; quitting is on
        // the negative button.
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }

        }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dapplacation.service is reached through a static field, so it must be set by the
                // time the user confirms leaving.
                Dapplacation.exit();
                Dapplacation.service.stopSelf();
                HomeActivity.this.finish();
            }

        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
