/*
 * Holds one template filter choice as a code, a value and a label. All three start as empty
 * strings rather than null.
 */
package com.solrodor.kmzs.bean;

import androidx.annotation.Keep;

import unnamed.StringUtils;

@Keep
public class PptTemplateFilterOption {
    public String filterCode = "";
    public String value = "";
    public String label = "";

    @Override
    public String toString() {
        // The builder carries everything up to the label's opening quote, and
        // StringUtils.appendAndClose receives the label and the closing text.
        return StringUtils.appendAndClose(new StringBuilder("PptTemplateFilterOption{filterCode='").append(filterCode)
                .append("', value='").append(value).append("', label='"), label, "'}");
    }
}
