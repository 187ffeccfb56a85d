/*
 * Builds a fresh ObjectPool on every create call, reading listener and pool from the shared
 * PoolHolder3 when create runs, not at construction.
 */
package unnamed;

public final class ConfigurationFactory
implements ObjectFactory {
    public final PoolHolder3 source;

    public ConfigurationFactory(PoolHolder3 poolHolder3) {
        this.source = poolHolder3;
    }

    @Override
    public final Object create() {
        PoolHolder3 poolHolder3 = this.source;
        return new ObjectPool(poolHolder3.listener, poolHolder3.pool);
    }
}
