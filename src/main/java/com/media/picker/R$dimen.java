/*
 * Maps the picker's dimension resource names to integer ids. Each value is an id, not the size in
 * its name, so it must be resolved through Resources to get pixels. The fields are static but not
 * final, so callers read them at run time and cannot use them as switch case labels.
 */
package com.media.picker;

public final class R$dimen {
  public static int gallery_image_stroke_width = 2131165571;

  public static int home_navigation_height = 2131165581;

  /**
   * The kit_ entries take consecutive ids from 2131165585 to 2131165590, one for each name in
   * string order.
   */
  public static int kit_dp_12 = 2131165585;

  public static int kit_dp_14 = 2131165586;

  public static int kit_dp_17 = 2131165587;

  public static int kit_dp_2 = 2131165588;

  public static int kit_dp_36 = 2131165589;

  public static int kit_dp_48 = 2131165590;

  /**
   * The mp_ entries run consecutively from 2131166019 to 2131166048 in string order of name, so
   * mp_dp_100 (2131166022) sits between mp_dp_10 and mp_dp_12.
   */
  public static int mp_back_size = 2131166019;

  public static int mp_dp_1 = 2131166020;

  public static int mp_dp_10 = 2131166021;

  public static int mp_dp_100 = 2131166022;

  public static int mp_dp_12 = 2131166023;

  public static int mp_dp_1280 = 2131166024;

  public static int mp_dp_13 = 2131166025;

  public static int mp_dp_14 = 2131166026;

  public static int mp_dp_140 = 2131166027;

  public static int mp_dp_15 = 2131166028;

  public static int mp_dp_150 = 2131166029;

  public static int mp_dp_16 = 2131166030;

  public static int mp_dp_17 = 2131166031;

  public static int mp_dp_18 = 2131166032;

  public static int mp_dp_2 = 2131166033;

  public static int mp_dp_24 = 2131166034;

  public static int mp_dp_28 = 2131166035;

  public static int mp_dp_30 = 2131166036;

  public static int mp_dp_320 = 2131166037;

  public static int mp_dp_34 = 2131166038;

  public static int mp_dp_4 = 2131166039;

  public static int mp_dp_44 = 2131166040;

  public static int mp_dp_58 = 2131166041;

  public static int mp_dp_6 = 2131166042;

  public static int mp_dp_60 = 2131166043;

  public static int mp_dp_62 = 2131166044;

  public static int mp_dp_8 = 2131166045;

  public static int mp_dp_90 = 2131166046;

  public static int mp_folder_text_min_width = 2131166047;

  public static int mp_folder_text_size = 2131166048;

  /**
   * These last three lie outside the mp_ run and have larger ids, which keeps the whole file in
   * name order.
   */
  public static int status_bar_default_height = 2131166396;

  public static int tool_bar_height = 2131166510;

  public static int tool_bar_height_large = 2131166511;

  private R$dimen() {
  }
}
