/*
 * Maps the picker's drawable resource names to integer ids. Each value is an id to pass to a
 * resource lookup, not a drawable. Because the fields are not final, they cannot serve as switch
 * case labels.
 */
package com.media.picker;

public final class R$drawable {
  public static int bg_black = 2131230906;

  public static int bg_loading_media = 2131231029;

  public static int ic_back_black = 2131231331;

  public static int ic_folder_arrow = 2131231552;

  public static int ic_image_select_bottom_bg = 2131231572;

  public static int ic_loading_media = 2131231584;

  public static int loading_media = 2131232107;

  /**
   * The mp_ drawables hold consecutive ids from 2131232133 to 2131232142, in name order.
   */
  public static int mp_confirm_bg = 2131232133;

  public static int mp_ic_arrow_right = 2131232134;

  public static int mp_ic_crop_corner = 2131232135;

  public static int mp_ic_delete = 2131232136;

  public static int mp_ic_img_error = 2131232137;

  public static int mp_ic_selected = 2131232138;

  public static int mp_ic_unselect = 2131232139;

  public static int mp_ic_white_back = 2131232140;

  public static int mp_loading_img_placeholer = 2131232141;

  public static int mp_selector = 2131232142;

  public static int placeholder_grey_color = 2131232217;

  public static int popup_window_media_folder_bg = 2131232218;

  public static int preview_image_top_shadow_bg = 2131232219;

  private R$drawable() {
  }
}
