/*
 * Builds a share request: a session id and the messages to include.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareRequestBean {
    public String sessionId="";
    public ArrayList<Message> messages=new ArrayList<>();

    public static class Message{
        /**
         * This is the only constructor, so every Message needs an id. showUserInput starts false
         * and codes starts as an empty list.
         */
        public Message(String messageId1){
            messageId=messageId1;
        }
        public String messageId="";
        public boolean showUserInput=false;
        public List<String> codes=new ArrayList<>();
    }
}
