/*
 * Maps the picker's two rotation animation names to integer resource ids.
 */
package com.media.picker;

public final class R$anim {
  public static int anim_ratete_in_180 = 2130771989;

  public static int anim_rotate_out_180 = 2130771990;

  private R$anim() {
  }
}
