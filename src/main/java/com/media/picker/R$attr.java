/*
 * Maps the cornerIcon attribute name to its integer resource id.
 */
package com.media.picker;

public final class R$attr {
  public static int cornerIcon = 2130968979;

  private R$attr() {
  }
}
