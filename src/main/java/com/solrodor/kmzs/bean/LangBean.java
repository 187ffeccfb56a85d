/*
 * A selectable popup item whose display label is its name field.
 */
package com.solrodor.kmzs.bean;

public class LangBean extends PopupInfoBean {

    public String name;
    public String language;

    @Override
    public String getItemName() {
        return name;
    }
}
