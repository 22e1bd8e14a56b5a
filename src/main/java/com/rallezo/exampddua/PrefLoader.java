package com.rallezo.exampddua;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;

/**
 * Stored answer numbers per bilet and question, cached in map over SharedPreferences. 0 means no
 * answer, which is what Init loads by default and ClearStatistics writes.
 */
public class PrefLoader {
	
	private static SharedPreferences settings;
	private static HashMap<String, Object> map = new HashMap<String, Object>();
	
	/**
	 * Get bilet question answer number. If no answer was given return defaultInt
	 * @param biletNumber
	 * @param questionNumber
	 * @param defaultInt
	 * @return stored answer number
	 */
	public synchronized static int GetInt(int biletNumber, int questionNumber, int defaultInt) {
		// Key is bilet*20+question, so bilet 3 question 5 gives "65". Keys stay unique only while
		// question is 1 to 20.
		final int keyInt = biletNumber * 20 + questionNumber;
		final String keyString = String.valueOf(keyInt);
		
		int ret;
		
		if(map.containsKey(keyString)) {
			ret = (Integer) map.get(keyString);
		} else {
			ret = settings.getInt(keyString, defaultInt);
			// A miss is cached, so later reads skip SharedPreferences.
			PutInt(keyString, ret); 
		}		
		return ret;
	}
	
	/**
	 * Set bilet question answer number
	 * @param biletNumber
	 * @param questionNumber
	 * @param value
	 */
	public synchronized static void SetInt(int biletNumber, int questionNumber, int value) {
		
		final int	keyInt = biletNumber * 20 + questionNumber;
		final		String keyString = String.valueOf(keyInt);
		
		// The cache is updated first, then commit writes synchronously before returning.
		PutInt(keyString, value);
		
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt(keyString, value);
		editor.commit();
	}
	
	private synchronized static void PutInt(String keyString, int value) {
		map.put(keyString, value);		
	}

	public static void Init(final ExamPDDActivity mainActivity) {
		settings = mainActivity.getSharedPreferences("ABCorrectAnswers2", Context.MODE_PRIVATE);
	    
	    // Preloads every key on a background thread. PutInt, GetInt and SetInt all lock the class,
	    // so they never interleave on the map; the preload reads and caches each key under that
	    // lock too, so it cannot cache a value older than one SetInt has just saved.
	    final Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				for(int biletNumber = 1; biletNumber <= Preferences.BiletCount; biletNumber++) {					
					for(int questionNumber = 1; questionNumber <= Preferences.QuestionCount; questionNumber++) {
						final int keyInt = biletNumber * 20 + questionNumber;
						final String keyString = String.valueOf(keyInt);
						
						synchronized (PrefLoader.class) {
							final int ret = settings.getInt(keyString, 0);
							PutInt(keyString, ret);
						}
					}
				}
			}
		});
		thread.start();
	}

	public static void ClearStatistics() {
		EasyTracker.getTracker().sendEvent("Clear stat", null, null, 1L);
		
		final SharedPreferences.Editor editor = settings.edit();
		
		for(int i = 1; i <= Preferences.BiletCount; i++) {					
			for(int j = 1; j <= Preferences.QuestionCount; j++) {
				final int keyInt = i * 20 + j;
				final String keyString = String.valueOf(keyInt);
				
				PutInt(keyString, 0);
				editor.putInt(keyString, 0);
			}
		}
				
		editor.commit();
	}
	
	public static void MakeAllStatistics(final ExamPDDActivity examPDD) {
		final SharedPreferences.Editor editor = settings.edit();
		
		for(int i = 1; i <= 1; i++) {					
			for(int j = 1; j <= Preferences.QuestionCount; j++) {
				// num is 1 to 100, so about 5% of questions get answer 2 and the rest get answer
				// 1.
				int num = Preferences.RND.nextInt(100) + 1;
				int answer = 1;
				if(num > 95) {
					answer = 2;
				}
				
				final int keyInt = i * 20 + j;
				final String keyString = String.valueOf(keyInt);					
				
				PutInt(keyString, answer);
				editor.putInt(keyString, answer);
			}
		}
				
		editor.commit();	
	}
}
