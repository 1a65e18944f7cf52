/*
 * Shows the account page: avatar, nickname, balance, and rows that open order, address, feedback,
 * invite, message and account screens. Most rows open their screen only when the shared
 * Dapplacation.isload flag is set, and otherwise send the user to LogInActivity. Taps on plain
 * rows go through onClick. Touches on the order-status rows post a message code to handler, which
 * opens the screen after a short sleep. When logged in, a background request refreshes the profile
 * into Dapplacation's static fields and this view. The contact row checks the CALL_PHONE
 * permission, asking for it if needed, before the call dialog appears.
 */
package com.valneria.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.AboutUsActivity;
import btob.gogo.com.myapplication.Account_manager;
import btob.gogo.com.myapplication.AddressManagerActivity;
import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.FeedbackActivity;
import btob.gogo.com.myapplication.LogInActivity;
import btob.gogo.com.myapplication.MessageActivity;
import btob.gogo.com.myapplication.MyorderActivity;
import btob.gogo.com.myapplication.R;
import btob.gogo.com.myapplication.invateActivity;

import com.valneria.custom.CircularImage;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.data;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

/**个人菜单界面
 */

public class PersonnalFragement extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private Context context;
    private CircularImage cover_user_photo;
    private LayoutInflater inflater;
    private RelativeLayout feedback;
    private ImageView iTunes;
    private RelativeLayout My_order;
    private RelativeLayout consignee_message;
    private RelativeLayout about_us;
    private View news;
    private RelativeLayout relativeLayout_one;
    private RelativeLayout relativeLayout_two;
    private ImageView wait_obligation;
    private ImageView wait_Receiving;
    private ImageView wait_evaluate;
    private RelativeLayout relative_invate_for_reward;
    private RelativeLayout relative_contact_us;
    private LinearLayout relativeLayout_four;
    private RelativeLayout relative_Login;
    private ImageLoader imageLoader;
    private TextView personid;
    private TextView shopid;
    private data datas;
    /**
     * Reused by every navigation path, including the handler and dialog callbacks; each path
     * overwrites it before startActivity.
     */
    private Intent intent;
    private TextView person_login_register;
    private TextView text_yue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        inflater = LayoutInflater.from(context);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.personalfragement,container,false);
        // The fetch runs on another thread and its callback writes to personid, shopid and
        // cover_user_photo, which intview assigns right after. Since onResume also calls
        // reloaduserinfo, a logged-in first display sends the request twice.
        if(Dapplacation.isload){
            reloaduserinfo();
        }
        intview(view);
        intlistener();
        return view;
    }

    private void intview(View view) {
        cover_user_photo = (CircularImage) view.findViewById(R.id.image_header);
        feedback = (RelativeLayout) view.findViewById(R.id.relative_feedback);
        iTunes = (ImageView) view.findViewById(R.id.iTunes);
        My_order = (RelativeLayout) view.findViewById(R.id.relative_My_order);
        consignee_message = (RelativeLayout) view.findViewById(R.id.relative_consignee_message);
        about_us = (RelativeLayout) view.findViewById(R.id.relative_about_us);
        relativeLayout_one = (RelativeLayout) view.findViewById(R.id.relativeLayout_one);
        relativeLayout_two = (RelativeLayout) view.findViewById(R.id.relativeLayout_two);
        relative_invate_for_reward= (RelativeLayout) view.findViewById(R.id.relative_invate_for_reward);
        relative_contact_us = (RelativeLayout) view.findViewById(R.id.relative_contact_us);
        relativeLayout_four = (LinearLayout) view.findViewById(R.id.relativeLayout_four);
        relative_Login= (RelativeLayout) view.findViewById(R.id.relative_Login);
        wait_obligation= (ImageView) view.findViewById(R.id.wait_obligation);
        wait_Receiving= (ImageView) view.findViewById(R.id.wait_Receiving);
        // The default avatar is set first, so the fetch callback only has to replace it when the
        // server returns an image.
        cover_user_photo.setImageResource(R.mipmap.tx_mr2x);
        personid= (TextView) view.findViewById(R.id.person_id);
        shopid= (TextView) view.findViewById(R.id.shop_id);
        person_login_register= (TextView) view.findViewById(R.id.person_login_register);
        text_yue= (TextView) view.findViewById(R.id.text_yue);
        // Logged out, the layout's own visibility is kept; logged in, the login/register prompt is
        // hidden and the id, shop and balance fields are shown.
        if(Dapplacation.isload){
            person_login_register.setVisibility(View.GONE);
            personid.setVisibility(View.VISIBLE);
            shopid.setVisibility(View.VISIBLE);
            text_yue.setVisibility(View.VISIBLE);
        }
    }
    public void intlistener() {
        feedback.setOnClickListener(this);
        My_order.setOnClickListener(this);
        consignee_message.setOnClickListener(this);
        about_us.setOnClickListener(this);
        // The order-status rows and relativeLayout_four take touch listeners rather than click
        // listeners, so they go through onTouch and the handler.
        relativeLayout_one.setOnTouchListener(this);
        relativeLayout_two.setOnTouchListener(this);
        relative_invate_for_reward.setOnClickListener(this);
        relativeLayout_four.setOnTouchListener(this);
        relative_contact_us.setOnClickListener(this);
        relative_Login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.relative_Login:
                //账户管理
                if(Dapplacation.isload){
                    if(Dapplacation.dataUserinfo!=null&&Dapplacation.dataUserinfo.getErrcode()!=300){
                        intent=new Intent(context,Account_manager.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }else {
                    intent=new Intent(context,LogInActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    // The host is added to Dapplacation.activities after finish() has been called
                    // on it.
                    Dapplacation.activities.add(getActivity());
                }
                break;
            case R.id.relative_feedback:
                //意见反馈
                if(Dapplacation.isload ){
                    intent=new Intent(context,FeedbackActivity.class);
                    startActivity(intent);

                }else{
                    intent=new Intent(context,LogInActivity.class);
                    startActivity(intent);
                    Dapplacation.activities.add(getActivity());
                }
                break;
            case R.id.relative_My_order:
                //我的订单
                if(Dapplacation.isload){
                    intent=new Intent(context,MyorderActivity.class);
                    // Order list opened with "number" 0; the handler paths pass 1 and 2 for the
                    // pending-payment and pending-receipt rows.
                    intent.putExtra("number", 0);
                    startActivity(intent);
                }else{
                    intent=new Intent(context,LogInActivity.class);
                    startActivity(intent);
                    Dapplacation.activities.add(getActivity());
                }
                break;
            case R.id.relative_consignee_message:
                //地址管理
                if(Dapplacation.isload){
                    intent=new Intent(context,AddressManagerActivity.class);
                    startActivity(intent);
                }else{
                    intent=new Intent(context,LogInActivity.class);
                    startActivity(intent);
                    Dapplacation.activities.add(getActivity());
                }
                break;
            case R.id.relative_contact_us:
                //联系我们
                if(ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(new String[]{ Manifest.permission.CALL_PHONE },ConstantUtill.permission_code);
                }else{
                    countkefu();
                }
                break;
            case R.id.relative_about_us:
                //关于我们
                intent=new Intent(context,AboutUsActivity.class);
                startActivity(intent);
                break;
            //邀请返现 ：
            case R.id.relative_invate_for_reward:
                if(Dapplacation.isload){
                    intent=new Intent(context,invateActivity.class);
                    startActivity(intent);
                }else{
                    intent=new Intent(context,LogInActivity.class);
                    startActivity(intent);
                    Dapplacation.activities.add(getActivity());
                }
               break;
            default:
                break;
        }
    }
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * fragment. It receives the codes posted by onTouch.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                // Every message waits 200 ms on the handler's thread before being dispatched.
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 273:
                    // Same login gating as onClick, but the logged-out branches here also finish
                    // the host activity.
                    if(Dapplacation.isload){
                        intent=new Intent(context,MyorderActivity.class);
                        intent.putExtra("number", 1);
                        startActivity(intent);
                    }else{
                        intent=new Intent(context,LogInActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        Dapplacation.activities.add(getActivity());
                    }
                    break;
                case 546:
                    if(Dapplacation.isload){
                        intent=new Intent(context,MyorderActivity.class);
                        intent.putExtra("number", 2);
                        startActivity(intent);
                    }else{
                        intent=new Intent(context,LogInActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        Dapplacation.activities.add(getActivity());
                    }

                    break;
                case 1092:
                    if(Dapplacation.isload){
                        intent=new Intent(context,MessageActivity.class);
                        startActivity(intent);
                    }else{
                        intent=new Intent(context,LogInActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        Dapplacation.activities.add(getActivity());
                    }
                    break;
                // Any other code, including 819, falls through without action.
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()){
            case R.id.relativeLayout_one:
                //待付款
                handler.sendEmptyMessage(273);
                break;
            case R.id.relativeLayout_two:
                 //待收货
                 handler.sendEmptyMessage(546);
                break;
            case R.id.relativeLayout_three:
                wait_evaluate.setImageResource(R.mipmap.evaluate1);
                handler.sendEmptyMessage(819);
                break;
            case R.id.relativeLayout_four:
                handler.sendEmptyMessage(1092);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Shares its name with the reloaduserinfo() method that starts it on a background thread.
     */
    private Runnable reloaduserinfo=new Runnable() {
        @Override
        public void run() {
            RequestParams params=new RequestParams();
            // The server looks the user up by the stored name, trimmed first; a null
            // Dapplacation.User_name would throw here.
            params.addBodyParameter("user_name",Dapplacation.User_name.trim());
            Log.e("name", Dapplacation.User_name);
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,ConstantUtill.USERINFO,params,new RequestCallBack<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.d("用户信息返回码","++++++++++"+responseInfo.result);
                    JsonUtils jsonUtils=new JsonUtils();
                    // The parsed result replaces the shared dataUserinfo even when errcode is
                    // non-zero. That is the object the account row checks for errcode 300.
                    Dapplacation.dataUserinfo=jsonUtils.getUserinfo(responseInfo.result);
                    if(Dapplacation.dataUserinfo.getErrcode() ==0){
                        // On errcode 0, the shared id, password, name and data are overwritten
                        // from the response.
                        Dapplacation.datas=Dapplacation.dataUserinfo.getData();
                        Dapplacation.User_id= Dapplacation.dataUserinfo.getData().getUser_id();
                        Dapplacation.User_password= Dapplacation.dataUserinfo.getData().getUser_password();
                        Dapplacation.User_name= Dapplacation.dataUserinfo.getData().getUser_name();
                        Log.e("Userinfo",Dapplacation.User_id+"      "+Dapplacation.User_name+"  "+Dapplacation.datas.getUser_img());
                        /**
                         * 余额
                         */
                        shopid.setText(""+ Utill.get_two_float(Dapplacation.datas.getBalance()));
                        personid.setText(Dapplacation.datas.getUser_nickname());
                        // "".equals(null) is false, so a null URL reaches the second check and
                        // also gets the default avatar.
                        if("".equals(Dapplacation.datas.getUser_img())||Dapplacation.datas.getUser_img()==null){
                            cover_user_photo.setImageResource(R.mipmap.tx_mr2x);
                        }else {
                            Log.e("ima",Dapplacation.datas.getUser_img());
                            imageLoader= ImageLoaderUtills.getImageLoader();
                            imageLoader.displayImage(Dapplacation.datas.getUser_img(),cover_user_photo);
                        }
                    }else{
                        // A non-zero errcode only shows a toast; the fields keep whatever they
                        // showed before.
                        ToastUtill.Toastshort(context,"未能获取到您的信息");
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // A response arriving after the fragment has detached shows no toast.
                    if (getActivity()!=null){
                        ToastUtill.Toastshort(getActivity(),"连接服务器失败，请稍后再试！");
                    }
                }
            });
        }
    };
    public void reloaduserinfo(){
        // Nothing is sent while logged out, so callers need not check the flag themselves.
        if(Dapplacation.isload)
        ThreadUtils.startThread(reloaduserinfo);
    }
    /**
     * Only reached once CALL_PHONE is granted, either directly from onClick or through doNext.
     */
    public void countkefu(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.ACPLDialog);
        LinearLayout countus = (LinearLayout) inflater.inflate(R.layout.count_us, null);
        dialog.setView(countus).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            // The neutral button's listener does nothing; the dialog dismisses itself as with any
            // dialog button.
            public void onClick(DialogInterface dialoginterface, int i) {
            }
        }).show();
    }
    /**
     * 6.0以上权限管控
     */
    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResult) {

        super.onRequestPermissionsResult(code, permissions, grantResult);
        doNext(code,grantResult);
    }
    private void doNext(int requestCode, int[] grantResults) {

        // A cancelled permission request delivers an empty result array, which the length check
        // turns into a no-op, as is a denial.
        if(requestCode == ConstantUtill.permission_code) {

            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意授权
                countkefu();
            }
        }
    }

    @Override
    public void onResume() {
        // Re-fetched on every resume, so profile changes made on other screens appear on return.
        reloaduserinfo();
        super.onResume();
    }
}
