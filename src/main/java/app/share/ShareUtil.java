/*
 * Asks the package manager about the fixed target package. The launcher runs the installed check
 * first and the image-share check second.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

public class ShareUtil {
  /**
   * 是否Android 7.0（N）或之后版本
   */
  public static boolean isNougatOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  /**
   * 判断当前设备是否安装Taptap
   * @return 是否安装Taptap
   */
  public static boolean isTapTapInstalled(Activity context) {
    Intent intent = new Intent();
    intent.setPackage("com.taptap");
    ResolveInfo resolveInfo =
        context.getPackageManager().resolveActivity(intent, 0);
    // resolveActivity returns null when no activity matches, so null maps to false.
    return resolveInfo != null;
  }

  /**
   * Taptap是否支持图片分享
   */
  public static boolean canShareImages(Activity context) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
    intent.setPackage("com.taptap");
    // Uses the same action, package and type as the share intent, so a match here means share()
    // will resolve.
    intent.setType("image/*");
    ResolveInfo resolveInfo =
        context.getPackageManager().resolveActivity(intent, 0);
    return resolveInfo != null;
  }
}
