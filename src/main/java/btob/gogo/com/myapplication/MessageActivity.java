/*
 * Shows the signed-in user's messages in a list and opens a message's details when a row is
 * tapped. onCreate calls getDate, which picks between a single request and a loop that repeats the
 * request, depending on whether the launching intent carries extras. Both paths parse the reply
 * with JsonUtils and, when the error code is 0, replace the static message list and install a new
 * MessageAdapter on the static list view. The destroyed flag and the poll thread reference link
 * the loop to onDestroy, which must set the flag before interrupting so the loop exits.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valneria.JsonforMessage.MessageInfo;
import com.valneria.adapter.MessageAdapter;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.Message;
import com.valneria.service.MessageService;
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

public class MessageActivity extends Activity {
    /**
     * Static, so the list, the adapter and the list view are shared by every instance of this
     * activity and outlive any one of them; each successful reply replaces all three references.
     */
    public static List<Message> message = new ArrayList<Message>();
    private RelativeLayout back;
    public static MessageAdapter messageAdapter;
    public static ListView messagelist;
    /** Set at destroy; ends the polling thread and drops replies that arrive later. */
    private volatile boolean destroyed;
    /**
     * Assigned from inside the polling thread itself, so it stays null until that thread starts,
     * and for the whole single-fetch path; onDestroy checks for null before interrupting.
     */
    private volatile Thread poll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        // Only starts a background thread here; the success callbacks later reach the list through
        // the static messagelist field assigned below.
        getDate();
        back = (RelativeLayout) findViewById(R.id.back_button_inmessage);
        messagelist = (ListView) findViewById(R.id.MessageList);
        // The first adapter wraps whatever the static message list already holds, which may be
        // data left by an earlier instance of this screen.
        messageAdapter = new MessageAdapter(message, this);
        messagelist.setAdapter(messageAdapter);
        messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MessageActivity.this, MessageDetails.class);
                // MessageDetails reads these two extras under the same keys, "id" to request the
                // content and "title" for its header.
                i.putExtra("id", messageAdapter.getItem(position).getId());
                i.putExtra("title", messageAdapter.getItem(position).getTitle());
                startActivity(i);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * With no extras, or an empty bundle, this fetches once from NEWS. With any extras it polls
     * NEWSONE on a background thread, once every 50 seconds, until the screen is destroyed.
     */
    public void getDate() {
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        System.out.println("               "+bundle);
        if (bundle == null || bundle.isEmpty()){
            ThreadUtils.startThread(newsRunable);
        } else {
            MessageService.flag = true;
            ThreadUtils.startThread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends once the screen is destroyed; onDestroy interrupts the sleep.
                    poll = Thread.currentThread();
                    while (!destroyed) {
                        // With no user id the request is skipped, but the loop still sleeps and
                        // checks again on the next pass.
                        if(Dapplacation.User_id == null) {
                            System.out.println("用户没有登录");
                        } else {
                            System.out.println("获取新的消息");
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("user_id", Dapplacation.User_id);
                            HttpUtils httpUtils = new HttpUtils();
                            // Each pass starts a new asynchronous request and goes straight on to
                            // the sleep, so a slow reply can arrive during the wait.
                            httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtill.NEWSONE, params, new RequestCallBack<String>() {
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    System.out.println("  ----------" + responseInfo.result);
                                    JsonUtils jsonUtils = new JsonUtils();
                                    MessageInfo messageInfo = jsonUtils.getMessageInfo(responseInfo.result);
                                    // Replies with a nonzero error code leave the current list
                                    // unchanged without any notice; the destroyed check drops
                                    // replies that arrive after the screen closes.
                                    if (messageInfo.getErrcode() == 0 && !destroyed) {
                                        message = messageInfo.getData();
                                        for (int i = 0; i < message.size(); i++) {
                                            System.out.println(message.get(i).getTitle());
                                        }
                                        // A new adapter is built around the new list, since the
                                        // old adapter still holds the previous list object.
                                        messageAdapter = new MessageAdapter(message, MessageActivity.this);
                                        messagelist.setAdapter(messageAdapter);
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    ToastUtill.Toastshort(MessageActivity.this, "连接服务器失败，请稍后再试！");
                                }
                            });

                        }
                        try {
                            // 50000 milliseconds, so with a signed-in user one request goes out
                            // about every 50 seconds.
                            Thread.sleep(50000);
                        } catch (InterruptedException e) {
                            // After an interrupt the loop goes back to its condition; because
                            // onDestroy sets destroyed first, that check fails and the thread
                            // ends.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Single request used when the intent has no extras; it posts user_id to NEWS once and fills
     * the list the same way as the polling path.
     */
    private Runnable newsRunable = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", Dapplacation.User_id);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtill.NEWS, params, new RequestCallBack<String>() {
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println("" + responseInfo.result);
                    JsonUtils jsonUtils = new JsonUtils();
                    MessageInfo messageInfo = jsonUtils.getMessageInfo(responseInfo.result);
                    if (messageInfo.getErrcode() == 0 && !destroyed) {
                        message = messageInfo.getData();
                        for (int i = 0; i < message.size(); i++) {
                            System.out.println(message.get(i).getTitle());
                        }
                        messageAdapter = new MessageAdapter(message, MessageActivity.this);
                        messagelist.setAdapter(messageAdapter);
                        messageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(MessageActivity.this, "连接服务器失败，请稍后再试！");
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Must come before the interrupt: the woken thread reads this flag to decide whether to
        // loop again.
        destroyed = true;
        if (poll != null) {
            poll.interrupt();
        }
        super.onDestroy();
    }
}
