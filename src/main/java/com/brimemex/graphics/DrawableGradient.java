/*
 * Builds a GradientDrawable in rectangle, oval or ring shape from plain int arguments. Each shape
 * method sets the shape, maps the caller's gradient code through getGradiantType, applies corners
 * and stroke, and then turns a transparency percentage into alpha. An exception inside a shape
 * method is logged, and the drawable keeps whatever was applied before the failure.
 */
package com.brimemex.graphics;

import android.graphics.drawable.GradientDrawable;

import com.brimemex.utils.io.LogCatManager;

public class DrawableGradient  extends GradientDrawable
{
	
	public static final int LINEAR_GRADIENT=1;
	public static final int RADIAL_GRADIENT=2;
	public static final int SWEEP_GRADIENT=3;	
	public static final int TOP_BOTTOM=1;
	public static final int BOTTOM_TOP=2;
	public static final int LEFT_RIGHT=3;
	public static final int RIGHT_LEFT=4;
	
	
	
	
	GradientDrawable.Orientation gradiantOrientationType=GradientDrawable.Orientation.BOTTOM_TOP;	
	
	
	
	DrawableGradient()
	{
		
		
	}
	

	DrawableGradient(GradientDrawable.Orientation gradiantOrientationType,int[] colors)
	{
		super(gradiantOrientationType, colors);			
	}
	
	
		
	
	DrawableGradient(String[] colors)
	{
	}	
	

	public DrawableGradient setRectangularshape(float[] corner,int gradientType,int transparencyvalue,int strokeWidth,int strokeColor,int strokeDashGap)
	{
		try{
			super.setShape(RECTANGLE);
			super.setGradientType(getGradiantType(gradientType));
			// Each of the four radii in corner fills one x and y pair, giving the eight values the
			// platform expects, so corner needs at least four entries.
			super.setCornerRadii(new float[]{
	                corner[0],corner[0], 
	                corner[1], corner[1],
	                corner[2],corner[2],
	                corner[3],corner[3] });
		super.setStroke(strokeWidth, strokeColor, strokeWidth, strokeDashGap);		
		this.SetTransparency(transparencyvalue);
		}catch (Exception e) {
			
			LogCatManager.printLog(e);
		}
		// Returns this so the call can be assigned or chained.
		return this;
		
	}


	


	public void setOvalshape(float[] cornersRedious,int gradientType,int transparencyvalue,int strokeWidth,int strokeColor,int strokeDashWidth,int strokeDashGap)
	{
		try{
			super.setShape(OVAL);
			super.setGradientType(getGradiantType(gradientType));
			// Passed through unchanged, so cornersRedious must already hold the eight values the
			// platform expects.
			super.setCornerRadii(cornersRedious);	
		super.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);			
		this.SetTransparency(transparencyvalue);
		}catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}


	public void setRingshape(int cornerRedious,int gradientType,int transparencyvalue,int strokeWidth,int strokeColor,int strokeDashWidth,int strokeDashGap)
	{
		try{
			super.setShape(RING);
			super.setGradientType(getGradiantType(gradientType));	
			super.setCornerRadius(cornerRedious);
		super.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
		this.SetTransparency(transparencyvalue);
		}catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	public void SetTransparency(int transparencyPercent)
	{
		int alpha=255;
		// Maps 0 to fully opaque 255 and 100 to 0. For 40, integer division makes 255*40/100 equal
		// 102, which gives alpha 153.
		super.setAlpha(255-(alpha*transparencyPercent/100));
	}
	
	public int getGradiantType(int gradientType)
	{
		int dravableGradientType=0;
		// Only SWEEP_GRADIENT is translated, and any other code returns 0, which GradientDrawable
		// treats as its linear type.
		switch (gradientType) {

		case SWEEP_GRADIENT:
			dravableGradientType=GradientDrawable.SWEEP_GRADIENT;				
			break;
		default:
			break;
		}
		return dravableGradientType;
	}
	
	
	
}
