/*
 * Callback stub that accepts sign-in results and ignores them unless a subclass overrides
 * onSignInResult.
 */
package app.signin;

import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public class SignInCallbacksAdapter extends SignInCallbacksStub {

    @Override
    public void onSignInResult(zak result) throws RemoteException {

    }
}
