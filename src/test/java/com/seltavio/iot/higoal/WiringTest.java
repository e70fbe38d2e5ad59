package com.seltavio.iot.higoal;

import static com.seltavio.iot.higoal.GeofenceTest.run;
import static com.seltavio.iot.higoal.GeofenceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.layout.AppState;
import app.layout.PopupController;
import app.prefs.Prefs;

/**
 * What nothing started or handed on between the dialogs, the screens and MainActivity: the
 * dialogs' own buttons, and the screens' requests MainActivity carries out on its next tick
 * (settings screens, pictures, tag scans), from the start against the stand-ins in light mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WiringTest {
    MainActivity activity;
    AppState app;

    @Before
    public void setUp() throws Exception {
        GeofenceTest.startCloud("");
    }

    @After
    public void tearDown() throws Exception {
        new GeofenceTest().tearDown();
    }

    /** Logged in as "ann", on the home screen. */
    void start() throws Exception {
        GeofenceTest.startAndOpenScene();
        app = HiGoalApp.deviceController;
        activity = (MainActivity) app.context;
        app.showScreen(3);
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        run(10);
    }

    static void tap(int tag) {
        View v = HiGoalApp.rootView.findViewWithTag(tag);
        for (View panel : new View[]{HiGoalApp.dialogPanel, HiGoalApp.overlayPanel, HiGoalApp.alertPanel}) {
            v = v != null ? v : panel.findViewWithTag(tag);
        }
        tap(v);
    }

    /** The screen MainActivity opened for a result on the tick after the request. */
    ShadowActivity.IntentForResult next() {
        run(200);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void settingsScreensOpenWhereTheScreensNeedThem() throws Exception {
        start();
        // Provisioning a device with the phone off Wi-Fi: the Wi-Fi settings, and nothing is sent.
        tap(13022);
        tap(14012);
        ((EditText) HiGoalApp.rootView.findViewWithTag(14205)).setText("Home");
        tap(14208);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().intent.getAction());
        assertFalse(HiGoalApp.busy);

        // The home's location picked on the map with location services off: their settings.
        shadowOf(activity.getSystemService(LocationManager.class)).setLocationEnabled(false);
        app.showScreen(21);
        tap(41015);
        assertEquals(View.VISIBLE, HiGoalApp.overlayPanel.getVisibility());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().intent.getAction());
        tap(2160);
        shadowOf(activity.getSystemService(LocationManager.class)).setLocationEnabled(true);
        tap(41015);
        assertNull(next());
    }

    @Test
    public void theDialogsOwnButtonsCloseToggleAndChoose() throws Exception {
        start();
        // The text alert's "keep me logged in" tick is kept; its close button closes it.
        PopupController.showTextAlert(1, "Terms", "Text", true);
        tap(2309);
        assertEquals(1, Prefs.getInt("login_permission", 0));
        tap(2303);
        assertEquals(View.GONE, HiGoalApp.overlayPanel.getVisibility());
        // A hidden tick cannot be toggled.
        PopupController.showTextAlert(1, "Terms", "Text", false);
        tap(2302);
        assertEquals(View.GONE, HiGoalApp.overlayPanel.getVisibility());
        assertEquals(1, Prefs.getInt("login_permission", 0));

        // "Open with": the choice is kept and the panel's close hands it back.
        PopupController.showThreeButtonPanel();
        tap(3005);
        tap(3015);
        assertEquals(2, PopupController.buttonState);
        assertEquals(View.GONE, HiGoalApp.overlayPanel.getVisibility());

        PopupController.showNumericWheel("Minutes", 0, 59);
        tap(707);
        assertEquals(View.GONE, HiGoalApp.dialogPanel.getVisibility());
        assertEquals(-1, PopupController.getWheelValue());
    }

    @Test
    public void aHomesPictureAndASceneTagLinkAreAskedForFromTheirButtons() throws Exception {
        start();
        // A home's Edit button asks where its picture comes from; the gallery is chosen, but the
        // photos permission was refused: the dialog's OK opens the app's settings.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(13020);
        AbsListView homes = (AbsListView) HiGoalApp.rootView.findViewWithTag(41002);
        tap(homes.getAdapter().getView(0, null, homes).findViewWithTag(110104));
        tap(503);
        run(200);
        assertEquals("home_" + HiGoalApp.homeId, HiGoalApp.serverHost);
        tap(204);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The scene's page scans a tag link.
        app.showScreen(1603);
        tap(16337);
        assertEquals(10099, next().requestCode);
    }
}
