package com.rallezo.exampddua;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallezo.exampddua.views.AnswerView;
import com.rallezo.exampddua.views.MainMenuItemView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts ExamPDDActivity as a device does and drives its pages as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ExamPDDActivity activity;

	/** Creates the activity and waits for the loaders that it starts. */
	protected ActivityController<ExamPDDActivity> create() throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ExamPDDActivity> controller = Robolectric.buildActivity(ExamPDDActivity.class).setup();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(30000);
			}
		}
		activity = controller.get();
		return controller;
	}

	/** Creates the activity and gives it window focus, as a device does: the main menu shows. */
	protected void start() throws InterruptedException {
		create().windowFocusChanged(true);
		idle();
	}

	/** The main menu's tiles: tickets, themes, errors, exam, marathon, about. */
	protected View tile(int index) {
		return find(MainMenuItemView.class).get(index);
	}

	/** Runs what the main thread has posted, the delayed page changes included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected View page() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Every view of the type on the current page, in drawing order. */
	protected <T extends View> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(page(), type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/** The texts of every TextView on the current page. */
	protected List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (TextView tv : find(TextView.class)) texts.add(tv.getText().toString());
		return texts;
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Taps the right or a wrong answer of the question at that position of the set. */
	protected AnswerView answer(int position, boolean right) {
		int[] bq = activity.questions.get(position);
		int correct = Questions.GetQuestion(bq[0], bq[1]).correctAnswerNumber;
		for (AnswerView av : find(AnswerView.class)) {
			if ((av.GetAnswerNumber() == correct) == right) {
				av.performClick();
				return av;
			}
		}
		throw new AssertionError("no such answer");
	}

	/** Answers the whole set from its first question: the first rightCount right, the rest wrong. */
	protected void answerSet(int rightCount) {
		int count = activity.questions.size();
		for (int p = 0; p < count; p++) {
			answer(p, p < rightCount);
			idle();
			if (p >= rightCount && activity.testMode != ExamPDDActivity.Modes.EXAMEN) {
				click(find(Button.class).get(0));
			}
		}
	}

	/** The colour of a view's pixel, drawn as the screen draws it. */
	protected static int pixel(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
