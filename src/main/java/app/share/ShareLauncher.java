/*
 * Sends a builder's JSON text and image URIs to one fixed package as a multi-send image intent.
 * share() first checks that the package can receive the intent and returns a negative code if it
 * cannot. It then grants read access to the images and starts the activity.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class ShareLauncher {
  /**
   * May be null, in which case share() sends an intent with no text or images.
   */
  private ShareBuilder builder;

  public ShareLauncher(ShareBuilder builder) {
    this.builder = builder;
  }

  /**
   * 请求给到taptap赋予临时的访问图片的权限。（这样taptap可以拿到intent里的uri上传）
   */
  private void grantUriPermissions(Activity context, ArrayList<Uri> imageUrls) {
    if (imageUrls == null) {
      return;
    }

    for (Uri uri : imageUrls) {
      // Lets the target package read each image URI carried in the stream extra.
      context.grantUriPermission("com.taptap", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
  }

  /**
   * 检查taptap的安装及版本情况
   *
   * @return 0 成功，其他值详见 {@link ShareResultCode}
   */
  private int checkEnvironment(Activity context) {
    if (!ShareUtil.isTapTapInstalled(context)) {
      return ShareResultCode.errorNotInstalled;
    }

    if (!ShareUtil.canShareImages(context)) {
      return ShareResultCode.errorUnsupported;
    }

    return ShareResultCode.success;
  }

  /**
   * 分享图片给taptap
   *
   * @return 0 成功，其他值详见 {@link ShareResultCode}
   */
  public int share(Activity context) {
    // Stopping here avoids starting an intent that no activity can take.
    int status = checkEnvironment(context);
    if (status != ShareResultCode.success) {
      return status;
    }

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
    intent.setPackage("com.taptap");

    if (builder != null) {
      intent.putExtra("android.intent.extra.TEXT", builder.toJson());
      grantUriPermissions(context, builder.getImages());
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, builder.getImages());
    }

    intent.setType("image/*");

    context.startActivity(intent);
    return ShareResultCode.success;
  }
}
