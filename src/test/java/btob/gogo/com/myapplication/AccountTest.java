/*
 * Robolectric tests that drive the account screens end to end against the test server from
 * AppTestBase. They cover logging in, registering with an SMS code and an invite code, and
 * resetting or changing the login and pay passwords. They also cover editing the nickname and
 * avatar, logging out, calling customer service and the about screen. Each test clicks real views,
 * reads the resulting toast and follows the next started activity. Tests that change an account
 * first create a throwaway phone through newUser, so PHONE, which the server already knows, stays
 * unchanged for the other tests.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Issue 5: log in, register, passwords, the "My" tab and account settings (J36-J52, J77, J78). */
public class AccountTest extends AppTestBase {

    /**
     * Counter behind the phone numbers from newUser; it is static, so every call in the run yields
     * a new number.
     */
    private static int fresh;

    @Test
    public void logInFromTheMyTabThenAccountShowsTheProfile() throws Exception {
        // Starts on the My tab while logged out, with the login and register panel visible.
        HomeActivity home = myTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.person_login_register).getVisibility());
        home.findViewById(R.id.relative_Login).performClick();
        LogInActivity login = next(home, LogInActivity.class);
        // Checks run in a fixed order: empty fields first, then the phone format, then the
        // server's credential check.
        assertEquals("请输入正确的登录信息", clickToast(login, R.id.button_log_in));
        type(login, R.id.edit_phone, "12345");
        type(login, R.id.edit_password, PASSWORD);
        assertEquals("请输入正确的手机号码", clickToast(login, R.id.button_log_in));
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, "654321");
        assertEquals("账号或密码错误,请重试", clickToast(login, R.id.button_log_in));
        type(login, R.id.edit_password, PASSWORD);
        assertEquals("登录成功", clickToast(login, R.id.button_log_in));
        // Logging in must not leave the password in the first_pref preferences.
        assertFalse("no password kept", login.getSharedPreferences("first_pref", 0).contains("pass"));

        final HomeActivity mine = next(login, HomeActivity.class);
        // The profile loads asynchronously, and the balance text appearing is the signal that it
        // has arrived.
        idleUntil(() -> "1500.00".equals(text(mine, R.id.shop_id)));
        assertEquals("张老板", text(mine, R.id.person_id));
        mine.findViewById(R.id.relative_Login).performClick();
        Account_manager account = next(mine, Account_manager.class);
        assertEquals(PHONE, text(account, R.id.text_one));
        assertEquals("张老板", text(account, R.id.text_two));
    }

    @Test
    public void registerWithAgreementSmsCodeAndInviteCode() throws Exception {
        HomeActivity home = myTab();
        home.findViewById(R.id.relative_Login).performClick();
        LogInActivity login = next(home, LogInActivity.class);
        login.findViewById(R.id.registe_now).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        String phone = "13700000001";
        // The validation order is empty phone, phone format, empty password, password length, and
        // then the agreement.
        assertEquals("手机号不能为空", clickToast(reg, R.id.button_log_in));
        type(reg, R.id.edit_phone, "1370000");
        assertEquals("请输入正确的手机号码", clickToast(reg, R.id.button_log_in));
        type(reg, R.id.edit_phone, phone);
        assertEquals("密码不能为空", clickToast(reg, R.id.button_log_in));
        type(reg, R.id.edit_password, "12345");
        assertEquals("密码不能少于6位", clickToast(reg, R.id.button_log_in));
        type(reg, R.id.edit_password, PASSWORD);
        assertEquals("请先阅读用户协议", clickToast(reg, R.id.button_log_in));
        reg.findViewById(R.id.userpermission).performClick();
        Userpermissiontext terms = next(reg, Userpermissiontext.class);
        terms.findViewById(R.id.back_button_inusetpermission).performClick();
        assertTrue(terms.isFinishing());
        // Opening the agreement and backing out leaves the static agreement checkbox ticked, which
        // unblocks the register button.
        assertTrue(RegisterActivity.userpermissioncheck.isChecked());

        // A bad invite code passes the register screen and is refused only after the SMS code is
        // accepted.
        type(reg, R.id.edit_shop_id, "NOPE");
        reg.findViewById(R.id.button_log_in).performClick();
        AuthCodeActivity auth = next(reg, AuthCodeActivity.class);
        assertEquals(phone, text(auth, R.id.accept_phone_number));
        String code = code(auth, R.id.text_Countdown, phone);
        TextView countdown = (TextView) auth.findViewById(R.id.text_Countdown);
        assertEquals("60秒后重新获取", countdown.getText().toString());
        assertFalse(countdown.isEnabled());
        // Advancing the main looper by 60 seconds runs the countdown out and re-enables the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("点击获取验证码", countdown.getText().toString());
        assertTrue(countdown.isEnabled());
        type(auth, R.id.edit_verification, "1");
        assertEquals("您输入的验证码错误了", clickToast(auth, R.id.button_log_in));
        type(auth, R.id.edit_verification, code);
        assertEquals("邀请码错误", clickToast(auth, R.id.button_log_in));

        type(reg, R.id.edit_shop_id, "QJH001");
        reg.findViewById(R.id.button_log_in).performClick();
        // A fresh code screen accepts the same SMS code again, so the code outlives the failed
        // attempt.
        AuthCodeActivity again = next(reg, AuthCodeActivity.class);
        type(again, R.id.edit_verification, code);
        assertEquals("注册成功", clickToast(again, R.id.button_log_in));
        assertFalse("no password kept", again.getSharedPreferences("first_pref", 0).contains("pass"));
        // A successful registration moves on to the home screen.
        next(again, HomeActivity.class);
        // Submitting again from the finished code screen runs into the duplicate-account check.
        assertEquals("已经注册的账号", clickToast(again, R.id.button_log_in));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // Uses a fresh account so that the reset does not change PHONE's password for other tests.
        String phone = newUser();
        HomeActivity home = myTab();
        home.findViewById(R.id.relative_Login).performClick();
        LogInActivity login = next(home, LogInActivity.class);
        login.findViewById(R.id.forget_password).performClick();
        ForgetePasswordActivity forget = next(login, ForgetePasswordActivity.class);
        // Empty and malformed phones are refused before the slider leads to any other screen.
        assertEquals("请输入您的手机号码", clickToast(forget, R.id.slider));
        type(forget, R.id.edit_phone, "123");
        assertEquals("请输入正确的手机号码", clickToast(forget, R.id.slider));
        type(forget, R.id.edit_phone, phone);
        forget.findViewById(R.id.slider).performClick();
        SetNewPasswordActivity set = next(forget, SetNewPasswordActivity.class);
        assertEquals(phone, text(set, R.id.accept_phone_number));
        String code = code(set, R.id.getcode, phone);
        type(set, R.id.newpassword, "12345");
        assertEquals("密码至少6位", clickToast(set, R.id.postnewpass));
        type(set, R.id.newpassword, "newpass1");
        type(set, R.id.edit_code, "1");
        assertEquals("验证码错误", clickToast(set, R.id.postnewpass));
        type(set, R.id.edit_code, code);
        assertEquals("设置新密码成功", clickToast(set, R.id.postnewpass));

        LogInActivity again = next(set, LogInActivity.class);
        type(again, R.id.edit_phone, phone);
        type(again, R.id.edit_password, "newpass1");
        // Logging in with the new password proves that the reset reached the server.
        assertEquals("登录成功", clickToast(again, R.id.button_log_in));
    }

    @Test
    public void accountSecurityChangesTheLoginPassword() throws Exception {
        String phone = newUser();
        Account_manager account = account(phone);
        account.findViewById(R.id.relative_Account_security).performClick();
        RevisePasswordActivity revise = next(account, RevisePasswordActivity.class);
        type(revise, R.id.reviseoldpass, PASSWORD);
        type(revise, R.id.revisenewpass, "abcdef");
        type(revise, R.id.revisenewpass2, "abcdeg");
        // A mismatch between the two new passwords is reported before the old password is checked.
        assertEquals("两次密码输入不一致", clickToast(revise, R.id.revisepassword));
        type(revise, R.id.revisenewpass2, "abcdef");
        type(revise, R.id.reviseoldpass, "000000");
        assertEquals("请输入正确的原密码", clickToast(revise, R.id.revisepassword));
        type(revise, R.id.reviseoldpass, PASSWORD);
        assertEquals("修改成功", clickToast(revise, R.id.revisepassword));
        assertTrue(revise.isFinishing());

        // account() always logs in with PASSWORD, so the changed password is checked through
        // logInFromMyTab directly.
        loggedOut();
        logInFromMyTab(phone, "abcdef");
    }

    @Test
    public void nicknameIsChangedAndTheMyTabShowsIt() throws Exception {
        String phone = newUser();
        Account_manager account = account(phone);
        assertEquals(phone, text(account, R.id.text_two));
        account.findViewById(R.id.relative_nickname).performClick();
        DataModificationActivity edit = next(account, DataModificationActivity.class);
        assertEquals("昵称", text(edit, R.id.title));
        // A new user's nickname starts as the phone number, and the edit field is pre-filled with
        // it.
        assertEquals(phone, text(edit, R.id.edit));
        type(edit, R.id.edit, "");
        assertEquals("昵称不能为空", clickToast(edit, R.id.sava));
        type(edit, R.id.edit, "小王超市");
        assertEquals("修改成功", clickToast(edit, R.id.sava));
        assertTrue(edit.isFinishing());
        // When the editor closes, the account screen underneath already shows the new name.
        assertEquals("小王超市", text(account, R.id.text_two));

        account.findViewById(R.id.back_button).performClick();
        final HomeActivity home = next(account, HomeActivity.class);
        // The home screen reloads the profile, so the new nickname appears only after that request
        // answers.
        idleUntil(() -> "小王超市".equals(text(home, R.id.person_id)));
    }

    @Test
    public void avatarIsUploadedAndShownFromTheServer() throws Exception {
        // The loader is a singleton for the whole process, hence the resume in finally.
        ImageLoader loader = ImageLoader.getInstance();
        loader.pause(); // keeps the views' loading URIs in place
        try {
            Account_manager account = account(PHONE);
            account.findViewById(R.id.relative_icon).performClick();
            PhotoActivity photo = next(account, PhotoActivity.class);
            photo.findViewById(R.id.photo_choose).performClick();
            // Choosing from the gallery starts a pick for a result on external images.
            ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

            byte[] picture = "a picked picture".getBytes("UTF-8");
            Uri uri = Uri.parse("content://media/external/images/media/7");
            // The picked content URI is backed by known bytes, so the upload can be compared with
            // what the server later serves.
            shadowOf(photo.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
            final int toasts = ShadowToast.shownToastCount();
            shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
            // The upload is asynchronous, and a new toast is the sign that it has finished.
            idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("修改成功", toast());
            Account_manager shown = next(photo, Account_manager.class);
            String url = Dapplacation.datas.getUser_img();
            // The account screen asks the loader for the server URL stored in Dapplacation.datas.
            assertEquals(url, shownUri(shown));

            shown.findViewById(R.id.back_button).performClick();
            final Object before = Dapplacation.dataUserinfo;
            HomeActivity home = next(shown, HomeActivity.class);
            // Waits for the home screen to replace the profile object, not merely for some value
            // to appear.
            idleUntil(() -> Dapplacation.dataUserinfo != before);
            assertEquals(url, Dapplacation.datas.getUser_img());
            assertEquals(url, shownUri(home));
            // The \A delimiter matches only at the start of input, so next() reads the whole body,
            // which must equal the picked bytes.
            assertEquals("a picked picture", new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
        } finally {
            loader.resume();
        }
    }

    @Test
    public void payPasswordIsSetWithACodeThenChanged() throws Exception {
        String phone = newUser();
        Account_manager account = account(phone);
        account.findViewById(R.id.relative_Pay_password).performClick();
        PaypasswordActivity pay = next(account, PaypasswordActivity.class);
        pay.findViewById(R.id.setpaypassword).performClick();
        SetpaypasswordActivity set = next(pay, SetpaypasswordActivity.class);
        assertEquals(phone, text(set, R.id.accept_phone_number));
        type(set, R.id.paypassword, "12345");
        // The pay password must be exactly six characters, and five is refused even before a code
        // is sent.
        assertEquals("支付密码只能是6位", clickToast(set, R.id.button_log_in));
        String sent = code(set, R.id.text_Countdown, phone);
        type(set, R.id.code_forpaypass, "1");
        type(set, R.id.paypassword, "112233");
        // A wrong code is refused with the general failure toast, not with a message specific to
        // the code.
        assertEquals("wrong code", "设置支付密码失败", clickToast(set, R.id.button_log_in));
        type(set, R.id.code_forpaypass, sent);
        assertEquals("设置支付密码成功", clickToast(set, R.id.button_log_in));
        assertTrue(set.isFinishing());
        // The static payPassword flag is set to 1 after success.
        assertEquals(1, Dapplacation.payPassword);

        // The change form checks for empty input first, then length, then the mismatch between the
        // two new passwords, then the old password.
        assertEquals("请输入信息", clickToast(pay, R.id.button_setpaypass));
        type(pay, R.id.oldpaypass, "112233");
        type(pay, R.id.newpaypass, "12345");
        type(pay, R.id.surenewpaypass, "12345");
        assertEquals("密码的位数必须为六位", clickToast(pay, R.id.button_setpaypass));
        type(pay, R.id.newpaypass, "445566");
        assertEquals("请输入2次相同的密码", clickToast(pay, R.id.button_setpaypass));
        type(pay, R.id.surenewpaypass, "445566");
        type(pay, R.id.oldpaypass, "000000");
        assertEquals("原支付密码错误", clickToast(pay, R.id.button_setpaypass));
        type(pay, R.id.oldpaypass, "112233");
        assertEquals("修改支付密码成功", clickToast(pay, R.id.button_setpaypass));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void forgottenPayPasswordIsResetWithACode() throws Exception {
        String phone = newUser();
        Account_manager account = account(phone);
        account.findViewById(R.id.relative_Pay_password).performClick();
        PaypasswordActivity pay = next(account, PaypasswordActivity.class);
        pay.findViewById(R.id.forgetpaypassword).performClick();
        Forgetpaypassword forget = next(pay, Forgetpaypassword.class);
        assertEquals(phone, text(forget, R.id.accept_phone_number));
        // The code is required first, then the new pay password, and only after both does a wrong
        // code fail.
        assertEquals("请输入验证码", clickToast(forget, R.id.button_log_in));
        String sent = code(forget, R.id.text_Countdown, phone);
        type(forget, R.id.code_forgetpaypass, "1");
        assertEquals("请输入支付密码", clickToast(forget, R.id.button_log_in));
        type(forget, R.id.setnew_paypass, "778899");
        assertEquals("wrong code", "修改支付密码失败", clickToast(forget, R.id.button_log_in));
        type(forget, R.id.code_forgetpaypass, sent);
        assertEquals("修改支付密码成功", clickToast(forget, R.id.button_log_in));
        assertTrue(forget.isFinishing());

        // The reset password now works as the old one on the change form that stayed open
        // underneath.
        type(pay, R.id.oldpaypass, "778899");
        type(pay, R.id.newpaypass, "998877");
        type(pay, R.id.surenewpaypass, "998877");
        assertEquals("修改支付密码成功", clickToast(pay, R.id.button_setpaypass));
    }

    @Test
    public void logOutReturnsToTheLoggedOutMyTab() throws Exception {
        // Uses PHONE, since logging out changes no server data.
        Account_manager account = account(PHONE);
        account.findViewById(R.id.Logout).performClick();
        HomeActivity home = next(account, HomeActivity.class);
        // Logout clears the static login state and sets the first-run flag in first_pref to false.
        assertFalse(Dapplacation.isload);
        assertEquals("", Dapplacation.User_name);
        assertFalse(account.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.person_login_register).getVisibility());
        home.findViewById(R.id.relative_Login).performClick();
        // After logout, the login row leads to the login screen again.
        next(home, LogInActivity.class);
    }

    @Test
    public void customerServiceAsksForThePhonePermissionThenCalls() throws Exception {
        HomeActivity home = myTab();
        home.findViewById(R.id.relative_contact_us).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Drops anything started earlier, so the next started activity read below is the call.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test supplies both the permission grant and the permission callback itself.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirm dialog places the call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click queued before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void aboutUsShowsTheAppNameAndVersion() throws Exception {
        HomeActivity home = myTab();
        home.findViewById(R.id.relative_about_us).performClick();
        AboutUsActivity about = next(home, AboutUsActivity.class);
        // The name is compared with the app_name resource rather than with fixed text.
        assertEquals(about.getString(R.string.app_name), text(about, R.id.about_us_name));
        assertEquals("版本号：1.0", text(about, R.id.about_us_version));
        about.findViewById(R.id.about_us_back).performClick();
        assertTrue(about.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in from the "My" tab; answers the "My" tab it returns to, profile loaded. */
    private static HomeActivity logInFromMyTab(String phone, String password) throws Exception {
        HomeActivity home = myTab();
        home.findViewById(R.id.relative_Login).performClick();
        LogInActivity login = next(home, LogInActivity.class);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, password);
        assertEquals("登录成功", clickToast(login, R.id.button_log_in));
        final Object before = Dapplacation.dataUserinfo;
        HomeActivity mine = next(login, HomeActivity.class);
        // Comparing references waits for a newly fetched profile, even if its content equals the
        // old one.
        idleUntil(() -> Dapplacation.dataUserinfo != before);
        settle();
        return mine;
    }

    private static Account_manager account(String phone) throws Exception {
        // Always uses PASSWORD, so it fails for accounts whose password a test has changed.
        HomeActivity mine = logInFromMyTab(phone, PASSWORD);
        mine.findViewById(R.id.relative_Login).performClick();
        return next(mine, Account_manager.class);
    }

    /** Registers a new phone (password 123456) through the register screens, then logs out. */
    private String newUser() throws Exception {
        // %04d pads the counter, so a counter of 1 becomes 0001 and the phone has eleven digits.
        String phone = String.format("1390000%04d", ++fresh);
        register(phone, "");
        // The success toast is checked after register returns, then loggedOut ends the session so
        // the caller starts logged out.
        assertEquals("注册成功", toast());
        loggedOut();
        return phone;
    }

    /** Taps the get-code button; answers the code the server sent. */
    private static String code(Activity a, int button, final String phone) throws Exception {
        a.findViewById(button).performClick();
        // The test server exposes the code it sent for a phone, and polling for it waits for the
        // asynchronous send.
        idleUntil(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    /** The URI the avatar view is loading (UIL keys it as uri_WxH). */
    private static String shownUri(Activity a) {
        // getLoadingUriForView gives the cache key of the load the view is waiting on, which the
        // paused loader keeps registered.
        String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.image_header));
        // Cutting at the last underscore keeps any underscores inside the URL, so u_a_120x120
        // becomes u_a.
        return key.substring(0, key.lastIndexOf('_'));
    }
}
