// Stand-in: the map engine's marker (IMarkerDelegate) kept in memory; it starts from MarkerOptions and holds
// what the map's markers are set to. MapDelegate.addMarker names it as its result.
package com.google.android.gms.internal.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import binder.BinderStub;
import dynamic.IObjectWrapper;

/**
 * Nothing is drawn and no info window appears here, unlike the Play Services map engine, which
 * shows the marker and its window on the map. Every call only reads or writes these fields, so
 * infoWindowShown is just a flag.
 */
public class MarkerDelegate extends BinderStub implements e_2 {
    public final String id;
    public boolean removed;
    public LatLng position;
    public String title;
    public String snippet;
    public IObjectWrapper icon;
    public IObjectWrapper tag;
    public float anchorU;
    public float anchorV;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;
    public boolean draggable;
    public boolean visible;
    public boolean flat;
    public boolean infoWindowShown;
    public float rotation;
    public float alpha;
    public float zIndex;

    public MarkerDelegate(String id, MarkerOptions options) {
        super(DESCRIPTOR);
        this.id = id;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon == null ? null : options.icon.getRemoteObject();
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        infoWindowAnchorU = options.infoWindowAnchorU;
        infoWindowAnchorV = options.infoWindowAnchorV;
        draggable = options.draggable;
        visible = options.visible;
        flat = options.flat;
        rotation = options.rotation;
        alpha = options.alpha;
        zIndex = options.zIndex;
    }

    @Override public void u0() { removed = true; infoWindowShown = false; }
    @Override public String t() { return id; }
    @Override public void I2(LatLng position) { this.position = position; }
    @Override public LatLng j() { return position; }
    @Override public void F1(String title) { this.title = title; }
    @Override public String r() { return title; }
    @Override public void K0(String snippet) { this.snippet = snippet; }
    @Override public String q() { return snippet; }
    @Override public void d0(boolean draggable) { this.draggable = draggable; }
    @Override public boolean g0() { return draggable; }
    // An info window opens only on a marker that is on the map and visible.
    @Override public void s() { infoWindowShown = !removed && visible; }
    @Override public void v() { infoWindowShown = false; }
    @Override public boolean N() { return infoWindowShown; }
    @Override public void E1(boolean visible) { this.visible = visible; if (!visible) infoWindowShown = false; }
    @Override public boolean B5() { return visible; }
    @Override public boolean o4(e_2 other) { return other != null && other.asBinder() == this; }
    @Override public int e() { return id.hashCode(); }
    @Override public void n1(IObjectWrapper icon) { this.icon = icon; }
    @Override public void P0(float u, float v) { anchorU = u; anchorV = v; }
    @Override public void w4(boolean flat) { this.flat = flat; }
    @Override public boolean u4() { return flat; }
    @Override public void Z4(float rotation) { this.rotation = rotation; }
    @Override public float b() { return rotation; }
    @Override public void u1(float u, float v) { infoWindowAnchorU = u; infoWindowAnchorV = v; }
    @Override public void D(float alpha) { this.alpha = alpha; }
    @Override public float c() { return alpha; }
    @Override public void R(float zIndex) { this.zIndex = zIndex; }
    @Override public float a() { return zIndex; }
    @Override public void t0(IObjectWrapper tag) { this.tag = tag; }
    @Override public IObjectWrapper f() { return tag; }
}
