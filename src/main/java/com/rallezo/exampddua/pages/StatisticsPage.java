/*
 * Builds the results screen shown after a set of questions, as a vertical LinearLayout assembled
 * in the constructor. The questions arrive as int pairs: each one whose stored answer is 1 counts
 * as correct, and every other one is counted as an error and kept for the errors page. The screen
 * shows a caption, the error summary beside a PercentsView, a pass or fail line with an icon (a
 * pass needs at least 90%), and a bottom row of links whose set depends on the activity's
 * testMode. The constructor also starts an asynchronous purchase-inventory query whose listener
 * updates the ad-free preference. ShowView then installs the finished page as the activity's
 * content.
 */
package com.rallezo.exampddua.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.util.IabResult;
import com.rallezo.exampdd.util.Inventory;
import com.rallezo.exampdd.util.Purchase;
import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.Local;
import com.rallezo.exampddua.PrefLoader;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.R;
import com.rallezo.exampddua.views.MainMenuItemView;
import com.rallezo.exampddua.views.PercentsView;

import java.util.ArrayList;

public class StatisticsPage extends LinearLayout {
	
	/**
	 * Pairs copied from the questions whose stored answer is not 1; the Errors link hands them to
	 * ErrorsPage.
	 */
	ArrayList<int[]> errors;
	private ExamPDDActivity mMainActivity;
	/**
	 * biletNumber comes from the first question. nextBiletNumber is set only in BILET mode, and 0
	 * there means there is no following bilet.
	 */
	private int biletNumber, nextBiletNumber;
	
	public StatisticsPage(Context context) {
		super(context);
	}
	
	public StatisticsPage(ExamPDDActivity activity, ArrayList<int[]> questions) {
		super(activity);
		
		//Binding vars
		mMainActivity = activity; 
		mMainActivity.appState = ExamPDDActivity.AppState.QUESTIONS_END_PAGE;
		
		// Starts the inventory query when billing is available; any exception from starting it is
		// caught and ignored, so the page is still built. mGotInventoryListener is a field
		// initializer, which runs before this constructor body, so it is already set here.
		try {
			// Query purchased items
	        if((mMainActivity.mHelper != null) && Preferences.mIsBillingSupported) { 
	        	mMainActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
	        }
		}
		catch (Exception e) {
		}
        
		int correctAnswersCount = 0;
		int incorrectAnswersCount = 0;
		// Requires at least one question, since get(0) throws on an empty list.
		biletNumber = questions.get(0)[0];
		errors = new ArrayList<int[]>();

		for (int i = 0; i < questions.size(); i++) {
			int[] bilQ = questions.get(i);
			// Only a stored 1 counts as correct, so unanswered questions (default 0) are counted
			// as errors too.
			if(PrefLoader.GetInt(bilQ[0],bilQ[1],0) == 1) correctAnswersCount++;
			else {
				incorrectAnswersCount++;
				errors.add(new int[]{bilQ[0],bilQ[1]});
			}
		}

		// Starts at 1 for the single mode link (Once more, Bilets or Thems), then adds one for a
		// next bilet and one for errors.
		int linksCount = 1;
		if(mMainActivity.testMode == ExamPDDActivity.Modes.BILET) {
			nextBiletNumber = mMainActivity.GetNextBiletNumber(biletNumber); 
			if(nextBiletNumber != 0) linksCount++;
		}
		if(incorrectAnswersCount != 0) linksCount++;
		
		// Equal horizontal gap: the free width is split into linksCount + 1 parts. For a 480 px
		// screen, 120 px items and three links, (480 - 360) / 4 = 30 px.
		float wMargin = ((Preferences.screenWidth - (linksCount * Preferences.mainMenuItemWidth)) / (linksCount+1));
        
		float defaultTextSize = Preferences.DEFAULT_TEXT_SIZE;
		int padding = (int) (5 * Helper.dpiDiff);
		
	    LayoutParams lllp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    setLayoutParams(lllp);
	    setBackgroundResource(R.drawable.gradient);
	    setOrientation(LinearLayout.VERTICAL);
	    
		TextView twCaption = new TextView(mMainActivity);
		twCaption.setTypeface(Typeface.DEFAULT_BOLD);
		twCaption.setTextColor(Color.WHITE);
		twCaption.setGravity(Gravity.CENTER);
		twCaption.setTextSize(defaultTextSize * 2);
		twCaption.setWidth((int)Preferences.screenWidth);
		twCaption.setText(Local.GetResourceString("Results"));
		twCaption.setShadowLayer(2, 2, 2, Color.BLACK);
		// Measured now so its height can feed the vertical layout below.
		twCaption.measure((int)Preferences.screenWidth, 0);
		
		// Float percentage truncated to an int: 18 of 20 gives 90, which passes; 17 gives 85,
		// which fails.
		int percent = (int) (correctAnswersCount*100.0f/questions.size());

		TextView twZachot = new TextView(mMainActivity);
		twZachot.setPadding((int)(0.05f * Preferences.screenWidth), padding, padding, padding);
		twZachot.setTypeface(Typeface.DEFAULT_BOLD);
		twZachot.setShadowLayer(2, 2, 2, Color.BLACK);
		boolean isZachot = percent >= 90;
		if(isZachot) twZachot.setTextColor(mMainActivity.getResources().getColor(R.color.color_green_select));
		else twZachot.setTextColor(Color.RED);
		twZachot.setGravity(Gravity.CENTER);
		twZachot.setTextSize(defaultTextSize*2);
		if(isZachot) twZachot.setText(Local.GetResourceString("Zachet"));
		else twZachot.setText(Local.GetResourceString("Nezachet"));
		twZachot.measure((int)Preferences.screenWidth, 0);
		int twZachotHeight = twZachot.getMeasuredHeight();
		// Width is three quarters of the screen less half the text height; the square icon placed
		// after it is twZachotHeight on each side.
		twZachot.setWidth((int)((Preferences.screenWidth * 3 / 4) - twZachotHeight/2));
	    
	    float row1height = twCaption.getMeasuredHeight(); 
	    // The middle row is 85% of half the screen width, so the square PercentsView of that
	    // height fits in its half-screen cell.
	    float row2height = (Preferences.screenWidth / 2f) * 0.85f; 	
		
		float row4height = Preferences.mainMenuItemHeight + Preferences.mainMenuItemHeightMargin;
		// The screen height left after the caption, middle row, link row and pass line, divided by
		// four; it is used as the top margin of the caption, the middle row and the pass line.
		float hMargin = (Preferences.screenHeight - row1height - row2height - row4height - twZachotHeight) / 4;
		LayoutParams lpTW = new LayoutParams((int)Preferences.screenWidth, LayoutParams.WRAP_CONTENT);
		lpTW.setMargins(0, (int)hMargin, 0, 0);
	    twCaption.setLayoutParams(lpTW);
	    addView(twCaption);
	    
	    LinearLayout row2Layout = new LinearLayout(mMainActivity);
	    LayoutParams lllp1 = new LayoutParams((int)Preferences.screenWidth, (int)row2height);
	    lllp1.setMargins(0, (int)hMargin, 0, 0);
	    row2Layout.setLayoutParams(lllp1);
	    row2Layout.setOrientation(LinearLayout.HORIZONTAL);
	    addView(row2Layout);
	    
	    TextView twResult = new TextView(mMainActivity);
	    twResult.setPadding((int)(0.05f * Preferences.screenWidth), padding, padding, padding);
	    twResult.setTypeface(Typeface.DEFAULT_BOLD);
	    if(isZachot) twResult.setTextColor(mMainActivity.getResources().getColor(R.color.color_green_select));
	    else twResult.setTextColor(Color.RED);
	    twResult.setShadowLayer(2, 1, 1, Color.BLACK);
	    twResult.setGravity(Gravity.CENTER);
	    twResult.setTextSize(defaultTextSize * 1.3f);
	    twResult.setWidth((int)(Preferences.screenWidth / 2));
	    twResult.setHeight((int)row2height);
	    // The summary is assembled from localized pieces, with Helper supplying the word that
	    // follows each count.
	    if(incorrectAnswersCount == 0) twResult.setText(Local.GetResourceString("NoErrorsIn") + " " + questions.size() + " " + Helper.GetVoprosovString(questions.size()));
	    else {
	        twResult.setText(Local.GetResourceString("YouMake") + " " + incorrectAnswersCount + " " + Helper.GetOshibokString(incorrectAnswersCount) + " " +Local.GetResourceString("In") + " " + questions.size() + " " + Helper.GetVoprosovString(questions.size()));
	    }
	    row2Layout.addView(twResult);
	    
		LayoutParams lpbcev = new LayoutParams((int)(Preferences.screenWidth / 2), (int)row2height);
	    lpbcev.gravity = Gravity.CENTER;	
		// Drawn square at row2height inside a half-screen cell, and never greyed, unlike the theme
		// rows.
		PercentsView bcev = new PercentsView(mMainActivity, percent, false, row2height, row2height, true);
		bcev.setLayoutParams(lpbcev);
	    row2Layout.addView(bcev);
	    
	    LinearLayout row3Layout = new LinearLayout(mMainActivity);
	    LayoutParams lp3row = new LayoutParams((int)Preferences.screenWidth, twZachotHeight);
	    lp3row.setMargins(0, (int)hMargin, 0, 0);
	    lp3row.gravity = Gravity.CENTER_VERTICAL;
	    row3Layout.setLayoutParams(lp3row);
	    row3Layout.setOrientation(LinearLayout.HORIZONTAL);
	    addView(row3Layout);
	    
	    row3Layout.addView(twZachot);
	    ImageView iv = new ImageView(mMainActivity);
	    if(isZachot) iv.setImageResource(R.drawable.ic_yes);
	    else iv.setImageResource(R.drawable.ic_no);
	    iv.setScaleType(ImageView.ScaleType.FIT_XY);
	    LinearLayout.LayoutParams ilp = new LayoutParams(twZachotHeight, twZachotHeight);
	    iv.setLayoutParams(ilp);
	    // Set after setLayoutParams but on the same object, so the gravity still takes effect.
	    ilp.gravity = Gravity.CENTER;
	    row3Layout.addView(iv);
	    
	    LinearLayout ll4Row = new LinearLayout(mMainActivity);
	    // Takes the remaining height; each link sits at its bottom through the bottom gravity set
	    // in GetMenuItem.
	    LayoutParams lpRow4 = new LayoutParams((int)Preferences.screenWidth, LayoutParams.MATCH_PARENT);
	    lpRow4.gravity = Gravity.BOTTOM | Gravity.LEFT;
	    ll4Row.setLayoutParams(lpRow4);
	    ll4Row.setOrientation(LinearLayout.HORIZONTAL);
	    addView(ll4Row);
		
		//Errors
		if(incorrectAnswersCount != 0) {
			// Each link cell is screenWidth / linksCount wide, with the gap computed above as its
			// left margin.
			MainMenuItemView mmErrors = GetMenuItem(Preferences.screenWidth / linksCount, row4height, wMargin, Local.GetResourceString("Errors"), R.drawable.ic_main_errors);
			mmErrors.setOnClickListener(new View.OnClickListener() {			
			    @Override
			    public void onClick(View v) {
					// Opens the errors page with the collected pairs, replacing this content.
					ErrorsPage ev = new ErrorsPage(mMainActivity, false, errors);
					mMainActivity.setContentView(ev);
				    }
			});
			ll4Row.addView(mmErrors);
		}

		//Exam
		if(mMainActivity.testMode == ExamPDDActivity.Modes.EXAMEN) {
			MainMenuItemView mmExamNext = GetMenuItem(Preferences.screenWidth / linksCount, row4height, wMargin, Local.GetResourceString("OnceMore"), R.drawable.ic_refresh);
			mmExamNext.setOnClickListener(new View.OnClickListener() {			
			    @Override
			    public void onClick(View v) {
			    	mMainActivity.ShowExamenPage();
			    }
			});
			ll4Row.addView(mmExamNext);
		}
		
		//Marathon
		if(mMainActivity.testMode == ExamPDDActivity.Modes.MARAPHON) {
			MainMenuItemView mmMaraphNext = GetMenuItem(Preferences.screenWidth / linksCount, row4height, wMargin, Local.GetResourceString("OnceMore"), R.drawable.ic_refresh);
			mmMaraphNext.setOnClickListener(new View.OnClickListener() {			
			    @Override
			    public void onClick(View v) {
			    	mMainActivity.StartMaraphon();
			    }
			});
			ll4Row.addView(mmMaraphNext);
		}

		if(mMainActivity.testMode == ExamPDDActivity.Modes.BILET) {
			MainMenuItemView mmBilets = GetMenuItem(Preferences.screenWidth / linksCount, row4height, wMargin, Local.GetResourceString("Bilets"), R.drawable.ic_main_bilets);
			mmBilets.setOnClickListener(new View.OnClickListener() {			
			    @Override
			    public void onClick(View v) {
					mMainActivity.ShowSelectBiletPage();
				    }
			});
			ll4Row.addView(mmBilets);

			// Shown only when the activity reported a following bilet.
			if(nextBiletNumber != 0) {
				MainMenuItemView mmNextBilet = GetMenuItem(Preferences.screenWidth / linksCount, row4height, wMargin, Local.GetResourceString("Bilet")+" "+nextBiletNumber, R.drawable.ic_next);
				mmNextBilet.setOnClickListener(new View.OnClickListener() {			
				    @Override
				    public void onClick(View v) {
						if(nextBiletNumber != 0) {
							mMainActivity.LoadQuestionsByBilet(nextBiletNumber); 
						}
				    }
				});
				ll4Row.addView(mmNextBilet);
			}
		}
		
		if(mMainActivity.testMode == ExamPDDActivity.Modes.THEME) {
			MainMenuItemView mmTems = GetMenuItem(Preferences.screenWidth / linksCount, row4height, wMargin, Local.GetResourceString("Thems"), R.drawable.ic_main_tems);
			mmTems.setOnClickListener(new View.OnClickListener() {			
			    @Override
			    public void onClick(View v) {
					mMainActivity.ShowSelectThemePage();
				    }
			});
			ll4Row.addView(mmTems);
		}
	}

    /**
     * Runs when the inventory query ends. If the activity still holds the helper, it ends the
     * async operation. On success it sets the ad-free preference to whether a purchase exists for
     * that product id; on failure the preference is left as it was.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() { 
        @Override
        public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
            // Skip if the billing helper has been disposed of
            if (mMainActivity.mHelper != null) {
                mMainActivity.mHelper.flagEndAsync();
                if (!result.isFailure()) {
                    // Do we have the premium upgrade?
                    Purchase premiumPurchase = inventory.getPurchase("com.rallezo.exampddua.fullversion");
                    Preferences.SetAdFree(premiumPurchase != null);
                }
            }
        } 
    }; 
	
	
	/**
	 * Wraps a MainMenuItemView of the standard menu-item size in a cell of the given width and
	 * height. The cell has wMargin on the left and mainMenuItemHeightMargin above and below, and
	 * is aligned to the bottom of its row.
	 */
	private MainMenuItemView GetMenuItem(float llWidth, float llHeight, float wMargin, String text, int resourceId) {
		MainMenuItemView ret = new MainMenuItemView(mMainActivity, Preferences.mainMenuItemWidth, Preferences.mainMenuItemHeight, text, Preferences.MENU_ITEM_TEXT_SIZE, resourceId);
		LayoutParams lpItem = new LayoutParams((int)llWidth, (int)llHeight);
		lpItem.setMargins((int)wMargin, (int)Preferences.mainMenuItemHeightMargin, 0, (int) Preferences.mainMenuItemHeightMargin);
		lpItem.gravity = Gravity.BOTTOM; 
		ret.setLayoutParams(lpItem);
		return ret;
	}
	
	/**
	 * Replaces the activity's content with this page.
	 */
	public void ShowView() {
		mMainActivity.setContentView(this);
	}
}
