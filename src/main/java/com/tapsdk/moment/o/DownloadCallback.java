/*
 * Result callback of ImageDownloader, where success is false exactly when file is null.
 */
package com.tapsdk.moment.o;

import java.io.File;

public interface DownloadCallback {
    void onDownloaded(boolean success, File file);
}
