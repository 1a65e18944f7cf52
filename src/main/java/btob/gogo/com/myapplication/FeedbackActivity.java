/*
 * Shows the signed-in user's reward account: a summary of balance, spending, total reward, points,
 * withdrawable amount and coupons, plus a list of reward records. Each server action is a Runnable
 * that POSTs the user_name from Dapplacation to a ConstantUtill URL and handles the JSON reply in
 * xUtils callbacks. REWARD loads the datas and data2s fields, fills the summary views and
 * refreshes the adapter. GETREWARD reads datas back when it opens the success screen. USERRELATION
 * leaves its result in a static list before starting RecommendShopActivity. The views are looked
 * up in intview, and every callback writes to those fields.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.JsonforRecommend.DataforRecommend;
import com.valneria.Jsonforreward.Dataforreward;
import com.valneria.Jsonforreward.data;
import com.valneria.Jsonforreward.data2;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.FeedBack;
import com.valneria.utills.NetWorkUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class FeedbackActivity extends Activity {

    private RelativeLayout coupon_layout, img_feedback_more, back;
    private TextView tv_feedback_jinhuo, receive_reward;
    TextView withdraw_money, my_withdraw_money;
    private ListView feedback_lv;
    /**
     * Holds the "more" menu only while it is open; a new one is made on each click and the field
     * is set back to null when it is dismissed.
     */
    private PopupWindow popup;
    /**
     * Made in REWARD's onStart and dismissed in both onSuccess and onFailure, so each REWARD run
     * shows its own progress dialog.
     */
    private ProgressDialog dialog;
    private Dataforreward dataforreward;
    /**
     * Reward records from the latest REWARD response. It stays null until the first reply, and the
     * adapter and GETREWARD both read it.
     */
    private List<data> datas;
    /**
     * Summary rows from the same response; only element 0 is read.
     */
    private List<data2> data2s;
    private DataforRecommend dataforRecommend;
    private DataAuthCode dataAuthCode;
    /**
     * Public and static so RecommendShopActivity can read it; USERRELATION assigns it before
     * starting that screen.
     */
    public static List<com.valneria.JsonforRecommend.data> dataforrecommend;
    TextView balance, integral, totalreward, my_jifen_text;
    TextView coupon;//优惠券
    private RelativeLayout relative_popwindow_chongzhi, relative_popwindow_tuijian, relative_popwindow_coupon;
    private RelativeLayout recharge;
    /**
     * Makes one list row per record in datas. Each getView call inflates a new row, then binds the
     * amount, reward, time and a status icon through the info holder.
     */
    private BaseAdapter feedback = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be attached before any data has
            // arrived.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.item_fortue_plaza_lv, parent, false);
            info info = new info();
            info.findView(view);
            info.order_money.setText(datas.get(position).getAmount() + "");
            info.cut_money.setText(datas.get(position).getReward() + "");
            info.time.setText(datas.get(position).getOrtime());
            // Only status 1 shows the jbg icon. Any other value falls to jb, so a record with
            // status 2 or 0 shows jb.
            if (datas.get(position).getStatus() == 1) {
                info.image.setImageResource(R.mipmap.jbg);
            } else {
                info.image.setImageResource(R.mipmap.jb);
            }

            return view;
        }

        // Keeps the four child views of one inflated row so getView can fill them by name.
        class info {

            TextView time, cut_money, order_money;
            ImageView image;

            void findView(View v) {
                time = (TextView) v.findViewById(R.id.time);
                order_money = (TextView) v.findViewById(R.id.order_money);
                cut_money = (TextView) v.findViewById(R.id.cut_money);
                image = (ImageView) v.findViewById(R.id.image);
            }
        }
    };


    /**
     * Loads page "1" of the reward data. The progress dialog from onStart stays up until either
     * callback dismisses it. On failure only a toast is shown, and the summary views keep their
     * old text.
     */
    private Runnable REWARD = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("fpage", "1");
            Log.e("name", Dapplacation.User_name);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.REWARD, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("aa", s);
                    dialog.dismiss();
                    ToastUtill.Toastshort(FeedbackActivity.this, "连接服务器失败，请稍后再试！");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("reward", responseInfo.result);
                    dialog.dismiss();
                    JsonUtils jsonUtils = new JsonUtils();
                    dataforreward = jsonUtils.getreward(responseInfo.result);
                    // Both lists are replaced from the response before the error code is checked.
                    // The adapter reads datas directly, so it is told to refresh on every code.
                    datas = dataforreward.getData();
                    data2s = dataforreward.getData2();
                    if (dataforreward.getErrcode() == 0) {

                        // The summary values all come from the first summary row; the amounts are
                        // formatted by Utill.get_two_float and given the yuan suffix.
                        data2 summary = data2s.get(0);

                        balance.setText(Utill.get_two_float(summary.getBalance()) + "元");

                        integral.setText(Utill.get_two_float(summary.getConsum()) + "元");
                        totalreward.setText(Utill.get_two_float(summary.getReward()) + "元");
                        my_jifen_text.setText(summary.getIntegral() + "");
                        // The withdraw button is greyed and made unclickable when points are below
                        // 1000. For example, 800 points disables it, while 1000 or more leaves it
                        // as it is.
                        if (summary.getIntegral() < 1000) {
                            withdraw_money.setClickable(false);
                            withdraw_money.setBackgroundColor(Color.GRAY);
                        }
                        my_withdraw_money.setText(Utill.get_two_float(summary.getPrice()) + "元");
                        coupon.setText(Utill.get_two_float(summary.getCoupon()) + "元");

                        // The reward button stays active only if some record is still claimable (status 2)
                        boolean insure = false;
                        // The null check sits in the loop condition, so a null list ends the loop
                        // at once and insure stays false.
                        for (int i=0;datas != null && i<datas.size();i++){
                            if (datas.get(i).getStatus()==2){
                                insure = true;
                                break;
                            }
                        }
                        // For example, statuses [1, 1] leave insure false and grey out the button,
                        // while [1, 2] keep it clickable. A null or empty list also greys it out.
                        if (datas == null || datas.size() == 0 ||!insure) {
                            receive_reward.setBackgroundColor(Color.GRAY);
                            receive_reward.setClickable(false);
                        }

                    }
                    feedback.notifyDataSetChanged();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // onStart runs before the request goes out; the cancelable flag lets the user
                    // close the dialog before the reply arrives.
                    dialog = ProgressDialog.show(FeedbackActivity.this, "加载中", "请稍候", false, true);
                }
            });
        }
    };


    /**
     * Claims the reward for page "1". Code 1 shows a success toast, restyles the claim button and
     * opens GetRewardsuccessActivity. Code 2 only shows the success toast, code 3 shows a failure
     * toast, and any other code does nothing.
     */
    private Runnable GETREWARD = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("fpage", "1");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.GETREWARD, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(FeedbackActivity.this, "连接服务器失败，请稍后再试！");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("getreward", responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
                    if (dataAuthCode.getErrcode() == 1) {
                        ToastUtill.Toastshort(FeedbackActivity.this, "恭喜您领取奖励成功");
                        receive_reward.setBackgroundResource(R.drawable.linnerrlayout2);
                        Intent i = new Intent(FeedbackActivity.this, GetRewardsuccessActivity.class);
                        // The "reward" extra is taken from the first record of the last REWARD
                        // response, when there is one.
                        if (datas != null && datas.size() != 0) {
                            i.putExtra("reward", datas.get(0).getData());
                        }
                        startActivity(i);
                    } else if (dataAuthCode.getErrcode() == 2) {
                        ToastUtill.Toastshort(FeedbackActivity.this, "恭喜您领取奖励成功");
                    } else if (dataAuthCode.getErrcode() == 3) {
                        ToastUtill.Toastshort(FeedbackActivity.this, "领取奖励失败");
                    }
                }
            });
        }
    };

    /**
     * Fetches the user's recommend list. Only on error code 0 does it store the list in the static
     * field and then open RecommendShopActivity, so that screen starts with the list already set.
     * Any other code leaves the screen unchanged.
     */
    private Runnable USERRELATION = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            params.addBodyParameter("fpage", "1");
            HttpUtils http = new HttpUtils();
            Log.e("user_id",Dapplacation.User_id);
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.RECOMMEND, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(FeedbackActivity.this, "连接服务器失败，请稍后再试！");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("userrelainfo", responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    dataforRecommend = jsonUtils.getRecommend(responseInfo.result);
                    if (dataforRecommend.getErrcode() == 0) {
                        dataforrecommend = dataforRecommend.getData();
                        Intent i = new Intent(FeedbackActivity.this, RecommendShopActivity.class);
                        startActivity(i);
                    }
                }
            });
        }
    };
    /**
     * Sends a recharge request with only user_name. Codes 0, 100 and 200 each map to a toast:
     * request sent, send failed, and data not received by the server. Other codes are silent.
     */
    private Runnable RECHARGE = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.RECHARGE, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(FeedbackActivity.this, "连接服务器失败，请稍后再试！");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JsonUtils jsonUtils = new JsonUtils();
                    dataAuthCode = jsonUtils.getAuthCode(responseInfo.result);
                    if (dataAuthCode.getErrcode() == 0) {
                        ToastUtill.Toastshort(FeedbackActivity.this, "已经为您向服务器发送了充值申请，请耐心等待后台人员联系。");
                    } else if (dataAuthCode.getErrcode() == 100) {
                        ToastUtill.Toastshort(FeedbackActivity.this, "您的充值申请发送失败，请重试");
                    } else if (dataAuthCode.getErrcode() == 200) {
                        ToastUtill.Toastshort(FeedbackActivity.this, "对不起，服务器没有接收到您的数据");
                    }
                }
            });
        }
    };

    /**
     * Exchanges points. On code 0 it disables the withdraw button and shows the new balance and
     * points from the reply, and the withdrawable amount reads "0 元". Any other code changes
     * nothing.
     */
    private Runnable CHANGE = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_name", Dapplacation.User_name);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.CHANGE, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("积分兑换", s);
                    ToastUtill.Toastshort(FeedbackActivity.this, "连接服务器失败，请稍后再试！");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("积分兑换", responseInfo.result);
                    FeedBack feedBack = JsonUtils.getFeedBack(responseInfo.result);
                    if (feedBack.getErrocde() == 0) {
                        withdraw_money.setClickable(false);
                        withdraw_money.setBackgroundColor(Color.GRAY);

                        // These values are shown as returned, without the two-decimal formatting
                        // and suffix that REWARD applies.
                        balance.setText(feedBack.getBalance() + "");
                        my_jifen_text.setText(feedBack.getIntegral() + "");
                        my_withdraw_money.setText("0 元");
                    }
                }
            });
        }
    };
    /**
     * Builds the screen and starts the first REWARD load only when Dapplacation.isload is true;
     * otherwise the summary and list stay empty until onRestart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView adds content, so this line has
        // to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (Dapplacation.isload){
            ThreadUtils.startThread(REWARD);
        }
        // The network check runs after REWARD has been started, so it does not hold back that
        // request.
        NetWorkUtill.checkNetwork(this);
        intview();
        intListener();
    }

    /**
     * Looks up every view that the listeners and server callbacks write to. It must run before
     * intListener, which sets listeners on these fields.
     */
    private void intview() {

        coupon_layout = (RelativeLayout) findViewById(R.id.coupon_layout);

        feedback_lv = (ListView) findViewById(R.id.feedback_lv);
        my_withdraw_money = (TextView) findViewById(R.id.my_withdraw_money);
        my_jifen_text = (TextView) findViewById(R.id.my_jifen_text);

        img_feedback_more = (RelativeLayout) findViewById(R.id.img_feedback_more);
        back = (RelativeLayout) findViewById(R.id.back_button);
        receive_reward = (TextView) findViewById(R.id.receive_reward);

        coupon = (TextView) findViewById(R.id.coupon);
        balance = (TextView) findViewById(R.id.mybalance);
        integral = (TextView) findViewById(R.id.myintegral);
        totalreward = (TextView) findViewById(R.id.mytotalreward);
        recharge = (RelativeLayout) findViewById(R.id.recharge);
        withdraw_money = (TextView) findViewById(R.id.withdraw_money);
        tv_feedback_jinhuo = (TextView) findViewById(R.id.tv_feedback_jinhuo);
    }

    /**
     * Wires each clickable view either to a server Runnable or to another screen, and attaches the
     * list adapter last.
     */
    private void intListener() {


        coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FeedbackActivity.this, HowToGetCouponActivity.class);
                startActivity(i);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });

        // Claiming is allowed only when Dapplacation.isload is true; otherwise the click does
        // nothing.
        receive_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Dapplacation.isload){
                    ThreadUtils.startThread(GETREWARD);
                }
            }
        });

        // Unlike the claim button, recharge and withdraw start their requests without checking
        // Dapplacation.isload.
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.startThread(RECHARGE);
            }
        });

        tv_feedback_jinhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FeedbackActivity.this,BuyerListActivity.class);
                startActivity(i);
            }
        });
        withdraw_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.startThread(CHANGE);
            }
        });

        // Each click builds a fresh menu with coupon, recharge-record and recommend entries, shown
        // below the menu button.
        img_feedback_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view2 = getLayoutInflater().inflate(R.layout.popwindow_feedback_more, null);
                relative_popwindow_chongzhi = (RelativeLayout) view2.findViewById(R.id.relative_popwindow_chongzhi);
                relative_popwindow_tuijian = (RelativeLayout) view2.findViewById(R.id.relative_popwindow_tuijian);
                relative_popwindow_coupon = (RelativeLayout) view2.findViewById(R.id.relative_popwindow_coupon);
                popup = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popup.setFocusable(true);//PopupWindow设置focusable
                // The window's own attributes are dimmed to 0.70 alpha while the menu is open. The
                // dismiss listener captures the same params object and puts alpha back to 1.
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.70f;
                getWindow().setAttributes(params);
                popup.setBackgroundDrawable(ContextCompat.getDrawable(FeedbackActivity.this, R.mipmap.pop_yuanjiaojuxing));
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        // Clearing the field on dismiss leaves popup non-null only while the menu
                        // is on screen.
                        popup = null;
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                });
                popup.showAsDropDown(img_feedback_more, 0, 0);

                relative_popwindow_coupon.setOnClickListener(new View.OnClickListener() {//优惠券
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(FeedbackActivity.this, CouponActivity.class);
                        startActivity(i);
                    }
                });

                relative_popwindow_chongzhi.setOnClickListener(new View.OnClickListener() {



                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(FeedbackActivity.this, RechargerecordActivity.class);
                        startActivity(i);
                    }
                });

                relative_popwindow_tuijian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to LogInActivity instead of the
                        // recommend screen.
                        if (Dapplacation.isload) {
                            Intent i = new Intent(FeedbackActivity.this, RecommendShopActivity.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(FeedbackActivity.this, LogInActivity.class);
                            startActivity(i);
                        }
                    }
                });
            }

            class info {

                TextView time, cut_money, order_money;
                ImageView image;

                void findView(View v) {
                    time = (TextView) v.findViewById(R.id.listview_supmaket);
                    order_money = (TextView) v.findViewById(R.id.tv_buyerlist_detailed);
                    cut_money = (TextView) v.findViewById(R.id.tv_buyerlist_name);
                    image = (ImageView) v.findViewById(R.id.image);
                }
            }
        });
        // Safe to attach while datas is still null because getCount returns 0; REWARD's
        // notifyDataSetChanged fills the list later.
        feedback_lv.setAdapter(feedback);

    }

    /**
     * Runs REWARD again whenever the activity comes back after being stopped, for example after
     * GetRewardsuccessActivity closes. Unlike onCreate, it does not check Dapplacation.isload.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ThreadUtils.startThread(REWARD);
    }

    /**
     * Only forwards to the superclass; data is refreshed in onRestart, not here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
