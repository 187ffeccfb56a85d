/*
 * A mutable holder for parsed effect values, with JSON key sets for "ef" and for "nm" and "v".
 */
package unnamed;

public final class EffectDataHolder {
    public static final JsonNames EF_KEY = JsonNames.of("ef");
    public static final JsonNames NAME_VALUE_KEYS = JsonNames.of("nm", "v");
    public TypedCodecHolder colorValue;
    public ListCursorHolder startValue;
    public ListCursorHolder endValue;
    public ListCursorHolder rotationValue;
    public ListCursorHolder scaleValue;
}
