/*
 * Mutable holder for one chunk of a streamed chat reply. Flags mark reasoning, reference or end
 * chunks; text and thinkingData carry the content; data keeps the raw Gson JsonElement; code and
 * message carry a status.
 */
package com.solrodor.kmzs.bean;

import com.solrodor.kmzs.repository.db.entity.WebReferEntity;

import java.util.ArrayList;
import com.google.gson.JsonElement;


public class ChatStreamBean {
    public boolean isReasoning = false;
    public boolean isReference = false;
    public boolean isEnd = false;
    public boolean isTotal;

    public String thinkingData = "";

    public JsonElement data;
    public String model = "";
    public String messageId = "";
    public String sessionId;
    public String text = "";
    public ArrayList<WebReferEntity> references = new ArrayList<>();
    public Usage usage = new Usage();
    public String finishReason = "";
    public String mode = "";
    public String requestId;
    public String event;
    public long eventId;
    public String artifactType;
    public String artifactId = "";
    public ChatStreamArtifactBean artifactBean;


    /**
     * Starts at -1, so a chunk whose code was never written stays distinct from one that carries a
     * real code such as 0.
     */
    public int code = -1;
    public String message = "";

}
