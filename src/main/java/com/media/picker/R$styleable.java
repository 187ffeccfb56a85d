/*
 * Gives cornerIcon index 0 in the one-entry PerspectiveCropImageView array, whose only id matches
 * R$attr.cornerIcon.
 */
package com.media.picker;

public final class R$styleable {
  public static int PerspectiveCropImageView_cornerIcon = 0;

  public static int[] PerspectiveCropImageView = new int[] { 2130968979 };

  private R$styleable() {
  }
}
