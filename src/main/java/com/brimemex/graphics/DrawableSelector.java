package com.brimemex.graphics;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/*
 * A public convenience class to create drawable selectors, which are used to specify background image
 * according to different state of button
 */
public class DrawableSelector extends DrawableGradient
{	
	int[] textColors;
	
	
	public DrawableSelector(GradientDrawable.Orientation orientation, int[] colors)	
	{
		super(orientation, colors);
	}
	
	public DrawableSelector(int[] textColor)
	{		
		textColors=textColor;
	}
	
	
	/*this method is used to create drawable selector*/
	public Drawable createSelectors(Drawable defaultDrawable,Drawable pressedDrawable,Drawable selectedDrawable)
	{		
		// StateListDrawable uses the first state that matches, so pressed wins over selected, and
		// the empty set, which matches anything, must come last.
		StateListDrawable states = new StateListDrawable();
		
		if(pressedDrawable!=null)		
		{
			states.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		}
		
		if(selectedDrawable!=null)
		{
			states.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
		}
		
		if(defaultDrawable!=null)
		{
			states.addState(new int[] { }, defaultDrawable);
		}
		
		return states;
	}
	
	/*this method is used to create text color selector*/
	public ColorStateList createTextColorSelector(int currentStateOfButton,int textColor)
	{
		// Same first-match order: currentStateOfButton is the pressed colour, textColor the
		// fallback.
		ColorStateList csl = new ColorStateList(new int[][] 
				{
				    new int[]{android.R.attr.state_pressed}, //pressed
				    new int[]{} //any other state
				    
				},
				new int[]
				{
				    currentStateOfButton,					
				    textColor
				}
			);	
		return csl;		
	}
	
	
	public static int[] getColors(String [] arr)
	{
		int [] tempArray=new int[arr.length];
		for(int i=0;i<arr.length;i++)
		{
			// Color.parseColor throws IllegalArgumentException for an unrecognised string, ending
			// the whole conversion.
			tempArray[i]=Color.parseColor(arr[i]);
		}
		return tempArray;		
	}
	
	

}
