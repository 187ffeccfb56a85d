/*
 * Carries a page of PptTemplate items with a hasNext flag. The data list starts empty rather than
 * null.
 */
package com.solrodor.kmzs.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PptTemplateParentBean {
    public List<PptTemplate> data = new ArrayList<>();
    public boolean hasNext;
}
