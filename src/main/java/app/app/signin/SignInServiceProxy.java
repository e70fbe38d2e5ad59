/*
 * Client-side proxy for the sign-in service binder. Each method takes a parcel from the base
 * class, writes its arguments in a fixed order and sends them under a fixed transaction code. No
 * method reads a reply value.
 */
package app.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxy;
import binder.ParcelUtils;

import com.google.android.gms.signin.internal.zai;

public final class SignInServiceProxy extends BinderProxy implements IInterface {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Code 7
     */
    public final void setMode(int mode) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeInt(mode);
        transact(7, parcel);
    }

    /**
     * Code 9
     */
    public final void startSignIn(com.google.android.gms.common.internal.b_2 accountAccessorHolder, int clientId, boolean expiringAuthCode) throws RemoteException {
        Parcel parcel = obtainParcel();
        // Binder arguments are positional, so this order (binder, int, boolean) must match what
        // the receiving side reads for code 9.
        ParcelUtils.writeStrongBinder(parcel, accountAccessorHolder);
        parcel.writeInt(clientId);
        ParcelUtils.writeBoolean(parcel, expiringAuthCode);
        transact(9, parcel);
    }

    /**
     * Code 12
     */
    public final void saveAccount(zai request, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, request);
        // The callbacks go across as a binder object, so the remote side can later call
        // onSignInResult on it, as decoded by SignInCallbacksStub.
        ParcelUtils.writeStrongBinder(parcel, callbacks);
        transact(12, parcel);
    }
}
