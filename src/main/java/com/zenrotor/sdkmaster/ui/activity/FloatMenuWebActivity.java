package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;

/** Web page of the SDK (extra "url"): user center, real-name verification. */
public class FloatMenuWebActivity extends Activity {
}
