package com.obrolio.hxd.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one MD5 helper: request signatures (main version) and the pay signatures (other version,
 * whose callers name it MD5Util).
 */
public class MD5Utils {

	/** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Brings URLEncoder's output to the percent-encoding of RFC 3986: a space as "%20" instead of
	 * "+", "*" as "%2A", and "~" left as it is.
	 */
	public static String encodeSelf(String encoded) {
		return encoded.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
