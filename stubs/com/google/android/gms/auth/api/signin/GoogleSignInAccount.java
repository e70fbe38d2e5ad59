// Stand-in: the Play Services GoogleSignInAccount (who signed in and with which scopes), read by
// signin.GoogleSignInAccountCreator.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.List;

import signin.GoogleSignInAccountCreator;

/**
 * Unlike the Play Services class, which is Parcelable and exposes its values through getters such
 * as getEmail(), this stub does not implement Parcelable and has only public fields.
 */
public final class GoogleSignInAccount {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new GoogleSignInAccountCreator();

    public final int versionCode;
    public final String idToken;
    public final String displayName;
    public final String email;
    public final String familyName;
    public final Uri photoUrl;
    public final String id;
    public final long expirationTime;
    public final String givenName;
    public final List<Scope> grantedScopes;
    public final String serverAuthCode;
    public final String accessToken;

    public GoogleSignInAccount(int versionCode, String idToken, String displayName, String email,
            String familyName, Uri photoUrl, String id, long expirationTime, String givenName,
            List<Scope> grantedScopes, String serverAuthCode, String accessToken) {
        this.versionCode = versionCode;
        this.idToken = idToken;
        this.displayName = displayName;
        this.email = email;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
        this.id = id;
        this.expirationTime = expirationTime;
        this.givenName = givenName;
        this.grantedScopes = grantedScopes;
        this.serverAuthCode = serverAuthCode;
        this.accessToken = accessToken;
    }
}
