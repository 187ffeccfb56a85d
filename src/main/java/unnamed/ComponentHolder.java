/*
 * Mutable holder for a Context and three collaborators; every field starts null until it is
 * assigned.
 */
package unnamed;

import android.content.Context;

public final class ComponentHolder {
    public Context context;

    public CallbackAdapter logSink;

    public AidlProxyInterface settings;

    public DeviceIdServiceConnection stateStore;
}
