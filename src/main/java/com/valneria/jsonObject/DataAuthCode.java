/*
 * Holds a parsed auth-code response with an int errcode and the strings massage, status_sn and
 * tot_num. JsonUtils.getAuthCode fills it by matching field names to JSON keys.
 */
package com.valneria.jsonObject;

public class DataAuthCode {
    private int errcode;
    /**
     * Gson matches the key "massage" exactly, so renaming this field would leave it unfilled.
     */
    private String massage;

    private String status_sn;
    private String tot_num;



    public String getStatus_sn() {
        return status_sn;
    }

    public void setStatus_sn(String status_sn) {
        this.status_sn = status_sn;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getTot_num() {
        return tot_num;
    }

    public void setTot_num(String tot_num) {
        this.tot_num = tot_num;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }
}
