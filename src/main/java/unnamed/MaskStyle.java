/*
 * Style rule named mask, with nullable flags and two font-size lengths that callers set directly.
 */
package unnamed;

public final class MaskStyle extends BaseRecord implements SpanStyleRule {
   public Boolean enabled;
   public SvgLength fontSize;
   public SvgLength secondaryFontSize;
   public Boolean visible;

   @Override
   public final String getName() {
      return "mask";
   }
}
