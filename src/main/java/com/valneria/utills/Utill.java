/*
 * Static helpers for checking mobile numbers, fixed-decimal formatting, and converting between the
 * server's Chinese-format date text and ten-digit second timestamps.
 */
package com.valneria.utills;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 工具
 */
public class Utill {
    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        //"[1]"代表第1位为数字1，"\\d{10}"代表后面是0～9的数字，有10位。
        String telRegex = "[1]\\d{10}";

        // Empty or null input returns false before matching. matches() requires the whole string
        // to fit, so only exactly 11 digits starting with 1 pass.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * 转字符串
     *
     * @param number
     * @return String 保留两位
     */
    public static String get_two_float(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String result = decimalFormat.format(number);//format 返回的是字符串
        return result;
    }

    /**
     * 转字符串
     *
     * @param number
     * @return String 保留1位
     */
    public static String get_one_float(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        String result = decimalFormat.format(number);//format 返回的是字符串
        return result;
    }

    /**
     * 截取服务器时间
     *
     * @param user_time
     * @return String
     */
    public static String getTime(String user_time) {
        String re_time = null;
        // Parses in the default time zone; on a parse failure the trace is printed and null is
        // returned. The epoch-millisecond value is cut to its first ten digits, giving seconds;
        // for example 1291778220000 becomes "1291778220".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }
    // 将制定的时间戳转换为时间
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));

        return re_StrTime;
    }

}
