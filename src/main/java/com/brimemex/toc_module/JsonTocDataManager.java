/*
 * Loads toc.json into nested string arrays that describe a table of contents for each guideline,
 * and answers lookups into them by index. The constructor does all of the reading. It takes a few
 * metadata values, then the "guideLineNames" list, and for each name index i reads the keys
 * suffixed with i+1 into arrays, each one level deeper than the last. The getters then index these
 * arrays as [guideline][section][entry] and so on. A JSONException stops parsing and is only
 * logged, so every array not yet built stays null.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Class for parsing the Table Of Contents Json (TOC) data. Creates a JSON object
 * from TOC Json file and creates a multidimensional String array for TOC to be
 * shown on the UI
 */
public class JsonTocDataManager {

	/**
	 * interactiveToolIndexes is not assigned anywhere in this class.
	 */
	public String interactiveToolIndexes,operatingsystemID,applicationID;
	/**
	 * Copied from "noofPublishedGuidelines"; nothing here compares it with the length of fiLC.
	 */
	public int noofpublishedGuidelines;
	/**
	 * The constructor does not fill guidelineIdentifiers, guidelineLiteraturePages or
	 * guidelineConfigColor; they hold whatever a setter or direct assignment gives them.
	 */
	public String[] guidelineIdentifiers;
	public String[] guidelineLiteraturePages;
	public String[][] guidelineConfigColor;
	/**
	 * Kept as raw strings from the JSON. Only the two folder-view strings are split, on ";", by
	 * their list getters.
	 */
	public String guidelineOrder,guidelineBlockedOrder,
	guideLineInitialDownloadStates,guidelineFolderView,
	guidelineLandingPageFolderView;
	/**
	 * Guideline names from "guideLineNames". Its length is the count that every per-guideline loop
	 * in the constructor runs over.
	 */
	public String[] fiLC;
	/**
	 * seLC[i] comes from "slHeader"+(i+1), so index 0 reads "slHeader1".
	 */
	private String[][] seLC;
	/**
	 * Scratch slot shared by getChild and getParent. Each call overwrites it before returning it.
	 */
	private String aagent;
	/**
	 * Indexed as [guideline][section][entry], from the "tlHeader" keys.
	 */
	private String[][][] thLC;
	/**
	 * Indexed as [guideline][section][parent][entry], from the "forthHeader" keys.
	 */
	private String[][][][] forthLC;
	public String[] guidelinesAbbNames;
	/**
	 * Only its own getter and setter use this field. The constructor decides whether to read the
	 * folder-view keys from Constants.AppCommonUIBehavior.getAppType() instead.
	 */
	public int appType=0;
	/**
	 * One level deeper than forthLC, from the "fifthHeader" keys.
	 */
	private String[][][][][] fifthLC;
	/**
	 * Read from the "htmlNames" keys with the same four levels of nesting as fifthLC.
	 */
	private String[][][][][] htmlfileNames;
	Context ctx;
	private String htmlfileName;
	// 1: toc.json from the app's json files path, 2: toc.json from the backup folder on external storage
	int fileStructure=1;
	public boolean isToolAvailable=true;
	Resources res;

	public JsonTocDataManager(Context ctx){
		this.ctx=ctx;
		String filePath="";
		// The field initializer has already set fileStructure to 1 before this line runs, so the
		// constructor takes case 1.
		switch (fileStructure) {
		case (1):
			filePath=  Constants.getJsonFilesPath(ctx)+File.separator+"toc.json";
			break;
		case (2):		
			filePath = Environment.getExternalStorageDirectory()+ File.separator+ctx.getString(R.string.backup_folder_name)+File.separator+"toc.json";
			break;
		}

		try{
			// If the file cannot be read, getJsonString returns an empty string. Parsing that
			// throws a JSONException, which is caught at the end, so every field stays null.
			JSONObject jObject = new JSONObject(getJsonString(filePath));
			operatingsystemID=jObject.getString("osID");
			applicationID=jObject.getString("applicationID");
			noofpublishedGuidelines=jObject.getInt("noofPublishedGuidelines");
			guidelineOrder=jObject.getString("guideLineOrder");
			guidelineBlockedOrder=jObject.getString("guideLineBlockedOrder");
			guideLineInitialDownloadStates=jObject.getString("guideLineInitialDownloadStates");
			// When the app type is anything other than 1, these two keys are not read and both
			// fields stay null.
			if(Constants.AppCommonUIBehavior.getAppType()==1)
			{
				guidelineFolderView=jObject.getString("guidelineFolderView");
				guidelineLandingPageFolderView=jObject.getString("guidelineLandingPageFolderView");
			}
			// Passing null as the fallback means a missing key leaves fiLC null.
			fiLC = getJsonStringArray(jObject,"guideLineNames",fiLC);
			seLC = new String[fiLC.length][]; 
			for(int i=0;i<fiLC.length;i++){
				String[] cc=null;
				// A missing "slHeaderN" key does not abort parsing here. The helper swallows the
				// exception and returns the null fallback, so seLC[i] becomes null.
				cc = getJsonStringArray(jObject,"slHeader"+(i+1),cc);  
				seLC[i] = cc;
			}

			/*
			 * Parsing : 3rd Layer hirearchy
			 * For eg : 1> Delay of Treatment
			 * 			2> Beyond 12 hours
			 * 			5> 
			 * To get array value : because of dynamic defination of the heading it is required to align the array value properly  
			 * 	
			 */
			thLC = new String[fiLC.length][][];
			for(int i=0;i<fiLC.length;i++){

				// Unlike the slHeader keys, a missing "tlHeaderN" throws a JSONException. That
				// aborts the constructor and leaves thLC, forthLC, fifthLC and htmlfileNames
				// unbuilt.
				JSONArray jArray = jObject.getJSONArray("tlHeader"+(i+1));
				String[][] tempArrayL3 = new String[jArray.length()][];

				for(int x=0;x<jArray.length();x++){		

					// Each element must itself be a JSON array. For example, "tlHeader1":
					// [["a","b"],[]] yields thLC[0] = {{"a","b"},{}}.
					JSONArray array=(JSONArray)jArray.get(x);

					if(array.length()==0){
						tempArrayL3[x] = new String[0];
					}else{
						tempArrayL3[x] = new String[array.length()];

						for(int y=0;y<array.length();y++){
							tempArrayL3[x][y] = array.getString(y);
						}
					}
				}

				//Assigning the temp. array to global array
				thLC[i] = tempArrayL3;
			}

			/*
			 * Parsing : 4th Layer hirearchy
			 * For eg : 1> Delay of Treatment
			 * 			2> Beyond 12 hours
			 * 			5> 
			 * To get array value : because of dynamic defination of the heading it is required to align the array value properly  
			 * 	
			 */
			forthLC = new String[fiLC.length][][][];

			for(int i=0;i<fiLC.length;i++){

				JSONArray jArray = jObject.getJSONArray("forthHeader"+(i+1));
				String[][][] tempArrayL4 = new String[jArray.length()][][];

				for(int x=0;x<jArray.length();x++){

					JSONArray array=(JSONArray)jArray.get(x);
					// Each section holds a list of parent arrays. For example, "forthHeader1":
					// [[["x"]]] gives forthLC[0][0][0] = {"x"}, and getChildLevels(0,0,0) returns
					// 1.
					tempArrayL4[x] = new String[array.length()][];

					for(int y=0;y<array.length();y++){
						JSONArray array1=(JSONArray)array.get(y);

						if(array1.length()==0){
							tempArrayL4[x][y] = new String[0];
						}else{
							tempArrayL4[x][y] = new String[array1.length()];

							for(int z=0;z<array1.length();z++){
								tempArrayL4[x][y][z] = array1.getString(z);
							}
						}
					}
				}		       		      

				//Assigning the temp. array to global array
				forthLC[i] = tempArrayL4;
			}

			/*
			 * Parsing : 5th Layer hirearchy
			 * 
			 * To get array value
			 * 
			 *  Level_0 -> G0,G1,G2,G3.....
			 *   Leve1_1 -> P0,P1,P2,P3....(Index like 0,1,2,3 based on title)
			 *   Level_2 ->C0,C1,C2,C3.....(Index like 0,1,2,3 based on title)
			 *        Level_3-> GC0,GC1,GC2,GC3.......
			 *      
			 * 
			 */
			fifthLC = new String[fiLC.length][][][][];

			for(int i=0;i<fiLC.length;i++){

				// Four levels of JSON arrays are unwrapped here, so a value sits at
				// fifthLC[i][a][x][y][z].
				JSONArray jArray = jObject.getJSONArray("fifthHeader"+(i+1));

				String[][][][] tempArrayL4 = new String[jArray.length()][][][];

				for(int a=0;a<jArray.length();a++){
					JSONArray array=(JSONArray)jArray.get(a);
					tempArrayL4[a] = new String[array.length()][][];

					for(int x=0;x<array.length();x++){
						JSONArray array1=(JSONArray)array.get(x);
						tempArrayL4[a][x] = new String[array1.length()][];

						for(int y=0;y<array1.length();y++){
							JSONArray array2=(JSONArray)array1.get(y);

							if(array2.length()==0){
								tempArrayL4[a][x][y] = new String[0];
							}else{
								tempArrayL4[a][x][y] = new String[array2.length()];

								for(int z=0;z<array2.length();z++){
									String temp=array2.getString(z);
									tempArrayL4[a][x][y][z] = temp;

								}
							}										
						}
					}
				}

				//Assigning the temp. array to global array
				fifthLC[i] = tempArrayL4;
			}

			//geting html file name for each TOC

			htmlfileNames = new String[fiLC.length][][][][];

			for(int i=0;i<fiLC.length;i++){

				// Parsed exactly like the fifthHeader block but from "htmlNames", so both arrays
				// are indexed the same way.
				JSONArray jArray = jObject.getJSONArray("htmlNames"+(i+1));

				String[][][][] tempArrayL4 = new String[jArray.length()][][][];

				for(int a=0;a<jArray.length();a++){
					JSONArray array=(JSONArray)jArray.get(a);
					tempArrayL4[a] = new String[array.length()][][];

					for(int x=0;x<array.length();x++){
						JSONArray array1=(JSONArray)array.get(x);
						tempArrayL4[a][x] = new String[array1.length()][];

						for(int y=0;y<array1.length();y++){
							JSONArray array2=(JSONArray)array1.get(y);

							if(array2.length()==0){
								tempArrayL4[a][x][y] = new String[0];
							}else{
								tempArrayL4[a][x][y] = new String[array2.length()];

								for(int z=0;z<array2.length();z++){
									String temp=array2.getString(z);
									tempArrayL4[a][x][y][z] =temp;
								}
							}										
						}
					}
				}

				//Assigning the temp. array to global array
				htmlfileNames[i] = tempArrayL4;
			}
		} catch (JSONException e) {
			// Only logging happens here. The object is still constructed, with earlier fields
			// filled and later ones null.
			LogCatManager.printLog(e);
		}
	}

	public String getGuidelineOrder() {
		return guidelineOrder;
	}

	public void setGuidelineOrder(String guidelineOrder) {
		this.guidelineOrder = guidelineOrder;
	}

	public String getGuidelineBlockedOrder() {
		return guidelineBlockedOrder;
	}

	public void setGuidelineBlockedOrder(String guidelineBlockedOrder) {
		this.guidelineBlockedOrder = guidelineBlockedOrder;
	}

	public String getGuideLineInitialDownloadStates() {
		return guideLineInitialDownloadStates;
	}

	public void setGuideLineInitialDownloadStates(
			String guideLineInitialDownloadStates) {
		this.guideLineInitialDownloadStates = guideLineInitialDownloadStates;
	}

	public String getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(String applicationID) {
		this.applicationID = applicationID;
	}

	public String getOperatingsystemID() {
		return operatingsystemID;
	}

	public void setOperatingsystemID(String operatingsystemID) {
		this.operatingsystemID = operatingsystemID;
	}

	public int getNoofpublishedGuidelines() {
		return noofpublishedGuidelines;
	}

	public void setNoofpublishedGuidelines(int noofpublishedGuidelines) {
		this.noofpublishedGuidelines = noofpublishedGuidelines;
	}

	public String[] getGuidelineIdentifiers() {
		return guidelineIdentifiers;
	}

	public void setGuidelineIdentifiers(String[] guidelineIdentifiers) {
		this.guidelineIdentifiers = guidelineIdentifiers;
	}	

	public String[] getGuidelineLiteraturePages() {
		return guidelineLiteraturePages;
	}

	public void setGuidelineLiteraturePages(String[] guidelineLiteraturePages) {
		this.guidelineLiteraturePages = guidelineLiteraturePages;
	}

	public String[][] getGuidelineConfigColor() {
		return guidelineConfigColor;
	}

	public void setGuidelineConfigColor(String[][] guidelineConfigColor) {
		this.guidelineConfigColor = guidelineConfigColor;
	}	

	public String getGuidelineLandingPageFolderView() {
		return guidelineLandingPageFolderView;
	}

	/**
	 * Splits on ";". For example, "1;0;1" gives {"1","0","1"}.
	 */
	public String[] getGuidelineLandingPageFolderViewStatusList() {
		return guidelineLandingPageFolderView.split(";");
	}

	public void setGuidelineLandingPageFolderView(
			String guidelineLandingPageFolderView) {
		this.guidelineLandingPageFolderView = guidelineLandingPageFolderView;
	}	

	public String getGuidelineFolderView() {
		return guidelineFolderView;
	}

	public String[] getGuidelineFolderViewTypeList()
	{
		return guidelineFolderView.split(";");
	}

	public void setGuidelineFolderView(String guidelineFolderView) {
		this.guidelineFolderView = guidelineFolderView;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public boolean isToolAvailable() {
		return isToolAvailable;
	}

	public void setToolAvailable(boolean isToolAvailable) {
		this.isToolAvailable = isToolAvailable;
	}

	/**
	 * The third argument is only a fallback. It is returned unchanged when the key is missing or
	 * not an array, because the exception is dropped without logging.
	 */
	public String[] getJsonStringArray(JSONObject jObject, String arrayName,String[] a){
		try {
			JSONArray array=jObject.getJSONArray(arrayName);

			a = new String[array.length()];
			for(int j=0;j<array.length();j++){
				String gp=array.getString(j);
				a[j] = gp;        				
			}	
		} catch (JSONException e) {
		}
		return a;
	}

	public String getGuidelinesAbbName(int ggp){
		return guidelinesAbbNames[ggp];
	}

	public String[] getFirstLevelList() {
		return fiLC;
	}

	public String[] getSecondLevelList(int gp){
		return seLC[gp];
	}

	/**
	 * Returns null instead of throwing for a bad index, or when thLC was never built, because any
	 * exception is caught.
	 */
	public String[] getThirdLevelList(int gp,int p){
		String[] third=null;
		try{
			third=thLC[gp][p];
		}
		catch(Exception ex){
			third=null;
		}
		return third;
	}

	public String[][] getThreeLevelList(int gp){
		String[][] third=null;
		try{
			third=thLC[gp];
		}
		catch(Exception ex){
			third=null;
		}
		return third;
	}

	/**
	 * Has no guard, unlike getThirdLevelList, so a bad index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String[] getForthLevelList(int gp,int p,int c){
		return forthLC[gp][p][c];
	}

	public String[][][] getFourLevelList(int gp){
		return forthLC[gp];
	}

	public String[][][][] getFifthLevelList(int gp){
		return fifthLC[gp];
	}

	public String[][][][] getFifthLevelHtmlList(int gp){
		return htmlfileNames[gp];
	}

	/**
	 * Reads forthLC[ggp][gp][p][c]. Any exception, such as a bad index or a null level, yields
	 * null.
	 */
	public String getChild(int ggp,int gp,int p,int c){
		try{
			aagent=forthLC[ggp][gp][p][c];
		}catch(Exception e){
			aagent=null;
		}       	
		return aagent;
	}

	public String getGreatGrandpa(int ggp){
		return fiLC[ggp];
	}

	public String getGuidelineLogIndentifier(int ggp){
		return guidelineIdentifiers[ggp];
	}

	public String getGuidelineLiteraturePage(int ggp){
		return guidelineLiteraturePages[ggp];
	}

	/**
	 * Number of guidelines, which is the valid range for every ggp argument.
	 */
	public int getGreatGrandpaLevels(){
		return fiLC.length;
	}

	public String getGrandpa(int ggp,int gp){
		return seLC[ggp][gp];
	}

	public int getGrandpaLevels(int ggp){
		return seLC[ggp].length;
	}

	/**
	 * Reads thLC[ggp][gp][p], returning null on any exception.
	 */
	public String getParent(int ggp,int gp,int p){
		try{
			aagent=thLC[ggp][gp][p];
		}catch(Exception e){
			aagent=null;
		}       	
		return aagent;
	}

	/**
	 * Counts the entries in thLC[ggp][gp], which bounds the p argument of getParent.
	 */
	public int getParentLevels(int ggp,int gp){
		return thLC[ggp][gp].length;
	}

	public int getChildLevels(int ggp,int gp,int p){
		return forthLC[ggp][gp][p].length;
	}

	/**
	 * Rejoins the file line by line, adding "\n" after each line. On an IOException, including a
	 * missing file, it logs and returns whatever was read, possibly "".
	 */
	private String getJsonString(String filePath){
		StringBuilder stringBuilder = new StringBuilder();
		File jsonFile = new File(filePath);
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(jsonFile));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
			bufferedReader.close();
		} catch (IOException exc) {
			LogCatManager.printLog(exc);
		}
		return stringBuilder.toString();
	}

	/**
	 * Each element must be a JSON array, and empty inner arrays become zero-length rows. Because a
	 * is replaced before the loop, a JSONException partway through returns the rows built so far,
	 * with later rows null.
	 */
	public String[][] getJsonStringArray(JSONObject jObject, String arrayName,String[][] a){
		try {
			JSONArray array=jObject.getJSONArray(arrayName);     		
			a = new String[array.length()][];
			for(int j=0;j<array.length();j++){
				JSONArray gc=(JSONArray)array.get(j);

				if(gc.length()==0){
					a[j] = new String[0];
				}else{
					a[j] = new String[gc.length()];

					for(int k=0;k<gc.length();k++){
						String gp=gc.getString(k);
						a[j][k] = gp;
					}
				}								        				
			}	
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}
		return a;
	}

}
