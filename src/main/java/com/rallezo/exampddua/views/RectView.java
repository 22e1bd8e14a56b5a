/*
 * Draws a fixed-size box: a one-pixel outline with the border paint, then the inside filled with
 * the fill paint, both supplied by the caller. The size given to the activity constructor serves
 * both for drawing and as the measured size.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallezo.exampddua.ExamPDDActivity;

public class RectView extends View {
	
	private float mWidth;
    private float mHeight;
    private Paint borderPaint;
    private Paint fillPaint;

	public RectView(Context context) {
		super(context);
	}

	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RectView (ExamPDDActivity examPDD, float width, float height,
			Paint borderPaint, Paint fillPaint) {
        
        super(examPDD);
        
        mWidth = width;
        mHeight = height;
        this.borderPaint = borderPaint;
        this.fillPaint	 = fillPaint;

    }
	
	@Override
    protected void onDraw(Canvas canvas) {
		        
		canvas.drawLine(0, 0, mWidth, 0, borderPaint);
		// The right and bottom edges sit at mWidth - 1 and mHeight - 1 so they fall on the last
		// pixel column and row inside the view.
		canvas.drawLine(mWidth - 1, 0, mWidth - 1, mHeight - 1, borderPaint);
		canvas.drawLine(mWidth - 1, mHeight - 1, 0, mHeight - 1, borderPaint);
		canvas.drawLine(0, mHeight - 1, 0, 0, borderPaint);
        
		// The fill starts one pixel in from the left and top so the outline stays visible; for a
		// 100 by 40 view it spans (1,1) to (99,38).
		RectF rectInner = new RectF(1, 1, mWidth - 1, mHeight - 2);
	    canvas.drawRect(rectInner,fillPaint);
        
        super.onDraw(canvas);

    }
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, so the view takes exactly the constructor size.
		setMeasuredDimension((int)mWidth, (int)mHeight);
    }

}
