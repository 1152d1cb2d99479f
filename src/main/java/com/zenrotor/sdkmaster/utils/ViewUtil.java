package com.zenrotor.sdkmaster.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.zenrotor.sdkjar.util.AppContextHelper;

import java.util.List;

public class ViewUtil {


    /**
     * The bitmap is captured before the permission request, so the saved image shows the view at
     * call time. The view must have nonzero width and height, or createBitmap throws.
     */
    public static void applyStoragePermissionAndSavePic(View viewShot, String userName) {

        Log.e("xiaomingtest", "applyStoragePermissionAndSavePic");

        viewShot.setDrawingCacheEnabled(true); // 开启View缓存
        viewShot.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH); // 设置View缓存质量为高质量
        viewShot.setDrawingCacheBackgroundColor(Color.TRANSPARENT); // 设置View缓存背景颜色为透明

        Bitmap cacheBmp = loadBitmapFromView(viewShot); // 将View转换为Bitmap
        viewShot.destroyDrawingCache(); // 销毁View缓存

        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        savePicToAlbum(cacheBmp, userName); // 保存图片到相册
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.e("user Permission denied");
                    }
                })
                .request();
    }


    // View转化为Bitmap
    private static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp); // 在Bitmap上创建画布

        // The view keeps its place; draw() paints in the view's own coordinates, so its content
        // lands at the bitmap's top-left.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()); // 通过布局重设View
        v.draw(c);
        return bmp;
    }


    // 保存图片到相册
    private static void savePicToAlbum(Bitmap bmp, String userName) {
        String imageUri = null;
        try {
            // Saving happens only when external storage is mounted and the insert returns a uri;
            // otherwise a failure toast is shown. The scan broadcast has its own try, so a failure
            // there still shows the success toast.
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                // 插入图片到相册
                imageUri = MediaStore.Images.Media.insertImage(AppContextHelper.contentResolver(), bmp, userName, "");
                if (imageUri == null) {
                    Toast.makeText(Utils.getApp(), "保存到相册失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // 尝试更新媒体库
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUri));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Utils.getApp().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Utils.getApp(), "账号已保存到手机", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Utils.getApp(), "保存到相册失败", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
