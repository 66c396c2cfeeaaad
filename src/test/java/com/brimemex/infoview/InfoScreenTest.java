/*
 * Robolectric tests open the info grid from the tab bar and check its header, tile count, tile
 * images and where its search field and back button lead. tileWidth reads the pixel width of a
 * tile's bitmap, which shows the density folder the image was loaded from.
 */
package com.brimemex.infoview;

import static com.brimemex.testsupport.HomeSupport.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.search.Search;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.InfoSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The info grid (view 6) from the tab bar: tiles with their images, search field, back. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {

	@Before
	public void newProcess() {
		HomeSupport.newProcess();
	}


	private static int tileWidth(GridView grid, int viewId) {
		// Reads the bitmap behind the tile's image view; its width differs by density folder.
		return ((BitmapDrawable) InfoSupport.tileImage(grid, viewId).getBackground()).getBitmap().getWidth();
	}

	@Test
	public void infoGridOpensItsTilesSearchAndHome() {
		MainActivity activity = AppDriver.startToHome();
		GridView grid = InfoSupport.openInfo(activity);

		assertTrue(shownFragment(activity) instanceof InfoScreen);
		assertEquals("Information", InfoSupport.title(activity, R.id.txtInfoHeader));
		assertEquals(14, grid.getAdapter().getCount());
		// medium density: the tiles come from Image/InfoScreen/hdpi (72 px there)
		assertEquals(72, tileWidth(grid, Constants.VIEWID_IMPRINT));

		InfoSupport.tapTile(grid, Constants.VIEWID_GLOSSOR);
		assertTrue(shownFragment(activity) instanceof Glossar);

		// Opening a tile replaced the grid, so the grid is opened again before the search field is
		// looked up.
		grid = InfoSupport.openInfo(activity);
		AppDriver.click(activity.findViewById(R.id.edittextSearch));
		assertTrue(shownFragment(activity) instanceof Search);

		InfoSupport.openInfo(activity);
		AppDriver.click(activity.findViewById(R.id.btnInfoScreenBack));
		assertTrue(shownFragment(activity) instanceof HomeMainClass);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void tileImagesComeFromTheScreenDensityFolder() {
		MainActivity activity = AppDriver.startToHome();
		GridView grid = InfoSupport.openInfo(activity);
		// With the xxhdpi qualifier the tile is loaded from that folder's larger image.
		assertEquals(144, tileWidth(grid, Constants.VIEWID_IMPRINT));
	}
}
