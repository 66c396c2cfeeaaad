/*
 * Robolectric tests open the glossary, member, sponsor and support views from the info grid and
 * check each one's header, loaded page, links and back button. page reads the file name of the
 * last URL a WebView loaded, and tapLink passes a URL to the WebView client's override hook as a
 * link tap would. tapLetter drives the glossary's letter list; its letters scroll the page by
 * loading javascript URLs, which lastUrl then shows.
 */
package com.brimemex.infoview;

import static com.brimemex.testsupport.HomeSupport.shownFragment;
import static com.brimemex.testsupport.ReadingSupport.lastUrl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.InfoSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Glossary (view 15), member (14), sponsor (18) and support (13) from the info grid. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	@Before
	public void newProcess() {
		HomeSupport.newProcess();
	}

	private static String page(MainActivity activity, int webViewId) {
		String url = lastUrl((WebView) activity.findViewById(webViewId));
		// Returns what follows the last slash, so a URL ending in /glossar.html gives
		// glossar.html.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private static void tapLink(MainActivity activity, int webViewId, String url) {
		WebView view = (WebView) activity.findViewById(webViewId);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		AppDriver.waitFor(500);
	}

	private static void tapLetter(ListView letters, String letter) {
		// Searches the adapter for the item equal to the letter and clicks that position; a
		// missing letter fails the test with its name rather than clicking nothing.
		for (int i = 0; i < letters.getAdapter().getCount(); i++) {
			if (letter.equals(letters.getAdapter().getItem(i))) {
				letters.performItemClick(letters.getAdapter().getView(i, null, letters), i, i);
				AppDriver.waitFor(200);
				return;
			}
		}
		throw new AssertionError("no letter " + letter);
	}

	@Test
	public void glossaryLettersScrollToTheirOwnLetter() {
		MainActivity activity = AppDriver.startToHome();
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_GLOSSOR);

		assertEquals("Glossary", InfoSupport.title(activity, R.id.txtImprintHeader));
		assertEquals("glossar.html", page(activity, R.id.webViewImprint));
		ListView letters = (ListView) activity.findViewById(R.id.listSelect);
		// One entry per letter of the alphabet.
		assertEquals(26, letters.getAdapter().getCount());
		WebView view = (WebView) activity.findViewById(R.id.webViewImprint);
		// Adjacent letters X and Y are tapped after W, so each tap is shown to scroll to its own
		// letter and not to a neighbour.
		for (String letter : new String[] { "C", "W", "X", "Y" }) {
			tapLetter(letters, letter);
			assertEquals("javascript:scrollTop('" + letter + "')", lastUrl(view));
		}
	}

	@Test
	public void memberSponsorAndSupportPagesOpenFromTheirTiles() {
		MainActivity activity = AppDriver.startToHome();
		GridView grid = InfoSupport.openInfo(activity);

		InfoSupport.tapTile(grid, Constants.VIEWID_MEMBER);
		assertTrue(shownFragment(activity) instanceof Member);
		assertEquals("Become a member", InfoSupport.title(activity, R.id.txtImprintHeader));
		assertEquals("member.html", page(activity, R.id.webViewImprint));
		tapLink(activity, R.id.webViewImprint, "https://www.association.example/membership");
		AppDriver.clickInDialog("Yes");
		// The https link from the member page reaches the intent as http.
		assertEquals("http://www.association.example/membership", shadowOf(activity).getNextStartedActivity().getDataString());

		grid = InfoSupport.openInfo(activity);
		InfoSupport.tapTile(grid, Constants.VIEWID_SPONSOR);
		assertTrue(shownFragment(activity) instanceof Sponsor);
		assertEquals("Sponsor", InfoSupport.title(activity, R.id.txtImprintHeader));
		assertEquals("sponsor.html", page(activity, R.id.webViewImprint));
		assertEquals(0xFF2C4766, ((ColorDrawable) activity.findViewById(R.id.rlHeaderBar).getBackground()).getColor());
		AppDriver.click(activity.findViewById(R.id.imgImprintBack));
		// The sponsor's back button leads home, while the support view's back button below returns
		// to the info grid.
		assertTrue(shownFragment(activity) instanceof HomeMainClass);

		grid = InfoSupport.openInfo(activity);
		InfoSupport.tapTile(grid, Constants.VIEWID_SUPPORT);
		assertTrue(shownFragment(activity) instanceof Support);
		assertEquals("Support", InfoSupport.title(activity, R.id.supporttext));
		assertEquals("support.html", page(activity, R.id.supportview));
		// A mailto link on the support page starts a SEND intent with the address in EXTRA_EMAIL.
		tapLink(activity, R.id.supportview, "mailto:support@association.example");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@association.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		AppDriver.click(activity.findViewById(R.id.supportback));
		assertTrue(shownFragment(activity) instanceof InfoScreen);
	}
}
