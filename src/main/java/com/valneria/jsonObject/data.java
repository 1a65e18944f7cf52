/*
 * Holds one user account record as plain fields, each with a getter and setter, and does no work
 * beyond storing and returning values. The balance is a double, while every other field is a
 * String, including points, rank, times and the validation status. Any parsing or formatting of
 * those values therefore happens outside this class. The pay points field is reached through two
 * setters and two getters, so whichever setter ran last decides what both getters return.
 */
package com.valneria.jsonObject;

public class data {
    private double balance;// 账户余额
    private String user_id;// 用户ID
    private String user_name;// 登录帐号名
    private String user_nickname;// 昵称
    private String user_img;// 头像
    private String user_password;// 登陆密码
    private String user_shop;// 用户类型
    private String user_pay_points;// 用户积分
    private String user_rank;// 用户等级
    private String user_reg_time;// 注册时间
    private String user_last_login;// 上次登陆时间
    private String user_last_ip;// 上次登陆IP地址
    private String user_is_validated;// 是否通过实名认证
    /**
     * No conversion or check is done on it: the setter stores the String exactly as given and the
     * getter returns it unchanged.
     */
    private String fk_user_address_id;

    /**
     * Returns 0.0 until setBalance is called, because a double field defaults to zero rather than
     * null.
     */
    public double getBalance() {
        return balance;
    }

    /**
     * Reads the same field as getUser_pay_point further down, so the two getters always return the
     * same value.
     */
    public String getUser_pay_points() {
        return user_pay_points;
    }

    public void setUser_pay_points(String user_pay_points) {
        this.user_pay_points = user_pay_points;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public void setUser_shop(String user_shop) {
        this.user_shop = user_shop;
    }

    /**
     * Writes the same field as setUser_pay_points. For example, setUser_pay_points("10") followed
     * by setUser_paypoint("20") leaves both getters returning "20".
     */
    public void setUser_paypoint(String user_pay_points) {
        this.user_pay_points = user_pay_points;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public void setUser_reg_time(String user_reg_time) {
        this.user_reg_time = user_reg_time;
    }

    public void setUser_last_login(String user_last_login) {
        this.user_last_login = user_last_login;
    }

    public void setUser_last_ip(String user_last_ip) {
        this.user_last_ip = user_last_ip;
    }

    public void setUser_is_validated(String user_is_validated) {
        this.user_is_validated = user_is_validated;
    }

    public void setFk_user_address_id(String fk_user_address_id) {
        this.fk_user_address_id = fk_user_address_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_password() {
        return user_password;
    }

    public String getUser_shop() {
        return user_shop;
    }

    /**
     * Alias of getUser_pay_points over the same user_pay_points field.
     */
    public String getUser_pay_point() {
        return user_pay_points;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public String getUser_reg_time() {
        return user_reg_time;
    }

    public String getUser_last_login() {
        return user_last_login;
    }

    public String getUser_last_ip() {
        return user_last_ip;
    }

    public String getUser_is_validated() {
        return user_is_validated;
    }

    public String getFk_user_address_id() {
        return fk_user_address_id;
    }
}
