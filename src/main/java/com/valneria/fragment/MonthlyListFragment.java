/*
 * Shows the monthly ranking: once the host activity exists it finds the list and text views, sets
 * the header to the monthly reward caption and posts to ConstantUtill.MONTH. A response with
 * errcode 0 gives the ranking rows to MonthlyListFragmentAdapter and shows the reward text; any
 * other errcode or a failed request shows a short toast instead.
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

public class MonthlyListFragment extends Fragment {

    /**
     * Holds the rows from the last successful response; it is null until one arrives.
     */
    private List<Data> list ;

    private ListView lv_fragment_buyerlist;
    private MonthlyListFragmentAdapter monthlyListFragmentAdapter;
    private DataforBuyerList dataforBuyerList;
    private TextView tv_buyerlist_detailed;
    private TextView tv_buyerlist_name;
    private String reward;

    /**
     * Creates an instance with no arguments bundle; nothing is passed in.
     */
    public static MonthlyListFragment newInstance() {
        MonthlyListFragment fragment = new MonthlyListFragment();

        return fragment;
    }

    public MonthlyListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_buyer_list,container,false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here instead of in onCreateView, and getView() is non-null by this
        // point.
        InitView();
    }

    private void InitView() {
        lv_fragment_buyerlist= (ListView) getView().findViewById(R.id.lv_fragment_buyerlist);
        tv_buyerlist_detailed= (TextView) getView().findViewById(R.id.tv_buyerlist_detailed);
        tv_buyerlist_name= (TextView) getView().findViewById(R.id.tv_buyerlist_name);
        tv_buyerlist_detailed.setText("月榜奖励清单");
        // The success callback uses monthlyListFragmentAdapter, so the adapter must exist before a
        // response is handled; it is created right after the request is sent.
        GetMonthlyListInfo();
        monthlyListFragmentAdapter=new MonthlyListFragmentAdapter(getActivity());

    }

    private void GetMonthlyListInfo() {
        try {
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.MONTH, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JsonUtils jsonUtils=new JsonUtils();
                    dataforBuyerList=jsonUtils.getDataforBuyerList(responseInfo.result);
                    // Only errcode 0 fills the list; the adapter is attached and the reward text
                    // set at the same time.
                    if (dataforBuyerList.getErrcode()==0){
                        list=dataforBuyerList.getData();
                        reward=dataforBuyerList.getReward();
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
        }catch (Exception e){
            // Catches only exceptions thrown while sending the request, not ones thrown later
            // inside the callbacks, and shows the same message as onFailure.
            Toast.makeText(getActivity(),"获取数据失败，请检查网络",Toast.LENGTH_SHORT).show();
        }



    }
}
