/*
 * Adapts a fixed two-level string table to an expandable list. groupParents supplies one label per
 * group, groupChilds one row of child texts per group, and childIcons a flag code per child,
 * indexed the same way. Group rows show the label and a grey navigator icon that reflects whether
 * the group has children and whether it is expanded; child rows show the text with a flag image.
 * Group 0 is handled apart in both views: its header is red, and its children take their flag from
 * a prefix inside the text instead of from childIcons. Both view methods reuse recycled rows
 * through a ListRowHolder kept in the view's tag.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.R;

public class Tools extends BaseExpandableListAdapter {

    Activity activity;

    // ---- The Label of the Items e.g. "Einstellungen"----
    private final String[] groupParents;

    // ---- Icons-Array which decides the Flag of each child ("E" or other) ----
    private final String[][] childIcons;

    // ---- The TextArray of the deriving Items e.g. "überall einsetzbar..."
    // ----
    private final String[][] groupChilds;
    
    /**
     * Scratch value for the group-0 child being bound; it is overwritten on every such call and
     * read only inside getChildView.
     */
    private String country;

    /**
     * The arrays are kept by reference. For groups other than 0, childIcons is read with the same
     * group and child positions as groupChilds, so each of its rows must be at least as long as
     * the matching groupChilds row.
     */
    public Tools(Activity activity, String[] groupParents,
    		String[][] groupChilds, String[][] childIcons) {
        super();
        this.activity = activity;
        this.groupParents = groupParents;
        this.groupChilds = groupChilds;
        this.childIcons = childIcons;

    }

    public Object getChild(int groupPosition, int childPosition) {
        return groupChilds[groupPosition][childPosition];
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    // ---- In here is the Method for the Child-Layout, which uses
    // "tools_child_list_item.xml"----
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ListRowHolder listRowHolder;
        // Only a fresh row is inflated and searched with findViewById; a recycled convertView
        // already carries its holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            convertView = inflater.inflate(R.layout.tools_child_list_item,
                    parent, false);

            listRowHolder = new ListRowHolder();

            listRowHolder.txtMainlabel = (TextView) convertView
                    .findViewById(R.id.txtMainlabel);

            listRowHolder.imgNavigator = (ImageView) convertView
                    .findViewById(R.id.imgNavigator);

            listRowHolder.imgCountryicon = (ImageView) convertView
                    .findViewById(R.id.imgCountryIcon);

            convertView.setTag(listRowHolder);

        } else {
            listRowHolder = (ListRowHolder) convertView
                    .getTag();
        }

        // A recycled row may have been bound by either branch, so each branch sets the visibility
        // of both images itself rather than relying on the layout defaults.
        if (groupPosition == 0) {
            listRowHolder.imgNavigator.setVisibility(View.GONE);
            listRowHolder.imgCountryicon.setVisibility(View.VISIBLE);
            country=(getChild(groupPosition, childPosition).toString());
            // ---- In German the entries carry a language prefix "E#" or "G#" ----
            if(Constants.LANGUAGE_NAME.equals("DE"))
            {
	            // Example: "E#Scalpel#" gets the US flag and "G#Scalpel#" the German flag; any
	            // other prefix hides the flag but keeps its space, because INVISIBLE is used
	            // rather than GONE.
	            if(country.startsWith("E#"))
	            {
	            	listRowHolder.imgCountryicon.setImageResource(R.drawable.united_states_of_america_usa);
	            }
	            else if(country.startsWith("G#"))
	            {
	            	listRowHolder.imgCountryicon.setImageResource(R.drawable.germany);
	            }
	            else
	            {
	            	listRowHolder.imgCountryicon.setVisibility(View.INVISIBLE);
	            }
	            // Drops the two-character prefix and everything from the last '#' on, so
	            // "E#Scalpel#" becomes "Scalpel"; the text therefore needs a '#' after index 1, or
	            // the end index falls below the start and substring throws.
	            country=country.substring(2,country.lastIndexOf("#"));
            }
            // When the language is not "DE", the stored text is shown unchanged, prefix included.
            listRowHolder.txtMainlabel.setText(country);
            // --- in here child-layout view will consist on childtext padding(0,
            // 30, 0, 30) ----
            convertView.setPadding(0, 30, 0, 30);

        } else {
	        // Rows outside group 0 always show both images; only the exact code "E" selects the US
	        // flag, and every other value, lowercase "e" included, selects the German flag.
	        listRowHolder.imgCountryicon.setVisibility(View.VISIBLE);	        
	        listRowHolder.imgNavigator.setVisibility(View.VISIBLE);
	        // --- childIcons decides which flag is shown for the child ----
	
	        if(childIcons[groupPosition][childPosition].equals("E")){
                listRowHolder.imgCountryicon.setImageResource(R.drawable.united_states_of_america_usa);
            }
            else
            {
                listRowHolder.imgCountryicon.setImageResource(R.drawable.germany);
            }
	      
	        listRowHolder.txtMainlabel
	                .setText(getChild(groupPosition, childPosition).toString());
	
	        // --- in here child-layout view will consist on childtext padding(0,
	        // 5, 0, 5) ----
	        convertView.setPadding(0, 5, 0, 5);
        }
        return convertView;
    }

    // ---- In this Method will check for child-Items positioning and counting
    // ----
    public int getChildrenCount(int groupPosition) {

        // A null child row counts as an empty group, which getGroupView then marks with the right
        // arrow instead of plus or minus.
        if (groupChilds[groupPosition] == null)
            return 0;
        return groupChilds[groupPosition].length;

    }

    public Object getGroup(int groupPosition) {
        return groupParents[groupPosition];
    }

    public int getGroupCount() {
        return groupParents.length;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ListRowHolder listRowHolder;
        // Group rows have their own layout; only the label and the navigator are looked up, so
        // imgCountryicon stays null in these holders.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity

                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.tools_parent_list_item,
                    parent, false);

            listRowHolder = new ListRowHolder();

            listRowHolder.txtMainlabel = (TextView) convertView
                    .findViewById(R.id.txtMainlabel);

            listRowHolder.imgNavigator = (ImageView) convertView
                    .findViewById(R.id.imgNavigator);

            convertView.setTag(listRowHolder);

        } else {
            listRowHolder = (ListRowHolder) convertView

                    .getTag();

        }

        listRowHolder.txtMainlabel.setText(getGroup(groupPosition).toString());

        // Groups without children get a plain right arrow, because there is nothing to expand.
        if (getChildrenCount(groupPosition) == 0) {
            // ---- listRowHolder. is the ImageView where the Image will be set
            // by ID ----
            listRowHolder.imgNavigator
                    .setImageResource(R.drawable.right_grey);

        } else {
            if (isExpanded == false) {
                // ---- When the item is collapsed, the (+) Image should show
                // ----
                listRowHolder.imgNavigator
                        .setImageResource(R.drawable.plus_grey);
            } else {
                // ---- When the item is expanded the "-" should be displayed
                // for collapsing ----
                listRowHolder.imgNavigator
                        .setImageResource(R.drawable.minus_grey);
            }

        }

        // ---- The first Item is shown in red, all others in black ----
        if (groupPosition == 0) {
            listRowHolder.txtMainlabel.setTextColor(Color.RED);
        } else {
            // Resetting to black is needed because a recycled row may last have shown the red
            // group 0.
            listRowHolder.txtMainlabel.setTextColor(Color.BLACK);
            
        }
        return convertView;
    }

    /**
     * Caches a row's widgets in its view tag. One class serves both row layouts, so which fields
     * are filled depends on which method created the row.
     */
    static class ListRowHolder {

        TextView txtMainlabel;

        ImageView imgNavigator;
        
        ImageView imgCountryicon;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child can be selected, so child clicks reach the list's child click listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
