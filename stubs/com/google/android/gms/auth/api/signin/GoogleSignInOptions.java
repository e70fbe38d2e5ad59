// Stand-in: the Play Services GoogleSignInOptions (what a sign-in asks for), read by signin.GoogleSignInOptionsCreator.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import signin.GoogleSignInOptionsCreator;

/**
 * Unlike the Play Services class, which is Parcelable and exposes its values through getters such
 * as getScopes(), this stub does not implement Parcelable and has only public fields.
 */
public final class GoogleSignInOptions {
    public static final Parcelable.Creator<GoogleSignInOptions> CREATOR = new GoogleSignInOptionsCreator();

    public final int versionCode;
    public final ArrayList<Scope> scopes;
    public final Account account;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final String skuName;
    public final String purchaseToken;
    public final ArrayList<GoogleSignInOptionsExtensionParcelable> extensions;
    public final String serverClientId;

    public GoogleSignInOptions(int versionCode, ArrayList<Scope> scopes, Account account, boolean firstFlag,
            boolean secondFlag, boolean thirdFlag, String skuName, String purchaseToken,
            ArrayList<GoogleSignInOptionsExtensionParcelable> extensions, String serverClientId) {
        this.versionCode = versionCode;
        this.scopes = scopes;
        this.account = account;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.skuName = skuName;
        this.purchaseToken = purchaseToken;
        this.extensions = extensions;
        this.serverClientId = serverClientId;
    }
}
