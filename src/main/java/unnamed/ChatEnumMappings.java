/*
 * Builds a lookup table sized to the ChatKind constants, marking slot 1 as case 1 for a switch.
 */
package unnamed;

public abstract class ChatEnumMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[ChatKind.values().length];
        try {
            ChatKindCompanion companion = ChatKind.companion;
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
