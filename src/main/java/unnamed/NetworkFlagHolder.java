/*
 * Records, when constructed, whether the active network reports internet capability. It gets
 * ConnectivityManager from the subscription module's app context and then creates a
 * NetworkStateCallback2 that is handed this holder. LAZY_FACTORY provides a lazily built value
 * from NetworkFlagHolderFactory.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.core.content.ContextCompat;

import com.base.subscribe.SubInitManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class NetworkFlagHolder {

    /**
     * SYNCHRONIZED mode runs the initializer once, even when several threads read it first at the
     * same time.
     */
    public static final Lazy LAZY_FACTORY = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, NetworkFlagHolderFactory.INSTANCE);
    public final ConnectivityManager connectivityManager;
    public boolean hasInternet;
    public final NetworkStateCallback2 callback;

    public NetworkFlagHolder() {
        boolean internet = false;

        Context appCtx = SubInitManager.INSTANCE.getAppContext$page_subscribe_release();
        this.connectivityManager = ContextCompat.getSystemService(appCtx, ConnectivityManager.class);

        // A null manager, or null capabilities for the active network, leaves hasInternet false.
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET
            if ((capabilities != null) && capabilities.hasCapability(12)) {
                internet = true;
            }
        }

        this.hasInternet = internet;

        // The callback is created only after hasInternet holds its first value.
        this.callback = new NetworkStateCallback2(0, this);
    }
}
