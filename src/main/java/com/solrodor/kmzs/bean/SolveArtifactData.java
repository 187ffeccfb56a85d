/*
 * Holds a problem-solving result: recognized questions, their answers and a summary. The three
 * top-level fields start null until filled.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SolveArtifactData {
    //题目
    public List<Ocr> ocr;
    //答案
    public List<Answer> answers;
    //概要
    public Summary summary;

    public static class Summary {
        public String text = "";
        public String status = "";
    }



    public static class Answer {
        public String text = "";
        public String status = "";
        public String artifactId = "";
        public int questionType = 0;
        public int questionNumber = 0;
        public String questionContent = "";
    }

    /**
     * Maps the snake_case keys such as question_type onto camelCase fields. Answer has the
     * same-named fields without annotations, so the two classes expect different key styles for
     * the same question data.
     */
    public static class Ocr {
        @SerializedName("question_type")
        public int questionType = 0;
        @SerializedName("question_number")
        public int questionNumber = 0;
        @SerializedName("question_content")
        public String questionContent = "";
    }
}
