/*
 * Robolectric tests for the address list reached from the My tab, the add and edit form, deleting
 * an address and choosing the default, and the address chooser used when ordering. Server calls
 * are awaited by counting log lines under the tags the activities write, and by polling list
 * adapters. The list activity keeps its list view and adapter in static fields, which row() reads.
 * The region picker keeps its selection in static fields, which each test clears first.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.JSONforaddress.data;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import wheel.activity.WheelBaseActivity;
import wheel.activity.wheelActivity;

/** F. Addresses (J53-J57) and choosing one for an order (J27), from the "My" tab. */
public class AddressTest extends AppTestBase {

    /** Stands in for the host's contacts: contact 7 "赵六" with two numbers, the mobile last. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String where, String[] args, String order) {
            // Phone lookups return rows only for the exact selection built for contact 7, with the
            // landline first and the mobile last.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER});
                if ((Phone.CONTACT_ID + " = 7").equals(where)) {
                    c.addRow(new Object[]{"0755-1234567"});
                    c.addRow(new Object[]{"13712345678"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME});
            // Any other query is a contact lookup, and it echoes the requested id with one fixed
            // name.
            c.addRow(new Object[]{uri.getLastPathSegment(), "赵六"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Before
    public void noRegionPicked() {
        // The picker's selection is static and would otherwise leak from one test into the next.
        WheelBaseActivity.mCurrentProviceName = null;
        WheelBaseActivity.mCurrentCityName = null;
        WheelBaseActivity.mCurrentDistrictName = null;
    }

    /** A new user: signs up through the register and code screens, then opens the "My" tab. */
    private static HomeActivity newUser(String phone) throws Exception {
        // register gets the phone and an empty second argument, and the My tab then waits for the
        // new user's profile.
        return myTab(register(phone, ""));
    }

    private static HomeActivity myTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.linear_home_4).performClick();
        // The My tab is ready when a user id is set and the profile reply reports errcode 0.
        idleUntil(() -> !Dapplacation.User_id.isEmpty() && Dapplacation.dataUserinfo.getErrcode() == 0);
        return home;
    }

    private static int logs(String tag) {
        // Log counts serve as completion signals, because each answered address request logs once
        // under its tag.
        return ShadowLog.getLogsForTag(tag).size();
    }

    /** The address list from the "My" tab, once both of its loads (create, resume) have answered. */
    private static AddressManagerActivity list(HomeActivity home) throws Exception {
        int before = logs("用户地址信息返回码");
        home.findViewById(R.id.relative_consignee_message).performClick();
        AddressManagerActivity list = next(home, AddressManagerActivity.class);
        // The list loads twice, on create and on resume, and each load logs once. The wait is
        // therefore for two new lines, since waiting for one could let the second reply arrive
        // during the assertions.
        idleUntil(() -> logs("用户地址信息返回码") >= before + 2);
        return list;
    }

    /** Back on the list from the form: it loads again on restart and on resume. */
    private static void backTo(AddressManagerActivity list) throws Exception {
        int before = logs("用户地址信息返回码");
        // Returning from the form restarts and then resumes the list, and each step loads it
        // again.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        idleUntil(() -> logs("用户地址信息返回码") >= before + 2);
    }

    private static View row(int i) {
        ListView lv = AddressManagerActivity.listView;
        // A null convertView makes the adapter inflate a fresh row for the current data.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Picks the region with the picker's first entries (广东省深圳市南山区) and 确定. */
    private static void pickRegion(AddnewaddressActivity form) {
        form.findViewById(R.id.addaddress_area).performClick();
        wheelActivity wheel = next(form, wheelActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) wheel.findViewById(android.R.id.content)).getChildAt(0);
        // The confirm button is taken as the last child of the picker's layout root, and the
        // picker's initial entries are kept as they are.
        root.getChildAt(root.getChildCount() - 1).performClick();
    }

    private static void fill(AddnewaddressActivity form, String name, String phone, String detail, String shop) {
        type(form, R.id.addaddressperson, name);
        type(form, R.id.addaddressnumber, phone);
        pickRegion(form);
        type(form, R.id.addaddress_address, detail);
        type(form, R.id.addressnicheng, shop);
    }

    private static void save(AddnewaddressActivity form) throws Exception {
        form.findViewById(R.id.saveaddress).performClick();
        // Finishing marks the end of the save, and waiting on it keeps the next step from racing
        // the request.
        idleUntil(form::isFinishing);
    }

    /** Adds an address through the list's 新增 button. */
    private static void add(AddressManagerActivity list, String name, String phone, String shop) throws Exception {
        list.findViewById(R.id.add_new_address).performClick();
        AddnewaddressActivity form = next(list, AddnewaddressActivity.class);
        // Every add uses the same street detail, so the rows differ only by name, phone and shop.
        fill(form, name, phone, "科技园路1号", shop);
        save(form);
    }

    @Test
    public void j53ListFromTheMyTabIsLoginGatedAndShowsTheDefaultFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linear_home_4).performClick();
        // An always-true condition waits for nothing beyond the idling that idleUntil itself does.
        idleUntil(() -> true);
        home.findViewById(R.id.relative_consignee_message).performClick();
        // While logged out, the address row sends to the login screen instead of the list.
        assertEquals(LogInActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        logIn();
        home = myTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        list(home);
        // The logged-in fixture account holds two addresses.
        assertEquals(2, AddressManagerActivity.listView.getAdapter().getCount());
        View first = row(0);
        assertEquals("张三", text(first, R.id.name));
        assertEquals("张记便利店", text(first, R.id.address_nicheng));
        assertEquals("13800000000", text(first, R.id.telephone));
        assertEquals("广东省深圳市南山区科技园路1号", text(first, R.id.address));
        // The server's default address comes first with its checkbox ticked, and the other address
        // stays unticked.
        assertTrue(((CheckBox) first.findViewById(R.id.check_box)).isChecked());
        assertEquals("李四", text(row(1), R.id.name));
        assertFalse(((CheckBox) row(1).findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void j54AddWithAPickedContactAndThePickedRegion() throws Exception {
        // Registers the fake provider under the contacts authority so that the picked contact
        // resolves.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        HomeActivity home = newUser("13700000054");
        AddressManagerActivity list = list(home);
        assertEquals(0, AddressManagerActivity.listView.getAdapter().getCount());
        list.findViewById(R.id.add_new_address).performClick();
        AddnewaddressActivity form = next(list, AddnewaddressActivity.class);

        form.findViewById(R.id.addaddresscontact).performClick();
        // 111 is the form's request code for the contacts permission; the test then supplies the
        // grant and the callback by hand.
        assertEquals(111, shadowOf(form).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        form.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Contacts.CONTENT_URI, pick.getData());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
        assertEquals("赵六", ((TextView) form.findViewById(R.id.addaddressperson)).getText().toString());
        // Of the contact's two numbers, the form keeps the mobile one.
        assertEquals("13712345678", ((TextView) form.findViewById(R.id.addaddressnumber)).getText().toString());

        pickRegion(form);
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.addaddress_area)).getText().toString());
        type(form, R.id.addaddress_address, "科技园路2号");
        type(form, R.id.addressnicheng, "赵记商行");
        save(form);
        assertEquals("添加地址信息成功", toast());
        // When opened from the list, the form does not set result 2.
        assertNotEquals(2, shadowOf(form).getResultCode());

        backTo(list);
        View r = row(0);
        assertEquals("赵六", text(r, R.id.name));
        assertEquals("赵记商行", text(r, R.id.address_nicheng));
        assertEquals("13712345678", text(r, R.id.telephone));
        assertEquals("广东省深圳市南山区科技园路2号", text(r, R.id.address));

        // Checkout's way in: flag 2 returns result 2.
        AddnewaddressActivity fromCheckout = Robolectric.buildActivity(AddnewaddressActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        fill(fromCheckout, "钱七", "13712345679", "天河路1号", "钱记");
        save(fromCheckout);
        assertEquals(2, shadowOf(fromCheckout).getResultCode());
    }

    @Test
    public void j54EachEmptyFieldAndABadPhoneIsRefusedInOrder() throws Exception {
        logIn();
        AddressManagerActivity list = list(myTab(Robolectric.buildActivity(HomeActivity.class).setup().get()));
        list.findViewById(R.id.add_new_address).performClick();
        AddnewaddressActivity form = next(list, AddnewaddressActivity.class);
        View save = form.findViewById(R.id.saveaddress);
        // Each row holds the expected toast and the value typed before the click. fields holds the
        // matching view id, where 0 means type nothing, and step 3 picks the region instead. The
        // ten-digit phone typed at step 2 is not refused until step 5, so the phone format is
        // checked only after every field is filled.
        String[][] steps = {
                {"请填写收货人姓名", null},
                {"请填写电话号码", "王五"},
                {"请选择区域", "1381234567"},
                {"请填写详细地址", null},
                {"请填写店铺名", "科技园路3号"},
                {"请输入正确的手机号码", "王记"},
        };
        int[] fields = {0, R.id.addaddressperson, R.id.addaddressnumber, 0, R.id.addaddress_address, R.id.addressnicheng};
        for (int i = 0; i < steps.length; i++) {
            if (i == 3) {
                pickRegion(form);
            } else if (fields[i] != 0) {
                type(form, fields[i], steps[i][1]);
            }
            save.performClick();
            assertEquals(steps[i][0], toast());
            // A refused save leaves the button clickable and the form open for the next attempt.
            assertTrue(save.isClickable());
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void j55EditFromTheListAndFromTheOrderChooser() throws Exception {
        HomeActivity home = newUser("13700000055");
        AddressManagerActivity list = list(home);
        add(list, "孙八", "13712345600", "孙记");
        backTo(list);
        noRegionPicked(); // as in a later session: the edit form seeds the region itself
        row(0).findViewById(R.id.edit).performClick();
        AddnewaddressActivity form = next(list, AddnewaddressActivity.class);
        assertEquals("孙八", ((TextView) form.findViewById(R.id.addaddressperson)).getText().toString());
        // The region is rebuilt from the saved address, not from the cleared picker fields.
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.addaddress_area)).getText().toString());
        assertEquals("孙记", ((TextView) form.findViewById(R.id.addressnicheng)).getText().toString());
        type(form, R.id.addaddress_address, "深南大道8号");
        type(form, R.id.addaddressnumber, "13712345601");
        save(form);
        backTo(list);
        // Still one row, because saving an edit replaces the address instead of adding one.
        assertEquals(1, AddressManagerActivity.listView.getAdapter().getCount());
        assertEquals("13712345601", text(row(0), R.id.telephone));
        assertEquals("广东省深圳市南山区深南大道8号", text(row(0), R.id.address));

        OrderAddressChooseActivity chooser = Robolectric.buildActivity(OrderAddressChooseActivity.class).setup().get();
        ListView lv = (ListView) chooser.findViewById(R.id.listview_delivery_address);
        // The chooser loads on its own when created, and polling the adapter waits for that reply.
        idleUntil(() -> lv.getAdapter().getCount() == 1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.editor_delivery_address).performClick();
        AddnewaddressActivity again = next(chooser, AddnewaddressActivity.class);
        // The chooser's edit button opens the form filled with the current street detail.
        assertEquals("深南大道8号", ((TextView) again.findViewById(R.id.addaddress_address)).getText().toString());
        type(again, R.id.addressnicheng, "孙记二店");
        save(again);
        // The chooser reloads on resume, which is how it picks up the edit.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chooser);
        // The reloaded row shows the new shop name in the people_name view.
        idleUntil(() -> "孙记二店".equals(text(lv.getAdapter().getView(0, null, lv), R.id.people_name_delivery_address)));
    }

    @Test
    public void j56DeleteAndJ57SetTheDefaultWhichMovesToTheTop() throws Exception {
        HomeActivity home = newUser("13700000056");
        AddressManagerActivity list = list(home);
        add(list, "甲", "13712345611", "甲店");
        add(list, "乙", "13712345612", "乙店");
        add(list, "丙", "13712345613", "丙店");
        // Reopening the list loads what the server now holds; with no default set, the first-added
        // address is on top.
        list(home);
        assertEquals("甲", text(row(0), R.id.name));

        int before = logs("ss");
        row(2).findViewById(R.id.check_box).performClick();
        // The tapped row moves to the top of the adapter at once, before the server replies.
        assertEquals("丙", ((data) AddressManagerActivity.adapter.getItem(0)).getAddress_user_shop());
        // The ss tag marks the answered request that set the default.
        idleUntil(() -> logs("ss") > before);
        list(home);
        assertEquals("丙", text(row(0), R.id.name));
        OrderAddressChooseActivity chooser = Robolectric.buildActivity(OrderAddressChooseActivity.class).setup().get();
        ListView lv = (ListView) chooser.findViewById(R.id.listview_delivery_address);
        idleUntil(() -> lv.getAdapter().getCount() == 3);
        // The order chooser also shows the new default first.
        assertEquals("丙", text(lv.getAdapter().getView(0, null, lv), R.id.shop_name_delivery_address));

        int deleted = logs("删除地址返回码");
        // Row 1 is now the first-added address, just below the new default.
        row(1).findViewById(R.id.delete).performClick();
        idleUntil(() -> logs("删除地址返回码") > deleted);
        // The adapter shrinks once the reply arrives, and the reload below confirms that the
        // server agrees.
        assertEquals(2, AddressManagerActivity.listView.getAdapter().getCount());
        list(home);
        assertEquals(2, AddressManagerActivity.listView.getAdapter().getCount());
        // The default stays first after the delete.
        assertEquals("丙", text(row(0), R.id.name));
        assertEquals("乙", text(row(1), R.id.name));
    }

    @Test
    public void j27ChooseReturns222WithTheAddressAndAnEmptyListSendsToAdd() throws Exception {
        newUser("13700000027");
        OrderAddressChooseActivity chooser = Robolectric.buildActivity(OrderAddressChooseActivity.class).setup().get();
        // With no addresses, the chooser starts the add form by itself.
        idleUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        AddnewaddressActivity form = next(chooser, AddnewaddressActivity.class);
        fill(form, "周九", "13712345627", "科技园路9号", "周记");
        save(form);

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chooser); // back underneath
        ListView lv = (ListView) chooser.findViewById(R.id.listview_delivery_address);
        idleUntil(() -> lv.getAdapter().getCount() == 1);
        View r = lv.getAdapter().getView(0, null, lv);
        assertEquals("周九", text(r, R.id.shop_name_delivery_address));
        assertEquals("周记", text(r, R.id.people_name_delivery_address));
        // Tapping a row finishes the chooser with result 222 and the address in the Data extra.
        lv.performItemClick(r, 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(222, shadowOf(chooser).getResultCode());
        // The extra holds the address data object as a Serializable.
        data chosen = (data) shadowOf(chooser).getResultIntent().getExtras().getSerializable("Data");
        assertEquals("科技园路9号", chosen.getAddress());
    }

    /** J27 once the only address is deleted: the list empties, and back from the add form stays here. */
    @Test
    public void j27ChooserWhoseAddressWentShowsNoRowAndSendsToAddOnce() throws Exception {
        // This is the only address, so deleting it empties both lists.
        AddressManagerActivity list = list(newUser("13700000028"));
        add(list, "吴十", "13712345628", "吴记");
        backTo(list);
        OrderAddressChooseActivity chooser = Robolectric.buildActivity(OrderAddressChooseActivity.class).setup().get();
        ListView lv = (ListView) chooser.findViewById(R.id.listview_delivery_address);
        idleUntil(() -> lv.getCount() == 1);

        int deleted = logs("删除地址返回码");
        row(0).findViewById(R.id.delete).performClick();
        idleUntil(() -> logs("删除地址返回码") > deleted);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chooser);
        // After the delete, resuming the chooser reloads an empty list and starts the add form.
        idleUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        // The chooser shows no rows while it sends to the add form.
        assertEquals(0, lv.getCount());
        // Backs out of the add form without saving.
        next(chooser, AddnewaddressActivity.class).onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chooser);
        settle();
        // The second resume starts nothing, so the chooser opens the add form only once.
        assertNull(shadowOf(chooser).peekNextStartedActivity());
    }
}
