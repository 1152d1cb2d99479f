/*
 * Singleton that fetches the device OAID through MdidSdkHelper and reports outcomes to one
 * OaidCallback as a code, a message, the current oaid and the nanoseconds since init began. init
 * answers at once when an oaid is already held or the device is below Android P. Otherwise it
 * starts the SDK with this object as listener, and OnSupport delivers the result later. loadCache
 * should run before init, because it creates the SpHelper that both supplies a stored oaid and
 * lets OnSupport save a new one.
 */
package com.base.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.ref.SoftReference;

/**
 * Description:OAID获取工具
 */
public class OaidHelper implements IIdentifierListener {

    private static final int CODE_OK = 0;
    private static final int CODE_FAIL = -1;

    /**
     * Key under which the OAID is kept in the preferences file opened by SpHelper.
     */
    private static final String KEY_OAID = "oaid";
    private static final String MSG_SUCCESS = "success";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * threads that skip the lock.
     */
    private static volatile OaidHelper instance = null;
    /**
     * An empty string means no OAID yet; a non-empty value makes init answer immediately.
     */
    private String oaid = "";
    private OaidCallback callback;
    private SpHelper prefs;
    /**
     * Held softly, so contextRef.get() in loadCache may return null; the resulting failure is
     * swallowed there and prefs stays null.
     */
    private SoftReference<Context> contextRef;
    private long startTime;

    private OaidHelper(Context context) {
        this.contextRef = new SoftReference<>(context);
    }

    /**
     * Only the first call's context is kept, converted to its application context; contexts passed
     * later are ignored.
     */
    public static OaidHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // MSA SDK 回调，返回 OAID 获取结果
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        try {
            if (supplier == null) {
                // Failure reports still carry the current oaid, which may be a cached value or
                // empty.
                callback.onResult(CODE_FAIL, ERR_SUPPLIER_NULL, oaid, System.nanoTime() - startTime);
                return;
            }
            if (!isSupport) {
                callback.onResult(CODE_FAIL, ERR_DEVICE_UNSUPPORTED, oaid, System.nanoTime() - startTime);
                return;
            }

            String id = supplier.getOAID();
            if (TextUtils.isEmpty(id)) {
                callback.onResult(CODE_FAIL, ERR_OAID_NULL, oaid, System.nanoTime() - startTime);
            } else {
                // The new value replaces the field and, only if loadCache created prefs, is saved
                // for later runs.
                oaid = id;
                if (prefs != null) {
                    prefs.putString(KEY_OAID, oaid);
                }
                callback.onResult(CODE_OK, MSG_SUCCESS, oaid, System.nanoTime() - startTime);
            }
        } catch (Throwable throwable) {
            // Any Throwable from the supplier is reported as ERR_EXCEPTION instead of reaching the
            // SDK.
            callback.onResult(CODE_FAIL, ERR_EXCEPTION, oaid, System.nanoTime() - startTime);
        }
    }

    public void init(Context context, OaidCallback callback) {
        // 初始化信息
        startTime = System.nanoTime();
        this.callback = callback;
        if (!TextUtils.isEmpty(oaid)) {
            callback.onResult(CODE_OK, MSG_SUCCESS, oaid, System.nanoTime() - startTime);
            return;
        }

        // Below API level 28 the SDK is never called and the device is reported as unsupported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onResult(CODE_FAIL, ERR_DEVICE_UNSUPPORTED, oaid, System.nanoTime() - startTime);
            return;
        }
        try {
            int result = MdidSdkHelper.InitSdk(context, true, this);
            String errMsg = "";
            // MdidSdkHelper.InitSdk 返回码
            switch (result) {
                case 1008615:
                    errMsg = ERR_HELPER_CALL;
                    break;
                case 1008612:
                    errMsg = ERR_DEVICE_UNSUPPORTED;
                    break;
                case 1008613:
                    errMsg = ERR_LOAD_CONFIG;
                    break;
                case 1008611:
                    errMsg = ERR_MANUFACTURER_UNSUPPORTED;
                    break;
                // This code leaves errMsg empty, so init reports nothing and the result is left to
                // OnSupport.
                case 1008614:
                    // 不作为错误处理
                    break;
                case 1008610:
                    errMsg = ERR_INIT_BEGIN;
                    break;
                // Any return code not listed above is reported as ERR_UNKNOWN.
                default:
                    errMsg = ERR_UNKNOWN;
                    break;
            }
            if (!TextUtils.isEmpty(errMsg) && callback != null) {
                callback.onResult(CODE_FAIL, errMsg, oaid, System.nanoTime() - startTime);
            }
        } catch (Throwable throwable) {
            callback.onResult(CODE_FAIL, ERR_EXCEPTION, oaid, System.nanoTime() - startTime);
        }
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Must run before init for a cached oaid to be reused.
     */
    public void loadCache() {
        try {
            prefs = new SpHelper(contextRef.get());
            oaid = prefs.getString(KEY_OAID, "");
        } catch (Throwable ignored) {
        }
    }

    // 初始化-错误码
    private static final String ERR_INIT_BEGIN = "init_error_begin";
    private static final String ERR_DEVICE_UNSUPPORTED = "init_error_device_nosupport";
    private static final String ERR_LOAD_CONFIG = "init_error_load_configfile";
    private static final String ERR_MANUFACTURER_UNSUPPORTED = "init_error_manufacturer_nosupport";
    private static final String ERR_HELPER_CALL = "init_helper_call_error";
    private static final String ERR_UNKNOWN = "unknown_error";
    private static final String ERR_EXCEPTION = "code_exception";
    private static final String ERR_SUPPLIER_NULL = "supplier_is_null";
    private static final String ERR_OAID_NULL = "oaid_is_null";
}
