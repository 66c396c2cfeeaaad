/*
 * An AsyncTask that shows the tools screen: a header, then an expandable list of tools that
 * launches apps. The constructor builds the header on the caller's thread, and onPreExecute shows
 * the loading panel and hides the list. doInBackground loads the tool data into getBBTools, and
 * onPostExecute builds the Tools adapter from that data, wires the clicks and re-expands the
 * groups held in expandedItem. A child tap launches the matching installed app, opens its Play
 * store page when online, or shows a no-connection dialog.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.BBtoolsBehaviour;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class loads and displays the BB tools list.
 * 
 */
public class LoadBBapps extends AsyncTask<Integer, Integer, Integer> 
{

	private final Activity activity;
	View view;
	WebManager webManager;
	ImageView imgBBToolsBack;
	FileManager fileManager;
	private String[] bbitoolParents ;
	private String[][] bbitoolChilds ;
	private String[][] bbatoolIcons ;
	protected String[][] bbitoolChildLinks ;
	ExpandableListView expandableTools;
	public int deviceType;
	/**
	 * Positions of the groups the user has opened. Group clicks toggle entries here, and
	 * onPostExecute expands every position it holds.
	 */
	private ArrayList<Integer> expandedItem;
	protected String bbappsnews_link;
	protected Intent linkIntent;
	/**
	 * Launcher activities from the last getInstalledApps call. The index that isPackageInstalled
	 * returns points into this list.
	 */
	List<ResolveInfo> pkgAppsList;
	GetBBTools getBBTools;
	BBtoolsBehaviour bBtoolsBehaviour;
	private OnLoadFragment onLoadFragment;
	LinearLayout lltoolsloading ;
	
	/**
	 * The header is built here on the caller's thread. doInBackground fetches the tool data, and
	 * onPostExecute builds the list. Exceptions from GetBBTools or initialise are logged and passed
	 * on as ResourceNotFoundOrCorruptException.
	 */
	public LoadBBapps(Activity activity, View v,int deviceType) throws ResourceNotFoundOrCorruptException {
		this.activity = activity;
		view=v;
		try
		{
		getBBTools=new GetBBTools(activity);
		// This must be set before initialise, which reads deviceType to decide whether to hide the
		// back image.
		this.deviceType=deviceType;
		initialise(view);
		}
		catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			// This exception type is passed on as is; any other exception is wrapped with its
			// toString text.
			throw e;
		}
		catch (Exception e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}
	
	/**
	 * Initializes all the view attributes.
	 * @param v
	 */
	private void initialise(View v) throws Exception {
		
		
		// If construction fails, the field stays null and the first use below throws. The
		// constructor then reports that as ResourceNotFoundOrCorruptException.
		try {
			bBtoolsBehaviour = new BBtoolsBehaviour();

		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		RelativeLayout bbtools_header=(RelativeLayout)view.findViewById(R.id.bbtools_header);
		LinearLayout llsubheader=(LinearLayout)view.findViewById(R.id.llsubheader);
		TextView	txtToolsHeader = (TextView) view.findViewById(R.id.txtToolsHeader);
		TextView 	bbtoolssubheader = (TextView) view.findViewById(R.id.bbtoolssubheader);
		ResourceManager.setDrawable(bbtools_header, bBtoolsBehaviour.getNavigationBarColor());
		ResourceManager.setDrawable(llsubheader, bBtoolsBehaviour.getSubTitleBgColor_hex());
		txtToolsHeader.setText(bBtoolsBehaviour.getTitle());
		txtToolsHeader.setTextSize(bBtoolsBehaviour.getTitleSize());
		txtToolsHeader.setTextColor(bBtoolsBehaviour.getTitleColor());
		bbtoolssubheader.setText(bBtoolsBehaviour.getSubTitle());
		TextView tv = (TextView) view.findViewById(R.id.txtBBappswaitmessage);
		tv.setText(Constants.AppCommonStringsBehavior.getPleaseWaitMsg());
		imgBBToolsBack=(ImageView) v.findViewById(R.id.imgBBToolsBack);

		// When deviceType is 1 the back image is hidden, though it can still receive its drawable
		// below.
		if(deviceType==1 )
			imgBBToolsBack.setVisibility(View.GONE);

		if(bBtoolsBehaviour.getNavigationBackButton()!=null)
		{
			Drawable drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(), Constants.getCommonImagesPath(activity)+"/"+bBtoolsBehaviour.getNavigationBackButton(), activity.getResources().getInteger(R.integer.icon_height));
			imgBBToolsBack.setImageDrawable(drawable);
		}
		// A fresh list for each task. A later setExpandedItem call replaces it, and whatever is
		// stored when onPostExecute runs gets expanded.
		expandedItem = new ArrayList<Integer>(); 
		if(bBtoolsBehaviour.getClientIconInfo()!=null && bBtoolsBehaviour.getClientIconInfo().isEnable())
		{
			final CustomViewBehavior info = bBtoolsBehaviour.getClientIconInfo();
			ImageView imgClientLogo =(ImageView) v.findViewById(R.id.imgBbtoolClientLogo); 
			imgClientLogo.setVisibility(View.VISIBLE);
			ResourceManager.setDrawable(imgClientLogo, BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(), Constants.getCommonImagesPath(activity)+"/"+info.getImageName(), activity.getResources().getInteger(R.integer.client_logo_height)));
			imgClientLogo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null or empty extra loads only the target; any other extra is passed along
					// with it.
					if (info.getExtra()!= null && !info.getExtra().equals("")) 
					{
						((OnLoadFragment)activity).onLoadFragment(info.getTarget(),info.getExtra());
					}
					else
					{
						((OnLoadFragment)activity).onLoadFragment(info.getTarget());
					}
					
				}
			});
		}
	}
	
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		
		// Runs on the UI thread before doInBackground. expandableTools is looked up here and
		// reused in onPostExecute.
		LinearLayout lltoolsloading = (LinearLayout)view.findViewById(R.id.lltoolsloading);
		lltoolsloading.setVisibility(View.VISIBLE);
		
		expandableTools=(ExpandableListView)view.findViewById(R.id.expandblelistTools);
		expandableTools.setVisibility(View.GONE);
	}

	@Override
	protected Integer doInBackground(Integer... id) 
	{
		// Runs on a worker thread and fills getBBTools's arrays. The result 0 is not read by
		// onPostExecute.
		getBBTools.getBB_iToolsData();
		return 0;
	}
	
	@Override
	protected void onProgressUpdate(Integer... alphabet_loaded) 
	{
		super.onProgressUpdate(alphabet_loaded);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Integer result) 
	{
		super.onPostExecute(result);
		
		LinearLayout lltoolsloading = (LinearLayout)view.findViewById(R.id.lltoolsloading);
		lltoolsloading.setVisibility(View.GONE);

		// The adapter takes the arrays straight from GetBBTools's fields, as filled in the
		// background.
		Tools toolsAdapter=new Tools(activity, getBBTools.bbitoolParents,getBBTools.bbitoolChilds,getBBTools.bbatoolIcons);
		
		expandableTools.setAdapter(toolsAdapter);
		expandableTools.setIndicatorBounds(0, 0);
		expandableTools.setDividerHeight(0);
		expandableTools.setVisibility(View.VISIBLE);
		expandableTools.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {

				// The cast makes this remove(Object), not remove(int index). For example, with the
				// list [3] and group 3 clicked, remove(3) by index would throw, while the boxed
				// form removes the value.
				if(!expandedItem.contains(arg2))
					expandedItem.add(arg2);
				else
					expandedItem.remove((Integer)arg2);
				// Returning false lets the list do its own expand and collapse.
				return false;
			}


		});


		expandableTools.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			{
				try 
				{
					int result=-1;

					// Refreshes pkgAppsList for this lookup; the returned list is not used.
					getInstalledApps(true);
					bbitoolChilds=getBBTools.getBbitoolChilds();
					bbitoolChildLinks=getBBTools.getBbitoolChildLinks();
					bbatoolIcons=getBBTools.getBbatoolIcons();

					// In group 0 the package name is the text after the last '#', so
					// "Name#com.example.app" becomes "com.example.app". Text with no '#' gives
					// lastIndexOf -1 and stays whole. Other groups read the parallel link array.
					if(groupPosition==0) 
					{
						bbappsnews_link=bbitoolChilds[groupPosition][childPosition];
						bbappsnews_link=bbappsnews_link.substring((bbappsnews_link.lastIndexOf("#")+1), bbappsnews_link.length());

					}
					else 
					{
						bbappsnews_link=bbitoolChildLinks[groupPosition][childPosition].toString();
					}

					result=isPackageInstalled(bbappsnews_link);
					if(result!=-1)
					{
						// Starts the matched launcher activity by its explicit component in a new
						// task.
						ResolveInfo r=pkgAppsList.get(result);
						ActivityInfo af=r.activityInfo;
						ComponentName name=new ComponentName(af.applicationInfo.packageName, af.name);
						linkIntent = new Intent(Intent.ACTION_MAIN);  
						linkIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
						linkIntent.setComponent(name);
						
						activity.startActivity(linkIntent); 

					}
					else
					{
						// Not installed: when connected, this opens the store details page for the
						// package name; offline, it shows an alert whose callback does nothing.
						NetworkManager networkManager = new NetworkManager(activity);		
						if (networkManager.isConnected())
						{
							linkIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("market://details?id=" + bbappsnews_link));
							activity.startActivity(linkIntent);
						}
						else
						{
							CommonStringBehavior common = Constants.AppCommonStringsBehavior;
							final MessageAlertDialog dialog = new MessageAlertDialog(common.getInternetConnectionMessage(), new Callback() {

								@Override
								public Object callback(Object... data) {
									return null;
								}
							});
							dialog.setPositiveButtonText(common.getOkButtonTitle());
							dialog.show(activity.getFragmentManager().beginTransaction(), "internet",true);
						}
						

					}
				}
				catch(Exception e) 
				{
					// Any exception here, such as an index outside the arrays, is only logged and
					// the tap has no effect.
					LogCatManager.printLog(e);
				}
				return false;
			}


		});

		// Expands each stored group with animation, so open groups come back after a rebuild.
		for(Iterator<Integer> ite=expandedItem.iterator(); ite.hasNext();)
		{
			int _item = ite.next();
			expandableTools.expandGroup(_item, true);
		}
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later toggles.
	 */
	public ArrayList<Integer> getExpandedItem() {
		return expandedItem;
	}
	
	/**
	 * The click listener reads this field when a click happens, so a replacement list also
	 * receives later toggles.
	 */
	public void setExpandedItem(ArrayList<Integer> expandedItem) {
		this.expandedItem = expandedItem;
	}
	
	/**
	 * A linear scan for the first launcher activity whose package matches. It returns -1 if none
	 * matches, and it needs getInstalledApps to have filled pkgAppsList first.
	 */
	private int isPackageInstalled(String packageName) throws Exception 
	{	
		int size=pkgAppsList.size();
		int location=-1;
		
		for(int i=0 ; i< size ; i++)
		{
			ResolveInfo r=pkgAppsList.get(i);
			ActivityInfo af=r.activityInfo;
			
			if(af.applicationInfo.packageName.equals(packageName)) 
			{
				 location=i;
				 break;
			}
			
		}
		return location;
	}
	
	private ArrayList<String[]> getInstalledApps(boolean getSysPackages) throws Exception 
	{
		ArrayList<String[]> packages = new ArrayList<String[]>();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Queries activities for ACTION_MAIN with CATEGORY_LAUNCHER. Storing them in pkgAppsList
		// is the effect the caller relies on.
		pkgAppsList =activity.getPackageManager().queryIntentActivities(mainIntent, 0);

		ArrayList<String> aic=new ArrayList<String>();

		for(int i=0 ; i< pkgAppsList.size() ; i++)
		{
			ResolveInfo r=pkgAppsList.get(i);
			ActivityInfo af=r.activityInfo;
			aic.add(af.name);
		}

		return packages;
	}
	
}
