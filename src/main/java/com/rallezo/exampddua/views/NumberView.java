package com.rallezo.exampddua.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Preferences;

/**
 * One numbered cell of the question strip, filled with the colour of its state. The number is
 * black on a light colour and white on a dark one.
 */
public class NumberView extends TextView {

	private int m_width;
	private int m_height;
	private int m_color;

	public NumberView(ExamPDDActivity examPDD, int width, int height, String title, int color) {
		super(examPDD);
		m_width = width;
		m_height = height;
		m_color = color;
		setWidth(width);
		setHeight(height);
		setText(title);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.4f);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		// Perceived brightness: 0.299 R + 0.587 G + 0.114 B, out of 255.
		boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
		setTextColor(light ? Color.BLACK : Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(new RectF(0, 0, m_width, m_height), Preferences.GetButtonBorderPaint(0, m_height));
		Paint paintFill = new Paint();
		paintFill.setAntiAlias(true);
		paintFill.setColor(m_color);
		canvas.drawRect(new RectF(1, 1, m_width - 1, m_height - 1), paintFill);
		super.onDraw(canvas);
	}
}
