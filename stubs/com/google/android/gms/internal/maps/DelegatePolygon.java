// Stand-in: the map engine's polygon (IPolygonDelegate) kept in memory; it starts from PolygonOptions.
// MapDelegate.addPolygon names it as its result.
package com.google.android.gms.internal.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import binder.BinderStub;
import dynamic.IObjectWrapper;

/**
 * Nothing is drawn here, unlike the Play Services map engine, which shows the polygon on the map.
 * Every call only reads or writes these fields. v sets the removed flag, and the other setters
 * still change the fields afterwards.
 */
public class DelegatePolygon extends BinderStub implements h_2 {
    public final String id;
    public boolean removed;
    public List<LatLng> points;
    public List<List<LatLng>> holes;
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    public float zIndex;
    public boolean visible;
    public boolean geodesic;
    public boolean clickable;
    public int strokeJointType;
    public List<PatternItem> strokePattern;
    public IObjectWrapper tag;

    public DelegatePolygon(String id, PolygonOptions options) {
        super("com.google.android.gms.maps.model.internal.IPolygonDelegate");
        this.id = id;
        Q(options.points);
        p3(options.holes);
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
        visible = options.visible;
        geodesic = options.geodesic;
        clickable = options.clickable;
        strokeJointType = options.strokeJointType;
        strokePattern = options.strokePattern;
    }

    @Override public void v() { removed = true; }
    @Override public String t() { return id; }
    @Override public void Q(List<LatLng> points) { this.points = new ArrayList<>(points); }
    @Override public List<LatLng> r() { return new ArrayList<>(points); }
    @Override public void p3(List<? extends List<LatLng>> holes) {
        this.holes = new ArrayList<>();
        for (List<LatLng> hole : holes) {
            this.holes.add(new ArrayList<>(hole));
        }
    }
    @Override public List<List<LatLng>> q() { return new ArrayList<>(holes); }
    @Override public void D(float width) { strokeWidth = width; }
    @Override public float a() { return strokeWidth; }
    @Override public void z0(int color) { strokeColor = color; }
    @Override public int e() { return strokeColor; }
    @Override public void L1(int color) { fillColor = color; }
    @Override public int c() { return fillColor; }
    @Override public void m5(float zIndex) { this.zIndex = zIndex; }
    @Override public float b() { return zIndex; }
    @Override public void d0(boolean visible) { this.visible = visible; }
    @Override public boolean x0() { return visible; }
    @Override public void e2(boolean geodesic) { this.geodesic = geodesic; }
    @Override public boolean u0() { return geodesic; }
    @Override public void H(boolean clickable) { this.clickable = clickable; }
    @Override public boolean x3() { return clickable; }
    @Override public void I(int jointType) { strokeJointType = jointType; }
    @Override public int g() { return strokeJointType; }
    @Override public void e0(List<PatternItem> pattern) { strokePattern = pattern == null ? null : new ArrayList<>(pattern); }
    @Override public List<PatternItem> s() { return strokePattern; }
    @Override public void d3(IObjectWrapper tag) { this.tag = tag; }
    @Override public IObjectWrapper j() { return tag; }
    @Override public boolean n4(h_2 other) { return other != null && other.asBinder() == this; }
    @Override public int f() { return id.hashCode(); }
}
