/*
 * Holds the six feedback questions and one checked flag per question as process-wide static state,
 * filled once by the static initializer when the class is first used. Display text comes from the
 * app context, while a parallel list is read from an English-locale context. All three lists share
 * indices, so index i is the same question in each. Callers set flags by index, then read the
 * English text of the checked items as one string.
 */
package com.calnozo.fit.engine.feedback;

import android.content.Context;
import android.content.res.Resources;

import com.calnozo.fit.SportApp;
import com.calnozo.fit.utils.LocaleContext;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述:用户反馈问题
 */
public class FeedbackQuestions {

    /**
     * Index-aligned with localizedQuestions and checked; getQuestions hands out this list itself.
     */
    private static List<String> questions = new ArrayList<>();
    private static List<String> localizedQuestions = new ArrayList<>();
    /**
     * One flag per question, all false after loading; its size comes from questions.size(), which
     * is 6.
     */
    private static List<Boolean> checked = new ArrayList<>();

    static {
        // Runs at class load, so SportApp's application context must be available the first time
        // this class is touched.
        Context c = SportApp.getAppContext();
        questions.add(c.getString(R.string.feedback_question_1));
        questions.add(c.getString(R.string.feedback_question_2));
        questions.add(c.getString(R.string.feedback_question_3));
        questions.add(c.getString(R.string.feedback_question_4));
        questions.add(c.getString(R.string.feedback_question_5));
        questions.add(c.getString(R.string.feedback_question_6));

        // Localized resources context
        Resources res = LocaleContext.getEnglishContext().getResources();
        localizedQuestions.add(res.getString(R.string.feedback_question_1));
        localizedQuestions.add(res.getString(R.string.feedback_question_2));
        localizedQuestions.add(res.getString(R.string.feedback_question_3));
        localizedQuestions.add(res.getString(R.string.feedback_question_4));
        localizedQuestions.add(res.getString(R.string.feedback_question_5));
        localizedQuestions.add(res.getString(R.string.feedback_question_6));

        for (int i = 0; i < questions.size(); i++) {
            checked.add(false);
        }
    }

    public static List<String> getQuestions() {
        return questions;
    }

    /**
     * Sets every flag back to false and keeps the list size unchanged.
     */
    public static void clearChecked() {
        for (int i = 0; i < checked.size(); i++) {
            checked.set(i, false);
        }
    }

    /**
     * index must be 0 to 5; any other value makes List.set throw IndexOutOfBoundsException.
     */
    public static void checkItem(int index) {
        checked.set(index, true);
    }

    public static void uncheckItem(int index) {
        checked.set(index, false);
    }

    public static boolean isChecked(int index) {
        return checked.get(index);
    }

    /**
     * Appends the English text of each checked question plus ", ", so a trailing separator
     * remains; checking 0 and 2 gives "<q1>, <q3>, ", and checking none gives an empty result.
     */
    public static String getCheckedText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < localizedQuestions.size(); i++) {
            if (checked.get(i)) {
                sb.append(localizedQuestions.get(i)).append(", ");
            }
        }
        return sb.toString();
    }
}
