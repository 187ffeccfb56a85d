/*
 * Binder stub base for certificate data registered under the ICertData descriptor, whose identity
 * is its byte array. The constructor requires exactly 25 bytes and stores their array hash, which
 * serves both as hashCode and as the value getRatingType reports to peers. equals compares a peer
 * first by that hash and then by the full bytes unwrapped from the peer's session data.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateDataBase extends BinderStub {
    public final int bytesHash;

    public CertificateDataBase(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData");
        if (bytes.length == 25) {
            this.bytesHash = Arrays.hashCode(bytes);
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * ISO-8859-1 maps each char below 256 to one byte; every JVM must support this charset, so the
     * AssertionError path is not expected to run.
     */
    public static byte[] toIsoBytes(String text) {
        try {
            return text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final SessionData getSessionData() {
        return new ValueWrapper(getCertificateBytes());
    }

    @Override
    public final int getRatingType() {
        return this.bytesHash;
    }

    @Override
    public final boolean equals(Object other) {
        SessionData sessionData;
        if (other != null && (other instanceof ISessionInfo)) {
            try {
                ISessionInfo iSessionInfo = (ISessionInfo) other;
                // The cheap hash check runs first; only a matching hash with non-null session data
                // leads to fetching and comparing the full bytes.
                if (iSessionInfo.getRatingType() != this.bytesHash || (sessionData = iSessionInfo.getSessionData()) == null) {
                    return false;
                }
                return Arrays.equals(getCertificateBytes(), (byte[]) ValueWrapper.unwrap(sessionData));
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            }
        }
        return false;
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final int hashCode() {
        return this.bytesHash;
    }
}
