/*
 * Builds, once at class load, an int table indexed by ObjectKind ordinal that switch statements
 * use to pick case numbers.
 */
package unnamed;

public abstract class ObjectKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ObjectKind.values().length];
        // The caught NoSuchFieldError leaves that slot at zero instead of failing class loading.
        try {
            ObjectKind kind = ObjectKind.IMAGE;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ObjectKind kind = ObjectKind.IMAGE;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
