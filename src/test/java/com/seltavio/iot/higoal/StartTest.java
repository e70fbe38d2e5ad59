/*
 * Drives MainActivity under Robolectric on a 360x640dp screen through the first start (permission
 * request, splash, language picker), the login error in the picked language, night-mode colours
 * with back navigation by key and edge swipe, and the saved server with its five-tap switch. The
 * static HiGoalApp and PopupController fields keep their values from one test to the next, so
 * freshStart clears them first. Each test starts the activity with start, then drives it with tap
 * on views found by integer tag through viewOf. Preferences are written to the "UserData" file,
 * read back through Prefs.
 */
package com.seltavio.iot.higoal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import app.layout.PopupController;
import app.model.AlertInfo;
import app.prefs.Prefs;
import app.toast.AppHelper;

/** The start, night mode and the back key, the server choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
    /**
     * Runs before every test so that login state, the tap counter, the server index and the dialog
     * flag never leak from one test into the next.
     */
    @Before
    public void freshStart() {
        HiGoalApp.loggedIn = false;
        HiGoalApp.tapCount = 0;
        HiGoalApp.serverIndex = 0;
        PopupController.dialogShown = false;
    }

    /** Starts MainActivity and lets its looper run for the given time. */
    private MainActivity start(long millis) {
        // setup() takes the activity through create, start, resume and visible; whatever those
        // steps post to the main looper only runs in the idle below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the paused looper's clock forward by millis, which runs the delayed tasks due by
        // then; start(200) stays on the splash, start(4000) gets past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return c.get();
    }

    /** What the OS does after the start-up request: all granted, and the result comes back. */
    private void grantStartupRequest(MainActivity activity) {
        // Fails with a NullPointerException if the activity never asked for permissions, so
        // callers check that first.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // asked permission reads as granted.
        int[] granted = new int[asked.length];
        // Also grants them in the shadow app, so later checkSelfPermission calls agree with the
        // result handed back below.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_STARTUP, asked, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down and up at the same point (5,5), 50 ms apart, make a click; the idle then runs the click
     * the view posts.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View viewOf(int tag) {
        // The int is boxed to Integer, so only views whose tag is an Integer of that value match.
        return HiGoalApp.rootView.findViewWithTag(tag);
    }

    /** The language picker's list, laid out so that its rows exist. */
    static ListView languages() {
        // A ListView only creates its row views during layout, so the exact 600x1200 measure and
        // layout make getChildAt(0) return a row.
        ListView list = (ListView) viewOf(11010);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        return list;
    }

    @Test
    public void firstStartAsksPermissionsShowsLanguagesThenLogin() {
        MainActivity activity = start(200);
        assertNotNull("start-up permissions requested", shadowOf(activity).getLastRequestedPermission());
        grantStartupRequest(activity);
        // After the granted result the app is on screen 1 with the splash still showing.
        assertEquals(1, HiGoalApp.deviceController.screen);
        assertEquals(View.VISIBLE, HiGoalApp.launchLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("splash hidden after 30 ticks", View.GONE, HiGoalApp.launchLayout.getVisibility());

        ListView list = languages();
        assertEquals(4, list.getAdapter().getCount());
        // The first of the four rows stores "EN" and moves on to screen 3, the login screen.
        tap(list.getChildAt(0).findViewWithTag(10100));
        assertEquals("EN", Prefs.getString("language", ""));
        assertEquals(3, HiGoalApp.deviceController.screen);
        assertNotNull("login screen", viewOf(12002));

        // A second start the same day: no splash, straight to the login screen.
        MainActivity again = start(200);
        assertEquals(View.GONE, HiGoalApp.launchLayout.getVisibility());
        assertEquals(3, HiGoalApp.deviceController.screen);
        assertNotNull(viewOf(12003));
        assertFalse(again.isFinishing());
    }

    /** The language picked on a first start gives the server's messages in that language. */
    @Test
    public void pickedLanguageGivesTheWrongLoginMessage() throws Exception {
        // The cloud server is stopped in the finally block so that a failed assertion does not
        // leave it running for later tests.
        CloudServer cloud = GeofenceTest.serveCloud(1);
        // Granting every start-up permission in advance means no request blocks the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allStartupPermissions());
        try {
            assertEquals("Неверное имя пользователя или пароль.", wrongLoginAfterPicking("русский"));
            assertEquals("שם משתמש או סיסמה שגויים.", wrongLoginAfterPicking("עברית"));
        } finally {
            GeofenceTest.stopCloud(cloud);
        }
    }

    /** A first start: picks the language's row, tries a wrong login and gives the toast shown. */
    private String wrongLoginAfterPicking(String language) throws Exception {
        // Clears the stored language, so each call is again a first start that shows the picker;
        // start(4000) then passes the splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().clear().commit();
        start(4000);
        ListView list = languages();
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        // Matches rows by content description, so the row is found by the language's own name;
        // rows.get(0) throws if none matches.
        list.findViewsWithText(rows, language, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(rows.get(0));
        ((EditText) viewOf(12002)).setText("nobody");
        ((EditText) viewOf(12003)).setText("wrong");
        // Recording the count first lets the wait below see a new toast instead of one shown
        // earlier.
        int toasts = ShadowToast.shownToastCount();
        tap(viewOf(12004));
        GeofenceTest.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void nightModeGivesDarkLayoutsAndBackReachesTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allStartupPermissions());
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0);
        // With a language already stored the start goes straight to screen 3, here in night mode.
        p.edit().putInt("is_night", 1).putString("language", "EN").commit();
        MainActivity activity = start(4000);
        assertTrue(AppHelper.loggingEnabled);
        assertEquals(3, HiGoalApp.deviceController.screen);
        // Night mode gives the view tagged 12001 the light text colour 0xFFEEEEEE.
        assertEquals(0xFFEEEEEE, ((TextView) viewOf(12001)).getCurrentTextColor());

        // A page goes back to the login screen, by the key or by a left-edge swipe.
        HiGoalApp.deviceController.showScreen(28);
        activity.onBackPressed();
        assertEquals(3, HiGoalApp.deviceController.screen);
        HiGoalApp.deviceController.showScreen(28);
        long t = SystemClock.uptimeMillis();
        // A drag that starts away from the left edge leaves the page as it is.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The drag covers 250 px but began at x=100, not at the edge.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 350, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 350, 300, 0));
        assertEquals(28, HiGoalApp.deviceController.screen);
        // An edge swipe first closes a dialog, and the next one on that page goes back.
        PopupController.showTwoButtonDialog("Title", "Text", "", "", new AlertInfo());
        // The first swipe only closes the dialog; the page stays at 28.
        edgeSwipe(activity);
        assertFalse(PopupController.isDialogShown());
        assertEquals(28, HiGoalApp.deviceController.screen);
        edgeSwipe(activity);
        assertEquals(3, HiGoalApp.deviceController.screen);

        // The key first closes a dialog; on the login screen it then leaves the app.
        PopupController.showTwoButtonDialog("Title", "Text", "", "", new AlertInfo());
        activity.onBackPressed();
        assertFalse(PopupController.isDialogShown());
        assertEquals(View.GONE, HiGoalApp.dialogPanel.getVisibility());
        assertFalse(activity.isFinishing());
        // With no dialog left, the key on the login screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A drag from the left edge across the screen, moving a few dozen px at a time. */
    private void edgeSwipe(MainActivity activity) {
        long t = SystemClock.uptimeMillis();
        // Starts at x=10, then 11 moves from x=40 to x=340 in 30 px steps, timed t+x, and lifts at
        // t+400.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int x = 40; x <= 340; x += 30) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 340, 300, 0));
    }

    @Test
    public void savedServerIsUsedAndFiveTapsSwitchIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allStartupPermissions());
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0);
        // Server 2 and a language are stored before the start.
        p.edit().putInt("server_id", 2).putString("language", "EN").commit();
        start(500);
        assertEquals(2, HiGoalApp.serverIndex);
        TextView version = (TextView) viewOf(12008);
        // With server 2 the version label ends in " D".
        assertTrue(version.getText().toString().endsWith(" D"));

        View label = viewOf(12009);
        // Four taps change nothing: the stored server_id is still 2.
        for (int i = 0; i < 4; i++) {
            tap(label);
        }
        assertEquals(2, Prefs.getInt("server_id", -1));
        // The fifth tap switches to server index 0, shows the toast and stores the new serverId.
        tap(label);
        assertEquals("Switch version to production server", ShadowToast.getTextOfLatestToast());
        assertEquals(0, HiGoalApp.serverIndex);
        assertEquals(HiGoalApp.serverId, Prefs.getInt("server_id", -1));
    }

    static String[] allStartupPermissions() {
        // These are the permissions granted up front so that no start-up request holds a test.
        return new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    }
}
