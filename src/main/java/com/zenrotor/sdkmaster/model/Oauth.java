package com.zenrotor.sdkmaster.model;

/** Third-party login data. */
public class Oauth {
}
