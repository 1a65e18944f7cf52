/*
 * Daily sign-in screen that shows the server date, the user's points, a numbered list of rules,
 * and a control for signing in. onCreate binds the views, which also starts watchTime to fetch the
 * server date, wires the listeners, then runs SIGNIN with is_sign_in 0 to load the current state.
 * Tapping sign_in runs SIGNIN again with is_sign_in 2. SIGNIN replies fill the shared fields
 * addintegra, year, month, data (signed days) and rules, which the adapter and the calendar launch
 * read. Message 74514 on handler fades a points label in and out. It is sent after an errcode 0
 * reply and when the reward dialog's button is tapped.
 */
package btob.gogo.com.myapplication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.JsonforSign_in.JsonforSign;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.Time;
import com.valneria.utills.ToastUtill;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends AppCompatActivity {

    private int tMonth;
    private LinearLayout linear;
    private ImageView sign_in;
    private Button go_action_center;
    private TextView sign_in_date;
    private List<String> data = new ArrayList();
    private List<String> rules = new ArrayList<>();
    private RelativeLayout signed_in;
    private RelativeLayout back_button;
    private RelativeLayout go_jifen;
    private TextView integration;
    private TextView add_integration;
    private ListView sign_in_list;
    private int year;
    private int month;
    private int tYear;
    private int tDay;
    private Dialog dialog;
    private View contentView;
    private int addintegra;     //增加的积分
    private int integra;        //总积分
    /**
     * 0 asks for the current state; the sign_in tap sets it to 2, and nothing in this class sets
     * it back, so any later SIGNIN call also sends 2.
     */
    private int is_sign_in=0;
    /**
     * The handler is created while the activity is being constructed on the main thread, so
     * handleMessage runs there and may touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 74514:
                    // A zero or negative addintegra shows nothing. Otherwise the label is made
                    // fully transparent before it becomes visible, fades in over 2000 ms, fades
                    // out over another 2000 ms, and is then set to GONE.
                    if(addintegra>0){
                        Log.e("进来啦！","看看有木有动画效果！");
                        add_integration.setText("+"+addintegra+"积分");
                        add_integration.setAlpha(0);
                        add_integration.setVisibility(View.VISIBLE);
                        add_integration.animate().alpha(1)
                                .setDuration(2000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                Log.e("进来啦！","动画效果在哪里！");
                                // animate() returns the same animator for this view, so this
                                // setListener replaces the fade-in listener. Without it, the end
                                // of the fade-out would call the fade-in listener again and
                                // restart the fade-out.
                                add_integration.animate().alpha(0)
                                        .setDuration(2000).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        add_integration.setVisibility(View.GONE);
                                    }
                                }).start();
                            }
                        }).start();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        inintView();
        onClick();
        // The first SIGNIN call, with is_sign_in 0, loads the points, rules and signed days.
        ThreadUtils.startThread(SIGNIN);
    }

    private void onClick() {
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInActivity.this.finish();
            }
        });
        go_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SignInActivity.this,FeedbackActivity.class);
                startActivity(i);
            }
        });

        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SignInActivity.this,SignInDateActivity.class);
                Bundle bundle=new Bundle();
                // The list is copied into an ArrayList because putSerializable needs a
                // Serializable type, which List is not; the copy also stops later changes to data
                // from reaching the extra. year and month are still 0 if no errcode 0 reply has
                // arrived yet.
                ArrayList<String> data = new ArrayList(SignInActivity.this.data);
                bundle.putSerializable("data",data);
                bundle.putInt("year",year);
                bundle.putInt("month",month);
                bundle.putInt("is_sign_in",is_sign_in);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_sign_in=2;
                ThreadUtils.startThread(SIGNIN);
            }
        });
    }

    private void inintView() {
        add_integration = (TextView) findViewById(R.id.add_integration);
        sign_in_date = (TextView) findViewById(R.id.sign_in_date);
        // watchTime is started only after sign_in_date is found, because the time reply writes
        // into that view.
        ThreadUtils.startThread(watchTime);
        linear=(LinearLayout)findViewById(R.id.linear);
        go_jifen = (RelativeLayout) findViewById(R.id.go_jifen);
        signed_in = (RelativeLayout) findViewById(R.id.signed_in);
        back_button = (RelativeLayout) findViewById(R.id.back_button);
        sign_in = (ImageView) findViewById(R.id.sign_in);
        integration = (TextView) findViewById(R.id.integration);
        sign_in_list = (ListView) findViewById(R.id.sign_in_list);
        go_action_center = (Button) findViewById(R.id.go_action_center);
        // The adapter reads rules, which stays empty until a SIGNIN reply carries rules.
        sign_in_list.setAdapter(sign_in_adapter);
        // The reward dialog is built once and reused; SIGNIN fills its text and shows it on
        // errcode 400. Its sure button posts 74514, so the points label animates only after the
        // dialog has closed.
        dialog = new Dialog(this, R.style.myLuckDrawDialog);
        contentView = LayoutInflater.from(SignInActivity.this).inflate(R.layout.sign_in_dialog,null);
        Button button = (Button)contentView.findViewById(R.id.sure);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Message msg=new Message();
                msg.what=74514;
                handler.sendMessage(msg);
            }
        });
        dialog.setContentView(contentView);
    }

    private Runnable watchTime = new Runnable() {
        @Override
        public void run() {
            HttpUtils http=new HttpUtils();
            http.send(HttpRequest.HttpMethod.GET, ConstantUtill.TIME, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println(responseInfo.result);
                    Gson gson=new Gson();
                    Time time=gson.fromJson(responseInfo.result, Time.class);
                    // The time string is split on "-" into year, month and day, and
                    // Integer.valueOf turns a part such as "05" into 5. Fewer than three parts
                    // throws, and any extra parts are ignored. SIGNIN later reuses tDay.
                    String[] dateParts=time.getTime().split("-");
                    tYear=Integer.valueOf(dateParts[0]);
                    tMonth=Integer.valueOf(dateParts[1]);
                    tDay=Integer.valueOf(dateParts[2]);
                    sign_in_date.setText(tYear+"年"+tMonth+"月"+tDay+"日");
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    System.out.println("onFailure");
                    ToastUtill.Toastshort(SignInActivity.this,"连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    Runnable SIGNIN=new Runnable() {
        @Override
        public void run() {
            HttpUtils http=new HttpUtils();
            RequestParams params=new RequestParams();
            params.addBodyParameter("user_id",Dapplacation.User_id);
            params.addBodyParameter("sign_in",""+is_sign_in);
            http.send(HttpRequest.HttpMethod.POST, ConstantUtill.SignIn, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("sign_in",responseInfo.result);
                    JsonforSign jsonforSign = JsonUtils.getSign(responseInfo.result);
                    // errcode 0 refreshes everything: points, year, month, button state, signed
                    // days and rules.
                    if(jsonforSign.getErrcode()==0){
                        addintegra = jsonforSign.getAdd_integral();
                        integration.setText(""+jsonforSign.getIntegral());
                        year = jsonforSign.getData().getYears();
                        month = jsonforSign.getData().getMonth();
                        // type 1 shows the sign_in control and type 2 shows the signed_in view;
                        // any other type leaves both as they were.
                        if(jsonforSign.getType()==1){
                            sign_in.setVisibility(View.VISIBLE);
                            signed_in.setVisibility(View.GONE);
                        }else if(jsonforSign.getType()==2){
                            sign_in.setVisibility(View.GONE);
                            signed_in.setVisibility(View.VISIBLE);
                        }
                        // A missing or empty day list keeps the previous days instead of clearing
                        // them. When the list has entries, removeAll(data) empties it before the
                        // refill. rules follows the same rule below, and the adapter is told to
                        // redraw.
                        if(jsonforSign.getData().getDay()!=null&&jsonforSign.getData().getDay().size()>0){
                            data.removeAll(data);
                            data.addAll(jsonforSign.getData().getDay());
                        }
                        if(jsonforSign.getRules()!=null&&jsonforSign.getRules().size()>0){
                            rules.removeAll(rules);
                            rules.addAll(jsonforSign.getRules());
                            sign_in_adapter.notifyDataSetChanged();
                        }
                        // On this path addintegra is animated at once, with no dialog.
                        Message msg = new Message();
                        msg.what=74514;
                        handler.sendMessage(msg);
                    }else if(jsonforSign.getErrcode()==400){
                        dialog.show();
                        addintegra = jsonforSign.getAdd_integral();
                        TextView textView = (TextView) contentView.findViewById(R.id.content);
                        textView.setText("恭喜你获得"+addintegra+"积分！");
                        integration.setText(""+jsonforSign.getIntegral());
                        if(jsonforSign.getType()==1){
                            sign_in.setVisibility(View.VISIBLE);
                            signed_in.setVisibility(View.GONE);
                        }else if(jsonforSign.getType()==2){
                            sign_in.setVisibility(View.GONE);
                            signed_in.setVisibility(View.VISIBLE);
                        }
                        // Today's day is appended to the local list instead of reloading it. If
                        // the time reply has not arrived yet, tDay is 0 and "0" is added, and a
                        // day already in the list is added a second time.
                        data.add(""+tDay);
                        if(jsonforSign.getRules()!=null&&jsonforSign.getRules().size()>0){
                            rules.removeAll(rules);
                            rules.addAll(jsonforSign.getRules());
                            sign_in_adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(SignInActivity.this,"连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    BaseAdapter sign_in_adapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return rules.size();
        }

        @Override
        public Object getItem(int position) {
            return rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, and convertView is never reused.
                convertView = LayoutInflater.from(SignInActivity.this).inflate(R.layout.item_sign_in_rules,parent,false);
            TextView num   = (TextView) convertView.findViewById(R.id.num);
            String numText="";
            // Rows are numbered from 1 with two digits: position 0 shows "01", position 8 shows
            // "09", and position 9 shows "10".
            if(position<9) {
               numText = "0"+(position + 1);
            }else{
               numText = ""+(position + 1);
            }
            num.setText(numText);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            content.setText(rules.get(position));
            return convertView;
        }
    };
}
