/*
 * Base for popup list items: a selection flag, false by default, plus an abstract display name.
 */
package com.solrodor.kmzs.bean;

public abstract class PopupInfoBean {

    public boolean isSelect = false;

    abstract public String getItemName();
}
