/*
 * Maps the picker's twelve layout resource names to integer ids. These are passed to inflation or
 * content-view calls rather than used as views.
 */
package com.media.picker;

public final class R$layout {
  public static int activity_edit_image = 2131558453;

  public static int activity_media_picker = 2131558460;

  public static int activity_preview_image_media = 2131558472;

  public static int fragment_image_media = 2131558645;

  public static int fragment_preview_image_media = 2131558651;

  public static int layout_image_media_item = 2131558842;

  public static int layout_media_folder_item = 2131558847;

  public static int layout_media_folder_popup_window = 2131558848;

  public static int layout_preview_item = 2131558856;

  public static int layout_preview_video_item = 2131558857;

  public static int layout_select_gallery_item = 2131558866;

  public static int picker_player_control_view = 2131558973;

  private R$layout() {
  }
}
