/*
 * Handles ConnectivityManager network events. It records the current network and a lost flag on a
 * shared QrCodeEncoder, and passes newly available networks to a NetworkListener.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final QrCodeEncoder state;
    public final NetworkListener callback;

    public NetworkAvailabilityCallback(QrCodeEncoder qrCodeEncoder, NetworkListener networkListener) {
        this.state = qrCodeEncoder;
        this.callback = networkListener;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        NetworkListener networkListener = this.callback;
        QrCodeEncoder qrCodeEncoder = this.state;
        // lost is cleared only when storing the network and notifying the listener both succeed.
        // If the listener throws, the stored network is reset to null, the listener is called
        // again with null, and lost is left as it was.
        try {
            qrCodeEncoder.network = network;
            networkListener.onNetworkAvailable(network);
            qrCodeEncoder.lost = false;
        } catch (Exception e) {
            qrCodeEncoder.network = null;
            networkListener.onNetworkAvailable(null);
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        // Only the flag changes here; the last stored network stays in place.
        this.state.lost = true;
    }
}
