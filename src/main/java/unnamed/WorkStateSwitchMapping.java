/*
 * Maps NetworkType ordinals to switch case numbers: ordinals 1, 2 and 0 give 1, 2 and 3, and every
 * other ordinal stays 0.
 */
package unnamed;

public abstract class WorkStateSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        final int[] $enumSwitchMapping$0 = new int[NetworkType.values().length];
        $enumSwitchMapping$0[1] = 1;
        $enumSwitchMapping$0[2] = 2;
        $enumSwitchMapping$0[0] = 3;
        $EnumSwitchMapping$0 = $enumSwitchMapping$0;
    }
}
