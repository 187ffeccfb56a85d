/*
 * Service connection whose kind decides where the bound device-id interface goes. Kind 0 stores it
 * in AppComponents.config, and every other kind stores it in ComponentHolder.settings and then
 * asks that holder's logSink, if set, to fetch the OAID. The binder becomes an AidlProxyInterface
 * in one of two ways: the local interface registered under the descriptor is taken if it has that
 * type, or else the remote binder is wrapped in a new AidlProxy. Disconnection sets the same field
 * back to null. The target must be the type that kind expects, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public final class DeviceIdServiceConnection implements ServiceConnection {
    public final int kind;
    public final Object target;

    /**
     * kind 0 expects an AppComponents target; any other value expects a ComponentHolder.
     */
    public DeviceIdServiceConnection(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    private synchronized void onIdentifierBound(final IBinder binder) {
        final AppComponents appComponents = (AppComponents) this.target;
        final int version = BinderStub3.VERSION;
        AidlProxyInterface config;
        // A null binder stores null, so readers of config must handle a missing interface.
        if (binder == null) {
            config = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            // A same-process service returns its own object here; a remote one yields null, so the
            // binder is wrapped in a proxy instead.
            if (queryLocalInterface != null && queryLocalInterface instanceof AidlProxyInterface) {
                config = (AidlProxyInterface) queryLocalInterface;
            }
            else {
                final AidlProxy proxy = new AidlProxy();
                proxy.remote = binder;
                config = proxy;
            }
        }
        appComponents.config = config;
    }

    private synchronized void onOaidBound(final IBinder binder) {
        final ComponentHolder componentHolder = (ComponentHolder) this.target;
        final int transactionCode = AidlStubBase2.TRANSACTION_CODE;
        AidlProxyInterface settings;
        if (binder == null) {
            settings = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (queryLocalInterface != null && queryLocalInterface instanceof AidlProxyInterface) {
                settings = (AidlProxyInterface) queryLocalInterface;
            }
            else {
                final AidlProxy aidlProxy = new AidlProxy();
                aidlProxy.remote = binder;
                settings = aidlProxy;
            }
        }
        componentHolder.settings = settings;
        // fetchOaid runs only after settings is assigned, so the sink sees the new interface;
        // without a logSink the interface is only stored.
        if (((ComponentHolder) this.target).logSink != null) {
            ((ComponentHolder) this.target).logSink.fetchOaid((ComponentHolder) this.target);
        }
    }

    @Override
    public final synchronized void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        switch (this.kind) {
            case 0: {
                this.onIdentifierBound(binder);
                return;
            }
            default: {
                this.onOaidBound(binder);
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        final int kind = this.kind;
        final Object target = this.target;
        // Mirrors the connect dispatch: kind 0 clears AppComponents.config and all other kinds
        // clear ComponentHolder.settings.
        switch (kind) {
            default: {
                ((ComponentHolder) target).settings = null;
                return;
            }
            case 0: {
                ((AppComponents) target).config = null;
            }
        }
    }
}
