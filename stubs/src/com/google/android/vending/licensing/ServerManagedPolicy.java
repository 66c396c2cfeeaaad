// Stand-in for the Google Play Licensing Verification Library (not served by any registry):
// a plain holder of its context and obfuscator; LicenseChecker never consults it.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

	private final Context context;
	private final Obfuscator obfuscator;

	/**
	 * Unlike the library, it reads no stored license state.
	 */
	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
