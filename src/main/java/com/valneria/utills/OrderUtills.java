/*
 * Plain data holder for one order-tracking entry: a time, a status text, a name, a price kept as
 * text, three int image values and an image_number. The constructor fills every field at once.
 * Each field then has its own setter and getter with no checks, so null strings and any int value
 * pass through unchanged.
 */
package com.valneria.utills;

/**
 *
 * 订单跟踪实体类
 *
 */
public class OrderUtills {
    /**
     * The price field is a String, so no rounding or number parsing happens here; any formatting,
     * such as Utill.get_two_float, happens before the value is stored.
     */
    private String time;
    private String wait_state;
    private int image_one;
    private int image_two;
    private int image_three;
    private String name;
    private String price;
    private int image_number;

    /**
     * Arguments are assigned in parameter order. image_one, image_two and image_three are all
     * ints, so swapping them at a call site still compiles.
     */
    public OrderUtills(String time, String wait_state, int image_one, int image_two, int image_three, String name, String price, int image_number)
    {
        this.time = time;
        this.wait_state = wait_state;
        this.image_one = image_one;
        this.image_two = image_two;
        this.image_three = image_three;
        this.name = name;
        this.price = price;
        this.image_number = image_number;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
    public void setImage_one(int image_one)
    {
        this.image_one = image_one;
    }
    public void setWait_state(String wait_state)
    {
        this.wait_state = wait_state;
    }

    public void setImage_three(int image_three)
    {
        this.image_three = image_three;
    }
    public void setImage_two(int image_two)
    {
        this.image_two = image_two;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public void setPrice(String price)
    {
        this.price = price;
    }
    public void setImage_number(int image_number)
    {
        this.image_number = image_number;
    }


    public String getWait_state()
    {
        return wait_state;
    }
    public int getImage_one()
    {
        return image_one;
    }
    public String getTime()
    {
        return time;
    }
    public int getImage_three()
    {
        return image_three;
    }
    public int getImage_two()
    {
        return image_two;
    }
    public String getPrice()
    {
        return price;
    }
    public String getName()
    {
        return name;
    }
    public int getImage_number()
    {
        return image_number;
    }
}
