/*
 * Holds an artifact's title, its list of reply evaluations and an intent flag, with a toString
 * that prints all three fields.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class ChatStreamArtifactBean {

    public String title;
    public List<ReplyEvaluation> ratings;
    public boolean hasIntent;

    @Override
    public String toString() {
        return "ChatStreamArtifactBean{" +
                "title='" + title + '\'' +
                ", ratings=" + ratings +
                ", hasIntent=" + hasIntent +
                '}';
    }
}
