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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.model.LatLng;
import com.melvitra.library.android.view.wheelview.WheelView;

import app.codec.IdCodec;
import app.layout.PopupController;
import app.model.TaskRecord;
import app.net2.PacketParser;
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;
import cloud.CloudServer;

/**
 * The scene jobs through the screens, from the app's start against the stand-in cloud server:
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
        cloud = GeofenceTest.serveCloud(1);
    }

    @AfterClass
    public static void stopCloud() {
        GeofenceTest.stopCloud(cloud);
    }

    @After
    public void settle() throws Exception {
        GeofenceTest.settle();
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
        HiGoalApp.rememberPassword = true;
        HiGoalApp.homeId = HiGoalApp.currentHomeId = HiGoalApp.currentRoomId = HiGoalApp.roomId = 0;
        HiGoalApp.locationName = HiGoalApp.latitude = HiGoalApp.longitude = "";
        HiGoalApp.homeEntries.clear();
        HiGoalApp.rooms.clear();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view of the screen with this tag (not one in a list's rows, which reuse some tags). */
    private static View view(int tag) {
        return find(HiGoalApp.rootView, tag);
    }

    private static View find(View v, int tag) {
        if (Integer.valueOf(tag).equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** From the home screen to the scenes (screen 13), once its list has come. */
    private void scenes() throws Exception {
        tap(13023);
        waitFor(() -> !busy());
    }

    /** A scene added on screen 13, which then lists n scenes. */
    private void addScene(String name, int n) throws Exception {
        type(16305, name);
        tap(16306);
        waitFor(() -> rows(HiGoalApp.rootView, 16303) == n && !busy());
    }

    /** From the home screen to the page of the scene in row i of screen 13's list. */
    private void openScene(int i) throws Exception {
        scenes();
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
     * A new user's scene "Evening" in a room gets a timer with a time condition
     * 19:00 and a schedule condition on weekdays, which it shows as text after a restart.
     */
    @Test
    public void eveningTimerKeepsItsConditionsOverARestart() throws Exception {
        account("amy", "Villa");
        logIn("amy");
        addRoom("Lounge");

        scenes();
        addScene("Evening", 1);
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

    /** The encoded id of the logged-in user's session parameters, as the app sends them. */
    private static Map<String, String> session(String... kv) {
        Map<String, String> m = params(kv);
        m.put("uid", HiGoalApp.userId);
        m.put("token", HiGoalApp.token);
        return m;
    }

    /** Scenes are added (not without a name), renamed, put in rooms both ways, shown with their devices and deleted. */
    @Test
    public void scenesAreAddedRenamedPutInRoomsAndDeleted() throws Exception {
        account("bob", "Home");
        int host = cloud.state.addHost("bob", "AA:BB:CC:00:01:01", 2, "Hall switch", 2);
        logIn("bob");
        addRoom("Kitchen");
        scenes();
        tap(16306);
        assertEquals(Strings.get(120), ShadowToast.getTextOfLatestToast());
        addScene("Morning", 1);
        addScene("Night", 2);
        tapRow(HiGoalApp.rootView, 16303, 0, 160104);
        type(16313, "Dawn");
        tap(16314);
        waitFor(() -> text(16311).equals("Dawn"));

        // Its rooms: the current room is added once.
        tap(16319);
        waitFor(() -> text(16318).equals("Rooms: Kitchen"));
        tap(16319);
        assertEquals("Choose a room it is not in on the home screen", ShadowToast.getTextOfLatestToast());

        // Its devices in the room: the host's button states as the scene keeps them.
        cloud.state.handle("add_room_device_to_scene", session("sceneId", IdCodec.encode(HiGoalApp.deviceController.currentScene.id),
                "roomId", IdCodec.encode(HiGoalApp.currentRoomId), "hostDataList",
                IdCodec.encode(host) + ",5,6,0,0,0,0,0,0", "hostDataList2", ""));
        tap(16317);
        waitFor(() -> HiGoalApp.deviceController.screen == 1604);
        assertEquals("Kitchen\nHall switch: [1, 2, 0, 0, 0, 0, 0, 0]\n", text(16343));
        tap(16342);

        // Night is put in the kitchen from the room's side; the room then lists both.
        tap(16312);
        waitFor(() -> rows(HiGoalApp.rootView, 16303) == 2 && !busy());
        tap(16309);
        waitFor(() -> rows(HiGoalApp.roomView, 230003) == 2 && !busy());
        tapRow(HiGoalApp.roomView, 230003, 1, 230104);
        tap(HiGoalApp.roomView.findViewWithTag(230005));
        waitFor(() -> rows(HiGoalApp.rootView, 16303) == 2 && !busy());
        assertEquals("Scenes in Kitchen", text(16304));

        // Deleting asks first.
        tapRow(HiGoalApp.rootView, 16303, 0, 161104);
        tap(16315);
        tapIn(HiGoalApp.dialogPanel, 205);
        assertEquals(1603, HiGoalApp.deviceController.screen);
        tap(16315);
        tapIn(HiGoalApp.dialogPanel, 204);
        waitFor(() -> HiGoalApp.deviceController.screen == 13 && rows(HiGoalApp.rootView, 16303) == 1 && !busy());
    }

    /** The scene's infrared buttons in the current room as the server keeps them. */
    private static JSONArray sceneIrButtons(int scene) throws Exception {
        return new JSONObject(cloud.state.handle("get_scene_button_list", session("sceneId", IdCodec.encode(scene),
                "roomId", IdCodec.encode(HiGoalApp.currentRoomId))).body).getJSONArray("data");
    }

    /** Page 1604's save: both lists go, each answered with a toast. */
    private static void saveSceneIr() throws Exception {
        int toasts = ShadowToast.shownToastCount();
        tap(16346);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2 && !busy());
    }

    /** An air conditioner's button is added to a scene's devices in the room, saved, kept on reopening, removed. */
    @Test
    public void sceneIrButtonIsAddedSavedAndRemoved() throws Exception {
        account("gus", "Home");
        int host = cloud.state.addHost("gus", "AA:BB:CC:00:05:01", 12, "IR box", 0);
        logIn("gus");
        addRoom("Den");
        cloud.state.handle("change_host_info", session("hostId", IdCodec.encode(host), "homeId", IdCodec.encode(HiGoalApp.homeId),
                "roomId", IdCodec.encode(HiGoalApp.currentRoomId), "name", ""));
        String remote = new JSONObject(cloud.state.handle("add_infrared_device", session("hostId", IdCodec.encode(host),
                "type", "4", "name", "Air", "infraredData", "")).body).getJSONArray("data").getJSONObject(0).getString("id");
        cloud.state.handle("save_infrared_button_data", session("hostId", IdCodec.encode(host), "deviceId", remote,
                "buttonId", "0", "buttonName", "Cool", "infraredData", "0x8166817E"));
        cloud.state.handle("save_infrared_sync_data", session("deviceId", remote, "syncData", "on,24C"));
        scenes();
        addScene("Chill", 1);
        tapRow(HiGoalApp.rootView, 16303, 0, 160104);
        waitFor(() -> HiGoalApp.deviceController.deviceStore.getHosts().size() == 1 && !busy());
        int scene = HiGoalApp.deviceController.currentScene.id;
        tap(16317);
        waitFor(() -> HiGoalApp.deviceController.screen == 1604 && !busy());

        // Host, remote, button: the button joins the page's list.
        tap(16344);
        for (int code : new int[]{16344, 16347, 16348}) {
            waitFor(() -> PopupController.getListCode() == code && rows(HiGoalApp.dialogPanel, 902) == 1 && !busy());
            tapRow(HiGoalApp.dialogPanel, 902, 0, 950);
        }
        assertEquals("Den\nCool (1.0 s)\n", text(16343));
        saveSceneIr();
        assertEquals(1, sceneIrButtons(scene).length());
        JSONObject saved = sceneIrButtons(scene).getJSONObject(0);
        assertEquals("Cool 0x8166817E 4 10 on,24C", saved.getString("buttonName") + " " + saved.getString("buttonData") + " "
                + saved.getInt("buttonType") + " " + saved.getInt("delay") + " " + saved.getString("syncData"));

        // Reopened, it is listed again; removed and saved, it is gone.
        tap(16342);
        tap(16317);
        waitFor(() -> HiGoalApp.deviceController.screen == 1604 && !busy());
        assertEquals("Den\nCool (1.0 s)\n", text(16343));
        saveSceneIr();
        assertEquals("on,24C", sceneIrButtons(scene).getJSONObject(0).getString("syncData"));
        tap(16345);
        waitFor(() -> PopupController.getListCode() == 16345 && rows(HiGoalApp.dialogPanel, 902) == 1);
        tapRow(HiGoalApp.dialogPanel, 902, 0, 950);
        assertEquals("Den\n", text(16343));
        saveSceneIr();
        assertEquals(0, sceneIrButtons(scene).length());
    }

    /** A scene is bound to a host button: the server keeps it, the host gets frame 01 07. */
    @Test
    public void sceneIsBoundToAHostButton() throws Exception {
        account("cat", "Home");
        logIn("cat");
        scenes();
        addScene("Party", 1);
        tapRow(HiGoalApp.rootView, 16303, 0, 160104);
        waitFor(() -> !busy());
        tap(16320);
        assertEquals(Strings.get(518), ShadowToast.getTextOfLatestToast());

        int host = cloud.state.addHost("cat", "AA:BB:CC:00:02:01", 2, "Door switch", 2);
        cloud.state.handle("change_host_info", session("hostId", IdCodec.encode(host), "homeId", IdCodec.encode(HiGoalApp.homeId), "name", ""));
        tap(16312);
        waitFor(() -> rows(HiGoalApp.rootView, 16303) == 1 && !busy());
        tapRow(HiGoalApp.rootView, 16303, 0, 160104);
        waitFor(() -> HiGoalApp.deviceController.deviceStore.getHosts().size() == 1 && !busy());
        tap(16320);
        assertEquals(2, rows(HiGoalApp.dialogPanel, 902));
        tapRow(HiGoalApp.dialogPanel, 902, 1, 950);
        waitFor(() -> rows(HiGoalApp.roomView, 230003) == 2 && !busy());
        int scene = HiGoalApp.deviceController.currentScene.id;
        assertEquals(scene, HiGoalApp.deviceController.roomScenePage.adapter.getSelectedItem().id);
        tap(HiGoalApp.roomView.findViewWithTag(230005));
        waitFor(() -> HiGoalApp.deviceController.deviceState.buttonScenes[1] == scene);

        // The frame went to the host's send queue (no host is connected here, so it stays there).
        byte[] frame = null;
        for (byte[] slot : PacketParser.queue.queue) {
            if (slot != null && slot[16] == 1 && slot[17] == 7) {
                frame = Arrays.copyOfRange(slot, 10, slot.length);
            }
        }
        assertEquals(7, frame[7]);
        assertEquals(host, ByteUtil.bytesToInt(new byte[]{frame[9], frame[10], frame[11], frame[12]}));
        assertEquals(2, frame[15]);
        assertEquals(scene, ByteUtil.bytesToInt(new byte[]{frame[16], frame[17], frame[18], frame[19]}));
        String hosts = new JSONObject(cloud.state.handle("get_host_list", session("homeId",
                IdCodec.encode(HiGoalApp.homeId))).body).getJSONArray("data").getJSONObject(0).getString("buttonScene");
        assertEquals(IdCodec.encode(scene), hosts.split(",")[1]);
    }

    /** A scene's function buttons are changed and saved; nothing is sent before a change. */
    @Test
    public void functionButtonsAreSaved() throws Exception {
        account("dee", "Home");
        int[] hosts = {cloud.state.addHost("dee", "AA:BB:CC:00:03:01", 2, "Lamp", 2),
                cloud.state.addHost("dee", "AA:BB:CC:00:03:02", 7, "Remote", 0)};
        logIn("dee");
        for (int host : hosts) {
            cloud.state.handle("change_host_info", session("hostId", IdCodec.encode(host),
                    "homeId", IdCodec.encode(HiGoalApp.homeId), "name", ""));
        }
        scenes();
        addScene("Away", 1);
        tapRow(HiGoalApp.rootView, 16303, 0, 160104);
        tap(16316);
        // The infrared host (type 7) has no function buttons.
        waitFor(() -> rows(HiGoalApp.rootView, 165007) == 1 && !busy());
        tap(165008);
        assertTrue(!busy());
        tapRow(HiGoalApp.rootView, 165007, 0, 165006);
        tap(165008);
        waitFor(() -> HiGoalApp.deviceController.screen == 1603 && !busy());
        tap(16316);
        waitFor(() -> rows(HiGoalApp.rootView, 165007) == 1 && !busy());
        AbsListView list = list(HiGoalApp.rootView, 165007);
        assertEquals(1, ((TaskRecord) list.getAdapter().getItem(0)).filterStates[0]);
    }

    /** A timer slot keeps its kind (any), delay, enable and repeat; a deletion can be cancelled; a slot is switched off. */
    @Test
    public void timerSlotKeepsItsSettings() throws Exception {
        account("eli", "Home");
        logIn("eli");
        scenes();
        addScene("Wake", 1);
        tapRow(HiGoalApp.rootView, 16303, 0, 160104);
        openTimer(2);
        tap(166013);
        tapIn(HiGoalApp.dialogPanel, 503);
        tap(166019);
        tap(166044);
        ((WheelView) view(166026)).setCurrentItem(1);
        ((WheelView) view(166025)).setCurrentItem(30);
        addCondition();
        tap(167019);
        waitFor(() -> rows(HiGoalApp.rootView, 167618) > 0 && !busy());
        type(167621, "Guests");
        tapRow(HiGoalApp.rootView, 167618, 0, 167350);
        tap(167660);
        assertEquals(2, rows(HiGoalApp.rootView, 166016));
        tapRow(HiGoalApp.rootView, 166016, 0, 166100);
        tapIn(HiGoalApp.dialogPanel, 205);
        assertEquals(2, rows(HiGoalApp.rootView, 166016));
        tap(166007);
        waitFor(() -> !busy());

        tap(166000);
        openTimer(2);
        assertEquals(Strings.get(751), text(166012));
        assertEquals(1, HiGoalApp.deviceController.timerPage.enabled);
        assertEquals(1, HiGoalApp.deviceController.timerPage.repeatFlag);
        assertEquals(1, ((WheelView) view(166026)).getCurrentItem());
        assertEquals(30, ((WheelView) view(166025)).getCurrentItem());
        assertEquals(Strings.get(1064) + ": Guests", conditions().get(0));

        tap(166000);
        tap(16332);
        waitFor(() -> text(16832).equals("Turn on") && !busy());
        assertEquals(1603, HiGoalApp.deviceController.screen);
    }

    /**
     * Each condition kind through its editor, a rule of each that refuses a half-filled
     * condition, a condition edited and one deleted; the slot's list keeps them after a reload.
     */
    @Test
    public void conditionsOfEachKindAreAddedEditedAndDeleted() throws Exception {
        account("fay", "Home");
        int host = cloud.state.addHost("fay", "AA:BB:CC:00:04:01", 1, "Porch", 2);
        logIn("fay");
        cloud.state.handle("change_host_info", session("hostId", IdCodec.encode(host), "homeId", IdCodec.encode(HiGoalApp.homeId), "name", ""));
        // The home's location, which weather, distance and schedule conditions need.
        tap(13020);
        tap(41015);
        PopupController.setSelectedLatLng(new LatLng(32.05, 34.76));
        tapIn(HiGoalApp.overlayPanel, 2100);
        waitFor(() -> "32.05".equals(HiGoalApp.latitude) && !busy());
        tap(41010);
        scenes();
        addScene("Guard", 1);
        tapRow(HiGoalApp.rootView, 16303, 0, 160104);
        openTimer(3);

        // Schedule: weekdays need a day; a date range may not end before it starts.
        addCondition();
        tap(167002);
        tap(167160);
        assertEquals(Strings.get(296), ShadowToast.getTextOfLatestToast());
        tap(167147);
        for (String[] pick : new String[][]{{"167138", "2025-05-10"}, {"167141", "2025-05-01"}}) {
            tap(Integer.parseInt(pick[0]));
            PopupController.calendarView.setCurrentDate(true, pick[1]);
            tapIn(HiGoalApp.dialogPanel, 1005);
        }
        tap(167160);
        assertEquals(Strings.get(757), ShadowToast.getTextOfLatestToast());
        tap(167100);

        // Weather: a weather condition needs its kind of weather; a temperature of 30 or above.
        addCondition();
        tap(167012);
        tap(167247);
        tap(167260);
        assertEquals(Strings.get(752), ShadowToast.getTextOfLatestToast());
        tap(167225);
        type(167213, "30");
        // Celsius chosen again leaves the temperature as it is.
        tap(167228);
        tap(167260);

        // Distance: entering 150 m around the home.
        addCondition();
        tap(167009);
        waitFor(() -> rows(HiGoalApp.rootView, 167318) > 0 && !busy());
        tap(167302);
        // The unit is switched while the distance is empty, then 150 is entered.
        type(167316, "");
        tap(167341);
        tap(167343);
        type(167316, "150");
        tap(167360);

        // Device state: a device must be chosen; then the porch's first button turned on.
        addCondition();
        tap(167011);
        waitFor(() -> HiGoalApp.currentScreenId == 1647 && !busy());
        tap(167460);
        assertEquals(Strings.get(98), ShadowToast.getTextOfLatestToast());
        tap(167430);
        waitFor(() -> rows(HiGoalApp.dialogPanel, 902) == 1 && !busy());
        tapRow(HiGoalApp.dialogPanel, 902, 0, 950);
        tap(167457);
        tap(167434);
        tapRow(HiGoalApp.dialogPanel, 902, 0, 950);
        tap(167409);
        tapIn(HiGoalApp.dialogPanel, 502);
        tap(167460);
        List<String> shown = conditions();
        assertEquals(4, shown.size());
        String place = HiGoalApp.locationName;
        assertEquals(Strings.get(732) + ": " + place + "," + Strings.get(731) + ": 30°C " + Strings.get(773), shown.get(0));
        assertEquals(Strings.get(383) + ": " + Strings.get(741) + "," + place + ",150m", shown.get(1));
        assertEquals(Strings.get(681) + ": Porch,Button 1," + Strings.get(93), shown.get(2));

        // The weather is edited (25 or below), the device state deleted; the slot is saved.
        tapRow(HiGoalApp.rootView, 166016, 0, 166102);
        assertEquals("30", text(167213));
        tap(167234);
        tapIn(HiGoalApp.dialogPanel, 503);
        type(167213, "25");
        tap(167260);
        tapRow(HiGoalApp.rootView, 166016, 2, 166100);
        tapIn(HiGoalApp.dialogPanel, 204);
        tap(166007);
        waitFor(() -> !busy());
        tap(166000);
        openTimer(3);
        shown = conditions();
        assertEquals(3, shown.size());
        assertEquals(Strings.get(732) + ": " + place + "," + Strings.get(731) + ": 25°C " + Strings.get(774), shown.get(0));
        assertEquals(Strings.get(383) + ": " + Strings.get(741) + "," + place + ",150m", shown.get(1));

        // Holidays: the one picked stays when the condition is opened and saved again.
        addCondition();
        tap(167002);
        tap(167153);
        tap(167151);
        waitFor(() -> rows(HiGoalApp.dialogPanel, 902) > 1 && !busy());
        tapRow(HiGoalApp.dialogPanel, 902, 1, 950);
        tapIn(HiGoalApp.dialogPanel, 905);
        tap(167160);
        String holiday = conditions().get(2);
        assertTrue(holiday, holiday.contains("New Year's Day"));
        tapRow(HiGoalApp.rootView, 166016, 2, 166102);
        tap(167160);
        assertEquals(holiday, conditions().get(2));
    }
}
