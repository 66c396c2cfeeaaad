/*
 * Wraps one private preferences file so that every string passes through AES before it is stored.
 * The constructor hashes secureKey into the cipher key. put encrypts the value, and also the key
 * name when encryptKeys is set, then commits. getString maps the name the same way, looks it up
 * and decrypts. encrypt and decrypt build a fresh Cipher on each call, so no cipher state is kept
 * between calls, and every crypto failure surfaces as IllegalStateException.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values (and, with encryptKeys, key names) are stored AES-encrypted and
 * Base64-encoded, with a key made from secureKey by SHA-256. The encryption is deterministic, so an
 * encrypted key name finds its entry again.
 */
public class SecuredSharedPreferences {

	private final SharedPreferences preferences;
	private final boolean encryptKeys;
	private final SecretKeySpec keySpec;

	public SecuredSharedPreferences(Context context, String preferenceName,
			String secureKey, boolean encryptKeys) {
		this.preferences = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
		try {
			// SHA-256 always yields 32 bytes, so the AES key is 256 bits long whatever the length
			// of secureKey.
			byte[] key = MessageDigest.getInstance("SHA-256").digest(
					secureKey.getBytes(StandardCharsets.UTF_8));
			this.keySpec = new SecretKeySpec(key, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public void put(String key, String value) {
		// commit writes synchronously, so a getString right after put sees the new value.
		preferences.edit().putString(toKey(key), encrypt(value)).commit();
	}

	/** The stored value, or null when the key is not there. */
	public String getString(String key) {
		String stored = preferences.getString(toKey(key), null);
		// decrypt only reverses encrypt under the same secureKey; a value written with another key
		// normally fails the padding check in doFinal and is rethrown as IllegalStateException.
		return stored == null ? null : decrypt(stored);
	}

	private String toKey(String key) {
		// The same name and key always give the same ciphertext, which is what lets put and
		// getString reach one entry.
		return encryptKeys ? encrypt(key) : key;
	}

	private String encrypt(String value) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// With PKCS5 padding a 5-byte value becomes one 16-byte block, which is 24 Base64
			// characters; a 16-byte value gets a whole padding block, so 32 bytes and 44
			// characters.
			return Base64.encodeToString(
					cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)),
					Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private String decrypt(String value) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// Decodes with the same NO_WRAP flag that encrypt used to encode.
			return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)),
					StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
