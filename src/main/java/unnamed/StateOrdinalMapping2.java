/*
 * Builds a table from LoadState ordinals to switch branch numbers, filling it slot by slot in try
 * blocks that ignore NoSuchFieldError.
 */
package unnamed;

public abstract class StateOrdinalMapping2 {
    // Maps LoadState ordinals to switch case indices.
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoadState.values().length];
        try {
            LoadState state = LoadState.LOADING;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LoadState state = LoadState.LOADING;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            LoadState state = LoadState.LOADING;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Ordinals 0, 1 and 2 map to branches 1, 2 and 3; any further ordinal stays 0.
        $EnumSwitchMapping$0 = mapping;
    }
}
