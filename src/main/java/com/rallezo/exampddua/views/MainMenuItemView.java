/*
 * Draws one main menu tile at a fixed size. A rounded gradient background gets a gloss over its
 * upper half. A white panel holds a drawable icon, and a bold white caption is centred in the
 * strip below the panel. The margin fields place the panel and the strip as fractions of the view
 * size, and onMeasure reports the constructor size.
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
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;

public class MainMenuItemView extends View {

	private ExamPDDActivity examPDD;
    private float mWidth;
    private float mHeight;
    private String captionText;
    private float captionTextSize;
    private int mResourceId;

    /**
     * These fractions of the height (top, bottom) and width (left and right) frame the white
     * panel; the bottom fraction is also the height of the caption strip.
     */
    private float topMargin = 0.093f;
	private float bottomMargin = 0.3f;
	private float leftMargin = 0.1f;

    public MainMenuItemView (Context context) {
        super(context);
    }

    public MainMenuItemView (Context context, AttributeSet atr) {
        super(context, atr);
    }

    public MainMenuItemView(ExamPDDActivity examPDD, float width, float height, String text, float textSize, int resourceId) {

        super(examPDD);

        this.examPDD = examPDD;
        mWidth = width;
        mHeight = height;
        captionText = text;
        // The caption size is scaled by Helper.dpiDiff once, here; MainMenuTitleView applies the
        // same factor at draw time.
        captionTextSize = Helper.dpiDiff * textSize;
        mResourceId = resourceId;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectInner = new RectF(0, 0, mWidth, mHeight);

        Paint paintInner = new Paint();
        paintInner.setAntiAlias(true);
        int[] colors = new int [] {0xFF017AFF,0xFF0152FF};
        float[] positions = new float [] {0,1f};
        LinearGradient shader = new LinearGradient(0, 0, 0, mHeight, colors, positions, Shader.TileMode.MIRROR);
        paintInner.setShader(shader);
        // The corner radius is 5% of the width, e.g. 10 for a tile 200 wide.
        canvas.drawRoundRect(rectInner, mWidth * 0.05f, mWidth * 0.05f, paintInner);

        // glossy highlight over the upper half
        float glassMargin = 2;

        RectF rectGlass = new RectF(glassMargin, glassMargin, mWidth - glassMargin, mHeight / 2);
        Paint paintGlass = new Paint();
        paintGlass.setAntiAlias(true);
        int[] colorsGlass = new int[] {0x48ffffff,0x00ffffff};
        float[] positionsGlass = new float [] {0,1f};
        LinearGradient shaderGlass = new LinearGradient(0, glassMargin, 0, mHeight / 2, colorsGlass, positionsGlass, Shader.TileMode.MIRROR);
        paintGlass.setShader(shaderGlass);

        canvas.drawRoundRect(rectGlass, mWidth * 0.05f, mWidth * 0.05f, paintGlass);

        Paint paintWhite = new Paint();
		paintWhite.setColor(android.graphics.Color.WHITE);
		paintWhite.setTextSize(captionTextSize);
		paintWhite.setTypeface(Typeface.DEFAULT_BOLD);
		paintWhite.setTextAlign(Paint.Align.CENTER);
		paintWhite.setAntiAlias(true);

		// The panel is filled with the text paint; only its colour matters here, since text
		// settings do not affect drawRect.
		canvas.drawRect(new RectF(mWidth * leftMargin, mHeight * topMargin, mWidth * (1 - leftMargin), mHeight * (1 - bottomMargin)), paintWhite);
		float xCenter = mWidth / 2f;
		// This is the centre of the bottom strip: for height 300, 300 times 0.7 plus 45 gives 255.
		// The baseline is then lowered by half the text height so the glyphs sit around that
		// centre.
		float yCenter = mHeight * (1 -bottomMargin) + mHeight * bottomMargin / 2f;

		Rect bounds = new Rect();
		String text = String.valueOf(captionText);
		paintWhite.getTextBounds(text, 0, text.length(), bounds);

		canvas.drawText(text, xCenter, yCenter + bounds.height() / 2, paintWhite);

		Drawable draw = examPDD.getResources().getDrawable(mResourceId);

        // square icon centred in the white area
        float dw = mWidth * (1 - 2 * leftMargin) * 0.8f;
        // The icon side is 80% of the panel width and comes from the width only. For a 200 by 300
        // tile the side is 128 and x is 36; the panel is 182.1 tall, so y is 27.9 + 27.05 = 54.95.
        // If the panel were shorter than the side, the offset would be negative and the icon would
        // extend past it.
        float x = (mWidth - dw) / 2;
		float inrHeight = mHeight * (1 - topMargin - bottomMargin);
        float y = mHeight * topMargin + (inrHeight - dw) / 2;

        draw.setBounds((int)x, (int)y, (int)(x + dw), (int)(y + dw));

		draw.draw(canvas);
        super.onDraw(canvas);

    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Ignores the measure specs and always asks for the constructor size.
    	setMeasuredDimension((int) mWidth, (int) mHeight);
    }

}
