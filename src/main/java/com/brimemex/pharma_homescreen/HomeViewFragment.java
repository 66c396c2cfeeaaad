/*
 * Builds the home screen from the "Pocket" section of the home view JSON. Each entry of
 * "buttonsOnRows" becomes a horizontal LinearLayout row, and each object in it becomes a weighted,
 * colored button inflated from home_single_item; a background image follows the rows inside
 * llHome. onAttach must run before onCreateView, because it sets context, drManager, jReader and
 * the listeners that generateViewByArray and setWidthproperty read. Button clicks go to a popup, a
 * drop-down or the host activity through HomeViewClick, the bottom image goes through
 * OnLoadFragment, and saveInHistory reports through OnSaveHistoryListener.
 */
package com.brimemex.pharma_homescreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewFragment extends BaseFragment{

	/**
	 * Set in onAttach by casting the activity; if that cast fails the exception is only logged,
	 * and a plain button click then fails inside onClick, where it is logged too.
	 */
	public HomeViewClick homeInterface;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	/**
	 * The "Pocket" object, which holds the row height, buttonsOnRows, Android_bgImage and
	 * BottomImgClick read while building the view.
	 */
	public JSONObject jsonHomePocketController;
		
	public JSONObject rowsArray;
	public JSONArray arrayRow;
	
	int parentViewHeight;
	
	public Context context;
	public Activity activity;
	public com.brimemex.general_surgery_apocketcards.JsoanReader jReader;
	
	/**
	 * One of maxColumnSpit equal slices of the screen width minus marginValue, computed by
	 * setWidthproperty.
	 */
	public int one_part_width;
	public DrawableManager drManager;

	/**
	 * Handed to the DrawableManager created in onAttach, so a change only has effect if made
	 * before attach.
	 */
	public int filestorage=0;
	OnSaveHistoryListener historyListener;

	/**
	 * marginValue is the pixel gap around rows and between buttons; maxColumnSpit is the divisor
	 * of the screen width in setWidthproperty.
	 */
	public int device_width,maxColumnSpit=6,marginValue=6;
	
	private OnLoadFragment loadFragment;
 
	
	@Override
	public void onAttach(Activity activity1) {
		super.onAttach(activity1);
		activity=activity1;
		context = activity.getApplicationContext();
		historyListener=(OnSaveHistoryListener) activity1;
		drManager=new DrawableManager(context,filestorage);
		loadFragment = (OnLoadFragment) activity1;
		// Keeps a reader given to the one-argument constructor; otherwise the file is parsed here.
		if (jReader == null)
			jReader = new com.brimemex.general_surgery_apocketcards.JsoanReader(activity1);
	 
		try {
			homeInterface = (HomeViewClick) activity1;
		} catch (ClassCastException e) {
			LogCatManager.printLog(e);
			LogCatManager.printLog(e);
		}
	}

	/**
	 * With the no-arg constructor, used when the system makes the fragment again, onAttach reads
	 * the behavioral file itself.
	 */
	public HomeViewFragment(com.brimemex.general_surgery_apocketcards.JsoanReader jRead) {
		
		jReader = jRead;
	}
	
	public HomeViewFragment() {
		 
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 

		// setWidthproperty runs first so one_part_width is ready; generateViewByArray then fills
		// llHome inside this inflated layout.
		View v = inflater.inflate(R.layout.rl_home_pocket, container, false);
		setWidthproperty();
		generateViewByArray(v);
		return v;
	}
	
	@SuppressLint("NewApi")
	public void generateViewByArray(View v){
		
		TextView title=(TextView)v.findViewById(R.id.txtHomeTitle);
		View ll_top=(View)v.findViewById(R.id.rl_HomeTop);
		
		CommonStringBehavior stringBehavior = Constants.AppCommonStringsBehavior;
		AppCommonUI appinfoBehavior = Constants.AppCommonUIBehavior;
		
		title.setText(stringBehavior.getAppName());
		title.setTextSize(appinfoBehavior.getTitleSize());
		title.setTextColor(appinfoBehavior.getTitleColor());
		ResourceManager.setDrawable(ll_top, appinfoBehavior.getNavigationBarColors());
		
		
		final LayoutInflater inflater = (LayoutInflater) context
				    	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		
		try {
			jsonHomePocketController 	=  	jReader.getHomeViewObject().getJSONObject("Pocket");
			arrayRow 					= 	jsonHomePocketController.getJSONArray("buttonsOnRows");
			
			//for parent container
			
			int idLay=150;
			
			for(int i=0;i<arrayRow.length();i++){
				
				//dynamic row for home screen 
				LinearLayout ll = new LinearLayout(context);
				
				LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				  
				params.width =LayoutParams.MATCH_PARENT;
				int densityDpi = getResources().getDisplayMetrics().densityDpi;
		        // Row height is android_row_height_pixel adjusted for density: with a value of
		        // 200, ldpi gives 120, mdpi and hdpi 160, xhdpi 200 and xxhdpi 240. Any other
		        // density leaves the height at MATCH_PARENT.
		        switch (densityDpi) {
		            case DisplayMetrics.DENSITY_LOW:
		                params.height =jsonHomePocketController.getInt("android_row_height_pixel")-80;
		                break;

		            case DisplayMetrics.DENSITY_MEDIUM:
		                params.height =jsonHomePocketController.getInt("android_row_height_pixel")-40;
		                break;

		            case DisplayMetrics.DENSITY_HIGH:
		                params.height =jsonHomePocketController.getInt("android_row_height_pixel")-40;
		                break;

		            case DisplayMetrics.DENSITY_XHIGH:
		            	params.height =jsonHomePocketController.getInt("android_row_height_pixel");
		                break;

		           case DisplayMetrics.DENSITY_XXHIGH:
		            	params.height =jsonHomePocketController.getInt("android_row_height_pixel")+40;
		                break;
		        }
		        
		        // Every row gets side and bottom margins, and only the first row also gets a top
		        // margin, so the bottom margin alone separates rows.
		        params.setMargins(marginValue,0 , marginValue, marginValue);
		       
				
				if(i==0){
					params.topMargin=marginValue;
				}else{
					params.topMargin=0;
				}
					
				//for column container
				int lengthofColumn = arrayRow.getJSONArray(i).length();
						
					
					for(int k=0;k<lengthofColumn; k++){
					
						//get the item properties from jsontobject
						final JSONObject objectButton = arrayRow.getJSONArray(i).getJSONObject(k);
											
						LinearLayout llCol = new LinearLayout(context);
						llCol.setId(idLay);
						idLay++;
						// Two separate rectangle shapes are built from the same bgColorHex colors
						// and combined by ResourceManager.createSelectors into the container
						// background.
						int []colors= Behavior.getColors(objectButton.getJSONArray("bgColorHex"));
						GradientDrawable gradientshap=ResourceManager.createRectangleShape(colors, null, null);
						int []colors1= Behavior.getColors(objectButton.getJSONArray("bgColorHex"));
						GradientDrawable gradientshap1=ResourceManager.createRectangleShape(colors1, null, null);
						
						llCol.setBackground(ResourceManager.createSelectors(gradientshap, gradientshap1));
						
						 
						RelativeLayout rlsingleItem = (RelativeLayout) inflater.inflate(R.layout.home_single_item, llCol, false);
						
						// Child indexes rely on the order in home_single_item: left icon at 0,
						// right icon at 1, title at 2, notification badge at 3.
						final TextView  txtTitle  = (TextView) rlsingleItem.getChildAt(2);
						ImageView imgLeft = (ImageView) rlsingleItem.getChildAt(0);
						
						// A button alone in its row gets a 15-pixel left inset for title and icon;
						// buttons that share a row get 10.
						if(lengthofColumn<2){
							((ViewGroup.MarginLayoutParams) txtTitle.getLayoutParams()).setMargins(15, 0, 0, 0);
							((ViewGroup.MarginLayoutParams) imgLeft.getLayoutParams()).setMargins(15, 0, 0, 0);
						}
						else
						{
							((ViewGroup.MarginLayoutParams) txtTitle.getLayoutParams()).setMargins(10, 0, 0, 0);
							((ViewGroup.MarginLayoutParams) imgLeft.getLayoutParams()).setMargins(10, 0, 0, 0);
							
						}
							
						ImageView imgRight = (ImageView) rlsingleItem.getChildAt(1);
						final TextView  TxtNotification  = (TextView) rlsingleItem.getChildAt(3);
						
						txtTitle.setTypeface(Typeface.create("", Typeface.BOLD) );

						
						//set  icon
						if(objectButton.getString("iconName").contains("client_icon")){
							ResourceManager.setDrawable(imgLeft,BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getHomeViewImagesPath(context)+"/"+objectButton.getString("iconName")+".png",getResources().getInteger(R.integer.client_logo_height)));
						}
						else {
							ResourceManager.setDrawable(imgLeft,BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getHomeViewImagesPath(context)+"/"+objectButton.getString("iconName")+".png",getResources().getInteger(R.integer.icon_height)));
							
						}
							
						imgRight.setVisibility(View.GONE);
						TxtNotification.setVisibility(View.GONE);
						
						// An empty title hides the text and right-aligns the icon within the item.
						if(objectButton.getString("title").equals(""))
						{
							txtTitle.setVisibility(View.GONE);
							
							RelativeLayout.LayoutParams imgparams=(RelativeLayout.LayoutParams) imgLeft.getLayoutParams();
							 		
							imgparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							
							imgLeft.setLayoutParams(imgparams);
										
						}
				
						// An empty iconName hides the icon and right-aligns the title; with an
						// icon the title uses left gravity.
						if(objectButton.getString("iconName").equals(""))
						{
							imgLeft.setVisibility(View.GONE);
							
							RelativeLayout.LayoutParams imgparams=(RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
							 		
							imgparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							
							txtTitle.setLayoutParams(imgparams);
										
						}
						else
						{
								
							txtTitle.setGravity(Gravity.LEFT);

							
						}
						 
						 
						// A missing useCustomSizeOfIcon key throws JSONException, which is
						// ignored, so the gradient background stays.
						try {
						if(objectButton.getBoolean("useCustomSizeOfIcon")==true)
						{
							// the icon image is used as the whole item background
							BitmapDrawable backgrounddrawableImg= new BitmapDrawable(getResources(), drManager.setIconImage(objectButton.getString("iconName")));
							// Replaces the selector set above, so the icon image alone fills the
							// button.
							llCol.setBackground(backgrounddrawableImg);
							imgLeft.setVisibility(View.GONE);
							imgRight.setVisibility(View.GONE);
				
							
						}
					}
					catch(JSONException e)
					{
					}
					 
						// The title is parsed as HTML, so markup in the JSON string is rendered.
						txtTitle.setText(Html.fromHtml(objectButton.getString("title")));
						 
						//for text view
						
						txtTitle.setTextColor(Behavior.getColors(objectButton.getJSONArray("titleColorHex"))[0]);
												
						txtTitle.setTextSize(objectButton.getInt("titleSize"));
						
						
						
						LinearLayout.LayoutParams params1 =new LinearLayout.LayoutParams(-1,-1);
						
						try {
							// numberOfColumns is the button's weight in its row: values 2 and 1
							// give two-thirds and one-third of the space left after margins; a
							// missing or unparseable value falls back to weight 1.
							float no_of_cols = Float.parseFloat(objectButton.getString("numberOfColumns"));
							
							params1.width=0;
							
							// Only buttons after the first get a left margin, so gaps appear
							// between buttons and not at the row edge.
							if(k==0){
								params1.leftMargin=0;
							}else{
								params1.leftMargin=marginValue;
							}
							
							params1.weight=(float) no_of_cols;
						} catch (Exception e) {
							params1.weight=1;

							if(k==0){
								params1.leftMargin=0;
							}else{
								params1.leftMargin=marginValue;
							}
						} 
						
						llCol.addView(rlsingleItem);
							
						//set the Action on the position
							 
						llCol.setOnClickListener(new View.OnClickListener() {
								 
								@Override 
								public void onClick(View v) {
								
								try {
									
									// The onClick_Android id picks the action: containing #Popup
									// shows subView in a DynamicPopup, containing #dropDownView
									// shows a DynamicDropDown, and anything else goes to the host
									// activity with id, view and Extra. Any error, missing keys
									// included, is only logged.
									if(objectButton.getJSONObject("onClick_Android").getString("id").contains("#Popup")){
											
										DynamicPopup dynaPopup = new DynamicPopup();
										dynaPopup.showPopup(activity, v, objectButton.getJSONObject("subView"));
										
									}
									else if(objectButton.getJSONObject("onClick_Android").getString("id").contains("#dropDownView"))
									{
																			
										DynamicDropDown dynamicDropDown =new DynamicDropDown();
										// The drop-down gets three quarters of this row's height,
										// e.g. 120.0 for a 160-pixel row, plus widthPercentage and
										// the first bgColorHex entry as a string.
										dynamicDropDown.showPopup(activity, v, objectButton.getJSONObject("dropDownView"), params.height*0.75,objectButton.getJSONObject("dropDownView").getInt("widthPercentage"),String.valueOf(objectButton.getJSONObject("dropDownView").getJSONArray("bgColorHex").get(0)));
									}
									else{
										
										homeInterface.homeItemClicked(objectButton.getJSONObject("onClick_Android").getString("id"), objectButton.getJSONObject("onClick_Android").getString("view"),objectButton.getJSONObject("onClick_Android").getString("Extra"));
									}
									
								} catch (Exception e) {
									LogCatManager.printLog(e);
								}
									
								}
							});
						 	
							
							//optional for notification
							
						  	 try {
									
								// getJSONObject throws when notification is absent; the empty
								// catch turns that into no badge, since TxtNotification was set
								// GONE above.
								if(objectButton.getJSONObject("notification")!=null){
									
									// With a badge and no title, the title is made INVISIBLE
									// rather than GONE, so it takes up layout space again.
									if(objectButton.getString("title").equals(""))
									{
										txtTitle.setVisibility(View.INVISIBLE);
								 		
									}
									TxtNotification.setVisibility(View.VISIBLE);
									
									// The badge background must be a GradientDrawable in the
									// layout; it is tinted with the first notification bgColorHex
									// color.
									GradientDrawable gd = (GradientDrawable)TxtNotification.getBackground();
									
									TxtNotification.setText("5");
									
									int []notificationColors= Behavior.getColors(objectButton.getJSONObject("notification").getJSONArray("bgColorHex"));
									gd.setColor(notificationColors[0]);
									
									// The badge is pinned to the top-right corner at 40 by 40
									// pixels and then made to blink.
									RelativeLayout.LayoutParams imgRightparams=(RelativeLayout.LayoutParams) TxtNotification.getLayoutParams();
									imgRightparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
									TxtNotification.getLayoutParams().height=40;
									TxtNotification.getLayoutParams().width=40;
									
									 
									imgRightparams.setMargins(-5, 0, 0, -5);
									
									 
									imgRightparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
									TxtNotification.setLayoutParams(imgRightparams);
									  setBlinkAnimation(TxtNotification);
									
								}
								 
							} catch (java.lang.Exception e) {
								 
							}
							
						 	llCol.setPadding(3, 0,3, 0);
						ll.addView(llCol,params1);

					}
					
					
					LinearLayout parent = (LinearLayout) v.findViewById(R.id.llHome);
					
					ll.setFocusable(false);
					// A row joins llHome only after all its buttons are built, using the
					// density-based height and the margins set above.
					parent.addView(ll, params);
							
			}
			
			
			//background image below the rows
			ImageView imgBack = new ImageView(context);
			LinearLayout.LayoutParams bgImgparams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            
            imgBack.setBackgroundColor(Color.parseColor("#ffffff"));
 
            imgBack.setBackgroundDrawable(new BitmapDrawable(drManager.setIconImage(jsonHomePocketController.getString("Android_bgImage"))));
			
			// BottomImgClick.onClick_Android is required: without it the JSONException ends view
			// building here and the image is never added.
			final JSONObject booleanobject= jsonHomePocketController.getJSONObject("BottomImgClick").getJSONObject("onClick_Android");
			
			final int viewId=booleanobject.getInt("view");
			final String extra=booleanobject.getString("Extra");
			
			imgBack.setAdjustViewBounds(true);
			
			// On each layout change, landscape sets the image height to 650 pixels and portrait
			// restores MATCH_PARENT.
			imgBack.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {

                	int orientation = getResources().getConfiguration().orientation;
        			if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        			{
        				v.getLayoutParams().height = 650;
        				v.invalidate();
        			}
        			else
        				v.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                }
            });

			// A view value of -1 means the bottom image has no click action; any other value is
			// passed with Extra to OnLoadFragment.
			if(viewId!=-1){
				imgBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loadFragment.onLoadFragment(viewId, extra);
					}
				});
			}
			((LinearLayout)v.findViewById(R.id.llHome)).addView(imgBack, bgImgparams);
			parentViewHeight = ((LinearLayout)v.findViewById(R.id.llHome)).getHeight();

			
		} catch (JSONException e){
			LogCatManager.printLog(e);
		}
		catch (Exception e){
			LogCatManager.printLog(e);
		} 

	}

	public void setBlinkAnimation(View v) {
		// In REVERSE mode the fade runs opaque to transparent and back forever, so one full blink
		// takes one second.
		Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
		animation.setDuration(500); // duration - half a second
		animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
		animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
		animation.setRepeatMode(Animation.REVERSE);

		// Start animating the image
		v.startAnimation(animation);
	}
	
	
	/**
	 * On a 1080-pixel-wide screen this gives 1080 / 6 - 6 = 174; integer division drops any
	 * remainder.
	 */
	public void setWidthproperty() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		one_part_width = (int) ((width / maxColumnSpit) - marginValue);
	}
	
	
	 /**
	  * Implemented by the host activity for buttons whose onClick_Android id names neither a popup
	  * nor a drop-down; it receives the id, view and Extra strings from the JSON.
	  */
	 public interface HomeViewClick{
		   void homeItemClicked(String id,String view,String Extra);
		  
	 }
	 
	 @Override
	 public void saveInHistory()
	 { 
		 HomeScreenHistoryPiece aHomeMenuHistoryPiece = new HomeScreenHistoryPiece();  
		 historyListener.onSaveHistory(aHomeMenuHistoryPiece);
	 }
}
