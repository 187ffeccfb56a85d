/*
 * Lookup from OptionType ordinals to switch branch numbers, filled once when the class loads.
 */
package unnamed;

public abstract class OptionTypeWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Ordinals that are not listed stay 0, which matches no branch.
        int[] mapping = new int[OptionType.values().length];
        try {
            // the constant with ordinal 1 maps to branch 1
            OptionInfo info = OptionType.info;
            mapping[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
