/*
 * Shows a dialog with the signed-in player's avatar, nickname and openid (which can be copied),
 * the game's icon and name, and moment, reviews and share buttons. Each button can be turned off
 * by flags in the loaded AppConfig. onCreate picks a frameless style, then onCreateView inflates
 * the layout and bindViews fills it and wires the clicks. The first onStart sizes and places the
 * window from a 320×334 design scaled by ScreenScale, and squares the avatar. Later configuration
 * changes move the window only when the orientation recorded in the orientation field has flipped.
 */
package com.tapsdk.tapconnect.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tapsdk.moment.TapMoment;
import com.tapsdk.tapconnect.R;
import com.tapsdk.tapconnect.TapConnect;
import com.tapsdk.tapconnect.model.AppConfig;
import com.tapsdk.tapconnect.tracking.Tracker;
import com.taptap.sdk.Profile;
import com.tds.common.utils.NavigationBarUtil;
import com.tds.common.utils.TapGameUtil;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.TdsImage;
import com.tds.common.widgets.image.TdsRoundImageView;
import com.tds.plugin.click.SingleClickUtil;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ConnectDialog extends DialogFragment {

    protected static final String TAG = "TapConnectDialog";

    TdsRoundImageView avatarView;
    TextView nicknameView;
    TextView userIdView;
    TextView shareView;
    TextView momentView;
    TextView reviewsView;

    TdsRoundImageView gameIconView;
    TextView gameNameView;
    TdsRoundImageView userContainerBg;

    /**
     * Design size and edge margin in dp. Each is multiplied by ScreenScale.getMinScale() before
     * use, so the dialog shrinks or grows with the screen while keeping its proportions.
     */
    private final int designWidth = 320;
    private final int designHeight = 334;
    private final int designMargin = 40;

    /**
     * onStart runs again each time the dialog returns to the foreground, for example after the
     * share chooser closes. This flag limits window setup and avatar squaring to the first time.
     */
    private boolean scaledOnce = false;
    /**
     * Stays -1 until setupWindow has placed the window, and checkOrientationChange does nothing
     * while it is -1. After that it holds the landscape or portrait constant last applied.
     */
    private int orientation = -1;

    private DismissCallback dismissCallback;

    /**
     * Receives a single notification after the fragment's own dismiss handling finishes.
     */
    interface DismissCallback {
        void onDismiss();
    }

    /**
     * 某些功能可能会被关闭
     * 失败显示等于打开
     */
    private boolean isFunctionEnabled(String key) {
        // With no config loaded yet this returns true, so all three buttons show until a config
        // says otherwise.
        AppConfig appConfig = TapConnect.getInstance().getAppConfig();
        return appConfig != null ? appConfig.isFunctionActive(key) : true;
    }

    private void bindViews(View view) {
        avatarView = view.findViewById(R.id.iv_user_avatar);
        nicknameView = view.findViewById(R.id.tv_user_nickname);
        userIdView = view.findViewById(R.id.tv_user_id);
        shareView = view.findViewById(R.id.tv_connect_share);
        ImageView copyView = view.findViewById(R.id.iv_user_copy);
        userContainerBg = view.findViewById(R.id.iv_user_container_bg);
        // This radius is fixed, while the game icon's radius below is scaled.
        userContainerBg.setCornerRadius(6);

        gameIconView = view.findViewById(R.id.iv_game_icon);
        gameNameView = view.findViewById(R.id.tv_game_name);

        avatarView.setBorderWidth(1);
        avatarView.isCircle(true);
        // With no current profile, the avatar, nickname and id keep whatever the layout gives
        // them.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.getAvatar())) {
                TdsImage.get(getActivity()).load(profile.getAvatar()).into(avatarView);
            }
            if (!TextUtils.isEmpty(profile.getName())) {
                nicknameView.setText(profile.getName());
            }
            // An openid "abc" is shown as "ID: abc".
            userIdView.setText(String.format("ID: %s", profile.getOpenid()));
        }

        gameIconView.setBorderWidth(1);
        // The radius follows the screen scale, e.g. a min scale of 1.5 gives 4 × 1.5 = 6.
        gameIconView.setCornerRadius((int) (4 * ScreenScale.getMinScale()));

        // Any Throwable from the config or application-info lookups is printed and swallowed, and
        // the icon and name then keep their layout defaults.
        try {
            AppConfig appConfig = TapConnect.getInstance().getAppConfig();
            if (appConfig != null && !TextUtils.isEmpty(appConfig.appIcon)) {
                TdsImage.get(getActivity()).load(appConfig.appIcon).into(gameIconView);
            } else {
                // Falls back to the manifest icon. A value of 0 means none is set, and then the
                // view is left unchanged.
                int icon = getActivity().getApplicationInfo().icon;
                if (icon > 0) {
                    gameIconView.setImageResource(icon);
                }
            }
            if (appConfig != null && !TextUtils.isEmpty(appConfig.appName)) {
                gameNameView.setText(appConfig.appName);
            } else {
                // Likewise falls back to the manifest label resource when the config has no name.
                int labelRes = getActivity().getApplicationInfo().labelRes;
                if (labelRes > 0) {
                    gameNameView.setText(labelRes);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // The activity and profile are read again at click time, because the fragment may be
        // detached or the user signed out after the views were bound.
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    ClipData data = ClipData.newPlainText("user's openId", profile.getOpenid());
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(data);
                    String success = UIUtils.getLocalizedString(getActivity(), R.string.connect_copy_success);
                    Toast.makeText(getActivity(), success, Toast.LENGTH_SHORT).show();
                }
            }
        });

        AppConfig appConfig = TapConnect.getInstance().getAppConfig();
        // The background is replaced only when the theme type is exactly "custom" and a URL is
        // given. Any other theme keeps the layout's background.
        if (appConfig != null && appConfig.infoBackgroundTheme != null) {
            if (appConfig.infoBackgroundTheme != null && "custom".equals(appConfig.infoBackgroundTheme.type)
                    && !TextUtils.isEmpty(appConfig.infoBackgroundTheme.customUrl)) {
                TdsImage.get(getActivity()).load(appConfig.infoBackgroundTheme.customUrl).into(userContainerBg);
            }
        }

        RelativeLayout momentContainer = view.findViewById(R.id.rl_moment_container);
        RelativeLayout reviewsContainer = view.findViewById(R.id.rl_reviews_container);
        LinearLayout shareContainer = view.findViewById(R.id.ll_share_container);

        momentView = view.findViewById(R.id.tv_moment);
        momentView.setText(UIUtils.getLocalizedString(getActivity(), R.string.connect_fun_moment));
        // Each button first drops fast repeat taps and then records a tracking event before it
        // acts.
        momentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Tracker.trackEvent(Tracker.TrackEvent.PANEL_MOMENT_CLICK);
                TapMoment.open();
            }
        });

        reviewsView = view.findViewById(R.id.tv_reviews);
        reviewsView.setText(UIUtils.getLocalizedString(getActivity(), R.string.connect_fun_review));
        reviewsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Tracker.trackEvent(Tracker.TrackEvent.PANEL_REVIEW_CLICK);

                // Without a loaded config the saved one is used, as TapConnect does when the fetch
                // fails.
                AppConfig config = TapConnect.getInstance().getAppConfig();
                final String appId = (config != null ? config : AppConfig.load(getActivity())).appId;
                // In the China region the review page is opened by appId, and the web download
                // page is used if that call returns false. Elsewhere the review page is opened by
                // client id, but the web fallback still uses appId.
                if (TapConnect.getInstance().isChinaRegion()) {
                    // 获取失败打开网页
                    if (!TapGameUtil.openReviewInTapTap(getActivity(), appId)) {
                        TapGameUtil.openWebDownloadUrlOfTapTap(getActivity(), appId);
                    }
                } else {
                    if (!TapGameUtil.openReviewInTapGlobal(getActivity(), TapConnect.getInstance().getClientId())) {
                        TapGameUtil.openWebDownloadUrlOfTapGlobal(getActivity(), appId);
                    }
                }
            }
        });

        shareView.setText(UIUtils.getLocalizedString(getActivity(), R.string.connect_fun_share));
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SingleClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                Tracker.trackEvent(Tracker.TrackEvent.PANEL_SHARE_CLICK);
                // The shared text is sharedUrl from the loaded config, or from the saved one if
                // none is loaded. The chooser title is a fixed string, unlike the localized labels
                // used elsewhere.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                AppConfig config = TapConnect.getInstance().getAppConfig();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, (config != null ? config : AppConfig.load(getActivity())).sharedUrl);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "分享链接"));
            }
        });

        LinearLayout funContainer = view.findViewById(R.id.ll_fun_container);

        boolean momentEnabled = isFunctionEnabled("moment");
        boolean shareEnabled = isFunctionEnabled("share");
        boolean reviewsEnabled = isFunctionEnabled("reviews");

        // Disabled entries are made INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        if (!shareEnabled) {
            shareContainer.setVisibility(View.INVISIBLE);
        }

        if (!reviewsEnabled) {
            reviewsContainer.setVisibility(View.INVISIBLE);
        }

        if (!momentEnabled) {
            momentContainer.setVisibility(View.INVISIBLE);
        }

        // When reviews are on but moment is off, reviews moves to index 0 of funContainer and its
        // top margin is cleared. This lets it take the first slot instead of sitting below an
        // empty space. It must be removed before it is re-added, because addView throws for a
        // child that still has a parent.
        if (reviewsEnabled && !momentEnabled) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) reviewsContainer.getLayoutParams();
            lp.topMargin = 0;
            reviewsContainer.setLayoutParams(lp);
            funContainer.removeView(reviewsContainer);
            funContainer.addView(reviewsContainer, 0);
        }
    }

    /**
     * Makes the avatar square at its laid-out height so the circle is not stretched.
     */
    private void scaleAvatar() {
        if (avatarView != null) {
            // Posting delays the read until after layout, when getHeight returns the measured size
            // instead of 0.
            avatarView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                    lp.width = avatarView.getHeight();
                    lp.height = avatarView.getHeight();
                    avatarView.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Called once from the first onStart, after the dialog's window exists. It makes the window
     * fullscreen, places it, sizes it and hides the system bars.
     */
    private void setupWindow() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {

            // 全屏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 处理 layout
            WindowManager.LayoutParams wlp = window.getAttributes();
            // In landscape the dialog is pinned to the start edge and vertically centred, offset
            // by the scaled margin in x. In portrait it sits at the bottom, horizontally centred,
            // offset in y. The chosen orientation is recorded for checkOrientationChange.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                wlp.x = UIUtils.dp2px(getActivity(), designMargin * ScreenScale.getMinScale());
                wlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                wlp.y = UIUtils.dp2px(getActivity(), designMargin * ScreenScale.getMinScale());
                wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }

            int pxHeight = UIUtils.dp2px(getActivity(), designHeight);
            int pxWidth = UIUtils.dp2px(getActivity(), designWidth);

            // Both sides are the design size in pixels times the min scale, so a scale of 0.5
            // halves the 320×334 dp box in each direction.
            wlp.height = (int) (pxHeight * ScreenScale.getMinScale());
            wlp.width = (int) (pxWidth * ScreenScale.getMinScale());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android P and later the window may extend into a cutout on the short edges.
                wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setAttributes(wlp);

            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);

            // 背景透明，不变暗
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With dimming cleared and a transparent background, only the inflated layout is
            // visible and the game behind is not darkened.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The window draws edge to edge under the system bars. The bars are hidden and come
            // back only briefly when the user swipes.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            View decorView = window.getDecorView();
            if (decorView != null) {
                WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);
                if (insetsController != null) {
                    insetsController.hide(WindowInsetsCompat.Type.systemBars());
                    insetsController.setAppearanceLightStatusBars(true);
                    insetsController.setAppearanceLightNavigationBars(true);
                    insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
            NavigationBarUtil.hideNavigationBar(window);
        }
    }

    /**
     * Any orientation other than landscape, including undefined, counts as portrait. The window is
     * moved only when this differs from the orientation last applied.
     */
    public void checkOrientationChange() {
        if (getResources() == null) {
            return;
        }
        if (orientation > -1) {
            int currentOrientation = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            if (currentOrientation != orientation) {
                updateWindowPosition();
            }
        }
    }

    /**
     * 当前位置刷新
     */
    public void updateWindowPosition() {
        // Changes only position and gravity, never size. The offset on the unused axis is set to
        // 0, because a leftover landscape x would push the bottom-centred portrait window
        // sideways, and a leftover y would do the same in landscape.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                wlp.y = 0;
                wlp.x = UIUtils.dp2px(getActivity(), designMargin * ScreenScale.getMinScale());
                wlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                wlp.x = 0;
                wlp.y = UIUtils.dp2px(getActivity(), designMargin * ScreenScale.getMinScale());
                wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This hook calls checkOrientationChange, so the dialog is repositioned only on a flip,
        // not on every configuration change.
        checkOrientationChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Material_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, and bindViews must run before it is returned so
        // the views are filled and wired when first shown.
        View view = inflater.inflate(R.layout.tapconnect_dialog_connect, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs after the fragment's own dismiss handling and is skipped when none was
        // set.
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host activity its window has focus again on each resume. This is skipped when
        // the activity is gone or finishing.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.onWindowFocusChanged(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup needs the dialog's window, which exists by onStart. The flag is set last,
        // so setup runs once per fragment instance.
        if (!scaledOnce) {
            setupWindow();
            scaleAvatar();
            scaledOnce = true;
        }
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one and null clears it.
     */
    protected void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
