/*
 * Builds a lookup table when the class loads, with one slot per FilterMode constant, and fills
 * slots 0 to 4 with case numbers 1 to 5.
 */
package unnamed;

public abstract class ModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[FilterMode.values().length];
        // Each assignment has its own NoSuchFieldError catch, so a constant missing at run time
        // leaves only its own slot at 0 and the other slots are still filled.
        try {
            FilterMode mode = FilterMode.ALL;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FilterMode mode = FilterMode.ALL;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FilterMode mode = FilterMode.ALL;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            FilterMode mode = FilterMode.ALL;
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            FilterMode mode = FilterMode.ALL;
            mapping[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
