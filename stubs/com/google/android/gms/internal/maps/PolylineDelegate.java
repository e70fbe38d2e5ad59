// Stand-in: a Play Services map delegate type that MapDelegate names as a return type; no members are called.
package com.google.android.gms.internal.maps;

import android.os.IInterface;

public interface PolylineDelegate extends IInterface {
}
