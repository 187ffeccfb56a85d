/*
 * Carries one connection result from a service back to its ServiceClient. deliverResult turns the
 * status code and bundle into either the subclass's success handling or a ConnectionResult for
 * handleFailure. unregister detaches the callback from the client's shared callbacks collection.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class ConnectionCallback {

    public final ServiceClient client;

    public final ServiceClient registry;

    public Object state;

    public boolean delivered;

    public final int statusCode;

    public final Bundle resultBundle;

    /**
     * client and registry are set to the same object; state starts as Boolean.TRUE and delivered
     * starts false.
     */
    public ConnectionCallback(ServiceClient client, int i, Bundle bundle) {
        this.client = client;
        Boolean bool = Boolean.TRUE;
        this.registry = client;
        this.state = bool;
        this.delivered = false;
        this.statusCode = i;
        this.resultBundle = bundle;
    }

    public final void deliverResult() {
        ServiceClient client = this.client;
        int i = this.statusCode;
        // Status 0 means success. If handleSuccess returns false, the client state is reset and
        // the failure is reported with code 8.
        if (i == 0) {
            if (!handleSuccess()) {
                client.updateState(null, 1);
                handleFailure(new ConnectionResult(8, (PendingIntent) null));
            }
            return;
        }
        // For any nonzero status the state is updated first, then the failure is reported with a
        // PendingIntent read from the bundle under "pendingIntent", or null when there is no
        // bundle.
        client.updateState(null, 1);
        Bundle bundle = this.resultBundle;
        PendingIntent pendingIntent = null;
        if (bundle != null) {
            pendingIntent = (PendingIntent) bundle.getParcelable("pendingIntent");
        }
        handleFailure(new ConnectionResult(i, pendingIntent));
    }

    public abstract void handleFailure(ConnectionResult connectionResult);

    public abstract boolean handleSuccess();

    /**
     * state is cleared under this object's lock, then the callback is removed while holding the
     * callbacks collection's lock. The two locks are taken one after the other, never nested.
     */
    public final void unregister() {
        synchronized (this) {
            this.state = null;
        }
        ServiceClient registry = this.registry;
        synchronized (registry.callbacks) {
            registry.callbacks.remove(this);
        }
    }
}
