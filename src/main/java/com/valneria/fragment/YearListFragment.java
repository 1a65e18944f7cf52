/*
 * Shows the yearly ranking: once the activity is created the fragment finds its list and text
 * views, sets the header text and POSTs to the YEAR endpoint. The response is parsed into
 * DataforBuyerList; on errcode 0 its entries go into a MonthlyListFragmentAdapter shown by the
 * list view and its reward text goes into the name view, otherwise a toast is shown.
 */
package com.valneria.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import btob.gogo.com.myapplication.R;

import com.valneria.JsonforBuyerList.Data;
import com.valneria.JsonforBuyerList.DataforBuyerList;
import com.valneria.adapter.MonthlyListFragmentAdapter;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class YearListFragment extends Fragment {
    private List<Data> list;
    private ListView lv_fragment_buyerlist;
    private TextView tv_buyerlist_detailed;
    private TextView tv_buyerlist_name;
    private DataforBuyerList dataforBuyerList;
    private MonthlyListFragmentAdapter monthlyListFragmentAdapter;
    private String reward;

    public YearListFragment() {
        // Required empty public constructor
    }


    /**
     * Sets no arguments; the fragment needs no input to load its data.
     */
    public static YearListFragment newInstance() {
        YearListFragment fragment = new YearListFragment();
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later in InitView.
        return inflater.inflate(R.layout.fragment_buyer_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because getView() only returns the layout once onCreateView has completed.
        InitView();

    }

    private void InitView() {
        lv_fragment_buyerlist = (ListView) getView().findViewById(R.id.lv_fragment_buyerlist);
        tv_buyerlist_detailed = (TextView) getView().findViewById(R.id.tv_buyerlist_detailed);
        tv_buyerlist_name = (TextView) getView().findViewById(R.id.tv_buyerlist_name);
        tv_buyerlist_detailed.setText("年榜奖励清单");
        GetYearListInfo();
        // Created after the request is sent; the success callback is what fills it and attaches it
        // to the list view.
        monthlyListFragmentAdapter = new MonthlyListFragmentAdapter(getActivity());


    }

    /**
     * 获取年榜信息
     */
    private void GetYearListInfo() {
        try {
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    ConstantUtill.YEAR,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JsonUtils jsonUtils = new JsonUtils();
                            dataforBuyerList = jsonUtils.getDataforBuyerList(responseInfo.result);
                            // Only errcode 0 fills the list and the reward text. Any other code
                            // shows a toast, while the page is on its screen, and leaves the
                            // views as they are.
                            if (dataforBuyerList.getErrcode() == 0){
                                list = dataforBuyerList.getData();
                                reward = dataforBuyerList.getReward();
                                monthlyListFragmentAdapter.setData(list);
                                lv_fragment_buyerlist.setAdapter(monthlyListFragmentAdapter);
                                tv_buyerlist_name.setText(reward);

                            }else if (getActivity()!=null){
                                Toast.makeText(getActivity(),"服务器请求失败，请检查网络",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A page that has left its screen meanwhile shows nothing.
                            if (getActivity()!=null){
                                Toast.makeText(getActivity(),"获取数据失败，请检查网络",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while building or sending the request; it runs during
            // onActivityCreated, when the activity is available.
            Toast.makeText(getActivity(),"获取数据失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }
}
