/*
 * Carries only a batch id, which stays 0 when none is set.
 */
package com.solrodor.kmzs.bean;

public class WordGenPicBitch {
    public long batchId = 0;
}
