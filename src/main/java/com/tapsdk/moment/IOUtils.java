package com.tapsdk.moment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IOUtils {

    private static final String NULL_STREAM_MESSAGE = "Stream must not be null.";

    /**
     * Copies to end of stream in 16 KB chunks. Neither stream is flushed or closed here.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        byte[] buffer = new byte[16384];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Decodes with the platform default charset. Both wrappers go to MomentUtils.closeQuietly
     * even when reading throws.
     */
    public static String readToString(InputStream inputStream) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        InputStreamReader reader = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            reader = new InputStreamReader(bufferedInputStream);
            StringBuilder buffer = new StringBuilder();
            int n;
            char[] chars = new char[2048];
            while ((n = reader.read(chars)) != -1) {
                buffer.append(chars, 0, n);
            }
            return buffer.toString();
        } finally {
            MomentUtils.closeQuietly(bufferedInputStream);
            MomentUtils.closeQuietly(reader);
        }
    }
}
