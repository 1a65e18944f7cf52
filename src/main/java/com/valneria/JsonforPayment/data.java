/*
 * Gson-filled id and display name of one payment option, both kept as read-only strings.
 */
package com.valneria.JsonforPayment;

/**
 * One payment method of DataForPayment.
 */
public class data {

    private String payment_id;
    private String payment_name;

    public String getPayment_id() {
        return payment_id;
    }

    public String getPayment_name() {
        return payment_name;
    }
}
