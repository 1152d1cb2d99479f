/*
 * Handles an external link intent. It hands the link's data URI, as a string, to
 * FriendsClient.cacheInviteCode, starts the app's launch activity when FriendsClient is not
 * initialized, and then finishes itself.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tapsdk.friends.support.FriendsLog;

/**
 * 用于处理通过外链形式的分享
 */
public class ShareLinkActivity extends Activity {

    /**
     * Starts the launch intent the package manager reports for this app's own package.
     */
    private void launchApp() {
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();

        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The link is cached only when the intent carries data. A missing intent or missing data
        // skips caching but still reaches the launch and finish steps.
        if (null != intent && intent.getData() != null) {
            FriendsLog.logDebug(" find share link = " + intent.getData());
            FriendsClient.getInstance().cacheInviteCode(intent.getData().toString());
        }

        // When FriendsClient is already initialized, no launch happens; the activity only
        // finishes.
        if (!FriendsClient.getInstance().isInitialized()) {
            launchApp();
        }
        // Finish is called on every path, so this activity does not stay on the back stack.
        finish();
    }
}
