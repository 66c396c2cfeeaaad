/*
 * Builds the table-of-contents model for guidelines and interactive tools once, while the owning
 * activity constructs it, and hands the result to that activity through onAsynchTaskConcluded. The
 * constructor runs the whole load synchronously in this order: tool nodes and their index keyed by
 * html number, then one guideline node per entry of the ';'-separated guideline order, then an
 * index from each chapter html file name to its TocItem. Along the way it records guidelines and
 * tools in DataBaseHandler. It keeps page layouts as strings of 'page;item#' entries with pages
 * split by '%%', both per guideline folder and globally under the guidelines_config key of
 * TemporaryDataManager. The glConfig field is shared scratch for the layout builders.
 */
package com.brimemex.toc_module;

import android.content.Context;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.guideline_toc.TreeViewNode;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTocLoader {
	/**
	 * Set first to the application context and then replaced by the activity itself, which is what
	 * the drawable, JSON and path helpers receive.
	 */
	private Context context;
	private final JsonTocDataManager jsonTocDataManager;
	
	private ArrayList<String[]> colorslist;
	public String infoviewhtmlPath;
	public String tochtmldownloadedPath;
	public String tochtmldownloadedRealPath;
	public String interactiveHtmlPath;
	private String densityFolder="hdpi";
	private int guidelineNo;

	private TocItem tocitem;

	private TocDataNode tocdataNode;
	/**
	 * Maps chapter html file names to TocItem and is rebuilt by generateTocHashTable.
	 */
	private Hashtable indexTocHash;
	/**
	 * Maps tool html numbers to TocItem; it stays null when no tool is available and is then
	 * passed to the callback as null.
	 */
	private Hashtable indexToolHash;
	/**
	 * Guideline nodes in the order of the guideline order string; a node's position in this list
	 * is stored as the guideline index of its TocItems.
	 */
	private ArrayList<TocDataNode> escToc;
	/**
	 * Arrays are sized lastColorIndex-1, so six style levels, level_0 through level_5, are read
	 * per guideline.
	 */
	private final int lastColorIndex=7;
	public final static String GL_TEXT_COLOR="glTextColor";
	private JsonTocInfoReader jsonTocInfoReader;
	private TocInfoProfile tocInfoProfile;
	private ArrayList<TocDataNode> glTocGrid;
	private JsonToolsDataManager toolsDataManager;
	private String applicationID;
	private String operatingsystemID;
	private int no_of_PublishedGuidelines;
	private int no_of_PublishedIntTools;
	private ArrayList<TocDataNode> toolsToc;
	private final DataBaseHandler dbnbHandler;
	private int downloadedGLCnt;
	private int downloadedICCnt;
	private TemporaryDataManager tempdataManager;
	private boolean initialGLICcongigSaved;
	/**
	 * Shared scratch string: addNewGuidelineFolderConfig overwrites it, so addNewGuideline reloads
	 * it from storage before use.
	 */
	private String glConfig;
	public int itemsinSGLPage;
	public int noOfDefaultPages;
	private onAsynchTaskConcluded objonAsynchTaskConcluded;
	/**
	 * The full load runs before this returns, so the activity's callback fires during
	 * construction. The activity must implement onAsynchTaskConcluded, or a ClassCastException is
	 * rethrown with the activity's toString prepended to its message.
	 */
	public DynamicTocLoader(MainActivity context, JsonTocDataManager jsonTocDataManager, JsonToolsDataManager toolsDataManager, TemporaryDataManager tempdataManager,DataBaseHandler dbnbHandler) {
		this.context=context.getApplicationContext();
		this.jsonTocDataManager=jsonTocDataManager;
		this.toolsDataManager=toolsDataManager;
		this.dbnbHandler=dbnbHandler;
		this.tempdataManager=tempdataManager;
		this.context=context;
		// Page sizes are computed from the context by Constants and copied here; they drive every
		// layout string built below.
		Constants.setItemsInSinglePage(context);
		this.itemsinSGLPage=Constants.itemsinSGLPage;
		this.noOfDefaultPages=Constants.noOfDefaultPages;
		try {
			 objonAsynchTaskConcluded=(onAsynchTaskConcluded)context;
			 DynamicTocAsync();
		}
		catch(ClassCastException classcasterror) {
			throw new ClassCastException(context.toString() + "must implement interfaceTocItemClickListener Interface");
		}
	}
	
	private void DynamicTocAsync()
	{
		escToc = new ArrayList<TocDataNode>();
		 glTocGrid=new ArrayList<TocDataNode>();
		 // Stays empty when no tools are available, so the guideline folders get no tool entries.
		 toolsToc=new ArrayList<TocDataNode>();
		 // A fresh TemporaryDataManager replaces the one passed in, and each read or write is
		 // bracketed by connectDB and closeDB.
		 tempdataManager=new TemporaryDataManager(context);
		 tempdataManager.connectDB();
		 glConfig=tempdataManager.getString("guidelines_config");
		 initialGLICcongigSaved=tempdataManager.getBoolean("initial_gl_ic_config");
		 tempdataManager.closeDB();
		 tochtmldownloadedPath=Constants.getResoursePath(context);
		 tochtmldownloadedRealPath=Constants.getResoursePath(context)+File.separator;
		 infoviewhtmlPath=tochtmldownloadedPath+File.separator+"info_view"+File.separator;
		 interactiveHtmlPath=tochtmldownloadedPath+File.separator+"interactive_tools"+File.separator;
		 this.applicationID=jsonTocDataManager.applicationID;
		 this.operatingsystemID=jsonTocDataManager.operatingsystemID;
		 this.no_of_PublishedGuidelines=jsonTocDataManager.noofpublishedGuidelines;
		 this.no_of_PublishedIntTools=0;
		 String glorder=jsonTocDataManager.guidelineOrder;//getting the order of the guidelines
		 String glblockedorder=jsonTocDataManager.guidelineBlockedOrder;//getting the blocked order of the guidelines
		 String guidelinesDownloaded=jsonTocDataManager.guideLineInitialDownloadStates;//getting the downloaded order of the guidelines
		 // Runs only until the initial_gl_ic_config flag is stored at the end of the first
		 // completed load.
		 if(!initialGLICcongigSaved)
			dbnbHandler.updateGuidelinesDownloadStatus();
		 // Tools must be built before guidelines, because getTocDataModelDB appends each
		 // guideline's tools to its folder layout by scanning toolsToc.
		 if(jsonTocDataManager.isToolAvailable())
		 {
			 indexToolHash=getToolDataModelDB(initialGLICcongigSaved);
		 }
		 getTocDataModelDB(glorder,glblockedorder,guidelinesDownloaded,initialGLICcongigSaved);
		 // Must follow getTocDataModelDB, since it reads escToc and each node's chapter tree.
		 indexTocHash=generateTocHashTable();//a Table of key value pairs are returned
		 downloadedGLCnt=dbnbHandler.getCountofDownloadedGuidelines();
		 downloadedICCnt=dbnbHandler.getCountofDownloadedTools();
		 tempdataManager.connectDB();
		 tempdataManager.setBoolean("is_initial_package_downloaded", true);
		 tempdataManager.closeDB();
		 // Storing this flag makes later loads skip the download status update above.
		 tempdataManager.connectDB();
		 tempdataManager.setBoolean("initial_gl_ic_config", true);
		 initialGLICcongigSaved=tempdataManager.getBoolean("initial_gl_ic_config");
		 tempdataManager.closeDB();
		 objonAsynchTaskConcluded.onAsychCompleted(escToc,toolsToc,indexTocHash,indexToolHash);
	}
	/**
	 * Builds one node of type 2 per interactive tool and registers each tool in the database with
	 * state 0. Each tool is indexed by its html number, with its position in ggpar and its name as
	 * header, and a later tool with the same html number replaces the earlier entry.
	 * toolsDataManager is cleared afterwards, so a second call on the same instance has no data
	 * manager to read.
	 */
	public Hashtable getToolDataModelDB(boolean isSaved) {
		toolsToc=new ArrayList<TocDataNode>();
		indexToolHash=new Hashtable();
		int toolsLen=toolsDataManager.getInteractiveCalci().length;
		for(int tl=0;tl<toolsLen;tl++)
		{
			TocDataNode tooldataNode=new TocDataNode();
			tooldataNode.guidelineNo=toolsDataManager.getIntGuidelineno(tl);
			tooldataNode.nodeType=2;
			tooldataNode.setIsselected(false);
			tooldataNode.settoolStaticNo(toolsDataManager.getInteractiveIconOrder(tl));
			tooldataNode.setToolDrawableBitmap(DrawableManager.getToolDrawableBitmap(0,toolsDataManager.getIntGuidelineno(tl),toolsDataManager.getInteractiveIconOrder(tl),densityFolder,context));
			tooldataNode.setToolName(toolsDataManager.getInteractiveCalciName(tl));
			tooldataNode.setToolHtml(toolsDataManager.getInteractiveHtmlNo(tl));
			tooldataNode.setToolPDFAvailable(toolsDataManager.getIcPDFState(tl));
			tooldataNode.isdownlodedonstartup=true;
			tooldataNode.isblocked=toolsDataManager.isIcBlocked(tl);
			tooldataNode.interactiveType=toolsDataManager.getInteractiveType(tl);
			dbnbHandler.addTool(tooldataNode.getToolName(),tooldataNode.getToolHtml(), 0);
			toolsToc.add(tooldataNode);
			tocitem=new TocItem();
			tocitem.isblocked=tooldataNode.isblocked;
			tocitem.ggpar=tl;
			tocitem.lastbarHeader=tooldataNode.getToolName();
			tocitem.glIndex=1;
			indexToolHash.put(tooldataNode.getToolHtml(), tocitem);
		}
		toolsDataManager=null;
		return indexToolHash;
	}
	
	/**
	 * The split strings are parallel: entry k of the blocked and downloaded strings describes the
	 * guideline at position k of the order, so both need at least as many entries as the order or
	 * indexing fails. Numbers in the order are zero-based, while info files, tree files, folder
	 * names and tool owners use the number plus one.
	 */
	public void getTocDataModelDB(String guidelineOrder,String guidelineBlockedOrder,String glDownloaded,boolean isSaved) {
		String []toc=guidelineOrder.split(";");//guideline numbers are separated by ';'
		String []tocGLblockedOrder=guidelineBlockedOrder.split(";");
		String []tocGLdownloaded=glDownloaded.split(";");
		int tocLen=toc.length;
		for(int toc_order=0;toc_order<tocLen;toc_order++)
		{
		    guidelineNo= Integer.parseInt(toc[toc_order]);
		    TocDataNode tocdatanode=new TocDataNode();
		    tocdatanode.nodeType=1;
		    jsonTocInfoReader=new JsonTocInfoReader(context,guidelineNo+1);
		    JSONObject guideLineTocInfo=jsonTocInfoReader.getGuideLineTocInfo();
		    try {
				tocdatanode.guidelineServerLogIndentifier=guideLineTocInfo.getString("guideLineIdentifiers");
				tocdatanode.abbguidelineName=guideLineTocInfo.getString("guideLineAbbreviatedNames");
				tocdatanode.guidelineLiteraturePage=guideLineTocInfo.getString("guideLineLiteraturePages");
				tocdatanode.interactiveToolIndex=Integer.parseInt(guideLineTocInfo.getString("interactiveToolIndexes"));
				// One slot per style level; each level_i supplies the first color of each color
				// array, plus text size, font family and navigation color.
				int []strClr=new int[lastColorIndex-1];
				int []strTextSize=new int[lastColorIndex-1];
				String []strTextFontFamily=new String[lastColorIndex-1];
				int []strTextColor=new int[lastColorIndex-1];
				String []strItemNavigationColor=new String[lastColorIndex-1];
				int []strDisabledColor=new int[lastColorIndex-1];
				tocdatanode.colorList=new ColorConfiguration();
				for(int i=0;i<lastColorIndex-1;i++)
				{
					JSONObject levelZero=guideLineTocInfo.getJSONObject("level_"+i);
					strClr[i]=Behavior.getColors(levelZero.getJSONArray("glItemBgColor"))[0];
					strTextSize[i]=levelZero.getInt("glTextSize");
					strTextFontFamily[i]=levelZero.getString("glTextFontFamily");
				    strTextColor[i]=Behavior.getColors(levelZero.getJSONArray(GL_TEXT_COLOR))[0];
					strItemNavigationColor[i]=levelZero.getString("glItemNavigationColor");
					strDisabledColor[i]=Behavior.getColors(levelZero.getJSONArray("glDisabledColor"))[0];
				}
				tocdatanode.colorList.setColorConfig(strClr);
				tocdatanode.glTextSize=strTextSize;
				tocdatanode.colorList.setGuidelineTextFontFamily(strTextFontFamily);
				tocdatanode.colorList.setGuidelineTextColor(strTextColor);
				tocdatanode.glItemNavigationColor=strItemNavigationColor;
				tocdatanode.glDisabledColor=strDisabledColor;
				if(!tocdatanode.isdownloaded)
				{
					tocdatanode.colorList.setGuidelineStickerColor(Behavior.getColors(guideLineTocInfo.getJSONArray("glStickerColor")));
					tocdatanode.permanentglStickerColor=DrawableManager.getGuidelineSticker(guidelineNo+1);
				}
			    else
			    {
			    	tocdatanode.colorList.setGuidelineStickerColor(Behavior.getColors(guideLineTocInfo.getJSONArray("glStickerColor")));
					tocdatanode.permanentglStickerColor=DrawableManager.getGuidelineSticker(guidelineNo+1);
			    }
			} catch (JSONException e) {
				LogCatManager.printLog(e);
			}
		    tocdatanode.glBitmap=DrawableManager.getGuidelineFolderDrawableBitmap(0,guidelineNo+1,densityFolder,context);
		    tocdatanode.isselected=false;
		    //not initial downloaded guidelines are to be blocked or not
			tocdatanode.isblocked=Boolean.parseBoolean(tocGLblockedOrder[toc_order]);
			tocdatanode.isdownlodedonstartup=false;
			tocdatanode.setGuidelineStaticNo(guidelineNo);
			tocdatanode.setGuidelineName(jsonTocDataManager.getGreatGrandpa(guidelineNo));
			tocdatanode.isFolder=1;
			// The folder layout starts with the guideline's own entry, then its tools. Example
			// with itemsinSGLPage 2, guideline 0, and tools of guideline 1 with static numbers 3
			// and 4: '1;GL_1#' becomes '1;GL_1#1;IC_1_3#' and then '1;GL_1#1;IC_1_3#%%2;IC_1_4#'.
			String glFolderName="GL_"+String.valueOf(tocdatanode.guidelineStaticNo+1);
			String folderConfig="";
			folderConfig=addNewGuidelineFolderConfig(glFolderName,noOfDefaultPages,itemsinSGLPage,folderConfig, false);
			folderConfig=createGLFolderToolsConfig(guidelineNo+1,folderConfig, toolsToc);
			// Only guidelines flagged downloaded get a database record and a stored layout. A new
			// one is also appended to the global layout as FOLDER_GL_<n>. An existing one keeps
			// its stored layout, which is rebuilt from its tools alone if it was empty.
			if(Boolean.parseBoolean(tocGLdownloaded[toc_order]))
			{
				tocdatanode.isdownlodedonstartup=true;
				boolean isAddedGL=dbnbHandler.isGlDownloaded(tocdatanode.getGuidelineName(),String.valueOf(tocdatanode.getGuidelineStaticNo()));
				if(!isAddedGL)
				{
					dbnbHandler.addGuideline(tocdatanode.getGuidelineName(),String.valueOf(tocdatanode.getGuidelineStaticNo()), 1,1,folderConfig);
					addNewGuideline("FOLDER_GL_"+String.valueOf(tocdatanode.guidelineStaticNo+1),false);
					tocdatanode.folderConfiguration=folderConfig;
				}
				else
				{
					String folderConfig1=dbnbHandler.giveFolderConfig(tocdatanode.guidelineStaticNo);
					if(folderConfig1.equals(""))
					{
						folderConfig1=createGLFolderToolsConfig(guidelineNo+1, folderConfig1,toolsToc);
						dbnbHandler.updtaeFolderConfig(tocdatanode.getGuidelineStaticNo(), folderConfig1);
					}
					tocdatanode.folderConfiguration=folderConfig1;
				}
			}
			// Called for every guideline, downloaded or not, with both numeric arguments 0.
			dbnbHandler.updateGuidelineName(tocdatanode.getGuidelineName(),String.valueOf(tocdatanode.getGuidelineStaticNo()),0,0);
		    // Download state comes from the database after the steps above, not from the
		    // downloaded string.
		    tocdatanode.isdownloaded=dbnbHandler.isGlDownloaded(tocdatanode.getGuidelineName(),String.valueOf(tocdatanode.getGuidelineStaticNo()));
		    // Blocked guidelines get no chapter tree, which is why generateTocHashTable skips
		    // them.
		    if(!tocdatanode.isblocked)
		        tocdatanode.chapterTreeView=JsonTocParser.getTocNumFromJSonFile(Constants.getTOCTreeFilePath(context,guidelineNo+1));
		    escToc.add(tocdatanode);
		}
	}
	/**
	 * Walks getLastClickedChildernList of each unblocked guideline and maps every item's html file
	 * name to a TocItem. The TocItem holds the guideline static number, the four tree positions
	 * shifted by givePositiveValue, the item name, the guideline's index in escToc, and its
	 * sticker, bitmap and blocked flag. A later item with the same html file name replaces an
	 * earlier one.
	 */
	public Hashtable generateTocHashTable() {
		int tocLen=escToc.size();
		indexTocHash=new Hashtable();
		for(int tochash=0;tochash<tocLen;tochash++)
		{
			tocdataNode=escToc.get(tochash);
			if(!tocdataNode.isblocked)
			{ 
				for(TreeViewNode obj: tocdataNode.chapterTreeView.getLastClickedChildernList())
				{
					tocitem=new TocItem();
					tocitem.setData(tocdataNode.guidelineStaticNo, givePositiveValue(obj.getGrandParent()), givePositiveValue(obj.getParent()), givePositiveValue(obj.getChild()), givePositiveValue(obj.getGrandChild()), obj.getNameTreeItem(), tochash, tocdataNode.permanentglStickerColor, tocdataNode.glBitmap, tocdataNode.isblocked);
					indexTocHash.put(obj.getHtmlfileNameItem(), tocitem);
				}
			}
		}
		return indexTocHash;
	}
	/**
	 * Shifts a one-based position to zero-based and leaves 0 as 0: 3 gives 2, 1 gives 0 and 0
	 * gives 0. Negative input is still decremented, so -2 gives -3.
	 */
	public int givePositiveValue(int value)
	{
		if(value!=0)
			return value-1;
		else
			return value;
	}
	/**
	 * Implemented by the activity passed to the constructor; it receives the guideline nodes, tool
	 * nodes and both indexes once the load ends.
	 */
	public interface onAsynchTaskConcluded
	{
		public void onAsychCompleted(ArrayList<TocDataNode> escTocNodes,ArrayList<TocDataNode> toolsTocNodes,Hashtable guidelineIndex,Hashtable toolIndex);
	}
	
	// config format: pages separated by "%%", each item as "page;item#"
	public void addNewGuideline(String glNo,boolean insertAtFront)
	{
			// Reloads the global layout from storage, since addNewGuidelineFolderConfig may have
			// overwritten glConfig.
			tempdataManager.connectDB();
			 glConfig=tempdataManager.getString("guidelines_config");
			 tempdataManager.closeDB();
			 // Presence looks for the whole entry ";<glNo>", ended by "#", "%%" or the end of the
			 // string, so FOLDER_GL_1 is not found inside FOLDER_GL_10. If glNo is already
			 // present, the stored value is written back unchanged.
			 if(!(this.glConfig.replace("%%", "#")+"#").contains(";"+glNo+"#"))
			 {
				 // The split limit caps the pieces at noOfDefaultPages. Any further '%%' stays
				 // inside the last piece and is harmless, because each name is taken after its
				 // last ';' and page numbers are recomputed: '3;A#%%4;B#' yields A and B.
				 String[] pagers=glConfig.split("%%",noOfDefaultPages);
			      glConfig="";
			      ArrayList<String> glonpages=new ArrayList<String>();
			      // insertAtFront puts the new entry before all existing ones; otherwise it goes
			      // last.
			      if(insertAtFront)
			    	  glonpages.add(glNo);
			      for(int page_no=0;page_no<pagers.length;page_no++) 
			      {
			        String []itemsinPage=pagers[page_no].split("#");
			        for (int glonpage = 0; glonpage < itemsinPage.length; glonpage++)
			        {
			          if(!itemsinPage[glonpage].equals(""))
			          {
			            String page_gl_combi=itemsinPage[glonpage];
			            glonpages.add(page_gl_combi.substring(page_gl_combi.lastIndexOf(";")+1,(page_gl_combi.length())));
			          }
			        }
			      }
			      if(!insertAtFront)
			    	  glonpages.add(glNo);
			      // Repacks every name into pages of itemsinSGLPage entries. The tracker restarts
			      // at 2 on a new page because that page's first entry is written at once. Example
			      // with itemsinSGLPage 2 and names A, B, C: '1;A#1;B#%%2;C#'.
			      int gladdedTracker=1;
			      for(int pageno=1,addglonpage=0;addglonpage<glonpages.size();)
			      {
			        if(gladdedTracker<=itemsinSGLPage)
			        {
			          this.glConfig+= pageno+";"+glonpages.get(addglonpage)+"#";
			          gladdedTracker++;
			          addglonpage++;
			        }
			        else
			        {
			          this.glConfig+= "%%";
			          pageno++;
			          gladdedTracker=2;
			          this.glConfig+= pageno+";"+glonpages.get(addglonpage)+"#";
			          addglonpage++;
			        }
			      }
			 }
      tempdataManager.connectDB();
      tempdataManager.setString("guidelines_config", this.glConfig);
      tempdataManager.closeDB();
	}
	
	/**
	 * Performs the same re-paging as addNewGuideline, but on a caller-supplied string, with no
	 * presence check and no storage, and returns the result, which it also leaves in glConfig.
	 * Adding a name twice gives two entries. An empty input splits into one empty piece that is
	 * skipped, so with at least one item per page the result is '1;<glNo>#'.
	 */
	public String addNewGuidelineFolderConfig(String glNo,int noofPages,int noofItemsInSinglePage,String folderConfig,boolean insertAtFront)
	{
		this.glConfig=folderConfig;
		 String[] pagers=glConfig.split("%%",noofPages);
	      glConfig="";
	      ArrayList<String> glonpages=new ArrayList<String>();
	      if(insertAtFront)
	    	  glonpages.add(glNo);
	      for(int page_no=0;page_no<pagers.length;page_no++) 
	      {
	        String []itemsinPage=pagers[page_no].split("#");
	        for (int glonpage = 0; glonpage < itemsinPage.length; glonpage++)
	        {
	          if(!itemsinPage[glonpage].equals(""))
	          {
	            String page_gl_combi=itemsinPage[glonpage];
	            glonpages.add(page_gl_combi.substring(page_gl_combi.lastIndexOf(";")+1,(page_gl_combi.length())));
	          }
	        }
	      }
	      if(!insertAtFront)
	    	  glonpages.add(glNo);
	      int gladdedTracker=1;
	      for(int pageno=1,addglonpage=0;addglonpage<glonpages.size();)
	      {
	        if(gladdedTracker<=noofItemsInSinglePage)
	        {
	          this.glConfig+= pageno+";"+glonpages.get(addglonpage)+"#";
	          gladdedTracker++;
	          addglonpage++;
	        }
	        else
	        {
	          this.glConfig+= "%%";
	          pageno++;
	          gladdedTracker=2;
	          this.glConfig+= pageno+";"+glonpages.get(addglonpage)+"#";
	          addglonpage++;
	        }
	      }
		 return glConfig;
	}
	/**
	 * Appends an 'IC_<guideline>_<tool static number>' entry, in toolsToc order, for each tool
	 * whose guidelineNo equals the given one-based number. Each matching node also gets
	 * isdownloaded refreshed from the database and its selection cleared. Pages are split with a
	 * limit of 3 pieces and packed by itemsinSGLPage, and with no matching tools the input is
	 * returned unchanged.
	 */
	public String createGLFolderToolsConfig(int guidelineNo, String toolsFolder,ArrayList<TocDataNode> toolsToc)
	{
		int gllen=toolsToc.size();
		for(int gl=0;gl<gllen;gl++)
		{
			if(toolsToc.get(gl).guidelineNo==guidelineNo)
			{
				toolsToc.get(gl).isdownloaded=dbnbHandler.isToolDownloaded(toolsToc.get(gl).getToolName(),String.valueOf(toolsToc.get(gl).getToolHtml()));
			     toolsToc.get(gl).isselected=false;
			     toolsFolder=addNewGuidelineFolderConfig("IC_"+String.valueOf(toolsToc.get(gl).guidelineNo)+"_"+toolsToc.get(gl).gettoolStaticNo(), 3, itemsinSGLPage, toolsFolder,false);
			}
		 }
		return toolsFolder;
		
	}
	
}
