package unnamed;

import android.os.Binder;

/**
 * Abstract Binder. Subclasses supply the RemoteInterface behaviour.
 */
public abstract class BinderStub extends Binder implements RemoteInterface {
    public static final int DEFAULT_CODE = 0;
}
