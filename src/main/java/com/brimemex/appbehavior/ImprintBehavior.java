/*
 * Describes the imprint view: its header, one of three display types, expand and collapse image
 * names from the common UI settings, and an optional clickable background image, all from the
 * Imprint section of Constants.BehavioralFileObject. getToc and getTocList re-read that section on
 * each call and build one ImprintNode per multiPageTOCTree entry, placed in a TreeView or an
 * ArrayList. getLevelBarColor turns the inherited title color, title size and header color into a
 * NavigationBarColors object.
 */
package com.brimemex.appbehavior;

import android.content.Context;
import android.view.Gravity;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.multiPageImprint.ImprintNode;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprintBehavior extends HeaderBehavior {

	public static final String IMPRINT = "Imprint";
	public static final String IMPRINT_MULTI_PAGE_TOC = "multiPageTOCTree";
	public static final String IMPRINT_TYPE = "type";
	private static final String MULTI_PAGES = "multiPages";
	private static final String SINGLE_PAGE = "singlePage";
	private static final String EXPANDABLE = "expandable";
	private static final String CLIENT_ICON = "ClientIcon";
	private static final String CELL_BG_COLOR = "cellBgColorHex";
	/**
	 * The constructor stores the bare literals 50, 52 and 51 instead of these names, so getType
	 * results match these constants only while the numbers agree.
	 */
	public static final int TYPE_SINGLE_PAGE = 50;
	public static final int TYPE_MULTI_PAGES = 52;
	public static final int TYPE_EXPANDABLE = 51;
	private static final String HTML_PAGE = "htmlpage";
	private static final String NAME_TREE = "nametree";
	private static final String NUM_TREE = "numtree";
	private String backgroundImage;
	private static final String PAGE_TOP_BAR_COLOR = "pageTopBarColorHex";
	private static final String CELL_TEXT_COLOR = "cellTextColorHex";
	private static final String BG_IMAGE = "bgImage";
	private static final String BACKGROUND_IMG_CLICK = "backgroundImg";
	private CustomViewBehavior backgroundImageInfo;
	private int Type;
	Context context;
	private String ExpandCollapseImg;
	private String CollapseCollapseImg;
	private boolean expandButton;

	public ImprintBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, IMPRINT);
		try {
			JSONObject obj = Constants.BehavioralFileObject
					.getJSONObject(IMPRINT);

			JSONObject temp = obj.getJSONObject(IMPRINT_TYPE);
			// Flags are checked in order and the chain stops at the first true one, so a later key
			// only has to exist when the earlier flags are false. For example, with singlePage
			// false and multiPages true, Type becomes 52 and expandable is never read. If all
			// three are false, Type keeps its default 0 and expandButton stays false.
			if (temp.getBoolean(SINGLE_PAGE)) {
				this.Type = 50;
			} else if (temp.getBoolean(MULTI_PAGES)) {
				this.Type = 52;
			} else if (temp.getBoolean(EXPANDABLE)) {
				this.Type = 51;
				this.expandButton=true;
			}
			
			this.ExpandCollapseImg = Constants.AppCommonUIBehavior.getExpandButtonImage();
			CollapseCollapseImg = Constants.AppCommonUIBehavior.getCollapseButtonImage();
			// optional background image
			JSONObject Object=obj.optJSONObject(BACKGROUND_IMG_CLICK);
			if(Object!=null){
				backgroundImageInfo= BackgroundViewHandler.init(Object);
				backgroundImageInfo.setImageName(obj.optString(BG_IMAGE));
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}

	}

	public TreeView<ImprintNode> getToc()
			throws ResourceNotFoundOrCorruptException, NoNodeFoundException {
		JSONReader rd = new JSONReader();
		try {

			JSONObject jobj = Constants.BehavioralFileObject
					.getJSONObject(IMPRINT);
			// Each entry needs numtree, nametree, htmlpage and three color arrays. A missing one
			// throws JSONException, which is rethrown as ResourceNotFoundOrCorruptException, so
			// one bad entry discards the whole tree.
			JSONArray arr1 = jobj.getJSONArray(IMPRINT_MULTI_PAGE_TOC);
			ImprintNode node;
			TreeView<ImprintNode> tv = new TreeView<ImprintNode>();

			for (int e = 0; e < arr1.length(); e++) {
				JSONObject obj = arr1.getJSONObject(e);
				// Only the first value from the cell text color array is passed, while the
				// background and top bar color arrays are passed whole.
				node = new ImprintNode(obj.getString(NUM_TREE),
						obj.getString(NAME_TREE),
						obj.getString(HTML_PAGE),getColors(obj.getJSONArray(CELL_BG_COLOR)),
								getColors(obj.getJSONArray(CELL_TEXT_COLOR))[0],
								getColors(obj.getJSONArray(PAGE_TOP_BAR_COLOR)));
				tv.addChild(node);
			}
			return tv;
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public ArrayList<ImprintNode> getTocList()
			throws ResourceNotFoundOrCorruptException {
		ArrayList<ImprintNode> list = new ArrayList<ImprintNode>();
		JSONReader rd = new JSONReader();
		try {
			JSONObject jobj = Constants.BehavioralFileObject
					.getJSONObject(IMPRINT);
			JSONArray arr1 = jobj.getJSONArray(IMPRINT_MULTI_PAGE_TOC);
			ImprintNode node;
			// Builds the same nodes as getToc, but keeps them in a flat list in array order, with
			// the same all-or-nothing failure.
			for (int e = 0; e < arr1.length(); e++) {
				JSONObject obj = arr1.getJSONObject(e);
				node = new ImprintNode(obj.getString(NUM_TREE),
						obj.getString(NAME_TREE),
						obj.getString(HTML_PAGE),getColors(obj.getJSONArray(CELL_BG_COLOR)),
								getColors(obj.getJSONArray(CELL_TEXT_COLOR))[0],
								getColors(obj.getJSONArray(PAGE_TOP_BAR_COLOR)));
				list.add(node);
			}

			return list;
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public NavigationBarColors getLevelBarColor() {
		// Builds a new object on each call from the current header fields, so earlier calls to
		// setTitleColor, setTitleSize or setHeaderColor show up here.
		NavigationBarColors mNavigationBarColors = new NavigationBarColors(
				0,
				0, TitleColor,
				Gravity.CENTER, TitleSize, HeaderColor, null);
		return mNavigationBarColors;
	}

	public String getExpandCollapseImg() {

		// Appends the extension on every read, so a stored name of expand is returned as
		// expand.png; the setter takes the name without it.
		return this.ExpandCollapseImg + ".png";
	}

	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}

	public int getType() {
		return Type;
	}

	public CustomViewBehavior getBackgroundImageInfo() {
		return backgroundImageInfo;
	}

	public void setBackgroundImageInfo(CustomViewBehavior backgroundImageInfo) {
		this.backgroundImageInfo = backgroundImageInfo;
	}

	public boolean isExpandButton() {
		return expandButton;
	}

	public void setExpandButton(boolean expandButton) {
		this.expandButton = expandButton;
	}

}
