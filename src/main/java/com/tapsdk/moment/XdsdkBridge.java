/*
 * Calls an optional account SDK entirely through reflection, looking up its classes by name at run
 * time. Each callback method finds the SDK's static method and its listener interface, wraps the
 * given XdsdkCallback in a dynamic proxy implementing that listener, and invokes the method with
 * it; the SDK's listener calls then arrive in XdsdkCallback.invoke and are passed on as
 * onResult(code, json). Reflection failures are reported as onResult(-1, message). Methods that
 * first check isSdkAvailable return without ever calling the callback when the SDK is absent.
 */
package com.tapsdk.moment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

// 避免没有引入 xdsdk SDK 的时候编译报错
public class XdsdkBridge {

    /**
     * The SDK counts as present only when both classes load and getCurrentTapToken(boolean,
     * listener) exists; any failure is printed and gives false. Each bridge method that calls this
     * repeats the lookup every time.
     */
    public static boolean isSdkAvailable() {
        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            Class<?> resultListenerClazz = Class.forName("com.xd.xdsdk.OnResultListener");
            sdkClazz.getDeclaredMethod("getCurrentTapToken", boolean.class, resultListenerClazz);
            return true;

        } catch (Exception ex) {
            System.out.println(ex);
        }

        return false;
    }

    public static void getCurrentTapToken(boolean isRefresh, XdsdkCallback callback) {
        // Returning here never invokes the callback, so a caller waiting on it gets no answer when
        // the SDK is missing.
        if (!isSdkAvailable()) {
            return;
        }

        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            Class<?> resultListenerClazz = Class.forName("com.xd.xdsdk.OnResultListener");
            Method method = sdkClazz.getDeclaredMethod("getCurrentTapToken", boolean.class, resultListenerClazz);
            // The proxy implements only the listener interface and forwards every call on it to
            // callback; a null callback makes newProxyInstance throw.
            Object proxy = Proxy.newProxyInstance(XdsdkBridge.class.getClassLoader(), new Class<?>[]{resultListenerClazz}, callback);
            // A null receiver works only for a static method; exceptions thrown inside the SDK
            // come back wrapped in InvocationTargetException, whose message may be null, so
            // onResult can receive -1 with null text.
            method.invoke(null, isRefresh, proxy);

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult(-1, ex.getLocalizedMessage());
        }
    }

    public static void getTapToken(XdsdkCallback callback) {
        if (!isSdkAvailable()) {
            return;
        }

        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            Class<?> resultListenerClazz = Class.forName("com.xd.xdsdk.OnResultListener");
            Method method = sdkClazz.getDeclaredMethod("getTapToken", resultListenerClazz);
            Object proxy = Proxy.newProxyInstance(XdsdkBridge.class.getClassLoader(), new Class<?>[]{resultListenerClazz}, callback);
            method.invoke(null, proxy);

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult(-1, ex.getLocalizedMessage());
        }
    }

    public static void getCurrentUserInfo(XdsdkCallback callback) {
        if (!isSdkAvailable()) {
            return;
        }

        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            Class<?> resultListenerClazz = Class.forName("com.xd.xdsdk.OnResultListener");
            Method method = sdkClazz.getDeclaredMethod("getCurrentUserInfo", resultListenerClazz);
            Object proxy = Proxy.newProxyInstance(XdsdkBridge.class.getClassLoader(), new Class<?>[]{resultListenerClazz}, callback);
            method.invoke(null, proxy);

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult(-1, ex.getLocalizedMessage());
        }
    }

    public static void validateTapToken(JSONObject validate, XdsdkCallback callback) {
        // Unlike the getters above, this has no isSdkAvailable check, so an absent SDK surfaces as
        // ClassNotFoundException and reaches the callback as onResult(-1, message).
        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            Class<?> resultListenerClazz = Class.forName("com.xd.xdsdk.OnResultListener");
            Method method = sdkClazz.getDeclaredMethod("validateTapToken", JSONObject.class, resultListenerClazz);
            Object proxy = Proxy.newProxyInstance(XdsdkBridge.class.getClassLoader(), new Class<?>[]{resultListenerClazz}, callback);
            method.invoke(null, validate, proxy);

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult(-1, ex.getLocalizedMessage());
        }
    }

    /**
     * 绑定 TapTap 账号
     */
    public static void bindTapAccount(JSONObject validate, XdsdkCallback callback) {
        // Like validateTapToken, this runs without isSdkAvailable, so an absent SDK is reported
        // through the callback rather than ignored.
        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            Class<?> resultListenerClazz = Class.forName("com.xd.xdsdk.OnResultListener");
            Method method = sdkClazz.getDeclaredMethod("bindTapAccount", JSONObject.class, resultListenerClazz);
            Object proxy = Proxy.newProxyInstance(XdsdkBridge.class.getClassLoader(), new Class<?>[]{resultListenerClazz}, callback);
            method.invoke(null, validate, proxy);

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult(-1, ex.getLocalizedMessage());
        }
    }

    /**
     * 打开账号绑定列表页。在绑定列表页可完成 “tap” 绑定
     */
    public static void openBindTapDialog(XdsdkCallback callback) {
        if (!isSdkAvailable()) {
            return;
        }

        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            Class<?> resultListenerClazz = Class.forName("com.xd.xdsdk.OnResultListener");
            Method method = sdkClazz.getDeclaredMethod("openBindTapDialog", resultListenerClazz);
            Object proxy = Proxy.newProxyInstance(XdsdkBridge.class.getClassLoader(), new Class<?>[]{resultListenerClazz}, callback);
            method.invoke(null, proxy);

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult(-1, ex.getLocalizedMessage());
        }
    }

    /**
     * 实名认证
     */
    public static void sendRealNameInfo(String name, String idNumber) {
        if (!isSdkAvailable()) {
            return;
        }

        try {
            Class<?> sdkClazz = Class.forName("com.xd.xdsdk.XDSDK");
            // This method takes two strings and no listener, so nothing is proxied and failures
            // are only printed.
            Method method = sdkClazz.getDeclaredMethod("sendRealNameInfo", String.class, String.class);
            method.invoke(null, name, idNumber);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any listener call with at least two arguments is read as (int code, String json). Fewer
     * arguments give onResult(-1, null). onResult runs once per listener call. Always returns null
     * to the proxy.
     */
    public abstract static class XdsdkCallback implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            boolean called = false;
            try {
                // The first two arguments are read as code and JSON text; a null or non-Integer
                // first argument, or a non-String second, throws before onResult is reached.
                if (args != null && args.length > 1) {
                    int code = (int) args[0];
                    String json = (String) args[1];
                    // The flag is set just before the call, so if onResult itself throws, the
                    // catch block does not call it a second time.
                    called = true;
                    onResult(code, json);

                } else {
                    called = true;
                    onResult(-1, null);
                }

            } catch (Exception e) {
                // This catches failed casts, which give onResult(-1, null), and exceptions thrown
                // by onResult itself, which are only printed.
                e.printStackTrace();
                if (!called) {
                    onResult(-1, null);
                }
            }

            return null;
        }

        public abstract void onResult(int code, String json);
    }
}
