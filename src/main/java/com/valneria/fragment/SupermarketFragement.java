/*
 * Shows the product categories as a column of tabs next to a ViewPager with one page per category.
 * The view is built first, then a GET of the first-level categories runs through ThreadUtils; its
 * success callback parses the JSON, adds one tab per category to toolsLayout, records each
 * category id in indexlistid and attaches ShopAdapter. A tab click moves the pager to that page,
 * and every page change recolors the tabs through changeTextColor, so the highlighted tab follows
 * the visible page. get_manager must supply the FragmentManager before the view is created.
 */
package com.valneria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;
import btob.gogo.com.myapplication.SearchActivity;

import com.valneria.Jsonforfirsrgoodcate.DataContextFirstClassify;
import com.valneria.Jsonforfirsrgoodcate.data;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//进入产品分类后
public class SupermarketFragement extends Fragment
{

    private ViewPager viewpager;
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private EditText search;

    private Context context;
    private LinearLayout toolsLayout;
    private TextView[] tvList;
    private View[] views;
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;
    /**
     * Position last handled by onPageSelected; it starts at 0 because the first tab is highlighted
     * right after loading.
     */
    private int currentItem = 0;
    /**
     * Marker views parallel to tvList, one per tab; only the selected tab's marker is shown.
     */
    private TextView[] tag;
    private ShopAdapter shopAdapter;
    private List<data> list_first;
    private DataContextFirstClassify dataContextFirstClassify;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private ProgressDialog dialog4;
    /**
     * Category ids appended in list order by onSuccess; ShopAdapter.getItem reads them by page
     * position.
     */
    List<Integer> indexlistid = new ArrayList<Integer>();


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        context = getActivity();
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(context);
        // Starts empty, so ShopAdapter.getCount would give 0 until a response replaces this list.
        list_first = new ArrayList<com.valneria.Jsonforfirsrgoodcate.data>();
        mImageLoader = ImageLoaderUtills.getImageLoader();
        options = ImageLoaderUtills.getOptions();
    }

    /*
    *
    * 访问一级分类的API获取信息
    *
    *  */
    private Runnable runFirstClassify = new Runnable()
    {
        @Override
        public void run()
        {
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.GET, ConstantUtill.FIRSTCLASSIFYURL, new RequestCallBack<String>()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading)
                {


                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    Log.e("开始获取信息", responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    // The whole category list comes from a single response; list_first is
                    // replaced, not appended to.
                    dataContextFirstClassify = jsonUtils.getFirstClassify(responseInfo.result);
                    list_first = dataContextFirstClassify.getData();
                    viewpager.addOnPageChangeListener(onPageChangeListener);
                    // tvList, views and tag are sized to the category count, so index i in each
                    // refers to the same tab.
                    tvList = new TextView[list_first.size()];
                    views = new View[list_first.size()];
                    tag = new TextView[list_first.size()];
                    for (int i = 0; i < list_first.size(); i++)
                    {
                        View view = layoutInflater.inflate(R.layout.item_supermarket, null);
                        // The tab's id is its position, which lets toolsItemListener use getId
                        // directly as the pager page.
                        view.setId(i);
                        view.setOnClickListener(toolsItemListener);
                        TextView textView = (TextView) view.findViewById(R.id.text);
                        final TextView textView1 = (TextView) view.findViewById(R.id.tag);
                        textView.setText(list_first.get(i).getFirst_cat_name());
                        toolsLayout.addView(view);
                        tvList[i] = textView;
                        Log.e("textView1", textView1 + "");
                        tag[i] = textView1;
                        views[i] = view;

                        indexlistid.add(Integer.valueOf(list_first.get(i).getFirst_cat_id()));

                    }

                    shopAdapter = new ShopAdapter(fragmentManager);

                    try
                    {
                        viewpager.setAdapter(shopAdapter);//当有空值的时候修改页面就会报错
                    } catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }

                    shopAdapter.notifyDataSetChanged();
                    // Highlights the first tab to match page 0; with no categories the bounds
                    // check in changeTextColor returns at once.
                    changeTextColor(0);

                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    // The toast is only shown while the fragment is still attached to an activity.
                    if (getActivity() != null)
                    {
                        ToastUtill.Toastshort(getActivity(), "连接服务器失败，请稍后再试！");
                    }

                }
            });
        }


    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.supermaketfragemnt, container, false);
        intview(view);
        // The categories are asked for with every view, since onSuccess fills this view's tabs
        // and pager. It reads fragmentManager too, so get_manager must have been called.
        ThreadUtils.startThread(runFirstClassify);

        return view;
    }



    private void intview(View view)
    {

        scrollView = (ScrollView) view.findViewById(R.id.tools_scrlllview);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);

        viewpager = (ViewPager) view.findViewById(R.id.goods_pager);
        toolsLayout = (LinearLayout) view.findViewById(R.id.tools);
        search = (EditText) view.findViewById(R.id.search_in_list);
        search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(context, SearchActivity.class);
                startActivity(i);
            }
        });


    }

    /**
     * Stores the manager that ShopAdapter is built with when the categories arrive.
     */
    public void get_manager(FragmentManager manager)
    {
        fragmentManager = manager;
    }
    /**
     * Example with five tabs and id 2: tabs 0, 1, 3 and 4 get the write background, black text and
     * a hidden marker, then tab 2 gets text_back, text_color and a visible marker.
     */
    private void changeTextColor(int id) {
        // nothing to highlight when the category list is empty
        if (id < 0 || id >= tvList.length) {
            return;
        }
        for (int i = 0; i < tvList.length; i++) {
            if (i != id) {
                tvList[i].setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.write));
                tvList[i].setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                Log.e("tag", "" + tag);
                Log.e("tag[i]", "" + tag[i]);
                tag[i].setVisibility(View.GONE);

            }
        }
        tvList[id].setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.text_back));
        tvList[id].setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color));
        tag[id].setVisibility(View.VISIBLE);

    }
    /**
     * One page per loaded category; the page count follows list_first.
     */
    class ShopAdapter extends FragmentPagerAdapter
    {

        public ShopAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int index)
        {

            // Each page is a new ProTypeFragment whose arguments carry its position as "index" and
            // its category id as "index2"; the field only keeps the latest one created.
            fragment = new ProTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putInt("index2", indexlistid.get(index));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount()
        {
            return list_first.size();
        }
    }
    /**
     * Shared by every tab; the clicked view's id is the page to show.
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            viewpager.setCurrentItem(v.getId());
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Only moves the pager when it is not already on the selected position.
            if (viewpager.getCurrentItem() != position) {
                viewpager.setCurrentItem(position);
            }

            // Recoloring is skipped when the position matches the one last handled.
            if(currentItem != position){
                changeTextColor(position);
            }

            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

}
