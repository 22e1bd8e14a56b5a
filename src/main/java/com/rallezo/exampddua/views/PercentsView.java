package com.rallezo.exampddua.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Preferences;

/**
 * A bordered rounded square filled from the bottom up to the percent, with the number over it.
 * Gray draws the fill in gray, for a set with unanswered questions.
 */
public class PercentsView extends View {

	protected float m_width;
	protected float m_height;
	protected int m_percent;
	protected boolean m_gray;
	private boolean m_withPercentSign;
	/** Drawn above the number when set. */
	protected String m_caption = null;

	/**
	 * withPercentSign adds "%" to the number, for which only a large view has room.
	 */
	public PercentsView(ExamPDDActivity examPDD, int percent, boolean gray, float width, float height, boolean withPercentSign) {
		super(examPDD);
		m_percent = percent;
		m_gray = gray;
		m_width = width;
		m_height = height;
		m_withPercentSign = withPercentSign;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 6% inset keeps neighbouring views apart.
		float margin = Math.min(m_width, m_height) * 0.06f;
		float top = margin;
		float bottom = m_height - margin;

		RectF rectOut = new RectF(margin, top, m_width - margin, bottom);
		canvas.drawRoundRect(rectOut, Preferences.AnswerRounding, Preferences.AnswerRounding, Preferences.GetButtonBorderPaint(top, bottom));
		RectF rectInner = new RectF(margin + 1, top + 1, m_width - margin - 1, bottom - 1);
		canvas.drawRoundRect(rectInner, Preferences.AnswerRounding, Preferences.AnswerRounding, Preferences.GetButtonBackgroundPaint(top + 1, bottom - 1));

		// 25 percent fills the lowest quarter of the inner rectangle.
		Paint paintFill = new Paint();
		paintFill.setAntiAlias(true);
		paintFill.setColor(m_gray ? 0xFFB0B0B0 : 0xFF7FB2FF);
		float fillTop = bottom - 1 - (rectInner.height() * m_percent / 100f);
		canvas.drawRoundRect(new RectF(margin + 1, fillTop, m_width - margin - 1, bottom - 1), Preferences.AnswerRounding, Preferences.AnswerRounding, paintFill);

		Paint paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setColor(Color.BLACK);
		paintText.setTypeface(Typeface.DEFAULT_BOLD);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(Math.min(m_width, m_height) * 0.3f);

		String text = String.valueOf(m_percent) + (m_withPercentSign ? "%" : "");
		float yText = m_height / 2f;
		if (m_caption != null) {
			// The caption takes the upper half and the number the lower one.
			DrawCentered(canvas, m_caption, m_height * 0.35f, paintText);
			yText = m_height * 0.7f;
		}
		DrawCentered(canvas, text, yText, paintText);
		super.onDraw(canvas);
	}

	private void DrawCentered(Canvas canvas, String text, float yCenter, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, m_width / 2f, yCenter + bounds.height() / 2, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) m_width, (int) m_height);
	}
}
