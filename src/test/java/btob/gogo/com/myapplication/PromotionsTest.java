/*
 * Drives the promotion screens end to end under Robolectric with native graphics, so views really
 * measure, draw and report pixels. Most screens are reached the way a user would reach them:
 * fromHomeNav logs in, builds the home activity, calls navList on the web page's JavaScript bridge
 * with a nav code, and then next() picks up the activity that call started. A test that needs
 * different server data calls freshServer first, which starts a server of its own from an edited
 * copy of the seed and repoints ConstantUtill at it; the @After hook stops that server. Dialog
 * waits read ShadowDialog's latest dialog, so the order in which dialogs appear matters to every
 * check.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.custom.Drawroll2;
import com.valneria.fragment.Homefragment;
import com.valneria.utills.ConstantUtill;
import com.valneria.view.XCGuaguakaView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Set;
import java.util.TreeSet;

import backend.BackendServer;

/**
 * Promotions: the scratch-card lottery and its history, the lucky wheel, the daily sign-in and its
 * calendar. Drawn for real (the card counts its cleared pixels, the calendar paints its marks).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionsTest extends AppTestBase {

    /**
     * Server started by freshServer for the current test; it stays null when the test runs against
     * the shared server of the base class.
     */
    private BackendServer own;

    /**
     * Runs after every test and also at the start of freshServer, so at most one server of this
     * class runs at a time.
     */
    @After
    public void stopOwnServer() {
        if (own != null) {
            own.stop();
        }
    }

    /** Points the app at a fresh server whose seed has {@code from} replaced by {@code to}. */
    private void freshServer(String from, String to) throws Exception {
        stopOwnServer();
        // The seed path is relative to the working directory; the assertion makes a from value
        // that is not in the seed fail here instead of starting an unedited server.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        assertTrue(seed.contains(from));
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The property is set before start and cleared right after it, so the server has to pick
        // up its seed path while starting; the finally clause removes both the property and the
        // temp file even when start throws.
        System.setProperty("seed", file.toString());
        try {
            // Port 0 lets the system choose a free port, and baseUrl() then reports the address
            // actually bound.
            own = BackendServer.start(0);
        } finally {
            System.clearProperty("seed");
            Files.delete(file);
        }
        // Repoints the app at the new server: use_ip gets the new base address first, and chage()
        // is only called once it is in place.
        ConstantUtill.use_ip = own.baseUrl();
        ConstantUtill.chage();
    }

    /** Logs in, opens the home page and calls its JS bridge's navList(nav); returns the screen it opens. */
    private static <T extends Activity> T fromHomeNav(String nav, Class<T> type) throws Exception {
        logIn();
        // setup() takes the activity through create, start and resume, so the home page's WebView
        // and its registered interface exist before the lookup below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> true);
        WebView page = (WebView) home.findViewById(R.id.indexhtml);
        ((Homefragment.JSinterface) shadowOf(page).getJavascriptInterface("wst")).navList(nav);
        return next(home, type);
    }

    /**
     * True once the latest dialog is a ProgressDialog that has been dismissed, which the tests use
     * as the sign that a loading round trip has finished; it stays false before any progress
     * dialog exists or while a different dialog is the latest.
     */
    private static boolean loaded() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && !d.isShowing();
    }

    /**
     * Reads a TextView's text from either a dialog or an activity; any other parent fails the
     * Activity cast, and a missing id or a view that is not a TextView fails the TextView cast.
     */
    private static String text(Object parent, int id) {
        View v = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Presses start, wipes the whole card with one finger and returns the result dialog. */
    private static Dialog scratchRound(LuckyDrawActivity draw) throws Exception {
        // Start reveals the card; waiting for start_relative to be shown means the card has a
        // laid-out size before any touches are sent.
        draw.findViewById(R.id.start).performClick();
        idleUntil(() -> draw.findViewById(R.id.start_relative).isShown());
        View card = draw.findViewById(R.id.luck_draw);
        int w = card.getWidth(), h = card.getHeight();
        assertTrue(w > 0 && h > 0);
        // Every event below uses this one timestamp as both its down time and its event time.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Zigzags across each 10-pixel row from the left edge to the right. For h = 95 that gives
        // y = 0, 10, ..., 90, which is ten rows, and the final UP at (w, h) then reaches the
        // bottom corner.
        for (int y = 0; y <= h; y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
        // No idle wait comes before this read, so the result dialog must already be showing when
        // the last touch returns.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        return result;
    }

    @Test
    public void scratchCardFromHomeNavShowsResultAndIsRecordedInHistory() throws Exception {
        // Nav code "2" opens the scratch card.
        LuckyDrawActivity draw = fromHomeNav("2", LuckyDrawActivity.class);
        ImageView background = (ImageView) draw.findViewById(R.id.img_back);
        // Waits for both the loading dialog to close and the background image to arrive before the
        // prize grid is checked.
        idleUntil(() -> loaded() && background.getDrawable() != null);
        GridView prizes = (GridView) draw.findViewById(R.id.luck_draw_grid);
        assertEquals(4, prizes.getAdapter().getCount());
        assertEquals("5元优惠券", text(prizes.getChildAt(0).findViewById(R.id.name)));

        Dialog result = scratchRound(draw);
        String prize = ((XCGuaguakaView) draw.findViewById(R.id.luck_draw)).getmText();
        // The card's hidden text decides which dialog is expected: the no-prize text means a loss
        // and anything else means a win, and the expected title and body wording follow from that
        // choice.
        boolean win = !"谢谢参与".equals(prize);
        assertEquals(win ? "艾玛！中奖了！" : "哎呀！就差一点～", text(result, R.id.title));
        assertEquals((win ? "恭喜您！中了" : "一定是姿势不对，再来一发吧！") + prize, text(result, R.id.content));

        // Confirming closes the dialog and puts the screen back on its not-started panel; the wait
        // that follows lets the reload finish before the next round starts.
        result.findViewById(R.id.sure).performClick();
        assertFalse(result.isShowing());
        assertTrue(draw.findViewById(R.id.no_start_relative).isShown());
        idleUntil(PromotionsTest::loaded);
        // the next round: a fresh card
        scratchRound(draw);

        // The history is read after two rounds have been played, yet exactly one entry dated today
        // is expected. A won prize is listed with a prefix, and a lost one appears bare.
        draw.findViewById(R.id.luck_draw_history).performClick();
        LuckDrawHistoryActivity history = next(draw, LuckDrawHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.luck_draw_history_list);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(win ? "抽中" + prize : prize, text(list.getChildAt(0).findViewById(R.id.name)));
        assertTrue(text(list.getChildAt(0).findViewById(R.id.time)).startsWith(LocalDate.now().toString()));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void lotteryRefusesWhenNoDrawsAreLeftOrItIsClosed() throws Exception {
        // With only one draw in the seed, the first round uses it up, so the next press of start
        // has to be refused.
        freshServer("\"draws\": 3", "\"draws\": 1");
        LuckyDrawActivity draw = fromHomeNav("2", LuckyDrawActivity.class);
        idleUntil(PromotionsTest::loaded);
        scratchRound(draw).findViewById(R.id.sure).performClick();
        idleUntil(PromotionsTest::loaded);
        draw.findViewById(R.id.start).performClick();
        // The refusal dialog is waited for rather than read at once, and the scratch panel must
        // stay hidden because no round began.
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您没有中奖次数了！", text(ShadowDialog.getLatestDialog(), R.id.content));
        assertFalse(draw.findViewById(R.id.start_relative).isShown());
        // no round was played: back leaves without a result
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        click(draw, R.id.back);
        assertTrue(draw.isFinishing());

        // A second server with an edited lottery_open value makes start report that the lottery is
        // not open. A new activity is needed for this because the previous one has finished.
        freshServer("\"lottery_open\": 0", "\"lottery_open\": 1");
        LuckyDrawActivity closed = fromHomeNav("2", LuckyDrawActivity.class);
        idleUntil(PromotionsTest::loaded);
        closed.findViewById(R.id.start).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("抽奖活动尚未开启！", text(ShadowDialog.getLatestDialog(), R.id.content));
        assertFalse(closed.findViewById(R.id.start_relative).isShown());
    }

    @Test
    public void luckyWheelSpinsOnTapAndStopsOnSecondTap() {
        // Built directly, without logging in or navigating from home.
        DrawRollsActivity rolls = Robolectric.buildActivity(DrawRollsActivity.class).setup().get();
        ImageView button = (ImageView) rolls.findViewById(R.id.cjima);
        Drawroll2 wheel = (Drawroll2) rolls.findViewById(R.id.id_luckypan);
        button.performClick();
        // The first tap starts the spin and swaps the button to the stop image; the swap is
        // checked through the resource id the drawable was loaded from.
        assertTrue(wheel.isStart());
        assertEquals(R.drawable.zstop, shadowOf(button.getDrawable()).getCreatedFromResId());
        Bitmap before = picture(wheel);
        // After the main-thread clock advances 100 ms, the wheel must look different, which shows
        // it kept turning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(before.sameAs(picture(wheel)));

        // The second tap reverts the button image at once, but isStart is only expected to be
        // false after ten seconds of looper time have run.
        button.performClick();
        assertEquals(R.drawable.zstart, shadowOf(button.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(wheel.isStart());
        // Two pictures taken 100 ms apart must be identical, which shows the wheel has come to
        // rest and is not just flagged as stopped.
        Bitmap stopped = picture(wheel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(stopped.sameAs(picture(wheel)));
    }

    /**
     * Renders the view at its current size into a new ARGB bitmap, so the view must already be
     * laid out with a nonzero width and height, because Bitmap.createBitmap rejects zero sizes.
     */
    private static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens the sign-in page from the home page's nav "3" and waits for the date and the points. */
    private static SignInActivity openSignIn() throws Exception {
        // Nav code "3" opens sign-in; waiting for both the date text and a non-empty rule list
        // means its data has loaded.
        SignInActivity sign = fromHomeNav("3", SignInActivity.class);
        ListView rules = (ListView) sign.findViewById(R.id.sign_in_list);
        idleUntil(() -> text(sign, R.id.sign_in_date).length() > 0 && rules.getAdapter().getCount() > 0);
        return sign;
    }

    @Test
    public void dailySignInFromHomeNavAwardsPoints() throws Exception {
        SignInActivity sign = openSignIn();
        LocalDate today = LocalDate.now();
        // The numbers carry no zero padding, so month 3, day 2 is shown as 3月2日 after the year.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日",
                text(sign, R.id.sign_in_date));
        int points = Integer.parseInt(text(sign, R.id.integration));
        // Only a lower bound is checked here, because earlier sign-ins on the shared server can
        // raise the total above 1260.
        assertTrue(points >= 1260);
        assertTrue(sign.findViewById(R.id.sign_in).isShown());
        ListView rules = (ListView) sign.findViewById(R.id.sign_in_list);
        assertEquals(3, rules.getAdapter().getCount());
        assertEquals("01", text(rules.getChildAt(0).findViewById(R.id.num)));
        assertEquals("每天可签到一次，每次获得5积分", text(rules.getChildAt(0).findViewById(R.id.content)));

        sign.findViewById(R.id.sign_in).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog award = ShadowDialog.getLatestDialog();
        assertEquals("恭喜你获得5积分！", text(award, R.id.content));
        // The shown total is updated as soon as the award dialog appears.
        assertEquals(String.valueOf(points + 5), text(sign, R.id.integration));
        assertTrue(sign.findViewById(R.id.signed_in).isShown());
        assertFalse(sign.findViewById(R.id.sign_in).isShown());

        // closing the dialog fades "+5积分" in and out again (shown, then gone)
        award.findViewById(R.id.sure).performClick();
        // Five seconds of looper time let the fade finish; the label keeps its text but ends up
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("+5积分", text(sign, R.id.add_integration));
        assertEquals(View.GONE, sign.findViewById(R.id.add_integration).getVisibility());
    }

    @Test
    public void signingTwiceInADayAwardsOnce() throws Exception {
        // Gives this test a server of its own, so the total below does not depend on what other
        // tests did.
        freshServer("", "");
        SignInActivity sign = openSignIn();
        // a second tap before the answer hides the button
        sign.findViewById(R.id.sign_in).performClick();
        sign.findViewById(R.id.sign_in).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恭喜你获得5积分！", text(ShadowDialog.getLatestDialog(), R.id.content));

        // Reopening reloads from the server: 1265 is a single award of 5 on top of 1260, whereas
        // two awards would show 1270.
        SignInActivity again = openSignIn();
        assertEquals("1265", text(again, R.id.integration));
        assertTrue(again.findViewById(R.id.signed_in).isShown());
        assertFalse(again.findViewById(R.id.sign_in).isShown());
    }

    @Test
    public void calendarMarksExactlyTheSignedDays() throws Exception {
        // A server of its own means the marked days can only be the user's seeded sign-ins plus
        // today.
        freshServer("", "");
        SignInActivity sign = openSignIn();
        sign.findViewById(R.id.sign_in).performClick();
        idleUntil(() -> sign.findViewById(R.id.signed_in).isShown());
        // The linear row opens the calendar screen.
        sign.findViewById(R.id.linear).performClick();
        SignInDateActivity calendar = next(sign, SignInDateActivity.class);

        LocalDate today = LocalDate.now();
        Set<Integer> signed = new TreeSet<>();
        // today and the seeded user's sign_days_ago, as far as they fall in this month
        for (int ago : new int[]{0, 1, 2, 4}) {
            if (today.minusDays(ago).getMonth() == today.getMonth()) {
                signed.add(today.minusDays(ago).getDayOfMonth());
            }
        }
        Set<Integer> marked = new TreeSet<>();
        Set<Integer> shown = new TreeSet<>();
        collectMarks(calendar.findViewById(R.id.date_picker), shown, marked);
        // Sets drop repeated numbers, so this checks that every day number of the month appears at
        // least once, while the marked days must equal the signed days exactly, with none extra
        // and none missing.
        assertEquals(today.lengthOfMonth(), shown.size());
        assertEquals(signed, marked);
    }

    /** Day cells (numbers) of the picker; a cell is marked when it paints the app's orange. */
    private static void collectMarks(View view, Set<Integer> shown, Set<Integer> marked) {
        // Walks the picker's view tree depth first and examines only the leaves.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectMarks(((ViewGroup) view).getChildAt(i), shown, marked);
            }
        } else if (view instanceof TextView && text(view).matches("\\d+")) {
            int day = Integer.parseInt(text(view));
            shown.add(day);
            // Each cell is rendered on its own and scanned for one exact ARGB value; the first
            // matching pixel is enough to count the day as marked.
            Bitmap cell = picture(view);
            int[] pixels = new int[cell.getWidth() * cell.getHeight()];
            cell.getPixels(pixels, 0, cell.getWidth(), 0, 0, cell.getWidth(), cell.getHeight());
            for (int p : pixels) {
                if (p == 0xfffd790d) {
                    marked.add(day);
                    break;
                }
            }
        }
    }
}
