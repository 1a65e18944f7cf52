/*
 * Lists the product subcategories of one category, whose number is passed in the arguments under
 * "index2". When the view is created, a background request fetches the list with xUtils, showing a
 * progress dialog while it runs. On success the JSON is parsed and fed to a
 * SupermaketListviewAdapter.
 */
package com.valneria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import btob.gogo.com.myapplication.R;

import com.valneria.Jsonforsecondgoodcate.DataContextSecondeClassify;
import com.valneria.adapter.SupermaketListviewAdapter;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.SecondeClassify;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ProTypeFragment extends Fragment {

    private Context context;
    private int index;
    private ListView mListView;
    private List<SecondeClassify> list;
    private ProgressDialog dialog4;
    //商品二级分类
    private DataContextSecondeClassify dataContextSecondeClassify;
    private List<SecondeClassify> list_second;
    /**
     * Cleared only in onSuccess, so it stays true after a failed request.
     */
    private boolean isLoading=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context=getActivity();
        // getArguments() must be non-null and should carry "index2"; a missing key reads as 0.
        index=getArguments().getInt("index2");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout params are not applied against
        // the container.
        View view=inflater.inflate(R.layout.fragment_pro_type,null);
        mListView= (ListView) view.findViewById(R.id.listview_supmaket);
        //获取 请求 二级分级 数据
        ThreadUtils.startThread(runSecondClassify);
        return view;
    }

    /*
 * 商品二级分类Http请求,请求数据
 */
    private Runnable runSecondClassify=new Runnable() {
        @Override
        public void run() {
            HttpUtils http=new HttpUtils();
            Log.e("ConstantUtill.SECONDCLASSIFYURL + ConstantUtill.SUPERMAKETINDEXFIEST + index",ConstantUtill.SECONDCLASSIFYURL + ConstantUtill.SUPERMAKETINDEXFIEST + index);
            // The URL is the two ConstantUtill prefixes followed by the index, e.g. index 3
            // appends "3".
            http.send(HttpRequest.HttpMethod.GET,ConstantUtill.SECONDCLASSIFYURL + ConstantUtill.SUPERMAKETINDEXFIEST + index,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            // Cancelable by the user (last argument true); onSuccess and onFailure
                            // dismiss it.
                            dialog4=ProgressDialog.show(context, "加载中", "请稍候", false,
                                    true);
                        }
                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("商品2级线程", responseInfo.result);
                            dialog4.dismiss();
                            JsonUtils jsonUtils=new JsonUtils();
                            dataContextSecondeClassify = jsonUtils.getSecondeClassify(responseInfo.result);
                            list=dataContextSecondeClassify.getData();
                            // A null or empty list leaves the ListView with no adapter and no
                            // message to the user.
                            if(!(list==null||list.size() ==0)){
                                SupermaketListviewAdapter supermaketListviewAdapter=new SupermaketListviewAdapter(context,list,getActivity());
                                mListView.setAdapter(supermaketListviewAdapter);
                                supermaketListviewAdapter.notifyDataSetChanged();
                            }
                            isLoading=false;
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Once the screen is gone, its dialog went with it.
                            if (getActivity()!=null){
                                dialog4.dismiss();
                                ToastUtill.Toastshort(getActivity(), "连接服务器失败，请稍后再试！");
                            }
                        }
                    });
        }
    };
}
