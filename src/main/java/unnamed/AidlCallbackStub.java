/*
 * Abstract Binder base for the callback interface, declaring transaction code 0.
 */
package unnamed;

import android.os.Binder;

public abstract class AidlCallbackStub extends Binder implements AidlCallbackInterface {
    public static final int defaultTransactionCode = 0;
}
