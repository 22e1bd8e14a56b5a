/*
 * Builds the header row of the errors page, laid out left to right: a previous arrow, a progress
 * caption and a next arrow. Clicks on the arrows call ErrorsPage to move between errors.
 * UpdateView takes a new position and refreshes the caption text and the previous arrow.
 */
package com.rallezo.exampddua.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.Local;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.R;
import com.rallezo.exampddua.pages.ErrorsPage;

public class CaptionErrorsView extends LinearLayout {

	private ExamPDDActivity examPDD;
	private ErrorsPage errorsPage;
	private int totalErrorsCount;
	private int currentErrorPosition;
	float captionWidth;
	float captionHeight;
	ExamPDDActivity.ArrowType avPreviousArrowType;
	NextErrorView avPrevious;
	ProgressView twCaption;
	ExamPDDActivity.ArrowType avNextArrowType;
	NextErrorView avNext;
	private boolean blockThread = false;

	public CaptionErrorsView(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public CaptionErrorsView(
			ExamPDDActivity examPDDp, 
			ErrorsPage errorsPage,
			float captionWidth,
			float captionHeight,
			int currentErrorPosition,
			int totalErrorsCount) {

		super(examPDDp);
		this.errorsPage = errorsPage;
		this.currentErrorPosition = currentErrorPosition;
		this.examPDD = examPDDp;
		this.totalErrorsCount = totalErrorsCount;

		this.captionHeight = captionHeight;
		this.captionWidth = captionWidth;

		LayoutParams lllp = new LayoutParams((int)captionWidth, (int)captionHeight);
		setLayoutParams(lllp);
		setOrientation(HORIZONTAL);

		// Each arrow takes a quarter of the width and the caption takes the middle half; a
		// 400-pixel caption gives 100, 200 and 100.
		float avWidth = captionWidth / 4f;

		float captionTextSize = Preferences.DEFAULT_TEXT_SIZE;

		// There is no previous error at position 0, so the arrow is drawn empty and its click
		// handler does nothing.
		if (currentErrorPosition==0)
			avPreviousArrowType = ExamPDDActivity.ArrowType.EMPTY;
		else
			avPreviousArrowType = ExamPDDActivity.ArrowType.LEFT;

		avPrevious = new NextErrorView(
				examPDD,
				avWidth,
				captionHeight,
				avPreviousArrowType,
				examPDD.getResources().getColor(R.color.color_selectedBackground));

		avPrevious.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (avPreviousArrowType != ExamPDDActivity.ArrowType.EMPTY) PreviousSelected();
			}
		});


		addView(avPrevious);

		// The position is zero-based but shown one-based: position 2 of 10 reads as 3, the
		// localized From word, then 10.
		String captionText = String.valueOf(currentErrorPosition + 1) +
				" " + Local.GetResourceString("From") +
				" " + String.valueOf(totalErrorsCount);

		float progress = Helper.GetProgress(currentErrorPosition, totalErrorsCount);

		twCaption =	new ProgressView(examPDD, false, avWidth * 2, captionHeight, captionText, progress, captionTextSize, Typeface.DEFAULT_BOLD);
		addView(twCaption);

		// The next arrow type is fixed at RIGHT, and UpdateView never changes it.
		avNextArrowType = ExamPDDActivity.ArrowType.RIGHT;

		avNext = new NextErrorView(
				examPDD,
				avWidth,
				captionHeight,
				avNextArrowType,
				examPDD.getResources().getColor(R.color.color_selectedBackground));

		avNext.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				NextSelected();
			}
		});

		addView(avNext);

	}

	/**
	 * The flag is held while the page switches. Synchronized alone would not stop a nested call on
	 * the same thread, since Java monitors are reentrant.
	 */
	private synchronized void PreviousSelected() {
		if (!blockThread) {
			blockThread = true;		

			avPrevious.SetAnswer();

			avPrevious.SetNormalBackground();

			// Passes the current position; ErrorsPage works out which error to show.
			errorsPage.ShowPreviousError(currentErrorPosition);
			blockThread = false;
		}
	}

	private synchronized void NextSelected() {
		if (!blockThread) {
			blockThread = true;

			avNext.SetAnswer(); 
			// on the last error "next" leaves the errors page
			if (currentErrorPosition == totalErrorsCount - 1) examPDD.BackButtonPressed(); else {

				avNext.SetNormalBackground();
				errorsPage.ShowNextError(currentErrorPosition);

			}
			blockThread = false;
		} 
	}

	/**
	 * Only the caption text and the previous arrow are refreshed; totalErrorsCount and the next
	 * arrow stay as built.
	 */
	public void UpdateView(int errorPosition) {

		currentErrorPosition = errorPosition;

		String captionText = String.valueOf(currentErrorPosition + 1) +
				" " + Local.GetResourceString("From") +
				" " + String.valueOf(totalErrorsCount);

		twCaption.UpdateView(captionText);

		if (currentErrorPosition==0)
			avPreviousArrowType = ExamPDDActivity.ArrowType.EMPTY;
		else
			avPreviousArrowType = ExamPDDActivity.ArrowType.LEFT;

		avPrevious.SetArrowType(avPreviousArrowType);
		
		invalidate();
		
	}

}
