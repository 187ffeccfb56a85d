/*
 * An abstract Binder base that also implements AidlProxyInterface, exposing version 0.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub3 extends Binder implements AidlProxyInterface {
    public static final int VERSION = 0;
}
