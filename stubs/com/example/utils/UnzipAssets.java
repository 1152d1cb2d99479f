// Stand-in for outside code called before the engine starts: unzips an asset into the app's
// files folder if the app ships it (this app ships none).
package com.example.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {

    public static void releaseData(Context context, String assetName) {
        try (InputStream asset = context.getAssets().open(assetName);
             ZipInputStream zip = new ZipInputStream(asset)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(context.getFilesDir(), entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException noSuchAsset) {
            // nothing to unzip
        }
    }
}
