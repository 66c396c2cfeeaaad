/*
 * Helpers for the info tab. openInfo taps the tab bar child whose id is the info view id, and the
 * tile helpers find a tile by the view id of its InfoViewProfile item. Tiles are built by asking
 * the adapter for a fresh view, so they work without the grid having laid out its children.
 */
package com.brimemex.testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.infoview.InfoViewProfile;

/** The info tab: its grid of tiles and the pages they open. */
public class InfoSupport {

	/** From home, taps the info tab of the tab bar. */
	public static GridView openInfo(MainActivity activity) {
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.rowTabbar);
		// Only the tab bar's direct children are searched by id; if none matches, the test fails.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getId() == Constants.VIEWID_INFOVIEW) {
				AppDriver.click(tabs.getChildAt(i));
				return (GridView) activity.findViewById(R.id.GridViewInfoView);
			}
		}
		throw new AssertionError("no info tab");
	}

	/** The tile of the grid that opens this view id. */
	public static int position(GridView grid, int viewId) {
		// Fails with the view id when no item in the adapter carries it.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((InfoViewProfile) grid.getAdapter().getItem(i)).getId() == viewId) {
				return i;
			}
		}
		throw new AssertionError("no tile for view " + viewId);
	}

	/** The image the tile for this view id shows. */
	public static ImageView tileImage(GridView grid, int viewId) {
		View tile = grid.getAdapter().getView(position(grid, viewId), null, grid);
		return (ImageView) tile.findViewById(R.id.infoImage);
	}

	/** Taps the tile that opens this view id. */
	public static void tapTile(GridView grid, int viewId) {
		int position = position(grid, viewId);
		// performItemClick calls the grid's item click listener with this position and an id of 0.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		AppDriver.waitFor(1500);
	}

	/** The title of the page shown (the header text with this id). */
	public static String title(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
