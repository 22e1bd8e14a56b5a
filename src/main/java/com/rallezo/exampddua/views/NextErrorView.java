/*
 * Draws a fixed-size button: a one-pixel border, a background that is either the shared button
 * paint or a flat selected colour, and an optional triangle. SetAnswer and SetNormalBackground
 * swap the background paint and SetArrowType swaps the arrow; each one calls invalidate so that
 * onDraw runs again.
 */
package com.rallezo.exampddua.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Preferences;

/**
 * The previous or next button of the errors caption: a bordered rectangle with a left or right
 * arrow, or none for EMPTY. SetAnswer fills it with the selected colour.
 */
public class NextErrorView extends View {

	private float m_width;
	private float m_height;
	private ExamPDDActivity.ArrowType m_arrowType;
	private int m_selectedColor;
	private Paint m_backgroundPaint;

	public NextErrorView(ExamPDDActivity examPDD, float width, float height, ExamPDDActivity.ArrowType arrowType, int selectedColor) {
		super(examPDD);
		m_width = width;
		m_height = height;
		m_arrowType = arrowType;
		m_selectedColor = selectedColor;
		// The button paint spans y from 1 to height−1, the same range as the inner rectangle drawn
		// over the border.
		m_backgroundPaint = Preferences.GetButtonBackgroundPaint(1, m_height - 1);
	}

	public void SetAnswer() {
		m_backgroundPaint = new Paint();
		m_backgroundPaint.setColor(m_selectedColor);
		m_backgroundPaint.setAntiAlias(true);
		invalidate();
	}

	public void SetNormalBackground() {
		m_backgroundPaint = Preferences.GetButtonBackgroundPaint(1, m_height - 1);
		invalidate();
	}

	public void SetArrowType(ExamPDDActivity.ArrowType arrowType) {
		m_arrowType = arrowType;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The border fills the whole view, and the background is then inset by one pixel, which
		// leaves a one-pixel frame.
		canvas.drawRect(new RectF(0, 0, m_width, m_height), Preferences.GetButtonBorderPaint(0, m_height));
		canvas.drawRect(new RectF(1, 1, m_width - 1, m_height - 1), m_backgroundPaint);

		if (m_arrowType != ExamPDDActivity.ArrowType.EMPTY) {
			// A triangle half the height tall, pointing to its side from the centre.
			float half = m_height / 4f;
			// With width 100 and height 40, half is 10 and the centre is (50, 20); LEFT puts the
			// tip at (40, 20) and the base at x 60, from y 10 to 30.
			float xCenter = m_width / 2f;
			float yCenter = m_height / 2f;
			float tip = m_arrowType == ExamPDDActivity.ArrowType.LEFT ? -half : half;
			Path arrow = new Path();
			arrow.moveTo(xCenter + tip, yCenter);
			arrow.lineTo(xCenter - tip, yCenter - half);
			arrow.lineTo(xCenter - tip, yCenter + half);
			arrow.close();
			Paint paintArrow = new Paint();
			paintArrow.setAntiAlias(true);
			paintArrow.setColor(0xFF0152FF);
			canvas.drawPath(arrow, paintArrow);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size is always the one from the constructor, whatever the parent's specs
		// ask for.
		setMeasuredDimension((int) m_width, (int) m_height);
	}
}
