/*
 * Exposes one shared BaseSingleton subclass instance through INSTANCE.
 */
package unnamed;

public final class SingletonHolder extends BaseSingleton {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
