// Stand-in: the Play Services maps type GoogleMapOptions, named only as a parameter type of the fragment delegates; no members are called.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
