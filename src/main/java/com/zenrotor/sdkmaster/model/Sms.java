package com.zenrotor.sdkmaster.model;

/** Phone and code of an SMS login. */
public class Sms {
}
