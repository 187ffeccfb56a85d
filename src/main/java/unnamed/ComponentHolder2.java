/*
 * Unpacks four untyped fields of an AppLogReporter into typed components: holder becomes store,
 * body becomes remote, extra becomes cache and callback becomes logger. A field of the wrong class
 * throws ClassCastException during construction.
 */
package unnamed;

public final class ComponentHolder2 {
    public final CacheComponent cache;
    public final LoggerComponent logger;
    public final RemoteComponent remote;
    public final StorageComponent store;

    public ComponentHolder2(AppLogReporter appLogReporter) {
        this.store = (StorageComponent) appLogReporter.holder;
        this.remote = (RemoteComponent) appLogReporter.body;
        this.cache = (CacheComponent) appLogReporter.extra;
        this.logger = (LoggerComponent) appLogReporter.callback;
    }
}
