/*
 * Gson-filled login name, nickname and registration time of one invited shop, all kept as the raw
 * strings the server sends.
 */
package com.valneria.JsonforRecommend;

/**
 * One recommended (invited) shop of DataforRecommend.
 */
public class data {

    private String user_name;
    private String user_nickname;
    private String user_reg_time;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_reg_time() {
        return user_reg_time;
    }
}
