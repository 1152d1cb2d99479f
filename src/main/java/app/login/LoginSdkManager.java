/*
 * Runs three login calls against SdkCore: preLogin, openAuthPage and requestToken. Each call
 * builds a ResponseListener that reads resultCode from the JSON response and reports to one of the
 * j callback's methods. It then creates an SdkRequest from SdkCore with that listener, tags it
 * with SDKRequestCode and hands a task to TaskRunner. openAuthPage also copies the b_2 settings
 * into the AuthPageParams kept in pageConfig. It builds the AuthPageView and stores that page and
 * a loginListener on the shared SdkCore before its task is handed off. One instance is shared
 * through getInstance.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.rich.oauth.a.j;
import com.rich.oauth.config.b_2;
import com.rich.oauth.c.a_2;
import com.rich.oauth.c.e_2;

/**
 * 一键登录SDK管理类
 */
public class LoginSdkManager {
    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    public static volatile LoginSdkManager instance;

    /**
     * Reassigned from SdkCore.getInstance on every preLogin and openAuthPage call; requestToken
     * works on a local instead and leaves this field as it was.
     */
    public SdkCore sdkManager;

    /**
     * 运行预登录（取号）
     */
    public void preLogin( final Context context,  final j callback,  SdkRequests.AppInfo appInfo) {
        // With no callback the method returns before SdkCore is touched, so nothing is requested
        // and nothing is reported.
        if (callback == null) {
            return;
        }

        sdkManager = SdkCore.getInstance(context);

        String appId = appInfo.appId;
        String appKey = appInfo.appKey;
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(int what, JSONObject response) {
                if (response != null) {
                    // optInt yields 0 when resultCode is absent or not a number, so such a
                    // response falls through to the last branch and is reported with code 0.
                    int retCode = response.optInt("resultCode");
                    if (retCode == 103000) {
                        String result = response.toString();
                        // On 103000 the whole response JSON goes to f as a string; every failure
                        // below goes to e, with fixed messages for 200005 and 200022 and the
                        // server's resultDesc for any other code.
                        callback.f(result, 2);
                    } else if (retCode == 200005) {
                        callback.e(
                                e_2.a(retCode, "用户未授权（READ_PHONE_STATE）"),
                                2);
                    } else if (retCode == 200022) {
                        callback.e(e_2.a(retCode, "无网络"),
                                2);
                    } else {
                        String resultDesc = response.optString("resultDesc");
                        callback.e(e_2.a(retCode, resultDesc),
                                2);
                    }
                } else {
                    // A null response has no server code, so the fixed code 55552 is reported
                    // instead.
                    callback.e(e_2.a(55552, "移动预登陆接口json为空"),
                            2);
                }
            }
        };

        SdkRequest request = sdkManager.createRequest(listener);

        // preLogin tags its request with 8000, while openAuthPage and requestToken both use -1.
        request.put("SDKRequestCode", 8000);
        TaskRunner.execute(new PreLoginTask(sdkManager, sdkManager.config, request, request,
                appId, appKey, listener));
    }

    /**
     * Holds the params from the most recent openAuthPage call; stays null until that method first
     * reaches the assignment of authParams.
     */
    public AuthPageView.AuthPageParams pageConfig = null;

    /**
     * 唤起授权页
     */
    public void openAuthPage(final Context context, final j callback,
                              SdkRequests.AppInfo appInfo,  b_2 requestedConfig) {
        // Same early return as preLogin: without a callback no page is configured, built or
        // requested.
        if (callback == null) {
            return;
        }

        // A null config is replaced by a default from b_2.b_3().d0(), so callers may pass null
        // here.
        final b_2 authConfig = requestedConfig == null ? new b_2.b_3().d0() : requestedConfig;

        // Uses the application context, whereas preLogin passes the given context straight to
        // SdkCore.getInstance.
        sdkManager = SdkCore.getInstance(context.getApplicationContext());
        // Replaces any earlier loginListener on the shared SdkCore. The token "200087" routes the
        // JSON to onAuthPageInSuccess and any other token to onAuthPageInFailure; both are skipped
        // when v0() returns null.
        sdkManager.loginListener = new LoginListener() {
            @Override
            public void onResult(String token, JSONObject jsonObject) {
                if (token.equals("200087")) {
                    if (authConfig.v0() != null) {
                        authConfig.v0().onAuthPageInSuccess(jsonObject);
                    }
                } else {
                    if (authConfig.v0() != null) {
                        authConfig.v0().onAuthPageInFailure(jsonObject);
                    }
                }
            }
        };

        View customView = authConfig.x();
        SoftReference<View> viewSoftReference = new SoftReference<>(customView);

        // --- 构建授权配置信息 ---
        final AuthPageView.AuthPageParams authParams = new AuthPageView.AuthPageParams();

        // The soft reference is read right after it is made while customView still holds the view,
        // so contentView receives exactly what x() returned.
        authParams.contentView = viewSoftReference.get();
        authParams.layoutId = -1;
        int statusBarColor = authConfig.n0();
        boolean statusBarLightMode = authConfig.o0();
        authParams.statusBarColor = statusBarColor;
        authParams.statusBarLightMode = statusBarLightMode;
        authParams.pageMode = authConfig.y();

        int headerTextSize = authConfig.R();
        boolean headerTextBold = authConfig.O();
        // Sizes of 8 or less leave both size and bold at the params' defaults; for example R()=6
        // changes nothing, while R()=14 sets size 14 and copies O().
        if (headerTextSize > 8) {
            authParams.headerTextSize = headerTextSize;
            authParams.headerTextBold = headerTextBold;
        }

        authParams.headerColor = authConfig.P();
        authParams.headerHeight = authConfig.Q();
        // From here on pageConfig and authParams are the same object, so every later write lands
        // in the params that build() turns into the page.
        pageConfig = authParams;

        // Top and bottom offsets exclude each other: setting one clears the other.
        if (authConfig.M() != -1) {
            pageConfig.logoOffsetTop = authConfig.M();
            pageConfig.logoOffsetBottom = 0;
        }
        // Checked after M(), so when both are set the bottom offset wins and top is reset to 0;
        // for example M()=40 and N()=20 give top 0 and bottom 20.
        if (authConfig.N() != -1) {
            pageConfig.logoOffsetBottom = authConfig.N();
            pageConfig.logoOffsetTop = 0;
        }

        int logoResId = authConfig.F();
        // getResourceEntryName throws Resources.NotFoundException when F() is not a valid resource
        // id, which ends the whole call before any request is made.
        String logoName = context.getResources().getResourceEntryName(logoResId);
        pageConfig.navTitle = authConfig.d0();
        pageConfig.navTitleColor = authConfig.b0();
        pageConfig.navTitleSize = authConfig.e0();
        pageConfig.navColor = authConfig.c0();
        pageConfig.returnIdName = "returnId";
        String firstText = authConfig.G();
        // The pattern matches strings made only of whitespace and newlines, so text like "  \n"
        // keeps the default button text and leaves defaultButtonText unchanged.
        if (!TextUtils.isEmpty(firstText) && !Pattern.compile("^\\s*\\n*$").matcher(firstText).matches()) {
            pageConfig.buttonText = firstText;
            pageConfig.defaultButtonText = false;
        }
        pageConfig.buttonTextColor = authConfig.H();
        pageConfig.logoName = logoName;

        // Re-reads G() and H(); the second check gives the same buttonText as the first, and size
        // and bold are added here.
        String authText = authConfig.G();
        int buttonTextColor = authConfig.H();
        int buttonTextSize = authConfig.I();
        boolean buttonTextBold = authConfig.y0();
        if (!TextUtils.isEmpty(authText) && !Pattern.compile("^\\s*\\n*$").matcher(authText).matches()) {
            pageConfig.buttonText = authText;
            pageConfig.defaultButtonText = false;
        }
        pageConfig.buttonTextColor = buttonTextColor;
        pageConfig.buttonTextSize = buttonTextSize;
        pageConfig.buttonTextBold = buttonTextBold;

        // Same rule as the logo: D() is applied after E(), so the bottom offset wins when both are
        // set.
        if (authConfig.E() != -1) {
            pageConfig.buttonOffsetTop = authConfig.E();
            pageConfig.buttonOffsetBottom = 0;
        }
        if (authConfig.D() != -1) {
            pageConfig.buttonOffsetBottom = authConfig.D();
            pageConfig.buttonOffsetTop = 0;
        }

        // Forced to true whatever the config holds.
        pageConfig.checkedByDefault = true;
        pageConfig.checkedListener = new CheckedListener() {
            @Override
            public void onChanged(boolean isChecked) {
                authConfig.u();
            }
        };

        int buttonWidth = authConfig.K();
        int buttonHeight = authConfig.J();
        pageConfig.buttonWidth = buttonWidth;
        pageConfig.buttonHeight = buttonHeight;

        int buttonMarginLeft = authConfig.B();
        int buttonMarginRight = authConfig.C();
        pageConfig.buttonMarginLeft = buttonMarginLeft;
        pageConfig.buttonMarginRight = buttonMarginRight;

        pageConfig.loginCallback = new LoginCallback() {};
        pageConfig.eventCallback = new EventCallback() {};

        int checkboxWidth = authConfig.p();
        int checkboxHeight = authConfig.o();
        // Checkbox images are looked up by these fixed resource names rather than taken from the
        // config.
        pageConfig.checkedImageName = "umcsdk_check_image";
        pageConfig.uncheckedImageName = "umcsdk_uncheck_image";
        pageConfig.checkboxWidth = checkboxWidth;
        pageConfig.checkboxHeight = checkboxHeight;
        pageConfig.finishOnBack = authConfig.z0();
        pageConfig.checkboxMarginTop = authConfig.q();

        // Forwards each change of the checkbox to the config's s() listener; when s() returns
        // null, changes go unreported.
        pageConfig.checkedListener = new CheckedListener() {
            @Override
            public void onChanged(boolean isChecked) {
                if (authConfig.s() != null) {
                    authConfig.s().onCheckboxCheckedChange(isChecked);
                }
            }
        };

        // u0() is compared case-insensitively with a_2.a, a_2.b and a_2.c. a_2.a only sets the r()
        // hint; a_2.b adds a shake animation name and a listener forwarding to t(); a_2.c adds a
        // CheckboxGroup and the same forwarding. Any other value sets none of these.
        if (authConfig.u0().equalsIgnoreCase(a_2.a)) {
            pageConfig.setCheckHint(authConfig.r());
        } else if (authConfig.u0().equalsIgnoreCase(a_2.b)) {
            // shakeParams is another name for pageConfig, so writes through it change pageConfig
            // itself; the same holds for groupParams below.
            AuthPageView.AuthPageParams shakeParams = pageConfig;
            shakeParams.shakeAnimName = "umcsdk_anim_shake";
            shakeParams.checkboxListener = new CheckboxListener() {
                @Override
                public void onCheckboxChecked(Context context, JSONObject jsonObject) {
                    if (authConfig.t() != null) {
                        authConfig.t().onCheckboxChecked(context, jsonObject);
                    }
                }
            };
        } else if (authConfig.u0().equalsIgnoreCase(a_2.c)) {
            AuthPageView.AuthPageParams groupParams = pageConfig;
            groupParams.checkboxGroup = new CheckboxGroup() {};
            groupParams.checkboxListener = new CheckboxListener() {
                @Override
                public void onCheckboxChecked(Context context, JSONObject jsonObject) {
                    if (authConfig.t() != null) {
                        authConfig.t().onCheckboxChecked(context, jsonObject);
                    }
                }
            };
        }

        // The text size, colors and margins below are written to the object setAgreement returns,
        // while the privacy offsets and links further down go to pageConfig.
        AuthPageView.AuthPageParams privacyParams = pageConfig.setAgreement(authConfig.Y(), authConfig.j0(),
                authConfig.k0(), authConfig.l0(), authConfig.m0(),
                authConfig.r0(), authConfig.s0(), authConfig.z(), authConfig.A());

        int privacyFontSize = authConfig.i0();
        int privacyTextColor = authConfig.v();
        int privacyLinkColor = authConfig.w();
        boolean privacyTextBold = authConfig.x0();
        privacyParams.privacyTextSize = privacyFontSize;
        privacyParams.privacyTextColor = privacyTextColor;
        privacyParams.privacyLinkColor = privacyLinkColor;
        privacyParams.privacyTextBold = privacyTextBold;
        // Starts unchecked whatever checkedByDefault says above.
        privacyParams.privacyChecked = false;

        // These overwrite the v() and w() colors set just above, so h0() and X() are the colors
        // that take effect.
        privacyParams.privacyTextColor = authConfig.h0();
        privacyParams.privacyLinkColor = authConfig.X();

        int privacyMarginLeft = authConfig.Z();
        int privacyMarginRight = authConfig.a0();
        privacyParams.privacyMarginLeft = privacyMarginLeft;
        privacyParams.privacyMarginRight = privacyMarginRight;

        privacyParams.autoFinish = authConfig.W();

        if (authConfig.f0() != -1) {
            pageConfig.privacyOffsetTop = authConfig.f0();
            pageConfig.privacyOffsetBottom = 0;
        }
        // g0() is applied after f0(), so the bottom privacy offset wins when both are set.
        if (authConfig.g0() != -1) {
            pageConfig.privacyOffsetBottom = authConfig.g0();
            pageConfig.privacyOffsetTop = 0;
        }

        // A link is set only when both its URL and its text are non-empty; if either is missing,
        // the params keep their own values.
        if (!TextUtils.isEmpty(authConfig.c())
                && !TextUtils.isEmpty(authConfig.d())) {
            String privacyLinkUrl = authConfig.c();
            String privacyLinkText = authConfig.d();
            pageConfig.privacyLinkUrl = privacyLinkUrl;
            pageConfig.privacyLinkText = privacyLinkText;
        }
        if (!TextUtils.isEmpty(authConfig.e())
                && !TextUtils.isEmpty(authConfig.f())) {
            String serviceLinkText = authConfig.f();
            pageConfig.serviceLinkUrl = authConfig.e();
            pageConfig.serviceLinkText = serviceLinkText;
        }

        // Size is reset to 0 first, so unless i() is true the page gets width and height 0 and no
        // position, theme or cancelable flag from the config; windowAtBottom is copied in both
        // cases.
        pageConfig.windowWidth = 0;
        pageConfig.windowHeight = 0;
        pageConfig.windowAtBottom = authConfig.l();

        if (authConfig.i()) {
            int windowWidth = authConfig.m();
            int windowHeight = authConfig.h();
            pageConfig.windowWidth = windowWidth;
            pageConfig.windowHeight = windowHeight;

            int windowX = authConfig.j();
            int windowY = authConfig.k();
            pageConfig.windowX = windowX;
            pageConfig.windowY = windowY;

            pageConfig.windowAtBottom = authConfig.l();
            pageConfig.windowThemeId = authConfig.g();
            pageConfig.windowCancelable = authConfig.n();
        }

        pageConfig.authMode = authConfig.a();

        // The built page is stored on the shared SdkCore; the soft reference is read at once while
        // authPageView still holds it, so the stored value is the built page.
        AuthPageView authPageView = pageConfig.build();
        SoftReference<AuthPageView> authPageViewSoftReference = new SoftReference<>(authPageView);
        sdkManager.authPage = authPageViewSoftReference.get();

        String appId = appInfo.appId;
        String appKey = appInfo.appKey;
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(int what, JSONObject response) {
                if (response == null) {
                    // A null response goes to c with the fixed code 55551.
                    callback.c(
                            e_2.a(55551, "移动登陆接口数据返回异常"),
                            2);
                    return;
                }

                int retCode = response.optInt("resultCode");
                // 103000 hands the full JSON string to a; any other code except 200020 goes to c
                // with resultDesc, which optString turns into an empty string when it is missing.
                if (retCode == 103000) {
                    String result = response.toString();
                    callback.a(result, 2);
                } else if (retCode != 200020) {
                    // 200020 is not reported to the callback
                    String resultDesc = response.optString("resultDesc");
                    callback.c(e_2.a(retCode, resultDesc),
                            2);
                }
            }
        };

        SdkRequest request = sdkManager.createRequest(listener);

        request.put("SDKRequestCode", -1);
        TaskRunner.execute(new AuthTask(sdkManager, sdkManager.config, request, request,
                appId, appKey, listener));
    }

    /**
     * 获取令牌
     */
    public void requestToken(Context context, final j callback, SdkRequests.AppInfo appInfo ) {
        // Works on a local SdkCore, so the sdkManager field keeps whatever the other two methods
        // last set.
        final SdkCore manager = SdkCore.getInstance(context.getApplicationContext());

        String appId = appInfo.appId;
        String appKey = appInfo.appKey;
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(int what, JSONObject response) {
                if (response == null) {
                    callback.b(e_2.a(55551, "移动登陆接口数据返回异常"),
                            2);
                    return;
                }
                int retCode = response.optInt("resultCode");
                // token is read before the code is checked, but it is only passed on, to d, for
                // 103000; when absent it is an empty string.
                String token = response.optString("token");

                if (retCode == 103000) {
                    callback.d(token, 2);
                } else {
                    String resultDesc = response.optString("resultDesc");
                    // Every code other than 103000 is reported through b with the server's
                    // resultDesc.
                    callback.b(e_2.a(retCode, resultDesc),
                            2);
                }
            }
        };

        SdkRequest request = manager.createRequest(listener);

        request.put("SDKRequestCode", -1);
        TaskRunner.execute(new TokenTask(manager, manager.config, request, request,
                appId, appKey, listener));
    }

    /**
     * The unsynchronized check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static LoginSdkManager getInstance() {
        if (instance == null) {
            synchronized (LoginSdkManager.class) {
                if (instance == null) {
                    instance = new LoginSdkManager();
                }
            }
        }
        return instance;
    }
}
