/*
 * Binder base class that also implements AidlProxyInterface and declares transaction code 0.
 */
package unnamed;

import android.os.Binder;

public abstract class AidlStubBase2 extends Binder implements AidlProxyInterface {
    public static final int TRANSACTION_CODE = 0;
}
