/*
 * Keeps the launch JSON as given and builds from it a set of allowed file paths. Both readers
 * check a requested path against that set by exact string match before opening anything.
 * getFileData serves a slice of a file as base64 text, and generateWebResponse serves a whole file
 * as a WebView response. The static helper filters candidate paths down to readable files.
 */
package com.tapsdk.moment.view;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The files handed to the editor page ("image_paths" and "video_paths" of the launch data). Only
 * those files are read for the page: in pieces through getFileData, or whole when the page
 * requests a URL whose path is one of them.
 */
public class FilePicker {

    private final String data;

    /**
     * Filled once in the constructor and never changed later. A path spelled differently from the
     * launch data, for example relative instead of absolute, is not found.
     */
    private final Set<String> paths = new HashSet<>();

    public FilePicker(String data) {
        this.data = data;
        // Malformed JSON is swallowed and leaves the set empty, so every later read returns null.
        // A missing key or a non-array value adds nothing.
        try {
            JSONObject object = new JSONObject(data);
            for (String key : new String[]{"image_paths", "video_paths"}) {
                JSONArray array = object.optJSONArray(key);
                for (int i = 0; array != null && i < array.length(); i++) {
                    paths.add(array.getString(i));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public String getData() {
        return data;
    }

    /**
     * Up to limit bytes of the file from offset, base64-encoded; "" past its end, null for a file
     * that was not handed over or can't be read.
     */
    public String getFileData(String file, int offset, int limit) {
        if (!paths.contains(file)) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Example: a 10-byte file with offset 4 and limit 100 gives available 6 and a 6-byte
            // buffer. Offset 12 gives 0 bytes, which encode to an empty string. A negative limit
            // is clamped to 0, while a negative offset makes seek throw, which ends in null.
            long available = Math.max(0, in.length() - offset);
            byte[] buffer = new byte[(int) Math.min(Math.max(limit, 0), available)];
            in.seek(offset);
            in.readFully(buffer);
            return Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    public WebResourceResponse generateWebResponse(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null || !paths.contains(path)) {
            return null;
        }
        try {
            // The MIME type is guessed from the file name's extension and may be null. The opened
            // stream is handed to the WebView, which reads from it.
            return new WebResourceResponse(URLConnection.guessContentTypeFromName(path), null, new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The given paths that name readable files, as absolute paths.
     */
    public static JSONArray getFileValidPathArray(String[] filePaths, Activity activity) {
        JSONArray array = new JSONArray();
        if (filePaths == null) {
            return array;
        }
        for (String path : filePaths) {
            File file = path == null ? null : new File(path);
            // Null entries, missing files, directories and unreadable files are dropped. Kept
            // paths are made absolute, so relative ones resolve against the process working
            // directory.
            if (file != null && file.isFile() && file.canRead()) {
                array.put(file.getAbsolutePath());
            }
        }
        return array;
    }
}
