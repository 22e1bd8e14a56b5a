/*
 * Shows an empty full-screen page whose measure pass stores global sizes as static fields in
 * Preferences. These are the screen size, button margin and padding, text sizes chosen by height
 * class, the display's shorter and longer side, and the caption, padding and answer sizes. Any
 * window focus change, gained or lost, hands over to the activity's main page. Pages built
 * afterwards read these values.
 */
package com.rallezo.exampddua.pages;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Preferences;

public class LoaderPage extends LinearLayout
{
	public LoaderPage(Context context)
	{
		super(context);
	}

	private ExamPDDActivity examPDD;

	public LoaderPage(ExamPDDActivity examPDDp)
	{
		super(examPDDp);
		examPDD = examPDDp;

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lllp);
	}

	public void ShowView()
	{
		examPDD.setContentView(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		examPDD.ShowMainPage();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Must run first, so that getMeasuredWidth and getMeasuredHeight return this pass's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		DisplayMetrics metrics = new DisplayMetrics();
		examPDD.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Preferences.screenWidth = getMeasuredWidth();
		Preferences.screenHeight = getMeasuredHeight();

		// ratio of the 160 dpi baseline to the device's vertical dpi
		float dpDiff = 160.0f / Preferences.dpiY;
		// On a 320 dpi screen dpDiff is 0.5, so a 1920-pixel height gives 960 and selects the
		// largest text sizes. The margin then becomes 16 / 0.5 = 32 pixels.
		float dpHeight = Preferences.screenHeight * dpDiff;

		Preferences.BUTTON_PREF_MARGIN = (int)(16 / dpDiff);
		Preferences.BUTTON_PREF_PADDING = (int)(18 / dpDiff);

		if(dpHeight >= 960)
		{
			Preferences.DEFAULT_TEXT_SIZE = 26;
			Preferences.MENU_ITEM_TEXT_SIZE = 22;
			Preferences.THEME_TEXT_SIZE = 22;
		}
		else if(dpHeight >= 640)
		{
			Preferences.DEFAULT_TEXT_SIZE = 20;
			Preferences.MENU_ITEM_TEXT_SIZE = 19;
			Preferences.THEME_TEXT_SIZE = 19;
		}
		else if(dpHeight >= 470)
		{
			Preferences.DEFAULT_TEXT_SIZE = 16;
			Preferences.MENU_ITEM_TEXT_SIZE = 12;
			Preferences.THEME_TEXT_SIZE = 12;
		}
		else
		{
			Preferences.DEFAULT_TEXT_SIZE = 14;
			Preferences.MENU_ITEM_TEXT_SIZE = 9;
			Preferences.THEME_TEXT_SIZE = 12;
		}

		// The min and max sides come from the display metrics rather than the measured view, so
		// they are the same in both orientations.
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		if(width > height)
		{
			Preferences.minSize = height;
			Preferences.maxSize = width;
		}
		else
		{
			Preferences.minSize = width;
			Preferences.maxSize = height;
		}

		Preferences.captionHeight = (Preferences.screenHeight > Preferences.screenWidth) ? (int) (Preferences.screenWidth * 0.12f) : (int) (Preferences.screenHeight * 0.12f);
		Preferences.padding = (int) (Preferences.minSize * 0.02f);
		Preferences.AnswerMargin = (int) (Preferences.maxSize * 0.007f);
		Preferences.AnswerRounding = (int) (Preferences.maxSize * 0.01f);
	}
}
