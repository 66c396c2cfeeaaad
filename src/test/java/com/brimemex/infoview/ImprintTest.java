/*
 * Robolectric tests that open the imprint from the info grid and check it in its three forms. The
 * first form is the expandable single page, and the second is the multi-page imprint with its
 * table of contents. The third is the product pages, opened from the imprint banner. The later
 * tests switch the imprint type by editing the shared Constants.BehavioralFileObject in place
 * after the app reaches home and before the tile is tapped. Link taps are simulated by calling the
 * installed WebView client directly. Paging is checked through a shown and a hidden WebView that
 * swap once the hidden one reports its page finished.
 */
package com.brimemex.infoview;

import static com.brimemex.testsupport.HomeSupport.shownFragment;
import static com.brimemex.testsupport.ReadingSupport.hiddenWebView;
import static com.brimemex.testsupport.ReadingSupport.lastUrl;
import static com.brimemex.testsupport.ReadingSupport.pageFinished;
import static com.brimemex.testsupport.ReadingSupport.shownWebView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.multiPageImprint.ImprintToc;
import com.brimemex.productpage.Production;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.InfoSupport;
import com.brimemex.testsupport.ReadingSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The imprint (view 19), expandable and multi-page (views 27/28), and product pages (view 29). */
@RunWith(RobolectricTestRunner.class)
public class ImprintTest {

	/**
	 * Runs before every test, so each one starts from what HomeSupport.newProcess sets up; this
	 * matters because the tests below change the static behavioural JSON in place.
	 */
	@Before
	public void newProcess() {
		HomeSupport.newProcess();
	}


	/**
	 * Gives the file name of the last URL the view loaded, everything after the last slash, so
	 * ".../imprint_2.html" becomes "imprint_2.html". A URL with no slash comes back whole, because
	 * lastIndexOf returns -1 and substring(0) keeps everything.
	 */
	private static String page(WebView view) {
		String url = lastUrl(view);
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Looked up afresh on each call because reopening the imprint builds a new view, which is why
	 * the view is fetched again after onLoadFragment.
	 */
	private static WebView imprintPage(MainActivity activity) {
		return (WebView) activity.findViewById(R.id.webViewImprint);
	}

	/**
	 * Hands the URL to the WebView client the imprint installed, as a tap on a link would. The
	 * result is true when the client takes the URL over instead of letting the WebView load it.
	 * The half-second wait lets posted work, such as a dialog or a fragment change, run before the
	 * caller checks.
	 */
	private static boolean tapLink(MainActivity activity, String url) {
		WebView view = imprintPage(activity);
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		AppDriver.waitFor(500);
		return handled;
	}

	@Test
	public void expandableImprintShowsAllPartsAndFollowsItsLinks() {
		MainActivity activity = AppDriver.startToHome();
		// openInfo brings up the info grid, and tapTile taps the tile carrying the imprint's view
		// id.
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_IMPRINT);

		assertTrue(shownFragment(activity) instanceof com.brimemex.infoview.Imprint);
		assertEquals("Imprint", InfoSupport.title(activity, R.id.txtImprintHeader));
		WebView view = imprintPage(activity);
		assertEquals("impressum.html", page(view));
		View expand = activity.findViewById(R.id.imgExpandCollapse);
		// The same image toggles: the first click runs showAll in the page through a javascript:
		// URL, and the second runs hideAll.
		AppDriver.click(expand);
		assertEquals("javascript:showAll()", lastUrl(view));
		AppDriver.click(expand);
		assertEquals("javascript:hideAll()", lastUrl(view));

		// A mailto link is turned into an ACTION_SEND intent with the address in EXTRA_EMAIL
		// rather than a browser launch.
		tapLink(activity, "mailto:office@association.example");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "office@association.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// An https link is taken over by the client, and no browser starts until the confirmation
		// dialog is answered with Yes; only then is a view intent started with the same URL.
		assertTrue(tapLink(activity, "https://www.association.example"));
		assertTrue(AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView())
				.startsWith("This link opens a website outside the app."));
		AppDriver.clickInDialog("Yes");
		assertEquals("https://www.association.example", shadowOf(activity).getNextStartedActivity().getDataString());

		// settings name "Information": the imprint opens with that part expanded
		activity.onLoadFragment(Constants.VIEWID_IMPRINT, "Information");
		// The reopened imprint has a new WebView; the expand script for the named part only runs
		// once that view reports its page finished.
		AppDriver.waitFor(1500);
		view = imprintPage(activity);
		pageFinished(view);
		assertEquals("javascript:expandInformation()", lastUrl(view));

		// This asset URL is handled inside the app and switches to the settings fragment instead
		// of loading a page.
		tapLink(activity, "file:///android_asset/Settings_View");
		assertTrue(shownFragment(activity) instanceof com.brimemex.infoview.SettingManager);

	}

	@Test
	public void multiPageImprintStepsThroughItsPagesAndBackToItsToc() throws Exception {
		MainActivity activity = AppDriver.startToHome();
		JSONObject type = Constants.BehavioralFileObject.getJSONObject("Imprint").getJSONObject("type");
		// Turning off expandable and turning on multiPages makes the imprint tile open the TOC
		// fragment instead of the single page.
		type.put("expandable", false).put("multiPages", true);
		// The second TOC entry gets its own text colour so the row-reuse check below can tell its
		// colours from the first row's.
		Constants.BehavioralFileObject.getJSONObject("Imprint").getJSONArray("multiPageTOCTree").getJSONObject(1)
				.put("cellTextColorHex", new JSONArray().put("#AA0000"));
		GridView grid = InfoSupport.openInfo(activity);
		InfoSupport.tapTile(grid, Constants.VIEWID_IMPRINT);

		assertTrue(shownFragment(activity) instanceof ImprintToc);
		ListView toc = (ListView) activity.findViewById(R.id.listToc);
		List<String> rows = new ArrayList<String>();
		// Each row is built without a convertView and its joined text trimmed, giving one title
		// per entry in adapter order.
		for (int i = 0; i < toc.getAdapter().getCount(); i++) {
			rows.add(AppDriver.texts(toc.getAdapter().getView(i, null, toc)).trim());
		}
		assertEquals(Arrays.asList("Publisher", "Editors", "Information"), rows);
		// a row scrolled out and reused for another entry takes that entry's colours
		View reused = toc.getAdapter().getView(1, toc.getAdapter().getView(0, null, toc), toc);
		// Row 0's view is passed as the convertView for position 1, so the adapter must overwrite
		// the reused view's colour with the second entry's.
		assertEquals(Color.parseColor("#AA0000"), ((TextView) reused.findViewById(R.id.txtChapter)).getCurrentTextColor());
		// Tapping the second entry opens the multi-page imprint at its second page.
		toc.performItemClick(toc.getAdapter().getView(1, null, toc), 1, 0);
		AppDriver.waitFor(1500);

		assertTrue(shownFragment(activity) instanceof com.brimemex.multiPageImprint.Imprint);
		assertEquals("imprint_2.html", page(shownWebView(activity)));
		pageFinished(shownWebView(activity));
		// Next loads the following page into the hidden WebView first; it becomes the shown one
		// only after its page finishes, hence the two checks around pageFinished.
		AppDriver.click(activity.findViewById(R.id.btnNext));
		assertEquals("imprint_3.html", page(hiddenWebView(activity)));
		pageFinished(hiddenWebView(activity));
		assertEquals("imprint_3.html", page(shownWebView(activity)));

		// This swipe goes back one page, loading the previous page into the hidden view in the
		// same way.
		ReadingSupport.swipe(activity, 400);
		assertEquals("imprint_2.html", page(hiddenWebView(activity)));
		pageFinished(hiddenWebView(activity));
		// Back from the second page reaches the first, again through the hidden view.
		AppDriver.click(activity.findViewById(R.id.btnBack));
		pageFinished(hiddenWebView(activity));
		assertEquals("imprint_1.html", page(shownWebView(activity)));

		// the first page's button (the imprint's title) returns to the TOC
		AppDriver.click(activity.findViewById(R.id.btnCustom));
		assertTrue(shownFragment(activity) instanceof ImprintToc);

		// a view opened with no extra: the multi-page imprint at its first page
		activity.onLoadFragment(Constants.VIEWID_MULTI_PAGE_IMPRESSUM);
		// The wait gives the fragment change time to complete before the shown view is read.
		AppDriver.waitFor(1500);
		assertEquals("imprint_1.html", page(shownWebView(activity)));
	}

	@Test
	public void productPagesFromTheImprintBannerStepWithTheirOwnIcons() throws Exception {
		MainActivity activity = openProductPages();

		assertTrue(shownFragment(activity) instanceof Production);
		assertEquals("product_1.html", page(shownWebView(activity)));
		pageFinished(shownWebView(activity));
		// Product pages step the same way as the multi-page imprint: Next loads into the hidden
		// view, which is shown once finished.
		AppDriver.click(activity.findViewById(R.id.btnNext));
		pageFinished(hiddenWebView(activity));
		assertEquals("product_2.html", page(shownWebView(activity)));
		// shownColour reads the colour each arrow image displays; the product pages give their
		// arrows their own colours, and the two are checked separately.
		int next = HomeSupport.shownColour((ImageView) activity.findViewById(R.id.btnNext));
		int back = HomeSupport.shownColour((ImageView) activity.findViewById(R.id.btnBack));
		assertEquals(0xFF1E3350, next);
		assertEquals(0xFFD9534F, back);
		AppDriver.click(activity.findViewById(R.id.btnBack));
		pageFinished(hiddenWebView(activity));
		assertEquals("product_1.html", page(shownWebView(activity)));
	}

	@Test
	public void productPageAsksBeforeOpeningAnHttpsLink() throws Exception {
		MainActivity activity = openProductPages();
		WebView view = shownWebView(activity);
		// The product page's WebView client takes over https links and asks first, like the
		// expandable imprint.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.association.example"));
		AppDriver.waitFor(500);

		assertTrue(AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView())
				.startsWith("This link opens a website outside the app."));
		AppDriver.clickInDialog("Yes");
		assertEquals("https://www.association.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** Home → info → the multi-page imprint → its banner, which opens the product pages. */
	private static MainActivity openProductPages() throws Exception {
		MainActivity activity = AppDriver.startToHome();
		// Only the type flags change here; the TOC entries keep their shipped colours.
		Constants.BehavioralFileObject.getJSONObject("Imprint").getJSONObject("type")
				.put("expandable", false).put("multiPages", true);
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_IMPRINT);
		// The imprint's background banner is the element that opens the product pages.
		AppDriver.click(activity.findViewById(R.id.imgImprintBG));
		return activity;
	}
}
