/*
 * Draws a fixed-size bar cell: a gray gradient background, an optional blue gradient fill covering
 * a fraction of the width, gray lines on the left and right edges, and then the TextView's own
 * centered black text on top. The sizes, fraction and progress flag are set only by the activity
 * constructor and nothing shown changes them later; UpdateView changes only the caption.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;

public class ProgressView extends TextView {
	
	private float m_width = 0;
	private float m_height = 0;
	private float m_percent = 0;
	private boolean m_withProgress = false;

	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ProgressView(ExamPDDActivity examPDD, boolean withProgress, float width, float height,
			CharSequence text, float percent,
			float textSize, Typeface typeface) {
		
		super(examPDD);
		
		m_width = width;
		m_height = height;
		m_percent = percent;
		m_withProgress = withProgress;
		
		// The stored floats drive drawing while these int sizes drive layout; both come from the
		// same arguments.
		setWidth((int)width);
		setHeight((int)height);
		setText(text);
		setTextSize(textSize);
		setTextColor(0xFF000000);
		setTypeface(typeface);
		setGravity(Gravity.CENTER);

	}
	
	public void UpdateView(String caption){
		
		this.setText(caption);
		
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		
		RectF rectInner = new RectF(0, 0, m_width, m_height);
		Paint paintInner = Helper.GetGrayGradientPaint(m_height);			
        canvas.drawRect(rectInner, paintInner);
        
        if(m_withProgress){
            
            // m_percent acts as a fraction of the width: with a width of 200 and a percent of 0.35
            // the fill ends at x = 70.
            RectF rectProgress = new RectF(0, 0, m_width*m_percent, m_height);
            Paint selectedPaint = new Paint();
    		selectedPaint.setAntiAlias(true);
    		int[] colorsS = new int[] {0xDD017AFF, 0xDD0152FF};
    	    float[] positionsS = new float[] {0,1};
    		LinearGradient shaderS = new LinearGradient(0, 0, 0, m_height, colorsS, positionsS, Shader.TileMode.MIRROR );
    		selectedPaint.setShader(shaderS);
            canvas.drawRect(rectProgress,selectedPaint);
                      
        }

        Paint paintLine = new Paint();
        paintLine.setColor(0xFF888888);
        paintLine.setAntiAlias(true);
        
        canvas.drawLine(0, 0, 0, m_height, paintLine);
        canvas.drawLine(m_width, 0, m_width, m_height, paintLine);
        
        // Called last so the caption is painted over the bars rather than hidden under them.
        super.onDraw(canvas);

    }

}
