/*
 * Shows a goods detail page as a ViewPager holding a single GoodsFragment, with a back area that
 * finishes the activity. onCreate binds the views and back listener, reads the "Data", "goods" and
 * "number" extras, builds the fragment list and only then sets the pager adapter.
 */
package btob.gogo.com.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valneria.Jsonforcart.data;
import com.valneria.adapter.MypagerAdapter;
import com.valneria.fragment.GoodsFragment;
import com.valneria.jsonObject.Goods;
import com.valneria.utills.NetWorkUtill;

import java.util.ArrayList;
import java.util.List;

public class GoodsDataileActivity extends FragmentActivity {
    private RelativeLayout relativeLayout;
    private RelativeLayout relative_title;
    private RelativeLayout iamge_back;
    private ViewPager pager;
    private List<Fragment> list;
    private Goods goods;
    private data datas;
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_dataile);
        NetWorkUtill.checkNetwork(this);
        intview();
        inListener();
        // Must run before data(), which copies these fields into the fragment's arguments; called
        // later, the fragment would receive nulls and 0.
        getintent();
        pager.addOnPageChangeListener(listener);
        // Must run before setAdapter so that list is not null when the adapter is built.
        data();
        FragmentManager manager = getSupportFragmentManager();
        pager.setAdapter(new MypagerAdapter(manager, list));
    }

    private void getintent() {
        Intent intent = getIntent();
        datas = (data) intent.getSerializableExtra("Data");
        goods = (Goods) intent.getSerializableExtra("goods");
        // Defaults to 0 when the caller sends no "number" extra.
        number = intent.getIntExtra("number", 0);
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void intview() {
        pager = (ViewPager) findViewById(R.id.pager);
        relativeLayout = (RelativeLayout) findViewById(R.id.title);
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        iamge_back = (RelativeLayout) findViewById(R.id.iamge_back);
    }

    private void inListener() {
        iamge_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoodsDataileActivity.this.finish();
            }
        });
    }


    /**
     * Puts the three intent values under the same keys they had as extras, so GoodsFragment reads
     * them with the same names.
     */
    private void data() {
        list = new ArrayList<>();
        Fragment f = new GoodsFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("Data",datas);
        bundle.putSerializable("goods",goods);
        bundle.putInt("number",number);
        f.setArguments(bundle);
        list.add(f);
    }
}
