/*
 * Read-only holder of an order id and pay token; nothing in its code sets the fields, so a
 * field-level parser such as Gson fills them.
 */
package com.zenrotor.sdkmaster.model;

/** A placed order: its id and the token of its pay page. */
public class OrderInfo {
    private String order_id;
    private String pay_token;

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }
}
