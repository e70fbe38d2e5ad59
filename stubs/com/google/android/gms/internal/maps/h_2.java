// Stand-in: the Play Services polygon delegate interface (IPolygonDelegate) under its short name; the members app.maps.Polygon calls.
package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

import dynamic.IObjectWrapper;

public interface h_2 extends IInterface {
    void v() throws RemoteException; // remove

    String t() throws RemoteException; // id

    void Q(List<LatLng> points) throws RemoteException;

    List<LatLng> r() throws RemoteException;

    void p3(List<? extends List<LatLng>> holes) throws RemoteException;

    List<List<LatLng>> q() throws RemoteException;

    void D(float width) throws RemoteException;

    float a() throws RemoteException;

    void z0(int strokeColor) throws RemoteException;

    int e() throws RemoteException;

    void L1(int fillColor) throws RemoteException;

    int c() throws RemoteException;

    void m5(float zIndex) throws RemoteException;

    float b() throws RemoteException;

    void d0(boolean visible) throws RemoteException;

    boolean x0() throws RemoteException;

    void e2(boolean geodesic) throws RemoteException;

    boolean u0() throws RemoteException;

    void H(boolean clickable) throws RemoteException;

    boolean x3() throws RemoteException;

    void I(int jointType) throws RemoteException;

    int g() throws RemoteException;

    void e0(List<PatternItem> pattern) throws RemoteException;

    List<PatternItem> s() throws RemoteException;

    void d3(IObjectWrapper tag) throws RemoteException;

    IObjectWrapper j() throws RemoteException;

    boolean n4(h_2 other) throws RemoteException; // equals

    int f() throws RemoteException; // hash code
}
