/*
 * Public fields set by the constructor: an integer code, a message and the float amount of the
 * failed payment.
 */
package com.zenrotor.gamesdk.model;

/** Payment failure handed to the game. */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float amount;

    public PaymentErrorMsg(int code, String msg, float amount) {
        this.code = code;
        this.msg = msg;
        this.amount = amount;
    }
}
