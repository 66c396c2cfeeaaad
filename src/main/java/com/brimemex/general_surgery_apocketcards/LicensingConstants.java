package com.brimemex.general_surgery_apocketcards;

/**
 * Constants of the licence check. The public key comes from license.json (LicenseBehavior).
 */
public class LicensingConstants {

	/** Salt of the obfuscator that protects the cached licence response (20 bytes). */
	public static final byte[] SALT = new byte[] { 35, 39, -107, 83, 8, 47, -94, 20, -69, 111,
			-122, -97, -71, 95, -5, 36, -88, 117, 62, 83 };
}
