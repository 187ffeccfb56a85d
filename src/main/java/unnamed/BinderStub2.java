/*
 * Abstract Binder base implementing RemoteServiceInterface, with a static constant fixed at zero.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub2 extends Binder implements RemoteServiceInterface {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
