/*
 * Fills a table indexed by ClawAttachKind ordinal with 1, 2 and 3 for image, video and audio,
 * leaving other kinds at 0.
 */
package unnamed;

import com.solrodor.kmzs.bean.ClawAttachKind;

// Maps ClawAttachKind ordinals to switch case numbers.
public abstract class ClawAttachKindSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[ClawAttachKind.values().length];
      // Each write is guarded so that an enum constant missing at run time leaves its slot at 0
      // and does not fail class loading.
      try {
         mapping[ClawAttachKind.IMAGE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ClawAttachKind.VIDEO.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ClawAttachKind.AUDIO.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $EnumSwitchMapping$0 = mapping;
   }
}
