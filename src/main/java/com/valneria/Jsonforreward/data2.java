/*
 * Plain holder for balance, consum, reward, integral, coupon and price values, each exposed
 * through a getter and setter with no validation; all start at zero.
 */
package com.valneria.Jsonforreward;

public class data2 {


    private double balance;

    private double consum;

    private double reward;

    private int integral;

    private double coupon;

    /**
     * price is an int while balance, consum, reward and coupon are doubles, so a fractional price
     * cannot be held here and casting a double such as 9.5 into it stores 9.
     */
    private int price;

    public double getBalance() {

        return balance;

    }

    public double getConsum() {

        return consum;

    }

    public double getReward() {

        return reward;

    }

    public int getIntegral() {

        return integral;

    }

    public void setBalance(double balance) {

        this.balance = balance;

    }

    public void setConsum(double consum) {

        this.consum = consum;

    }

    public void setReward(double reward) {

        this.reward = reward;

    }

    public void setIntegral(int integral) {

        this.integral = integral;

    }

    public double getCoupon() {
        return coupon;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
