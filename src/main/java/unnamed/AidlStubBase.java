package unnamed;

import android.os.Binder;

/**
 * Binder base for RemoteInterface implementations. DEFAULT_TRANSACTION is transaction code 0.
 */
public abstract class AidlStubBase extends Binder implements RemoteInterface {
    public static final int DEFAULT_TRANSACTION = 0;
}
