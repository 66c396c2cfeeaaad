/*
 * Thin wrapper over java.util.Base64: encoding uses the basic encoder, and decoding uses the MIME
 * decoder.
 */
package com.brimemex.search;

import java.io.IOException;

/**
 * Base64 (standard alphabet, with padding) for the login requests and the news fields; one
 * utility for the search, login and news_manager packages. decode skips line breaks and other
 * characters outside the alphabet.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(byte[] source) throws IOException {
		try {
			return java.util.Base64.getMimeDecoder().decode(source);
		} catch (IllegalArgumentException e) {
			// Turning IllegalArgumentException into IOException lets callers treat bad input like
			// any other read failure.
			throw new IOException("Invalid Base64 data", e);
		}
	}
}
