package unnamed;

import android.os.IInterface;

/**
 * The ZUI device id service interface (com.zui.deviceidservice.IDeviceidInterface) as its bound
 * binder is held: a local stub or an {@link AidlProxy} around the remote binder.
 */
public interface AidlProxyInterface extends IInterface {
}
