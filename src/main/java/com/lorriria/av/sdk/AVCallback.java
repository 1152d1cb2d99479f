/*
 * Single-method callback that reports the outcome of an operation as an integer code plus a text
 * description.
 */
package com.lorriria.av.sdk;

public interface AVCallback
{
    public void onResult(int errorCode, String errorDesc);
}
