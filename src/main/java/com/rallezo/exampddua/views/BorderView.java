/*
 * Draws a bordered panel inset from each edge by the given left, top, right and bottom distances.
 * Corners are square when round is 0 and rounded with that radius otherwise. SetAnswer switches
 * the fill to a flat selected colour, and SetNormalBackground restores a paint built the same way
 * as in the constructor.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.rallezo.exampddua.Preferences;

public class BorderView extends View {

    private float m_width;
    private float m_height;
    private float m_left;
    private float m_top;
    private float m_right;
    private float m_bottom;
    private int m_round;
    private int m_selectedBackgroundColor;
    private Paint m_backgroundPaint;

    public BorderView(Context context) {
        super(context);
    }

    public BorderView(Context context, float width, float height, float left, float top, float right, float bottom, int round, int selectedBackgroundColor) {
        super(context);
        m_width = width;
        m_height = height;
        m_left = left;
        m_top = top;
        m_right = right;
        m_bottom = bottom;
        m_round = round;
        m_selectedBackgroundColor = selectedBackgroundColor;
        m_backgroundPaint = Preferences.GetButtonBackgroundPaint(top + 1, m_height - bottom - 1);
    }

    public void SetNormalBackground() {
        m_backgroundPaint = Preferences.GetButtonBackgroundPaint(m_top + 1, m_height - m_bottom - 1);
        invalidate();
    }

    public void SetAnswer() {
        m_backgroundPaint = new Paint();
        m_backgroundPaint.setColor(m_selectedBackgroundColor);
        m_backgroundPaint.setAntiAlias(true);
        invalidate();
    }

    @SuppressWarnings("unused")
    @Override
    protected void onDraw(Canvas canvas) {

        // The outer rectangle carries the border paint and the inner one is one pixel smaller on
        // every side; with width 100, height 40 and all insets 2, outer is 2..98 by 2..38 and
        // inner is 3..97 by 3..37.
        RectF rectOut = new RectF(m_left, m_top, m_width - m_right, m_height - m_bottom);
        RectF rectInner = new RectF(m_left + 1, m_top + 1, m_width - m_right - 1, m_height - m_bottom - 1);
        Paint paintBorder = Preferences.GetButtonBorderPaint(m_top, m_height - m_bottom);
        if (m_round == 0) {
            canvas.drawRect(rectOut, paintBorder);
            canvas.drawRect(rectInner, m_backgroundPaint);
        } else {
            canvas.drawRoundRect(rectOut, m_round, m_round, paintBorder);
            canvas.drawRoundRect(rectInner, m_round, m_round, m_backgroundPaint);
        } 
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view always asks for the size passed to the constructor.
        setMeasuredDimension((int) m_width, (int) m_height);
    }
}
