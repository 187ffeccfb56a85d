/*
 * Abstract Binder that also implements IInterface, with a default transaction code of zero.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class AidlStubBase extends Binder implements IInterface {
    public static final int DEFAULT_TRANSACTION = 0;
}
