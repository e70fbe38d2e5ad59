// Stand-in: the Play Services maps parcel helper under a readable name (the members of binder.ParcelUtils).
package com.google.android.gms.internal.maps;

import binder.ParcelUtils;

public class ParcelHelper extends ParcelUtils {
}
