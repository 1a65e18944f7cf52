/*
 * Declares no fields or methods, so instances carry only what Object provides.
 */
package com.valneria.JsonforOrder;

public class order_info {
}
