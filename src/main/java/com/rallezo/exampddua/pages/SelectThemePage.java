/*
 * Builds the theme-selection screen in code. For each entry in Themes.themes it counts the stored
 * correct and incorrect answers, then adds a framed row with the theme name and a PercentsView of
 * the correct share, greyed while any question of the theme is unanswered. The per-theme counts
 * live in two fields that SetCorrectAnswersCount resets and fills just before each row reads them.
 * Each row's BorderView is kept in borders so that SelectTheme can highlight the tapped row, and
 * after Preferences.BUTTON_DELAY restore it and have the activity load that theme's questions.
 */
package com.rallezo.exampddua.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.PrefLoader;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.Questions;
import com.rallezo.exampddua.R;
import com.rallezo.exampddua.Theme;
import com.rallezo.exampddua.Themes;
import com.rallezo.exampddua.views.BorderView;
import com.rallezo.exampddua.views.PercentsView;

import java.util.ArrayList;
import java.util.List;

public class SelectThemePage {
	
	private static final String TAG = "SelectThemePage";
	private ExamPDDActivity examPDD;
	/**
	 * One BorderView per theme row, in creation order; SelectTheme indexes it by theme id minus
	 * one, so theme ids must run 1, 2, 3 and so on in Themes.themes order.
	 */
	private List<BorderView> borders;
	/**
	 * Guards SelectTheme: true from a tap until the delayed runnable runs, so further taps in that
	 * window are ignored.
	 */
	private boolean themeSelected = false;
	/**
	 * Row tapped last; the delayed runnable reads the theme id back from its tag.
	 */
	private View selectedView;

	public void SetLayout(ExamPDDActivity activity) {
		examPDD = activity;
		
		examPDD.appState = ExamPDDActivity.AppState.SELECT_THEME_PAGE;
		
		// Recreated on each SetLayout so its indexes match only the rows of the current layout.
		borders = new ArrayList<BorderView>();

		ScrollView scView = new ScrollView(examPDD);
	    LinearLayout.LayoutParams lpsc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	    scView.setLayoutParams(lpsc);
	    scView.setPadding(0, 5, 0, 5);
	    scView.setBackgroundResource(R.drawable.gradient);

		LinearLayout llMain = new LinearLayout(examPDD);
		Helper.FormatLinearLayout(llMain, LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.VERTICAL);
		scView.addView(llMain);
	    
	    //One row per theme: theme name and percent indicator
		for(Theme theme : Themes.themes) {
		    SetCorrectAnswersCount(theme.themeId);
		    int questionsInTheme = Questions.GetQuestionsByTheme(theme.themeId).size();
		    // Integer percentage, rounded down: 17 correct of 20 gives 85. Unanswered and
		    // incorrect questions both count against it.
		    int percent = correctAnswersCount * 100 / questionsInTheme;
		    boolean gray = false;
		    // Answered means stored as 1 or 2; with 20 questions, 12 correct and 5 incorrect the
		    // row stays grey because 17 < 20.
		    if(correctAnswersCount + incorrectAnswersCount < questionsInTheme) gray = true;
		    
		    // The right-hand 15% holds the percent indicator and the name gets the rest minus 20
		    // px; for a 480 px screen that is 72 px and 388 px.
		    float percentWidth = Preferences.screenWidth * 0.15f;
		    float cbWidth = Preferences.screenWidth - percentWidth - 20f;

		    TextView cb = new TextView(examPDD);
			cb.setPadding(15, 5, 5, 5);
			cb.setTextColor(Color.BLACK);
			cb.setTextSize(Preferences.THEME_TEXT_SIZE);
			cb.setText(theme.GetName());
			cb.setWidth((int) cbWidth);
			// Measured at the fixed text width so the wrapped name's height is known before the
			// row height is chosen.
			cb.measure((int) cbWidth, 0);
			int cbHeight = cb.getMeasuredHeight();
            // The row is at least the indicator size plus 10 px: on a 480 px screen a 50 px name
            // gives 82 px, and a 100 px name gives 110 px.
            if(cbHeight < percentWidth) {
            	cbHeight = (int) (percentWidth + 10);
            }
            else {
            	cbHeight += 10;
            }

            FrameLayout fl = new FrameLayout(examPDD);
	    	LinearLayout.LayoutParams lpfl = new LinearLayout.LayoutParams((int)Preferences.screenWidth, cbHeight);
	    	fl.setLayoutParams(lpfl);

            // Added first to the FrameLayout so it sits behind the row content; this is the frame
            // SelectTheme highlights.
            BorderView bw = new BorderView(examPDD, Preferences.screenWidth, cbHeight, 5f, 3f, 12f, 3f, 5, examPDD.getResources().getColor(R.color.color_selectedBackground));
            fl.addView(bw);
            borders.add(bw);
		    
			LinearLayout llRow = new LinearLayout(examPDD);
			// The theme id tag is how SelectTheme learns which row was tapped.
			llRow.setTag(theme.themeId);
		    LinearLayout.LayoutParams rowlp = new LinearLayout.LayoutParams((int)Preferences.screenWidth, cbHeight);
		    llRow.setLayoutParams(rowlp);
		    llRow.setOrientation(LinearLayout.HORIZONTAL);
		    fl.addView(llRow);

			LinearLayout.LayoutParams lpTW = new LinearLayout.LayoutParams((int)cbWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpTW.gravity = Gravity.CENTER;
			cb.setLayoutParams(lpTW);
			llRow.addView(cb);
		    
		    // 10% margin on each side of the indicator cell; on a 480 px screen the cell is 72 px
		    // and the size passed to PercentsView is 57.6 px.
		    float bcevMargin = percentWidth * 0.1f;
    		float bcewWidth = percentWidth - bcevMargin * 2;
		    LinearLayout.LayoutParams lpbcev = new LinearLayout.LayoutParams((int)percentWidth, (int)percentWidth);
		    lpbcev.setMargins((int)bcevMargin, (int)bcevMargin, (int)bcevMargin, (int)bcevMargin);
		    lpbcev.gravity = Gravity.CENTER;	
		    
		    PercentsView bcev = new PercentsView(examPDD, percent, gray, bcewWidth, bcewWidth, false);
		    bcev.setLayoutParams(lpbcev);
			llRow.setOnClickListener(new View.OnClickListener() {			
			    @Override
			    public void onClick(View v) {
				SelectTheme(v);
			    }
			});
		    llRow.addView(bcev);
		    llMain.addView(fl);
		}

		examPDD.setContentView(scView);		
	}
	
	int correctAnswersCount = 0;
	int incorrectAnswersCount = 0;
	
	/**
	 * Resets and refills both counters for one theme. A stored 2 counts as incorrect, a 1 as
	 * correct, and anything else, including the default 0, as unanswered. The two elements of each
	 * question pair are the keys passed to PrefLoader.
	 */
	private void SetCorrectAnswersCount(int themeNumber) {
		correctAnswersCount = 0;
		incorrectAnswersCount = 0;
		List<int[]> list = Questions.GetQuestionsByTheme(themeNumber);
		for(int[] bqArray : list) {
			int answer = PrefLoader.GetInt(bqArray[0], bqArray[1], 0);
			if(answer == 2) {
				incorrectAnswersCount++;
				continue;
			}
			if(answer == 1) {
				correctAnswersCount++;
				continue;
			}
		}
	}
	
	/**
	 * Only the first tap is acted on until the delayed runnable clears themeSelected. The Handler
	 * is created on the calling thread, which is the UI thread for a click, so the runnable runs
	 * there after Preferences.BUTTON_DELAY ms.
	 */
	private synchronized void SelectTheme(View v) {
		if(!themeSelected) {
			themeSelected = true;
			selectedView = v;
			int themeNumber = (Integer)selectedView.getTag(); 
			BorderView bw = borders.get(themeNumber-1);
            // Highlights the tapped row so the choice is visible during the delay.
            bw.SetAnswer();
            //Short delay so the highlighted row is visible before the questions are loaded
			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
					@Override 
					public void run() { 
						// Cleared before loading so that a later tap is accepted again.
						themeSelected = false;
						int themeNumber = (Integer)selectedView.getTag();
						EasyTracker.getTracker().sendEvent("Theme Selected", String.valueOf(themeNumber), null, 1L);
			            BorderView bw = borders.get(themeNumber-1);
						// Restores the row before leaving, then the theme is reported and its
						// questions are loaded.
						bw.SetNormalBackground();
						examPDD.LoadQuestionsByTheme(themeNumber);
					} 
				}, Preferences.BUTTON_DELAY);
		}
	}
	
	/**
	 * Plain holder for one adapter row: the name, the percent and the grey flag.
	 */
	public class MyTheme {
		public MyTheme(String text, int percent, boolean gray) {
			themeString = text;
			this.percent = percent;
			this.gray = gray;
		}
		
		public String themeString = "";
		public int percent = 0;
		public boolean gray = false;
	}
	
	public class ListAdapter extends BaseAdapter {
		// Собственно, массив наших данных.
		private List<MyTheme> list = null;
		private Context context = null;
		public ListAdapter(Context context, List<MyTheme> list){
			this.context = context;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return (position >= 0 && position < list.size()) ? 
					list.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Builds a new row on each call and never reuses convertView: the theme text followed by a
		 * PercentsView sized at 15% of the screen width, created with the outer page's activity.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyTheme theme = list.get(position);
				LinearLayout llRow = new LinearLayout(context);
			    LinearLayout.LayoutParams rowlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			    llRow.setLayoutParams(rowlp);
			    llRow.setOrientation(LinearLayout.HORIZONTAL);
				
			    float percentWidth = Preferences.screenWidth * 0.15f;

				TextView cb = new TextView(context);
				cb.setTextColor(Color.BLACK);
				cb.setPadding(cb.getPaddingLeft(), cb.getPaddingTop(), cb.getPaddingRight(), cb.getPaddingBottom());
				cb.setText(theme.themeString);
				llRow.addView(cb);
		    
				PercentsView bcev = new PercentsView(examPDD, theme.percent, theme.gray, percentWidth, percentWidth, false);
					
			    LinearLayout.LayoutParams bcevlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			    bcevlp.gravity = Gravity.CENTER; 
			    bcev.setLayoutParams(bcevlp);

			    llRow.addView(bcev);
			return llRow;
		}
	}
}
