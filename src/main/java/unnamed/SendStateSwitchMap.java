/*
 * Static int table built once at class load, with branch numbers 1 to 3 written into its first
 * three slots.
 */
package unnamed;

public abstract class SendStateSwitchMap {
    // maps WeComSendStatus ordinals to switch branches
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the enum's constant count, and slots not written below stay 0.
        int[] mapping = new int[WeComSendStatus.values().length];
        // Each assignment sits in its own try, so a NoSuchFieldError on one constant leaves the
        // other entries in place. Writing index 2 needs at least three constants.
        try {
            WeComSendStatus status = WeComSendStatus.CANCEL_SEND;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            WeComSendStatus status = WeComSendStatus.CANCEL_SEND;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            WeComSendStatus status = WeComSendStatus.CANCEL_SEND;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
