/*
 * Read-only from code: order_id has a getter and no setter.
 */
package com.zenrotor.sdkmaster.model;

/** Answer to a payment request: the order. */
public class FinalPayPageResultBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
