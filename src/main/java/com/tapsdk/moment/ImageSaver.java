package com.tapsdk.moment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.tapsdk.moment.o.DownloadCallback;
import com.tapsdk.moment.o.ImageDownloader;
import com.tapsdk.moment.view.SaveImageDialog;
import com.tds.common.permission.PermissionConfig;
import com.tds.common.permission.RequestPermissionCallback;
import com.tds.common.permission.TdsPermission;
import com.tds.common.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles a JSON action from the moment page. A "type" of 1 offers a save dialog, then downloads
 * the URL in "data" and adds it to the gallery.
 */
public class ImageSaver {
    private static final int TYPE_SAVE = 1;

    private JSONObject data;
    SaveResultListener listener;

    private ImageSaver(JSONObject data, SaveResultListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public static ImageSaver create(JSONObject data, SaveResultListener listener) {
        return new ImageSaver(data, listener);
    }

    final void saveToGallery(final Activity activity) {
        // onSaved(true) comes only from this callback, after a successful download of an existing
        // file and, on Android 10 and above, a complete copy; a failed copy gives onSaved(false).
        // A failed download calls nothing.
        ImageDownloader.download(activity, data.optString("data"), new DownloadCallback() {
            @Override
            public void onDownloaded(boolean success, File file) {
                if (activity != null && success) {
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        // On Android 10 and above, inserts a MediaStore row under Pictures and
                        // streams the file into it. No storage permission is requested on this
                        // path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            ContentResolver resolver = activity.getContentResolver();
                            Uri insertUri = resolver.insert(external, values);
                            if (insertUri == null) {
                                return;
                            }
                            try (OutputStream os = activity.getContentResolver().openOutputStream(insertUri);
                                 InputStream is = new FileInputStream(file)) {
                                int length;
                                // Copies in 1 KB chunks until read returns -1.
                                byte[] buffer = new byte[1024];
                                do {
                                    length = is.read(buffer);
                                    if (length != -1) {
                                        os.write(buffer, 0, length);
                                        os.flush();
                                    }
                                } while (length != -1);
                            } catch (IOException e) {
                                // A failed copy drops the partial gallery entry and reports failure.
                                e.printStackTrace();
                                resolver.delete(insertUri, null, null);
                                if (listener != null) {
                                    listener.onSaved(false);
                                }
                                return;
                            }
                        } else {
                            // Below Android 10 the row points at the downloaded file's own path.
                            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                            // On N and above, a media-scanner broadcast indexes the file where it
                            // is.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(file);
                                intent.setData(contentUri);
                                activity.sendBroadcast(intent);
                            } else {
                                // Below N, the row is inserted directly and the legacy camera
                                // broadcast carries its URI.
                                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                activity.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                            }
                        }
                        if (listener != null) {
                            listener.onSaved(true);
                        }
                    }
                }
            }
        });

    }

    /**
     * Does nothing for null data or for any type other than TYPE_SAVE.
     */
    public void onAction(Activity activity) {
        if (data == null) {
            return;
        }
        if (data.optInt("type") == TYPE_SAVE) {
            showSaveDialog(activity);
        }
    }

    /**
     * Shown through the platform FragmentManager with the localized "save image" label.
     */
    public void showSaveDialog(Activity activity) {
        SaveImageDialog dialog = SaveImageDialog.newInstance(new SaveChoiceCallback(this, activity),
                UIUtils.getLocalizedString(activity, R.string.moment_save_image));
        dialog.show(activity.getFragmentManager(), SaveImageDialog.TAG);
    }

    /**
     * Carries the saver and activity into the dialog callback. Only action 0 does anything.
     */
    static class SaveChoiceCallback implements SaveImageDialog.DialogActionListener {
        final ImageSaver imageSaver;
        final Activity activity;

        SaveChoiceCallback(ImageSaver imageSaver, Activity activity) {
            this.imageSaver = imageSaver;
            this.activity = activity;
        }

        @Override
        public void onAction(int action, String data) {
            // first option of the sheet: save the image
            if (action == 0) {
                // Below Android 10, both storage permissions are requested first. The texts
                // configure the prompt that sends the user to settings.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    TdsPermission.with(activity)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .forwardSetting(new PermissionConfig(UIUtils.getLocalizedString(activity,
                                    R.string.moment_permission_intent_title),
                                    UIUtils.getLocalizedString(activity,
                                            R.string.moment_permission_intent_reason),
                                    UIUtils.getLocalizedString(activity,
                                            R.string.moment_permission_intent_confirm),
                                    UIUtils.getLocalizedString(activity,
                                            R.string.moment_permission_tip_title),
                                    UIUtils.getLocalizedString(activity,
                                            R.string.moment_permission_tip_reason),
                                    UIUtils.getLocalizedString(activity,
                                            R.string.moment_dialog_cancel),
                                    UIUtils.getLocalizedString(activity,
                                            R.string.moment_permission_tip_confirm)))
                            .request(new PermissionResultCallback(this));
                } else {
                    imageSaver.saveToGallery(activity);
                }
            }
        }

        static class PermissionResultCallback implements RequestPermissionCallback {
            final SaveChoiceCallback choiceCallback;

            PermissionResultCallback(SaveChoiceCallback choiceCallback) {
                this.choiceCallback = choiceCallback;
            }

            @Override
            public void onResult(boolean success, List<String> succeed, List<String> failed) {
                // A denial reports onSaved(false). A grant goes on to the save.
                if (!success) {
                    if (choiceCallback.imageSaver.listener != null) {
                        choiceCallback.imageSaver.listener.onSaved(false);
                    }
                } else {
                    choiceCallback.imageSaver.saveToGallery(choiceCallback.activity);
                }
            }
        }
    }

    public interface SaveResultListener {
        void onSaved(boolean success);
    }
}
