// Stand-in: Play Services' map-ready callback, told the map once its view exists.
package app.picker;

import app.mapview.MapController;

public interface OnPickListener {
    void onPicked(MapController map);
}
