/*
 * Rebuilds GoogleSignInOptions from a parcel with ten numbered fields: an int, a Scope list, an
 * Account, three booleans, three strings and an extension list. Each case stores one field into a
 * local that defaults to null, zero or false. The constructor then receives them in field-number
 * order.
 */
package signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int getUri = SafeParcelReader.i0(parcel);
		Account account = null;
		String skuName = null;
		String purchaseToken = null;
		// Raw list, read with GoogleSignInOptionsExtensionParcelable.CREATOR in case 9; null when
		// that field is absent.
		ArrayList extensions = null;
		String serverClientId = null;
		ArrayList scopes = null;
		int ntPosPlayer = 0;
		// The three flags are distinguished only by field number: 4, 5 and 6.
		boolean firstFlag = false;
		boolean secondFlag = false;
		boolean thirdFlag = false;
		while (parcel.dataPosition() < getUri) {
			int getUri2 = SafeParcelReader.X(parcel);
			// Any number outside 1 to 10 goes to h0; a repeated number keeps its last value.
			switch (SafeParcelReader.O(getUri2)) {
				case 1:
					ntPosPlayer = SafeParcelReader.Z(parcel, getUri2);
					break;
				case 2:
					scopes = SafeParcelReader.L(parcel, getUri2, Scope.CREATOR);
					break;
				case 3:
					// The Account is read with Account.CREATOR and stays null when field 3 is
					// missing.
					account = SafeParcelReader.C(parcel, getUri2, Account.CREATOR);
					break;
				case 4:
					firstFlag = SafeParcelReader.P(parcel, getUri2);
					break;
				case 5:
					secondFlag = SafeParcelReader.P(parcel, getUri2);
					break;
				case 6:
					thirdFlag = SafeParcelReader.P(parcel, getUri2);
					break;
				case 7:
					skuName = SafeParcelReader.G(parcel, getUri2);
					break;
				case 8:
					purchaseToken = SafeParcelReader.G(parcel, getUri2);
					break;
				case 9:
					extensions = SafeParcelReader.L(parcel, getUri2, GoogleSignInOptionsExtensionParcelable.CREATOR);
					break;
				case 10:
					serverClientId = SafeParcelReader.G(parcel, getUri2);
					break;
				default:
					SafeParcelReader.h0(parcel, getUri2);
					break;
			}
		}
		SafeParcelReader.N(parcel, getUri);
		// Arguments match field numbers 1 to 10 in order, so field 2's scopes is the second
		// argument.
		return new GoogleSignInOptions(ntPosPlayer, scopes, account, firstFlag, secondFlag, thirdFlag, skuName, purchaseToken, extensions, serverClientId);
	}

	@Override
	public final Object[] newArray(int size) {
		return new GoogleSignInOptions[size];
	}
}
