/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes as 40 lowercase hex characters; encrypt,
 * hash and encode return exactly that value, and any failure, a null text included, comes out
 * wrapped in a RuntimeException.
 */
package com.belvera.utils;

import java.security.MessageDigest;

public class SHA1Util {

	public static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps each byte in 0..255 so it prints as two digits, e.g. -1 prints ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String encrypt(String text) {
		return sha1(text);
	}

	public static String hash(String text) {
		return sha1(text);
	}

	public static String encode(String text) {
		return sha1(text);
	}
}
