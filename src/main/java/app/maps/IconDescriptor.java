package app.maps;

import dynamic.IObjectWrapper;

/**
 * A marker icon as the map engine knows it: a wrapped remote object that Marker.setIcon passes on.
 */
public final class IconDescriptor {
    public final IObjectWrapper remoteObject;

    public IconDescriptor(IObjectWrapper remoteObject) {
        this.remoteObject = remoteObject;
    }

    public IObjectWrapper getRemoteObject() {
        return remoteObject;
    }
}
