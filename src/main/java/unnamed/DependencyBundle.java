/*
 * Immutable holder that groups an executor, API client, config, storage and key store so they can
 * be passed around as one Dependencies object.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class DependencyBundle implements Dependencies {
    /**
     * The logger is named after LoggerSource rather than this class.
     */
    public static final Logger LOGGER = Logger.getLogger(LoggerSource.class.getName());
    public final Executor executor;
    public final ApiClient client;
    public final AppConfig3 config;
    public final Storage store;
    public final KeyStore cache;

    public DependencyBundle (Executor executor, ApiClient client, AppConfig3 config, Storage store, KeyStore cache) {
        this.executor = executor;
        this.client = client;
        this.config = config;
        this.store = store;
        this.cache = cache;
    }
}
