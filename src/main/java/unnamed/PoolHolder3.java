/*
 * Holds an ObjectPool created from 150 and a ConfigurationFactory bound to this holder, plus a
 * listener and a counter.
 */
package unnamed;

public final class PoolHolder3 {
    public final ObjectPool pool = ObjectPools.create(150, new ConfigurationFactory(this));
    public final LazySingletonProvider listener;
    public int count;

    public PoolHolder3(LazySingletonProvider lottieAnimationView) {
        this.listener = lottieAnimationView;
    }
}
