/*
 * Two mutable static int fields shared by every caller, both starting at zero.
 */
package io.noties.markwon.ext.tables;

/**
 * 屏幕宽度与表格宽度。
 */
public class TableAppUtils {

    public static int S_SCREEN_WIDTH;

    public static int S_TABLE_WIDTH;

}
