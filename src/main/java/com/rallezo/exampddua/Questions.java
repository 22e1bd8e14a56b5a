/*
 * Loads bilets from XML resources b_1 … b_BiletCount into a two-level cache (bilet number →
 * question number → Question) on a background thread started by Init. GetQuestion serves from that
 * cache and, when the loader has not reached a question yet, falls back to GetQuestionXML. That
 * method re-parses the bilet's XML only up to the requested question and does not cache the
 * result. Each question element carries its number, correct answer and optional image by attribute
 * position, plus text, comment and answer child elements in two languages. A separate theme map,
 * filled through AddBiletToTheme, lists {bilet, question} pairs per theme without duplicates.
 */
package com.rallezo.exampddua;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Questions {

    private static final String TAG = "Questions";
    /**
     * Set by Init; both XML readers obtain resources through it.
     */
    static ExamPDDActivity mMainActivity;
    //мапа для тем, для ключа Theme - дает список пар {номер билета, номер вопроса}
    static Map<Integer, List<int[]>> themesQuestionsMap = new HashMap<Integer, List<int[]>>();
    //мапа мап для билетов. первый ключ: номер билета, второй ключ: номер вопроса
    static Map<Integer, Map<Integer, Question>> biletQuestionsMap = new ConcurrentHashMap<Integer, Map<Integer, Question>>();

    /**
     * Loading runs on a new thread so Init returns at once; callers may therefore ask for
     * questions before the cache is full.
     */
    public static void Init(ExamPDDActivity mainActivity) {
        mMainActivity = mainActivity;
        Thread bilQuests = new Thread(new Runnable() {
            @Override
            public void run() {
                LoadQuestions();
            }
        });
        bilQuests.start();
    }

    /**
     * Clears the cache, then handles bilets 1 to BiletCount in order. For BiletCount 80, bilets 1
     * through 80 are each registered and parsed.
     */
    protected static void LoadQuestions() {
        biletQuestionsMap.clear();
        for (int i = 1; i <= Preferences.BiletCount; i++) {
            Map<Integer, Question> biletMap = new HashMap<Integer, Question>();
            // Must come before LoadBilet, because AddQuestionToMap puts into the inner map it gets
            // for the bilet.
            biletQuestionsMap.put(i,biletMap);
            LoadBilet(i);
        }
    }

    /**
     * Shares the class lock with GetQuestionFromMap, so inserts from the loader thread and reads
     * do not overlap. The outer map is concurrent, as the loader clears and fills it unlocked.
     */
    private synchronized static void AddQuestionToMap(Question question){
        biletQuestionsMap.get(question.biletNumber).put(question.questionNumber, question);
    }

    /**
     * Returns null when the bilet is not registered yet or the question has not been parsed yet;
     * GetQuestion treats either as a cache miss.
     */
    private synchronized static Question GetQuestionFromMap(int biletNum, int questionNum){
        Map<Integer, Question> biletMap = biletQuestionsMap.get(biletNum);
        return (biletMap == null) ? null : biletMap.get(questionNum);
    }

    /**
     * A hit returns the shared cached instance; a miss returns a freshly parsed Question, or null
     * when the question is absent or parsing fails.
     */
    public static Question GetQuestion(int biletNum,	int questionNum) {
        Question question = GetQuestionFromMap(biletNum, questionNum);
        if(question != null)
            return question;
        else
            return GetQuestionXML(biletNum, questionNum);
    }

    /**
     * Makes one pass over the bilet's XML. A question start tag creates a Question, and each later
     * child tag fills it by stepping onto the tag's content event.
     */
    private static void LoadBilet(int biletNum) {
        try {

            Resources res = mMainActivity.getResources();
            // Looks up the resource by name, e.g. ticket 7 gives
            // "com.rallezo.exampddua:xml/b_7". getIdentifier returns 0 when no such resource
            // exists.
            int biletResId = res.getIdentifier(
                    "com.rallezo.exampddua:xml/b_" + biletNum, null, null);
            XmlResourceParser xpp = res.getXml(biletResId);

            xpp.next();
            int eventType = xpp.getEventType();
            Question question = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String nodeName = xpp.getName();
                    if (nodeName == null)
                        nodeName = "";
                    if (nodeName.equals("question")) {
                        question = new Question();
                        question.biletNumber = biletNum;
                        // Attributes are read by position, not by name: 0 is the question number
                        // and 1 the correct answer, each 0 if missing or not an integer.
                        question.questionNumber = xpp.getAttributeIntValue(0, 0);
                        question.correctAnswerNumber = xpp.getAttributeIntValue(1, 0);
                        // A question has an image exactly when it has three attributes, the third
                        // being the image id.
                        question.hasImage = (xpp.getAttributeCount() == 3);
                        if (question.hasImage){
                            // For example, image attribute "12" gives
                            // "com.rallezo.exampddua:raw/img_12".
                            question.ImageResourceString = "com.rallezo.exampddua:raw/img_" + xpp.getAttributeValue(2);
                        }
                    }
                    if (nodeName.equals("text")) {
                        xpp.next();
                        question.SetQuestionRus(xpp.getText());
                    }

                    if (nodeName.equals("text_ua")) {
                        xpp.next();
                        question.SetQuestionUa(xpp.getText());
                    }
                    if(nodeName.equals("comment")){
                        xpp.next();
                        question.SetCommentRus(xpp.getText());
                    }
                    if(nodeName.equals("comment_ua")){
                        xpp.next();
                        question.SetCommentUa(xpp.getText());
                    }
                    if(nodeName.equals("answer")){
                        xpp.next();
                        // Answers are appended in document order, so list indices follow the XML
                        // order.
                        question.GetAnswersRus().add(xpp.getText());
                    }
                    if(nodeName.equals("answer_ua")){
                        xpp.next();
                        question.GetAnswersUa().add(xpp.getText());
                    }
                }
                // Stored at its closing tag, once its texts and answers are all read, so the cache
                // never serves a question half parsed.
                if (eventType == XmlPullParser.END_TAG && "question".equals(xpp.getName()))
                    AddQuestionToMap(question);
                eventType = xpp.next();
            }
            xpp.close();




        } catch (XmlPullParserException e) {
            // A parse error ends this bilet's load; questions already stored stay cached, and the
            // rest are served by GetQuestionXML.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Parses the bilet from the start. For questionNum 5, the contents of questions 1–4 are
     * skipped, question 5 is built, and the method returns at its closing tag. It returns null
     * when no question has that number.
     */
    public static Question GetQuestionXML(int biletNum,	int questionNum) {

        try {

            Resources res = mMainActivity.getResources();
            int biletResId = res.getIdentifier(
                    "com.rallezo.exampddua:xml/b_" + biletNum, null, null);
            XmlResourceParser xpp = res.getXml(biletResId);

            xpp.next();
            int eventType = xpp.getEventType();
            Question question = null;
            boolean found=false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.END_TAG) {
                    String nodeName = xpp.getName();
                    if (nodeName == null)
                        nodeName = "";
                    // found stays true after the match, so the first closing question tag seen
                    // afterwards belongs to the matched question.
                    if (nodeName.equals("question") && found) {
                        xpp.close();
                        return question;
                    }
                }
                if (eventType == XmlPullParser.START_TAG) {
                    String nodeName = xpp.getName();
                    if (nodeName == null)
                        nodeName = "";
                    if (nodeName.equals("question")) {
                        int qn = xpp.getAttributeIntValue(0, 0);
                        if(qn == questionNum){
                            found = true;
                            question = new Question();
                            question.biletNumber = biletNum;
                            question.questionNumber = qn;
                            question.correctAnswerNumber = xpp.getAttributeIntValue(1, 0);
                            question.hasImage = (xpp.getAttributeCount() == 3);
                            if (question.hasImage) {
                                question.ImageResourceString = "com.rallezo.exampddua:raw/img_" + xpp.getAttributeValue(2);
                            }
                        }
                    }
                    // Child elements are read only after the match, so the texts of earlier
                    // questions never reach the result.
                    if(found) {
                        if (nodeName.equals("text")) {
                            xpp.next();
                            question.SetQuestionRus(xpp.getText());
                        }

                        if (nodeName.equals("text_ua")) {
                            xpp.next();
                            question.SetQuestionUa(xpp.getText());
                        }
                        if (nodeName.equals("comment")) {
                            xpp.next();
                            question.SetCommentRus(xpp.getText());
                        }
                        if (nodeName.equals("comment_ua")) {
                            xpp.next();
                            question.SetCommentUa(xpp.getText());
                        }
                        if (nodeName.equals("answer")) {
                            xpp.next();
                            question.GetAnswersRus().add(xpp.getText());
                        }
                        if (nodeName.equals("answer_ua")) {
                            xpp.next();
                            question.GetAnswersUa().add(xpp.getText());
                        }
                    }

                }
                eventType = xpp.next();
            }
            xpp.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a theme that has had no pairs added.
     */
    public static List<int[]> GetQuestionsByTheme(int themeNumber){
        return themesQuestionsMap.get(themeNumber);
    }
    
    /**
     * Creates the theme's list on first use, then scans it linearly for an equal pair. Adding {3,
     * 7} twice keeps one entry.
     */
    static void AddBiletToTheme(int themeNumber, int[] bqArray) {
        if(!(themesQuestionsMap.containsKey(themeNumber))){
            themesQuestionsMap.put(themeNumber, new ArrayList<int[]>());
        }
        List<int[]> questions = themesQuestionsMap.get(themeNumber);

        // массивы сравниваем по содержимому, а не по ссылке
        boolean exists = false;
        for (int[] item : questions) {
            if (Arrays.equals(item, bqArray)) {
                exists = true;
                break;
            }
        }
        if(!exists)
          questions.add(bqArray);
    }

}
