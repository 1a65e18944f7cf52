/*
 * Polls the server every five seconds on a background thread for the current user's messages, and
 * posts an Android notification when the returned list differs from the one last seen. onCreate
 * stores the service in Dapplacation and builds the polling Runnable. onStart runs that Runnable
 * on a single thread, and onDestroy interrupts it. Each successful response is compared with the
 * stored list. If the list has changed and errcode is 0, the stored list is replaced and a message
 * with what 17 carrying a copy is sent to the Handler. The Handler then builds a notification that
 * opens MessageActivity with that data.
 */
package com.valneria.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.MessageActivity;
import btob.gogo.com.myapplication.R;

import com.valneria.JsonforMessage.MessageInfo;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // requests.
        return null;
    }

    /**
     * Public and static, so other classes can read or reset it. It is set true by each successful
     * response and by the Handler, and set false when a change is detected.
     */
    public static boolean flag = false;//标识消息是不是最新的
    Thread thread;
    Runnable GetNewMessage;
    /**
     * The list accepted from the last changed response; it is replaced only inside onSuccess.
     */
    List<com.valneria.jsonObject.Message> message = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Dapplacation.service = this;
        GetNewMessage = new Runnable() {
            @Override
            public void run() {
                // The loop ends when the thread is interrupted, as onDestroy does.
                while (!Thread.currentThread().isInterrupted()) {
                    // With no user id set, no request is sent, but the loop still sleeps and
                    // checks again on the next pass.
                    if (Dapplacation.User_id != null&&!"".equals(Dapplacation.User_id)) {
                        Log.e("MessageService", "获取新的消息");
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("user_id", Dapplacation.User_id);
                        // HttpUtils.send is asynchronous, so the loop does not wait for the reply;
                        // a slow reply can overlap the next poll.
                        HttpUtils utils = new HttpUtils();
                        utils.send(HttpRequest.HttpMethod.POST, ConstantUtill.NEWSONE, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Starts true and each check below can only lower it.
                                flag = true;
                                System.out.println("service  ----------" + responseInfo.result);
                                MessageInfo info = JsonUtils.getMessageInfo(responseInfo.result);
                                // A list of another length (as the first one, after the empty
                                // stored list) or without one of the stored ids counts as new.
                                if (message.size() != info.getData().size()) {
                                    flag = false;
                                }
                                // Example: stored ids {1,2} and response ids {2,3}. The sizes
                                // match, so flag stays true, but id 1 is not found, so flag
                                // becomes false and the list is replaced. Stored {1,1} against
                                // response {1,2} passes both checks and is not treated as new.
                                for (com.valneria.jsonObject.Message s : message) {
                                    boolean found = false;
                                    for (int i = 0; i < info.getData().size(); i++) {
                                        if (s.getId().equals(info.getData().get(i).getID())) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        flag = false;
                                        break;
                                    }
                                }
                                // An error response with a non-zero errcode leaves the stored list
                                // and the notification untouched.
                                if (info.getErrcode() == 0 && flag == false) {
                                    message = info.getData();//更新消息
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 17;
                                    Bundle bundle = new Bundle();
                                    // The list is copied into an ArrayList, which is Serializable,
                                    // so it can be put into the Bundle under the key "date".
                                    ArrayList<com.valneria.jsonObject.Message> array = new ArrayList<>(message);
                                    bundle.putSerializable("date", array);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {

                            }
                        });

                    }
                    try {
                        // The 5 second gap is counted from sending the request, not from receiving
                        // the reply.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // Throwing InterruptedException clears the interrupt status, so without
                        // this return the while condition would see no interrupt and keep polling.
                        return;
                    }
                }
            }
        };
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The first start request launches the polling thread; later ones find it running.
        if (thread == null) {
            thread = new Thread(GetNewMessage);
            thread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            // Interrupting wakes the sleep, which makes the Runnable return and the thread end.
            thread.interrupt();
        }
    }

    /**
     * The Handler is created while the service is constructed, so handleMessage runs on that
     * thread's looper rather than on the polling thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 17:
                    // Marks the newly posted list as seen.
                    flag = true;
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    CharSequence contentTitle = "趣进货通知您：";//设置通知栏标题
                    CharSequence contentText = "     您有新系统消息！";
                    Intent notificationIntent = new Intent(MessageService.this, MessageActivity.class);
                    notificationIntent.putExtras(msg.getData());
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and
                    // replaces its extras with the newest list.
                    PendingIntent contentItent = PendingIntent.getActivity(MessageService.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Notification notification = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notification = new Notification.Builder(MessageService.this)
                                .setSmallIcon(R.mipmap.xxt)
                                .setTicker("您有新的消息!")
                                .setContentTitle(contentTitle)
                                .setContentText(contentText)
                                .setContentIntent(contentItent).build();
                    }
                    // ONGOING_EVENT and NO_CLEAR keep the notification from being swiped away,
                    // while AUTO_CANCEL further down removes it once it is tapped.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    // Assigning rather than OR-ing replaces any defaults the builder set with
                    // lights only.
                    notification.defaults = Notification.DEFAULT_LIGHTS;
                    notification.ledARGB = Color.BLUE;
                    notification.ledOnMS = 5000;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Using id 0 every time means each new notification replaces the previous one
                    // instead of stacking.
                    manager.notify(0, notification);
                    break;
            }

        }
    };
}
