// Stand-in for the Google Play Licensing Verification Library (not served by any registry):
// a plain holder of what the app passes in; it obfuscates nothing.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

	private final byte[] salt;
	private final String applicationId;
	private final String deviceId;

	/**
	 * Only stored; the library derives its AES key from them.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		this.salt = salt;
		this.applicationId = applicationId;
		this.deviceId = deviceId;
	}
}
