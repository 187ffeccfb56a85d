package unnamed;

import com.solrodor.kmzs.bean.Shortcut;

// Maps Shortcut.Type ordinals to the case numbers used by enum switches.
public abstract class ShortcutTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to all constants so any ordinal indexes safely. Unset ordinals stay 0, which
        // matches no case.
        int[] mapping = new int[Shortcut.Type.values().length];
        // If the constant is absent at runtime, the entry is skipped instead of failing class
        // initialization.
        try {
            mapping[Shortcut.Type.THINK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[Shortcut.Type.WEB_REFER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
