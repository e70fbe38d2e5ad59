// Stand-in: the Play Services MarkerOptions (what a new marker starts with); the members the code calls.
// Its safe-parcel creator is app.maps.MarkerOptionsCreator.
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcelable;

import app.maps.IconDescriptor;
import app.maps.MarkerOptionsCreator;
import wrapper.ObjectWrapper;

public final class MarkerOptions {
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();

    public LatLng position;
    public String title;
    public String snippet;
    public IconDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public boolean draggable;
    public boolean visible = true;
    public boolean flat;
    public float rotation;
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV;
    public float alpha = 1.0f;
    public float zIndex;
    // Fields 17 to 21 of the parcel, kept as read.
    public int field17;
    public IBinder field18;
    public int field19;
    public String field20;
    public float field21;

    public MarkerOptions() {
    }

    public MarkerOptions(LatLng position, String title, String snippet, IBinder icon, float anchorU,
            float anchorV, boolean draggable, boolean visible, boolean flat, float rotation,
            float infoWindowAnchorU, float infoWindowAnchorV, float alpha, float zIndex, int field17,
            IBinder field18, int field19, String field20, float field21) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.icon = icon == null ? null : new IconDescriptor(ObjectWrapper.Stub.asInterface(icon));
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.draggable = draggable;
        this.visible = visible;
        this.flat = flat;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
        this.field17 = field17;
        this.field18 = field18;
        this.field19 = field19;
        this.field20 = field20;
        this.field21 = field21;
    }

    /**
     * The library setter throws IllegalArgumentException on a null position; this stub stores the
     * null.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(IconDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
