/*
 * Static lookup, filled once at class load, from font-weight strings to numbers: named weights and
 * the numeric strings 100 to 900.
 */
package unnamed;

import java.util.HashMap;

public abstract class FontWeights {
    public static final HashMap WEIGHTS;

    static {
        HashMap hashMap = new HashMap(13);
        WEIGHTS = hashMap;
        hashMap.put("normal", 400);
        hashMap.put("bold", 700);
        // bolder and lighter map to 1 and -1 rather than to a value on the 100 to 900 scale, so
        // those results are not weights in themselves.
        hashMap.put("bolder", 1);
        hashMap.put("lighter", -1);
        hashMap.put("100", 100);
        hashMap.put("200", 200);
        hashMap.put("300", 300);
        hashMap.put("400", 400);
        hashMap.put("500", 500);
        hashMap.put("600", 600);
        hashMap.put("700", 700);
        hashMap.put("800", 800);
        hashMap.put("900", 900);
    }
}
