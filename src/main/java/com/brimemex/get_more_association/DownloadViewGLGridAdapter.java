/*
 * Feeds a grid of icons for either guidelines or tools, and the constructor picks which one. A
 * null guideline list switches to the tool list; otherwise guidelines are shown. getCount and
 * getView both branch on that choice. getView reuses recycled cells through a ListRowHolder tag
 * and, for each item, shows the check overlay and dims the icon when the item's isselected flag is
 * set. The adapter only reads those flags, so a change appears when the grid redraws its cells.
 */
package com.brimemex.get_more_association;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.toc_module.DrawableManager;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.ToolDataNode;

import java.util.ArrayList;

public class DownloadViewGLGridAdapter extends BaseAdapter 
{
	private Context ctx;
	ArrayList<TocDataNode> guidlinesDataSet;
	ArrayList<ToolDataNode> toolsDataSet;
	String densityFolder;
	/**
	 * 0 shows guidelines and 1 shows tools. It is set only in the constructor.
	 */
	int whichgrid = 0;
	
	public DownloadViewGLGridAdapter(Context context, ArrayList<TocDataNode> guidelinesDataSet, ArrayList<ToolDataNode> toolsDataSet,String densityFolder)
	{
		 this.ctx = context;	
		 this.guidlinesDataSet = guidelinesDataSet;
		 this.toolsDataSet = toolsDataSet;
		 this.densityFolder=densityFolder;
		 // Tool mode is chosen only for a null guideline list. An empty but non-null guideline
		 // list still selects guideline mode and gives a count of 0.
		 if(guidelinesDataSet == null)
			 whichgrid = 1;
	}
	
	@Override
	public int getCount() 
	{
		switch (whichgrid) {
		case 0:
			return guidlinesDataSet.size();
			
		case 1:
			return toolsDataSet.size();
		}
		// Reached only if whichgrid holds a value other than 0 or 1.
		return 0;
	}
		
	@Override
	public Object getItem(int arg0) {
		// Every position gives null here and 0 from getItemId. getView reads the data lists
		// directly by position instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ListRowHolder listRowHolder;
		LayoutInflater inflater = (LayoutInflater)
								ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(convertView==null)
		{
			 convertView = inflater.inflate(
						R.layout.ll_download_view_grid_list_item,
						parent, false);

			listRowHolder = new  ListRowHolder();
			
			listRowHolder.imgGLIcon = (ImageView) convertView.findViewById(R.id.imgGridItemImage);

			listRowHolder.imgSelGL = (ImageView) convertView.findViewById(R.id.imgSelGL);
			// The check bitmap is set only when a cell is first inflated. Recycled cells keep it,
			// and only its visibility changes below.
			listRowHolder.imgSelGL.setImageBitmap(DrawableManager.getGuidelineCheckedDrawableBitmap(1, ctx));
			
			convertView.setTag(listRowHolder);
		}
		else
		{
			listRowHolder = (ListRowHolder) convertView.getTag();
		}
		
		
		switch (whichgrid) {
		case 0:
			// The guideline's static number is shifted by one before the lookup, so static number
			// 0 requests icon 1.
			listRowHolder.imgGLIcon.setImageBitmap(DrawableManager.getGuidelineDrawableBitmap(1, guidlinesDataSet.get(position).getGuidelineStaticNo()+1,densityFolder, ctx));
			
			if(guidlinesDataSet.get(position).isselected)
			{
				listRowHolder.imgSelGL.setVisibility(View.VISIBLE);
				// Alpha 120 out of 255 shows a selected icon at about half opacity. The else
				// branch resets it to 255 because a recycled cell may still be dimmed from an
				// earlier item.
				listRowHolder.imgGLIcon.setAlpha(120);
			}
			else
			{
				listRowHolder.imgSelGL.setVisibility(View.GONE);
				listRowHolder.imgGLIcon.setAlpha(255);
			}
			break;
			
		case 1:
			// Tool icons come straight from the drawable resource id on the node rather than
			// through DrawableManager.
			listRowHolder.imgGLIcon.setImageResource(toolsDataSet.get(position).toolDrawable);
			
			if(toolsDataSet.get(position).isselected)
			{
				listRowHolder.imgSelGL.setVisibility(View.VISIBLE);
				listRowHolder.imgGLIcon.setAlpha(120);
			}
			else
			{
				listRowHolder.imgSelGL.setVisibility(View.GONE);
				listRowHolder.imgGLIcon.setAlpha(255);
			}
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Holds the two image views found once per inflated cell. It is kept as the cell's tag, so
	 * rebinding a recycled cell skips findViewById.
	 */
	static class ListRowHolder
	{
		ImageView imgGLIcon,imgSelGL;
	}
}
