/*
 * Plain holder for one entry's amount, reward, time string, two integer status codes and a double
 * named data, each exposed through a getter and setter with no validation.
 */
package com.valneria.Jsonforreward;

public class data {


    private double amount;

    private double reward;

    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String ortime;

    private int status;

    private int status2;

    /**
     * Shares its name with the class; in expressions inside this class, data means this double
     * field, not the type.
     */
    private double data;

    public double getAmount() {

        return amount;

    }

    public double getReward() {

        return reward;

    }

    public String getOrtime() {

        return ortime;

    }

    public int getStatus() {

        return status;

    }

    public int getStatus2() {

        return status2;

    }

    public void setAmount(double amount) {

        this.amount = amount;

    }

    public void setReward(double reward) {

        this.reward = reward;

    }

    public void setOrtime(String ortime) {

        this.ortime = ortime;

    }

    public void setStatus(int status) {

        this.status = status;

    }

    public void setStatus2(int status2) {

        this.status2 = status2;

    }

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }
}
