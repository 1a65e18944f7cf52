/*
 * Holds the error code, balance and points of a points-exchange reply, read-only because the class
 * has no setters.
 */
package com.valneria.utills;

/**
 * Points-exchange reply. The JSON key is errcode; the getter keeps the spelling its caller uses.
 */
public class FeedBack {

    private int errcode;
    private double balance;
    private int integral;

    public int getErrocde() {
        return errcode;
    }

    public double getBalance() {
        return balance;
    }

    public int getIntegral() {
        return integral;
    }
}
