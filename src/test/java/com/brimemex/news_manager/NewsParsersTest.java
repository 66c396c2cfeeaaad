/*
 * Feeds hand-written news files to NewsManager's static readers without an activity. The shipped
 * behaviour JSON is loaded into Constants, and its NewsTocViewController.encryptedData switch says
 * whether fields are Base64. Each read passes the file through readNewsFile with the
 * NewsDataBaseHandler, the way the news list does, then parses it with readJSONFile or
 * readXmlFile. The database's deleted and visited marks decide which items are left out and which
 * are flagged.
 */
package com.brimemex.news_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news files: JSON and XML, plain and Base64, with deleted and visited items. */
@RunWith(RobolectricTestRunner.class)
public class NewsParsersTest {

	/**
	 * Gives each test a fresh folder for the files that read writes, removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Built per test on the Robolectric application, and used both to set deleted and visited
	 * marks and by the readers.
	 */
	private NewsDataBaseHandler db;

	@Before
	public void behaviour() throws Exception {
		// Loads the real behaviour file so the readers see the shipped settings, and read then
		// overrides only encryptedData.
		Constants.BehavioralFileObject = new JSONObject(new String(Files.readAllBytes(
				Paths.get("src/main/assets/resource/EN/BehavioralFile/BehavioralFile.json")), StandardCharsets.UTF_8));
		db = new NewsDataBaseHandler(RuntimeEnvironment.getApplication());
	}

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads a news file the way the news list does, with the behaviour file's encryptedData. */
	private ArrayList<NewsProfile> read(String name, String text, boolean encrypted) throws Exception {
		// The switch is stored as the string "true" or "false", not as a boolean.
		Constants.BehavioralFileObject.getJSONObject("NewsTocViewController").put("encryptedData", String.valueOf(encrypted));
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		NewsManager.readNewsFile(file.getPath(), file.getPath(), 1, db, new NewsTocBehaviour());
		// The extension picks the parser: .json goes to readJSONFile and any other name to
		// readXmlFile.
		return name.endsWith(".json") ? NewsManager.readJSONFile(file.getPath()) : NewsManager.readXmlFile(file.getPath());
	}

	/**
	 * Builds an All_News array whose items take id, date, header, content and type in that order.
	 * The opening text is 13 characters long, so a comma is added only after the first item has
	 * been appended.
	 */
	private static String json(String[]... items) {
		StringBuilder s = new StringBuilder("{\"All_News\":[");
		for (String[] item : items) {
			s.append(s.length() > 13 ? "," : "").append(String.format(
					"{\"id\":\"%s\",\"date\":\"%s\",\"header\":\"%s\",\"content\":\"%s\",\"type\":\"%s\"}", (Object[]) item));
		}
		return s.append("]}").toString();
	}

	/**
	 * Joins item ids with single spaces, so items 1 and 3 give "1 3".
	 */
	private static String ids(ArrayList<NewsProfile> news) {
		StringBuilder s = new StringBuilder();
		for (NewsProfile p : news) {
			s.append(p.id).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void jsonPlainAndBase64() throws Exception {
		// Plain content arrives HTML-escaped and is unescaped, so &lt;b&gt; becomes <b>.
		NewsProfile plain = read("plain.json", json(new String[] { "5", "01.03.2025", "Title", "&lt;b&gt;Text&lt;/b&gt;", "1" }), false).get(0);
		assertEquals("5|01.03.2025|Title|<b>Text</b>|1", plain.id + "|" + plain.date + "|" + plain.title + "|" + plain.content + "|" + plain.type);

		// With encryptedData true every field is Base64 and decodes to the same values as in the
		// plain file.
		NewsProfile coded = read("coded.json", json(new String[] { b64("5"), b64("01.03.2025"), b64("Title"), b64("<b>Text</b>"), b64("1") }), true).get(0);
		assertEquals("5|01.03.2025|Title|<b>Text</b>|1", coded.id + "|" + coded.date + "|" + coded.title + "|" + coded.content + "|" + coded.type);
	}

	@Test
	public void xmlPlainAndBase64() throws Exception {
		// Plain XML uses Newsdemo elements with doubly escaped content, which XML parsing plus
		// unescaping turns into <b>Text</b>; the XML form has no type field.
		NewsProfile plain = read("plain.xml", "<NewsList><Newsdemo><news_id>5</news_id><upload_date>01.03.2025</upload_date>"
				+ "<news_title>Title</news_title><news_content>&amp;lt;b&amp;gt;Text&amp;lt;/b&amp;gt;</news_content></Newsdemo></NewsList>", false).get(0);
		assertEquals("5|01.03.2025|Title|<b>Text</b>", plain.id + "|" + plain.date + "|" + plain.title + "|" + plain.content);

		// Encoded XML uses other tag names, nid, newsid, date, mainT and news, than the plain
		// form.
		NewsProfile coded = read("coded.xml", "<news><nid><newsid>" + b64("5") + "</newsid><date>" + b64("01.03.2025") + "</date><mainT>"
				+ b64("Title") + "</mainT><news>" + b64("<b>Text</b>") + "</news></nid></news>", true).get(0);
		assertEquals("5|01.03.2025|Title|<b>Text</b>", coded.id + "|" + coded.date + "|" + coded.title + "|" + coded.content);
	}

	@Test
	public void deletedItemsAreLeftOutVisitedOnesMarked() throws Exception {
		// Item 2 is marked deleted and item 3 visited before any file is read, so both parsers
		// drop item 2 and flag only item 3.
		db.deleteNewsToolNews("2");
		db.addNewsToolVisited("3");
		String xml = "<NewsList>";
		for (int i = 1; i <= 3; i++) {
			xml += "<Newsdemo><news_id>" + i + "</news_id><upload_date>d</upload_date><news_title>t" + i
					+ "</news_title><news_content>c</news_content></Newsdemo>";
		}
		ArrayList<NewsProfile> fromXml = read("news.xml", xml + "</NewsList>", false);
		assertEquals("1 3", ids(fromXml));
		assertFalse(fromXml.get(0).isvisited);
		assertTrue(fromXml.get(1).isvisited);

		ArrayList<NewsProfile> fromJson = read("news.json", json(new String[] { "1", "d", "t1", "c", "1" },
				new String[] { "2", "d", "t2", "c", "1" }, new String[] { "3", "d", "t3", "c", "1" }), false);
		assertEquals("1 3", ids(fromJson));
		assertTrue(fromJson.get(1).isvisited);
	}
}
