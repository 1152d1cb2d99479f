// Stand-in for the outside common SDK's permission requester (com.tds.common.permission.TdsPermission): no
// system prompt; request() answers from what the app has been granted.
package com.tds.common.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class TdsPermission {

    private final Context context;
    private String[] permissions = new String[0];
    private PermissionConfig config;

    private TdsPermission(Context context) {
        this.context = context;
    }

    public static TdsPermission with(Activity activity) {
        return new TdsPermission(activity);
    }

    public static TdsPermission with(Fragment fragment) {
        return new TdsPermission(fragment.getActivity());
    }

    public TdsPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** The texts of the prompt that would send the user to the settings. */
    public TdsPermission forwardSetting(PermissionConfig config) {
        this.config = config;
        return this;
    }

    public void request(RequestPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            boolean has = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            (has ? granted : denied).add(permission);
        }
        callback.onResult(denied.isEmpty(), granted, denied);
    }
}
