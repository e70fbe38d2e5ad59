// Stand-in: the Play Services marker delegate interface (IMarkerDelegate) under its short name; the members app.maps.Marker calls.
package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import dynamic.IObjectWrapper;

public interface e_2 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    void u0() throws RemoteException; // remove

    String t() throws RemoteException; // id

    void I2(LatLng position) throws RemoteException;

    LatLng j() throws RemoteException;

    void F1(String title) throws RemoteException;

    String r() throws RemoteException;

    void K0(String snippet) throws RemoteException;

    String q() throws RemoteException;

    void d0(boolean draggable) throws RemoteException;

    boolean g0() throws RemoteException;

    void s() throws RemoteException; // show info window

    void v() throws RemoteException; // hide info window

    boolean N() throws RemoteException; // info window shown

    void E1(boolean visible) throws RemoteException;

    boolean B5() throws RemoteException;

    boolean o4(e_2 other) throws RemoteException; // equals

    int e() throws RemoteException; // hash code

    void n1(IObjectWrapper icon) throws RemoteException;

    void P0(float u, float v) throws RemoteException; // anchor

    void w4(boolean flat) throws RemoteException;

    boolean u4() throws RemoteException;

    void Z4(float rotation) throws RemoteException;

    float b() throws RemoteException;

    void u1(float u, float v) throws RemoteException; // info window anchor

    void D(float alpha) throws RemoteException;

    float c() throws RemoteException;

    void R(float zIndex) throws RemoteException;

    float a() throws RemoteException;

    void t0(IObjectWrapper tag) throws RemoteException;

    IObjectWrapper f() throws RemoteException;
}
