/*
 * Draws the main menu title bar. A gradient fills the whole view, a gloss covers the upper half,
 * and the caption is drawn in bold white, centred on the bar. The view reports its constructor
 * size in onMeasure.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class MainMenuTitleView extends View {

	private float mWidth;
	private float mHeight;
	float wMargin;
	float hMargin;
	private String captionText;

	public MainMenuTitleView (Context context) {
		super(context);
	}

	public MainMenuTitleView (Context context, AttributeSet atr) {
		super(context, atr);
	}

	public MainMenuTitleView(ExamPDDActivity examPDD, float width, float height,
			float wMargin, float hMargin, String text) {

		super(examPDD);	   	
		mWidth = width;
		mHeight = height;
		this.wMargin = wMargin;
		this.hMargin = hMargin;
		captionText = text;		
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Both margins are set to zero on every draw, replacing the constructor values, so the
		// fill covers the full width and yCenter is simply half the height.
		wMargin = 0;
		hMargin = 0;

		RectF rectBorder = new RectF(wMargin, hMargin, mWidth - wMargin, mHeight);

		float xCenter = mWidth / 2f;
		float yCenter = hMargin +(mHeight-hMargin)/2f; 

		Paint paintInner=new Paint();
		paintInner.setAntiAlias(true);
		int[] colors = new int[] {0xdd017aff,0xdd0152ff};
		float[] positions = new float[] {0f,1f};
		LinearGradient shader = new LinearGradient(0, hMargin, 0, mHeight, colors, positions, Shader.TileMode.MIRROR);
		paintInner.setShader(shader);
		canvas.drawRect(rectBorder, paintInner);

		float glassMargin = 0;
		RectF rectGlass = new RectF(wMargin + glassMargin, hMargin + glassMargin, mWidth - wMargin - glassMargin, yCenter);
		Paint paintGlass = new Paint();
		paintGlass.setAntiAlias(true);
		int[] colorsGlass = new int[] {0x48ffffff,0x00ffffff};
		float[] positionsGlass = new float[] {0f,1f};
		LinearGradient shaderGlass = new LinearGradient(0, hMargin + glassMargin, 0, yCenter, colorsGlass, positionsGlass, Shader.TileMode.MIRROR);
		paintGlass.setShader(shaderGlass);
		canvas.drawRect(rectGlass, paintGlass);

		Paint paintText = new Paint();
		paintText.setAntiAlias(true);
		// The text size is 1.25 times the default, scaled by Helper.dpiDiff; a default of 16 with
		// dpiDiff 2 would give 40.
		paintText.setTextSize(Preferences.DEFAULT_TEXT_SIZE * 1.25f * Helper.dpiDiff);
		paintText.setTypeface(Typeface.DEFAULT_BOLD); 
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setColor(Color.WHITE);

		Rect bounds = new Rect();
		String text = String.valueOf(captionText);
		paintText.getTextBounds(text, 0, text.length(), bounds);

		// getTextBounds measures the glyphs, and lowering the baseline by half their height
		// centres the text vertically; bounds.height() / 2 is integer division, so a height of 25
		// gives 12.
		canvas.drawText(text, xCenter, yCenter + bounds.height() / 2, paintText);

		super.onDraw(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always asks for the constructor size.
		setMeasuredDimension((int) mWidth, (int) mHeight);
	}

}
