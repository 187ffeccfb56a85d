/*
 * Assembles a SyncEngine from seven dependency providers, asking each one again through get on
 * every call and casting the result to the type the constructor needs.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class SyncEngineProvider implements ComponentProvider {
    public Object contextProvider;
    /**
     * Supplies the ApiClient passed to SyncEngine.
     */
    public Object clockProvider;
    /**
     * Supplies the AppConfig3 passed to SyncEngine.
     */
    public Object storeProvider;
    public Object keyProvider;
    public Object storageProvider;
    public Object executorProvider;
    /**
     * Supplies the Logger3 passed to SyncEngine.
     */
    public Object configProvider;

    /**
     * Each field must be a DependencyProvider that returns the expected type, or a
     * ClassCastException follows. The constructor argument order (context, api client, storage,
     * config, executor, key store, logger) differs from the field order.
     */
    @Override
    public final Object get() {
        Context context = (Context) ((DependencyProvider) this.contextProvider).get();
        ApiClient apiClient = (ApiClient) ((DependencyProvider) this.clockProvider).get();
        Storage storage = (Storage) ((DependencyProvider) this.storageProvider).get();
        AppConfig3 appConfig = (AppConfig3) ((DependencyProvider) this.storeProvider).get();
        Executor executor = (Executor) ((DependencyProvider) this.executorProvider).get();
        KeyStore keyStore = (KeyStore) ((DependencyProvider) this.keyProvider).get();
        Logger3 logger = (Logger3) ((DependencyProvider) this.configProvider).get();
        return new SyncEngine(context, apiClient, storage, appConfig, executor, keyStore, logger);
    }
}
