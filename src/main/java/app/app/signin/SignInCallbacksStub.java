/*
 * Receiving side of the sign-in callback binder interface. The base class gets the interface
 * descriptor, and dispatchTransaction decodes each incoming call's arguments by transaction code.
 * Only code 8 reaches a method: it calls onSignInResult with the decoded zak. Codes 3, 4, 6, 7 and
 * 9 read their arguments and reply without calling anything.
 */
package app.signin;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import binder.ParcelUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Arguments are read in the order the caller wrote them; for example, code 7 expects a
        // Status followed by a GoogleSignInAccount.
        switch (code) {
            case 3:
                ConnectionResult result = ParcelUtils.createParcelable(parcel, ConnectionResult.CREATOR);
                zaa response = ParcelUtils.createParcelable(parcel, zaa.CREATOR);
                break;
            case 4:
                Status status1 = ParcelUtils.createParcelable(parcel, Status.CREATOR);
                break;
            case 6:
                Status status2 = ParcelUtils.createParcelable(parcel, Status.CREATOR);
                break;
            case 7:
                Status status3 = ParcelUtils.createParcelable(parcel, Status.CREATOR);
                GoogleSignInAccount signInAccount = ParcelUtils.createParcelable(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak signInResult = ParcelUtils.createParcelable(parcel, zak.CREATOR);
                // If onSignInResult throws, the exception leaves before the success reply below is
                // written.
                this.onSignInResult(signInResult);
                break;
            case 9:
                zag scopes = ParcelUtils.createParcelable(parcel, zag.CREATOR);
                break;
            default:
                // Unknown codes return false and write nothing to the reply.
                return false;
        }

        // Every handled code gets an empty success reply, including codes whose arguments are
        // unused.
        reply.writeNoException();
        return true;
    }
}
