// Stand-in: Play Services' map fragment (obfuscated name): its view is a plain grey panel that stands for the
// map, and it hands its i3.c_2 map to the ready callback once the view exists.
package i3;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class i_2 extends Fragment {
    private final c_2 map = new c_2();
    private e_2 pending;
    private View mapView;

    public static i_2 p2() {
        return new i_2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new View(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xc8, 0xd7, 0xc0));
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map.attach(mapView);
        if (pending != null) {
            e_2 callback = pending;
            pending = null;
            callback.a(map);
        }
        return mapView;
    }

    /** getMapAsync. */
    public void o2(e_2 callback) {
        if (mapView != null) callback.a(map);
        else pending = callback;
    }
}
