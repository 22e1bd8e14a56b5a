/*
 * Holds app-wide settings as static fields: bilet and question counts, text sizes, layout
 * measures, the language flag and billing flags. It also reads and writes booleans in the private
 * SharedPreferences file "Preferences". Init must run before any getter or setter, because each
 * one reaches storage, or the activity's own fields, through mMainActivity. SetAdFree,
 * SetOnlyNewOrError and SetShowExamenHelp also push their value into the running activity, while
 * the random-order setters only persist. The two Paint factories build vertical gradient paints
 * that span a caller-given y range, for drawing buttons.
 */
package com.rallezo.exampddua;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Random;

public class Preferences {

    /**
     * Set only by Init; every persisted getter and setter dereferences it, so it must be assigned
     * first.
     */
    static ExamPDDActivity mMainActivity;
    //здесь храним параметры, которые используются в разных местах программы
    public static int BiletCount = 80; //количество билетов доступных для изучения

    public static int QuestionCount = 20; //количестов вопросов в билете

    public static int TotalQuestionCount = 1000;

    //размеры текста:
    public static float DEFAULT_TEXT_SIZE = 16; //размер текста по умолчанию
    public static float MENU_ITEM_TEXT_SIZE = 12; //размер текста в пунках главного меню
    public static float THEME_TEXT_SIZE = 16;     // размер текста, в блоках выбора и рандомных вопросах
    public static int BUTTON_DELAY = 200;

    public static float mainMenuItemWidth = 0; //ширина пунктов главного меню
    public static float mainMenuItemHeight = 0; //высота пунктов главного меню
    public static float mainMenuItemWidthMargin = 0; //отступ по ширине пунктов главного меню
    public static float mainMenuItemHeightMargin = 0; //отступ по высоте пунктов главного меню
    public static int BUTTON_PREF_MARGIN = 20; //отступ по высоте/ширине кнопок настроек
    public static int BUTTON_PREF_PADDING = 20;
    public static int padding = 0;

    public static float dpiY = 0;
    /**
     * Seeded with the launch time so sequences differ between runs; one instance is shared by all
     * callers.
     */
    public static Random RND = new Random(System.currentTimeMillis());

    public static int answerTextColor = Color.BLACK;

    public static float captionHeight = 0; //вычисляется
    public static float AnswerMargin = 3;
    public static float AnswerRounding = 5;
    public static boolean examenHelpShoved = false;

    /**
     * SamplePagerAdapter sizes its pages from screenHeight and screenWidth; like every float field
     * they are 0 until assigned.
     */
    public static float screenHeight;
    public static float screenWidth;
    public static float minSize;
    public static float maxSize;

    /**
     * SetUkrLanguage updates this field together with the stored value, but IsUkrLanguage reads
     * storage only. Question and Theme pick their texts from this field.
     */
    public static boolean isUkrLanguage = true;

    /**
     * Runs under the class lock, so concurrent calls set the flag and the ad state as a pair: true
     * disables ads in the activity, false initializes them.
     */
    public static void SetAdFree(boolean adFree) {
        synchronized (Preferences.class) {
            mIsAdFree = adFree;
            if (mIsAdFree)
                mMainActivity.DisableAd();
            else
                mMainActivity.InitAd();
        }
    }

    /**
     * Anti-aliased paint whose shader fades from the first color at fromY to the second at toY.
     * MIRROR tiling reflects the gradient beyond that range instead of clamping it.
     */
    public static Paint GetButtonBorderPaint(float fromY, float toY) {
        Paint ret = new Paint();
        int[] colorsBackGround = new int[]{
                0xffa5a6a5,
                0xff393c39
        };
        float[] positionsBackGround = new float[]{0f, 1.0f};
        LinearGradient shader = new LinearGradient(0f, fromY, 0,
                toY, colorsBackGround, positionsBackGround, Shader.TileMode.MIRROR);
        ret.setAntiAlias(true);
        ret.setShader(shader);
        return ret;
    }

    public static Paint GetButtonBackgroundPaint(float fromY, float toY) {
        Paint ret = new Paint();
        int[] colorsBackGround = new int[]{
                0xffffffff,
                0xffb5b6b5,
                0xffc6c7c6
        };
        // Stops at 0, 0.85 and 1. With fromY 0 and toY 100, the first color fades into the second
        // by y=85, then into the third by y=100.
        float[] positionsBackGround = new float[]{0f, 0.85f, 1.0f};
        LinearGradient shader = new LinearGradient(0f, fromY, 0,
                toY, colorsBackGround, positionsBackGround, Shader.TileMode.MIRROR);
        ret.setShader(shader);
        ret.setAntiAlias(true);
        return ret;
    }

    /**
     * Sets the field, reports "UA" or "RUS" to analytics as custom dimension 1, then persists the
     * value; commit writes synchronously and its result is ignored.
     */
    public static void SetUkrLanguage(boolean lang) {
        isUkrLanguage = lang;

        String langString = "RUS";
        if (Preferences.isUkrLanguage)
            langString = "UA";

        EasyTracker.getTracker().setCustomDimension(1, langString);

        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("IsUkrLanguage", lang);
        editor.commit();
    }

    /**
     * Returns true when nothing has been saved yet, matching the field's initial value.
     */
    public static boolean IsUkrLanguage() {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences",
                Context.MODE_PRIVATE);
        return settings.getBoolean("IsUkrLanguage", true);

    }

    /**
     * Copies the value into the activity before persisting it, so the running screen sees the
     * change without rereading storage.
     */
    public static void SetOnlyNewOrError(boolean onlyNewOrError) {
        mMainActivity.onlyNewOrError = onlyNewOrError;
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("OnlyNewOrError", onlyNewOrError);
        editor.commit();
    }

    public static boolean GetOnlyNewOrError() {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences",
                Context.MODE_PRIVATE);
        return settings.getBoolean("OnlyNewOrError", false);
    }

    public static void SetShowExamenHelp(boolean showExamenHelp) {
        mMainActivity.showExamenHelp = showExamenHelp;
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ShowExamenHelp", showExamenHelp);
        editor.commit();
    }

    public static boolean GetShowExamenHelp() {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences",
                Context.MODE_PRIVATE);
        return settings.getBoolean("ShowExamenHelp", false);
    }


    /**
     * Only persists the value, so readers must call GetRandomAnswers.
     */
    public static void SetRandomAnswers(boolean randomAnswers) {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("RandomAnswers", randomAnswers);
        editor.commit();
    }

    public static boolean GetRandomAnswers() {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences",
                Context.MODE_PRIVATE);
        return settings.getBoolean("RandomAnswers", false);
    }


    /**
     * Like SetRandomAnswers, only the stored value changes here, so readers must call
     * GetRandomBilets.
     */
    public static void SetRandomBilets(boolean randomBilets) {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("RandomBilets", randomBilets);
        editor.commit();
    }

    public static boolean GetRandomBilets() {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences",
                Context.MODE_PRIVATE);
        return settings.getBoolean("RandomBilets", false);
    }


    /**
     * Plain static billing flags with no locking, unlike mIsAdFree, which SetAdFree writes under
     * the class lock.
     */
    public static boolean mIsBillingInitialized = false;
    public static boolean mIsBillingInitializedWithError = false;
    public static boolean mIsBillingSupported = true;
    public static boolean mIsAdFree = false;

    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static final String SKU_ADFREE = "com.rallezo.exampddua.fullversion";
    public static final String appNamespace = "com.rallezo.exampddua";

    /**
     * Returns false until SetDontShowRate stores true.
     */
    public static boolean GetDontShowRate() {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences",
                Context.MODE_PRIVATE);
        return settings.getBoolean("DontShowRate", false);
    }

    public static void SetDontShowRate(boolean dontShowRate) {
        SharedPreferences settings = mMainActivity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("DontShowRate", dontShowRate);
        editor.commit();
    }


    /**
     * Must be called before any method here that touches storage or the activity.
     */
    public static void Init(ExamPDDActivity mainActivity) {
        mMainActivity = mainActivity;
    }

}
