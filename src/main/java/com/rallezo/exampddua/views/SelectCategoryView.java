/*
 * Draws a category caption as a fixed-size tile: a blue gradient when selected or a translucent
 * gray otherwise, the caption in bold black centered on it, then a white glass gradient over
 * everything. Select and Unselect flip the flag and invalidate so the next onDraw picks the new
 * background; the measured size is always the constructor size.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.Preferences;

public class SelectCategoryView extends View {
	
	private ExamPDDActivity examPDD;
	private float width;
	private float height;
	String caption;
	private boolean selected;

	public SelectCategoryView(Context context) {
		super(context);
	}

	public SelectCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SelectCategoryView(ExamPDDActivity examPDD, float width, float height, 
			String caption, boolean selected) {
		
        super(examPDD);
        this.examPDD = examPDD;
        
        this.width 	= width;
        this.height	= height;
        
        this.caption = caption;
        this.selected = selected;

    }
	
	public void Select(){
		
		selected = true;
		invalidate();
		
	}
	
	public void Unselect(){
		
		selected = false;
		invalidate();
		
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		
        Paint paintBlack = new Paint();
        paintBlack.setColor(0xFF000000);
        // The size scales the shared default by 1.25 and by the Helper dpiDiff factor.
        paintBlack.setTextSize(Preferences.DEFAULT_TEXT_SIZE*1.25f*Helper.dpiDiff);
        paintBlack.setTypeface(Typeface.DEFAULT_BOLD);
        paintBlack.setTextAlign(Paint.Align.CENTER);
        paintBlack.setAntiAlias(true);
        
        Rect bounds = new Rect(0,0,0,0);
        
        String text = caption;
        
        Paint selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		int[] colors = new int[] {0xDD017AFF, 0xDD0152FF};
	    float[] positions = new float[] {0,1};
		LinearGradient shader = new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.MIRROR );
		selectedPaint.setShader(shader);
		
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(0x998C8A8C);
		backgroundPaint.setAntiAlias(true);
		
		RectF rectInner = new RectF(0, 0, width , height);
		if(selected)
			canvas.drawRect(rectInner, selectedPaint);
		else
			canvas.drawRect(rectInner, backgroundPaint);
		
		float xCenter = width/2;
		float yCenter = height/2;
		// drawText takes a baseline, so adding half the text's bounds height centres it
		// vertically: height 60 with 20-pixel-tall bounds puts the baseline at 30 + 10 = 40.
		paintBlack.getTextBounds(text, 0, text.length(), bounds);
		
		canvas.drawText(text, xCenter, yCenter + bounds.height()/2, paintBlack);
		
		RectF rectGlass = new RectF(0, 0, width, height);					
		Paint paintGlass = new Paint();
		paintGlass.setAntiAlias(true);
		// Painted after the text, this overlay is white at the top and bottom edges and clear in
		// the middle, so it also lightens the caption near those edges.
		int[] colorsGlass = new int[] {0x48FFFFFF, 0x00FFFFFF, 0x48FFFFFF};
	    float[] positionsGlass = new float[] {0,0.5f,1};
		LinearGradient shaderGlass =
				new LinearGradient(0, 0, 0, height, colorsGlass, positionsGlass, Shader.TileMode.MIRROR );
		paintGlass.setShader(shaderGlass);
        canvas.drawRect(rectGlass, paintGlass);
        
        super.onDraw(canvas);

    }
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		setMeasuredDimension((int)width, (int)height);
		
    }
	

}
