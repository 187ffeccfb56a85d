/*
 * Play services client for the IClientTelemetryService interface. It names that descriptor, the
 * telemetry START action and TelemetryFeatures.features as the values for binding.
 * createServiceInterface turns a connected binder into a TelemetryServiceProxy, and the options'
 * api string, when present, is sent as a request extra. The constructor passes context, looper,
 * 270, the auth request and both listeners to GmsServiceClient.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class TelemetryClient extends GmsServiceClient {

    public final TelemetryOptions options;

    public TelemetryClient(Context context, Looper looper, AuthRequest authRequest, TelemetryOptions options, Listener listener, FailureListener failureListener) {
        super(context, looper, 270, authRequest, listener, failureListener);
        this.options = options;
    }

    @Override
    public int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {

        TelemetryServiceProxy proxy = null;
        // A null binder yields null.
        if(binder != null) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // queryLocalInterface returns an object only when this process attached one under that
            // descriptor; otherwise it returns null, the instanceof test fails, and the remote
            // binder is wrapped in a new proxy.
            if(localInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy)localInterface;
            }
            else {
                TelemetryServiceProxy created = new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
                proxy = created;
            }
        }
        return proxy;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return TelemetryFeatures.features;
    }

    @Override
    public Bundle getServiceRequestExtras() {

        Bundle bundle = new Bundle();
        String api = this.options.api;
        // Without an api value, an empty bundle is returned rather than null.
        if(api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public boolean usesClientTelemetry() {
        return true;
    }
}
