// Stand-in: Play Services' map fragment: its view is a plain green-grey panel that stands for the map, and it
// hands its map to the listener once the view exists.
package app.picker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.mapview.MapController;

public class PickerFragment extends Fragment {
    protected final MapController map = createMap();
    private OnPickListener pending;
    private View mapView;

    public static PickerFragment newInstance() {
        return new PickerFragment();
    }

    protected MapController createMap() {
        return new MapController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new View(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xc8, 0xd7, 0xc0));
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map.attach(mapView);
        if (pending != null) {
            OnPickListener listener = pending;
            pending = null;
            listener.onPicked(map);
        }
        return mapView;
    }

    public void setOnPickListener(OnPickListener listener) {
        if (mapView != null) listener.onPicked(map);
        else pending = listener;
    }
}
