/*
 * Runs the whole app in one activity: onCreate sets up the shared static helpers, starts in-app
 * billing and shows the loader page, and every later screen replaces the content view. Each
 * question flow (ticket, theme, marathon, exam) builds `questions` as a list of {ticket, question}
 * pairs, sets testMode and shows position 0. NextQuestion then walks that list and ends on the
 * statistics page. BackButtonPressed uses appState and testMode to choose the page that back leads
 * to. The ad banner is created at most once and is moved onto whichever page calls BindAd.
 */
package com.rallezo.exampddua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.rallezo.exampdd.util.IabHelper;
import com.rallezo.exampdd.util.IabResult;
import com.rallezo.exampdd.util.Inventory;
import com.rallezo.exampdd.util.Purchase;
import com.rallezo.exampddua.pages.ErrorsPage;
import com.rallezo.exampddua.pages.HelpPage;
import com.rallezo.exampddua.pages.LoaderPage;
import com.rallezo.exampddua.pages.MainMenuPage;
import com.rallezo.exampddua.pages.QuestionPage;
import com.rallezo.exampddua.pages.SelectBiletPage;
import com.rallezo.exampddua.pages.SelectThemePage;
import com.rallezo.exampddua.pages.StatisticsPage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's only screen: it starts the shared helpers, holds the current set of questions and
 * the page state, and shows each page as its content view.
 */
public class ExamPDDActivity extends Activity {

	/**
	 * BackButtonPressed tells these pages apart; any value without a case of its own goes back to
	 * the main menu.
	 */
	public enum AppState { MAIN_MENU, SELECT_BILET, SELECT_THEME_PAGE, QUESTION_PAGE, QUESTIONS_END_PAGE, ALL_ERRORS_PAGE, BILET_ERRORS_PAGE, HELP_PAGE }

	/**
	 * BILET and THEME send back to their pickers; EXAMEN and MARAPHON send back to the main menu.
	 */
	public enum Modes { BILET, THEME, EXAMEN, MARAPHON }

	/**
	 * EMPTY makes NextErrorView draw no arrow at all.
	 */
	public enum ArrowType { EMPTY, LEFT, RIGHT }

	/**
	 * The purchase flow is launched with this request code, and its result comes back through
	 * onActivityResult to mHelper.
	 */
	private static final int PURCHASE_REQUEST = 10001;

	/**
	 * It starts as MAIN_MENU, so back before any page changes it shows the rate dialog or
	 * finishes.
	 */
	public AppState appState = AppState.MAIN_MENU;
	public Modes testMode;
	/**
	 * This is read from preferences once in onCreate, and StartQuestions uses it to drop questions
	 * already answered right.
	 */
	public boolean onlyNewOrError;
	public boolean showExamenHelp;
	//пары {номер билета, номер вопроса} текущей выборки
	public ArrayList<int[]> questions = new ArrayList<int[]>();
	/**
	 * After onDestroy this is null, and onActivityResult and BuyApp check for that.
	 */
	public IabHelper mHelper;
	/**
	 * A null value means no banner: none has been created yet, the app is ad-free, or DisableAd
	 * has dropped it.
	 */
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The shared helpers are set up before the language, option and display values below are
		// read through them.
		Preferences.Init(this);
		Local.Init(this);
		Helper.Init(this);
		PrefLoader.Init(this);
		Questions.Init(this);
		// Themes adds to a static list, so an activity created again must not read it twice.
		if (Themes.themes.isEmpty()) {
			Themes.Init(this);
		}

		// The language is kept in a static field so that code without the activity can read it.
		Preferences.isUkrLanguage = Preferences.IsUkrLanguage();
		onlyNewOrError = Preferences.GetOnlyNewOrError();
		showExamenHelp = Preferences.GetShowExamenHelp();

		// Density is the dp-to-pixel factor from DisplayMetrics; for example, 2.0 means one dp is
		// two pixels.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Preferences.dpiY = metrics.ydpi;
		Helper.dpiDiff = metrics.density;

		// Billing setup finishes later through its callback, and the loader page below is shown
		// without waiting for it.
		mHelper = new IabHelper(this, Preferences.base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// On failure, billing is marked unsupported so that BuyApp returns early, and the
				// banner is created here.
				if (result.isFailure()) {
					Preferences.mIsBillingInitializedWithError = true;
					Preferences.mIsBillingSupported = false;
					InitAd();
					return;
				}
				Preferences.mIsBillingInitialized = true;
				// On success the store inventory is queried, and the ad-free flag follows whether
				// it holds a purchase of SKU_ADFREE.
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						// The failure check comes first, so inventory is not read when the query
						// failed; a failed query counts as not ad-free.
						Preferences.SetAdFree(!result.isFailure() && inventory.getPurchase(Preferences.SKU_ADFREE) != null);
					}
				});
			}
		});

		new LoaderPage(this).ShowView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics tracker is told when the activity becomes visible and when it stops being
		// visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mHelper sees results first; only those it does not handle reach the base class, and all
		// of them do once it is disposed.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Disposing and then nulling the helper makes later billing calls from this activity skip
		// billing.
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	@Override
	public void onBackPressed() {
		// The back key follows the same navigation rule as BackButtonPressed, which other code can
		// also call.
		BackButtonPressed();
	}

	public void ShowMainPage() {
		new MainMenuPage(this).ShowView();
	}

	public void ShowSelectBiletPage() {
		// Some pages become the content view directly, while others show themselves through
		// ShowView or SetLayout.
		setContentView(new SelectBiletPage(this));
	}

	public void ShowSelectThemePage() {
		new SelectThemePage().SetLayout(this);
	}

	public void ShowHelpPage() {
		setContentView(new HelpPage(this));
	}

	/**
	 * This builds {biletNumber, 1} through {biletNumber, QuestionCount} in order; for example, 20
	 * pairs for ticket 3 when QuestionCount is 20.
	 */
	public void LoadQuestionsByBilet(int biletNumber) {
		ArrayList<int[]> list = new ArrayList<int[]>();
		for (int i = 1; i <= Preferences.QuestionCount; i++) {
			list.add(new int[] {biletNumber, i});
		}
		StartQuestions(list, Modes.BILET);
	}

	public void LoadQuestionsByTheme(int themeId) {
		// A copy, so that shuffling leaves the theme's own list as it is.
		StartQuestions(new ArrayList<int[]>(Questions.GetQuestionsByTheme(themeId)), Modes.THEME);
	}

	/**
	 * Every question of every ticket is added in ticket order, BiletCount times QuestionCount
	 * pairs; for example, 80 × 20 = 1600.
	 */
	public void StartMaraphon() {
		ArrayList<int[]> list = new ArrayList<int[]>();
		for (int b = 1; b <= Preferences.BiletCount; b++) {
			for (int q = 1; q <= Preferences.QuestionCount; q++) {
				list.add(new int[] {b, q});
			}
		}
		StartQuestions(list, Modes.MARAPHON);
	}

	/**
	 * Question n of the exam is question n of a ticket picked at random for it.
	 */
	public void ShowExamenPage() {
		// A fresh list is made each time, so a restarted exam picks new tickets; it skips the
		// filter and shuffle of StartQuestions.
		questions = new ArrayList<int[]>();
		for (int q = 1; q <= Preferences.QuestionCount; q++) {
			// nextInt(BiletCount) returns 0 to BiletCount−1, so adding 1 gives ticket numbers 1 to
			// BiletCount.
			questions.add(new int[] {Preferences.RND.nextInt(Preferences.BiletCount) + 1, q});
		}
		testMode = Modes.EXAMEN;
		ShowQuestion(0);
	}

	/**
	 * With "only new or wrong" set, questions answered right are left out, unless that leaves
	 * none.
	 */
	private void StartQuestions(ArrayList<int[]> list, Modes mode) {
		// The full list is stored first, so it stays in use when the filter below would leave
		// nothing.
		testMode = mode;
		questions = list;
		if (onlyNewOrError) {
			ArrayList<int[]> notRight = new ArrayList<int[]>();
			for (int[] bq : list) {
				// A stored 1 means answered right; never-answered questions (default 0) and wrong
				// ones (2) are kept. For example, a ticket with 18 right and 2 wrong keeps 2, and
				// one with all 20 right keeps all 20.
				if (PrefLoader.GetInt(bq[0], bq[1], 0) != 1) {
					notRight.add(bq);
				}
			}
			if (!notRight.isEmpty()) {
				questions = notRight;
			}
		}
		// Shuffling comes after filtering and uses the shared RND; it reorders whichever list is
		// now `questions`.
		if (Preferences.GetRandomBilets()) {
			Collections.shuffle(questions, Preferences.RND);
		}
		ShowQuestion(0);
	}

	/**
	 * The position is stored on the Question so that NextQuestion knows where to continue in
	 * `questions`.
	 */
	private void ShowQuestion(int position) {
		Question question = Questions.GetQuestion(questions.get(position)[0], questions.get(position)[1]);
		question.questionPosition = position;
		setContentView(new QuestionPage(this, question));
	}

	/**
	 * After the last question of the set the results page follows.
	 */
	public void NextQuestion(Question question) {
		// With 20 questions, positions 0 to 18 advance; after position 19, the statistics page
		// receives the whole set.
		if (question.questionPosition + 1 < questions.size()) {
			ShowQuestion(question.questionPosition + 1);
		} else {
			new StatisticsPage(this, questions).ShowView();
		}
	}

	/**
	 * Returns 0 after the last ticket.
	 */
	public int GetNextBiletNumber(int biletNumber) {
		// With 80 tickets, 79 gives 80 and 80 gives 0.
		return biletNumber < Preferences.BiletCount ? biletNumber + 1 : 0;
	}

	public void ShowAllErrors() {
		// Every stored answer is checked for the value 2, ticket by ticket and then question by
		// question, so errors come in that order.
		ArrayList<int[]> errors = new ArrayList<int[]>();
		for (int b = 1; b <= Preferences.BiletCount; b++) {
			for (int q = 1; q <= Preferences.QuestionCount; q++) {
				if (PrefLoader.GetInt(b, q, 0) == 2) {
					errors.add(new int[] {b, q});
				}
			}
		}
		// When nothing is wrong, a toast is shown and the current page stays.
		if (errors.isEmpty()) {
			Toast.makeText(this, Local.GetResourceString("NoErrors"), Toast.LENGTH_SHORT).show();
			return;
		}
		setContentView(new ErrorsPage(this, true, errors));
	}

	public void BackButtonPressed() {
		switch (appState) {
			// Back on the menu shows the rate dialog until don't-show-rate is set, and only after
			// that does it finish.
			case MAIN_MENU:
				if (!Preferences.GetDontShowRate()) {
					Helper.ShowRateDialog(this);
				} else {
					finish();
				}
				break;
			// A question page or a results page goes back to the picker that the set came from.
			case QUESTION_PAGE:
			case QUESTIONS_END_PAGE:
				if (testMode == Modes.BILET) {
					ShowSelectBiletPage();
				} else if (testMode == Modes.THEME) {
					ShowSelectThemePage();
				} else {
					ShowMainPage();
				}
				break;
			// A ticket's error list goes back to the statistics of the current set, built again
			// from `questions`.
			case BILET_ERRORS_PAGE:
				new StatisticsPage(this, questions).ShowView();
				break;
			default:
				ShowMainPage();
				break;
		}
	}

	public void BuyApp() {
		// Without a helper or billing support, this does nothing.
		if (mHelper == null || !Preferences.mIsBillingSupported) {
			return;
		}
		mHelper.launchPurchaseFlow(this, Preferences.SKU_ADFREE, PURCHASE_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				// The app turns ad-free only on success with the expected SKU; a failure leaves
				// the flag unchanged.
				if (!result.isFailure() && Preferences.SKU_ADFREE.equals(purchase.getSku())) {
					Preferences.SetAdFree(true);
				}
			}
		}, "");
	}

	/**
	 * Creates and loads the banner once, unless the app is ad-free.
	 */
	public void InitAd() {
		// When the app is ad-free or a banner exists, this returns, so later calls keep the first
		// banner.
		if (Preferences.mIsAdFree || adView != null) {
			return;
		}
		adView = new AdView(this);
		adView.loadAd();
	}

	/**
	 * The banner is detached from its page before the reference is dropped, so it does not stay on
	 * screen.
	 */
	public void DisableAd() {
		if (adView != null) {
			RemoveAdFromPage();
		}
		adView = null;
	}

	public boolean IsAdLoaded() {
		// Without a banner this is false.
		return adView != null && adView.isLoaded();
	}

	public int GetAdHeight() {
		// This reads the layout height, so a banner with layout params must exist.
		return adView.getLayoutParams().height;
	}

	/**
	 * Moves the banner to the bottom of the page that calls it.
	 */
	public void BindAd(ViewGroup page) {
		if (adView == null) {
			return;
		}
		// An Android view can have only one parent, and addView throws for a child that already
		// has one, so the banner leaves its old page first.
		RemoveAdFromPage();
		page.addView(adView);
	}

	private void RemoveAdFromPage() {
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
	}
}
