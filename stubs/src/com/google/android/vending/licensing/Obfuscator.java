// Stand-in for the Google Play Licensing Verification Library (not served by any registry):
// the obfuscator type ServerManagedPolicy takes. Nothing is stored, so nothing is obfuscated.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
