/*
 * Theme id with two names; GetName picks nameUa or nameRus from Preferences.isUkrLanguage.
 */
package com.rallezo.exampddua;

public class Theme {
	public String nameUa;
	public String nameRus;
	public int themeId;

    public Theme() {
    }

    public String GetName() {
        if (Preferences.isUkrLanguage)
            return nameUa;
        return nameRus;
    }
}
