/*
 * Stand-in for the app's PHP backend, used by the tests and by the README's start.
 * This file: SMS codes, registration, login and the user record, login and pay passwords,
 * addresses and the avatar upload (Reg, User, Payment passwords, Address, Hnihao).
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Part;
import backend.BackendServer.Req;
import backend.Store.Address;
import backend.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class AccountApi {

    static void register(Map<String, Api> r) {
        r.put("Reg/sendSms", AccountApi::sendSms);
        r.put("User/register", AccountApi::register);
        r.put("User/login", AccountApi::login);
        r.put("User/userInfo", AccountApi::userInfo);
        r.put("User/reviseNickname", (s, q) -> revise(s, q, "user_nickname"));
        r.put("User/reviseShop", (s, q) -> revise(s, q, "user_shop"));
        r.put("User/forgetPassword", AccountApi::forgetPassword);
        r.put("User/revisePassword", AccountApi::revisePassword);
        r.put("Payment/setPayPasswordAndroid", AccountApi::setPayPassword);
        r.put("Payment/revisePayPassword", AccountApi::revisePayPassword);
        r.put("Payment/forgetPayPassword", AccountApi::forgetPayPassword);
        r.put("Address/viewAddressAndroid", AccountApi::viewAddresses);
        r.put("Address/addAddressAndroid", AccountApi::addAddress);
        r.put("Address/updateAddressAndroid", AccountApi::updateAddress);
        r.put("Address/delAddress", AccountApi::delAddress);
        r.put("Address/defaultAddress", AccountApi::defaultAddress);
        r.put("Hnihao/reviseHead2", AccountApi::reviseHead);
    }

    private static Map<String, Object> code(int errcode) {
        return obj("errcode", errcode);
    }

    private static boolean payPasswordOk(String p) {
        return p.matches("\\d{6}");
    }

    /** A 6-digit code for the phone, kept sms_minutes; the console stands in for the SMS gateway. */
    static Map<String, Object> sendSms(Store s, Req q) {
        String phone = q.s("user_name");
        if (!phone.matches("1\\d{10}")) return obj("errcode", 100, "massage", "手机号码不正确");
        Store.Sms sms = new Store.Sms();
        sms.code = String.format("%06d", s.rnd.nextInt(1000000));
        sms.until = System.currentTimeMillis() + s.cfg.sms_minutes * 60_000L;
        s.sms.put(phone, sms);
        System.out.println("[sms] " + phone + " code " + sms.code);
        return obj("errcode", 0, "massage", "验证码已发送");
    }

    /** Checks the code sent to the phone; a good code is used up. */
    private static boolean takeCode(Store s, String phone, String code) {
        Store.Sms sms = s.sms.get(phone);
        if (sms == null || !sms.code.equals(code) || System.currentTimeMillis() > sms.until) return false;
        s.sms.remove(phone);
        return true;
    }

    private static boolean codeOk(Store s, String phone, String code) {
        Store.Sms sms = s.sms.get(phone);
        return sms != null && sms.code.equals(code) && System.currentTimeMillis() <= sms.until;
    }

    static Map<String, Object> register(Store s, Req q) {
        String phone = q.s("user_name"), password = q.s("user_password"), invite = q.s("from_invite_code");
        if (phone.isEmpty() || password.isEmpty()) return code(100);
        if (!phone.matches("1\\d{10}") || password.length() < 6) return code(500);
        if (s.userByPhone(phone) != null) return code(300);
        if (!codeOk(s, phone, q.s("code"))) return code(200);
        User inviter = null;
        if (!invite.isEmpty()) {
            for (User u : s.users) if (u.inviteCode.equalsIgnoreCase(invite)) inviter = u;
            if (inviter == null) return code(400);
        }
        takeCode(s, phone, q.s("code"));
        User u = s.addUser(phone, password);
        if (inviter != null) u.inviterId = inviter.id;
        return code(0);
    }

    static Map<String, Object> login(Store s, Req q) {
        String phone = q.s("user_name"), password = q.s("user_password");
        if (phone.isEmpty() || password.isEmpty()) return code(100);
        User u = s.userByPhone(phone);
        if (u == null || !u.password.equals(password)) return code(200);
        u.lastLogin = Store.now();
        u.lastIp = q.ip;
        return obj("errcode", 0, "payPassword", u.payPassword != null ? 1 : 0, "data", s.userJson(u));
    }

    /** 300 = no such user (the app then keeps 账户管理 closed). */
    static Map<String, Object> userInfo(Store s, Req q) {
        if (q.s("user_name").isEmpty()) return code(100);
        User u = s.userByPhone(q.s("user_name"));
        if (u == null) return code(300);
        return obj("errcode", 0, "payPassword", u.payPassword != null ? 1 : 0, "data", s.userJson(u));
    }

    static Map<String, Object> revise(Store s, Req q, String key) {
        String value = q.s(key);
        if (value.isEmpty()) return code(100);
        User u = s.userByPhone(q.s("user_name"));
        if (u == null) return code(200);
        if (key.equals("user_shop")) u.shop = value;
        else u.nickname = value;
        return code(0);
    }

    static Map<String, Object> forgetPassword(Store s, Req q) {
        String phone = q.s("user_name"), password = q.s("user_password");
        if (phone.isEmpty() || password.isEmpty()) return code(100);
        User u = s.userByPhone(phone);
        if (u == null) return code(300);
        if (password.length() < 6) return code(500);
        if (!takeCode(s, phone, q.s("code"))) return code(200);
        u.password = password;
        return code(0);
    }

    /** 100 = wrong old password, 200 = new password shorter than 6, 300 = no such user. */
    static Map<String, Object> revisePassword(Store s, Req q) {
        User u = s.userByPhone(q.s("user_name"));
        if (u == null) return code(300);
        if (!u.password.equals(q.s("user_old_password"))) return code(100);
        if (q.s("user_new_password").length() < 6) return code(200);
        u.password = q.s("user_new_password");
        return code(0);
    }

    static Map<String, Object> setPayPassword(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return code(100);
        if (!payPasswordOk(q.s("payPassword"))) return code(300);
        if (!takeCode(s, u.phone, q.s("code"))) return code(200);
        u.payPassword = q.s("payPassword");
        return code(0);
    }

    /** 200 = wrong old pay password (or none set yet), 300 = the new one is not 6 digits. */
    static Map<String, Object> revisePayPassword(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return code(100);
        if (u.payPassword == null || !u.payPassword.equals(q.s("old_pay_password"))) return code(200);
        if (!payPasswordOk(q.s("new_pay_password"))) return code(300);
        u.payPassword = q.s("new_pay_password");
        return code(0);
    }

    static Map<String, Object> forgetPayPassword(Store s, Req q) {
        User u = s.user(q);
        if (u == null || q.s("code").isEmpty()) return code(100);
        if (!payPasswordOk(q.s("new_pay_password"))) return code(300);
        if (!takeCode(s, u.phone, q.s("code"))) return code(200);
        u.payPassword = q.s("new_pay_password");
        return code(0);
    }

    // ------------------------------------------------------------------ addresses

    /** Every address of the user, the default first (the app draws row 0 as the default). */
    static Map<String, Object> viewAddresses(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return obj("errcode", 100, "count", 0, "page", 0, "data", new ArrayList<>());
        List<Object> data = new ArrayList<>();
        for (Address a : s.addresses(u)) data.add(s.addressJson(a, u));
        return obj("errcode", 0, "count", data.size(), "page", 1, "data", data);
    }

    private static Address parse(String json) {
        try {
            return new Gson().fromJson(json, Address.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static boolean complete(Address a) {
        return a != null && notEmpty(a.address_user_shop) && notEmpty(a.address_mobile) && notEmpty(a.address)
                && notEmpty(a.address_province);
    }

    private static boolean notEmpty(String v) {
        return v != null && !v.trim().isEmpty();
    }

    /** data = the JSON the app builds; the user's first address becomes the default. */
    static Map<String, Object> addAddress(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return code(100);
        Address a = parse(q.s("data"));
        if (!complete(a)) return code(200);
        s.addAddress(u, a);
        return code(0);
    }

    static Map<String, Object> updateAddress(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return code(100);
        Address in = parse(q.s("data"));
        if (!complete(in)) return code(200);
        int id;
        try {
            id = Integer.parseInt(new Gson().fromJson(q.s("data"), com.google.gson.JsonObject.class).get("address_id").getAsString());
        } catch (RuntimeException e) {
            return code(100);
        }
        Address a = s.address(u, id);
        if (a == null) return code(100);
        a.address_user_shop = in.address_user_shop;
        a.address_mobile = in.address_mobile;
        a.address_province = in.address_province;
        a.address_city = in.address_city;
        a.address_district = in.address_district;
        a.address = in.address;
        if (in.address_consignee != null) a.address_consignee = in.address_consignee;
        if (in.address_zipcode != null) a.address_zipcode = in.address_zipcode;
        return code(0);
    }

    /** Deleting the default promotes the next address. */
    static Map<String, Object> delAddress(Store s, Req q) {
        User u = s.user(q);
        Address a = u == null ? null : s.address(u, q.i("address_id", -1));
        if (a == null) return code(100);
        s.addresses.remove(a);
        if (u.defaultAddr == a.id) {
            List<Address> left = s.addresses(u);
            u.defaultAddr = left.isEmpty() ? 0 : left.get(0).id;
        }
        return code(0);
    }

    static Map<String, Object> defaultAddress(Store s, Req q) {
        User u = s.user(q);
        Address a = u == null ? null : s.address(u, q.i("address_id", -1));
        if (a == null) return code(100);
        u.defaultAddr = a.id;
        return code(0);
    }

    /** Multipart: user_name or user_id plus one file part, the picture; answers its URL. */
    static Map<String, Object> reviseHead(Store s, Req q) {
        User u = s.user(q);
        if (u == null) return code(100);
        if (q.files.isEmpty() || q.files.get(0).data.length == 0) return code(200);
        Part p = q.files.get(0);
        String type = String.valueOf(p.type).toLowerCase(), file = String.valueOf(p.filename).toLowerCase();
        String ext = type.contains("png") || file.endsWith(".png") ? "png" : type.contains("gif") || file.endsWith(".gif") ? "gif" : "jpg";
        String name = "upload/" + s.nextId() + "." + ext;
        s.uploads.put(name, p.data);
        u.img = s.base + "/qjh1.0/pic/" + name;
        return obj("errcode", 0, "user_img", u.img);
    }
}
