/*
 * Holds one shared DeviceIdServiceHelper, created with 3 when the class initializes.
 */
package unnamed;

public abstract class PoolHolder2 {
    public static final DeviceIdServiceHelper DEFAULT_POOL = new DeviceIdServiceHelper(3);
}
