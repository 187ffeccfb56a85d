package unnamed;

import android.os.Binder;

/**
 * Binder base for AidlInterface. TRANSACTION_CODE is fixed at 0.
 */
public abstract class BinderStub extends Binder implements AidlInterface {
    public static final int TRANSACTION_CODE;

    static {
        TRANSACTION_CODE = 0;
    }
}
