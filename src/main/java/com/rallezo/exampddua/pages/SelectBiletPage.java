/*
 * Shows a scrollable grid of bilet cells, five per row, each a PercentsByBiletView built for its
 * bilet number. Tapping a cell logs an analytics event and asks the activity to load that bilet's
 * questions with LoadQuestionsByBilet.
 */
package com.rallezo.exampddua.pages;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.analytics.tracking.android.EasyTracker;
import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.R;
import com.rallezo.exampddua.views.PercentsByBiletView;

public class SelectBiletPage extends ScrollView {

	private ExamPDDActivity examPDD;

	/**
	 * Only calls the superclass; examPDD stays null and no grid is built.
	 */
	public SelectBiletPage(Context context) {
		super(context);

	}

	public SelectBiletPage(ExamPDDActivity examPDDp) {
		super(examPDDp);

		examPDD = examPDDp;
		// Marks the activity as showing bilet selection.
		examPDD.appState = ExamPDDActivity.AppState.SELECT_BILET;

		LayoutParams lpsc = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lpsc);

		LinearLayout llMain = new LinearLayout(examPDD);

		Helper.FormatLinearLayout(llMain, -1f, -1f, LinearLayout.VERTICAL);
		llMain.setGravity(Gravity.CENTER);

		this.addView(llMain);
		this.setBackgroundResource(R.drawable.gradient);
		llMain.setOrientation(LinearLayout.VERTICAL);

		// Integer division, e.g. 40 bilets give 8 rows.
		int rowCount = Preferences.BiletCount / 5;

		float cellWidth = Preferences.screenWidth / 5;
		// About 8.5 rows fit per screen, e.g. an 850 px screen gives 100 px cells.
		float cellHeight = Preferences.screenHeight / 8.5f;

		for (int i = 0; i < rowCount; i++) {

			LinearLayout llHorizontal = new LinearLayout(examPDD);
			FrameLayout.LayoutParams lllhp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int)cellHeight);

			llHorizontal.setLayoutParams(lllhp);
			llHorizontal.setGravity(Gravity.CENTER);
			llHorizontal.setOrientation(LinearLayout.HORIZONTAL);
			
			for (int j = 0; j < 5; j++) {

				// Numbers run from 1 across each row, e.g. row 2, column 3 gives 14.
				int biletNumber = i * 5 + j + 1;

				if (biletNumber > Preferences.BiletCount)
					break;

				PercentsByBiletView bcv = new PercentsByBiletView(examPDD, biletNumber, cellWidth, cellHeight);
				bcv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clicked view carries its own bilet number, so one listener body
						// serves every cell.
						final PercentsByBiletView bcv = (PercentsByBiletView) v;

						EasyTracker.getTracker().sendEvent("Bilet Selected", 
								String.valueOf(bcv.biletNumber),
								null, 1L);

						examPDD.LoadQuestionsByBilet(bcv.biletNumber);
					}
				});

				llHorizontal.addView(bcv);

			}
			llMain.addView(llHorizontal);
		}

	}
}
