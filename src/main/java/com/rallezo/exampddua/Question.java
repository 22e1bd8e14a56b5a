package com.rallezo.exampddua;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a ticket in both languages. The getters without a language suffix choose by
 * Preferences.isUkrLanguage at each call.
 */
public class Question {

	private String questionRusString;
    private String questionUaString;
	public int biletNumber; //номер билета
	public int questionNumber; //номер вопроса
	public int questionPosition;//позиция в текущей выборке вопросов
	public int correctAnswerNumber; //номер правильного ответа

	public String ImageResourceString=""; //путь к ресурсу картинки в папке raw или пустая строка
	public boolean hasImage; //есть ли у вопроса изображение
	private String commentUa;
    private String commentRus;
	private List<String> answersRus = new ArrayList<String>(); //массив строк, в котором находятся все варианты ответов
    private List<String> answersUa = new ArrayList<String>();
	public boolean trueAnswer = true;
	
	public Question()
		{

		}
	
	public void SetQuestionRus(String qstn)
		{
		this.questionRusString = qstn;
		}

    public void SetQuestionUa(String text) {
        this.questionUaString = text;
    }

    /**
     * Returns null for a language whose text was never set.
     */
    public String GetQuestion() {
        if (Preferences.isUkrLanguage)
            return questionUaString;
        return questionRusString;

    }

	public void SetCommentRus(String cmnt)
	    {
		this.commentRus = cmnt;
	    }

    public void SetCommentUa(String text) {
        this.commentUa = text;
    }

    public String GetComment() {
        if (Preferences.isUkrLanguage)
            return commentUa;
        return commentRus;
    }

	/**
	 * The passed list becomes the question's own, so later changes to it show here.
	 */
	public void SetAnswersRus(List<String> ansRus)
        {
		this.answersRus = ansRus;
        }

    public void SetAnswersUa(List<String> text) {
        this.answersUa = text;
    }

    public List<String> GetAnswers() {
        if (Preferences.isUkrLanguage)
            return answersUa;
        return answersRus;
    }

	/**
	 * Returns the live list; the XML loaders append answers through it.
	 */
	public List<String> GetAnswersRus()
        {
		return this.answersRus;
        }

    public List<String> GetAnswersUa() {
        return this.answersUa;
    }

    }
