/*
 * Exercises the reward account screen and the screens reached from it, against the test server and
 * the user that logIn signs in. wallet() opens the account from the My tab and waits for its
 * summary, fromMore reaches the entries of its popup, and inviteLink decodes the invite QR code
 * with ZXing. List rows are checked by asking the adapter for a freshly inflated row, so the
 * checks do not depend on what the ListView has laid out. Tests that change server data, such as
 * the exchange or the claim, reopen the wallet afterwards to see the change survive a reload.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valneria.utills.ConstantUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

/** Issue 10: wallet and rewards (J58-J68). */
public class WalletTest extends AppTestBase {

    /**
     * Counter for phone(); because it is static, every number made during one run of this class is
     * distinct.
     */
    private static int fresh;

    @Test
    public void rewardAccountShowsTheSummaryAndExchangesPointsAtTheServersRate() throws Exception {
        logIn();
        FeedbackActivity wallet = wallet(myTab());
        assertEquals("1260", text(wallet, R.id.my_jifen_text));
        assertEquals("12.00元", text(wallet, R.id.my_withdraw_money));
        assertEquals("45.00元", text(wallet, R.id.coupon));
        assertEquals("21.20元", text(wallet, R.id.mytotalreward));
        ListView list = (ListView) wallet.findViewById(R.id.feedback_lv);
        assertEquals(3, list.getAdapter().getCount());
        // Passing a null convertView to getView inflates a new row for position 0.
        assertEquals("180.0", text(list.getAdapter().getView(0, null, list), R.id.order_money));
        double before = balance(wallet);

        View exchange = wallet.findViewById(R.id.withdraw_money);
        assertTrue(exchange.isClickable());
        // The exchange turns 1200 of the 1260 points into 12.00: the points fall to 60, the
        // balance rises by 12, and the button stops being clickable.
        exchange.performClick();
        idleUntil(() -> "60".equals(text(wallet, R.id.my_jifen_text)));
        assertEquals(before + 12, Double.parseDouble(text(wallet, R.id.mybalance)), 0.001);
        assertEquals("0 元", text(wallet, R.id.my_withdraw_money));
        assertFalse(exchange.isClickable());

        // Reopening the wallet shows that the server kept the exchange.
        FeedbackActivity again = wallet(myTab());
        assertEquals(before + 12, balance(again), 0.001);
        assertFalse(again.findViewById(R.id.withdraw_money).isClickable());
    }

    @Test
    public void claimingARewardOpensTheSuccessScreenWhoseShareReportsNothingShared() throws Exception {
        logIn();
        FeedbackActivity wallet = wallet(myTab());
        double before = balance(wallet);
        assertTrue(wallet.findViewById(R.id.receive_reward).isClickable());
        // A reload the server refuses (logged out meanwhile) shows no records; a claim then still succeeds.
        ListView records = (ListView) wallet.findViewById(R.id.feedback_lv);
        // With the user name cleared, the reload triggered by onRestart is refused, and the list
        // must empty rather than keep its old rows; the name is restored before the claim.
        Dapplacation.User_name = "";
        wallet.onRestart();
        idleUntil(() -> records.getAdapter().getCount() == 0);
        assertEquals(0, records.getCount());
        Dapplacation.User_name = PHONE;
        assertEquals("恭喜您领取奖励成功", clickToast(wallet, R.id.receive_reward));
        GetRewardsuccessActivity success = next(wallet, GetRewardsuccessActivity.class);
        // Clears the record of started activities, so the second claim can be shown to start none.
        shadowOf(wallet).clearNextStartedActivities();
        // A repeated claim shows the same toast but opens no success screen.
        assertEquals("恭喜您领取奖励成功", clickToast(wallet, R.id.receive_reward));
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());

        success.findViewById(R.id.share_for_reward).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) popup.findViewById(R.id.money_share_weixin)).setChecked(true);
        assertEquals("WEIXIN 分享失败啦", toast());

        FeedbackActivity again = wallet(myTab());
        // A single claim adds 6.40 to the balance and leaves the claim button disabled after a
        // reload.
        assertEquals(before + 6.4, balance(again), 0.001);
        assertFalse(again.findViewById(R.id.receive_reward).isClickable());
    }

    @Test
    public void rechargeFilesARequestForTheBackOffice() throws Exception {
        logIn();
        FeedbackActivity wallet = wallet(myTab());
        // Counts this user's recharge requests on the server before and after, so requests made by
        // earlier tests do not matter.
        int before = server.rechargeRequests(PHONE);
        assertEquals("已经为您向服务器发送了充值申请，请耐心等待后台人员联系。", clickToast(wallet, R.id.recharge));
        assertEquals(before + 1, server.rechargeRequests(PHONE));
    }

    @Test
    public void howToGetCouponsShowsTheServersPage() throws Exception {
        logIn();
        FeedbackActivity wallet = wallet(myTab());
        wallet.findViewById(R.id.coupon_layout).performClick();
        HowToGetCouponActivity how = next(wallet, HowToGetCouponActivity.class);
        String url = shadowOf((WebView) how.findViewById(R.id.how_to_get_coupon)).getLastLoadedUrl();
        assertEquals(ConstantUtill.use_ip + "Home&c=Index&a=voucher", url);
        // Fetches the same URL outside the app; with the \A delimiter, next() returns the whole
        // body as one token.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("优惠券在结算时选择使用"));
    }

    @Test
    public void buyerRankingsKeepPagesAndTabsInStep() throws Exception {
        logIn();
        FeedbackActivity wallet = wallet(myTab());
        wallet.findViewById(R.id.tv_feedback_jinhuo).performClick();
        BuyerListActivity ranks = next(wallet, BuyerListActivity.class);
        ViewPager pager = (ViewPager) ranks.findViewById(R.id.vp_buyer_list);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Reads the view of the first page's fragment; rows() reports 0 until the adapter is set,
        // so the wait also covers a list that has not been filled yet.
        View month = pages.getItem(0).getView();
        idleUntil(() -> rows(month) > 0);
        assertEquals("月榜奖励清单", text(month, R.id.tv_buyerlist_detailed));
        assertEquals("上月采购额第一名奖励200元余额，第二、三名奖励100元余额", text(month, R.id.tv_buyerlist_name));
        // One row per shop: the sum of its completed orders of last month in the seed, highest first.
        String[][] shops = {{"139****1201", "￥3800.00"}, {"137****3358", "￥1560.00"}, {"138****0000", "￥354.00"},
                {"136****7720", "￥144.00"}};
        assertEquals(shops.length, rows(month));
        for (int i = 0; i < shops.length; i++) {
            assertEquals(shops[i][0], text(row(month, i), R.id.tv_name_monthlist));
            assertEquals(shops[i][1], text(row(month, i), R.id.tv_money_monthlist));
        }

        ((RadioButton) ranks.findViewById(R.id.rb_senson_list)).setChecked(true);
        // Checking a radio button moves the pager, and further down, moving the pager checks the
        // matching button.
        assertEquals(1, pager.getCurrentItem());
        View season = pages.getItem(1).getView();
        idleUntil(() -> rows(season) > 0);
        assertEquals("139****1201", text(row(season, 0), R.id.tv_name_monthlist));

        pager.setCurrentItem(2);
        assertTrue(((RadioButton) ranks.findViewById(R.id.rb_year_list)).isChecked());
        // The null check keeps the wait going until the third page's fragment has a view.
        idleUntil(() -> pages.getItem(2).getView() != null && rows(pages.getItem(2).getView()) > 0);
        assertEquals("年榜奖励清单", text(pages.getItem(2).getView(), R.id.tv_buyerlist_detailed));
    }

    @Test
    public void myCouponsAreListedByState() throws Exception {
        logIn();
        FeedbackActivity wallet = wallet(myTab());
        CouponActivity coupons = fromMore(wallet, R.id.relative_popwindow_coupon, CouponActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list);
        // On the first tab there are three coupons, and the first row hides its status stamp.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.img).getVisibility());

        ((RadioButton) coupons.findViewById(R.id.coupon_radio2)).setChecked(true);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // The expired tab's single row carries the outoftime stamp.
        assertEquals(R.mipmap.outoftime, stamp(row(list, 0)));

        ((RadioButton) coupons.findViewById(R.id.coupon_radio3)).setChecked(true);
        // The row count alone cannot tell the used tab from the previous tab, which also had one
        // row, so the wait also requires the used stamp.
        idleUntil(() -> list.getAdapter().getCount() == 1 && stamp(row(list, 0)) == R.mipmap.used);
        assertEquals("满300减30", text(row(list, 0), R.id.item_coupon_name));
    }

    @Test
    public void rechargeRecordsAreListed() throws Exception {
        logIn();
        FeedbackActivity wallet = wallet(myTab());
        RechargerecordActivity records = fromMore(wallet, R.id.relative_popwindow_chongzhi, RechargerecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.rechargerecordlist);
        // The adapter stays null until the records arrive.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("500.00元", text(row(list, 0), R.id.recharge_history_price));
        assertEquals("1000.00元", text(row(list, 1), R.id.recharge_history_price));
    }

    @Test
    public void shopsRegisteredWithMyInviteCodeAreMyRecommendedShops() throws Exception {
        String inviter = phone();
        // A new user registered without an invite code starts at zero points, with both reward
        // buttons disabled.
        FeedbackActivity wallet = wallet(register(inviter, ""));
        assertEquals("0", text(wallet, R.id.my_jifen_text));
        assertFalse(wallet.findViewById(R.id.withdraw_money).isClickable());
        assertFalse(wallet.findViewById(R.id.receive_reward).isClickable());
        fromMore(wallet, R.id.relative_popwindow_tuijian, RecommendShopActivity.class);
        // An empty recommendation list is reported through a toast.
        idleUntil(() -> "您还没有推荐的商家哦！".equals(toast()));

        String link = inviteLink(myTab());
        // Everything after "invite_code=" (12 characters) is the code, so a link ending in
        // invite_code=QJH001 gives QJH001.
        String code = link.substring(link.indexOf("invite_code=") + 12);
        loggedOut();
        String invitee = phone();
        // A second new user registers with that code, and then the inviter logs back in to see the
        // result.
        register(invitee, code);
        loggedOut();
        logIn(inviter, PASSWORD);
        RecommendShopActivity shops = fromMore(wallet(myTab()), R.id.relative_popwindow_tuijian, RecommendShopActivity.class);
        idleUntil(() -> shops.findViewById(R.id.recommendlist) != null
                && ((ListView) shops.findViewById(R.id.recommendlist)).getAdapter() != null);
        ListView list = (ListView) shops.findViewById(R.id.recommendlist);
        assertEquals(1, list.getAdapter().getCount());
        // Rows hide the middle four digits: 13600000002 is shown as 136****0002.
        assertEquals(invitee.substring(0, 3) + "****" + invitee.substring(7), text(row(list, 0), R.id.recommendname));
    }

    @Test
    public void inviteQrCodeCarriesTheUsersLink() throws Exception {
        logIn();
        String link = inviteLink(myTab());
        // The decoded QR code must be the register page link carrying this user's code, and the
        // server must serve a page that contains that code.
        assertTrue(link, link.startsWith(server.baseUrl() + "Home&c=Index&a=register&invite_code=QJH001"));
        String page = new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("QJH001"));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the reward account from the "My" tab and waits for its summary. */
    private static FeedbackActivity wallet(HomeActivity home) throws Exception {
        // The fourth tab is My; the feedback row is waited for before it is tapped.
        home.findViewById(R.id.linear_home_4).performClick();
        idleUntil(() -> home.findViewById(R.id.relative_feedback) != null);
        home.findViewById(R.id.relative_feedback).performClick();
        final FeedbackActivity wallet = next(home, FeedbackActivity.class);
        // A points text that ends in 元 is treated as not yet loaded, and the wait ends once it
        // holds a plain number.
        idleUntil(() -> !text(wallet, R.id.my_jifen_text).endsWith("元"));
        return wallet;
    }

    /** Opens the wallet's "more" popup and taps one of its rows. */
    private static <T extends Activity> T fromMore(FeedbackActivity wallet, int row, Class<T> type) {
        wallet.findViewById(R.id.img_feedback_more).performClick();
        // Takes the most recently shown popup window of the application, so the more popup must be
        // the latest one opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        return next(wallet, type);
    }

    /** Opens the invite QR code from the "My" tab and decodes it. */
    private static String inviteLink(HomeActivity home) throws Exception {
        home.findViewById(R.id.relative_invate_for_reward).performClick();
        invateActivity invite = next(home, invateActivity.class);
        ImageView code = (ImageView) invite.findViewById(R.id.codeima);
        // Waits until the image holds a BitmapDrawable.
        idleUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing turns the ARGB pixels into luminance, binarizes them and decodes the result;
        // decode throws when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    private static String phone() {
        // The result has eleven digits, and the first call gives 13600000001; past 9999 calls the
        // number would grow to twelve digits.
        return String.format("1360000%04d", ++fresh);
    }

    private static int rows(View fragment) {
        Adapter a = ((ListView) fragment.findViewById(R.id.lv_fragment_buyerlist)).getAdapter();
        // Returns zero while the adapter is unset, so waits can poll before the data arrives.
        return a == null ? 0 : a.getCount();
    }

    private static View row(View fragment, int i) {
        return row((ListView) fragment.findViewById(R.id.lv_fragment_buyerlist), i);
    }

    private static View row(ListView list, int i) {
        // Inflates a fresh row view for position i.
        return list.getAdapter().getView(i, null, list);
    }

    private static int stamp(View row) {
        // The resource id that the row's stamp drawable was loaded from.
        return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    /** The shown balance, "x.xx元". */
    private static double balance(Activity wallet) {
        String shown = text(wallet, R.id.mybalance);
        assertTrue(shown, shown.endsWith("元"));
        // Drops the trailing 元, so "12.00元" becomes 12.0.
        return Double.parseDouble(shown.substring(0, shown.length() - 1));
    }

    /** Rankings left before their requests fail show nothing, in none of their three pages. */
    @Test
    public void buyerRankingsLeftBeforeAFailedReplyShowNothing() throws Exception {
        // A bound socket that never accepts or replies keeps every ranking request open;
        // try-with-resources closes it at the end, after the activity is gone.
        try (ServerSocket silent = new ServerSocket(0)) {
            // All three ranking URLs point at the silent socket.
            ConstantUtill.MONTH = ConstantUtill.QUARTER = ConstantUtill.YEAR = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            ActivityController<BuyerListActivity> ranks = Robolectric.buildActivity(BuyerListActivity.class).setup();
            ViewPager pager = (ViewPager) ranks.get().findViewById(R.id.vp_buyer_list);
            idleUntil(() -> true);
            // Moving to the third page makes that page build its view, which the next wait checks.
            pager.setCurrentItem(2);
            idleUntil(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView() != null);
            // Tears the activity down while its requests are still pending.
            ranks.pause().stop().destroy();
        }
        // The toast count is taken before settle and must be unchanged afterwards, so the failures
        // that follow the teardown show no toast.
        int toasts = ShadowToast.shownToastCount();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
