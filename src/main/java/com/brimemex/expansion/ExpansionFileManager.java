package com.brimemex.expansion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;

/*
 *-----------------------------------------------------------------------------------------------------
 * ExpansionFileManager: Class to locate the Expansion File 
 *-----------------------------------------------------------------------------------------------------
 * Constructors: 1) context: context of the screen
 */
public class ExpansionFileManager
{
	//Entities
	Context context;
	/**
	 * A field, not a local: a call that finds nothing returns whatever an earlier call stored, or
	 * "" if none did.
	 */
	String strMainPath="";
	
	//Constructor
	public ExpansionFileManager(Context context)
	{
		super();
		this.context = context;
	}
	
	/*
	 * This function returns the path of Root of App SD Memory
	 */
	public String getRoot()
	{
		return Environment.getExternalStorageDirectory().toString();
	}// end of getRoot
	
	
	/*
	 * This function returns the absolute path of Expansion File in the App SD Memory
	 */
	public String getExpansionPath()
	{
        String Package_Name = context.getPackageName();
        
        String state = Environment.getExternalStorageState();	    
        
        // Only storage in the MEDIA_MOUNTED state is used; read-only or missing storage gets a
        // toast instead.
        if(Environment.MEDIA_MOUNTED.equals(state)) { 		    	
		    	File file = new File(getRoot().toString()+"/Android/obb/"+Package_Name);
		    	
		    	if(file.exists())
		    	{
			        try
			        {
			        	// Example: versionCode 12 and package a.b give
			        	// <root>/Android/obb/a.b/main.12.a.b.obb.
			        	strMainPath = file + File.separator + "main." + context.getPackageManager().getPackageInfo(Package_Name, 0).versionCode + "." + Package_Name + ".obb";		        	
			        }
			        catch (PackageManager.NameNotFoundException e)
			        {			        	
			        	LogCatManager.printLog(e);
			        }// end of try    				        
		    	}// end of if
		    	else
		    	{
		    		// Toast.makeText needs a thread with a Looper, so call this method from the UI
		    		// thread.
		    		Toast.makeText(context, context.getResources().getString(R.string.folder_unavailable), Toast.LENGTH_SHORT).show();
		    	}// end of else
		    
        }// end of if
        else
        {
        	Toast.makeText(context, context.getResources().getString(R.string.device_unmount), Toast.LENGTH_SHORT).show();
        }// end of else
        
        return strMainPath;        
	}// end of getExpansionPath
	
}// end of ExpansionFileManager
