/*
 * Builds a full-screen page for one question: a caption strip, an optional image, the question
 * text and one AnswerView per answer, all sized to share the height left after caption, image, ad
 * and margins. The constructor first calls GetTextSize, which sets textSize, heights and
 * totalHeight; the layout code then scales those measured heights to fill restHeight. A tap on an
 * answer goes to AnswerSelected, which stores the result through PrefLoader, marks the tapped view
 * and, after Preferences.BUTTON_DELAY, either moves on with NextQuestion or, for a wrong answer
 * outside exam mode, rebuilds llMain through ShowError. The answerSelected flag lets only the
 * first tap count.
 */
package com.rallezo.exampddua.pages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.Local;
import com.rallezo.exampddua.PrefLoader;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.Question;
import com.rallezo.exampddua.R;
import com.rallezo.exampddua.views.AnswerView;
import com.rallezo.exampddua.views.ProgressView;
import com.rallezo.exampddua.views.ScrollBiletNumbersView;

import java.util.ArrayList;
import java.util.List;

public class QuestionPage extends LinearLayout {

	/**
	 * Owning activity: supplies testMode, the question list and ad size, and receives NextQuestion
	 * when the page is done.
	 */
	ExamPDDActivity mMainActivity;
	/**
	 * Set by the first handled tap so that later taps on any answer are ignored.
	 */
	boolean answerSelected = false;
	private float textSize;
	private ArrayList<Integer> heights;
	private int totalHeight;
	/**
	 * Stays 0 when no ad is loaded, so the whole screen height is shared out.
	 */
	int adHeight=0;
	private Question currentQuestion;
	LinearLayout llMain;
	private static final String TAG = "QuestionPage";

	public QuestionPage(ExamPDDActivity examPDDp, Question quest) {
		super(examPDDp);

		mMainActivity = examPDDp;
		// Marks the activity as showing a question page before any child views are built.
		mMainActivity.appState = ExamPDDActivity.AppState.QUESTION_PAGE;
		currentQuestion = quest;

		// Keeps the screen from dimming while this page is attached.
		this.setKeepScreenOn(true);

		answerSelected = false;

		EasyTracker.getTracker().sendEvent("Question", 
				String.valueOf(currentQuestion.biletNumber), 
				String.valueOf(currentQuestion.questionNumber), 1L);

		if (mMainActivity.IsAdLoaded()) {
			adHeight = mMainActivity.GetAdHeight();
		}

		Helper.FormatLinearLayout(this, -1f, Preferences.screenHeight,
				LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);

		this.setGravity(Gravity.TOP);

		LayoutParams lpMain = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lpMain.weight = 1;
		llMain = new LinearLayout(examPDDp);
		llMain.setLayoutParams(lpMain);
		llMain.setOrientation(LinearLayout.VERTICAL);
		this.addView(llMain);

		View pvCaption = GetProgressView(Preferences.captionHeight);
		llMain.addView(pvCaption);

		// image
		ImageView iv = new ImageView(mMainActivity);
		int imageHeight = 0;
		if (currentQuestion.hasImage) {
			// The cast binds before the division, so this is integer math: a width of 481 gives
			// 481 / 8 = 60, then 60 * 3 = 180 px.
			imageHeight = (int) Preferences.screenWidth / 8 * 3;
			// With null type and package, ImageResourceString must be a fully qualified resource
			// name; getIdentifier returns 0 when nothing matches.
			int resid = getResources().getIdentifier(
					quest.ImageResourceString, null, null);
			iv.setImageResource(resid);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams((int) Preferences.screenWidth,
					imageHeight);
			iv.setLayoutParams(ilp);
			llMain.addView(iv);
		}
		
		// question and answers
		
		List<String> answers = currentQuestion.GetAnswers();
		// One AnswerMargin per answer top plus one under the last answer; e.g. 800 - 60 caption -
		// 180 image - 50 ad - (4 + 1) * 10 = 460 px for text.
		float restHeight = Preferences.screenHeight - Preferences.captionHeight - imageHeight
				- adHeight - (answers.size() + 1) * Preferences.AnswerMargin;

		GetTextSize(restHeight, currentQuestion.GetQuestion(), currentQuestion.GetAnswers());

		// Each block gets its measured share of restHeight. For example, a question measuring 200
		// of a total 800, with restHeight 600, gets 150 px. After GetTextSize, totalHeight is at
		// most restHeight, so every share is at least its measured height, unless even the
		// smallest text size did not fit.
		float questionScreenHeight = heights.get(0) * restHeight / totalHeight;
		LayoutParams lpQuestion = new LayoutParams((int) Preferences.screenWidth,
				(int) questionScreenHeight);
		// Weight 1 lets the question absorb any space left in llMain after the fixed-height
		// answers.
		lpQuestion.weight = 1;

		TextView twQuestion = new TextView(mMainActivity);
		twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));
		twQuestion.setPadding(Preferences.padding, Preferences.padding * 2,
				Preferences.padding, Preferences.padding * 2);
		twQuestion.setTextColor(Color.WHITE);
		twQuestion.setGravity(Gravity.CENTER);
		twQuestion.setTextSize(textSize);
		twQuestion.setLayoutParams(lpQuestion);
		twQuestion.setText(Html.fromHtml(currentQuestion.GetQuestion()));

		llMain.addView(twQuestion);

		List<AnswerView> answersView = new ArrayList<AnswerView>();

		for (int i = 0; i < answers.size(); i++) {

			// Left and right AnswerMargin are taken off the screen width.
			int answerWidth = (int)(Preferences.screenWidth - 2* Preferences.AnswerMargin);
			// Answer i uses heights entry i + 1, because entry 0 belongs to the question.
			int answerHeight = (int) (heights.get(i + 1) * restHeight / totalHeight);
			// The number i + 1 travels with the view and is what AnswerSelected compares with
			// correctAnswerNumber, so shuffling changes only the order on screen.
			AnswerView av = new AnswerView(mMainActivity, answerWidth,
					answerHeight, answers.get(i), textSize, i + 1,
					mMainActivity.getResources().getColor(R.color.color_correctAnswerBackground), 
					mMainActivity.getResources().getColor(R.color.color_incorrectAnswerBackground), 
					mMainActivity.getResources().getColor(R.color.color_selectedBackground), 
					Preferences.padding);
			answersView.add(av);

			LayoutParams lpAnswer = new LayoutParams(answerWidth,
					answerHeight);
			
			av.setLayoutParams(lpAnswer);

			av.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnswerSelected(v);
				}
			});

		}

		// Shuffling happens after every view holds its number, text and size, so each answer keeps
		// its identity wherever it lands.
		if (Preferences.GetRandomAnswers()) {
			answersView = ShuffleAnswers(answersView);
		}

		for (int i = 0; i < answersView.size(); i++) {
			AnswerView av = answersView.get(i);
			LinearLayout.LayoutParams lpAnswer = (LinearLayout.LayoutParams) av.getLayoutParams();

			// Only the last answer gets a bottom margin, matching the answers.size() + 1 margins
			// subtracted from restHeight.
			if (i == answersView.size() - 1) {
				lpAnswer.setMargins((int) Preferences.AnswerMargin,
						(int) Preferences.AnswerMargin, (int) Preferences.AnswerMargin,
						(int) Preferences.AnswerMargin);
				av.setLayoutParams(lpAnswer);
			} else {
				lpAnswer.setMargins((int) Preferences.AnswerMargin,
						(int) Preferences.AnswerMargin, (int) Preferences.AnswerMargin,
						0);
				av.setLayoutParams(lpAnswer);
			}
			llMain.addView(av);

		}
		
		try
		{
			mMainActivity.BindAd(this);
		}
		catch(Exception e){}
		
	}

	/**
	 * Exam mode shows "questionNumber From QuestionCount" with a progress bar; other modes show a
	 * ScrollBiletNumbersView placed at the current questionPosition. Used by the constructor and
	 * again by ShowError.
	 */
	private View GetProgressView(float captionHeight) {
		String captionText;
		ProgressView progressView; 

		if (mMainActivity.testMode == ExamPDDActivity.Modes.EXAMEN) {

			String qNumber = String.valueOf(currentQuestion.questionNumber);
			String From=Local.GetResourceString("From");
			captionText = qNumber + " "+ From +" " + Preferences.QuestionCount;
			// Progress is derived from the question's position against the total number of loaded
			// questions.
			float progress = Helper.GetProgress(currentQuestion.questionPosition, mMainActivity.questions.size());
			progressView = new ProgressView(mMainActivity, true, Preferences.screenWidth, captionHeight, captionText, progress, Preferences.DEFAULT_TEXT_SIZE, Typeface.DEFAULT_BOLD);
			return progressView;
		} else {
			ScrollBiletNumbersView sbnv =  new ScrollBiletNumbersView(mMainActivity, Preferences.screenWidth, captionHeight, currentQuestion.questionPosition);
			return sbnv;
		}
	}

	/**
	 * Synchronized together with the answerSelected check, so a second tap never records a second
	 * result.
	 */
	private synchronized void AnswerSelected(View v) {
		if (answerSelected)
			return;

		answerSelected = true;

		final AnswerView anv = (AnswerView) v;

		if (currentQuestion.correctAnswerNumber == anv
				.GetAnswerNumber()) {
			// Stores 1 for a correct answer and 2 for a wrong one, keyed by bilet and question
			// number.
			PrefLoader.SetInt(currentQuestion.biletNumber,
					currentQuestion.questionNumber, 1);
			currentQuestion.trueAnswer = true;

			// In exam mode SetAnswer only marks the choice, so correctness is not revealed until
			// the results.
			if (mMainActivity.testMode != ExamPDDActivity.Modes.EXAMEN) {
				anv.SetCorrectAnswer();
			} else {
				anv.SetAnswer();
			}

			// The delay leaves the marked answer visible before the activity moves on.
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMainActivity.NextQuestion(currentQuestion);
				}
			}, Preferences.BUTTON_DELAY);

		} else {
			PrefLoader.SetInt(currentQuestion.biletNumber,
					currentQuestion.questionNumber, 2);

			EasyTracker.getTracker().sendEvent("Error", 
					String.valueOf(currentQuestion.biletNumber) + " - " + 
					String.valueOf(currentQuestion.questionNumber),
					null, 1L);

			currentQuestion.trueAnswer = false;

			// Outside exam mode a wrong answer leads to the explanation page; in exam mode both
			// outcomes advance to the next question.
			if (mMainActivity.testMode != ExamPDDActivity.Modes.EXAMEN) {

				anv.SetIncorrectAnswer();

				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ShowError();
					}
				}, Preferences.BUTTON_DELAY);

			} else {
				anv.SetAnswer();
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMainActivity.NextQuestion(currentQuestion);
					}
				}, Preferences.BUTTON_DELAY);
			}
		}
	}

	/**
	 * Replaces llMain's content with the caption, a scrollable explanation and a bottom row
	 * holding an info button and a button that calls NextQuestion.
	 */
	private void ShowError() {

		llMain.removeAllViews();

		View pvCaption = GetProgressView(Preferences.captionHeight);
		llMain.addView(pvCaption);

		float btHeight = Preferences.captionHeight;

		// Width leaves room for the square image button of side btHeight in the same row.
		LinearLayout.LayoutParams lpbt = new LinearLayout.LayoutParams(
				(int) (Preferences.screenWidth - btHeight),
				LayoutParams.WRAP_CONTENT);

		String btText = Local.GetResourceString("NextQuest");
		// questionPosition counts from 0, so with 20 questions the question at position 19 is the
		// last and its button reads ShowResults.
		if (mMainActivity.questions.size() == currentQuestion.questionPosition + 1) {
			btText = Local.GetResourceString("ShowResults");
		}

		Button bt = new Button(mMainActivity);
		bt.setLayoutParams(lpbt);
		bt.setText(btText);
		bt.setHeight((int) btHeight);
		bt.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMainActivity.NextQuestion(currentQuestion);
			}
		});

		// The explanation takes what caption, button row and ad leave, e.g. 800 - 60 - 60 - 50 =
		// 630 px.
		ScrollView sc = Helper.GetErrorScrollView(mMainActivity,
				currentQuestion, Preferences.screenWidth,
				Preferences.screenHeight - btHeight - Preferences.captionHeight - adHeight);

		llMain.addView(sc);
		// bottom

		LinearLayout llBottomButton = new LinearLayout(mMainActivity);
		Helper.FormatLinearLayout(llBottomButton, Preferences.screenWidth,
				btHeight, LinearLayout.HORIZONTAL);

		ImageButton ib = new ImageButton(mMainActivity);
		ib.setImageResource(R.drawable.ic_menu_info_details);
		ib.setLayoutParams(new LinearLayout.LayoutParams((int) btHeight,
				(int) btHeight));
		// Opens a dialog titled "bilet - question" that offers to send a plain-text email whose
		// subject names the app, its version, the bilet and the question.
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
				builder.setTitle(currentQuestion.biletNumber + " - "
						+ currentQuestion.questionNumber);
				builder.setMessage(Local.GetResourceString("ErrorSend"));
				builder.setPositiveButton(Local.GetResourceString("SendLetter"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// startActivity can throw when no app handles ACTION_SEND; the
								// exception is caught here so the page stays up.
								try {
									// Sending mail
									Intent emailIntent = new Intent(
											android.content.Intent.ACTION_SEND);
									String[] aEmailList = { "feedback@devstudio.example" };

									emailIntent.putExtra(
											android.content.Intent.EXTRA_EMAIL,
											aEmailList);
									emailIntent
											.putExtra(
													android.content.Intent.EXTRA_SUBJECT,
													Local.GetResourceString("AppName")
													+ " "
													+ getResources()
															.getString(
																	R.string.version)
													+ ". "
													+ Local.GetResourceString("Bilet")
													+ " - "
													+ currentQuestion.biletNumber
													+ " "
													+ Local.GetResourceString("Vopros")
													+ " - "
													+ currentQuestion.questionNumber);

									emailIntent.setType("text/plain");

									mMainActivity
											.startActivity(emailIntent);
								} catch (Exception ex) {
								}
							}
						});

				// A null listener means the Cancel button just dismisses the dialog.
				builder.setNegativeButton(Local.GetResourceString("Cancel"), null);
				AlertDialog ad = builder.create();
				ad.show();

			}
		});

		llBottomButton.addView(ib);
		llBottomButton.addView(bt);

		llMain.addView(llBottomButton);
		
		try
		{
			mMainActivity.BindAd(this);
		}
		catch(Exception e){}

	}

	/**
	 * Shrinks textSize from DEFAULT_TEXT_SIZE in steps of 0.25 until the measured question plus
	 * all answers fit in restHeight, or until the next step would leave no text size, since the
	 * paddings alone may not fit. It fills heights with index 0 for the question and index i+1
	 * for answer i, and totalHeight with their sum. Each pass rebuilds both from scratch, so stale
	 * heights from a larger size never remain.
	 */
	private void GetTextSize(float restHeight, String questionString, List<String> answers) {
		// Every call restarts from the default size, so a previous question's smaller size is not
		// carried over.
		textSize = Preferences.DEFAULT_TEXT_SIZE;
		boolean next = false;
		do{
			
			heights = new ArrayList<Integer>();
			totalHeight = 0;
			
			TextView tw;
			tw = new TextView(mMainActivity);

			tw.setWidth((int)Preferences.screenWidth);
			tw.setText(Html.fromHtml(questionString));

			tw.setBackgroundColor(Color.rgb(0, 50, 50));
			tw.setPadding(Preferences.padding, Preferences.padding * 2,
					Preferences.padding, Preferences.padding * 2);
			tw.setTextColor(Color.WHITE);
			tw.setGravity(Gravity.CENTER);

			tw.setTextSize(textSize);
			// A height spec of 0 is MeasureSpec.UNSPECIFIED, so the measured height is the text's
			// natural height; setWidth above fixes the width.
			tw.measure((int)Preferences.screenWidth, 0);
			heights.add(tw.getMeasuredHeight());

			totalHeight += tw.getMeasuredHeight();

			for (int i = 0; i < answers.size(); i++) {
				// Each answer is measured with the same width, padding and size that the
				// constructor later gives the real AnswerView.
				AnswerView tw1 = new AnswerView(mMainActivity);
				tw1.setWidth((int)(Preferences.screenWidth - 2* Preferences.AnswerMargin));
				tw1.setPadding(Preferences.padding, Preferences.padding,
						Preferences.padding, Preferences.padding);
				
				tw1.setText(answers.get(i));

				tw1.setTextSize(textSize);
				tw1.setTextColor(Color.BLACK);
				tw1.setGravity(Gravity.CENTER);

				tw1.measure((int)Preferences.screenWidth, 0);
				
				heights.add(tw1.getMeasuredHeight());
				totalHeight += tw1.getMeasuredHeight();
			}
			
			// E.g. from a default of 18 the loop tries 18, 17.75, 17.5 and so on until the sum
			// fits or the size reaches 0.25.
			if(totalHeight > restHeight && textSize > 0.25f)
			{
				textSize -= 0.25f;		
				next = true;
			}
			else next = false;
			
		} while(next);

	}

	/**
	 * Repeatedly moves a random element from the given list to a new one, so the passed list ends
	 * empty and the result holds the same views in random order.
	 */
	private List<AnswerView> ShuffleAnswers(List<AnswerView> answers) {
		ArrayList<AnswerView> newAnswers = new ArrayList<AnswerView>();

		while(answers.size() != 0)
		{
			int position = Preferences.RND.nextInt(answers.size());
			newAnswers.add(answers.get(position));
			answers.remove(position);
		}

		return newAnswers;
	}

}
