/*
 * Shows a draggable icon in an application panel window over the resumed activity, snaps it to the
 * nearer side edge and clear of a display notch, and tucks it half off-screen two seconds later.
 * show attaches to the first activity and registers lifecycle callbacks that attach on resume and
 * detach on pause. It also registers an orientation listener that re-attaches when the display
 * rotation changes. DragTouchListener reports drags through moveBy, onDragStart and onDragEnd, and
 * a tap opens ConnectDialog, whose onDismiss brings the icon back. Two fields guard most methods:
 * attachState (-1 detached, 0 pending, 1 attached) and state (collapsed, animating or expanded).
 */
package com.tapsdk.tapconnect.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tapsdk.tapconnect.R;
import com.tapsdk.tapconnect.TapConnect;
import com.tapsdk.tapconnect.log.TapLogger;
import com.tapsdk.tapconnect.model.AppConfig.Theme;
import com.tapsdk.tapconnect.tracking.Tracker;
import com.taptap.sdk.Profile;
import com.tds.common.notch.NotchTools;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.TdsImage;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class FloatingWindow implements DragTouchListener.DragCallback, ConnectDialog.DismissCallback {

    DragTouchListener dragTouchListener;

    /**
     * The enum's class initialisation creates the single instance the first time getInstance reads
     * it, so the JVM makes that creation thread-safe.
     */
    enum SingletonHolder {
        INSTANCE;
        final FloatingWindow instance = new FloatingWindow();
    }

    /**
     * Kept so that detachFromActivity can remove the posted setup from the decor view before it
     * runs.
     */
    private Runnable attachTask;
    /**
     * Held weakly so the singleton does not keep a finished activity alive; every use re-checks
     * get() for null.
     */
    private WeakReference<Activity> attachedActivity;
    /**
     * The activity whose setup has been posted but has not run yet; the posted task gives up if
     * this has changed.
     */
    private WeakReference<Activity> pendingActivity;
    ConnectDialog panelDialog;
    /**
     * Created once and reused for every activity, so the icon's x and y carry over from one attach
     * to the next.
     */
    private WindowManager.LayoutParams layoutParams;

    private View floatView;
    private Runnable collapseTask;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private OrientationEventListener orientationListener;
    /**
     * -1 has two roles: a detached attachState, and a y that tells setInitPosition to recompute
     * the starting spot.
     */
    private final int unsetValue = -1;
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private final int landscapeOffsetDp = 40;
    private final int portraitOffsetDp = 90;
    private final int expandedSizeDp = 64;
    private final int collapsedSizeDp = 62;
    /**
     * Top and bottom margin for snapping, in dp; unlike the icon sizes it is not scaled by
     * ScreenScale.
     */
    private final int edgePaddingDp = 15;

    public static FloatingWindow getInstance() {
        return FloatingWindow.SingletonHolder.INSTANCE.instance;
    }
    
    private ImageView iconView;
    final private int stateCollapsed = 1;
    final private int stateAnimating = 2;
    final private int stateExpanded = 3;
    /**
     * animateCollapse runs only from the expanded state; drags and both animations set the
     * animating state.
     */
    private volatile int state = stateCollapsed;
    private volatile int attachState = unsetValue;
    /**
     * Display rotation at the last attach; the orientation listener compares against it to decide
     * whether to re-attach.
     */
    private int lastRotation = 0;
    /**
     * When true, the next setInitPosition slides the icon in at full opacity; animateCollapse
     * clears it, so later attaches place the icon already tucked.
     */
    private volatile boolean firstShow;
    /**
     * Panel open time in whole seconds, read by reportShowDuration.
     */
    private volatile long showStartTime = 0;
    /**
     * Holds only the collapse animator, so animateAdsorb can cancel a collapse that is still
     * running.
     */
    private ValueAnimator positionAnimator = null;
    /**
     * Read from the first activity's decor view; it chooses between view alpha and per-drawable
     * alpha in applyIconAlpha.
     */
    private boolean hardwareAccelerated = true;
    private FloatingWindow() {
        firstShow = true;
        dragTouchListener = new DragTouchListener();
    }

    /**
     * Marks a pending attach and posts the window setup to the activity's decor view, so the
     * window token is read on a later main-thread message rather than during this call.
     */
    private void attachToActivity(Activity activity) {
        // A pending (0) or attached (1) state rejects the call, so at most one activity holds the
        // icon at a time.
        if (activity == null || attachState > unsetValue) {
            return;
        }

        if (attachedActivity != null && attachedActivity.get() != null && attachedActivity.get() == activity) {
            return;
        }
        if (attachState > unsetValue) {
            return;
        }
        attachState = 0;
        pendingActivity = new WeakReference<>(activity);
        // detachFromActivity disables the listener, so each new attach turns it back on.
        if (orientationListener != null) orientationListener.enable();
        attachTask = new Runnable() {
            @Override
            public void run() {
                // A detach in the meantime resets attachState to -1 or clears pendingActivity, and
                // these checks make that stale task do nothing.
                if (attachState != 0) return;
                if (attachedActivity != null && attachedActivity.get() != null && attachedActivity.get() == activity) {
                    return;
                }
                if (pendingActivity != null && pendingActivity.get() != null && pendingActivity.get() != activity) {
                    return;
                }
                if (layoutParams == null) {
                    // The window is collapsedSize wide and expandedSize tall; with a min scale of
                    // 1 that is 62dp by 64dp.
                    int expandedSize = UIUtils.dp2px(activity, ScreenScale.getMinScale() * expandedSizeDp);
                    int collapsedSize = UIUtils.dp2px(activity, ScreenScale.getMinScale() * collapsedSizeDp);
                    layoutParams = new WindowManager.LayoutParams();
                    // Not focusable, so keys stay with the activity; not touch-modal, so touches
                    // outside the icon reach the activity; no-limits, so a negative x can push
                    // half the icon off-screen. dimAmount 0 means dim-behind darkens nothing.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    layoutParams.dimAmount = 0.0f;
                    // y of -1 makes setInitPosition compute a starting position on the first
                    // attach.
                    layoutParams.x = -collapsedSize;
                    layoutParams.y = unsetValue;
                    layoutParams.width = collapsedSize;
                    layoutParams.height = expandedSize;
                    layoutParams.format = PixelFormat.TRANSPARENT;
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                }
                // A panel window is tied to its parent's token, so the token is replaced on every
                // attach to a new activity.
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                if (floatView == null) {
                    // Inflated once with the application context and reused across activities, so
                    // the view does not keep the first activity alive.
                    floatView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tapconnect_float_ball, null);
                    hardwareAccelerated = activity.getWindow().getDecorView().isHardwareAccelerated();
                    iconView = floatView.findViewById(R.id.iv_floatBall);
                    // Theme "playerIcon" loads the current profile's avatar and "custom" loads
                    // customUrl, both rounded with a 100dp corner radius. Any other type, or a
                    // missing image, keeps the layout's own drawable.
                    Theme entryTheme = TapConnect.getInstance().getAppConfig().entryTheme;
                    if (entryTheme != null && entryTheme.type != null) {
                        if (entryTheme.type.equals("playerIcon")) {
                            Profile profile = Profile.getCurrentProfile();
                            if (profile != null && !TextUtils.isEmpty(profile.getAvatar())) {
                                TdsImage
                                        .get(activity)
                                        .load(profile.getAvatar())
                                        .roundCornerDp(100F)
                                        .into(iconView);
                            }
                        } else if (entryTheme.type.equals("custom")) {
                            if (!TextUtils.isEmpty(entryTheme.customUrl)) {
                                TdsImage
                                        .get(activity)
                                        .load(entryTheme.customUrl)
                                        .roundCornerDp(100F)
                                        .into(iconView);
                            }
                        }
                    }
                } else {
                    // On a re-attach only the avatar is reloaded, because the profile may have
                    // changed; a custom image is already in the view.
                    Theme entryTheme = TapConnect.getInstance().getAppConfig().entryTheme;
                    if (entryTheme != null && entryTheme.type != null) {
                        if (entryTheme.type.equals("playerIcon")) {
                            Profile profile = Profile.getCurrentProfile();
                            if (profile != null && !TextUtils.isEmpty(profile.getAvatar())) {
                                TdsImage
                                        .get(activity)
                                        .load(profile.getAvatar())
                                        .roundCornerDp(100F)
                                        .into(iconView);
                            }
                        }
                    }
                }
                // attachedActivity must be set before setInitPosition, which returns early without
                // it.
                attachedActivity = new WeakReference<>(activity);
                state = stateCollapsed;
                setInitPosition();
                // Updated after setInitPosition, so that method's rotation check still compares
                // against the rotation from the previous attach.
                lastRotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                activity.getWindowManager().addView(floatView, layoutParams);
                pendingActivity = null;
                // Set after addView; the slide animation that setInitPosition starts moves the
                // window only once this is 1, because updatePosition checks it.
                attachState = 1;
                dragTouchListener.attach(FloatingWindow.this);
            }
        };
        // A zero delay still defers the task to a later message in the decor view's queue.
        activity.getWindow().getDecorView().postDelayed(attachTask, zeroValue);
    }

    /**
     * Callbacks are removed only from a live attached activity, but collapseTask is nulled in
     * every case, so a later cancel does not touch an old task.
     */
    private void cancelCollapse() {
        if (collapseTask != null) {
            if (attachedActivity != null && attachedActivity.get() != null && !attachedActivity.get().isDestroyed()) {
                attachedActivity.get().getWindow().getDecorView().removeCallbacks(collapseTask);
            }
        }
        collapseTask = null;
    }

    /**
     * Handles two cases: the attached activity removes the window, and the pending activity has
     * its posted setup cancelled. Any other activity is ignored, so pausing an unrelated activity
     * leaves the icon alone.
     */
    private void detachFromActivity(Activity activity) {
        if (activity == null || floatView == null || attachState < zeroValue || activity.isDestroyed()) {
            return;
        }

        if (attachedActivity != null && attachedActivity.get() != null && attachedActivity.get() == activity) {
            cancelCollapse();
            // The immediate removal finishes before this returns, so the same floatView can be
            // added to another window afterwards.
            activity.getWindowManager().removeViewImmediate(floatView);
            attachedActivity = null;
            attachState = unsetValue;
            // Sensor events stop while nothing is attached; attachToActivity turns them back on.
            if (orientationListener != null) orientationListener.disable();
        } else {
            if (pendingActivity != null && pendingActivity.get() != null && pendingActivity.get() == activity) {
                if (attachTask != null) activity.getWindow().getDecorView().removeCallbacks(attachTask);
                pendingActivity = null;
                attachTask = null;
                attachState = unsetValue;
            }
        }
    }


    /**
     * The listener is created once, with the context passed to the first show, and is enabled
     * again on every call.
     */
    private void registerOrientationListener(Context context) {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Events are ignored unless a window is attached, including while an attach is
                    // still pending.
                    if (attachState != 1) return;
                    // 最大角度容差为+-30°，即 大约 240 ~ 300 + 60 ~ 120 + >320 + <30
                    if (Math.abs(orientation - 270) < 30 || Math.abs(orientation - 90) < 30 || orientation > 320 || Math.abs(orientation) < 30) {
                        if (attachedActivity == null || attachedActivity.get() == null) {
                            return;
                        }
                        Activity activity = attachedActivity.get();
                        // 判断屏幕方向和上次是否不一致
                        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                        // The decision uses the display's actual rotation rather than the sensor
                        // angle, so tilting the device without rotating the UI does nothing.
                        if (rotation != lastRotation) {
                            TapLogger.debug("reattach");
                            layoutParams.y = unsetValue; // 便于setInitPosition重新计算方向位置
                            // Detaching and then attaching again posts a fresh setup; with
                            // firstShow true, the icon slides in again at a position worked out
                            // for the new orientation.
                            detachFromActivity(activity);
                            firstShow = true;
                            attachToActivity(activity);
                        }
                    }
                }
            };
        }
        orientationListener.enable();
    }

    /**
     * Messages that are null or empty are dropped; all others are logged at info level under the
     * class's simple name.
     */
    private void logMessage(String message){
        if(!TextUtils.isEmpty(message)) {
            Log.i(FloatingWindow.class.getSimpleName(), message);
        }
    }

    /**
     * 获取当前屏幕方向下的刘海区域
     *
     * @return 刘海区域, 没有时为 null
     */
    @Nullable
    private Rect getNotchRect() {
        // Uses the first rect reported by NotchTools, mapped in place into the current rotation's
        // coordinates. If no rect is reported but the screen has a notch, it builds a centred rect
        // from the notch width and height.
        if (attachedActivity == null || attachedActivity.get() == null) {
            return null;
        }
        int rotation = ((WindowManager) attachedActivity.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        Point size = UIUtils.getRealScreenSize(attachedActivity.get());
        Window window = attachedActivity.get().getWindow();
        List<Rect> rectList = NotchTools.getFullScreenTools().getNotchRectList(window);

        Rect notchRect = null;
        if (rectList != null && rectList.size() > 0) {
            // 刘海区域必有一个
            notchRect = rectList.get(0);
            // Example on a 1080 by 2340 screen: (0,440,100,640) becomes right 640, left 440,
            // bottom 100, top 0, which is a 200 by 100 notch at the top edge. This branch then
            // falls through to the final return.
            if (rotation == Surface.ROTATION_0 && notchRect.top > notchRect.left) {   // 竖屏且横向刘海
                // 恢复初始方向位置
                int oldRight = notchRect.right;
                notchRect.right = Math.min(size.x, size.y) - notchRect.top;

                notchRect.left = Math.min(size.x, size.y) - notchRect.bottom;
                notchRect.bottom = oldRight;
                notchRect.top = 0;
            } else if (rotation == Surface.ROTATION_90) {
                // Example: (440,0,640,100) becomes (0,440,100,640), moving a top-edge notch to the
                // left edge. A rect with left less than top is returned unchanged.
                if (notchRect.left >= notchRect.top) {
                    int oldLeft = notchRect.left;
                    notchRect.left = notchRect.top;
                    notchRect.top = Math.min(size.x, size.y) - notchRect.right;

                    notchRect.right = notchRect.bottom;
                    notchRect.bottom = Math.min(size.x, size.y) - oldLeft;
                    return notchRect;
                }
            } else if (rotation == Surface.ROTATION_270) {
                // Example with a 2340-pixel long side: (440,0,640,100) becomes
                // (2240,440,2340,640), moving the notch to the right edge.
                if (notchRect.left >= notchRect.top) {
                    int oldLeft = notchRect.left;

                    notchRect.top = Math.min(size.x, size.y) - notchRect.right;

                    notchRect.right = Math.max(size.x, size.y);
                    notchRect.left = notchRect.right - notchRect.bottom;
                    notchRect.bottom = Math.min(size.x, size.y) - oldLeft;
                    return notchRect;
                }
            }
        } else {
            // Fallback with no reported rect. Example in rotation 0: screenWidth 1080, width 200
            // and height 80 give (440,0,640,80). Rotation 180 also takes the last branch.
            int width = NotchTools.getFullScreenTools().getNotchWidth(window);
            int height = NotchTools.getFullScreenTools().getNotchHeight(window);
            boolean isNotchPhone = NotchTools.getFullScreenTools().isNotchScreen(window);
            if (isNotchPhone) {
                int screenWidth = size.x;
                int screenHeight = size.y;
                int top = 0;
                int bottom = 0;
                int left = 0;
                int right = 0;
                if (rotation == Surface.ROTATION_90) {
                    left = 0;
                    top = (screenHeight - width) / 2;
                    right = height;
                    bottom = top + width;
                } else if (rotation == Surface.ROTATION_270) {
                    left = screenWidth - height;
                    top = (screenHeight - width) / 2;
                    right = screenWidth;
                    bottom = top + width;
                } else {
                    left = (screenWidth - width) / 2;
                    right = left + width;
                    bottom = height;
                }
                notchRect = new Rect(left, top, right, bottom);
            }
        }
        return notchRect;
    }

    /**
     * Clamps the requested position and applies it to the window. x stays within [-width/2,
     * screenWidth - width/2], so at most half the icon leaves the side, and y stays within [0,
     * screenHeight]. Example: width 62 and x -50 give -31.
     */
    private void updatePosition(int x, int y) {
        if (attachedActivity == null || attachedActivity.get() == null) {
            return;
        }
        if (attachState != 1) {
            return;
        }
        try {
            // 屏幕的宽、高
            Point size = UIUtils.getRealScreenSize(attachedActivity.get());
            int screenHeight = size.y;
            int screenWidth = size.x;
            if (layoutParams == null) {
                return;
            }
            layoutParams.x = x; // 可能存在负值
            layoutParams.y = y;
            // 限制窗口只能出现在屏幕内
            if (x < -layoutParams.width / 2) {
                layoutParams.x = -layoutParams.width / 2;
            }
            if (layoutParams.x > screenWidth - layoutParams.width / 2) {
                layoutParams.x = screenWidth - layoutParams.width / 2;
            }
            if (y < 0) {
                layoutParams.y = 0;
            }
            if (layoutParams.y > screenHeight) {
                layoutParams.y = screenHeight;
            }

            // The window is updated only for a live activity; any failure is printed and
            // swallowed, so an animation frame cannot throw.
            if (attachedActivity != null && attachedActivity.get() != null && !attachedActivity.get().isDestroyed()) {
                attachedActivity.get().getWindowManager().updateViewLayout(getView(), layoutParams);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
    /**
     * 计算吸附坐标
     *
     * @return 返回view应该在哪个点位
     */
    private PointF computeAdsorbPosition() {
        // Picks x 0 or screenWidth - width by which half the icon's centre is in, keeps the
        // current y, and then moves y off a notch or inside the margins. Example: width 1080, icon
        // width 62 and x 700 give centre 731, which is over 540, so x is 1018.
        if (attachedActivity == null || attachedActivity.get() == null) {
            return null;
        }
        PointF dest = new PointF(0, layoutParams.y);
        // 不管是挖孔还是刘海 都以view的中心为基准点
        int centerX = layoutParams.x + layoutParams.width / 2;
        int centerY = layoutParams.y + layoutParams.height / 2;
        Point size = UIUtils.getRealScreenSize(attachedActivity.get());
        int halfScreenWidth = size.x >> 1;
        int rotation = ((WindowManager) attachedActivity.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        if (centerX > halfScreenWidth) {  // 右半边
            dest.x = halfScreenWidth * 2 - layoutParams.width;
        }
        int margin = UIUtils.dp2px(attachedActivity.get(), edgePaddingDp);
        int screenHeight = size.y;
        // In rotation 180 a notch rect exists but matches no conflict check, so the margin
        // clamping in the final else applies.
        Rect notchRect = getNotchRect();

        if (notchRect != null) {
            TapLogger.debug(" find notch = " + notchRect.toString());
            // 如果在横屏并且 dest.x 与刘海区域重合，则要修改
            if ((rotation == Surface.ROTATION_90 && dest.x <= notchRect.right && (dest.y + layoutParams.height) >= notchRect.top && dest.y <= notchRect.bottom)
                    || (rotation == Surface.ROTATION_270 && ((dest.x + layoutParams.width) >= notchRect.left) && (dest.y + layoutParams.height) >= notchRect.top && dest.y <= notchRect.bottom)) {

                TapLogger.debug(" find conflict in landscape");
                // 横屏时, 选择距离icon最近的一个top或bottom
                if (Math.abs(centerY - notchRect.top) > Math.abs(centerY - notchRect.bottom)) {
                    // 选择bottom
                    if ((notchRect.bottom + layoutParams.height + margin) < screenHeight) {
                        dest.y = notchRect.bottom;
                    } else {
                        // 选择top
                        dest.y = notchRect.top - layoutParams.height;
                    }
                } else {
                    // top
                    if ((notchRect.top - layoutParams.height - margin) > zeroValue) {
                        dest.y = notchRect.top - layoutParams.height;
                    } else {
                        dest.y = notchRect.bottom;
                    }
                }
                if (rotation == Surface.ROTATION_270) { // 在Y确定后, 更新x
                    // notchRect.right is the screen's long side in both rotation-270 cases of
                    // getNotchRect, so this keeps the icon flush with the right edge.
                    dest.x = notchRect.right - layoutParams.width;
                }
            } else if (rotation == Surface.ROTATION_0 && dest.y < notchRect.bottom
                    && (dest.x + layoutParams.width) >= notchRect.left && dest.x < notchRect.right) {
                // 竖屏时与刘海区域重合, 移到刘海下方
                dest.y = notchRect.bottom;
            } else {   // 没有重合, 限制在屏幕上下边距内
                if (dest.y < margin) {
                    dest.y = margin;
                }
                if ((dest.y + layoutParams.height + margin) > screenHeight) {
                    dest.y = screenHeight - margin - layoutParams.height;
                }
            }
        } else {
            // 不需要处理刘海
            if (dest.y < margin) {
                dest.y = margin;
            }
            if ((dest.y + layoutParams.height + margin) > screenHeight) {
                dest.y = screenHeight - margin - layoutParams.height;
            }
        }
        return dest;
    }


    /**
     * With hardware acceleration the whole view's alpha changes. Without it, alpha 0 hides the
     * view and any other value is applied to the icon's background and drawable as 0 to 255; for
     * example 0.5 gives 127.
     */
    private void applyIconAlpha(float alpha) {
        if (floatView == null || attachedActivity == null || attachedActivity.get() == null) {
            return;
        }
        if (hardwareAccelerated) {
            floatView.setAlpha(alpha);
        } else {
            if (alpha == 0) {
                floatView.setVisibility(View.INVISIBLE);
            } else {
                if (floatView.getVisibility() == View.INVISIBLE) {
                    floatView.setVisibility(View.VISIBLE);
                }

                if (alpha < 1f) {
                    iconView.getBackground().setAlpha((int) (alpha * 255));
                    iconView.getDrawable().setAlpha((int) (alpha * 255));
                } else {
                    iconView.getBackground().setAlpha(255);
                    iconView.getDrawable().setAlpha(255);
                }
            }
        }
    }

    /**
     * Slides an expanded icon half a width past its edge over 500ms and fades it from 1 to 0.5. An
     * x of exactly 0 is treated as the left edge and any other x as the right edge.
     */
    private void animateCollapse() {
        TapLogger.debug("doCollapsedAnimation");
        if (attachedActivity == null || attachedActivity.get() == null) {
            return;
        }
        if (state != stateExpanded) {
            return;
        }
        firstShow = false;
        int startX = layoutParams.x;
        int endX = layoutParams.width;
        // Example with width 62: x 0 ends at -31; x 1018 ends at 1018 + 31 = 1049, which is half
        // off a 1080-wide screen.
        if (startX == zeroValue) {
            endX = -endX / 2;
        } else {
            endX = endX / 2 + startX;
        }
        final int toX = endX;
        final ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Alpha is 1 at startX and 0.5 at toX. The alpha check leaves an icon that
                // showPanelDialog hid at 0 hidden, while the position still moves.
                float alpha = 1 - ((value - startX) / (toX - startX)) * 0.5f;
                if (floatView.getAlpha() > 0f) {
                    applyIconAlpha(alpha);
                }
                updatePosition((int) value, layoutParams.y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Animator also calls onAnimationEnd after cancel, so a collapse that
                // animateAdsorb cuts short still sets the collapsed state and tracks the event
                // before animateAdsorb sets its own state.
                state = stateCollapsed;
                Tracker.trackEvent(Tracker.TrackEvent.ENTRY_COLLAPSED);
            }
        });
        animator.start();
        state = stateAnimating;
        // Stored so that animateAdsorb can cancel it.
        positionAnimator = animator;
    }

    /**
     * Gives the icon a starting position and then either slides it to its snapped edge or places
     * it already tucked.
     */
    private void setInitPosition() {
        if (layoutParams == null || floatView == null || attachedActivity == null || attachedActivity.get() == null) {
            return;
        }
        Point size = UIUtils.getRealScreenSize(attachedActivity.get());
        int screenHeight = size.y;
        int rotation = ((WindowManager) attachedActivity.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        TapLogger.debug("setInitPosition y = " + layoutParams.y + " isFirstShow = " + firstShow);
        // y坐标错误, 初始
        if (layoutParams.y < zeroValue || rotation != lastRotation) {
            layoutParams.x = zeroValue;
            int safeDis = UIUtils.dp2px(attachedActivity.get(), (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) ? landscapeOffsetDp * ScreenScale.getHeightScale() : portraitOffsetDp * ScreenScale.getHeightScale());
            layoutParams.y = screenHeight - layoutParams.height - safeDis;
        }

        // Only y is written here; dest.x is reached through animateAdsorb, or replaced by a tucked
        // x in the else branch.
        PointF dest = computeAdsorbPosition();
        if (dest != null) {
            layoutParams.y = (int) dest.y;
        }

        // On the first show x is 0 from the reset above, so dest.x equals x. animateAdsorb then
        // skips the slide, marks the icon expanded and tucks it two seconds later.
        boolean isPanelShow = panelDialog != null && panelDialog.getDialog() != null && panelDialog.getDialog().isShowing();
        // 是第一次显示而且此时没有弹框，才需要动画伴随出现，
        // 但是为true的场景还包括横竖屏切换
        if (firstShow && !isPanelShow) {
            if (floatView != null) {
                applyIconAlpha(1);
            }
            animateAdsorb(dest);
        } else {
            // Example: screen width 1080 and width 62: an x over 540 becomes 1049 and any other x
            // becomes -31. Alpha is 0 while the panel is open, otherwise 0.5.
            int realCenter = size.x >> 1;
            if (layoutParams.x > realCenter) {
                layoutParams.x = realCenter * 2 - layoutParams.width / 2;
            } else {
                layoutParams.x = -layoutParams.width / 2;
            }
            applyIconAlpha(isPanelShow ? 0f : 0.5f);
        }
    }

    /**
     * 吸附动画
     *
     * @param target 目标值
     */
    private void animateAdsorb(PointF target) {
        // Cancels a running collapse. If x already equals the target it schedules the tuck without
        // animating; otherwise it moves there over 300ms with y following in proportion to x.
        if (target == null || attachedActivity == null || attachedActivity.get() == null) {
            return;
        }

        if (positionAnimator != null && positionAnimator.isRunning()) {
            positionAnimator.cancel();
            TapLogger.debug("doAdsorptionAnimation cancel collapsed");
        }
        // In this case y is not updated here; callers such as setInitPosition have already written
        // it to layoutParams.
        if (layoutParams.x == target.x) {
            state = stateExpanded;
            Tracker.trackEvent(Tracker.TrackEvent.ENTRY_EXPANDED);
            collapseTask = new Runnable() {
                @Override
                public void run() {
                    animateCollapse();
                }
            };
            attachedActivity.get().getWindow().getDecorView().postDelayed(collapseTask, 2000L);
            return;
        }

        final ValueAnimator animator = ValueAnimator.ofFloat(layoutParams.x * 1.0f, target.x);
        animator.setDuration(300);
        int startX = layoutParams.x;
        int startY = layoutParams.y;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Example: startX 500 to target 0 at value 250 gives per 0.5, so y is halfway. The
                // denominator is not zero because equal x returned above.
                float per = (value - startX) / (target.x - startX);
                float y = startY + (target.y - startY) * per;
                updatePosition((int) value, (int) y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also runs after a cancel, which schedules the two-second tuck
                // from wherever the icon stopped.
                state = stateExpanded;

                Tracker.trackEvent(Tracker.TrackEvent.ENTRY_EXPANDED);
                // 半痕效果
                collapseTask = new Runnable() {
                    @Override
                    public void run() {
                        animateCollapse();
                    }
                };
                if (attachedActivity != null && attachedActivity.get() != null) {
                    attachedActivity.get().getWindow().getDecorView().postDelayed(collapseTask, 2000L);
                }
            }
        });
        animator.start();
        state = stateAnimating;
    }

    /**
     * Setting the animating state stops animateCollapse from running during a drag. It also sends
     * a tap that follows movement down the non-collapsed branch of onDragEnd.
     */
    @Override
    public void moveBy(int dx, int dy) {
        state = stateAnimating;
        moveWindowBy(dx, dy);
    }

    /**
     * A tap on a tucked icon sets it to half opacity and leaves it in place; any other tap snaps
     * it to an edge first. Both open the panel, which hides the icon. A release without a tap
     * snaps the icon, and it tucks two seconds later.
     */
    @Override
    public void onDragEnd(boolean tapped) {
        if (tapped) {
            if (state == stateCollapsed) {
                applyIconAlpha(0.5f);
                Tracker.trackEvent(Tracker.TrackEvent.ENTRY_COLLAPSED_CLICK);
            } else {
                Tracker.trackEvent(Tracker.TrackEvent.ENTRY_EXPANDED_CLICK);
                animateAdsorb(computeAdsorbPosition());
            }
            showPanelDialog();
        } else {
            animateAdsorb(computeAdsorbPosition());
        }
    }

    /**
     * This is null until the first attach has run.
     */
    @Override
    public View getView() {
        return floatView;
    }

    /**
     * A new ConnectDialog is created for each opening, and its dismissal comes back through
     * onDismiss.
     */
    private void showPanelDialog() {
        if (attachedActivity == null || attachedActivity.get() == null) {
            return;
        }
        if (panelDialog != null && panelDialog.getDialog() != null && panelDialog.getDialog().isShowing()) {
            return;
        }
        panelDialog = new ConnectDialog();
        panelDialog.setDismissCallback(this);
        panelDialog.show(attachedActivity.get().getFragmentManager(), "TapConnectDialog");
        Tracker.trackEvent(Tracker.TrackEvent.PANEL_SHOW);
        showStartTime = System.currentTimeMillis() / 1000;
        // The pending tuck is cancelled only when the icon is expanded; a snap started just before
        // by onDragEnd can still schedule one, which animateCollapse then runs without showing the
        // hidden icon.
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            if (state == stateExpanded) {
                cancelCollapse();
            }
            applyIconAlpha(0f);
        }
    }

    /**
     * Reports whole seconds since showStartTime; for example, opened at second 100 and dismissed
     * at 107.9 gives 7. Any failure while building or tracking the event is printed and not
     * thrown.
     */
    private void reportShowDuration() {
        try {
            Tracker.TrackEvent event = Tracker.TrackEvent.ENTRY_SHOW_DURATION;
            int duration = (int) (System.currentTimeMillis() / 1000 - showStartTime);
            JSONObject ext = new JSONObject();
            ext.put("time", duration);
            TapLogger.debug("panel show : " + duration);
            // The extra is set on the shared enum constant's model just before tracking, so it
            // holds the latest duration.
            event.behaviorModel.setEventExtra(ext.toString());
            Tracker.trackEvent(event);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 面板dismiss回调
     */
    @Override
    public void onDismiss() {
        // The dismissal and duration events are tracked even when detached; the icon is restored
        // only while a window is attached.
        Tracker.trackEvent(Tracker.TrackEvent.PANEL_DISMISS);
        reportShowDuration();
        if (floatView == null || attachState != 1) {
            return;
        }
        applyIconAlpha(1f);
        animateAdsorb(computeAdsorbPosition());
    }

    /**
     * 拖动开始
     */
    @Override
    public void onDragStart() {
        // The dragged icon is fully opaque, and a scheduled tuck is dropped so it cannot run
        // mid-drag.
        applyIconAlpha(1f);
        cancelCollapse();
    }

    /**
     * The deltas are added to the stored position, and updatePosition writes the clamped values
     * back into layoutParams, so the next delta starts from the clamped spot.
     */
    public void moveWindowBy(int dx, int dy) {
        if (layoutParams != null) {
            layoutParams.x += dx;
            layoutParams.y += dy;
            updatePosition(layoutParams.x, layoutParams.y);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Acts only when an activity holds the window; an attach that is still pending is left
        // untouched.
        if (attachedActivity != null && attachedActivity.get() != null) {
            if (lifecycleCallbacks != null) {
                attachedActivity.get().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            detachFromActivity(attachedActivity.get());
            if (panelDialog != null && panelDialog.getDialog() != null && panelDialog.getDialog().isShowing()) {
                panelDialog.dismiss();
            }
            state = stateCollapsed;
            if (layoutParams != null) {
                // -1 makes setInitPosition compute a fresh starting position on the next show.
                layoutParams.y = unsetValue;
            }
        }
    }

    /**
     * Also true while an attach is pending, not only once the window is added.
     */
    public boolean isAttached() {
        return attachState > unsetValue;
    }

    /**
     * Does nothing for a destroyed activity or while an attach is pending or done. firstShow is
     * set so this attach slides the icon in.
     */
    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }

        if (attachState > unsetValue) {
            return;
        }
        firstShow = true;
        attachToActivity(activity);

        if (lifecycleCallbacks == null) {
            // The callbacks are created once. Resume tries to attach any activity and pause
            // detaches it, so the icon moves to whichever activity comes to the front.
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Rejected while another activity's attach is pending or attached, so a resume
                    // before the previous pause has no effect.
                    attachToActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    detachFromActivity(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
        }
        // Unregistered first, so a repeated show does not add a second copy that release would leave.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // The listener is built with this activity only on the first show; later calls just enable
        // it again.
        registerOrientationListener(activity);
    }
}
