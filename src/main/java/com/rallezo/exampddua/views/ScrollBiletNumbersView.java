/*
 * Builds a horizontal strip of numbered square cells, one per question in the activity's list,
 * each colored by its saved answer and its place relative to the current position. The strip is
 * built once in the constructor; onLayout then scrolls it so the current cell lands at the
 * screen's right edge.
 */
package com.rallezo.exampddua.views;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.PrefLoader;
import com.rallezo.exampddua.Preferences;

public class ScrollBiletNumbersView extends HorizontalScrollView {
	
	private ExamPDDActivity m_examPDD = null;
	private float m_height = 0;
	private int m_currentPosition;
	private float m_totalWidth;
	
	public ScrollBiletNumbersView(ExamPDDActivity examPDD, float width, float height,
			int currentPosition) {
		
		super(examPDD);
		
		m_examPDD = examPDD;
		m_height = height;
		m_currentPosition = currentPosition;
		
		FrameLayout.LayoutParams lpSV =
			new FrameLayout.LayoutParams((int)width, (int)height);
		this.setLayoutParams(lpSV);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		
		// Each cell is height pixels wide, so 20 questions at height 50 give 1000.
		m_totalWidth = (examPDD.questions.size()) * height;
		
		LinearLayout llMain = new LinearLayout(examPDD);
		Helper.FormatLinearLayout(llMain, m_totalWidth, height, 0);
		llMain.setGravity(Gravity.CENTER);
		this.addView(llMain);
		
		if (m_totalWidth < Preferences.screenWidth){
			 
			TextView tv = new TextView(examPDD);
			tv.setText("");
			// A blank spacer centres a strip narrower than the screen: a 1000-wide strip on a
			// 1200-wide screen gets a 100-wide spacer.
			float tvWidth = (Preferences.screenWidth - m_totalWidth)/2;
			tv.setWidth((int)tvWidth);
			llMain.addView(tv);
			 
		}
		 
		for(int i = 0; i < examPDD.questions.size(); i++){
			 
			int numberColor = 0xFFFFFFFF; //Not passed
			 		 
			int answer = PrefLoader.GetInt(examPDD.questions.get(i)[0],
					 examPDD.questions.get(i)[1], 0);
					 
			// Only questions before the current one show a result; a saved value other than 1 or
			// 2, including the default 0, leaves them white, as are all later questions.
			if (currentPosition > i){
						 
				if (answer == 1)
					numberColor = 0xFF005825; //Right
				else if (answer == 2)
					numberColor = 0xFF9D080D; //False
							 
			} else if (currentPosition == i)
				numberColor = 0xFFFFD800; //current
				 			 
			String numberTitle = String.valueOf(i + 1);
			NumberView nv = new NumberView(examPDD, (int)height, (int)height,
					numberTitle , numberColor);
			llMain.addView(nv);
			 
		}
		
	}
	
	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b){
		
		super.onLayout(changed, l, t, r, b);
		
		// Aligns the current cell's right edge with the screen's right edge: position 9, height 50
		// and a 480-wide screen give 500 - 480 = 20.
		this.scrollTo((int)(((m_currentPosition + 1)*(int)m_height) - Preferences.screenWidth),
				0);
		
	}

}
