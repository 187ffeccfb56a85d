/*
 * Static lookup from CSS font-size keywords to SvgLength values, filled once when the class loads.
 */
package unnamed;

import java.util.HashMap;

public abstract class FontSizeTable {
   public static final HashMap FONT_SIZES;

   static {
      HashMap sizes = new HashMap(9);
      // The seven absolute keywords share the second argument 7, while the relative keywords
      // smaller and larger use 9.
      sizes.put("xx-small", new SvgLength(0.694F, 7));
      sizes.put("x-small", new SvgLength(0.833F, 7));
      sizes.put("small", new SvgLength(10.0F, 7));
      sizes.put("medium", new SvgLength(12.0F, 7));
      sizes.put("large", new SvgLength(14.4F, 7));
      sizes.put("x-large", new SvgLength(17.3F, 7));
      sizes.put("xx-large", new SvgLength(20.7F, 7));
      sizes.put("smaller", new SvgLength(83.33F, 9));
      sizes.put("larger", new SvgLength(120.0F, 9));
      FONT_SIZES = sizes;
   }
}
