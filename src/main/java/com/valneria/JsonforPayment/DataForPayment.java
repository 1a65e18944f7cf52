/*
 * Plain holder for an integer error code, a double balance and a list of data entries, each read
 * and written through a getter and setter with no validation.
 */
package com.valneria.JsonforPayment;

import java.util.List;

public class DataForPayment {


    private int errcode;

    private double balance;

    private List<data> data;

    public int getErrcode() {

        return errcode;

    }

    public double getBalance() {

        return balance;

    }

    public List<data> getData() {

        return data;

    }

    public void setErrcode(int errcode) {

        this.errcode = errcode;

    }

    public void setBalance(double balance) {

        this.balance = balance;

    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getData.
     */
    public void setData(List<data> data) {

        this.data = data;

    }

}
