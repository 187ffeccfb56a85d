/*
 * JSON key names: "a" alone, and the set "fc", "sc", "sw" and "t".
 */
package unnamed;

public abstract class FieldKeys {
    public static final JsonNames ANIMATOR_KEY = JsonNames.of("a");
    public static final JsonNames PROPERTY_KEYS = JsonNames.of("fc", "sc", "sw", "t");
}
