/*
 * Holds a promotion name and price. The price is a boxed Double, so unlike a double it can be
 * null, and callers must check before unboxing.
 */
package com.valneria.jsonObject;

import java.io.Serializable;

/**
 * One promotion discount of OrderPrivilege. Serializable because OrderPrivilege is.
 */
public class HdNamePrice implements Serializable {

    private String activity_name;
    private Double activity_price;

    public String getActivity_name() {
        return activity_name;
    }

    public Double getActivity_price() {
        return activity_price;
    }
}
