/*
 * Maps the picker's three theme and style names to integer resource ids.
 */
package com.media.picker;

public final class R$style {
  public static int Base_Theme_MediaPicker = 2131951740;

  public static int MpRadiusDp6 = 2131952003;

  public static int Theme_MediaPicker = 2131952362;

  private R$style() {
  }
}
