/*
 * Builds device strings by hashing values with MD5 and writing the digest as lowercase hex.
 * getDeviceKey and getDeviceSignature each join the results of getDeviceId, getNetworkType and
 * getHashedMacAddress with ";". md5 returns the empty string for null input or when hashing
 * throws.
 */
package com.lorriria.av.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtils {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Writes two hex characters per byte, high nibble first, so the buffer is twice the byte count
     * and a 16-byte MD5 digest gives 32 characters. Masking with 0xF0 before the unsigned shift
     * avoids sign extension, so byte 0xFF becomes "ff".
     */
    private static String toHexString(byte[] bytes) {
        char[] buf = new char[bytes.length << 1];
        int bufIndex = 0;

        for (int i = 0; i < bytes.length; i++) {
            buf[(bufIndex++)] = HEX_DIGITS[((bytes[i] & 0xF0) >>> 4)];
            buf[(bufIndex++)] = HEX_DIGITS[(bytes[i] & 0xF)];
        }

        return new String(buf);
    }

    public static String getDeviceId(Context context) {

        String uniqueId = "";

        uniqueId = md5(uniqueId);

        return uniqueId;
    }

    public static String getDeviceKey(Context context) {
        String deviceId = getDeviceId(context);
        String networkType = getNetworkType(context);
        String hashedMacAddress = getHashedMacAddress(context);
        // Produces "id;networkType;hashedMac", with the network part currently "Unknown".
        return deviceId + ";" + networkType + ";" + hashedMacAddress;
    }

    public static String getHashedMacAddress(Context context) {
        String macAddress = "";

        macAddress = md5(macAddress);
        return macAddress;
    }

    public static String getNetworkType(Context context)
    {
        return "Unknown";
    }

    /**
     * Builds exactly the same string as getDeviceKey.
     */
    public static String getDeviceSignature(Context context) {
        String deviceId = getDeviceId(context);
        String networkType = getNetworkType(context);
        String hashedMacAddress = getHashedMacAddress(context);
        return deviceId +";"+networkType+ ";"+hashedMacAddress;
    }

    public static String md5(String uniqueId)
    {
        // Null returns the empty string without hashing. A caught exception also leaves ret as the
        // empty string.
        if (uniqueId == null) {
            return "";
        }
        String ret = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encodes as UTF-8 explicitly, so the same text hashes the same whatever the
            // platform's default charset.
            byte[] data = uniqueId.getBytes("UTF-8");
            data = digest.digest(data);
            ret = toHexString(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
