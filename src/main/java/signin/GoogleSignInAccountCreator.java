/*
 * Rebuilds a GoogleSignInAccount from a parcel with twelve numbered fields: an int, eight strings,
 * a Uri, a long and a list of Scope. Each field number lands in its own local through a switch.
 * The locals start as null, zero or empty defaults, so the constructor can receive null for any
 * string, for the Uri or for the list.
 */
package signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int getUri = SafeParcelReader.i0(parcel);
		String idToken = null;
		String displayName = null;
		String userEmail = null;
		String familyName = null;
		Uri photoUrl = null;
		String userId = null;
		String givenName = null;
		ArrayList grantedScopes = null;
		String serverAuthCode = null;
		String accessToken = null;
		// Zero when field 8 is absent.
		long expirationTime = 0L;
		int ntPosPlayer = 0;
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			// Repeated numbers overwrite earlier values, and unknown numbers go to h0 so that the
			// loop can move on.
			switch (SafeParcelReader.O(getUri2)) {
				case 1:
					ntPosPlayer = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 2:
					idToken = SafeParcelReader.G(parcel, getUri2);
					break;
				case 3:
					displayName = SafeParcelReader.G(parcel, getUri2);
					break;
				case 4:
					userEmail = SafeParcelReader.G(parcel, getUri2);
					break;
				case 5:
					familyName = SafeParcelReader.G(parcel, getUri2);
					break;
				case 6:
					// The Uri is read through Uri.CREATOR rather than as a string.
					photoUrl = SafeParcelReader.C(parcel, getUri2, Uri.CREATOR);
					break;
				case 7:
					userId = SafeParcelReader.G(parcel, getUri2);
					break;
				case 8:
					expirationTime = SafeParcelReader.c0(parcel, getUri2);
					break;
				case 9:
					givenName = SafeParcelReader.G(parcel, getUri2);
					break;
				case 10:
					// Raw list of Scope built with Scope.CREATOR; it stays null when field 10 is
					// absent.
					grantedScopes = SafeParcelReader.L(parcel, getUri2, Scope.CREATOR);
					break;
				case 11:
					serverAuthCode = SafeParcelReader.G(parcel, getUri2);
					break;
				case 12:
					accessToken = SafeParcelReader.G(parcel, getUri2);
					break;
				default:
					SafeParcelReader.h0(parcel, getUri2);
					break;
			}
		}
		SafeParcelReader.N(parcel, getUri);
		// Constructor arguments follow field numbers 1 to 12 in exact order, so a new field means
		// adding both a case and a matching argument.
		return new GoogleSignInAccount(ntPosPlayer, idToken, displayName, userEmail, familyName, photoUrl, userId, expirationTime, givenName, grantedScopes, serverAuthCode, accessToken);
	}

	@Override
	public final Object[] newArray(int size) {
		return new GoogleSignInAccount[size];
	}
}
