/*
 * An ImageButton that, when its type is NEXT, BACK, COLLAPSE or EXPAND, draws a line glyph over
 * its image in its color with rounded strokes. init() reads the NavigationButton styleable
 * attributes by index, parsing color strings and falling back to defaults. onDraw() hands the type
 * to drawStyle(), which computes every coordinate from the view size and padding. The
 * IMAGE_RESOURCE type leaves only the ImageButton image. Apart from the background color, which is
 * applied to the view, only type, color and strokeSize affect what this class draws; the other
 * attributes are stored for their getters.
 */
package com.brimemex.content_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.brimemex.general_surgery_apocketcards.R;

public class NavigationButton extends ImageButton {

	public static final int IMAGE_RESOURCE = -1;

	public static final int CIRCLE = 0;
	public static final int RACTANGLE = 1;
	public static final int ROUNDED_RECTANGLE = 2;

	public static final int NEXT = 0;
	public static final int BACK = 1;
	public static final int COLLAPSE = 2;
	public static final int EXPAND = 3;
	private int strokeSize;
	private int backgroundColor;
	private int onPressEndColor;
	private int onPressStartColor;
	private int onPressColor;
	private int onPressShapeColor;
	private int shapeColor;
	private int shape;
	private int color;
	private int type;
	private int spacing;
	private Context context;
	private int onPressColorTemp;
	private int colorTemp;

	/** Constructors */
	public NavigationButton(Context context) {
		super(context);
	}

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, context);
	}

	public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, context);
	}

	/**
	 * Attributes are fetched by position in R.styleable.NavigationButton (0 type, 1 color, 2
	 * shape, 4, 5 and 8 to 13), so the order of that styleable declaration must match these
	 * indexes. Color strings go through Color.parseColor, which throws IllegalArgumentException on
	 * a value it cannot parse.
	 */
	public void init(AttributeSet attrs, Context context) {
		this.context = context;
		TypedArray typeArr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationButton, 0, 0);

		this.setType(typeArr.getInt(0, IMAGE_RESOURCE));

		String s = typeArr.getString(1);
		int wColor = Color.WHITE;
		if (s != null)
			wColor = Color.parseColor(s);
		this.setColor(wColor);

		s = typeArr.getString(11);
		int cColor = Color.GRAY;
		if (s != null)
			cColor = Color.parseColor(s);
		this.setOnPressColor(cColor);

		this.setShape(typeArr.getInt(2, RACTANGLE));

		s = typeArr.getString(4);
		// Used as the shape color when attribute 4 is absent.
		int dColor = -7829418;
		if (s != null) {
			dColor = Color.parseColor(s);
		}
		this.setShapeColor(dColor);

		s = typeArr.getString(5);
		int dCColor = Color.TRANSPARENT;
		if (s != null) {
			dCColor = Color.parseColor(s);
		}
		this.setOnPressShapeColor(dCColor);

		s = typeArr.getString(8);
		int sColor = Color.GRAY;
		if (s != null) {
			sColor = Color.parseColor(s);
		}
		this.setOnPressStartColor(sColor);

		s = typeArr.getString(9);
		int eColor = Color.DKGRAY;
		if (s != null) {
			eColor = Color.parseColor(s);
		}
		this.setOnPressEndColor(eColor);

		s = typeArr.getString(10);
		int bColor = Color.TRANSPARENT;
		if (s != null)
			bColor = Color.parseColor(s);
		this.setBackgroundColor(bColor);
		
		// getDimension returns pixels; 0 means no size was given, and drawStyle then uses a stroke
		// width of 10.
		float size=typeArr.getDimension(12, 0.0f);
		this.setStrokeSize((int) size);
		
		// -1 marks spacing as unset; the cast drops fractional pixels.
		float spacing=typeArr.getDimension(13, -1.0f);
		this.setSpacing((int) spacing);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Type -1 is IMAGE_RESOURCE and gets no glyph. The transparent fill leaves the image
		// unchanged, and the same Paint is then reused for the glyph.
		if (this.getType() != -1) {
			Paint bgPaint = new Paint();
			bgPaint.setStyle(Paint.Style.FILL);
			bgPaint.setColor(Color.TRANSPARENT);
			canvas.drawPaint(bgPaint);
			this.drawStyle(this.getType(), canvas, bgPaint);
		}
	}

	/**
	 * Coordinates come from the view size: pTop is a ninth of the height and length a seventh of
	 * the width. Example for 140x90 with no padding and strokeSize 0: centerX 70, length 20, pTop
	 * 10, so NEXT draws (50,10)-(100,45) and (100,45)-(50,80).
	 */
	private void drawStyle(int type, Canvas canvas, Paint paint) {
		int pTop = this.getHeight() / 9;
		int centerX = this.getWidth() / 2;
		int length=this.getWidth() / 7;
				
		switch (type) {
		case NEXT:
			// strokeSize 0 means unset, so a width of 10 is used; y1 still adds strokeSize/2,
			// which is then 0.
			if(this.getStrokeSize()==0) paint.setStrokeWidth(10);
			else paint.setStrokeWidth(this.getStrokeSize());
			
			// drawLines reads each four floats as one segment, so the two segments share the tip
			// (x2, y2) and form a right-pointing chevron; y4 mirrors y1 about the vertical middle.
			float pointsNext[] = new float[8];
			pointsNext[0] = centerX - length; // x1;
			pointsNext[1] = this.getStrokeSize()/2 + pTop + this.getPaddingTop(); // y1
			
			pointsNext[2] = centerX + length+length/2; // x2
			pointsNext[3] = this.getHeight() / 2; // y2
			
			pointsNext[4] = pointsNext[2]; // x3
			pointsNext[5] = pointsNext[3]; // y3
			
			pointsNext[6] = pointsNext[0]; // x4
			pointsNext[7] = this.getHeight() - pointsNext[1]; // y4
			Paint paintNext=setRoundedStroke(paint);
			paintNext.setColor(this.getColor());
			canvas.drawLines(pointsNext, paintNext);
			break;
		case BACK:
			if(this.getStrokeSize()==0) paint.setStrokeWidth(10);
			else paint.setStrokeWidth(this.getStrokeSize());
			
			Paint paintBack=setRoundedStroke(paint);
			float pointsBack[] = new float[8];
			pointsBack[0] = centerX + length; // x1;
			pointsBack[1] = this.getStrokeSize()/2 + pTop + this.getPaddingTop(); // y1
			
			// Mirrors NEXT about centerX: the tip lies left of center, so the chevron points left.
			pointsBack[2] = centerX - length-length/2; // x2;
			pointsBack[3] = this.getHeight() / 2; // y2
			
			pointsBack[4] = pointsBack[2]; // x3;
			pointsBack[5] = pointsBack[3]; // y3
			
			pointsBack[6] = pointsBack[0]; // x4;
			pointsBack[7] = this.getHeight() - pointsBack[1]; // y4
			paintBack=setRoundedStroke(paintBack);
			paintBack.setColor(this.getColor());
			canvas.drawLines(pointsBack, paintBack);
			break;
		case COLLAPSE:
			if(this.getStrokeSize()==0) paint.setStrokeWidth(10);
			else paint.setStrokeWidth(this.getStrokeSize());
			Paint paintUp= setRoundedStroke(paint);
			
			// A vertical segment through centerX and a horizontal one through the middle cross to
			// form a plus. The horizontal one is inset by a seventh of the width plus the left
			// padding at both ends.
			float pointsUp[] = new float[8];
			pointsUp[0] = centerX; // x1;
			pointsUp[1] = getPaddingTop()+pTop; // y1
			pointsUp[2] = pointsUp[0]; // x2;
			pointsUp[3] = this.getHeight()-pointsUp[1]; // y2;
			
			pointsUp[4]=this.getWidth()/7+getPaddingLeft();
			pointsUp[5]=this.getHeight()/2;
			pointsUp[6]=this.getWidth()-pointsUp[4];
			pointsUp[7]=pointsUp[5];
			
			paintUp=setRoundedStroke(paintUp);
			paintUp.setColor(this.getColor());
			canvas.drawLines(pointsUp, paintUp);
			break;
		case EXPAND:
			if(this.getStrokeSize()==0) paint.setStrokeWidth(10);
			else paint.setStrokeWidth(this.getStrokeSize());
			
			Paint paintDown=setRoundedStroke(paint);
			// Only the horizontal segment of COLLAPSE, giving a minus sign.
			float pointsDown[] = new float[4];
			
			pointsDown[0]=this.getWidth()/7+getPaddingLeft();
			pointsDown[1]=this.getHeight()/2;
			pointsDown[2]=this.getWidth()-pointsDown[0];
			pointsDown[3]=pointsDown[1];
			
			paintDown=setRoundedStroke(paintDown);
			paintDown.setColor(this.getColor());
			canvas.drawLines(pointsDown, paintDown);
			break;
		// Any other type draws nothing.
		default:
			return;
		}

	}
	
	/**
	 * Sets round joins and caps and a CornerPathEffect of radius 10 on the given Paint and returns
	 * that same object, so applying it twice to one paint changes nothing further.
	 */
	protected Paint setRoundedStroke(Paint mPaint){
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setPathEffect(new CornerPathEffect(10));
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		return mPaint;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getShape() {
		return this.shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getShapeColor() {
		return this.shapeColor;
	}

	public void setShapeColor(int shapeColor) {
		this.shapeColor = shapeColor;
	}

	public int getOnPressShapeColor() {
		return this.onPressShapeColor;
	}

	public void setOnPressShapeColor(int onPressShapeColor) {
		this.onPressShapeColor = onPressShapeColor;
	}

	public int getOnPressStartColor() {
		return this.onPressStartColor;
	}

	public void setOnPressStartColor(int onPressStartColor) {
		this.onPressStartColor = onPressStartColor;
	}

	public int getOnPressEndColor() {
		return this.onPressEndColor;
	}

	public void setOnPressEndColor(int onPressEndColor) {
		this.onPressEndColor = onPressEndColor;
	}

	public int getBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * Applies the color to the View background and keeps it, so getBackgroundColor() can return
	 * it.
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		super.setBackgroundColor(backgroundColor);
		this.backgroundColor = backgroundColor;
	}

	public int getStrokeSize() {
		return strokeSize;
	}

	public void setStrokeSize(int strokeSize) {
		this.strokeSize = strokeSize;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public int getOnPressColor() {
		return onPressColor;
	}

	public void setOnPressColor(int onPressColor) {
		this.onPressColor = onPressColor;
	}
	
}
