/*
 * Binder interface through which a sign-in result of type zak is delivered.
 */
package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(zak result) throws RemoteException;
}
