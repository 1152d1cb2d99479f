package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;

/** Lets the user pick where to share the text of extra "msgText". */
public class SelectShareTypeActivity extends Activity {
}
