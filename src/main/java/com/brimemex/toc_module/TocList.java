/*
 * Turns parallel per-position lists into table-of-contents rows. The row title (as HTML), nesting
 * level, collapse state, final-click flag, part index, background, text color, sticker gradient
 * colors and font family all share one index. getView reuses a row through a holder, copies the
 * current row's part, level, collapse state and text color into instance fields, then calls
 * setConvertView for that level. setConvertView calls setColors, which calls setExpandCollapse,
 * and these two read those fields rather than taking every value as a parameter, so they only
 * style the right row when reached through getView just after the fields are set.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;

import java.util.ArrayList;

public class TocList extends ArrayAdapter {
    private final Context ctx;
    private final ArrayList<String> homeList;
    private final ArrayList<Integer> levels;
    /**
     * Per-position flag: when true, getView swaps the expand/collapse icon for a right arrow after
     * all other styling is done.
     */
    private final ArrayList<Boolean> final_clicked;
    /**
     * co_state, colorString, level and part hold the row being bound; getView overwrites them on
     * each call and setColors and setExpandCollapse read them.
     */
    int co_state;
    int colorString;
    String fontFamilyString;
    private ArrayList<Integer> co_status, part_indicators, backgrounds, textcolors;
    /**
     * gl is an offset added to each part_indicators entry to form part; color picks the arrow tint
     * in the final-click branch of getView (0 or 2 white, 1 grey).
     */
    int part, level, color, gl;
    int[] disabledColor;
    private final ArrayList<String> fontFamily;
    /**
     * When true, rows of levels 2 to 5 show the sticker button; when false it is made invisible
     * but still takes up space. Level 1 rows always show it.
     */
    private boolean stickerOnSingleToc;
    /**
     * One color array per position, used to build the sticker button's gradient background.
     */
    private ArrayList<int[]> glIcons;

    /**
     * Keeps references to the lists it is given, so later changes by the caller show on the next
     * getView; every list needs an entry for each index of objects or getView throws
     * IndexOutOfBoundsException.
     */
    public TocList(Context context, int textViewResourceId,
                   ArrayList<String> objects, ArrayList<Integer> levels,
                   ArrayList<Integer> co_status, ArrayList<Boolean> final_clicked,
                   ArrayList<Integer> part_indicators, ArrayList<Integer> backgrounds,
                   ArrayList<Integer> textcolors, int gl, ArrayList<int[]> glIcons, int[] disabledColor, ArrayList<String> fontFamily, boolean stickerOnSingleToc) {
        super(context, textViewResourceId, objects);
        this.ctx = context;
        this.homeList = objects;
        this.levels = levels;
        this.co_status = co_status;
        this.final_clicked = final_clicked;
        this.part_indicators = part_indicators;
        this.backgrounds = backgrounds;
        this.textcolors = textcolors;
        this.glIcons = glIcons;
        this.gl = gl;
        this.disabledColor = disabledColor;
        this.fontFamily = fontFamily;
        this.stickerOnSingleToc = stickerOnSingleToc;
    }

    /**
     * Caches the row's child views in the row's tag, so a reused row skips the findViewById
     * lookups.
     */
    static class ListRowHolder {
        TextView txtChaptername;
        ImageView imgNavigator;
        ImageView imgTocIcon;
        Button btnStickerColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ListRowHolder list;
        // A null convertView means there is no row to reuse, so a new one is inflated without
        // attaching it to parent; the list attaches it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.first_list_item, parent,
                    false);
            list = new ListRowHolder();
            list.txtChaptername = (TextView) convertView
                    .findViewById(R.id.txtChapter);
            list.imgNavigator = (ImageView) convertView
                    .findViewById(R.id.imgNavigator);
            list.imgTocIcon = (ImageView) convertView.findViewById(R.id.imgGLTocIcon);
            list.btnStickerColor = (Button) convertView.findViewById(R.id.btnStickerColor);

            convertView.setTag(list);
        } else {
            list = (ListRowHolder) convertView.getTag();
        }

        // These fields must be set before setConvertView, because setColors and setExpandCollapse
        // read part, level, co_state and colorString from them. A null entry in these lists throws
        // NullPointerException on unboxing.
        part = part_indicators.get(position) + gl;

        level = (levels.get(position));

        co_state = (co_status.get(position));

        colorString = (textcolors.get(position));

        fontFamilyString = fontFamily.get(position);
        // Level 1 gets the bold style, a visible toc icon and a 20 dp sticker. Level 2 hides the
        // icon and keeps 20 dp, and levels 3 to 5 use 23 dp. Any other level runs no case, so a
        // reused row keeps the previous row's text and colors.
        switch (level) {
            case 1:
                setConvertView(list.txtChaptername, list.imgNavigator, convertView, homeList.get(position), backgrounds.get(position), R.style.boldText, 0, 0, 0, 0, list.imgTocIcon, glIcons.get(position), View.VISIBLE, backgrounds.get(position), list.btnStickerColor, View.VISIBLE, fontFamily.get(position), 20);
                // Sticker visibility is set again after setConvertView returns, which overrides
                // the value passed into it.
                list.btnStickerColor.setVisibility(View.VISIBLE);
                break;
            case 2:
                setConvertView(list.txtChaptername, list.imgNavigator, convertView, homeList.get(position), backgrounds.get(position), 0, 0, 0, 0, 0, list.imgTocIcon, glIcons.get(position), View.GONE, Color.parseColor("#d8dfe5"), list.btnStickerColor, View.VISIBLE, fontFamily.get(position), 20);
                // Level 2 passes VISIBLE into setConvertView, but this check decides the final
                // state.
                if(stickerOnSingleToc) {
                    list.btnStickerColor.setVisibility(View.VISIBLE);
                } else {
                    list.btnStickerColor.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                setConvertView(list.txtChaptername, list.imgNavigator, convertView, homeList.get(position), backgrounds.get(position), 0, 0, 0, 0, 0, list.imgTocIcon, glIcons.get(position), View.GONE, Color.parseColor("#d8dfe5"), list.btnStickerColor, View.INVISIBLE, fontFamily.get(position), 23);
                if(stickerOnSingleToc) {
                    list.btnStickerColor.setVisibility(View.VISIBLE);
                } else {
                    list.btnStickerColor.setVisibility(View.INVISIBLE);
                }
                break;
            case 4:
                setConvertView(list.txtChaptername, list.imgNavigator, convertView, homeList.get(position), backgrounds.get(position), 0, 0, 0, 0, 0, list.imgTocIcon, glIcons.get(position), View.GONE, Color.parseColor("#d8dfe5"), list.btnStickerColor, View.INVISIBLE, fontFamily.get(position), 23);

                if(stickerOnSingleToc) {
                    list.btnStickerColor.setVisibility(View.VISIBLE);
                } else {
                    list.btnStickerColor.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                setConvertView(list.txtChaptername, list.imgNavigator, convertView, homeList.get(position), backgrounds.get(position), 0, 0, 0, 0, 0, list.imgTocIcon, glIcons.get(position), View.GONE, Color.parseColor("#d8dfe5"), list.btnStickerColor, View.INVISIBLE, fontFamily.get(position), 23);

                if(stickerOnSingleToc) {
                    list.btnStickerColor.setVisibility(View.VISIBLE);
                } else {
                    list.btnStickerColor.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Runs after the level styling so that it replaces the plus or minus icon set by
        // setExpandCollapse. Color 0 or 2 gives the white arrow and 1 the grey one; any other
        // value keeps the earlier icon.
        if (final_clicked.get(position)) {
            switch (color) {
                case 0:
                    list.imgNavigator.setImageResource(R.drawable.right_w);
                    break;
                case 1:
                    list.imgNavigator.setImageResource(R.drawable.right_grey);
                    break;
                case 2:
                    list.imgNavigator.setImageResource(R.drawable.right_w);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Applies one row's text, sticker, visibility, background, padding and text style, then hands
     * off to setColors for the typeface, text color and navigator icon. glIconColor is the
     * gradient source, and width is in dp.
     */
    public void setConvertView(TextView txtName, ImageView imgNav, View rl,
                               String name, int background, int style, int left, int top,
                               int right, int bottom, ImageView imgTocIcon, int[] glIconColor,
                               int imgTocVisibility, int stickerColor, Button btnStickerColor, int btnStickerVisibility, String fontFamily, int width) {
        // The title is parsed as HTML, so markup in a name styles the text instead of appearing in
        // it.
        txtName.setText(Html.fromHtml(name));
        ResourceManager.setDrawable(btnStickerColor, ResourceManager.createGradientDrawable(glIconColor));
        btnStickerColor.setVisibility(btnStickerVisibility);
        imgTocIcon.setVisibility(imgTocVisibility);
        rl.setBackgroundColor(background);
        rl.setPadding(left, top, right, bottom);
        // Converts width from dp to pixels for the current screen. At density 2.0, 23 dp becomes
        // 46 px, and the int cast drops any fraction.
        btnStickerColor.getLayoutParams().width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, width, getContext().getResources().getDisplayMetrics());
        // setTextAppearance applies the style's text attributes, so the typeface and color are set
        // after it in setColors and take effect over the style.
        txtName.setTextAppearance(ctx, style);
        setColors(txtName, imgNav, part, level, fontFamily);

    }

    /**
     * Level 1 text is bold and the others normal, in the given font family. The color comes from
     * colorString, which getView set for this row, and the navigator icon is always chosen with
     * color 0.
     */
    public void setColors(TextView txtName, ImageView imgNav, int gl,
                          int level, String family) {
        if (level == 1) {
            txtName.setTypeface(Typeface.create(family, Typeface.BOLD));
        } else {
            txtName.setTypeface(Typeface.create(family, Typeface.NORMAL));
        }
        txtName.setTextColor(colorString);

        setExpandCollapse(level, co_state, imgNav, 0, part);
    }

    /**
     * Collapsed_state 0 shows a plus, except at level 5, which shows a right arrow. State 1 shows
     * a minus, and any other state leaves the icon as it was. Color 1 uses grey drawables, 0 and 2
     * white. Examples: level 5, state 0, color 0 gives right_w; level 3, state 1, color 0 gives
     * minus_w.
     */
    public void setExpandCollapse(int level, int collapsed_state,
                                  ImageView imgNav, int color, int part) {
        switch (collapsed_state) {
            case 0:
                switch (color) {
                    case 0:
                        if (level == 1 || level == 11 || level == 2) {
                            imgNav.setImageResource(R.drawable.plus_w);
                        } else if (level == 5) {
                            imgNav.setImageResource(R.drawable.right_w);
                        } else {
                            imgNav.setImageResource(R.drawable.plus_w);
                        }
                        break;
                    case 1:
                        if (level == 1 || level == 2) {
                            imgNav.setImageResource(R.drawable.plus_grey);
                        } else if (level == 5) {
                            imgNav.setImageResource(R.drawable.right_grey);
                        } else {
                            imgNav.setImageResource(R.drawable.plus_grey);
                        }
                        break;
                    case 2:
                        if (level == 1 || level == 11 || level == 2) {
                            imgNav.setImageResource(R.drawable.plus_w);
                        } else if (level == 5) {
                            imgNav.setImageResource(R.drawable.right_w);
                        } else {
                            imgNav.setImageResource(R.drawable.plus_w);
                        }
                        break;
                }
                break;
            case 1:
                switch (color) {
                    case 0:
                        imgNav.setImageResource(R.drawable.minus_w);
                        break;
                    case 1:
                        imgNav.setImageResource(R.drawable.minus_grey);
                        break;
                    case 2:
                        imgNav.setImageResource(R.drawable.minus_w);
                        break;
                }
                break;
        }

    }
}
