/*
 * Paints a caption strip background. A vertical gradient covers the whole rectangle, then a second
 * gradient confined to the upper half adds a glossy highlight. The size comes from the constructor
 * rather than from layout, and nothing else is drawn.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public class CaptionBackView extends View {

	private float mWidth;
	private float mHeight;
	Context mContext;
	
	public CaptionBackView (Context context, float width, float height) {
		super(context);
		mContext = context;
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// The rectangle uses the stored width and height, so any part of the view beyond them
		// stays unpainted.
		RectF rectBorder = new RectF(0, 0, mWidth, mHeight);
		float yCenter = mHeight / 2f; 

		Paint paintInner=new Paint();
		paintInner.setAntiAlias(true);
		int[] colors = new int[] {0xdd017aff,0xdd0152ff};
		float[] positions = new float[] {0f,1f};
		LinearGradient shader = new LinearGradient(0, 0, 0, mHeight, colors, positions, Shader.TileMode.MIRROR);
		paintInner.setShader(shader);
		canvas.drawRect(rectBorder, paintInner);

		// glossy highlight over the upper half
		float glassMargin = 0;
		RectF rectGlass = new RectF(glassMargin, glassMargin, mWidth - glassMargin, yCenter);
		Paint paintGlass=new Paint();
		paintGlass.setAntiAlias(true);
		int[] colorsGlass = new int[] {0x48ffffff,0x00ffffff};
		float[] positionsGlass = new float[] {0f,1f};
		// The highlight gradient runs from the top to the middle, matching rectGlass, so it ends
		// exactly at yCenter.
		LinearGradient shaderGlass = new LinearGradient(0, glassMargin, 0, yCenter, colorsGlass, positionsGlass, Shader.TileMode.MIRROR);
		paintGlass.setShader(shaderGlass);

		canvas.drawRect(rectGlass, paintGlass);

	}

}
