package com.rallezo.exampddua.views;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.PrefLoader;
import com.rallezo.exampddua.Preferences;

/**
 * A ticket's cell: its number and the percent of its questions answered right, gray while some
 * of them have no stored answer.
 */
public class PercentsByBiletView extends PercentsView {

	public int biletNumber;

	public PercentsByBiletView(ExamPDDActivity examPDD, int biletNumber, float width, float height) {
		super(examPDD, 0, false, width, height, true);
		this.biletNumber = biletNumber;
		m_caption = Helper.GetStringFromNumber(biletNumber);

		int correctAnswersCount = 0;
		int answeredCount = 0;
		for (int q = 1; q <= Preferences.QuestionCount; q++) {
			int answer = PrefLoader.GetInt(biletNumber, q, 0);
			if (answer == 1) correctAnswersCount++;
			if (answer == 1 || answer == 2) answeredCount++;
		}
		m_percent = correctAnswersCount * 100 / Preferences.QuestionCount;
		m_gray = answeredCount < Preferences.QuestionCount;
	}
}
