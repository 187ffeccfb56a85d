package unnamed;

import android.os.Binder;
import android.os.IInterface;

/**
 * Abstract Binder. Subclasses supply the IInterface behaviour. TRANSACTION_CODE is fixed at 0.
 */
public abstract class BinderStub extends Binder implements IInterface {
    public static final int DEFAULT_CODE = 0;
    public static final int TRANSACTION_CODE;

    static {
        TRANSACTION_CODE = 0;
    }
}
