package app.maps.remote;

import android.os.IInterface;

/**
 * Binder callback type that the map delegates take; no member of it is called here.
 */
public interface StreetViewPanoramaChangeListener2 extends IInterface {
}
