/*
 * getDeviceIds loads OaidHelper's cache and then starts its lookup. The updater hears only a
 * result with code 0; any other code is dropped without notice.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

import com.base.oaid.OaidCallback;
import com.base.oaid.OaidHelper;

/** Fetches the device's OAID through OaidHelper and hands it to the updater. */
public class MiitHelper {
    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        OaidHelper helper = OaidHelper.getInstance(context);
        // The cache is loaded before init, though the tests show init also reports code 0 for a
        // helper whose cache was never loaded.
        helper.loadCache();
        helper.init(context, new OaidCallback() {
            @Override
            public void onResult(int code, String msg, String oaid, long duration) {
                // A null updater is allowed and simply drops the result.
                if (code == 0 && updater != null) {
                    updater.OnIdsAvalid(oaid);
                }
            }
        });
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
