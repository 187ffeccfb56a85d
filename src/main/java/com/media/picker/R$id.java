/*
 * Maps id resource names to integer ids. Because the fields are static but not final, code that
 * compares an id against them must use if/else rather than switch, and it reads the current value
 * at run time.
 */
package com.media.picker;

public final class R$id {
  /**
   * Names mix several spellings (back, btnAudio, iv_back, view_pager2, tvEdit, tv_duration), and
   * each must be referenced exactly as written here.
   */
  public static int back = 2131361980;

  public static int bottom_view = 2131362025;

  public static int btnAudio = 2131362041;

  public static int checkbox = 2131362263;

  public static int clControlArea = 2131362287;

  public static int confirm = 2131362363;

  public static int container = 2131362366;

  public static int count = 2131362386;

  public static int delete = 2131362411;

  public static int fragment_container = 2131362659;

  public static int ic_select = 2131362724;

  public static int image = 2131362732;

  public static int ivClipResult = 2131362837;

  public static int ivCover = 2131362850;

  public static int iv_arrow = 2131363110;

  public static int iv_back = 2131363111;

  public static int ll_bottom_bar_container = 2131363348;

  public static int loading = 2131363357;

  public static int msg = 2131363458;

  public static int name = 2131363508;

  public static int photoView = 2131363642;

  public static int playerView = 2131363649;

  public static int recycler_view = 2131363730;

  public static int select_list = 2131363876;

  public static int status_bar = 2131363972;

  public static int thumbnail = 2131364114;

  public static int title = 2131364138;

  public static int toolbar = 2131364152;

  public static int topArea = 2131364154;

  public static int tvEdit = 2131364308;

  public static int tvPreview = 2131364506;

  public static int tv_duration = 2131364734;

  public static int view_pager2 = 2131364951;

  private R$id() {
  }
}
