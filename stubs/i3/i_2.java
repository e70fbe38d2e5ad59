// Stand-in: Play Services' map fragment under its obfuscated name: app.picker.PickerFragment whose map is an
// i3.c_2; p2 = newInstance, o2 = getMapAsync.
package i3;

import app.mapview.MapController;
import app.picker.PickerFragment;

public class i_2 extends PickerFragment {
    public static i_2 p2() {
        return new i_2();
    }

    @Override
    protected MapController createMap() {
        return new c_2();
    }

    public void o2(e_2 callback) {
        setOnPickListener(map -> callback.a((c_2) map));
    }
}
