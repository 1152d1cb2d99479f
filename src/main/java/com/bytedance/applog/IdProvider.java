/*
 * Supplies an install id and a device id, both as strings.
 */
package com.bytedance.applog;

/**
 * Provides ids.
 */
public interface IdProvider {
    String getInstallId();

    String getDeviceId();
}
