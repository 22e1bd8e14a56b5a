/*
 * Looks up localized strings by adding Ua or Rus to a key according to Preferences.isUkrLanguage,
 * so "OK" reads OKUa. Init must run first.
 */
package com.rallezo.exampddua;

public class Local {
	static ExamPDDActivity mMainActivity;
	
	public static void Init(ExamPDDActivity mainActivity) {
		mMainActivity = mainActivity;
	}
	
	public static String GetResourceString(String res) {
		int resid = mMainActivity.getResources().getIdentifier(GetLocalAttrName(res), "string", "com.rallezo.exampddua");
		// A missing resource returns the text "<null>".
		if(resid == 0) {
			return "<null>";
		}
		return mMainActivity.getResources().getString(resid);
	}
	
	public static String GetLocalAttrName(String attr) {	
		return Preferences.isUkrLanguage ? attr + "Ua" : attr + "Rus";
	}	
}
