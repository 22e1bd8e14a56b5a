/*
 * Draws one answer button: a rounded outline, a rounded fill one pixel inside it, and the TextView
 * text centred on top. The fill starts as the button paint from Preferences. SetCorrectAnswer,
 * SetIncorrectAnswer and SetAnswer each replace it with a flat colour chosen at construction and
 * trigger a redraw.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.rallezo.exampddua.Preferences;

public class AnswerView extends TextView {

    /**
     * Drawing size, set only by the full constructor; the two short constructors leave it at zero.
     */
    private float m_width;
    private float m_height;
    private int m_answerNumber;
    private int m_correctAnswerBackgroundColor;
    private int m_incorrectAnswerBackgroundColor;
    private int m_selectedAnswerBackgroundColor;
    private Paint m_backgroundPaint;

    public AnswerView(Context context) {
        super(context);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerView(Context context, float width, float height, CharSequence text, float textSize, int answerNumber,
            int correctAnswerBackgroundColor, int incorrectAnswerBackgroundColor, int selectedAnswerBackgroundColor, int padding) {
        super(context);
        m_width = width;
        m_height = height;
        m_answerNumber = answerNumber;
        m_correctAnswerBackgroundColor = correctAnswerBackgroundColor;
        m_incorrectAnswerBackgroundColor = incorrectAnswerBackgroundColor;
        m_selectedAnswerBackgroundColor = selectedAnswerBackgroundColor;
        setPadding(padding, padding, padding, padding);
        setWidth((int) width);
        setHeight((int) height);
        setText(text);
        setTextSize(textSize);
        setTextColor(Preferences.answerTextColor);
        setGravity(Gravity.CENTER);
        // The initial fill comes from Preferences, with a vertical range kept between the answer
        // margins.
        m_backgroundPaint = Preferences.GetButtonBackgroundPaint(Preferences.AnswerMargin + 1, height - Preferences.AnswerMargin - 1);
    }

    public int GetAnswerNumber() {
        return m_answerNumber;
    }

    public void SetCorrectAnswer() {
        // Replaces the fill with a solid anti-aliased paint in the stored colour; invalidate
        // schedules onDraw so the change shows.
        m_backgroundPaint = new Paint();
        m_backgroundPaint.setColor(m_correctAnswerBackgroundColor);
        m_backgroundPaint.setAntiAlias(true);
        invalidate();
    }

    public void SetIncorrectAnswer() {
        m_backgroundPaint = new Paint();
        m_backgroundPaint.setColor(m_incorrectAnswerBackgroundColor);
        m_backgroundPaint.setAntiAlias(true);
        invalidate();
    }

    public void SetAnswer() {
        m_backgroundPaint = new Paint();
        m_backgroundPaint.setColor(m_selectedAnswerBackgroundColor);
        m_backgroundPaint.setAntiAlias(true);
        invalidate();
    }

    @SuppressWarnings("unused")
    @Override
    protected void onDraw(Canvas canvas) {

        // The outline is drawn first over the full width and the fill one pixel inside it, so only
        // a one-pixel border stays visible; for height 60 the border spans y 0 to 59 and the fill
        // 1 to 58.
        RectF rectBorder = new RectF(0, 0, m_width, m_height - 1);
        Paint buttonBorderPaint = Preferences.GetButtonBorderPaint(0, m_height - 2);
        canvas.drawRoundRect(rectBorder,
                Preferences.AnswerRounding, Preferences.AnswerRounding, buttonBorderPaint);
        RectF rectBackground = new RectF(1, 1, m_width - 1, m_height - 2);
        canvas.drawRoundRect(rectBackground,
                Preferences.AnswerRounding, Preferences.AnswerRounding, m_backgroundPaint);
        // Called last so the answer text is painted over both rectangles.
        super.onDraw(canvas);
    }
}
