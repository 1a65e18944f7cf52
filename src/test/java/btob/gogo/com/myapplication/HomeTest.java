/*
 * Drives the home screen and the screens it opens under Robolectric, then checks what they show
 * and start. The helpers home, js and loadedPage build a home screen, call its WebView bridge
 * "wst" by reflection, and fetch the page the server serves for the URL the WebView loaded, so a
 * test can check both the page's links and what each bridge call does. scan makes a barcode frame
 * and feeds it to the scanner's camera. Static flags and URLs in HomeActivity, Homefragment and
 * ConstantUtill are shared across screens, so several tests reset or redirect them before building
 * a screen.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valneria.Jsonforcart.data;
import com.valneria.fragment.Homefragment;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.Picture;
import com.valneria.library.PullToRefreshHeaderGridView;
import com.valneria.utills.ConstantUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home tab: the four tabs and leaving, the web home page and goods-list page with their bridge
 * `wst` (called here as the pages' links do, since the test WebView runs no script), and the scanner.
 */
public class HomeTest extends AppTestBase {

    /**
     * Builds a home screen through its whole setup, then gives queued work one pass before the
     * tests look at it.
     */
    private static HomeActivity home(Intent intent) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The condition is already true, so this only serves as one pass of idleUntil with nothing
        // to wait for.
        idleUntil(() -> true);
        return home;
    }

    /** Calls the bridge "wst" of the screen's WebView, as a link of its page does. */
    private static void js(Activity screen, int webView, String method, String... args) throws Exception {
        // Returns the object the screen registered under the name "wst", so the call reaches the
        // same Java method a link on the page would.
        Object wst = shadowOf((WebView) screen.findViewById(webView)).getJavascriptInterface("wst");
        // Every bridge method is looked up with only String parameters, one per argument, so the
        // method name and the number of arguments must both match a public method of the bridge.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = wst.getClass().getMethod(method, types);
        // Without this, invoking a public method whose class is not public fails with
        // IllegalAccessException.
        m.setAccessible(true);
        m.invoke(wst, (Object[]) args);
    }

    /** The URL the screen's WebView loaded and the page the server sends for it, its scripts unescaped. */
    private static String loadedPage(Activity screen, int webView, String expectedUrl) throws Exception {
        // This first checks that the WebView really loaded this URL, so the page fetched below is
        // the one the screen shows.
        assertEquals(expectedUrl, shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl());
        // The delimiter "\\A" matches only at the start of input, so next() returns the whole
        // stream as one token. An empty reply makes next() throw NoSuchElementException.
        Scanner in = new Scanner(new URL(expectedUrl).openStream(), "UTF-8").useDelimiter("\\A");
        // The page escapes quotes as HTML entities. Replacing them lets the tests search for calls
        // like wst.navList('1') written with plain quotes.
        return in.next().replace("&#39;", "'").replace("&quot;", "\"");
    }

    /**
     * Joins the class names of every visible fragment in show_layout. One visible fragment gives
     * just its name, none gives an empty string, and two visible fragments give both names run
     * together, which then fails any equality with a single name.
     */
    private static String shownTab(HomeActivity home) {
        String shown = "";
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == R.id.show_layout && !f.isHidden()) shown += f.getClass().getSimpleName();
        }
        return shown;
    }

    private static void assertTab(HomeActivity home, String fragment, int selected) {
        assertEquals(fragment, shownTab(home));
        int[] labels = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
        for (int i = 0; i < 4; i++) {
            // Only the label at index selected may have the colour 0xffff5a00; every other label
            // must have some other colour.
            assertEquals(i == selected, ((TextView) home.findViewById(labels[i])).getCurrentTextColor() == 0xffff5a00);
        }
    }

    /** The goods on the cart screen, each "name number". */
    private static String cart() throws Exception {
        // Each call builds a new cart screen, so the result reflects what the server holds now.
        Activity screen = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        AdapterView<?> list = ((PullToRefreshHeaderGridView) screen.findViewById(R.id.listView_cart)).getRefreshableView();
        // This waits for at least one row, so it assumes the cart is not empty at this point.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Goods g = (Goods) list.getAdapter().getItem(i);
            s.append(g.getGoods_name()).append(' ').append(g.getCart_goods_num()).append('\n');
        }
        return s.toString();
    }

    /** J1: the tabs switch the shown fragment and its label colour; "page" opens a tab from elsewhere. */
    @Test
    public void tabsSwitchAndThePageExtraOpensATab() throws Exception {
        HomeActivity home = home(new Intent());
        assertTab(home, "Homefragment", 0);
        int[] tabs = {R.id.linear_home_1, R.id.linear_home_2, R.id.linear_home_3, R.id.linear_home_4};
        String[] fragments = {"Homefragment", "SupermarketFragement", "ShoppingCartFragement", "PersonnalFragement"};
        // Visits tabs 1, 2 and 3 in turn and ends on 0, which checks that going back to the home
        // tab restores its fragment and colour.
        for (int i : new int[]{1, 2, 3, 0}) {
            home.findViewById(tabs[i]).performClick();
            idleUntil(() -> true);
            assertTab(home, fragments[i], i);
        }
        // Cleared first, so the assertion below can only pass if the "shoppingcart" extra set the
        // static flag again.
        HomeActivity.shopoingcart = false;
        // "page" 2 selects the third tab, whose label is textView3.
        HomeActivity cart = home(new Intent().putExtra("page", 2).putExtra("shoppingcart", true));
        assertEquals("ShoppingCartFragement", shownTab(cart));
        assertEquals(0xffff5a00, ((TextView) cart.findViewById(R.id.textView3)).getCurrentTextColor());
        assertTrue(HomeActivity.shopoingcart);
        assertEquals("PersonnalFragement", shownTab(home(new Intent().putExtra("page", 3))));
    }

    /** J2: Back asks before leaving; 取消 keeps the app. 确认 (it ends the process) is only looked at. */
    @Test
    public void backAsksBeforeLeavingAndCancelStays() throws Exception {
        HomeActivity home = home(new Intent());
        home.onBackPressed();
        // The dialog is built by the activity, so the tests take it from the latest one
        // Robolectric recorded.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确认离开我们么？", shadowOf(dialog).getTitle().toString());
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button is clicked because 确认, the button that ends the process, sits on the
        // negative button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    /** J3: the home tab loads the server's page for the user; its links name the bridge's calls. */
    @Test
    public void homePageIsTheServersPageForTheUserAndItsLinksCallTheBridge() throws Exception {
        logIn();
        // The login sets this static flag so that the next home screen reloads the page with the
        // new user id.
        assertTrue(Homefragment.index);
        HomeActivity home = home(new Intent());
        assertFalse("reloaded after the login", Homefragment.index);
        // Dapplacation.User_id fills the user_id parameter. The same URL with an empty id is the
        // page a logged-out user gets.
        String page = loadedPage(home, R.id.indexhtml, ConstantUtill.use_ip + "Home&user_id=" + Dapplacation.User_id);
        for (String call : new String[]{"wst.navList('1')", "wst.navList('2')", "wst.navList('3')",
                "wst.accessGoodsList('1','1')", "wst.accessGoodsList('2','0')", "wst.accessGoodsDetial('6901234567014')",
                "wst.addGoodsCart('{\"goods_id\":[\"1\"],\"goods_num\":[\"1\"]}')"}) {
            assertTrue(call, page.contains(call));
        }
    }

    /** J4, J5, J16 from a list page: the list page opens; its goods open the popup that adds to the cart. */
    @Test
    public void listPageOpensFromHomeAndItsGoodsAddThroughThePopup() throws Exception {
        HomeActivity home = home(new Intent());
        // The arguments "1" and "3" come back as type=1 and id=3 in the list page's URL below.
        js(home, R.id.indexhtml, "accessGoodsList", "1", "3");
        JSgoodslistActivity list = next(home, JSgoodslistActivity.class);
        String page = loadedPage(list, R.id.jsgoodlist, ConstantUtill.use_ip + "Home&user_id=&c=Index&a=liebiao&type=1&id=3");
        assertTrue(page.contains("wst.onegoodsinhtml('6901234567113')") && page.contains("wst.addGoodsCart("));
        // A barcode from the home page must not appear, which shows the list page holds different
        // goods.
        assertFalse(page.contains("6901234567014"));
        js(list, R.id.jsgoodlist, "addGoodsCart", "{\"goods_id\":[\"11\"],\"goods_num\":[\"2\"]}");
        // Still logged out, so adding to the cart leads to the login screen.
        next(list, LogInActivity.class);

        logIn();
        js(list, R.id.jsgoodlist, "onegoodsinhtml", "6901234567113");
        // The popup starts only after the goods reply arrives, so the test waits until a start is
        // pending before taking it.
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        GoodPopupActivity popup = next(list, GoodPopupActivity.class);
        assertEquals("红烧牛肉面", ((TextView) popup.findViewById(R.id.good_name11)).getText().toString());
        assertEquals("加入购物车", ((TextView) popup.findViewById(R.id.sure)).getText().toString());
        popup.findViewById(R.id.sure).performClick();
        idleUntil(popup::isFinishing);
        assertEquals("加入购物车成功", toast());
        // Choosing the goods in the popup adds one piece, unlike the bridge call above, which
        // would have added "2".
        assertTrue(cart().contains("红烧牛肉面 1\n"));
        list.findViewById(R.id.back_injsgoodlist).performClick();
        assertTrue(list.isFinishing());
    }

    /** J5: a goods of the home page unknown to the server opens nothing. */
    @Test
    public void unknownGoodsOfTheHomePageOpensNothing() throws Exception {
        HomeActivity home = home(new Intent());
        js(home, R.id.indexhtml, "accessGoodsDetial", "6901234567991");
        // A log entry under "onegoodsinfo" shows the reply was handled, so the null check below is
        // not made too early.
        idleUntil(() -> !ShadowLog.getLogsForTag("onegoodsinfo").isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** J6: the home page's add-to-cart link asks a logged-out user to log in, then adds. */
    @Test
    public void homePageAddsToTheCartOnceLoggedIn() throws Exception {
        HomeActivity home = home(new Intent());
        // The lazy group stops at the first "')", so it captures only the argument string of the
        // first add-to-cart link on the logged-out page.
        Matcher link = Pattern.compile("wst\\.addGoodsCart\\('(.*?)'\\)").matcher(loadedPage(home, R.id.indexhtml,
                ConstantUtill.use_ip + "Home&user_id="));
        assertTrue(link.find());
        js(home, R.id.indexhtml, "addGoodsCart", link.group(1));
        // A login started for this purpose carries no extras.
        assertNull(next(home, LogInActivity.class).getIntent().getExtras());
        logIn();
        js(home, R.id.indexhtml, "addGoodsCart", link.group(1));
        idleUntil(() -> "已经加入购物车".equals(toast()));
        assertTrue(cart().contains("清爽啤酒 1\n"));
    }

    /** J7: frequent buys, lottery and sign-in ask a logged-out user to log in; other entries are to come. */
    @Test
    public void navEntriesAskToLogInFirstAndOthersAreToCome() throws Exception {
        // Each entry uses a new home screen because the call finishes the screen it came from, as
        // the check below shows.
        for (String nav : new String[]{"1", "2", "3"}) {
            HomeActivity home = home(new Intent());
            js(home, R.id.indexhtml, "navList", nav);
            assertNull(next(home, LogInActivity.class).getIntent().getExtras());
            assertTrue(home.isFinishing());
        }
        HomeActivity home = home(new Intent());
        js(home, R.id.indexhtml, "navList", "4");
        assertEquals("敬请期待", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The scan icon opens the scanner, whose camera then sees the barcode of code. */
    private static MipcaActivityCapture scan(String code) throws Exception {
        // The returned capture screen has already finished, having decoded the frame it was given.
        HomeActivity home = home(new Intent());
        home.findViewById(R.id.sweep_inhome).performClick();
        // Granted before the capture screen is taken, so it can open its camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture capture = next(home, MipcaActivityCapture.class);
        // The camera is a private field of the capture screen, read by reflection so a frame can
        // be fed to its preview callback.
        Field field = MipcaActivityCapture.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode is drawn at the preview size, so each pixel of the frame maps to one cell of
        // the matrix.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
        // NV21 holds a full-size luminance plane followed by chroma at a quarter of its size: for
        // a 640 by 480 preview that is 307200 plus 153600, 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame is grey-scale. The loop below then overwrites the
        // luminance plane with the bars.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            // A set cell becomes black (0) and an empty one white (255), with rows of width bytes
            // laid one after another.
            for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        idleUntil(capture::isFinishing);
        return capture;
    }

    /** J8, J80: a seed barcode shows its goods and the history; the history alone then shows it first. */
    @Test
    public void scanOfAKnownBarcodeShowsTheGoodsAndTheHistory() throws Exception {
        logIn();
        ScanresultActivity result = next(scan("6901234567014"), ScanresultActivity.class);
        assertEquals("清爽啤酒", ((TextView) result.findViewById(R.id.scanresult)).getText().toString());
        assertEquals("48.0", ((TextView) result.findViewById(R.id.scanresultprice)).getText().toString());
        ListView history = (ListView) result.findViewById(R.id.scan_history);
        // At least two rows: the history keeps more than just this scan.
        assertTrue(history.getAdapter().getCount() >= 2);

        // Opened with no intent extras, the result screen has no scanned goods and shows only the
        // history.
        ScanresultActivity alone = Robolectric.buildActivity(ScanresultActivity.class).setup().get();
        ListView list = (ListView) alone.findViewById(R.id.scan_history);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, alone.findViewById(R.id.scan_result).getVisibility());
        assertEquals(history.getAdapter().getCount(), list.getAdapter().getCount());
        // A ListView under Robolectric has no child views until its items are laid out. Without
        // this call, getChildAt(0) would be null.
        shadowOf(list).populateItems();
        // The first history row is the goods just scanned, so the history lists the latest scan
        // first.
        assertEquals("清爽啤酒", ((TextView) list.getChildAt(0).findViewById(R.id.scanhistoryresult)).getText().toString());
    }

    /** J80, J8, J81: the history without a user fails; an unknown code says so with the code. */
    @Test
    public void scanOfAnUnknownCodeSaysItIsNotFound() throws Exception {
        // Built before any login, so the history request has no user and ends with the failure
        // toast.
        Robolectric.buildActivity(ScanresultActivity.class).setup();
        idleUntil(() -> "查询失败".equals(toast()));

        logIn();
        ScanNoResultActivity none = next(scan("6901234567991"), ScanNoResultActivity.class);
        // The code scanned appears inside the not-found text.
        assertEquals("非常抱歉，没有找到这个编号为6901234567991商品存在!我们正在为您努力的添加中！",
                ((TextView) none.findViewById(R.id.text)).getText().toString());
        none.findViewById(R.id.scan_back).performClick();
        assertTrue(none.isFinishing());
    }

    /** J1 after a turn or a restore: the home shows only the page it builds, no restored one beside it. */
    @Test
    public void aRecreatedHomeShowsOnlyItsOwnPage() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        // The fourth tab is selected first, so a restored PersonnalFragement would still be
        // visible after the recreate.
        click(screen.get(), R.id.linear_home_4);
        idleUntil(() -> true);
        screen.recreate();
        idleUntil(() -> true);
        // shownTab joins every visible fragment's name, so a restored fragment shown beside the
        // new Homefragment would make this equality fail.
        assertTab(screen.get(), "Homefragment", 0);
    }

    /** J5: a home screen left before the goods' reply arrives opens nothing. */
    @Test
    public void homeLeftBeforeTheGoodsReplyOpensNothing() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        idleUntil(() -> true);
        // The call starts a request; the screen is destroyed before its reply is handled.
        js(controller.get(), R.id.indexhtml, "accessGoodsDetial", "6901234567038");
        controller.pause().stop().destroy();
        // A start made by the late reply would then show up as the next started activity.
        settle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** The tabs and the screens they open, left before their requests fail, show nothing. */
    @Test
    public void screensLeftBeforeTheirRequestsFailShowNothing() throws Exception {
        logIn();
        // GoodsDataileActivity takes this as its "Data" extra. The empty picture list gives the
        // screen a non-null list to show.
        data biscuits = new data();
        biscuits.setGoods_picture2(new ArrayList<Picture>());
        List<ActivityController<?>> left = new ArrayList<>();
        // The socket listens on a free port but never answers, so requests to it stay open until
        // it is closed at the end of the try, when they fail with every screen already destroyed.
        try (ServerSocket silent = new ServerSocket(0)) {
            String none = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // Only SECONDCLASSIFYURL is redirected before the first home opens tab 2. Waiting for
            // the ProgressDialog makes sure that tab's request is on its way before the other URLs
            // are changed.
            ConstantUtill.SECONDCLASSIFYURL = none;
            left.add(Robolectric.buildActivity(HomeActivity.class, new Intent()).setup());
            click((Activity) left.get(0).get(), R.id.linear_home_2);
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // Set before the second home is built, so its tabs and the later screens all send to
            // the silent port.
            ConstantUtill.FIRSTCLASSIFYURL = ConstantUtill.VIEWCART = ConstantUtill.USERINFO = none;
            ConstantUtill.ALWAYSBUY = ConstantUtill.ADDCARTANDROID = none;
            left.add(Robolectric.buildActivity(HomeActivity.class, new Intent()).setup());
            for (int tab : new int[] {R.id.linear_home_2, R.id.linear_home_3, R.id.linear_home_4}) {
                click((Activity) left.get(1).get(), tab);
            }
            left.add(Robolectric.buildActivity(AlwaysBuyActivity.class).setup());
            left.add(Robolectric.buildActivity(GoodsDataileActivity.class, new Intent().putExtra("Data", biscuits)).setup());
            // A quantity is typed so that the click sends a cart request to ADDCARTANDROID.
            type((Activity) left.get(3).get(), R.id.num_text_id, "1");
            click((Activity) left.get(3).get(), R.id.add_to_shoppingcart);
            // Every screen is torn down while its request is still open.
            for (ActivityController<?> screen : left) screen.pause().stop().destroy();
        }
        settle();
        // The failures arrive after the screens are gone, so the connection-failure toast must
        // never be shown.
        assertFalse(ShadowToast.showedToast("连接服务器失败，请稍后再试！"));
    }
}
