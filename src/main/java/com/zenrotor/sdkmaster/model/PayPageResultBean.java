/*
 * Serializable so MasterActivity can read it back as the "data" intent extra. Its order id and pay
 * token go back to the server when the user pays, and its price is shown on the pay screen and
 * reported with every pay error or cancel.
 */
package com.zenrotor.sdkmaster.model;

import java.io.Serializable;

/** Pay page data of an order; cp_id is the coupon the server offers, 0 for none. */
public class PayPageResultBean implements Serializable {
    private String order_id;
    private String pay_token;
    private String product_name;
    private float product_price;
    private int cp_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getProduct_name() {
        return product_name;
    }

    public float getProduct_price() {
        return product_price;
    }

    public int getCp_id() {
        return cp_id;
    }
}
