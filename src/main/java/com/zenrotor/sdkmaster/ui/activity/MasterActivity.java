/*
 * One activity serves three screens, picked by the intent action: pay, the anti-addiction notice,
 * and login for any other action. Login and register build a Mem from the two fields and go
 * through InnerSdkManager or NetworkApi. Both, and fast play, answer into LoginCallback, which
 * hands the user to InnerSdkManager and closes the screen. The pay screen reads a
 * PayPageResultBean extra, asks the server for the final pay page, runs PayApp, and then has
 * InnerSdkManager query the order. Back reports a cancel that matches the screen shown.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.db.impl.UserLoginInfoDao;
import com.zenrotor.gamesdk.MasterConfig;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.RUtils;

import billing.PayApp;

/**
 * The SDK's login (action com.xdw.hs.login), anti-addiction (com.xdw.hs.anti) and pay
 * (com.xdw.hs.pay) screens.
 */
public class MasterActivity extends Activity {
    /**
     * Set only by showLogin, so they are null on the pay and anti screens; login() must run only
     * from the login screen's buttons.
     */
    private EditText account, password;
    /**
     * Set only by showPay; pay() and onBackPressed read it on the pay screen.
     */
    private PayPageResultBean payPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // Any action other than pay or anti, including no action at all, falls through to login.
        if (MasterConfig.ACTION_SDK_PAY.equals(action)) {
            showPay();
        } else if (MasterConfig.ACTION_ANTI.equals(action)) {
            // antiMsg is read from the InnerSdkManager singleton once, at creation; a later change
            // is not shown.
            setContentView(RUtils.layout(this, "yl_sdk_anti"));
            ((TextView) view("tv_anti_msg")).setText(InnerSdkManager.getInstance().antiMsg);
            view("btn_anti_ok").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            showLogin();
        }
    }

    /**
     * Finds a view by resource name through RUtils. A name missing from the layout gives id 0, so
     * findViewById returns null.
     */
    private View view(String name) {
        return findViewById(RUtils.id(this, name));
    }

    private void showLogin() {
        setContentView(RUtils.layout(this, "yl_sdk_login"));
        account = (EditText) view("et_account");
        password = (EditText) view("et_password");
        // The saved pair is [account, password]; when nothing is saved both fields stay empty.
        String[] saved = UserLoginInfoDao.getInstance(this).getLastAccount();
        if (saved != null) {
            account.setText(saved[0]);
            password.setText(saved[1]);
        }
        view("btn_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(false);
            }
        });
        view("btn_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(true);
            }
        });
        view("btn_try_play").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null credentials tell LoginCallback to take the username and password from the
                // server's answer.
                InnerSdkManager.getInstance().fasterTryPlay(new LoginCallback(null, null));
            }
        });
    }

    private void login(boolean register) {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String username = account.getText().toString().trim();
        String pwd = password.getText().toString();
        // Empty input stops here with a toast, before any network call.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Mem mem = new Mem();
        mem.username = username;
        mem.password = pwd;
        // Register posts straight to NetworkApi.reg, while login goes through
        // InnerSdkManager.MTLogin. Both answer into the same callback, so a new account is logged
        // in at once.
        if (register) {
            NetworkApi.getInstance().reg(mem).enqueue(new LoginCallback(username, pwd));
        } else {
            InnerSdkManager.getInstance().MTLogin(mem, new LoginCallback(username, pwd));
        }
    }

    /** The server's answer to a login, register or fast play: the SDK takes the user on. */
    private class LoginCallback extends BaseServerCallback<User> {
        /**
         * Both are null for fast play.
         */
        private final String username, pwd;

        LoginCallback(String username, String pwd) {
            this.username = username;
            this.pwd = pwd;
        }

        @Override
        public void onSuccess(User user, String msg) {
            // a fast-play account is made by the server and saved under its own name and password
            InnerSdkManager.getInstance().sdkloginSuccess(username == null ? user.username : username,
                    username == null ? user.password : pwd, user.fast_login_token, user, new LogServerCallback());
            // The screen closes only on success; onError leaves it open, so the user can try again
            // after loginError is reported.
            finish();
        }

        @Override
        protected void onError(int code, String msg) {
            InnerSdkManager.getInstance().loginError(false, code, msg);
        }
    }

    private void showPay() {
        setContentView(RUtils.layout(this, "yl_sdk_pay"));
        // Precondition: the launching intent puts a PayPageResultBean under "data", because the
        // price line, pay() and back all read it. The price is shown to two decimals, so 6.0
        // becomes ¥6.00.
        payPage = (PayPageResultBean) getIntent().getSerializableExtra("data");
        ((TextView) view("tv_product_name")).setText(getIntent().getStringExtra("product_name"));
        ((TextView) view("tv_price")).setText(String.format("¥%.2f", payPage.getProduct_price()));
        // The coupon line shows only for a nonzero "cp_id" extra, with its text taken from the
        // "title" and "price" extras: title "A" with price 5 gives "A -¥5.00". pay() sends the
        // same cp_id.
        if (getIntent().getIntExtra("cp_id", 0) != 0) {
            TextView coupon = (TextView) view("tv_coupon");
            coupon.setText(String.format("%s -¥%.2f", getIntent().getStringExtra("title"),
                    getIntent().getFloatExtra("price", 0)));
            coupon.setVisibility(View.VISIBLE);
        }
        // The zfbData line shows only when that text is nonempty at creation.
        if (!TextUtils.isEmpty(InnerSdkManager.getInstance().zfbData)) {
            TextView zfb = (TextView) view("tv_zfb");
            zfb.setText(InnerSdkManager.getInstance().zfbData);
            zfb.setVisibility(View.VISIBLE);
        }
        view("btn_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        // Asks for the final pay page of this order with "zfb", false and the coupon id as text
        // ("0" when there is none). PayApp is then given the order id from that answer.
        NetworkApi.getInstance().payPageResult(payPage.getOrder_id(), payPage.getPay_token(), "zfb", false,
                String.valueOf(getIntent().getIntExtra("cp_id", 0))).enqueue(new BaseServerCallback<FinalPayPageResultBean>() {
            @Override
            public void onSuccess(FinalPayPageResultBean result, String msg) {
                PayApp.pay(MasterActivity.this, result.getOrder_id(), new PayApp.Callback() {
                    // PayApp's paid flag is not read here. Whatever the result, the order is
                    // queried by the original payPage id and price, with PayApp's message passed
                    // along, and this activity is not finished on that path here.
                    @Override
                    public void onResult(boolean paid, String payMsg) {
                        InnerSdkManager.getInstance().queryOrder(MasterActivity.this, payPage.getOrder_id(),
                                payPage.getProduct_price(), payMsg);
                    }
                });
            }

            @Override
            protected void onError(int code, String msg) {
                // A server error is reported as a payment error carrying the price, and the screen
                // closes.
                InnerSdkManager.getInstance().paymentError(code, msg, payPage.getProduct_price());
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back on the pay screen reports payment error -1 with the price, back on the login screen
        // reports a login cancel, and the anti notice reports nothing. The report is made before
        // super closes the activity.
        String action = getIntent().getAction();
        if (MasterConfig.ACTION_SDK_PAY.equals(action)) {
            InnerSdkManager.getInstance().paymentError(-1, "支付已取消", payPage.getProduct_price());
        } else if (!MasterConfig.ACTION_ANTI.equals(action)) {
            InnerSdkManager.getInstance().loginCancel();
        }
        super.onBackPressed();
    }
}
