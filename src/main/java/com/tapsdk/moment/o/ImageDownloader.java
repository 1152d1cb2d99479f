/*
 * One static method spans two threads through ThreadHelper: the fetch and copy run in a worker
 * Runnable, and a second Runnable carries the result back.
 */
package com.tapsdk.moment.o;

import android.app.Activity;

import com.tapsdk.moment.ThreadHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageDownloader {

    /**
     * Fetches the URL into the activity's cache folder on a worker thread. The callback runs on the
     * main thread, with the file on success and (false, null) on any failure.
     */
    public static void download(final Activity activity, final String url, final DownloadCallback callback) {
        ThreadHelper.executeOnWorker(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try (InputStream in = new URL(url).openStream()) {
                    File folder = new File(activity.getCacheDir(), "moment_images");
                    folder.mkdirs();
                    // The same URL always maps to the same name, e.g. a hashCode of 255 gives
                    // "ff.img"; different URLs with equal hash codes share one file.
                    file = new File(folder, Integer.toHexString(url.hashCode()) + ".img");
                    // REPLACE_EXISTING lets a repeated download overwrite the earlier file instead
                    // of throwing because the file already exists.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reset so that a partly written file is reported as a failure.
                    file = null;
                }
                // A final copy is needed for the inner Runnable to capture the result.
                final File result = file;
                ThreadHelper.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloaded(result != null, result);
                    }
                });
            }
        });
    }
}
