/*
 * Runs one remote call against an ApiWorker's client and reports the outcome into a ResultSource.
 * The constructor rejects calls that auto-resolve missing features. doExecute invokes the call: a
 * RemoteException becomes a Status sent through onFailure, which wraps it in a
 * ResolvableFailureException or an ApiFailureException; a RuntimeException goes to the callback
 * directly; a DeadObjectException escapes to the caller. setResult records the callback with a
 * flag in the query's map, then adds a completion listener and dispatches the callback's task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class BestEffortWriteOperation extends Handler2 {
    public final ResultSource callback;
    public final RemoteCall featureHandler;
    public final DeviceIdServiceHelper resolver;

    public BestEffortWriteOperation(RemoteCall call, ResultSource source, DeviceIdServiceHelper feature) {
        super(2);
        this.callback = source;
        this.featureHandler = call;
        this.resolver = feature;
        if(call.autoResolveMissingFeatures) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean isBestEffort(ApiWorker worker) {
        // Returns the call's flag, which the constructor requires to be false when the operation
        // is built.
        return this.featureHandler.autoResolveMissingFeatures;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiWorker worker) {
        return (Feature[]) this.featureHandler.features;
    }

    @Override
    public final void onFailure(Status status) {
        // Calling getClass on a null resolver throws NullPointerException before any failure
        // reaches the callback.
        this.resolver.getClass();
        ApiFailureException exception;
        if(status.d != null) {
            exception = new ResolvableFailureException(status);
        }
        else {
            exception = new ApiFailureException(status);
        }
        this.callback.setFailure(exception);
    }

    @Override
    public final void onException(RuntimeException runtimeException) {
        this.callback.setFailure(runtimeException);
    }

    @Override
    public final void doExecute(ApiWorker worker) {
        // DeadObjectException is a subclass of RemoteException, so it has to be caught first;
        // otherwise a dead binder would be turned into a failure Status.
        try {
            this.featureHandler.run(worker.client, this.callback);
        }
        catch(DeadObjectException exception) {
            // A dead binder is passed on to the caller unchanged.
            throw BestEffortWriteOperation.<RuntimeException>rethrow(exception);
        }
        catch(RemoteException exception1) {
            this.onFailure(Handler2.toStatus(exception1));
            return;
        }
        catch(RuntimeException runtimeException) {
            this.callback.setFailure(runtimeException);
        }
    }

    @Override
    public final void setResult(GfPoly query, boolean suggest) {
        Map sources = (Map)query.c;
        ResultSource callback = this.callback;
        sources.put(callback, Boolean.valueOf(suggest));
        PendingTask task = callback.task;
        CompletionAction action = new CompletionAction(query, callback, 18);
        task.getClass();
        task.listeners.add(new CompletionListener(DefaultExecutors.DEFAULT, action));
        task.dispatch();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave undeclared, and the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
