package com.brimemex.expansion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 *-----------------------------------------------------------------------------------------------------
 * ExpansionPathValidator: Class to locate and validate the Expansion File 
 *-----------------------------------------------------------------------------------------------------
 * Constructors: 1) context: context of the screen
 */
public class ExpansionPathValidator
{
	//Entities
	Context context;
	/**
	 * A field, not a local: a call that finds nothing returns whatever an earlier call stored, or
	 * "" if none did.
	 */
	String strMainPath="";
	
	//Constructor
	public ExpansionPathValidator(Context context)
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
        
        if(Environment.MEDIA_MOUNTED.equals(state)) { 		    	
		    	Environment.getExternalStorageDirectory();		    	

		    	// Unlike ExpansionFileManager, this class shows no toast on failure, so it needs
		    	// no Looper thread.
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
		    	
        }// end of if
        
        return strMainPath;        
	}// end of getExpansionPath
	
	public boolean doExpansionExists(){
		boolean doPathExists = false;
		
		String path =  this.getExpansionPath();
		File file = new File(path);
		if(file.exists())
			doPathExists = true;
		
		return doPathExists;
		
	}// end of doExpansionExists
	
    // Copies the input stream to the output stream, closes both and returns the number of bytes copied
    public int extractFile(InputStream inStream,OutputStream outStream) throws IOException{
    	// The count is an int, so it wraps for copies over 2147483647 bytes.
    	int tl=0;
    	byte[] buf = new byte[1024];
        int l;
        // read returns -1 at end of stream; a read of 0 bytes writes nothing and the loop goes on.
        while ((l = inStream.read(buf)) >= 0) {
            outStream.write(buf, 0, l);
            tl += l;
        }
        // Reached only after the loop ends; an IOException from read or write propagates first,
        // leaving closing to the caller.
        inStream.close();
        outStream.close();
        return tl;
    }
	
}// end of ExpansionPathValidator
