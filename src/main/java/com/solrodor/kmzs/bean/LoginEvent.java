/*
 * Carries a source string, which stays empty when the no-argument constructor is used.
 */
package com.solrodor.kmzs.bean;

public class LoginEvent {

    public String source = "";

    public LoginEvent() {
    }

    public LoginEvent(String source) {
        this.source = source;
    }
}
