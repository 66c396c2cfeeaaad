/*
 * Helpers for the home screen's PagedDragDropGrid and for the app's data on disk. Touches are
 * built as MotionEvents and dispatched straight to the grid's inner grid view. All events of a
 * gesture share one down time, so the grid sees a tap, long press, drag or fling as one stream.
 * Other helpers read tile tags, the fragment in the main container, pixel colours and view trees,
 * and edit data files in place. newProcess resets statics before a fresh start, and restart reuses
 * startBehindLicence and then waits until a fragment shows.
 */
package com.brimemex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Touches on the home grids (tap, long press and drag) and reading what the home screen shows. */
public class HomeSupport {

	/** The tags of the tiles the grid shows now, in order. */
	public static List<String> tiles(PagedDragDropGrid grid) {
		List<String> tags = new ArrayList<String>();
		// Tags come from the inner grid's children in child order; a null tag is listed as the
		// text null.
		for (int i = 0; i < grid.grid.getChildCount(); i++) {
			tags.add(String.valueOf(grid.grid.getChildAt(i).getTag()));
		}
		return tags;
	}

	public static PagedDragDropGrid homeGrid(MainActivity activity) {
		return (PagedDragDropGrid) activity.findViewById(R.id.gridGL);
	}

	public static View tile(PagedDragDropGrid grid, String tag) {
		// Fails with the present tags listed instead of returning null, so a later tap cannot land
		// on nothing.
		View tile = grid.grid.findViewWithTag(tag);
		if (tile == null) {
			throw new AssertionError("no tile " + tag + " in " + tiles(grid));
		}
		return tile;
	}

	/** A finger tap on the tile, as the grid receives it. */
	public static void tap(PagedDragDropGrid grid, String tag) {
		float[] at = centre(tile(grid, tag));
		tapAt(grid, at[0], at[1]);
	}

	public static void tapAt(PagedDragDropGrid grid, float x, float y) {
		// Down and up share one down time and follow each other at once, so the grid sees a tap
		// rather than a long press.
		long down = SystemClock.uptimeMillis();
		touch(grid, down, MotionEvent.ACTION_DOWN, x, y);
		touch(grid, down, MotionEvent.ACTION_UP, x, y);
		AppDriver.waitFor(1500);
	}

	/** Long press on the tile, then drag it to (x, y) and lift the finger there. */
	public static void longPressAndDrag(PagedDragDropGrid grid, String tag, float x, float y) {
		float[] at = centre(tile(grid, tag));
		long down = SystemClock.uptimeMillis();
		touch(grid, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
		// Moves the main looper 100 ms past the long-press timeout while the finger is down, so
		// the grid's long-press callback runs before any move.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// A move to the midpoint comes before the target; for example, a drag from (100, 100) to
		// (300, 100) passes (200, 100).
		touch(grid, down, MotionEvent.ACTION_MOVE, (at[0] + x) / 2, (at[1] + y) / 2);
		touch(grid, down, MotionEvent.ACTION_MOVE, x, y);
		touch(grid, down, MotionEvent.ACTION_UP, x, y);
		AppDriver.idle();
	}

	/**
	 * The centre in the parent's coordinates, taken from the layout edges; for example, left 0 and
	 * right 200 give x 100.
	 */
	public static float[] centre(View tile) {
		return new float[] { (tile.getLeft() + tile.getRight()) / 2f,
				(tile.getTop() + tile.getBottom()) / 2f };
	}

	private static void touch(PagedDragDropGrid grid, long down, int action, float x, float y) {
		// The event time is now and the down time is the gesture's start; metaState is 0.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		grid.grid.dispatchTouchEvent(event);
		// MotionEvents come from a pool, so each one is given back once dispatched.
		event.recycle();
	}

	/** The fragment shown in the activity's main slot. */
	public static Fragment shownFragment(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.frameTopContainer);
	}

	/** Colour of the centre pixel of what the image view shows, or 0 when it shows nothing. */
	public static int shownColour(ImageView view) {
		Drawable drawable = view.getDrawable();
		// A drawable that is not a bitmap, or a BitmapDrawable without a bitmap, counts as showing
		// nothing and gives 0.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The centre pixel by integer halves: a 5 by 3 bitmap is read at (2, 1).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Colour of the centre pixel of an image in the files folder. */
	public static int fileColour(MainActivity activity, String path) {
		// decodeFile gives null for a missing or unreadable file, which then fails here with a
		// NullPointerException.
		Bitmap bitmap = BitmapFactory.decodeFile(new File(activity.getFilesDir(), path).getPath());
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** A quick sideways swipe over the grid (negative dx: to the left). */
	public static void fling(PagedDragDropGrid grid, float dx) {
		// The swipe is centred on the grid. For example, width 400 and dx -200 start at x 300 and
		// end at x 100.
		float x = grid.getWidth() / 2f - dx / 2, y = grid.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		grid.grid.dispatchTouchEvent(event);
		event.recycle();
		// Three moves and an up follow 10 ms apart, each a quarter of dx further, so the whole
		// swipe spans 40 ms.
		for (int step = 1; step <= 4; step++) {
			event = MotionEvent.obtain(down, down + step * 10, step < 4 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, x + dx * step / 4, y, 0);
			grid.grid.dispatchTouchEvent(event);
			event.recycle();
		}
		AppDriver.waitFor(500);
	}

	/** All views under root whose class is type. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		// isInstance also matches subclasses, and root itself is included.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/** Replaces the first occurrence of a text in a data file of the files folder. */
	public static void edit(MainActivity activity, String path, String from, String to) {
		File file = new File(activity.getFilesDir(), path);
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// Fails when the text is missing, so a test never runs on data that was left
			// unchanged.
			if (!text.contains(from)) {
				throw new AssertionError(path + " holds no " + from);
			}
			// from is quoted as a literal and to is quoted for the replacement, so regex
			// characters and any $ or backslash in either are taken as plain text.
			Files.write(file.toPath(), text.replaceFirst(java.util.regex.Pattern.quote(from),
					java.util.regex.Matcher.quoteReplacement(to)).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Statics of the app that a new process starts without (the sandbox keeps them from test to
	 * test): the language question is asked once per process, FileProvider keeps the folders it read.
	 */
	public static void newProcess() {
		// false lets the language question appear again on the next start.
		Constants.appFirstDialogStatus = false;
		((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
				android.support.v4.content.FileProvider.class, "sCache")).clear();
	}

	/**
	 * A second start of the app on the same data: new activity, behind the licence check, then
	 * the splash's timeout (real time, on a thread) until the home screen is shown.
	 */
	public static MainActivity restart() {
		MainActivity activity = AppDriver.startBehindLicence();
		// Polls at most 50 times, with 500 ms of looper time each, for a fragment in the main
		// container, then gives 1000 ms more.
		for (int i = 0; i < 50 && shownFragment(activity) == null; i++) {
			AppDriver.waitFor(500);
		}
		AppDriver.waitFor(1000);
		return activity;
	}
}
