/*
 * Holds public fields for one quick-input entry. All of them start null, and writing_type keeps
 * its snake_case name.
 */
package com.solrodor.kmzs.bean;

/**
 * 快捷输入
 */
public class ReportShortBean {
    //    展示区域
    public String displayArea;
    //    话术语言
    public String language;
    public String position;
    public String shortcutId;
    //    快捷输入标签名称
    public String shortcutName;
    //    关联文风
    public String writing_type;
}
