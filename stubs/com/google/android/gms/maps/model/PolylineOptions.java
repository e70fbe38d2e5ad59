// Stand-in: the Play Services maps type PolylineOptions, named only as a parameter type of the map delegates; no members are called.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
}
