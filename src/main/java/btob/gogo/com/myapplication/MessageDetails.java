/*
 * Shows the text of one message, chosen by the "id" extra that MessageActivity passes along with
 * its "title". onCreate starts a background thread that posts the id and the user's id to
 * NEWSCONTENT. When the reply arrives, each content string is appended to the content list and the
 * anonymous BaseAdapter is told to refresh, drawing every string in a left-side chat bubble
 * layout. The list and the adapter are created before the request goes out, so the callback always
 * has somewhere to put the data.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.JsonforMessageDetails.MessageDetailsInfo;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MessageDetails extends Activity{
    private ListView messageList;
    private List<String>content;
    private TextView textView;
    private RelativeLayout back;
    private Intent i;
    private String id ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        i = getIntent();
        // Null when the intent lacks the extra; it is then sent as the id parameter as it is.
        id = i.getStringExtra("id");
        System.out.println(id+"----------------------------");
        // Created before the request thread starts and before the adapter is attached, since
        // getCount reads this list right away.
        content = new ArrayList<String>();
        setContentView(R.layout.activity_message_details);
        // The adapter used by the callback is a field set when the instance is built, so it
        // already exists when this thread starts.
        ThreadUtils.startThread(newsContentRunable);
        textView = (TextView) findViewById(R.id.feedback);
        back = (RelativeLayout) findViewById(R.id.back_button_inmessage);
        messageList = (ListView) findViewById(R.id.message_details_list);
        messageList.setAdapter(messageDetail);
        textView.setText(i.getStringExtra("title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private Runnable newsContentRunable = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("id",id);
            params.addBodyParameter("user_id",Dapplacation.User_id);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtill.NEWSCONTENT,params, new RequestCallBack<String>() {
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println("************************"+responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    MessageDetailsInfo messageDetailsInfo = jsonUtils.getMessageDetailsInfo(responseInfo.result);
                    // Items are appended and the list is never cleared, so the list shows
                    // everything received; an empty data list adds nothing and skips the refresh.
                    for (int i = 0;i < messageDetailsInfo.getData().size(); i++) {
                        content.add(messageDetailsInfo.getData().get(i).getContent());
                        // Called once per appended item; with three items the adapter is notified
                        // three times.
                        messageDetail.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(MessageDetails.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    private BaseAdapter messageDetail = new BaseAdapter() {
        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object getItem(int position) {
            return content.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, because the items are plain strings without ids
            // of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so each visible
            // row builds its own view.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(MessageDetails.this).inflate(R.layout.chatting_item_msg_text_left,parent,false);
            TextView textView = (TextView) linearLayout.findViewById(R.id.tv_content);
            textView.setText(content.get(position));
            return linearLayout;
        }
    };
}
