/*
 * Reads the product page settings from the "ProductionViewController" object of
 * Constants.BehavioralFileObject. The constructor passes that object and key to the superclass,
 * then reads only the required pageNavigation flag. The "ProductionPages" list is not cached.
 * getToc and getTocList parse it again on every call, one into a TreeView and one into an
 * ArrayList, and both build one ProductNode per entry in array order.
 */
package com.brimemex.appbehavior;

import android.view.Gravity;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.productpage.ProductNode;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBehavior extends HeaderBehavior {
	
	/**
	 * Top-level key used by the superclass constructor, this constructor and both page-list
	 * readers.
	 */
	public static final String PRODUCT_VIEW_CONTROLLER="ProductionViewController";
	private static final String HTML_PAGE="htmlpage";
	private static final String NAME_TREE="nametree";
	private static final String NUM_TREE="numtree";
	private static final String PRODUCTION_PAGES="ProductionPages";
	private static final String CELL_BG_COLOR="cellBgColorHex";
	private static final String CELL_TEXT_COLOR="cellTextColorHex";
	private static final String PAGE_TOP_BAR_COLOR="pageTopBarColorHex";
	private boolean expandButton;
	private static final String PAGE_NAVIGATION = "pageNavigation";
	private boolean pageNavigation;
	
	private CustomViewBehavior backgroundImageInfo;
	private static final String CLIENT_ICON="ClientIcon" ;
	
	
	private int Type;

    public ProductBehavior() throws ResourceNotFoundOrCorruptException {
        super(Constants.BehavioralFileObject, PRODUCT_VIEW_CONTROLLER);

        try {
            JSONObject productionObj=Constants.BehavioralFileObject.getJSONObject(PRODUCT_VIEW_CONTROLLER);
            // getBoolean makes pageNavigation required, so a missing key or a non-boolean value
            // fails construction.
            pageNavigation=productionObj.getBoolean(PAGE_NAVIGATION);

        } catch (JSONException jsonExe) {
            LogCatManager.printLog(jsonExe);
            // Wraps with getMessage(), which, unlike the toString() used in NotesBehavior, leaves
            // out the exception class name.
            throw new ResourceNotFoundOrCorruptException(jsonExe.getMessage());
        }
    }
    /**
     * Builds a new tree on every call. An empty ProductionPages array gives an empty tree, and one
     * bad entry makes the whole call throw, so no partial tree is returned.
     */
    public TreeView<ProductNode> getToc() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {
        TreeView<ProductNode> stv=null;
        try {
            JSONReader jsonReader=new JSONReader();
            JSONArray childrenArray = Constants.BehavioralFileObject.getJSONObject(PRODUCT_VIEW_CONTROLLER)
                    .getJSONArray(PRODUCTION_PAGES);
             stv=new TreeView<ProductNode>();
             ProductNode productNode;
            for (int i=0; i<childrenArray.length();i++){
                JSONObject child=childrenArray.getJSONObject(i);
                // Each entry needs numtree, nametree, htmlpage and three color arrays. The cell
                // text color keeps only the first int from getColors, while the cell background
                // and top bar colors pass the full arrays.
                productNode=new ProductNode(
                        child.getString(NUM_TREE),
                        child.getString(NAME_TREE),
                        child.getString(HTML_PAGE),getColors(child.getJSONArray(CELL_BG_COLOR)),
                        getColors(child.getJSONArray(CELL_TEXT_COLOR))[0],
                        getColors(child.getJSONArray(PAGE_TOP_BAR_COLOR)));
                // Every page is added to stv itself, one per array entry, in JSON array order.
                stv.addChild(productNode);
            }

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            // No text from the JSONException is passed on, so the log line above is the only
            // record of which key failed.
            throw new ResourceNotFoundOrCorruptException();
        }
        return stv;
    }
    
    /**
     * Parses the pages the same way as getToc but collects them into a plain list, returning a new
     * list with new nodes on every call.
     */
    public ArrayList<ProductNode> getTocList() throws ResourceNotFoundOrCorruptException {
        ArrayList<ProductNode> productNodes = new ArrayList<ProductNode>();
        try {
            JSONReader jsonReader=new JSONReader();
            JSONArray childrenArray = Constants.BehavioralFileObject.getJSONObject(PRODUCT_VIEW_CONTROLLER)
                    .getJSONArray(PRODUCTION_PAGES);
             ProductNode productNode;
            for (int i=0; i<childrenArray.length();i++){
                JSONObject child=childrenArray.getJSONObject(i);
                productNode=new ProductNode(
                        child.getString(NUM_TREE),
                        child.getString(NAME_TREE),
                        child.getString(HTML_PAGE),getColors(child.getJSONArray(CELL_BG_COLOR)),
                        getColors(child.getJSONArray(CELL_TEXT_COLOR))[0],
                        getColors(child.getJSONArray(PAGE_TOP_BAR_COLOR)));
                productNodes.add(productNode);
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
        return productNodes;
    }

    public NavigationBarColors getNavigationBarColors() {
        // TitleColor, TitleSize and HeaderColor are fields inherited from HeaderBehavior, and the
        // remaining arguments are fixed here, with the title centered.
        return new NavigationBarColors(0, 0,TitleColor, Gravity.CENTER, TitleSize, HeaderColor, null);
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

    /**
     * Returns the value read in the constructor unless setPageNavigation has replaced it.
     */
    public boolean isPageNavigation() {

        return pageNavigation;
    }

    public void setPageNavigation(boolean pageNavigation) {

        this.pageNavigation = pageNavigation;
    }



}
