/*
 * Robolectric tests of the home screen used when the behavioural file sets AppType 2. The setup
 * starts the app normally, rewrites AppType 1 to 2 in the stored EN behavioural file and restarts
 * it. The tests check the button titles and icons, the views buttons open, popups and drop-downs,
 * the confirmation before an external link, and the shipped PDF being opened through a content
 * URI. Icons are compared by reducing both the shown bitmap and the expected PNG to their first
 * opaque pixel.
 */
package com.brimemex.pharma_homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.toc_module.TocLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pharma home (appCommonUI.AppType 2): rows of buttons from HomeViewController.Pocket. */
@RunWith(RobolectricTestRunner.class)
public class PharmaHomeTest {

	/**
	 * Replaced in setup by the restarted activity, so every test works on the pharma home.
	 */
	private MainActivity activity;

	@Before
	public void startAsPharmaApp() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		activity = AppDriver.startToHome();
		// The edit changes the stored copy of the behavioural file, and the restart makes the app
		// start again with it.
		HomeSupport.edit(activity, "EN/BehavioralFile/BehavioralFile.json", "\"AppType\": 1", "\"AppType\": 2");
		activity = HomeSupport.restart();
	}

	private View top() {
		// The container in which the current view's fragment is shown.
		return activity.findViewById(R.id.frameTopContainer);
	}

	/** The tappable cell around the title a button or list item shows. */
	private static View button(View root, String title) {
		// The title's text view sits two levels below the tappable cell, so two getParent calls
		// reach the view to click.
		return (View) AppDriver.findText(root, title).getParent().getParent();
	}

	private int image(String name) {
		// Decodes the expected PNG from the app's files and reduces it to its first opaque pixel,
		// the same measure icons uses.
		return opaque(BitmapFactory.decodeFile(activity.getFilesDir() + "/EN/Image/HomeView/Pocket/" + name + ".png"));
	}

	/** The colour of each shown icon (the home sets them as backgrounds): its first opaque pixel. */
	private static List<Integer> icons(View root) {
		List<Integer> colours = new ArrayList<Integer>();
		for (ImageView icon : HomeSupport.find(root, ImageView.class)) {
			// The home may set an icon as the drawable or as the background; the drawable wins
			// when both exist. Only visible bitmap icons are counted, in the order find returns
			// them.
			Drawable shown = icon.getDrawable() != null ? icon.getDrawable() : icon.getBackground();
			if (icon.getVisibility() == View.VISIBLE && shown instanceof BitmapDrawable) {
				colours.add(opaque(((BitmapDrawable) shown).getBitmap()));
			}
		}
		return colours;
	}

	private static int opaque(Bitmap bitmap) {
		// Scans row by row using i % width and i / width, and returns the first pixel whose alpha
		// byte is non-zero. For example, 0x00FFFFFF is skipped because its alpha is 0, while
		// 0x80112233 >>> 24 gives 0x80 and is returned. A fully transparent or empty bitmap gives
		// 0.
		for (int i = 0; i < bitmap.getWidth() * bitmap.getHeight(); i++) {
			int pixel = bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth());
			if (pixel >>> 24 != 0) {
				return pixel;
			}
		}
		return 0;
	}

	private static PopupWindow popup() {
		// The popup most recently shown anywhere in the application, as Robolectric records it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void rowsOfButtonsWithTheirIconsAndAViewButtonOpensThatView() {
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeViewFragment);
		// texts ends each text with a newline, in view order.
		String home = "General Surgery Pocketcards\nGuidelines\nTools\nMy notes\nAssociation website\nUser guide (PDF)\n";
		assertEquals(home, AppDriver.texts(top()));
		assertEquals(Arrays.asList(image("guidelines"), image("tools"), image("more"), image("website"),
				image("info"), image("home_bg")), icons(activity.findViewById(R.id.llHome)));

		AppDriver.click(button(top(), "Guidelines")); // "#View" 1 at the first guideline's TOC
		assertTrue(HomeSupport.shownFragment(activity) instanceof TocLoader);
		assertNotNull(AppDriver.findText(top(), "Diagnosis"));

		// made as the system makes it again after a restart, with no arguments
		activity.getFragmentManager().beginTransaction().replace(R.id.frameTopContainer,
				Fragment.instantiate(activity, HomeViewFragment.class.getName())).commitNow();
		assertEquals(home, AppDriver.texts(top()));
	}

	@Test
	public void popupShowsItsIconsAndDropDownItsItemsAndEachOpensItsView() {
		AppDriver.click(button(top(), "Tools"));
		PopupWindow tools = popup();
		assertTrue(tools.isShowing());
		assertEquals(Arrays.asList(image("tool_calc"), image("info")), icons(tools.getContentView()));
		// The second icon in the tools popup is clicked; the popup closes and the chosen view's
		// title replaces the home.
		HomeSupport.find(tools.getContentView(), ImageView.class).get(1).performClick();
		AppDriver.waitFor(1500);
		assertFalse(tools.isShowing());
		assertEquals("Information", AppDriver.texts(top()).trim());

		// The home tab in the tab bar carries the home view id.
		AppDriver.click(activity.findViewById(R.id.rowTabbar).findViewById(Constants.VIEWID_HOME));
		AppDriver.click(button(top(), "My notes"));
		PopupWindow dropDown = popup();
		assertTrue(dropDown.isShowing());
		// The drop-down lists its items as text rows, each with its own icon.
		assertEquals("Notes\nBookmarks\n", AppDriver.texts(dropDown.getContentView()));
		assertEquals(Arrays.asList(image("notes"), image("bookmarks")), icons(dropDown.getContentView()));
		AppDriver.click(button(dropDown.getContentView(), "Bookmarks"));
		assertFalse(dropDown.isShowing());
		assertEquals("Bookmarks", AppDriver.texts(top()).split("\n")[0]);
	}

	@Test
	public void externalLinksAskBeforeLeavingTheAppOrOpenTheShippedPdf() {
		AppDriver.click(button(top(), "Association website"));
		// The confirmation is a dialog fragment tagged "externalLink"; until Yes is pressed no
		// activity is started.
		DialogFragment ask = (DialogFragment) activity.getFragmentManager().findFragmentByTag("externalLink");
		View dialog = ask.getDialog().getWindow().getDecorView();
		assertNotNull(AppDriver.findText(dialog, "This link opens a website outside the app. Do you want to continue?"));
		assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

		AppDriver.click(AppDriver.findText(dialog, "Yes"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.association.example", browser.getDataString());

		AppDriver.click(button(top(), "User guide (PDF)"));
		// The PDF shipped in the app's files opens through the app's content provider with the PDF
		// MIME type.
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("application/pdf", pdf.getType());
		assertEquals("content://com.brimemex.general_surgery_apocketcards.provider/files/EN/PDF/user_guide.pdf",
				pdf.getDataString());
	}
}
