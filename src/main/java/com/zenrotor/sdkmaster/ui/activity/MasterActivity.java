package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;

/**
 * The SDK's login (action com.xdw.hs.login), anti-addiction (com.xdw.hs.anti) and pay
 * (com.xdw.hs.pay) screens.
 */
public class MasterActivity extends Activity {
}
