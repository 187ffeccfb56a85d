/*
 * Binder stub that receives sign-in callbacks. onTransact passes each call to dispatchTransaction,
 * which checks the interface token on user codes, reads each code's Parcelables and replies with
 * no exception for known codes. Only code 8 acts on its data: it casts this stub to
 * SignInServiceImpl and posts an ExecutorRunnable with the response to that object's handler, so
 * that code needs a SignInServiceImpl instance. Codes 3, 4, 6, 7 and 9 are read and acknowledged
 * without further effect, and any other user code returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInServiceStub extends Binder implements SignInService, IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    public final boolean dispatchTransaction(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
        // Codes above the last call transaction are system transactions handled by Binder
        if (code > 16777215) {
            // A system transaction the base Binder handles returns at once; an unhandled one falls
            // into the switch and hits the default.
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        }
        else {
            // enforceInterface throws SecurityException when the caller wrote a different
            // descriptor, which stops the payload from being read.
            parcel.enforceInterface(this.getInterfaceDescriptor());
        }
        final boolean success = true;
        boolean handled;
        switch (code) {
            case 9: {
                // Values must be read in the order the caller wrote them, since each read moves
                // the parcel's position forward.
                final zag result = (zag) ParcelReader.readParcelable(parcel, zag.CREATOR);
                handled = success;
                break;
            }
            case 8: {
                final zak response = (zak) ParcelReader.readParcelable(parcel, zak.CREATOR);
                final SignInServiceImpl signInServiceImpl = (SignInServiceImpl) this;
                // Posting moves the work to the handler's thread, so the binder thread can reply
                // without waiting for it.
                signInServiceImpl.handler.post(new ExecutorRunnable(9, signInServiceImpl, response));
                handled = success;
                break;
            }
            case 7: {
                final Status status = (Status) ParcelReader.readParcelable(parcel, Status.CREATOR);
                // Status is read before the account, matching the order of the fields in the
                // parcel.
                final GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelReader.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                handled = success;
                break;
            }
            case 6: {
                final Status status = (Status) ParcelReader.readParcelable(parcel, Status.CREATOR);
                handled = success;
                break;
            }
            case 4: {
                final Status status = (Status) ParcelReader.readParcelable(parcel, Status.CREATOR);
                handled = success;
                break;
            }
            case 3: {
                final ConnectionResult connectionResult = (ConnectionResult) ParcelReader.readParcelable(parcel, ConnectionResult.CREATOR);
                final zaa info = (zaa) ParcelReader.readParcelable(parcel, zaa.CREATOR);
                handled = success;
                break;
            }
            default: {
                handled = false;
                break;
            }
        }
        // Only handled codes write the no-exception header; an unknown code returns false and
        // leaves reply untouched.
        if (handled) {
            reply.writeNoException();
        }
        return handled;
    }

    @Override
    public final boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
        // Every incoming transaction, system ones included, goes through dispatchTransaction.
        return this.dispatchTransaction(code, parcel, reply, flags);
    }
}
