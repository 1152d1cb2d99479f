/*
 * Read-only view of an order as the server reports it. It carries both the SDK's orderId and the
 * game's cp_order_id, the two status codes as text, the amount actually paid, and the account and
 * role the order belongs to. There are only getters and no constructor, so a field-level parser
 * such as Gson fills it.
 */
package com.zenrotor.sdkmaster.model;

/** Order state as the server reports it; status "2" means paid, cpStatus "2" delivered. */
public class QueryOrder {
    private String orderId;
    private String cp_order_id;
    private String status;
    private String cpStatus;
    private float realAmount;
    private String productId;
    private String productName;
    private String payway;
    private String mem_id;
    private String mg_mem_id;
    private String role_id;
    private String role_name;

    public String getOrderId() {
        return orderId;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getCpStatus() {
        return cpStatus;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayway() {
        return payway;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getMg_mem_id() {
        return mg_mem_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    @Override
    public String toString() {
        // Prints only the ids, both statuses and the amount, so product, payway, account and role
        // fields stay out of logs built from it.
        return "QueryOrder{orderId=" + orderId + ", cp_order_id=" + cp_order_id + ", status=" + status
                + ", cpStatus=" + cpStatus + ", realAmount=" + realAmount + "}";
    }
}
