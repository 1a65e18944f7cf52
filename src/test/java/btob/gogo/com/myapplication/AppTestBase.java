package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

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
        long quiet = System.currentTimeMillis(), end = quiet + 5000;
        while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                busy |= "HttpUtils".equals(t.getName()) && t.getState() != Thread.State.WAITING;
            }
            if (busy) {
                quiet = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The seeded user of stubs/server/seed.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    /** Logs the seeded user in through the login screen. */
    protected static void logIn() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edit_password)).setText(PASSWORD);
        login.findViewById(R.id.button_log_in).performClick();
        idleUntil(() -> Dapplacation.isload);
    }

    /** The activity that {@code from} started last, built from the intent it sent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
            SystemClock.sleep(1);
        }
    }
}
