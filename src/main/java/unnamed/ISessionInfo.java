/*
 * IInterface exposing SessionData and an int rating type; either call can throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISessionInfo extends IInterface {
    SessionData getSessionData() throws RemoteException;

    int getRatingType() throws RemoteException;
}
