/*
 * Writes a string, a boolean and an int through one TemporaryDataManager, closes it, and then
 * reads the values through a second instance made on the same context. It also reads keys that
 * were never written, to fix their defaults. Each instance has to call connectDB before it is
 * used, and the writer calls closeDB before the reader connects.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemporaryDataManagerTest {

	/** Values set through one instance are read by another (every screen makes its own). */
	@Test
	public void valuesPersistAcrossInstances() {
		Context context = RuntimeEnvironment.getApplication();
		TemporaryDataManager writer = new TemporaryDataManager(context);
		writer.connectDB();
		writer.setString("guidelines_config", "1,2");
		writer.setBoolean("is_auto_backup", true);
		writer.setInt("whichCss", 2);
		writer.closeDB();

		// A separate instance, so the values can only reach it through storage and not through the
		// writer's object.
		TemporaryDataManager reader = new TemporaryDataManager(context);
		reader.connectDB();
		assertEquals("1,2", reader.getString("guidelines_config"));
		assertTrue(reader.getBoolean("is_auto_backup"));
		assertEquals(2, reader.getInt("whichCss"));
		// missing keys: the callers test for "", false and 0
		assertEquals("", reader.getString("current_data_update_version_no"));
		assertFalse(reader.getBoolean("db_date_set"));
		assertEquals(0, reader.getInt("news_tool_changes_op_counter"));
	}
}
