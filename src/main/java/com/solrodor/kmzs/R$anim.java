/*
 * Holds integer resource ids for animation resources, one per public static field, which Android
 * calls that take an animation id read at runtime.
 */
package com.solrodor.kmzs;

public final class R$anim {
    private R$anim() {
    }

    public static int anim_fade_in = 2130771984;
    public static int anim_fade_out = 2130771986;
    public static int anim_fade_in_top = 2130771985;
    public static int anim_fade_out_top = 2130771987;
    public static int ai_dialog_slide_down = 2130771980;
    public static int ai_dialog_slide_up = 2130771981;
    public static int anim_none = 2130771988;
    public static int ai_dialog_zoom_out = 2130771983;
    public static int anim_static = 2130771991;
    public static int ai_dialog_zoom_in = 2130771982;
}
