/*
 * Robolectric tests of the main menu and the navigation around it: the loader measuring the screen
 * and giving way to the menu on window focus, language switching, where back leads from each page,
 * the rate dialog, sharing the app, and analytics events. Each test starts the activity through
 * AppTest's helpers and checks the page class, appState, stored preferences or the intents
 * started.
 */
package com.rallezo.exampddua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallezo.exampddua.pages.HelpPage;
import com.rallezo.exampddua.pages.LoaderPage;
import com.rallezo.exampddua.pages.MainMenuPage;
import com.rallezo.exampddua.pages.QuestionPage;
import com.rallezo.exampddua.pages.SelectBiletPage;
import com.rallezo.exampddua.pages.StatisticsPage;
import com.rallezo.exampddua.views.MainMenuItemView;
import com.rallezo.exampddua.views.PercentsByBiletView;
import com.rallezo.exampddua.views.SelectCategoryView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends AppTest {

	@Test
	public void startMeasuresTheScreenOnTheLoaderThenShowsTheMainMenuOnFocus() throws Exception {
		// The width is zeroed first, so the check below proves the loader set it during create
		// rather than an earlier test.
		Preferences.screenWidth = 0;
		ActivityController<ExamPDDActivity> controller = create();
		assertTrue(page() instanceof LoaderPage);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, (int) Preferences.screenWidth);

		// The main menu replaces the loader only once the window gets focus.
		controller.windowFocusChanged(true);
		assertTrue(page() instanceof MainMenuPage);
		assertEquals(ExamPDDActivity.AppState.MAIN_MENU, activity.appState);
		// The menu has 6 tiles, 4 image buttons and 2 language selectors.
		assertEquals(6, find(MainMenuItemView.class).size());
		assertEquals(4, find(ImageView.class).size());
		assertEquals(2, find(SelectCategoryView.class).size());
	}

	@Test
	public void languageSwitchRebuildsTheMenuAndTheNextStartKeepsIt() throws Exception {
		start();
		// This page is kept to show that the switch builds a new page object instead of changing
		// this one.
		MainMenuPage ukrMenu = (MainMenuPage) page();
		// The second selector turns Ukrainian off; later, the first one turns it back on.
		click(find(SelectCategoryView.class).get(1));
		assertFalse(Preferences.isUkrLanguage);
		assertTrue(page() instanceof MainMenuPage);
		assertNotSame(ukrMenu, page());
		assertEquals("Билеты", Local.GetResourceString("Bilets"));

		// The static field is set to true before a new start; start reads the stored choice and
		// finds it false, which shows the choice persisted.
		Preferences.isUkrLanguage = true;
		start();
		assertFalse(Preferences.isUkrLanguage);
		assertEquals("Экзамен", Local.GetResourceString("Examen"));
		click(find(SelectCategoryView.class).get(0));
		assertTrue(Preferences.IsUkrLanguage());
		assertEquals("Іспит", Local.GetResourceString("Examen"));
	}

	@Test
	public void backLeavesEachPageForTheOneItCameFrom() throws Exception {
		start();
		// Tile 0 opens the ticket grid, and its first cell starts ticket 1.
		click(tile(0));
		assertTrue(page() instanceof SelectBiletPage);
		back();
		assertTrue(page() instanceof MainMenuPage);

		click(tile(0));
		click(find(PercentsByBiletView.class).get(0));
		assertTrue(page() instanceof QuestionPage);
		back();
		assertTrue(page() instanceof SelectBiletPage);

		click(find(PercentsByBiletView.class).get(0));
		// Answering 19 right leaves one wrong answer, so the results page has errors to show.
		answerSet(19);
		assertTrue(page() instanceof StatisticsPage);
		// The first results button opens this ticket's errors.
		click(find(MainMenuItemView.class).get(0));
		assertEquals(ExamPDDActivity.AppState.BILET_ERRORS_PAGE, activity.appState);
		back();
		assertTrue(page() instanceof StatisticsPage);
		back();
		assertTrue(page() instanceof SelectBiletPage);
		back();

		click(tile(1));
		// The first TextView's parent is a theme row, and clicking it starts that theme.
		click((View) find(TextView.class).get(0).getParent());
		assertEquals(ExamPDDActivity.Modes.THEME, activity.testMode);
		back();
		assertEquals(ExamPDDActivity.AppState.SELECT_THEME_PAGE, activity.appState);
		back();

		// Tile 3 starts the exam; since EXAMEN has no picker, back from its question returns to
		// the menu.
		click(tile(3));
		back();
		assertTrue(page() instanceof MainMenuPage);
		click(tile(5));
		assertTrue(page() instanceof HelpPage);
		back();
		assertTrue(page() instanceof MainMenuPage);

		// With don't-show-rate set, back on the menu finishes the activity.
		Preferences.SetDontShowRate(true);
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateAndLaterBothStopTheRateDialog() throws Exception {
		start();
		// With the flag unset, back shows the rate dialog and does not finish.
		back();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// The neutral button also sets the flag, so the next back finishes.
		click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
		assertTrue(Preferences.GetDontShowRate());
		back();
		assertTrue(activity.isFinishing());

		Preferences.SetDontShowRate(false);
		start();
		// The second image opens the rate dialog; its positive button sets the flag and opens the
		// app's store listing.
		click(find(ImageView.class).get(1));
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(Preferences.GetDontShowRate());
		assertEquals("market://details?id=com.rallezo.exampddua", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void tellAFriendListsPlainTextSendersAndSendsToTheOneChosen() throws Exception {
		start();
		// Two senders are registered for plain-text send intents so that the chooser lists both.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, sender("com.example.mail", "Mail"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, sender("com.google.zxing.client.android", "Barcode"));
		click(find(ImageView.class).get(2));

		ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		assertEquals(2, list.getAdapter().getCount());
		TextView label = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text);
		assertEquals("Mail", label.getText().toString());

		// Choosing the first sender starts it by explicit component, with the app name as subject
		// and a text containing the package name.
		shadowOf(list).performItemClick(0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.mail.Send", sent.getComponent().getClassName());
		assertEquals("Іспит ПДР", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("com.rallezo.exampddua"));

		// The second sender's package gets an ENCODE intent carrying the store link instead of a
		// plain share.
		shadowOf(list).performItemClick(1);
		Intent encode = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.ENCODE", encode.getAction());
		assertTrue(encode.getStringExtra("ENCODE_DATA").startsWith("market://details?id=com.rallezo.exampddua"));
	}

	/**
	 * This builds a minimal ResolveInfo: the package, an activity named package plus ".Send", and
	 * a nonLocalizedLabel so the list can show a label without resources.
	 */
	private static ResolveInfo sender(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Send";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		return info;
	}

	@Test
	public void analyticsEventsReachTheTracker() throws Exception {
		// The log is cleared so that only this test's tracker lines are checked.
		ShadowLog.clear();
		start();
		click(tile(0));
		click(find(PercentsByBiletView.class).get(0));
		List<String> logged = new ArrayList<String>();
		// Tracker calls are read back from log lines under the tag "EasyTracker".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			logged.add(item.msg);
		}
		assertTrue(logged.contains("start ExamPDDActivity"));
		// Opening ticket 1 logs a "Bilet Selected" event, and showing its first question logs a
		// "Question" event.
		assertTrue(logged.contains("event Bilet Selected / 1 / null / 1"));
		assertTrue(logged.contains("event Question / 1 / 1 / 1"));
	}
}
