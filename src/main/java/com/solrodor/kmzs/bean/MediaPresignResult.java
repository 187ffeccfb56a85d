/*
 * Holds a string-to-string map named urls and a long expiresIn value.
 */
package com.solrodor.kmzs.bean;

import java.util.Map;

public class MediaPresignResult {

    public Map<String, String> urls;
    public long expiresIn;
}
