/*
 * Maps the picker's color resource names to integer ids. Each value is an id, not a color, so it
 * must go through a resource lookup before it can be used as a color. The fields are static but
 * not final, so they are not compile-time constants.
 */
package com.media.picker;

public final class R$color {
  public static int color_B3000000 = 2131099801;

  public static int color_FF000000 = 2131099819;

  public static int color_FF808080 = 2131099862;

  public static int color_FFEDEDED = 2131099940;

  public static int color_FFFFFFFF = 2131099987;

  public static int color_confirm_button = 2131100029;

  public static int gallery_delete_image_stroke_color = 2131100212;

  public static int gallery_image_stroke_color = 2131100213;

  public static int line_grey_E6 = 2131100217;

  public static int map_color_FF00A681 = 2131100655;

  public static int md_color_2782ff = 2131100820;

  public static int mp_color_00FFFFFF = 2131100821;

  public static int mp_color_FF0D0B1A = 2131100822;

  public static int mp_color_FFA054FF = 2131100823;

  public static int mp_color_FFF2F2F2 = 2131100824;

  public static int mp_half_transparent = 2131100825;

  public static int shadow_color = 2131100950;

  private R$color() {
  }
}
