package com.zenrotor.sdkmaster.model;

/** Answer to a payment request: the order and its status ("2" paid). */
public class FinalPayPageResultBean {
    private String order_id;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }
}
