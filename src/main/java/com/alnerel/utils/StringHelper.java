/*
 * Hashes a string with MD5 into 32 lower-case hex digits, the names used for the file cache.
 */
package com.alnerel.utils;

import java.security.MessageDigest;

public class StringHelper {

	/**
	 * Lower-case hex MD5 of the text; the file cache names its files with it.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so in practice this is not
			// reached.
			throw new RuntimeException(e);
		}
	}
}
