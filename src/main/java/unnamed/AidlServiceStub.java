/*
 * Abstract Binder base for the service interface, declaring transaction code 0.
 */
package unnamed;

import android.os.Binder;

public abstract class AidlServiceStub extends Binder implements AidlServiceInterface {
    public static final int defaultTransactionCode = 0;
}
