/*
 * Holds one script entry: its itemType, label and text content, all plain strings with no logic.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class CarryVideoScriptItemBean {
    @SerializedName("itemType")
    public String itemType;

    public String label;
    public String content;

    /**
     * YAML 中的行号，运行时字段，不参与序列化。
     */
    public transient int yamlLine = -1;
}
