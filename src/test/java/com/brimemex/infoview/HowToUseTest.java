/*
 * Robolectric tests open How to use from the info grid and follow its two entries: the video
 * player and the swipeable user guide. Each test resets process state through
 * HomeSupport.newProcess, then reaches home with AppDriver. tapEntry clicks a grid entry by
 * position, swipeLeft feeds one three-event touch gesture to a page, and dot reports which
 * drawable a pager dot was built from. The last test removes the view's settings to reach the
 * missing-resource dialog.
 */
package com.brimemex.infoview;

import static com.brimemex.testsupport.HomeSupport.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.InfoSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How to use (view 17), its video (view 21) and the user guide (view 16). */
@RunWith(RobolectricTestRunner.class)
public class HowToUseTest {

	@Before
	public void newProcess() {
		HomeSupport.newProcess();
	}

	private static void tapEntry(MainActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.howToUseGrid);
		// The entry's view is built from the adapter and clicked the way the grid would; the 1500
		// ms wait lets the next fragment appear.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		AppDriver.waitFor(1500);
	}

	private static void swipeLeft(View page) {
		long down = SystemClock.uptimeMillis();
		// Each step is an x position and a time offset from the down event: the finger moves from
		// x 400 to x 50 at y 200 within 40 ms, a leftward fling.
		float[][] steps = { { 400, 0 }, { 250, 20 }, { 50, 40 } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// All three events share the same down time, so the view takes them as one gesture;
			// each is recycled once dispatched.
			MotionEvent event = MotionEvent.obtain(down, down + (long) steps[i][1], actions[i], steps[i][0], 200, 0);
			page.dispatchTouchEvent(event);
			event.recycle();
		}
		AppDriver.waitFor(500);
	}

	private static int dot(MainActivity activity, int index) {
		LinearLayout pager = (LinearLayout) activity.findViewById(R.id.llPager);
		// The dot's background shows which page is current: the shadow reports the drawable
		// resource it was created from, active or passive.
		return shadowOf(pager.getChildAt(index).getBackground()).getCreatedFromResId();
	}

	@Test
	public void howToUsePlaysTheVideoOrSaysItIsComing() {
		MainActivity activity = AppDriver.startToHome();
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_HOW_TO_USE);
		assertTrue(shownFragment(activity) instanceof HowToUseManager);
		assertEquals("How to use", InfoSupport.title(activity, R.id.txtHeader));

		tapEntry(activity, 0);
		assertTrue(shownFragment(activity) instanceof VideoPlayer);
		Video video = (Video) activity.findViewById(R.id.video_view);
		// The player is given the video from the EN folder under the app's files directory.
		assertEquals(new File(activity.getFilesDir(), "EN/Video/how_to_use.mp4").getPath(),
				shadowOf(video).getVideoURIString());
		AppDriver.click(activity.findViewById(R.id.btnFertigListe));
		assertTrue(shownFragment(activity) instanceof InfoScreen);

		// With the file deleted, the same tap takes the other branch and shows the coming-soon
		// dialog instead of the player.
		new File(activity.getFilesDir(), "EN/Video/how_to_use.mp4").delete();
		InfoSupport.tapTile((GridView) activity.findViewById(R.id.GridViewInfoView), Constants.VIEWID_HOW_TO_USE);
		tapEntry(activity, 0);
		assertTrue(AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).startsWith("The video is coming soon.\n"));
	}

	@Test
	public void userGuideSwipesThroughItsPagesWithPagerDots() {
		MainActivity activity = AppDriver.startToHome();
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_HOW_TO_USE);
		tapEntry(activity, 1);

		assertTrue(shownFragment(activity) instanceof UserGuideManager);
		assertEquals("User guide", InfoSupport.title(activity, R.id.txtHeaderText));
		ViewAnimator pages = (ViewAnimator) activity.findViewById(R.id.viewanimatorUGuide);
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llPager)).getChildCount());
		assertEquals(0xFF2C4766, HomeSupport.shownColour((android.widget.ImageView) activity.findViewById(R.id.img1)));

		swipeLeft(pages.getCurrentView());
		// One swipe moves the animator from page 0 to page 1, and the dots follow: dot 1 turns
		// active, dot 0 passive.
		assertEquals(1, pages.getDisplayedChild());
		assertEquals(R.drawable.pager_indicator_active, dot(activity, 1));
		assertEquals(R.drawable.pager_indicator_passive, dot(activity, 0));
		assertEquals(0xFF5B8C5A, HomeSupport.shownColour((android.widget.ImageView) activity.findViewById(R.id.img2)));

		AppDriver.click(activity.findViewById(R.id.imgUGBack));
		assertTrue(shownFragment(activity) instanceof HowToUseManager);
	}

	@Test
	public void howToUseWithoutItsSettingsAsksForTheResources() {
		MainActivity activity = AppDriver.startToHome();
		// Without the HowToUseView entry in the behaviour object the view has no settings and
		// shows the resource-not-found dialog instead of its grid.
		Constants.BehavioralFileObject.remove("HowToUseView");
		InfoSupport.tapTile(InfoSupport.openInfo(activity), Constants.VIEWID_HOW_TO_USE);

		View dialog = AppDriver.shownDialog().getWindow().getDecorView();
		assertNotNull(AppDriver.findText(dialog, activity.getString(R.string.resource_not_found_txt)));
	}
}
