package unnamed;

public abstract class RunStateSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    // Maps enum ordinals to switch case labels; missing constants are skipped.
    static {
        // Sized by the constant count; unmapped ordinals stay 0, which matches no case label.
        int[] mapping = new int[RunState.values().length];
        try {
            RunState state = RunState.IDLE;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            RunState state = RunState.IDLE;
            mapping[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
