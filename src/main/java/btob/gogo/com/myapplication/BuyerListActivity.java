/*
 * Shows the monthly, seasonal and yearly sales lists as three fragment pages in a ViewPager, with
 * a RadioGroup of three tabs above it. Each tab is bound to a fixed page index: 0 is monthly, 1
 * seasonal, 2 yearly. Tapping a tab moves the pager, and swiping the pager checks the matching
 * tab, so the two stay in step in both directions. The order in which the fragments are added must
 * match those indices in both listeners.
 */
package btob.gogo.com.myapplication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valneria.adapter.BuyerlistFragmentAdapter;
import com.valneria.fragment.MonthlyListFragment;
import com.valneria.fragment.SeasonListFragment;
import com.valneria.fragment.YearListFragment;

import java.util.ArrayList;
import java.util.List;

public class BuyerListActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Kept as a field because the tab listener moves it after InitView returns.
     */
    private ViewPager vp_buyer_list;
    /**
     * The three tab buttons are fields so the page listener can check them when the user swipes.
     */
    private RadioButton rb_month_list;
    private RadioButton rb_senson_list;
    private RadioButton rb_year_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_list);
        InitView();
    }

    private void InitView() {
        RelativeLayout back_buyer_list = (RelativeLayout) findViewById(R.id.back_buyer_list);
        RadioGroup rg_buyer_list = (RadioGroup) findViewById(R.id.rg_buyer_list);
        vp_buyer_list = (ViewPager) findViewById(R.id.vp_buyer_list);
        rb_month_list = (RadioButton) findViewById(R.id.rb_month_list);//月销量
        rb_senson_list = (RadioButton) findViewById(R.id.rb_senson_list);//季销量
        rb_year_list = (RadioButton) findViewById(R.id.rb_year_list);//年销量

        back_buyer_list.setOnClickListener(this);

        // List position is the page index, so monthly, seasonal and yearly must stay in this order
        // to match the switch cases below.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MonthlyListFragment.newInstance());//月销量
        fragmentList.add(SeasonListFragment.newInstance());//季销量
        fragmentList.add(YearListFragment.newInstance());//年销量
        BuyerlistFragmentAdapter vp_adapter = new BuyerlistFragmentAdapter(getSupportFragmentManager(),
                fragmentList);
        vp_buyer_list.setAdapter(vp_adapter);

        //切换RadioButton页面同时切换ViewPage
        rg_buyer_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking rb_senson_list moves the pager to index 1, the seasonal
                // fragment; ids outside the three cases leave the pager where it is.
                switch (checkedId){
                    case R.id.rb_month_list:
                        vp_buyer_list.setCurrentItem(0);
                        break;
                    case R.id.rb_senson_list:
                        vp_buyer_list.setCurrentItem(1);
                        break;
                    case R.id.rb_year_list:
                        vp_buyer_list.setCurrentItem(2);
                        break;
                }
            }
        });

        //切换页面同时切换RadioButton
        vp_buyer_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setChecked here raises onCheckedChanged, which asks the pager for the page it is
                // already on; checking a button that is already checked raises nothing, so the two
                // listeners do not loop.
                switch (position){
                    case 0:
                        rb_month_list.setChecked(true);
                        break;
                    case 1:
                        rb_senson_list.setChecked(true);
                        break;
                    case 2:
                        rb_year_list.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so finish is its only action.
        switch (v.getId()){
            case R.id.back_buyer_list://返回
                finish();
                break;
        }
    }
}
