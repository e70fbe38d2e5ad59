package com.seltavio.iot.higoal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import com.google.android.gms.maps.model.LatLng;
import com.melvitra.library.android.view.wheelview.WheelView;

import app.layout.PopupController;
import app.text.Strings;
import cloud.CloudServer;

/**
 * Jobs A16-A20 through the screens, from the app's start against the stand-in cloud server:
 * scenes and the rooms they are in, a scene on a host button, its function buttons, its timer
 * slots and their conditions.
 */
// Conscrypt, which Robolectric installs by default, breaks the JDK's TLS (its EC groups).
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScenesTest {
    private static CloudServer cloud;
    private ActivityController<MainActivity> app;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudServer();
        cloud.start(0);
        CloudServer.trustCertificate();
        System.setProperty("higoal.server", cloud.address() + ";" + cloud.address() + ";127.0.0.1;1;0;1;0;2;3");
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
        System.clearProperty("higoal.server");
    }

    @Before
    public void firstStart() {
        PopupController.dialogShown = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.allStartupPermissions());
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("language", "EN").commit();
    }

    /** Starts the app as after a process start (the statics a login fills are empty). */
    private void start() {
        if (app != null) {
            app.pause().stop().destroy();
        }
        HiGoalApp.loggedIn = false;
        HiGoalApp.homeId = HiGoalApp.currentHomeId = HiGoalApp.currentRoomId = HiGoalApp.roomId = 0;
        HiGoalApp.locationName = HiGoalApp.latitude = HiGoalApp.longitude = "";
        HiGoalApp.homeEntries.clear();
        HiGoalApp.rooms.clear();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View view(int tag) {
        return HiGoalApp.rootView.findViewWithTag(tag);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(int tag) {
        tap(view(tag));
    }

    /** Taps a button of the dialog shown in panel (PopupController's dialog, overlay or alert panel). */
    private static void tapIn(ViewGroup panel, int tag) {
        tap(panel.findViewWithTag(tag));
    }

    private static void type(int tag, String text) {
        ((EditText) view(tag)).setText(text);
    }

    private static String text(int tag) {
        return ((TextView) view(tag)).getText().toString();
    }

    private static AbsListView list(ViewGroup in, int tag) {
        return (AbsListView) in.findViewWithTag(tag);
    }

    /** Taps the button rowTag of row i of the list or grid listTag in panel in. */
    private static void tapRow(ViewGroup in, int listTag, int i, int rowTag) {
        AbsListView list = list(in, listTag);
        tap(list.getAdapter().getView(i, null, list).findViewWithTag(rowTag));
    }

    private static int rows(ViewGroup in, int listTag) {
        AbsListView list = list(in, listTag);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The texts of the rows of a timer slot's list (its add row last). */
    private static List<String> conditions() {
        List<String> texts = new ArrayList<>();
        AbsListView list = list(HiGoalApp.rootView, 166016);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewWithTag(166104)).getText().toString());
        }
        return texts;
    }

    private static boolean busy() {
        return HiGoalApp.loadingPanel.getVisibility() == View.VISIBLE;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An account made on the server with a home. */
    private static void account(String name, String home) {
        String mail = name + "@example.org";
        cloud.state.handle("send_verf_code", params("address", mail));
        cloud.state.handle("reg", params("username", name, "password", "pw1", "email", mail, "callphone", "-",
                "project", home, "verfCode", cloud.state.lastCode(mail)));
    }

    private void logIn(String name) throws Exception {
        start();
        type(12002, name);
        type(12003, "pw1");
        tap(12004);
        waitFor(() -> HiGoalApp.loggedIn && !busy() && view(13023) != null);
    }

    /** A room added on the rooms screen and chosen there; then back to the home screen. */
    private void addRoom(String room) throws Exception {
        tap(13020);
        tap(41014);
        type(41003, room);
        tap(41011);
        waitFor(() -> HiGoalApp.rooms.size() == 1);
        tapRow(HiGoalApp.rootView, 41002, 0, 163101);
        tap(41010);
        tap(41010);
        assertEquals(3, HiGoalApp.deviceController.screen);
    }

    /** From the home screen to the page of the scene in row i of screen 13's list. */
    private void openScene(int i) throws Exception {
        tap(13023);
        waitFor(() -> rows(HiGoalApp.rootView, 16303) > i && !busy());
        tapRow(HiGoalApp.rootView, 16303, i, 160104);
        assertEquals(1603, HiGoalApp.deviceController.screen);
    }

    private void openTimer(int slot) throws Exception {
        tap(16320 + slot);
        waitFor(() -> HiGoalApp.deviceController.screen == 1606 && !busy());
    }

    /** Taps the add row of the timer slot's list: the condition menu. */
    private void addCondition() {
        int last = rows(HiGoalApp.rootView, 166016) - 1;
        tapRow(HiGoalApp.rootView, 166016, last, 166102);
        assertEquals(1607, HiGoalApp.currentScreenId);
    }

    /**
     * The proof: a new user's scene "Evening" in a room gets a timer with a time condition
     * 19:00 and a schedule condition on weekdays, which it shows as text after a restart.
     */
    @Test
    public void eveningTimerKeepsItsConditionsOverARestart() throws Exception {
        account("amy", "Villa");
        logIn("amy");
        addRoom("Lounge");

        tap(13023);
        waitFor(() -> rows(HiGoalApp.rootView, 16303) == 0 && !busy());
        type(16305, "Evening");
        tap(16306);
        waitFor(() -> rows(HiGoalApp.rootView, 16303) == 1);
        // The room's scenes: Evening is ticked on the room's picker and saved.
        tap(16309);
        waitFor(() -> rows(HiGoalApp.roomView, 230003) == 1 && !busy());
        tapRow(HiGoalApp.roomView, 230003, 0, 230104);
        tap(HiGoalApp.roomView.findViewWithTag(230005));
        waitFor(() -> rows(HiGoalApp.rootView, 16303) == 1 && !busy());
        assertEquals("Scenes in Lounge", text(16304));
        tapRow(HiGoalApp.rootView, 16303, 0, 161104);
        assertEquals("Evening", text(16311));
        openTimer(1);

        // Time: the home has no location yet, so it is picked on the map first.
        addCondition();
        tap(167010);
        tapIn(HiGoalApp.overlayPanel, 2203);
        PopupController.setSelectedLatLng(new LatLng(32.05, 34.76));
        tapIn(HiGoalApp.overlayPanel, 2100);
        waitFor(() -> HiGoalApp.currentScreenId == 1657 && !busy());
        tap(167522);
        ((WheelView) view(167512)).setCurrentItem(19);
        ((WheelView) view(167502)).setCurrentItem(0);
        tap(167560);
        assertEquals(1606, HiGoalApp.currentScreenId);

        // Schedule: Monday to Friday.
        addCondition();
        tap(167002);
        for (int day : new int[]{167112, 167120, 167114, 167113, 167116}) {
            tap(day);
        }
        tap(167160);
        assertEquals(3, rows(HiGoalApp.rootView, 166016));
        tap(166007);
        waitFor(() -> !busy());

        start();
        waitFor(() -> HiGoalApp.loggedIn && !busy() && view(13023) != null);
        openScene(0);
        openTimer(1);
        List<String> shown = conditions();
        assertEquals(Strings.get(761) + ": 19:00", shown.get(0));
        assertEquals(Strings.get(288) + ": Mon, Tue, Wed, Thu, Fri", shown.get(1));
        assertEquals(Strings.get(750), shown.get(2));
    }
}
