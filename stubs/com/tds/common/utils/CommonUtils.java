// Stand-in for the outside common SDK's helpers (com.tds.common.utils.CommonUtils).
package com.tds.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** The MD5 digest of the bytes as upper-case hex. */
    public static String getMD5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
