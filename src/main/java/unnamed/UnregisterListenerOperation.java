/*
 * API call operation that removes a listener from a connection and completes a task with false.
 * execute runs removeListener and routes failures to the completion source: a dead binder is
 * reported as a status failure and rethrown, any other RemoteException becomes a status failure,
 * and a RuntimeException is set as the task's exception.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class UnregisterListenerOperation extends Handler2 {
    public final TaskResultSource completionSource;

    public UnregisterListenerOperation(TaskResultSource completionSource) {
        // The base handler is built with the value 4.
        super(4);
        this.completionSource = completionSource;
    }

    @Override
    public final boolean accepts(ApiConnection connection) {
        PayUtils2.castNullAny(connection.listeners.get(null));
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiConnection connection) {
        PayUtils2.castNullAny(connection.listeners.get(null));
        return null;
    }

    @Override
    public final void onStateChanged(GfPoly gfPoly, boolean z) {
    }

    @Override
    public final void onStatusFailure(Status status) {
        // Status failures reach the task wrapped in a StatusException.
        this.completionSource.setException(new StatusException(status));
    }

    @Override
    public final void onRuntimeFailure(RuntimeException runtimeException) {
        this.completionSource.setException(runtimeException);
    }

    @Override
    public final void execute(ApiConnection connection) throws DeadObjectException {
        try {
            // Lets the compiler accept the remote exception handlers below.
            if (false) {
                throw (DeadObjectException) null;
            }
            removeListener(connection);
        } catch (DeadObjectException e) {
            onStatusFailure(Handler2.toStatus(e));
            // Rethrown after reporting so the caller also learns that the connection is dead.
            throw e;
        } catch (RemoteException e2) {
            onStatusFailure(Handler2.toStatus(e2));
        } catch (RuntimeException e3) {
            this.completionSource.setException(e3);
        }
    }

    public final void removeListener(ApiConnection connection) {
        PayUtils2.castNullAny(connection.listeners.remove(null));
        // The task completes with FALSE whenever removal returns without throwing.
        this.completionSource.task.setResult(Boolean.FALSE);
    }
}
