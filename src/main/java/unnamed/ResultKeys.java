/*
 * Holds KEYS, one shared KeyOptions built once from five fixed key strings.
 */
package unnamed;

public abstract class ResultKeys {
    public static final KeyOptions KEYS = KeyOptions.of("nm", "p", "s", "r", "hd");
}
