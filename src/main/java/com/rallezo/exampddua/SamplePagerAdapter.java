/*
 * Pager adapter with one page per {bilet, question} pair in mErrors. instantiateItem fetches the
 * question through Questions.GetQuestion and wraps the scroll view from Helper.GetErrorScrollView
 * in a vertical layout. It sizes that view to the screen minus two captions and the ad height when
 * an ad is loaded, then adds the layout to the pager. The layout itself serves as the page key,
 * which destroyItem removes and isViewFromObject compares against.
 */
package com.rallezo.exampddua;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SamplePagerAdapter extends PagerAdapter {
    ExamPDDActivity mMainActivity;
    /**
     * Updated to the position of whichever page was built most recently.
     */
    int currentErrorPosition = 0;

    /**
     * Each element holds the bilet number at index 0 and the question number at index 1.
     */
    ArrayList<int[]> mErrors;

    public SamplePagerAdapter(ExamPDDActivity activity, ArrayList<int[]> al) {
        mMainActivity = activity;
        mErrors = al;
    }

    @Override
    public Object instantiateItem(View collection, final int errorPosition) {
        LinearLayout llMain = new LinearLayout(mMainActivity);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        llMain.setLayoutParams(lllp);
        llMain.setBackgroundColor(Color.GRAY);
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setGravity(Gravity.CENTER_HORIZONTAL);
        int biletNumber = mErrors.get(errorPosition)[0];
        int questionNumber = mErrors.get(errorPosition)[1];
        final Question currentQuestion = Questions.GetQuestion(
                biletNumber, questionNumber);

        currentErrorPosition = errorPosition;

        int adHeight = 0;
        if (mMainActivity.IsAdLoaded())
            adHeight = mMainActivity.GetAdHeight();

        // With screenHeight 800, each caption is 64; with an ad height of 50, the scroll view gets
        // 800 − 64 − 64 − 50 = 622 in height and screenWidth − 2 in width.
        float captionHeight = Preferences.screenHeight * 0.08f;
        float captionErrorsHeight = Preferences.screenHeight * 0.08f;
        ScrollView sv = Helper.GetErrorScrollView(mMainActivity,
                currentQuestion, Preferences.screenWidth - 2, Preferences.screenHeight
                        - captionErrorsHeight - captionHeight-adHeight);

        sv.setBackgroundColor(Color.WHITE);

        llMain.addView(sv);

        ((ViewPager) collection).addView(llMain, 0);

        return llMain;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public int getCount() {
        // Follows the current size of the shared list.
        return mErrors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
