/*
 * Builds an AppLogApi for an app id through InstanceFactory.create, returning null instead when
 * Utils.isEmpty reports the aid empty.
 */
package com.bytedance.applog;

import androidx.annotation.Nullable;

import tracker.core.impl.InstanceFactory;
import tracker.core.impl.Utils;

public final class AppLogFactory {
    @Nullable
    public static AppLogApi createInstance(String aid) {
        if (Utils.isEmpty(aid)) {
            return null;
        }
        return InstanceFactory.create(aid);
    }
}
