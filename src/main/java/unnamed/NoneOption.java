/*
 * Shared single instance of a ContentBase subtype that adds no members of its own.
 */
package unnamed;

public final class NoneOption extends ContentBase {
    public static final NoneOption INSTANCE = new NoneOption();
}
