/*
 * Shows the exam settings screen, loading the Ukrainian or Russian preference layout according to
 * the language flag in Preferences. Three checkboxes take their state from Preferences getters and
 * write each change back through the matching setter. Other items open an email composer, a
 * confirmation dialog that clears answer statistics through PrefLoader, and the share dialog from
 * Helper. Analytics tracking is started and stopped with the activity's visible lifetime.
 */
package com.rallezo.exampddua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;

public class ExamPDDPreferencesActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
				
		// Both layout variants must declare preferences under the keys looked up below, because
		// findPreference returns null for an unknown key and the casts and listener calls would
		// then fail.
		if(Preferences.isUkrLanguage) {
			addPreferencesFromResource(R.xml.pref_ua);
		} else {
			addPreferencesFromResource(R.xml.pref_rus);
		}
		
		CheckBoxPreference onlyNewOrErrorPref = (CheckBoxPreference)findPreference(getResources().getString(R.string.onlyNewOption));		
		// The checked state is read from Preferences each time the screen is created.
		onlyNewOrErrorPref.setChecked(Preferences.GetOnlyNewOrError());
		
		onlyNewOrErrorPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning true accepts the change so the checkbox updates. The random-tickets
				// and random-answers options below follow the same pattern.
				Preferences.SetOnlyNewOrError((Boolean)newValue);
				return true;
			}
		});
		
		CheckBoxPreference randomBiletsPref = (CheckBoxPreference)findPreference(getResources().getString(R.string.randomBiletsOption));
		randomBiletsPref.setChecked(Preferences.GetRandomBilets());
		
		randomBiletsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Preferences.SetRandomBilets((Boolean)newValue);
				return true;
			}
		});
		
		CheckBoxPreference randomAnswersPref = (CheckBoxPreference)findPreference(getResources().getString(R.string.randomAnswersOption));
		randomAnswersPref.setChecked(Preferences.GetRandomAnswers());
		
		randomAnswersPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Preferences.SetRandomAnswers((Boolean)newValue);
				return true;
			}
		});			
		
		
		Preference mailPref = findPreference(getResources().getString(R.string.mailPrefOption));
		mailPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
				    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
				    String aEmailList[] = { "feedback@devteam.example" };
				    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
				    // The subject is the localized app name, a space, then the version string.
				    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Local.GetResourceString("AppName")+" "+  getResources().getString(R.string.version));  
				    emailIntent.setType("text/plain");  
				    // startActivity throws when no app handles the send intent; the catch keeps
				    // the settings screen running.
				    startActivity(emailIntent); 
				} catch (Exception e) {
					// no email clients
				}
				return true;
			}
		});
		
		Preference clearStatABPref = findPreference(getResources().getString(R.string.clearStatABOption));
		clearStatABPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Statistics are cleared only when the positive button is pressed. The negative
				// button has no listener and just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(ExamPDDPreferencesActivity.this);
				builder.setTitle(Local.GetResourceString("AppName"));
				builder.setMessage(Local.GetResourceString("ClearStatConfirm"));					
				builder.setPositiveButton(Local.GetResourceString("OK"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PrefLoader.ClearStatistics();
					}
				});
				
				builder.setNegativeButton(Local.GetResourceString("Cancel"), null);
				AlertDialog ad = builder.create();
				ad.show();
				return true;
			}
		});			
		
		Preference tellFriendPref = findPreference(getResources().getString(R.string.tellFriendOption));
		tellFriendPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Helper.ShowTellFriendsDialog(ExamPDDPreferencesActivity.this);
				return true;
			}
		});		
		
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
	    // activityStart and activityStop are paired with onStart and onStop, so the tracker
	    // records each period this screen is visible.
	    EasyTracker.getInstance().activityStart(this);
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}	
}
