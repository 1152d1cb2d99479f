// Stand-in for the MSA OAID SDK: the device's OAID is the device's ANDROID_ID, or a random id of
// this process when the device has none. It answers through the listener (code 1008614).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String PROCESS_ID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = TextUtils.isEmpty(androidId) ? PROCESS_ID : androidId;
        // The listener runs once, before InitSdk returns and on the calling thread, whereas the
        // real SDK can answer later from a thread of its own.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 1008614;
    }
}
