/*
 * Public fields set by the constructor: a message and a float amount.
 */
package com.zenrotor.gamesdk.model;

/** Payment success handed to the game. */
public class PaymentCallbackInfo {
    public String msg;
    public float amount;

    public PaymentCallbackInfo(String msg, float amount) {
        this.msg = msg;
        this.amount = amount;
    }
}
