/*
 * Holds integer ids for attribute resources as public static, non-final fields. Nothing here
 * computes or checks them, and the private constructor leaves static access as the only way in.
 */
package com.solrodor.kmzs;

public final class R$attr {
  private R$attr() {
  }

  public static int verticalSpacing = 2130970233;

  public static int hpv_progress_textVisibility = 2130969257;

  public static int hpv_start_color = 2130969258;

  public static int hpv_isTracked = 2130969253;

  public static int layout_ratio = 2130969430;

  public static int hpv_progress_textSize = 2130969256;

  public static int hpv_start_progress = 2130969259;

  public static int civ_cardCornerRadius = 2130968853;

  public static int hpv_progress_textColor = 2130969255;

  public static int hpv_corner_radius = 2130969250;

  public static int hpv_text_movedEnable = 2130969260;

  /**
   * The fifteen hpv_ fields hold the consecutive ids 2130969249 through 2130969263, even though
   * they are declared out of numeric order. Declaration order has no effect on any value.
   */
  public static int hpv_animate_type = 2130969249;

  public static int hpv_text_padding_bottom = 2130969261;

  public static int hpv_end_progress = 2130969252;

  public static int hpv_progress_duration = 2130969254;

  public static int hpv_end_color = 2130969251;

  public static int hpv_track_color = 2130969262;

  public static int horizontalSpacing = 2130969247;

  public static int hpv_track_width = 2130969263;

  public static int itemLayout = 2130969309;

  public static int assets_file = 2130968677;
}
