/*
 * Builds an about page of five stacked rows, each sized as a fraction of the screen height: the
 * app name, the version string, a fixed developer name, a tappable mail row and a framed box
 * showing the purchase state. Tapping the mail row sends a plain-text intent whose subject is the
 * app name plus the version. When Preferences.mIsAdFree is set, the box shows a single text.
 * Otherwise it shows a text and a button that calls the activity's BuyApp. The activity
 * constructor also switches the app state to the help page.
 */
package com.rallezo.exampddua.pages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Local;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.R;
import com.rallezo.exampddua.views.RectView;

public class HelpPage extends LinearLayout
{
	/**
	 * Only passes the context to the superclass; it adds no rows and stores no activity.
	 */
	public HelpPage(Context context)
	{
		super(context);
	}
	
	private ExamPDDActivity mMainActivity;
	
	public HelpPage(ExamPDDActivity examPDDp)
	{
		super(examPDDp);
		mMainActivity = examPDDp;
		mMainActivity.appState = ExamPDDActivity.AppState.HELP_PAGE;
		float row1height = Preferences.screenHeight * 0.2f;
		float row2height = Preferences.screenHeight * 0.1f;
		float row3height = Preferences.screenHeight * 0.15f;
		float row4height = Preferences.screenHeight * 0.1f;
		// The last row gets what the first four leave, which is 45% of the height. With
		// screenHeight 1000, the rows are 200, 100, 150, 100 and 450 pixels.
		float row5height = Preferences.screenHeight- row1height- row2height- row3height- row4height;
		LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lpMain);
		setBackgroundResource(R.drawable.gradient);
		setOrientation(LinearLayout.VERTICAL);

		{
			TextView twName = new TextView(mMainActivity);
			twName.setWidth((int) Preferences.screenWidth);
			twName.setHeight((int) row1height);
			twName.setTextSize(Preferences.DEFAULT_TEXT_SIZE * 1.25f);
			twName.setTextColor(Color.BLACK);
			twName.setTypeface(Typeface.DEFAULT_BOLD);
			twName.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			twName.setText(Local.GetResourceString("AppName"));
			addView(twName);
		}

		{
			TextView twVersion = new TextView(mMainActivity);
			twVersion.setWidth((int) Preferences.screenWidth);
			twVersion.setHeight((int) row2height);
			twVersion.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
			twVersion.setTextColor(Color.BLACK);
			twVersion.setTypeface(Typeface.DEFAULT_BOLD);
			twVersion.setGravity(Gravity.CENTER);
			twVersion.setText(R.string.version);
			addView(twVersion);
		}

		{
			TextView twDev = new TextView(mMainActivity);
			twDev.setWidth((int) Preferences.screenWidth);
			twDev.setHeight((int) row3height);
			twDev.setTextSize(Preferences.DEFAULT_TEXT_SIZE * 1.25f);
			twDev.setTextColor(Color.BLACK);
			twDev.setTypeface(Typeface.DEFAULT_BOLD);
			twDev.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			twDev.setText("Example Studio");
			addView(twDev);
		}

		{
			TextView twMail = new TextView(mMainActivity);
			twMail.setWidth((int) Preferences.screenWidth);
			twMail.setHeight((int) row4height);
			twMail.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
			twMail.setTextColor(Color.BLACK);
			twMail.setTypeface(Typeface.DEFAULT_BOLD);
			twMail.setGravity(Gravity.CENTER);
			twMail.setText(R.string.mail);
			// The tap builds an ACTION_SEND intent with one recipient and the app name plus
			// version as subject. Any exception from starting it, such as no app handling the
			// intent, is caught, so the tap then does nothing.
			twMail.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						final String[] aEmailList = { "contact@studio.example" };
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Local.GetResourceString("AppName") + " " + getResources().getString(R.string.version));
						emailIntent.setType("text/plain");
						mMainActivity.startActivity(emailIntent);
					}
					catch(Exception ex)
					{

					}
				}
			});
			addView(twMail);
		}
		
		FrameLayout fl = new FrameLayout(mMainActivity);
		LinearLayout.LayoutParams lpfl = new LinearLayout.LayoutParams((int) Preferences.screenWidth, (int)row5height);
		// The side margins are 5% of the screen width, the top margin is 25% of the last row and
		// the bottom margin is 5%. With row5height 450, that gives 112 pixels above and 22 below.
		lpfl.setMargins((int)(0.05f*Preferences.screenWidth), (int)(0.25f*row5height), (int)(0.05f*Preferences.screenWidth), (int)(0.05f*row5height));
		fl.setLayoutParams(lpfl);
		addView(fl);

		// The box is 90% of the screen width and 70% of the last row, so a 450-pixel row gives a
		// 315-pixel box. The border view and the content both use this size.
		float cellWidth = Preferences.screenWidth * 0.9f;
		float cellHeight = row5height * 0.7f;
		
		Paint borderPaint = new Paint();
		borderPaint.setColor(Color.BLACK);
		borderPaint.setAntiAlias(true);
		
		Paint fillPaint = new Paint();
		fillPaint.setColor(0x33777777);
		fillPaint.setAntiAlias(true);

		RectView rv = new RectView(mMainActivity, cellWidth, cellHeight, borderPaint , fillPaint);

		if(Preferences.mIsAdFree)
		{
			LinearLayout.LayoutParams lptwApp = new LinearLayout.LayoutParams((int)cellWidth, (int)cellHeight);
			TextView twAppState = new TextView(mMainActivity);
			twAppState.setLayoutParams(lptwApp);
			twAppState.setText(Local.GetResourceString("FullVersion"));
			twAppState.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
			twAppState.setTextColor(Color.BLACK);
			twAppState.setTypeface(Typeface.DEFAULT_BOLD);
			twAppState.setGravity(Gravity.CENTER);
			fl.addView(twAppState);
		}
		else
		{
			LinearLayout.LayoutParams lpll = new LinearLayout.LayoutParams((int)cellWidth, (int)cellHeight);
			LinearLayout ll = new LinearLayout(mMainActivity);
			ll.setLayoutParams(lpll);
			ll.setOrientation(LinearLayout.VERTICAL);
			fl.addView(ll);
			
			// In the ad version the text fills the upper half of the box, and the button takes 90%
			// of the width and 40% of the height, with 5% margins. For a 315-pixel box, that is
			// 157 pixels of text and a 126-pixel button.
			LinearLayout.LayoutParams lptwApp = new LinearLayout.LayoutParams((int)cellWidth, (int)(cellHeight / 2));
			TextView twAppState = new TextView(mMainActivity);
			twAppState.setLayoutParams(lptwApp);
			twAppState.setText(Local.GetResourceString("AdVersion"));
			twAppState.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
			twAppState.setTextColor(Color.BLACK);
			twAppState.setTypeface(Typeface.DEFAULT_BOLD);
			twAppState.setGravity(Gravity.CENTER);
			ll.addView(twAppState);

			LinearLayout.LayoutParams lpbt = new LinearLayout.LayoutParams((int)(0.9f*cellWidth), (int)(0.4f*cellHeight));
			lpbt.setMargins((int)(0.05f*cellWidth), (int)(0.05f*cellHeight), (int)(0.05f*cellWidth), (int)(0.05f*cellHeight));
			Button btBuy = new Button(mMainActivity);
			btBuy.setLayoutParams(lpbt);
			btBuy.setText(Local.GetResourceString("RemoveAd"));
			btBuy.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
			btBuy.setGravity(Gravity.CENTER);
			btBuy.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mMainActivity.BuyApp();
				}
			});
			ll.addView(btBuy);
		}
		// RectView is added after the content, so as the later FrameLayout child it is drawn on
		// top of the text and button.
		fl.addView(rv);
	}
}
