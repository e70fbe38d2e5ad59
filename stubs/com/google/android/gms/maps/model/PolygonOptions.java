// Stand-in: the Play Services PolygonOptions (what a new polygon starts with), built by app.maps.PolygonOptionsCreator.
package com.google.android.gms.maps.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.maps.PolygonOptionsCreator;

/**
 * Unlike the public Play Services class, which is built from a no-argument instance through
 * builder methods such as add and fillColor, this stub takes every value in one constructor and
 * keeps each field final.
 */
public final class PolygonOptions {
    public static final Parcelable.Creator<PolygonOptions> CREATOR = new PolygonOptionsCreator();

    public final List<LatLng> points;
    public final List<List<LatLng>> holes;
    public final float strokeWidth;
    public final int strokeColor;
    public final int fillColor;
    public final float zIndex;
    public final boolean visible;
    public final boolean geodesic;
    public final boolean clickable;
    public final int strokeJointType;
    public final List<PatternItem> strokePattern;

    public PolygonOptions(List<LatLng> points, List holes, float strokeWidth, int strokeColor,
            int fillColor, float zIndex, boolean visible, boolean geodesic, boolean clickable,
            int strokeJointType, List<PatternItem> strokePattern) {
        this.points = points == null ? new ArrayList<>() : points;
        this.holes = holes == null ? new ArrayList<>() : holes;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        this.strokeJointType = strokeJointType;
        this.strokePattern = strokePattern;
    }
}
