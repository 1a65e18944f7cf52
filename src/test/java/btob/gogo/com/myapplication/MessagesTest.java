/*
 * Checks the message list, a message's content and MessageService's unread notification. Most
 * checks go through static members: MessageActivity.message and MessageActivity.messagelist, and
 * MessageService.flag. Each test therefore resets message before building a screen and reads rows
 * from messagelist. pollers finds live threads by their stack frames, so the tests can check that
 * polling loops stop when their screen or service is destroyed.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.jsonObject.Message;
import com.valneria.service.MessageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages: the list from the "My" tab (J69), a message's content (J70), MessageService's
 * notification (J71). Seed: messages 3, 2, 4, 1 newest first; 1 is read, J70 reads 2.
 */
public class MessagesTest extends AppTestBase {

    /** Logged in, the "My" tab's message entry (a touch area): MessageActivity with its rows. */
    private static MessageActivity messageList() throws Exception {
        // Logging in is required first, because the list screen is reached from the logged-in "My"
        // tab.
        logIn();
        // The static list is replaced so that rows from an earlier load in the same process are
        // not counted again.
        MessageActivity.message = new ArrayList<Message>();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linear_home_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry reacts to a touch rather than a click, so only an ACTION_DOWN at the origin is
        // dispatched.
        home.findViewById(R.id.relativeLayout_four)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        MessageActivity list = next(home, MessageActivity.class);
        // The rows come from a request, so the test waits on the static ListView until it has any.
        idleUntil(() -> MessageActivity.messagelist.getAdapter().getCount() > 0);
        return list;
    }

    private static String text(ListView list, int row, int id) {
        // Builds a fresh row view with no view to recycle, so the text comes only from the
        // adapter's data for that row.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(text(list, i, R.id.title));
        }
        return titles;
    }

    @Test
    public void theMessageListShowsTitleAndTimeAndARowOpensItsContent() throws Exception {
        MessageActivity activity = messageList();
        ListView list = activity.findViewById(R.id.MessageList);
        // Rows are in the seed's order, newest first, so row 0 is message 3 and row 3 is message
        // 1.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("本周促销", text(list, 0, R.id.title));
        // The newest message is dated the day before the test runs, at a fixed time.
        assertEquals(LocalDate.now().minusDays(1) + " 09:00:00", text(list, 0, R.id.time));
        assertEquals("欢迎使用", text(list, 3, R.id.title));

        // Row 3 is message 1, so the intent carries id "1" and its title.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("欢迎使用", open.getStringExtra("title"));
    }

    @Test
    public void aMessageShowsOneBubblePerLineAndCountsAsReadFromThenOn() throws Exception {
        MessageActivity activity = messageList();
        ListView list = activity.findViewById(R.id.MessageList);
        assertEquals("订单已发货", text(list, 1, R.id.title));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        MessageDetails details = next(activity, MessageDetails.class);
        ListView bubbles = details.findViewById(R.id.message_details_list);
        // The content has two lines, and each becomes one bubble row.
        idleUntil(() -> bubbles.getAdapter().getCount() == 2);
        assertEquals("订单已发货", ((TextView) details.findViewById(R.id.feedback)).getText().toString());
        assertEquals("您的订单已发货，请注意查收。", text(bubbles, 0, R.id.tv_content));
        assertEquals("如有问题请联系客服。", text(bubbles, 1, R.id.tv_content));

        // The unread list (MessageActivity as the notification opens it, News&a=newsOne) lacks it now.
        MessageActivity.message = new ArrayList<Message>();
        Bundle date = new Bundle();
        date.putSerializable("date", new ArrayList<Message>());
        // An intent with the Bundle "date" makes the screen load the unread list instead of all
        // messages.
        Robolectric.buildActivity(MessageActivity.class, new Intent().putExtras(date)).setup();
        idleUntil(() -> MessageActivity.messagelist.getAdapter().getCount() > 0);
        List<String> unread = titles(MessageActivity.messagelist);
        assertTrue(unread.contains("本周促销"));
        // Message 2 was read just above, so it must be gone from the unread list.
        assertFalse(unread.contains("订单已发货"));
    }

    @Test
    public void theAppStartsMessageServiceWhichNotifiesOnceOfUnreadMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start request is taken here and later given to the service built by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());

        logIn();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<MessageService> service =
                Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("趣进货通知您：", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有新系统消息！", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());

        // The next poll (5 s later) gets the same unread list (two messages at least): no second one.
        manager.cancelAll();
        // The flag is cleared so the wait below ends only once the service sets it again, which
        // shows that a later poll has run.
        MessageService.flag = false;
        idleUntil(() -> MessageService.flag);
        // Lets anything that poll posted to the main thread run before the check that no
        // notification came.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        // Tapping it opens MessageActivity with the Bundle "date"; the screen lists the unread ones.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
        List<String> sent = new ArrayList<String>();
        for (Message m : (ArrayList<Message>) tap.getSerializableExtra("date")) {
            sent.add(m.getTitle());
        }
        assertTrue(sent.contains("本周促销") && sent.contains("积分兑换上新"));
        MessageActivity.message = new ArrayList<Message>();
        Robolectric.buildActivity(MessageActivity.class, tap).setup();
        idleUntil(() -> MessageActivity.messagelist.getAdapter().getCount() > 0);
        // The screen opened from the tap lists exactly the titles the notification carried, in the
        // same order.
        assertEquals(sent, titles(MessageActivity.messagelist));

        // Reading 积分兑换上新 changes the unread list: the next notification's tap carries the new list.
        Robolectric.buildActivity(MessageDetails.class, new Intent().putExtra("id", "4").putExtra("title", "积分兑换上新")).setup();
        idleUntil(() -> shadowOf(manager).size() == 1);
        tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        for (Message m : (ArrayList<Message>) tap.getSerializableExtra("date")) {
            assertFalse(m.getTitle().equals("积分兑换上新"));
        }

        // A second start request polls on the same thread; stopping the service ends it.
        service.startCommand(0, 2);
        // A second start reuses the running loop rather than starting another thread.
        assertEquals(1, pollers(MessageService.class).size());
        service.destroy();
        // Destroying the service must end its polling thread.
        idleUntil(() -> pollers(MessageService.class).isEmpty());
    }

    @Test
    public void leavingTheUnreadListEndsItsPolling() throws Exception {
        logIn();
        // Taken first so that polling threads left by other tests are not mistaken for this
        // screen's thread.
        Set<Thread> before = pollers(MessageActivity.class);
        Bundle date = new Bundle();
        date.putSerializable("date", new ArrayList<Message>());
        ActivityController<MessageActivity> screen =
                Robolectric.buildActivity(MessageActivity.class, new Intent().putExtras(date)).setup();
        idleUntil(() -> pollers(MessageActivity.class).size() > before.size());
        Set<Thread> mine = pollers(MessageActivity.class);
        // Only the threads that appeared after the screen was built remain in this set.
        mine.removeAll(before);
        screen.pause().stop().destroy();
        // Each of those threads must stop after the screen is destroyed.
        idleUntil(() -> mine.stream().noneMatch(Thread::isAlive));
    }

    /** Threads running a polling loop (a Runnable's run) of the given class. */
    private static Set<Thread> pollers(Class<?> owner) {
        // Looks at every live thread's stack for a frame in run of a nested or anonymous class of
        // owner, whose names start with the owner's name and "$". A thread is recorded once
        // however many such frames it has.
        Set<Thread> found = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().startsWith(owner.getName() + "$")
                        && frame.getMethodName().equals("run")) {
                    found.add(t.getKey());
                }
            }
        }
        return found;
    }
}
