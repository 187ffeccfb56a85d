/*
 * Provider that builds one of three objects from four other providers, with kind fixed at
 * construction choosing which. Every call to get asks all four providers in order, casts each
 * result to the type its slot expects and returns a new instance, so nothing is cached. Providers
 * must be supplied in the order each kind expects, or the casts fail.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory3 implements ComponentProvider {
    public final int kind;
    public final DependencyProvider firstProvider;
    public final DependencyProvider secondProvider;
    public final DependencyProvider thirdProvider;
    public final DependencyProvider fourthProvider;

    public ServiceFactory3(DependencyProvider firstProvider, DependencyProvider secondProvider, ComponentProvider thirdProvider, DependencyProvider fourthProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.firstProvider.get();
                Storage storage = (Storage) this.secondProvider.get();
                SchedulerConfig config = (SchedulerConfig) this.thirdProvider.get();
                Logger3 logger = (Logger3) this.fourthProvider.get();
                // Kind 0 builds JobScheduler from the first three providers' values.
                return new JobScheduler(context, storage, config);
            }
            case 1: {
                Executor executor = (Executor) this.firstProvider.get();
                Storage storage = (Storage) this.secondProvider.get();
                AppConfig3 appConfig3 = (AppConfig3) this.thirdProvider.get();
                KeyStore keyStore = (KeyStore) this.fourthProvider.get();
                // Kind 1 passes all four values in provider order.
                return new ServiceBundle(executor, storage, appConfig3, keyStore);
            }
            // Any kind other than 0 or 1 builds LocalEventStore from two loggers, then config and
            // schema, which are cast at the call.
            default: {
                Logger3 logger3 = (Logger3) this.firstProvider.get();
                Logger3 secondLogger = (Logger3) this.secondProvider.get();
                Object storeConfig = this.thirdProvider.get();
                Object storeSchema = this.fourthProvider.get();
                return new LocalEventStore(logger3, secondLogger, (StoreConfig) storeConfig, (StoreSchema) storeSchema);
            }
        }
    }
}
