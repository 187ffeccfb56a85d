/*
 * Plain mutable holder grouping an Android Context with two collaborator references; all fields
 * start null until assigned.
 */
package unnamed;

import android.content.Context;

public final class AppComponents {
    public Context context;
    public AidlProxyInterface config;
    public DeviceIdServiceConnection registry;
}
