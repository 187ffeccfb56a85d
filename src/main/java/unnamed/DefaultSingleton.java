/*
 * Exposes one shared ContentBase instance through the static instance field.
 */
package unnamed;

public final class DefaultSingleton extends ContentBase {
    public static final DefaultSingleton instance = new DefaultSingleton();
}
