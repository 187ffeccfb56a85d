/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.solrodor.kmzs.bean;

public class NotifyHomeRecommentEvent {

    public NotifyHomeRecommentEvent() {
    }
}
