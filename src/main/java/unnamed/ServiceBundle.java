package unnamed;

import java.util.concurrent.Executor;

/**
 * 服务bundle
 */
public final class ServiceBundle {
    public final Executor executor;

    public final Storage storage;

    public final AppConfig3 dispatcher;

    public final KeyStore logger;

    /**
     * Stores the given services as they are; no argument is checked.
     */
    public ServiceBundle(Executor executor, Storage storage, AppConfig3 dispatcher, KeyStore logger) {
        this.executor = executor;
        this.storage = storage;
        this.dispatcher = dispatcher;
        this.logger = logger;
    }

}
