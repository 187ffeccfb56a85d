/*
 * Pairs each custom view's attribute-ID array with int indices into that array, which is the shape
 * expected when reading attributes through Android's obtainStyledAttributes and a TypedArray. Each
 * index names a position in the array declared just before it.
 */
package com.solrodor.kmzs;

public final class R$styleable {
    public static int[] CommInputView = {2130968853};
    /**
     * This field has no initializer, so it is 0, the only position in the one-entry array above.
     */
    public static int CommInputView_civ_cardCornerRadius;
    /**
     * Holds fifteen attribute IDs, and the index fields below run from 0 to 14 in the same order.
     * Inserting or reordering an entry shifts every index after it.
     */
    public static int[] HorizontalProgressView = {2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
            2130969263};
    public static int HorizontalProgressView_hpv_animate_type;
    public static int HorizontalProgressView_hpv_corner_radius = 1;
    public static int HorizontalProgressView_hpv_end_color = 2;
    public static int HorizontalProgressView_hpv_end_progress = 3;
    public static int HorizontalProgressView_hpv_isTracked = 4;
    public static int HorizontalProgressView_hpv_progress_duration = 5;
    public static int HorizontalProgressView_hpv_progress_textColor = 6;
    public static int HorizontalProgressView_hpv_progress_textSize = 7;
    public static int HorizontalProgressView_hpv_progress_textVisibility = 8;
    public static int HorizontalProgressView_hpv_start_color = 9;
    public static int HorizontalProgressView_hpv_start_progress = 10;
    public static int HorizontalProgressView_hpv_text_movedEnable = 11;
    public static int HorizontalProgressView_hpv_text_padding_bottom = 12;
    public static int HorizontalProgressView_hpv_track_color = 13;
    public static int HorizontalProgressView_hpv_track_width = 14;
    public static int[] RatioImageLayout = {2130969247, 2130969309, 2130970233};
    /**
     * This field defaults to 0 and indexes RatioImageLayout_Layout on the next line, not the
     * three-entry RatioImageLayout array above.
     */
    public static int RatioImageLayout_Layout_layout_ratio;
    public static int[] RatioImageLayout_Layout = {2130969430};
    public static int RatioImageLayout_horizontalSpacing = 0;
    public static int RatioImageLayout_itemLayout = 1;
    public static int RatioImageLayout_verticalSpacing = 2;
    public static int[] RotatingTextView = {2130968677};
    public static int RotatingTextView_assets_file;

    private R$styleable() {
    }
}
