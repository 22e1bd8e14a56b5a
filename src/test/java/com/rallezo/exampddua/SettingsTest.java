/*
 * Robolectric tests drive the settings screen by starting the main activity, opening settings from
 * its menu, tapping preferences by key, and then checking the activity's question list, stored
 * values, started intents or dialogs. Each test depends on calls made earlier in it: stored values
 * and the seeded random source are set before the ticket or dialog that reads them opens.
 */
package com.rallezo.exampddua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.rallezo.exampddua.views.AnswerView;
import com.rallezo.exampddua.views.PercentsByBiletView;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	private ExamPDDPreferencesActivity settings;

	/** Opens the settings from the main menu's action, as the app starts them. */
	private void openSettings() {
		// The fourth ImageView is the settings action; its started intent is replayed into a built
		// preferences activity, because Robolectric only records the start.
		click(find(ImageView.class).get(3));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExamPDDPreferencesActivity.class.getName(), intent.getComponent().getClassName());
		settings = Robolectric.buildActivity(ExamPDDPreferencesActivity.class, intent).setup().get();
	}

	private void tap(String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		// Lets posted work and dialogs settle before the asserts run.
		idle();
	}

	private void openTicket(int number) {
		click(tile(0));
		click(find(PercentsByBiletView.class).get(number - 1));
	}

	@Test
	public void optionsChangeWhichQuestionsComeAndInWhatOrder() throws Exception {
		start();
		openSettings();
		for (int q = 1; q <= 18; q++) PrefLoader.SetInt(1, q, 1);
		tap("onlyNewOption");
		assertTrue(activity.onlyNewOrError);
		openTicket(1);
		assertEquals(2, activity.questions.size());
		// With questions 1 to 18 given a stored value, only 19 and 20 remain, so the list holds 2
		// and the first entry's index 1 is 19.
		assertEquals(19, activity.questions.get(0)[1]);
		back();
		for (int q = 19; q <= 20; q++) PrefLoader.SetInt(1, q, 1);
		click(find(PercentsByBiletView.class).get(0));
		// With all 20 set, the ticket opens with its full 20 questions again.
		assertEquals(20, activity.questions.size());
		back();
		back();

		// Seeding the shared random source makes the shuffle checks below repeat the same way each
		// run.
		Preferences.RND = new Random(2);
		tap("randomBiletsOption");
		tap("randomAnswersOption");
		openTicket(2);
		boolean inOrder = true;
		for (int p = 0; p < 20; p++) inOrder &= activity.questions.get(p)[1] == p + 1;
		assertTrue(!inOrder);
		StringBuilder answers = new StringBuilder();
		for (AnswerView av : find(AnswerView.class)) answers.append(av.GetAnswerNumber());
		// The shown answer numbers must differ from the in-order prefix of equal length.
		assertNotEquals("123".substring(0, answers.length()), answers.toString());
	}

	@Test
	public void actionsMailClearStatisticsAndTellAFriendInTheChosenLanguage() throws Exception {
		start();
		Preferences.SetUkrLanguage(false);
		openSettings();
		assertEquals("Очистить статистику", settings.findPreference("clearStatABOption").getTitle().toString());

		tap("mailPrefOption");
		assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity().getAction());

		PrefLoader.SetInt(4, 5, 2);
		tap("clearStatABOption");
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		// Cancelling leaves the stored 2; the confirmed clear below resets it to 0.
		assertEquals(2, PrefLoader.GetInt(4, 5, 0));
		tap("clearStatABOption");
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, PrefLoader.GetInt(4, 5, 0));

		tap("tellFriendOption");
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertEquals("Рассказать друзьям", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}
}
