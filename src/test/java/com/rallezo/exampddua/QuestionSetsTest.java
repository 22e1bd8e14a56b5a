/*
 * Robolectric tests of the question sets: the ticket grid and its percent cells, answering and its
 * colours, results and the pass mark, plural forms, themes, the exam, the marathon, the all-errors
 * pager and the theme list adapter. Stored answers are set through PrefLoader before pages open.
 * Percent cells are checked by sampling one pixel near the top or bottom of the cell.
 */
package com.rallezo.exampddua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallezo.exampddua.pages.ErrorsPage;
import com.rallezo.exampddua.pages.MainMenuPage;
import com.rallezo.exampddua.pages.QuestionPage;
import com.rallezo.exampddua.pages.SelectBiletPage;
import com.rallezo.exampddua.pages.SelectThemePage;
import com.rallezo.exampddua.pages.StatisticsPage;
import com.rallezo.exampddua.views.AnswerView;
import com.rallezo.exampddua.views.MainMenuItemView;
import com.rallezo.exampddua.views.NextErrorView;
import com.rallezo.exampddua.views.NumberView;
import com.rallezo.exampddua.views.PercentsByBiletView;
import com.rallezo.exampddua.views.PercentsView;
import com.rallezo.exampddua.views.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes draw really render, so pixel returns the colours PercentsView and the
 * answer views paint.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionSetsTest extends AppTest {

	/**
	 * These are the fill colours PercentsView paints for a fully answered set and a partly
	 * answered one.
	 */
	private static final int FILL = 0xFF7FB2FF;
	private static final int GRAY = 0xFFB0B0B0;

	/** A pixel of a percent view in the middle of its width, near its top or bottom, clear of its texts. */
	private static int percentPixel(View view, boolean top) {
		// At 12% and 88% of the height the sample lies inside the 6% inset and clear of texts
		// centred at 35% and 70%; a height of 100 gives y 12 and 88.
		return pixel(view, view.getWidth() / 2, (int) (view.getHeight() * (top ? 0.12f : 0.88f)));
	}

	@Test
	public void ticketGridShowsEachTicketsPercentAndOpensItsQuestions() throws Exception {
		start();
		// Ticket 1 gets all 20 right, so its fill reaches the top; ticket 2 gets 10 of 20, a 50%
		// gray fill that covers the bottom sample but not the top one.
		for (int q = 1; q <= 20; q++) PrefLoader.SetInt(1, q, 1);
		for (int q = 1; q <= 10; q++) PrefLoader.SetInt(2, q, 1);
		click(tile(0));
		assertTrue(page() instanceof SelectBiletPage);
		List<PercentsByBiletView> cells = find(PercentsByBiletView.class);
		assertEquals(80, cells.size());
		assertEquals(80, cells.get(79).biletNumber);
		assertEquals(FILL, percentPixel(cells.get(0), true));
		assertEquals(GRAY, percentPixel(cells.get(1), false));
		assertNotEquals(GRAY, percentPixel(cells.get(1), true));

		// The third cell opens ticket 3 as 20 pairs in order, the last being (3, 20).
		click(cells.get(2));
		assertTrue(page() instanceof QuestionPage);
		assertEquals(ExamPDDActivity.Modes.BILET, activity.testMode);
		assertEquals(20, activity.questions.size());
		assertEquals(3, activity.questions.get(19)[0]);
		assertEquals(20, activity.questions.get(19)[1]);
	}

	@Test
	public void rightAnswerTurnsGreenAndMovesOnWrongTurnsRedAndExplains() throws Exception {
		start();
		click(tile(0));
		click(find(PercentsByBiletView.class).get(0));
		View first = page();
		// A right answer takes the correct-answer colour, stores 1 and moves to a new page after
		// idle.
		AnswerView right = answer(0, true);
		assertEquals(activity.getResources().getColor(R.color.color_correctAnswerBackground), pixel(right, 3, right.getHeight() / 2));
		assertEquals(1, PrefLoader.GetInt(1, 1, 0));
		idle();
		assertNotSame(first, page());

		// A wrong answer takes the incorrect-answer colour, stores 2, and then shows the
		// explanation in a ScrollView.
		AnswerView wrong = answer(1, false);
		assertEquals(activity.getResources().getColor(R.color.color_incorrectAnswerBackground), pixel(wrong, 3, wrong.getHeight() / 2));
		assertEquals(2, PrefLoader.GetInt(1, 2, 0));
		idle();
		assertTrue(find(AnswerView.class).isEmpty());
		assertEquals(1, find(ScrollView.class).size());
		assertTrue(texts().contains("Наступне питання"));
		assertTrue(texts().contains(Questions.GetQuestion(1, 2).GetComment()));

		// The report dialog's positive button sends mail whose subject ends with the ticket and
		// question numbers.
		click(find(ImageButton.class).get(0));
		AlertDialog report = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		click(report.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Білет - 1 Питання - 2"));

		// After the next button, each of the first three strip cells has its own state colour.
		click(find(Button.class).get(0));
		List<NumberView> strip = find(NumberView.class);
		assertEquals(0xFF005825, pixel(strip.get(0), 3, 3));
		assertEquals(0xFF9D080D, pixel(strip.get(1), 3, 3));
		assertEquals(0xFFFFD800, pixel(strip.get(2), 3, 3));
	}

	/** Here the image, the ad and the paddings leave less height than the paddings need. */
	@Test
	@Config(qualifiers = "w200dp-h200dp-mdpi")
	public void aQuestionShowsEvenWhereItsPaddingsDoNotFit() throws Exception {
		// On a 200 by 200 dp mdpi screen, the answers still get a positive text size.
		start();
		click(tile(0));
		click(find(PercentsByBiletView.class).get(0));
		assertTrue(page() instanceof QuestionPage);
		assertTrue(find(AnswerView.class).get(0).getTextSize() > 0);
	}

	@Test
	public void resultsCountThePercentThePassMarkAndOfferTheNextTicket() throws Exception {
		start();
		click(tile(0));
		click(find(PercentsByBiletView.class).get(0));
		// 17 right means 3 errors and a fail; 18 right, 2 errors, passes; the results page shows
		// three buttons while there are errors.
		answerSet(17);
		assertTrue(page() instanceof StatisticsPage);
		assertTrue(texts().contains("Ви зробили 3 помилки з 20 питань"));
		assertTrue(texts().contains("Незалік"));
		assertEquals(1, find(PercentsView.class).size());
		List<MainMenuItemView> buttons = find(MainMenuItemView.class);
		assertEquals(3, buttons.size());

		click(buttons.get(0));
		assertEquals(ExamPDDActivity.AppState.BILET_ERRORS_PAGE, activity.appState);
		back();
		// The third results button starts the next ticket, number 2.
		click(find(MainMenuItemView.class).get(2));
		assertEquals(2, activity.questions.get(0)[0]);
		answerSet(18);
		assertTrue(texts().contains("Залік"));

		click(find(MainMenuItemView.class).get(1));
		assertTrue(page() instanceof SelectBiletPage);
		// Cell 79 is ticket 80; all 20 answered right leaves only one results button.
		click(find(PercentsByBiletView.class).get(79));
		answerSet(20);
		assertTrue(texts().contains("Жодної помилки з 20 питань"));
		assertEquals(1, find(MainMenuItemView.class).size());
	}

	@Test
	public void pluralFormsFollowTheCount() throws Exception {
		start();
		// 21 ends in 1, while 3, then 14 and 5, take the other two forms; 11 takes the same form
		// as 20.
		assertEquals("помилку", Helper.GetOshibokString(21));
		assertEquals("помилки", Helper.GetOshibokString(3));
		assertEquals("помилок", Helper.GetOshibokString(14));
		assertEquals("помилок", Helper.GetOshibokString(5));
		assertEquals("питання", Helper.GetVoprosovString(21));
		assertEquals("питань", Helper.GetVoprosovString(11));
		assertEquals("питань", Helper.GetVoprosovString(20));
	}

	@Test
	public void themesShowTheirPercentsAndOpenTheirQuestions() throws Exception {
		start();
		// Theme 2's questions are all right, so its cell is full; ticket 1, question 2 is also
		// marked right, and the first theme's cell then shows a gray fill at its bottom.
		for (int[] bq : Questions.GetQuestionsByTheme(2)) PrefLoader.SetInt(bq[0], bq[1], 1);
		PrefLoader.SetInt(1, 2, 1);
		click(tile(1));
		assertEquals(ExamPDDActivity.AppState.SELECT_THEME_PAGE, activity.appState);
		List<PercentsView> percents = find(PercentsView.class);
		assertEquals(6, percents.size());
		assertEquals(GRAY, percentPixel(percents.get(0), false));
		assertEquals(FILL, percentPixel(percents.get(1), true));

		// The third theme starts a THEME set as long as its question list, and its first pair has
		// question number 8.
		click((View) percents.get(2).getParent());
		assertEquals(ExamPDDActivity.Modes.THEME, activity.testMode);
		assertEquals(Questions.GetQuestionsByTheme(3).size(), activity.questions.size());
		assertEquals(8, activity.questions.get(0)[1]);
		answerSet(6);
		// The first results button returns to the theme picker.
		click(find(MainMenuItemView.class).get(0));
		assertEquals(ExamPDDActivity.AppState.SELECT_THEME_PAGE, activity.appState);
	}

	@Test
	public void examTakesQuestionNFromRandomTicketsWithoutColoursAndStartsAgain() throws Exception {
		start();
		click(tile(3));
		assertEquals(ExamPDDActivity.Modes.EXAMEN, activity.testMode);
		assertEquals(20, activity.questions.size());
		// Question n of the exam is question n of its ticket, so each pair's second value is the
		// position plus 1.
		for (int n = 0; n < 20; n++) assertEquals(n + 1, activity.questions.get(n)[1]);
		assertEquals("1 з 20", find(ProgressView.class).get(0).getText().toString());

		// In the exam, right and wrong answers both take the selected colour and show no result.
		int selected = activity.getResources().getColor(R.color.color_selectedBackground);
		AnswerView right = answer(0, true);
		assertEquals(selected, pixel(right, 3, right.getHeight() / 2));
		idle();
		AnswerView wrong = answer(1, false);
		assertEquals(selected, pixel(wrong, 3, wrong.getHeight() / 2));
		idle();
		// Two answers later the progress reads 3 of 20, because a wrong answer does not stop the
		// exam.
		assertEquals("3 з 20", find(ProgressView.class).get(0).getText().toString());

		List<int[]> exam = activity.questions;
		for (int p = 2; p < 20; p++) {
			answer(p, true);
			idle();
		}
		assertTrue(page() instanceof StatisticsPage);
		// The second results button starts the exam again with a new list.
		click(find(MainMenuItemView.class).get(1));
		assertTrue(page() instanceof QuestionPage);
		assertNotSame(exam, activity.questions);
	}

	@Test
	public void marathonRunsEveryQuestionOfEveryTicketAndStartsAgain() throws Exception {
		start();
		click(tile(4));
		assertEquals(ExamPDDActivity.Modes.MARAPHON, activity.testMode);
		assertEquals(1600, activity.questions.size());
		assertEquals(80, activity.questions.get(1599)[0]);

		// Instead of 1600 answers, NextQuestion is called directly with the last position.
		Question last = Questions.GetQuestion(80, 20);
		last.questionPosition = 1599;
		activity.NextQuestion(last);
		assertTrue(page() instanceof StatisticsPage);
		click(find(MainMenuItemView.class).get(1));
		assertEquals(ExamPDDActivity.Modes.MARAPHON, activity.testMode);
		assertTrue(page() instanceof QuestionPage);
	}

	@Test
	public void allErrorsPagesThroughTheWrongAnswersOrSaysThereAreNone() throws Exception {
		start();
		click(tile(2));
		// With no stored errors, a toast appears and the menu stays.
		assertEquals("Помилок поки немає", ShadowToast.getTextOfLatestToast());
		assertTrue(page() instanceof MainMenuPage);

		// Three wrong answers are stored, and the errors page lists them in ticket order.
		PrefLoader.SetInt(3, 4, 2);
		PrefLoader.SetInt(5, 6, 2);
		PrefLoader.SetInt(7, 8, 2);
		click(tile(2));
		assertTrue(page() instanceof ErrorsPage);
		List<ProgressView> captions = find(ProgressView.class);
		assertEquals("Білет 3 -  Питання 4", captions.get(0).getText().toString());
		assertEquals("1 з 3", captions.get(captions.size() - 1).getText().toString());

		// Arrow 1 moves to the next error and arrow 0 moves back to the previous one.
		List<NextErrorView> arrows = find(NextErrorView.class);
		click(arrows.get(1));
		assertEquals("Білет 5 -  Питання 6", captions.get(0).getText().toString());
		click(arrows.get(0));
		assertEquals("1 з 3", captions.get(captions.size() - 1).getText().toString());

		ViewPager pager = find(ViewPager.class).get(0);
		// Two swipes bring the pager to the third page; the next arrow there returns to the main
		// menu.
		swipeLeft(pager);
		swipeLeft(pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Білет 7 -  Питання 8", captions.get(0).getText().toString());
		assertEquals("3 з 3", captions.get(captions.size() - 1).getText().toString());
		click(arrows.get(1));
		assertTrue(page() instanceof MainMenuPage);
	}

	/**
	 * This drags from 90% to 10% of the width in eight steps of 10 ms, which the pager takes as a
	 * page change.
	 */
	private static void swipeLeft(View view) {
		long now = android.os.SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		int w = view.getWidth();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10, android.view.MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		idle();
	}

	@Test
	public void libraryPiecesThemeListAdapterAndMadeStatistics() throws Exception {
		start();
		// MakeAllStatistics stores a non-zero answer for every question of ticket 1.
		PrefLoader.MakeAllStatistics(activity);
		for (int q = 1; q <= 20; q++) assertTrue(PrefLoader.GetInt(1, q, 0) > 0);

		SelectThemePage themePage = new SelectThemePage();
		themePage.SetLayout(activity);
		List<SelectThemePage.MyTheme> rows = new ArrayList<SelectThemePage.MyTheme>();
		rows.add(themePage.new MyTheme("Знаки", 40, true));
		SelectThemePage.ListAdapter adapter = themePage.new ListAdapter(activity, rows);
		// getItem past the last row returns null.
		assertEquals(null, adapter.getItem(1));
		// A row's first child shows the title, and its second child is a PercentsView.
		View row = adapter.getView(0, null, null);
		assertEquals("Знаки", ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString());
		assertTrue(((android.view.ViewGroup) row).getChildAt(1) instanceof PercentsView);
	}
}
