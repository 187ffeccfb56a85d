/*
 * Picks a delay dispatcher once, at class initialization. The main dispatcher is used only when
 * the system property kotlinx.coroutines.main.delay parses as true and that dispatcher is a
 * DelayDispatcher; otherwise DefaultDelayExecutor is used.
 */
package unnamed;

public abstract class MainDispatcherHolder {
    public static final DelayDispatcher MAIN_DISPATCHER;

    static {
        int state = CoroutineSystemProps.STATE;
        String property;
        // If reading system properties is forbidden, the property is treated as absent, which
        // selects the default.
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
            property = null;
        }
        DelayDispatcher dispatcher;
        if (property != null && Boolean.parseBoolean(property)) {
            DefaultScheduler defaultScheduler = CoroutineDispatchers.DEFAULT;
            MainDispatcher mainDispatcher = MainDispatcherLoader.DISPATCHER;
            HandlerDispatcher immediate = mainDispatcher instanceof HandlerDispatcher ? ((HandlerDispatcher) mainDispatcher).immediate : null;
            dispatcher = !(mainDispatcher instanceof DelayDispatcher) ? DefaultDelayExecutor.INSTANCE : (DelayDispatcher) mainDispatcher;
        } else {
            dispatcher = DefaultDelayExecutor.INSTANCE;
        }
        MAIN_DISPATCHER = dispatcher;
    }
}
