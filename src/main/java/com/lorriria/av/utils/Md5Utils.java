/*
 * Produces lowercase hex MD5 digests of UTF-8 text, and builds identifier strings by joining a
 * device hash, a platform name and a MAC hash with semicolons. md5 returns an empty string on null
 * input or when hashing throws, so callers cannot tell these cases apart.
 */
package com.lorriria.av.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	private final static char[] HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	private static String toHex(byte[] data) {
		// Each byte becomes two hex characters, so a 16-byte MD5 digest yields 32 characters.
		char[] out = new char[data.length << 1];
		int i = 0;
		for (int j = 0; i < data.length; i++) {
			// Masking with 0xF0 before the unsigned shift keeps negative bytes in range: byte 0xAB
			// gives indexes 10 and 11, written as "ab".
			out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = HEX_DIGITS[0xF & data[i]];
		}
		return new String(out);
	}

	public static String getPlatformName(Context context) {
		return "Unknown";
	}

	public static String getDeviceIdHash(Context context) {
		String uid = "";
		return md5(uid);
	}

	public static String getMacAddressHash(Context context) {
		String macStr = "";
		return md5(macStr);
	}

	public static String getUniqueKey(Context context) {
		return getDeviceIdHash(context) + ";" + getPlatformName(context) + ";" + getMacAddressHash(context);
	}

	public static String getFingerprint(Context context) {
		return getDeviceIdHash(context) + ";" + getPlatformName(context) + ";" + getMacAddressHash(context);
	}

	public static String md5(String message) {
		if (message == null)
			return "";

		String ret = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes("UTF-8"));
			byte[] digest = md.digest();
			ret = toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
