/*
 * Checks that a value stored through SecuredSharedPreferences is read back by a new instance over
 * the same preferences, and that keys never stored read as null, which is the case MainActivity
 * tests to decide on the licence check.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity skips the licence check only when "isLicenseChecked" is not null. */
@RunWith(RobolectricTestRunner.class)
public class SecuredSharedPreferencesTest {

	/**
	 * Each call builds a new instance, so the test reads through a different object than the one
	 * it wrote with.
	 */
	private static SecuredSharedPreferences open() {
		Context context = RuntimeEnvironment.getApplication();
		return new SecuredSharedPreferences(context, "bb_pocket_app", "YOUR_PREFERENCES_KEY", true);
	}

	@Test
	public void absentKeyIsNullAndStoredValueIsReadByANewInstance() {
		assertNull(open().getString("isLicenseChecked"));
		open().put("isLicenseChecked", "true");
		assertEquals("true", open().getString("isLicenseChecked"));
		assertNull(open().getString("isLicenseCheckedToo"));
	}
}
