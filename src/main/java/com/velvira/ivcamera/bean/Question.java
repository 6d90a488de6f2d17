/*
 * A question-and-answer list response; getList, getAnswer and getQuestion each store an empty
 * value in place of null before returning it.
 */
package com.velvira.ivcamera.bean;

import java.util.ArrayList;
import java.util.List;

public class Question {
    public List<QuestionItem> data;

    public List<QuestionItem> getList() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public class QuestionItem {
        public String problem;
        public String answer;

        public String getAnswer() {
            if (answer == null) {
                answer = "";
            }
            return answer;
        }

        /**
         * Reads the field named problem, while getAnswer reads answer.
         */
        public String getQuestion() {
            if (problem == null) {
                problem = "";
            }
            return problem;
        }
    }
}
