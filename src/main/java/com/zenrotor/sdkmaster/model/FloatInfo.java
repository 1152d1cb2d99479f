package com.zenrotor.sdkmaster.model;

/** Float entry settings sent with a login. */
public class FloatInfo {
}
