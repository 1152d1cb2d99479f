/*
 * Drives a one-tap phone-number login. tencentRichAuthInit stores the activity and app id, runs
 * init and then, on success, pre-login, keeping any failure text in static fields. getToken then
 * builds an auth page config with getNotCustomElementBuilder and reports the token or a failure to
 * the stored callback. A token failure joins both stored failure texts with the new message, then
 * retries whichever step failed, at most once per two seconds. getToken and the page builder read
 * mActivity, so tencentRichAuthInit has to run first.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.gamesdk.listener.TencentRichAuthCallBack;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.rich.oauth.a.e_2;
import com.rich.oauth.a.f_2;
import com.rich.oauth.a.g_2;
import com.rich.oauth.a.l;
import com.rich.oauth.a.m;
import com.rich.oauth.a.o;
import com.rich.oauth.a.q;
import com.rich.oauth.config.a_2;
import com.rich.oauth.config.b_2;
import com.rich.oauth.c.h_2;
import com.rich.oauth.c.j;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentRichAuth {
  /**
   * Set only by tencentRichAuthInit; the page builder and both retry paths in getToken read it.
   */
  private static Activity mActivity;
  /**
   * Created on each login click start and cancelled on click complete, token success or token
   * failure; a new click replaces the earlier reference.
   */
  public static ResultDialog mResultDialog;
  /**
   * Holds the configured app id, or "-1" when none is configured; tencentRichAuthPreLogin does
   * nothing while it is "-1".
   */
  private static String tencentSdkAppid = "";
  /**
   * True only after an init success callback; the token failure path uses it to choose between
   * re-init and a pre-login retry.
   */
  private static Boolean isInit = false;
  // 用于保存最新的点击时间
  private static long lastClickTime = 0;

  /**
   * Stored by getToken just before the page is built and then passed into the builder chain.
   */
  private static int mScreenHeightDp;
  private static int mScreenWidthDp;
  private static TencentRichAuthCallBack mTencentRichAuthCallBack;

  /**
   * Either empty or a message ending in "\n", so it can be put in front of the token failure text
   * as it is.
   */
  private static String initFailureMsg = "";
  /**
   * Empty after a pre-login success, or when a pre-login failure repeats the init failure text.
   */
  private static String preLoginFailureMsg = "";

  /**
   * Maps known numeric error codes to short user-facing messages.
   */
  public enum CodeMessage {
    NO_NETWORK("102101", "无网络"),
    NETWORK_ERROR("102102", "网络异常"),
    DATA_NETWORK_OFF("102103", "未开启数据网络"),
    PARAMETER_ERROR("102203", "输入参数错误");

    private final String code;
    private final String message;

    CodeMessage(String code, String message) {
      this.code = code;
      this.message = message;
    }

    // 使用静态方法根据 code 查找错误信息
    public static String getMessageByCode(String code, String defaultMsg) {
      // Linear scan over the four constants. For example, "102203" returns "输入参数错误", while an
      // unknown "999" with msg "" falls through and returns "999".
      for (CodeMessage codeMessage : values()) {
        if (codeMessage.code.equals(code)) {
          return codeMessage.message;
        }
      }
      return defaultMsg.isEmpty() ? code : defaultMsg; // 如果没有找到对应的代码，返回原始消息，消息为空时返回代码
    }
  }

  private static String codeMsg(String code, String msg) {
    return CodeMessage.getMessageByCode(code, msg);
  }

  /**
   * The parameter shadows the static field, so the wrapper's background reads
   * TencentRichAuth.mActivity explicitly. The wrapper only supplies layout params to inflate
   * (attachToRoot is false), and the inflated view is returned without it.
   */
  private static View getContentView(Context mActivity, int layout) {
    RelativeLayout rlWapper = new RelativeLayout(mActivity);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);
    rlWapper.setBackgroundResource(RUtils.drawable(TencentRichAuth.mActivity, "dialog_page_background"));
    rlWapper.setLayoutParams(params);
    LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
    RelativeLayout realView =
      (RelativeLayout) layoutInflater.inflate(layout, rlWapper, false);
    // The layout must contain this id and the two looked up below; otherwise findViewById returns
    // null and the following call throws. Only this return button notifies the callback with
    // onTencentCancel; the other-way button does not.
    ImageView ivReturn = realView.findViewById(RUtils.id(mActivity.getApplicationContext(), "cmcc_ouath_navi_return"));
    Log.d("IvReturn", "IvReturn:" + ivReturn);
    ivReturn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        j.e("退出页面");
        a_2.o().m();
        mTencentRichAuthCallBack.onTencentCancel();
      }
    });
    TextView tvMobileBrand = realView.findViewById(RUtils.id(mActivity.getApplicationContext(), "cmcc_ouath_state_text"));
    // Carrier codes "1", "2" and "3" choose the provider line; any other value leaves the text
    // from the layout.
    switch (a_2.o().q(mActivity)) {
      case "1":
        tvMobileBrand.setText("手机认证服务由中国移动提供");
        break;
      case "2":
        tvMobileBrand.setText("手机认证服务由中国联通提供");
        break;
      case "3":
        tvMobileBrand.setText("手机认证服务由中国电信提供");
        break;
      default:
        break;
    }

    //添加其他登录方式按钮，
    realView.findViewById(RUtils.id(mActivity.getApplicationContext(), "cmcc_ouath_other_way"))
      .setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          j.e("退出页面");
          a_2.o().m();
        }
      });

    return realView;
  }

  /**
   * Each call inflates a fresh page view and registers new listeners, then returns the config
   * built by d0.
   */
  private static b_2 getNotCustomElementBuilder() {
    b_2.b_3 builder = new b_2.b_3();
    View realView = getContentView(mActivity, RUtils.layout(mActivity.getApplicationContext(), "oauth_root_view"));
    builder.g0(realView);
    builder.n1(65536, false);

    builder.B0(false);
    builder.Q0(0xFF0090FF);

    builder.T0(25, true);

    builder.R0(0);
    builder.S0(100);

    RUtils.drawable(mActivity.getApplicationContext(), "yl_sdk_tencent_btn");

    //  /**登录按钮**/
    builder.K0("本机号码一键登录");
    builder.N0(15);
    builder.L0(false);
    builder.O0(320);
    builder.J0(45);
    builder.M0(Color.WHITE);


    builder.G0(180);
    builder.E0(20);
    builder.F0(20);

    builder.l1(false);

    builder.s1(com.rich.oauth.c.a_2.c);

    //没有被勾选时候的 弹窗提示语
    builder.x0("请勾选同意服务条款");

    //  /**协议**/
    builder.k1("星辰游戏平台用户服务协议",
      NetworkApi.getInstance().getAgreementApi());
    builder.a1("阅读并同意$$运营商条款$$星辰游戏平台用户服务协议");
   builder.Y0(true);

    builder.h1(30);
    builder.i1(35);
    builder.b1(20);
    builder.c1(30);
    builder.j1(12);
    builder.z0(0xFF666666);
    builder.A0(0xFF0085D0);
    builder.D0(false);
    builder.w0(0);
    builder.u0(12);
    builder.v0(12);

     builder.d1(0xFF0000FF);
     builder.f1(0xFF0000FF);

    builder.g1(15);

    builder.e1(RUtils.layout(mActivity.getApplicationContext(), "title_layout"));


    builder.n0(true).r0(mScreenHeightDp).m0(mScreenWidthDp).o0(0).p0(0).q0(RUtils.style(mActivity,
      "loginDialog")).l0(0).t0(false);

    builder.j0("in_activity", "out_activity");
    builder.k0("in_activity", "out_activity");
    builder.s0(true);

    builder.f0(0);

    // The click-start listener opens a loading ResultDialog; the completion listener closes it
    // only if it is still showing.
    builder.h0(new com.rich.oauth.a.a_2() {
      @Override
      public void onLoginClickStart(Context ctx, JSONObject customViewHolder) {
        j.e(getClass().getName(), "onLoginClickStart");
         mResultDialog = new ResultDialog(ctx);
        mResultDialog.setResult(StringFormat.logcatFormat("弹窗提示加载中"));

      }

      @Override
      public void onLoginClickComplete(Context ctx, JSONObject customViewHolder) {
         j.e(getClass().getName(), "onLoginClickComplete");
        if (mResultDialog != null && mResultDialog.isShowing()) {
          mResultDialog.cancel();
        }

      }
    });

    builder.i0(new com.rich.oauth.a.b_2() {

      @Override
      public void onAuthPageInFailure(JSONObject ctx) {
        j.e("initSDK", "未进入授权页面");
      }

      @Override
      public void onAuthPageInSuccess(JSONObject ctx) {
        j.e("initSDK", "page in---------------");

      }
    });

    builder.U0(new e_2() {
      @Override
      public void onCheckboxCheckedChange(boolean isCheck) {
         j.e(getClass().getName(), isCheck);
      }
    });

    builder.y0(new f_2() {
      @Override
      public void onCheckboxChecked(Context context, JSONObject object) {
         j.e(getClass().getName(), object == null);
      }
    });

    // When this listener fires, the agreement dialog is shown with the given authListener; only
    // its confirm button calls authListener.a(true).
    builder.t1(new q() {
      @Override
      public void onUncheckedAuthLoginListener(Context context, com.cmic.gen.sdk.view.a_2 authListener) {
        showPrivacyAlertDialog(context, authListener);
      }
    });

    builder.V0(new m() {
      @Override
      public void onPressBackListener() {
         j.e(getClass().getName(), "返回监听");

      }
    });
    return builder.d0();
  }

  private static AlertDialog privacyAlertDialog;

  /**
   * Builds the dialog in code and keeps it in the static field, so each call replaces the previous
   * reference. It cannot be cancelled by touch, and its key listener consumes Back, so it closes
   * only through its two buttons.
   */
  public static void showPrivacyAlertDialog(Context mContext, com.cmic.gen.sdk.view.a_2 authLoginCallBack) {
    Point screenSize = h_2.c(mContext);
    // Side margins are the 15 padding value in portrait and 23 in landscape, each passed through
    // h_2.b.
    boolean isPortrait = screenSize.x < screenSize.y;
    int padding = h_2.b(mContext, 15F);
    int marginLeftRight = isPortrait ? padding : h_2.b(mContext, 23F);
    int marginTop = h_2.b(mContext, 20F);
    int contentMarginBottom = h_2.b(mContext, 30F);
    int logintextMarginTop = h_2.b(mContext, 38F);
    privacyAlertDialog =
      new AlertDialog.Builder(mContext).create();
    privacyAlertDialog.setCancelable(false);
    privacyAlertDialog.setCanceledOnTouchOutside(false);
    //屏蔽手机返回键
    privacyAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
        }
        return false;
      }
    });
    LinearLayout container = new LinearLayout(privacyAlertDialog.getContext());
    container.setBackground(h_2.a(Color.WHITE,
      Color.WHITE, 0, new float[]{23, 23, 23, 23, 23, 23, 23, 23}));

    container.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    container.setLayoutParams(containerParams);

    TextView contentText = new TextView(privacyAlertDialog.getContext());


    contentText.setGravity(Gravity.CENTER_HORIZONTAL);
    contentText.setTextSize(15);
    contentText.setIncludeFontPadding(false);
    contentText.setTextColor(Color.BLUE);
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
      .MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    contentParams.setMargins(marginLeftRight, logintextMarginTop, marginLeftRight, contentMarginBottom);


    String mTitle = "同意授权？";
    contentText.setText(mTitle);
    contentText.setMovementMethod(LinkMovementMethod.getInstance());
    contentText.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    container.addView(contentText, contentParams);


    LinearLayout buttons = new LinearLayout(privacyAlertDialog.getContext());
    buttons.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    buttons.setOrientation(LinearLayout.HORIZONTAL);

    // Both buttons get weight 1 in the horizontal row, so they split its width equally.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
      .MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 1);

    Button cancel = new Button(privacyAlertDialog.getContext());
    cancel.setText("取消");
    cancel.setPadding(0, padding, 0, padding);
    cancel.setTextColor(0xFF3486D9);
    cancel.setTextSize(16);


    cancel.setBackground(h_2.a(Color.WHITE,
      0xFFA6A6A6, 1, new float[]{0, 0, 0, 0, 0, 0, 23, 23}));
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        privacyAlertDialog.dismiss();
      }
    });

    Button sure = new Button(privacyAlertDialog.getContext());
    sure.setText("同意并继续");
    sure.setPadding(0, padding, 0, padding);
    sure.setTextColor(0xFF3486D9);
    sure.setTextSize(16);


    sure.setBackground(h_2.a(Color.WHITE,
      0xFFA6A6A6, 1, new float[]{0, 0, 0, 0, 23, 23, 0, 0}));
    sure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Confirming passes true to the auth listener before dismissing; cancelling only dismisses
        // and does not call the listener.
        authLoginCallBack.a(true);
        privacyAlertDialog.dismiss();
      }
    });
    buttons.addView(cancel, buttonParams);
    buttons.addView(sure, buttonParams);
    container.addView(buttons);
    // setContentView comes after show because an AlertDialog installs its own content when first
    // shown, which would replace a view set earlier.
    privacyAlertDialog.show();
    privacyAlertDialog.setContentView(container);
    Window window = privacyAlertDialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.gravity = Gravity.CENTER;
      float widthScale = 0.75f;
      // Width is three quarters of the screen width, so a 1080-pixel-wide screen gives 810.
      params.width = (int) (screenSize.x * widthScale);
      privacyAlertDialog.getWindow().setAttributes(params);
    }
  }

  /**
   * Stores the page size and callback in static fields that getNotCustomElementBuilder reads, so
   * they must be set before the builder is called.
   */
  public static void getToken(int screenWidthDp, int screenHeightDp, TencentRichAuthCallBack tencentRichAuthCallBack) {
    mScreenHeightDp = screenHeightDp;
    mScreenWidthDp = screenWidthDp;
    mTencentRichAuthCallBack = tencentRichAuthCallBack;

    a_2.o().s(mActivity, getNotCustomElementBuilder(), new o() {
      @Override
      public void onTokenSuccessResult(String token, String carrier) {
         j.e("onTokenSuccessResult");


        getPhoneNumberFromTencent(token, carrier);
        // The success callback runs after getPhoneNumberFromTencent, and the loading dialog is
        // closed afterwards.
        tencentRichAuthCallBack.onTencentTokenSuccess(token, carrier);


        if (mResultDialog != null && mResultDialog.isShowing()) {
          mResultDialog.cancel();
        }
      }

      @Override
      public void onTokenFailureResult(String msg) {
         j.e("onTokenFailureResult" + msg);
        // Both stored messages are empty or end in "\n". For example, with init failing on code
        // 102101 this gives "无网络\n" + "" + msg.
        String printMsg = initFailureMsg + preLoginFailureMsg + msg;
        tencentRichAuthCallBack.onTencentTokenFailure(printMsg);
        //初始化失败时重新初始化，两秒内不重复
        if (!isInit) {
          long currentTime = System.currentTimeMillis();
          if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            tencentRichAuthInit(mActivity);
          }
        }

        //预登录失败时重新预登录，两秒内不重复
        if (isInit && msg.equals(preLoginFailureMsg.trim())) {
          long currentTime = System.currentTimeMillis();
          if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            tencentRichAuthPreLogin(mActivity);
          }
        }
        if (mResultDialog != null && mResultDialog.isShowing()) {
          mResultDialog.cancel();
        }
      }
    });
  }

  /**
   * 腾讯初始化
   */

  public static void tencentRichAuthInit(Activity activity) {
    // Stored before the app id check, so later retries use this activity even when init is
    // skipped.
    mActivity = activity;

    //检查腾讯appID是否有效
    tencentSdkAppid = UnionSDKUtils.isTencent(activity.getApplicationContext());
    // With no app id, the method returns without calling init, and isInit keeps its previous
    // value.
    if (tencentSdkAppid.equals("-1")) {
      return;
    }
    // On success, it clears the init failure text and starts pre-login on the same activity; on
    // failure, it stores a formatted message for getToken to report.
    a_2.o().r(activity, tencentSdkAppid, new g_2() {
      @Override
      public void onInitSuccess() {
        isInit = true;
        initFailureMsg = "";
        Log.d("RichAuth", "onInitSuccess");
        //初始化成功后预登录
        tencentRichAuthPreLogin(activity);
      }

      @Override
      public void onInitFailure(String errorMsg) {
        isInit = false;
        // errorMsg is read as JSON with string fields "code" and "msg". A known code maps through
        // CodeMessage, so 102101 becomes "无网络\n". Any other input keeps the raw message.
        initFailureMsg = errorMsg + "\n";
        try {
          JSONObject jsonObject = new JSONObject(errorMsg);
          String code = jsonObject.getString("code");
          String msg = jsonObject.getString("msg");
          initFailureMsg = codeMsg(code, msg) + "\n";
          Log.d("RichAuth init code == ", code);
          Log.d("RichAuth init msg == ", msg);
        } catch (JSONException e) {
          // initFailureMsg keeps the raw message
        }
        Log.d("RichAuth", "onInitFailure :" + errorMsg);
      }
    });
  }


  public static void tencentRichAuthPreLogin(Activity activity) {


    // With the default "" id this check passes, so pre-login can start before init has stored an
    // id.
    if (!tencentSdkAppid.equals("-1")) {
      Log.d("isInit", "true");


      a_2.o().u(false);
      a_2.o().w(8000);
      a_2.o().t(activity, new l() {
        @Override
        public void onPreLoginSuccess() {
          preLoginFailureMsg = "";
           j.e("预登录成功");
        }

        @Override
        public void onPreLoginFailure(String msg) {
          // A pre-login failure that repeats the init failure is stored as empty, so the text is
          // not shown twice. For example, with init "无网络\n" and msg "无网络", the result is "". Any
          // other msg is stored with "\n" added.
          preLoginFailureMsg = msg.trim().equals(initFailureMsg.trim()) ? "" : msg + "\n";
           j.e("预登录失败:" + msg);
        }
      });
    }
    Log.d("isInit", "false");

  }

  private static void getPhoneNumberFromTencent(String token, String carrier) {


  }
}
