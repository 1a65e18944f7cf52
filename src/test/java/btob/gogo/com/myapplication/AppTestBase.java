/*
 * Shared Robolectric base for the app's screen tests. Each test class gets one BackendServer, and
 * its base URL is published through the use_ip system property. Before each test, the static
 * Dapplacation login state is cleared. The helpers drive screens as a user would: they type into
 * fields, click views and follow the intent an activity started. They then pump the main looper
 * with idleUntil until a condition holds, because network replies are delivered there. settle runs
 * around every test so that replies meant for one test cannot land in the next.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Each test class gets its own replacement server on a free port; the app's use_ip setting points at
 * it before the Application starts. Each test starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        // Runs in @BeforeClass, before any activity of the class is built, so use_ip is already
        // set when the app reads it.
        server = BackendServer.start(0);
        System.setProperty("use_ip", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logged out, once the replies still on their way have arrived. */
    @Before
    public void loggedOut() throws Exception {
        // Settling comes first so that a late login reply cannot set isload back to true after the
        // reset below.
        settle();
        Dapplacation.isload = false;
        Dapplacation.User_name = "";
        Dapplacation.User_id = "";
        Dapplacation.User_password = "";
        Dapplacation.datas = null;
        Dapplacation.activities.clear();
    }

    /**
     * Lets the replies still on their way to this test's screens arrive (the stand-in's "HttpUtils"
     * threads are idle and the main looper is quiet), before the next test resets the main looper.
     */
    @After
    public void letRepliesArrive() throws Exception {
        settle();
    }

    /** Waits until no request is in flight and the main looper is quiet (5 s at most). */
    protected static void settle() throws Exception {
        // quiet marks the last moment anything was busy. The loop ends once 200 ms pass with
        // nothing busy, or after 5 s in all. For example, a request thread still running at 50 ms
        // moves quiet to 50, so the earliest exit is at 250 ms.
        long quiet = System.currentTimeMillis(), end = quiet + 5000;
        while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // A thread named HttpUtils counts as busy in any state but WAITING, which is how
                // an idle pooled thread waits.
                busy |= "HttpUtils".equals(t.getName()) && t.getState() != Thread.State.WAITING;
            }
            if (busy) {
                quiet = System.currentTimeMillis();
            }
            // Idling on every pass delivers the callbacks those threads posted, and those
            // callbacks may start further requests.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The seeded user of stubs/server/seed.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    /** Logs the seeded user in through the login screen. */
    protected static void logIn() throws Exception {
        logIn(PHONE, PASSWORD);
    }

    protected static void logIn(String phone, String password) throws Exception {
        // Flag 1 is the same extra the goods list sends when it opens the login screen.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.button_log_in);
        // isload is set by the login reply, so this wait covers the server round trip.
        idleUntil(() -> Dapplacation.isload);
    }

    /**
     * Registers a phone (password PASSWORD, the invite code or "") through the register and SMS-code
     * screens; answers the home screen it lands on.
     */
    protected static HomeActivity register(final String phone, String invite) throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_phone, phone);
        type(reg, R.id.edit_password, PASSWORD);
        type(reg, R.id.edit_shop_id, invite);
        // The agreement checkbox is a static field of RegisterActivity, so it is checked directly
        // rather than clicked.
        RegisterActivity.userpermissioncheck.setChecked(true);
        click(reg, R.id.button_log_in);
        AuthCodeActivity auth = next(reg, AuthCodeActivity.class);
        click(auth, R.id.text_Countdown);
        // The countdown click asks the server to send a code. The server records the code per
        // phone, and the test reads it back as the typed code.
        idleUntil(() -> server.smsCode(phone) != null);
        type(auth, R.id.edit_verification, server.smsCode(phone));
        click(auth, R.id.button_log_in);
        idleUntil(() -> Dapplacation.isload);
        return next(auth, HomeActivity.class);
    }

    /** The app's start with the "My" tab selected. */
    protected static HomeActivity myTab() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.linear_home_4);
        idleUntil(() -> home.findViewById(R.id.relative_Login) != null);
        return home;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and answers the toast that the click (or the reply it asks for) shows. */
    protected static String clickToast(Activity a, int id) throws Exception {
        // The count is taken before the click so that an older toast is not mistaken for the
        // reply.
        final int before = ShadowToast.shownToastCount();
        click(a, id);
        idleUntil(() -> ShadowToast.shownToastCount() > before);
        return toast();
    }

    /** The activity that {@code from} started last, built from the intent it sent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent. The class name is asserted before building,
        // so a wrong screen fails with a readable message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper, where the network callbacks arrive, until the condition holds (10 s at most). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The condition is checked only after an idle pass, so idleUntil(() -> true) runs the
            // main looper exactly once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Thread.sleep gives network threads real time. SystemClock.sleep moves Robolectric's
            // clock forward, so delayed main-looper messages eventually fall due.
            SystemClock.sleep(1);
        }
    }
}
