/*
 * Starts and stops platform location updates for the app and records the results in static fields
 * of HiGoalApp. startLocationUpdates checks runtime permissions, picks the GPS or network
 * provider, and registers the shared listener. On each callback that listener writes lastLocation
 * and locationEnabled. HiGoalApp.locationManager also marks whether updates are registered: while
 * it is non-null, further start calls register nothing, and stopLocationUpdates unregisters the
 * listener and clears it so a later start can register again.
 */
package app.location;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import com.seltavio.iot.higoal.HiGoalApp;
import app.text.Strings;

public class LocationHelper {

    /**
     * Overwritten by each startLocationUpdates call and used there as the context for toasts.
     */
    public static Context context = null;

    /**
     * A single shared instance, so removeUpdates in stopLocationUpdates unregisters the same
     * object that requestLocationUpdates registered.
     */
    public static LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fix arriving shows location works, so the flag is set along with the stored
            // location.
            HiGoalApp.locationEnabled = true;
            HiGoalApp.lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            HiGoalApp.locationEnabled = true;
        }

        @Override
        public void onProviderDisabled(String provider) {
            HiGoalApp.locationEnabled = false;
        }
    };

    /**
     * Reports the outcome as the literal "Success" or "Failure" instead of throwing; any exception
     * inside is caught and returned as "Failure".
     */
    public static String startLocationUpdates(Context context_app){
        // True only between creating the manager and finishing registration, so the catch block
        // knows whether to clear a half-set manager.
        boolean registering = false;
        try {
            context = context_app;
            // checkSelfPermission returns 0 when granted; fine and coarse location must both be
            // granted, or a toast is shown and nothing is registered.
            if (Build.VERSION.SDK_INT >= 23) {
                // only for Marshmallow and newer versions
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                    Toast.makeText(context, Strings.get(772), Toast.LENGTH_LONG).show();
                    return "Failure";
                }
            }

            // From API 29, background access is a separate permission and is required as well.
            if (Build.VERSION.SDK_INT >= 29) {
                if (ContextCompat.checkSelfPermission(context_app, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != 0) {
                    Toast.makeText(context, Strings.get(772), Toast.LENGTH_LONG).show();
                    return "Failure";
                }
            }

            // A non-null manager means updates are already registered, so this block is skipped
            // and "Success" is returned without registering twice.
            if (HiGoalApp.locationManager == null) {
                final Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);

                registering = true;
                HiGoalApp.locationManager = (LocationManager) context_app.getSystemService(Context.LOCATION_SERVICE);

                HiGoalApp.locationManager.getBestProvider(criteria, true);

                List<String> locationProviders = HiGoalApp.locationManager.getProviders(true);
                String provider;

                // GPS is preferred; the network provider is used only when GPS is not among the
                // enabled providers.
                if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                } else if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                } else {
                    Toast.makeText(context, Strings.get(783), Toast.LENGTH_LONG).show();
                    // Nothing was registered, so let a later call try again
                    HiGoalApp.locationManager = null;
                    return "Failure";
                }

                // The listener is called at most every 5000 ms and only after the device moves at
                // least 10 metres.
                HiGoalApp.locationManager.requestLocationUpdates(provider, 5000, 10, listener);
                registering = false;
            }

            return "Success";
        } catch (Exception e) {
            if (registering) {
                // Registration did not complete, so let a later call try again
                HiGoalApp.locationManager = null;
            }
            return "Failure";
        }
    }

    /**
     * Does nothing when no manager is set; otherwise unregisters the listener and clears the
     * manager so startLocationUpdates will register afresh.
     */
    public static void stopLocationUpdates(){
        if(HiGoalApp.locationManager != null) {
            HiGoalApp.locationManager.removeUpdates(listener);
            HiGoalApp.locationManager = null;
        }
    }

}
