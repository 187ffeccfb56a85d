/*
 * Maps the picker's string resource names to integer ids. The text itself must be fetched with
 * Resources.getString or a similar call.
 */
package com.media.picker;

public final class R$string {
  public static int mp_current_language = 2131886540;

  public static int mp_str_edit = 2131886541;

  public static int mp_str_loading_pic = 2131886542;

  public static int mp_str_preview = 2131886543;

  public static int mp_string_all_media = 2131886544;

  public static int mp_string_all_picture = 2131886545;

  public static int mp_string_all_video = 2131886546;

  public static int mp_string_camera = 2131886547;

  public static int mp_string_download = 2131886548;

  public static int mp_string_media_count = 2131886549;

  public static int mp_string_pictures = 2131886550;

  public static int mp_string_screenshots = 2131886551;

  public static int string_limit_hint = 2131888476;

  public static int string_select_done = 2131888529;

  public static int string_select_image_advices = 2131888530;

  public static int string_select_image_size_limit = 2131888531;

  private R$string() {
  }
}
