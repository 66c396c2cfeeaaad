/*
 * Builds and updates the tab buttons inside the bar layout. The constructor loads tab items and
 * background colors through TabBarBehavior and prepares idle, pressed and divider drawables plus a
 * pressed-state selector. createPhonebar or createTabletbar then inflates one child view per item,
 * tags it with a TabTag and forwards clicks to the activity as Tabbarinterface. highLight,
 * unHighLight and disableHistoryBtn find tabs by position in main_layout, so they rely on a
 * builder having run first.
 */
package com.brimemex.bottom_tab_bar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TabBarBehavior;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.BitmapsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class TabbarManager {
    /**
     * Set as each tab view's tag, so later calls can recover a child's icon and item id by
     * position.
     */
    class TabTag
	{
		ImageView icon;
		int id;
	}
	int sdk;
	String url1="http://203.0.113.10/modules/android/tabimages.zip";
    public ImageView tab_image;
    public LayoutInflater inflaterTabbar;
    public View layoutResIdTabbar;
    public ViewGroup main_layout;
	Drawable drawable;
    DisplayMetrics displayMetrics;
    int imageid;
    Context context;
    int tabwidth,tabspace;
    ProgressDialog progressdialog;
    String externalStorageFileName,imagename;
    ArrayList<TabBarBehavior.TabBarItem> tabbarprofiles;
    ImageView tabicon;
    Activity activity;
	TabBar.Tabbarinterface tabbarinterface;
	private final int deviceType;
	private final int masterviewLayoutCount;
	private final Drawable defaultDrawable;
    private final Drawable onPressDrawable;
	private final Drawable dividerDrawable;
	private final int resolutionY;
	private final StateListDrawable backGroundSelector;
    /**
     * Ids of the back and next items: highLight never marks them pressed, and disableHistoryBtn
     * swaps only their icons.
     */
    public static final int BUTTON_BACK=101;
	public static final int BUTTON_NEXT=102;


    private ArrayList<Integer> disableButtons;

    public TabbarManager(Activity activity,DisplayMetrics displayMetrics,int deviceType,int masterviewLayoutCount) throws ResourceNotFoundOrCorruptException{
        this.displayMetrics=displayMetrics;
        this.context=activity;
		this.deviceType=deviceType;
		this.masterviewLayoutCount=masterviewLayoutCount;
        this.activity=activity;
        tabbarinterface = (TabBar.Tabbarinterface)activity;
		// Tab height in pixels from 45 density-independent pixels, e.g. 90 px at density 2.0.
		resolutionY = (int) (45 * displayMetrics.density);
        TabBarBehavior tabbarBehavior=new TabBarBehavior(context);
        tabbarprofiles=tabbarBehavior.getItems();
              int colors[] = tabbarBehavior.getBackgroundColors();
		// colors[0..1] build the idle background, colors[2..3] the pressed one, and colors[2]
		// alone the divider, so at least four colors are needed.
		defaultDrawable = ResourceManager.createRectangleShape(new int[]{colors[0],colors[1]}, null, null);
		onPressDrawable = ResourceManager.createRectangleShape(new int[]{colors[2],colors[3]}, null, null);
		dividerDrawable=ResourceManager.createRectangleShape(new int[]{colors[2],colors[2]}, new int[]{1,colors[2]}, null);
		backGroundSelector=ResourceManager.createSelectors(defaultDrawable, onPressDrawable);
    }

    /**
     * object must be an Integer, or the cast throws. For highLight(3), the child tagged 3 gets the
     * pressed drawable and every other child gets the default; highLight(101) resets them all.
     */
    public void highLight(Object object) {
    	for (int i = 0; i < tabbarprofiles.size(); i++) {
            final TabTag obj=(TabTag)main_layout.getChildAt(i).getTag();
    		if(((int)object) != BUTTON_BACK && ((int)object) != BUTTON_NEXT && (Integer.valueOf(String.valueOf(obj.id)).equals(object))){
				ResourceManager.setDrawable(main_layout.getChildAt(i),onPressDrawable);
			}else{
				ResourceManager.setDrawable(main_layout.getChildAt(i),defaultDrawable);
			}
		}
	}

    /**
     * Resets only the matching tab to the default drawable; back and next are not excluded, and
     * other tabs are left alone.
     */
    public void unHighLight(Object object) {
        for (int i = 0; i < tabbarprofiles.size(); i++) {
            final TabTag obj=(TabTag)main_layout.getChildAt(i).getTag();
				if(Integer.valueOf(String.valueOf(obj.id)).equals(object)){
                ResourceManager.setDrawable(main_layout.getChildAt(i),defaultDrawable);
            }
        }
    }

    /**
     * With fewer than two ids, back and next first get their normal <Image>.png icons; then each
     * listed back or next id gets <Image>_d.png. So [] restores both, [101] restores both then
     * dims back, and [101, 102] dims both.
     */
    public void disableHistoryBtn(ArrayList<Integer> disableButtons) {
        if(disableButtons.size()<2){
            for (int i = 0; i < tabbarprofiles.size(); i++) {
                final String imagename = tabbarprofiles.get(i).Image;
                final TabTag obj=(TabTag)main_layout.getChildAt(i).getTag();
                if(obj.id == BUTTON_BACK || obj.id == BUTTON_NEXT){
                    drawable = new BitmapDrawable(context.getResources(),BitmapsManager.decodeSampledBitmap(Constants.getBottomBarImagesPath(activity) + "/" + imagename + ".png"));
                    obj.icon.setImageDrawable(drawable);
                }
            }
        }
		if(disableButtons.size()>=1){
			for (int a:disableButtons) {
				for (int i = 0; i < tabbarprofiles.size(); i++) {
					final TabTag obj=(TabTag)main_layout.getChildAt(i).getTag();
					if(obj.id == BUTTON_BACK || obj.id == BUTTON_NEXT){
						// The Integer is unboxed, so values are compared, not references.
						if(Integer.valueOf(String.valueOf(obj.id)) == a){
							final String imagename = tabbarprofiles.get(i).Image;
							drawable = new BitmapDrawable(context.getResources(),BitmapsManager.decodeSampledBitmap(Constants.getBottomBarImagesPath(activity) + "/" + imagename + "_d.png"));
							obj.icon.setImageDrawable(drawable);
							break;
						}
					}
				}
			}
		}
	}

    /**
     * Fills the rowTabbar row, clearing old children first so a rebuild does not duplicate tabs.
     * Each item becomes an inflated tabbar view whose icon is decoded from the bottom bar images
     * directory, whose view id is the item Id, and whose click reports that Id. Exceptions are
     * printed, leaving the row as far as it got.
     */
    @SuppressLint("NewApi") public void createPhonebar(View v) {
    	try{
			main_layout=(ViewGroup)v.findViewById(R.id.rowTabbar);
			displayMetrics=activity.getResources().getDisplayMetrics();
            int width=displayMetrics.widthPixels;
            int layoutwidth =0;
            if(tabbarprofiles.size()!=0){
                layoutwidth=width/tabbarprofiles.size();
            }
			int viewsAdded=main_layout.getChildCount();
        	if(viewsAdded>0)
        		main_layout.removeAllViews();

    		TableRow.LayoutParams params=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,resolutionY);

    		inflaterTabbar=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		for (int index = 0; index < tabbarprofiles.size(); index++) {
                final int id = tabbarprofiles.get(index).Id;
                final String imagename = tabbarprofiles.get(index).Image;

    			layoutResIdTabbar=inflaterTabbar.inflate(R.layout.tabbar,null);
    			tabicon=(ImageView)layoutResIdTabbar.findViewById(R.id.tab_image);
                 boolean isDrawable=false;

				if(isDrawable){
					imageid = activity.getResources().getIdentifier(imagename, "drawable", activity.getPackageName());
					drawable=activity.getResources().getDrawable(imageid);
				}else{
					drawable = new BitmapDrawable(context.getResources(),BitmapsManager.decodeSampledBitmap(Constants.getBottomBarImagesPath(activity) + "/" + imagename + ".png"));
				}
				tabicon.setImageDrawable(drawable);
    			TabTag tag=new TabTag();
				tag.icon=tabicon;
    			tag.id=id;
				layoutResIdTabbar.setBackground(backGroundSelector);
    			main_layout.addView(layoutResIdTabbar,params);
				params.setMarginStart(index==0?0:1);
				// getChildAt(index) is the view just added, because the row was emptied first.
				main_layout.getChildAt(index).setTag(tag);
				main_layout.getChildAt(index).setId(id);

    			main_layout.getChildAt(index).setOnClickListener(new View.OnClickListener() {
    				public void onClick(View v) {
    					// id is this iteration's final local, so each listener reports its own
    					// item.
    					tabbarinterface.tabbaritemclicked(id);
    		            }
    		        });
    		}
			params.setMarginEnd(1);
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }

    /**
     * Reads a text file whole, adding a newline after every line including the last. An empty file
     * gives an empty string, and any failure returns null.
     */
    public String getJsonString(File file) {
        String s = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader(file), 8);
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                sb.append(line + "\n");
                line = br.readLine();
            }
            s = sb.toString();
            br.close();
        } catch (Exception e) {

        }
        return s;
    }
    /**
     * Tablet variant that fills main_layout_tab from the activity's own views. Each tab is 300 dp
     * divided by masterviewLayout, e.g. at density 2 and count 5 that is 600/5 = 120 px. Index 7
     * instead becomes a tabbarspace spacer whose width is the screen width minus (count-1) tab
     * widths, e.g. 1280 - 8*120 = 320 px with nine items.
     */
    @SuppressLint("NewApi")
    public void createTabletbar(int masterviewLayout) {
    	try{
    		main_layout=(LinearLayout) activity.findViewById(R.id.main_layout_tab);
    		float density =context.getResources().getDisplayMetrics().density;
    		float buttonGroupWidth = 300*density;
    		displayMetrics=activity.getResources().getDisplayMetrics();
    		int width=displayMetrics.widthPixels;
    		int layoutwidth=(int)(buttonGroupWidth/masterviewLayout);
        	int viewsAdded=main_layout.getChildCount();
        	if(viewsAdded>0)
        		main_layout.removeAllViews();
    		for (int i = 0; i < tabbarprofiles.size(); i++) {
                final int id = tabbarprofiles.get(i).Id;
                final String imagename = tabbarprofiles.get(i).Image;
    			LinearLayout.LayoutParams params;
    			if(i==7){
        			inflaterTabbar=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        			layoutResIdTabbar=inflaterTabbar.inflate(R.layout.tabbarspace,null);
        			params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(i==0?0:1,0,0,0);
        			params.width=(width-((tabbarprofiles.size()-1)*layoutwidth));
    			}else{
    			inflaterTabbar=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			layoutResIdTabbar=inflaterTabbar.inflate(R.layout.tabbar,null);
    			params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		params.width=layoutwidth;
				// A 1 px left margin separates each tab from the one before; the first tab gets
				// none.
				params.setMargins(i==0?0:1,0,0,0);
    			tabicon=(ImageView)layoutResIdTabbar.findViewById(R.id.tab_image);
    			// Unlike createPhonebar, the decoder here also receives 200 and 200.
    			drawable=new BitmapDrawable(context.getResources(),BitmapsManager.decodeSampledBitmap(Constants.getBottomBarImagesPath(activity) + "/" + imagename +".png",200,200));
    			tabicon.setImageDrawable(drawable);
    			}
    			final TabTag tag=new TabTag();
    			tag.icon=tabicon;
    			tag.id=id;
                main_layout.addView(layoutResIdTabbar,params);
    			main_layout.getChildAt(i).setTag(tag);
    			main_layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
    				public void onClick(View v) {
    					tabbarinterface.tabbaritemclicked(id);
    		            	
    		            }
    		        });
    			
    		}

    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	  
    }
}
