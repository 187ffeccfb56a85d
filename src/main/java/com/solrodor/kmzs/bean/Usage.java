package com.solrodor.kmzs.bean;

/**
 * Token use of one model's answer, as a chat stream's "model_complete" event reports it.
 */
public class Usage {
    public int totalTokens;
}
