/*
 * A generic public-field envelope: an integer code, message text and a typed data payload.
 */
package com.zenrotor.sdkmaster.https;

/** Envelope of every server answer; code 200 (or 0) means success. */
public class Result<T> {
    public int code;
    public String msg;
    public T data;
}
