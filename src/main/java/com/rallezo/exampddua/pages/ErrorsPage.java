/*
 * Shows the user's wrongly answered questions one per swipeable page, with a caption above and a
 * CaptionErrorsView below that is given the error count. Each entry in errors is an int pair:
 * index 0 is the bilet number and index 1 the question number. The same list feeds the pager
 * adapter, the caption and the bottom view. Pager scrolling, ShowPreviousError and ShowNextError
 * move the caption and bottom view along with the pager. Building the page also sets the
 * activity's app state, starts an inventory query and binds an ad.
 */
package com.rallezo.exampddua.pages;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.util.IabResult;
import com.rallezo.exampdd.util.Inventory;
import com.rallezo.exampdd.util.Purchase;
import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Local;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.Question;
import com.rallezo.exampddua.SamplePagerAdapter;
import com.rallezo.exampddua.views.CaptionErrorsView;
import com.rallezo.exampddua.views.ProgressView;

import java.util.ArrayList;

public class ErrorsPage extends LinearLayout
{
	private int currentErrorPosition;
	LinearLayout llMain;
	CaptionErrorsView bottomView;
	float captionErrorsHeight;
	ExamPDDActivity mMainActivity;
	/**
	 * Shared by reference with the pager adapter and the bottom view; it needs at least one entry,
	 * because the constructor calls SetCaption(0).
	 */
	private ArrayList<int[]> errors;
	ProgressView captionView;
	Question currentQuestion;
	ViewPager viewPager;
	boolean showAllErrors;
	int adHeight = 0;

	public ErrorsPage(ExamPDDActivity examPDDp, boolean aShowAllErrors, ArrayList<int[]> aQuestions)
	{
		super(examPDDp);
		mMainActivity = examPDDp;
		if(aShowAllErrors)
		{
			mMainActivity.appState = ExamPDDActivity.AppState.ALL_ERRORS_PAGE;
		}
		else
		{
			mMainActivity.appState = ExamPDDActivity.AppState.BILET_ERRORS_PAGE;
		}
		errors = aQuestions;
		showAllErrors = aShowAllErrors;

		try
		{
			// The query runs only when a billing helper exists and billing is supported. Any
			// exception from starting it is ignored, so the page still builds.
			if(mMainActivity.mHelper != null && Preferences.mIsBillingSupported)
			{
				mMainActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		}
		catch(Exception ex)
		{

		}
		
	    setKeepScreenOn(true);

	    if(mMainActivity.IsAdLoaded())
		{
			adHeight = mMainActivity.GetAdHeight();
		}	

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lllp);
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpMain.weight = 1;
		llMain = new LinearLayout(mMainActivity);
		llMain.setLayoutParams(lpMain);
		llMain.setOrientation(LinearLayout.VERTICAL);
		addView(llMain);
		
		float captionHeight = Preferences.screenHeight * 0.08f;
		captionErrorsHeight = Preferences.screenHeight * 0.08f;
		// The pager gets the height left after the two 8% bands and the ad. With screenHeight 1000
		// and adHeight 50, that is 1000 - 80 - 80 - 50 = 790 pixels.
		int viewPagerHeight = (int)(Preferences.screenHeight - captionHeight - captionErrorsHeight - adHeight);
		
		captionView = new ProgressView(mMainActivity,false, Preferences.screenWidth, captionHeight, "", 0, Preferences.DEFAULT_TEXT_SIZE, Typeface.DEFAULT_BOLD);
		llMain.addView(captionView);
		SetCaption(0);
		
		SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(mMainActivity, errors);

		viewPager = new ViewPager(mMainActivity);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams((int)Preferences.screenWidth, viewPagerHeight));
		viewPager.setAdapter(pagerAdapter);
		llMain.addView(viewPager);

		viewPager.setOnPageChangeListener(
				new ViewPager.OnPageChangeListener()
				{
					public void onPageSelected(int arg0)
					{
					}

					public void onPageScrolled(int arg0, float arg1, int arg2)
					{
						// Reads the pager's current item instead of the callback arguments, so
						// every scroll step refreshes the caption and bottom view.
						int page = viewPager.getCurrentItem();
						SetCaption(page);
						UpdateBottomView(page);
					}

					public void onPageScrollStateChanged(int arg0)
					{
					}
				}
				);

		bottomView = new CaptionErrorsView(mMainActivity, this, Preferences.screenWidth, captionErrorsHeight, 0, errors.size());
		llMain.addView(bottomView);
		
		try
		{
			mMainActivity.BindAd(this);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	private void SetCaption(int position)
	{
		// Builds the caption from the Bilet and Vopros resource strings and the entry's two
		// numbers; for example, entry {3, 12} shows bilet 3 and question 12.
		int biletNumber = errors.get(position)[0];
		int questionNumber = errors.get(position)[1];
		String captionText =  Local.GetResourceString("Bilet") + " " + String.valueOf(biletNumber) + " - " + " " + Local.GetResourceString("Vopros") + " " + String.valueOf(questionNumber);
		captionView.UpdateView(captionText);
	}
	
	private void UpdateBottomView(int position)
	{
		bottomView.UpdateView(position);
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if(mMainActivity.mHelper != null)
			{
				// The async flag is cleared whether or not the query succeeded, so the helper can
				// start later operations. The ad-free flag changes only on success, based on
				// whether the full-version purchase is present.
				mMainActivity.mHelper.flagEndAsync();
				if(!result.isFailure())
				{
					Purchase premiumPurchase = inventory.getPurchase("com.rallezo.exampddua.fullversion");
					Preferences.SetAdFree((premiumPurchase != null));
				}
			}
		}
	};	
	
	/**
	 * Both step methods move the pager one item from the given index, with animation, and then
	 * refresh the caption and bottom view to that index. SetCaption indexes the list directly, so
	 * callers must keep the result within 0..errors.size()-1.
	 */
	public void ShowPreviousError(int currentErrorNumber)
	{
		viewPager.setCurrentItem(currentErrorNumber - 1, true);
		SetCaption(currentErrorNumber - 1);
		bottomView.UpdateView(currentErrorNumber - 1);
	}

	public void ShowNextError(int currentErrorNumber)
	{
		viewPager.setCurrentItem(currentErrorNumber + 1, true);
		SetCaption(currentErrorNumber + 1);
		bottomView.UpdateView(currentErrorNumber + 1);
	}
}
