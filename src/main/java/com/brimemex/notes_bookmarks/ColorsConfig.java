/*
 * Builds the per-guideline colour list from the TOC manager's colour table, and records the
 * published guideline count in a static field shared by all callers.
 */
package com.brimemex.notes_bookmarks;

import com.brimemex.toc_module.JsonTocDataManager;

import java.util.ArrayList;

public class ColorsConfig {

    public static int noofGuidelines;

    public static ArrayList<String[]> getColorsList(JsonTocDataManager tocManager) {


        noofGuidelines = tocManager.noofpublishedGuidelines;
        ArrayList<String[]> colorslist = new ArrayList<String[]>();

        // The bound is inclusive and adds one, so with 3 published guidelines indices 0 to 4 are
        // read, five entries; guidelineConfigColor must have at least that many rows.
        for (int i = 0; i <= (noofGuidelines + 1); i++) {

            colorslist.add(tocManager.guidelineConfigColor[i]);
        }

        return colorslist;
    }
}
