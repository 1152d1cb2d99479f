package com.zenrotor.sdkmaster.model;

/** Notice sent with a login or logout. */
public class Notice {
}
