/*
 * Drives MainActivity under Robolectric through the Hosts screens, logged in against a local cloud
 * server object and a gateway host on a local port, both started once for the class. Before each
 * test a new user is registered with two 2-button hosts, logged in through the login screen, and
 * taken to the host list. Tests find views by integer tag, tap them with synthetic touches, and
 * poll with waitFor until the cloud, the gateway link and the app's static state reach the
 * expected values. Each step therefore relies on the one before it having finished.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.seltavio.iot.higoal.GeofenceTest;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.MainActivity;
import com.seltavio.iot.higoal.R;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.codec.IdCodec;
import app.model.ButtonData;
import app.model.DeviceState;
import app.model.ProgramState;
import app.net2.PacketParser;
import app.toast.ByteUtil;
import button.ScanPayload;
import cloud.CloudServer;
import gateway.GatewayHost;

/** The jobs of the home screen's Hosts menu, logged in against the cloud and host stand-ins. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HostsTest {
    private static CloudServer cloud;
    private static GatewayHost gateway;
    /** The last provisioning server frame (FE 02) the stand-in host was sent. */
    private static volatile byte[] serverFrame;
    /**
     * Counted across tests so that each test logs in a new user (hosts1, hosts2 and so on), since
     * the cloud keeps its state for the whole class.
     */
    private static int users;
    private ActivityController<MainActivity> activity;
    private String user;
    private int hall;
    private int porch;

    @BeforeClass
    public static void startStandIns() throws Exception {
        gateway = new GatewayHost(0) {
            @Override
            public byte[] answer(byte[] frame) {
                // A frame whose bytes 6 and 7 are FE 02 is kept in serverFrame. Every frame, kept
                // or not, is still answered by the normal GatewayHost logic.
                if (frame[6] == (byte) 0xFE && frame[7] == 2) serverFrame = frame;
                return super.answer(frame);
            }
        };
        cloud = GeofenceTest.serveCloud(gateway.getPort());
        // The gateway's port is passed to serveCloud and also set as the cloud state's relayPort.
        cloud.state.relayPort = gateway.getPort();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // Runs once, after every test of the class: the gateway is closed and the cloud stopped.
        gateway.close();
        GeofenceTest.stopCloud(cloud);
    }

    /** A new user with a home and two 2-button hosts logs in on the login screen. */
    @Before
    public void logIn() {
        user = "hosts" + (++users);
        // Registration first asks for a verification code and then reads it back with lastCode, so
        // reg receives the code the cloud issued for that address.
        cloud.state.handle("send_verf_code", params("address", user + "@example.org"));
        cloud.state.handle("reg", params("username", user, "password", "pw", "email", user + "@example.org", "callphone", "",
                "project", "Flat", "address", "", "verfCode", cloud.state.lastCode(user + "@example.org")));
        // addHost returns the new host's id. Both hosts are type 4 with two buttons, and their ids
        // are kept in hall and porch for the tests.
        hall = cloud.state.addHost(user, "aa:bb:cc:00:00:01", 4, "Hall", 2);
        porch = cloud.state.addHost(user, "aa:bb:cc:00:00:02", 4, "Porch", 2);
        // The permissions are granted before the activity is built, so they are already held when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The language is stored as EN before launch, so the English texts asserted below match.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("language", "EN").commit();
        // HiGoalApp's static flags are shared by every test in the process, so they are reset here
        // in case an earlier test left them set.
        HiGoalApp.loggedIn = false;
        HiGoalApp.busy = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        // The looper runs 500 ms so the login screen exists before its fields are looked up by
        // tag.
        idle(500);
        ((EditText) view(12002)).setText(user);
        ((EditText) view(12003)).setText("pw");
        tap(view(12004));
        // Login counts as done only once the app is logged in and PacketParser reports the link
        // connected. The host list is then opened and waited for until the porch cell appears.
        waitFor(() -> HiGoalApp.loggedIn && PacketParser.connected);
        tap(view(13022));
        waitFor(() -> hostCell(porch) != null);
    }

    @After
    public void close() {
        // The activity is paused, stopped and destroyed, and loggedIn is cleared, so the next test
        // starts again from the login screen.
        activity.pause().stop().destroy();
        HiGoalApp.loggedIn = false;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        // The arguments are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and lets the link, cloud and worker threads run) until done holds. */
    private static void waitFor(BooleanSupplier done) {
        // Runs up to 3000 rounds of a 20 ms sleep plus a 20 ms looper run, about 60 s of wall time
        // at most. The sleep gives the other threads time to run, and the final assertTrue fails
        // the test if done never holds.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static AppState app() {
        return HiGoalApp.deviceController;
    }

    private static View view(int tag) {
        // A visible popup is searched first, then a visible dialog panel, then the root view. A
        // tag inside a popup therefore wins over the same tag beneath it.
        View v = HiGoalApp.popupView.getVisibility() == View.VISIBLE ? HiGoalApp.popupView.findViewWithTag(tag) : null;
        v = v == null && HiGoalApp.dialogPanel.getVisibility() == View.VISIBLE ? HiGoalApp.dialogPanel.findViewWithTag(tag) : v;
        return v != null ? v : HiGoalApp.rootView.findViewWithTag(tag);
    }

    private static String text(int tag) {
        return ((TextView) view(tag)).getText().toString();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at (2, 2), 50 ms apart, make one tap. The looper then runs 100 ms so
        // the click is handled.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        idle(100);
    }

    private static DeviceState host(ScanPayload p) {
        ProgramState s = (ProgramState) p.obj;
        DeviceState[] row = {s.primaryState, s.secondaryState, s.tertiaryState};
        // Only a payload with code 1 and an arg below 3 names a host: arg picks the primary,
        // secondary or tertiary state of the row. Any other payload gives null.
        return s.code == 1 && p.arg < 3 ? row[p.arg] : null;
    }

    /** A button of a list or grid row on screen, by tag and what its payload carries. */
    private static MyImageButton cell(int tag, Predicate<ScanPayload> match) {
        View root = HiGoalApp.rootView;
        // The root is measured and laid out at 720 by 1280 px first, so list and grid rows have
        // children to search.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return find(root, tag, match);
    }

    private static MyImageButton find(View v, int tag, Predicate<ScanPayload> match) {
        // A match must be a MyImageButton with the given tag and a touch message whose obj is not
        // null, and it must pass match. The tree is searched depth first, and the first match is
        // returned.
        if (v instanceof MyImageButton && Integer.valueOf(tag).equals(v.getTag()) && ((MyImageButton) v).getTouchEventMsg().obj != null
                && match.test(((MyImageButton) v).getTouchEventMsg())) {
            return (MyImageButton) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MyImageButton found = find(((ViewGroup) v).getChildAt(i), tag, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The cell of a host in the host list (three a row, tags 80100-80102). */
    private static MyImageButton hostCell(int id) {
        for (int tag = 80100; tag <= 80102; tag++) {
            // In a host cell the state's status holds the host id.
            MyImageButton b = cell(tag, p -> host(p) != null && host(p).status == id);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private void openHost(int id) {
        tap(hostCell(id));
        // Opening is done when the screen is 14 and the button grid (tag 130100) shows at least
        // one cell.
        waitFor(() -> app().screen == 14 && cell(130100, p -> true) != null);
    }

    private static MyImageButton button(int hostId, int index) {
        // In the grid each payload's obj is a ButtonData, matched by deviceId and button index.
        return cell(130100, p -> ((ButtonData) p.obj).deviceId == hostId && ((ButtonData) p.obj).index == index);
    }

    /** The cell draws a switched-on button with its normal image, an off one with the pressed one. */
    private static boolean shownOn(int hostId, int index) {
        return button(hostId, index).getTouchEventMsg().stateImageRes == R.drawable.light4;
    }

    @Test
    public void hostsAreListedRenamedEditedUpgradedAndDeleted() {
        // Two 2-button hosts give the count (2). After the hall is deleted at the end, the count
        // reads (1).
        assertEquals("2-button switch (2)", text(80153));
        // Upgrade all with no host behind the latest firmware: nothing is sent, no spinner stays.
        tap(view(14011));
        assertEquals(View.GONE, HiGoalApp.loadingPanel.getVisibility());

        openHost(hall);
        assertEquals("Hall", text(14102));
        ((EditText) view(14103)).setText("Hall lamp");
        tap(view(14104));
        waitFor(() -> text(14102).equals("Hall lamp"));
        ((EditText) view(14105)).setText("Lamp;Fan");
        // The label text is split at ';' into one label per button, giving Lamp and Fan.
        tap(view(14106));
        // Firmware 1.1.0 is set for host type 4 before the upgrade tap. Once back on the list, the
        // store's hall must report version 1.1.0 along with the new labels.
        cloud.state.setFirmware(4, "1.1.0");
        tap(view(14108));
        tap(view(14101));
        waitFor(() -> app().deviceStore.findHostById(hall) != null && "1.1.0".equals(app().deviceStore.findHostById(hall).version));
        assertEquals("Lamp", app().deviceStore.findHostById(hall).labels[0]);
        assertEquals("Fan", app().deviceStore.findHostById(hall).labels[1]);

        openHost(hall);
        // Deleting asks for confirmation, which 204 gives. The app then returns to screen 1400
        // with one host left.
        tap(view(14107));
        tap(view(204));
        waitFor(() -> app().screen == 1400 && app().deviceStore.getHosts().size() == 1);
        assertEquals("2-button switch (1)", text(80153));
    }

    @Test
    public void buttonIsSwitchedOnAndOffAndItsStateShown() {
        openHost(hall);
        // Buttons are read only once the hall has a status entry whose ready flag is false.
        waitFor(() -> app().deviceStore.getHostStatus(hall) != null && !app().deviceStore.getHostStatus(hall).ready);
        assertTrue(!shownOn(hall, 1));
        // Each tap toggles button 1, and the cell's image follows it. Button 2 stays off.
        tap(button(hall, 1));
        waitFor(() -> shownOn(hall, 1));
        assertTrue(!shownOn(hall, 2));
        tap(button(hall, 1));
        waitFor(() -> !shownOn(hall, 1));

        // A state not renewed for 10 timer rounds is dropped; the shown grid asks for it again.
        gateway.setButton(ByteUtil.intToBytes(hall), 2, true, 100);
        // After setButton switches button 2 on at the gateway at level 100, ten tickTimers calls
        // drop the hall's status. The open grid's next request then brings button 2 in as on.
        for (int i = 0; i < 10; i++) {
            app().deviceStore.tickTimers();
        }
        assertNull(app().deviceStore.getHostStatus(hall));
        waitFor(() -> app().deviceStore.getHostStatus(hall) != null && shownOn(hall, 2));

        // A 2R host is a shutter: its row opens (channel 1) and closes (channel 2).
        int blind = cloud.state.addHost(user, "aa:bb:cc:00:00:03", 6, "Blind", 2);
        tap(view(14101));
        waitFor(() -> hostCell(blind) != null);
        tap(hostCell(blind));
        waitFor(() -> cell(130200, p -> true) != null && app().deviceStore.getHostStatus(blind) != null
                && !app().deviceStore.getHostStatus(blind).ready);
        // Tapping the shutter row's cell at 130200 shows it open, while the close cell at 130203
        // shows its pressed close image.
        tap(cell(130200, p -> true));
        waitFor(() -> cell(130200, p -> true).getTouchEventMsg().stateImageRes == R.drawable.shutter_open01);
        assertEquals(R.drawable.shutter_close01_pressed, cell(130203, p -> true).getTouchEventMsg().stateImageRes);
    }

    @Test
    public void deviceIsProvisionedOverWifiAndTooLongNameRefused() throws Exception {
        // The phone is on Wi-Fi, which provisioning needs.
        shadowOf(activity.get().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Provisioning runs with a connected Wi-Fi network set on the ConnectivityManager shadow.
        // The entered network name and password are then sent through 14208.
        tap(view(14012));
        ((EditText) view(14205)).setText("HomeNet");
        ((EditText) view(14206)).setText("secret");
        tap(view(14208));
        waitFor(() -> text(14210).equals("Setting up the device: 100%"));
        // Progress appears in 14210 as percentages and then as a set-up message. serverFrame is
        // the FE 02 frame the gateway received, and its bytes 9 to 12 hold an IPv4 address that
        // must read 127.0.0.1.
        waitFor(() -> text(14210).equals("The device is set up"));
        // The device is pointed at this machine, not at the fixed addresses.
        assertEquals("127.0.0.1", InetAddress.getByAddress(Arrays.copyOfRange(serverFrame, 9, 13)).getHostAddress());

        // 17 two-byte letters: 17 characters, but 34 bytes, which the SSID step refuses.
        ((EditText) view(14203)).setText("HiGoal-Setup");
        ((EditText) view(14205)).setText("\u00e9".repeat(17));
        // The letter é is two bytes in UTF-8, so seventeen of them make 34 bytes, over the 32-byte
        // limit.
        tap(view(14207));
        waitFor(() -> text(14210).equals("The Wi-Fi name is longer than 32 bytes"));
        // 14209 cancels, and the next run waits until HiGoalApp.busy has cleared.
        tap(view(14209));
        waitFor(() -> !HiGoalApp.busy);

        // Cancelled while the device takes its server: the run ends showing that.
        ((EditText) view(14205)).setText("HomeNet");
        tap(view(14208));
        // Cancelling at 15% ends the run with the text Cancelled.
        waitFor(() -> text(14210).equals("Setting up the device: 15%"));
        tap(view(14209));
        waitFor(() -> !HiGoalApp.busy);
        assertEquals("Cancelled", text(14210));
    }

    @Test
    public void buttonsArePairedBoundToASensorBatchBoundAndUnpaired() {
        openHost(hall);
        tap(view(14109));
        tap(button(hall, 1));
        // Hall button 1 is picked through 148004, then porch button 1 through 146004. The store
        // then links porch button 1 to the hall as its master host.
        tap(view(148004));
        tap(view(14101));
        openHost(porch);
        tap(view(14109));
        tap(button(porch, 1));
        tap(view(146004));
        waitFor(() -> app().deviceStore.getLinkBySlave(porch, 1) != null);
        assertEquals(hall, app().deviceStore.getLinkBySlave(porch, 1).masterHostId);

        // The paired button's details offer a sensor: the host answers and the server unpairs it.
        tap(view(14101));
        openHost(hall);
        tap(view(14109));
        tap(button(hall, 1));
        // 148014 offers a sensor for the paired button and 204 confirms. After the server unpairs
        // it, the status records are empty.
        tap(view(148014));
        tap(view(204));
        waitFor(() -> HiGoalApp.statusRecords.isEmpty());

        tap(view(148004));
        tap(view(14101));
        openHost(porch);
        // 14113 lists the porch's links. Two records arrive, the second with link type 2, once
        // listIdle is set.
        tap(view(14113));
        waitFor(() -> HiGoalApp.statusRecords.size() == 2 && app().page14Ext.listIdle);
        assertEquals(2, HiGoalApp.statusRecords.get(1).linkType);

        tap(view(14109));
        tap(button(porch, 2));
        tap(view(148005));
        // After the batch bind, one record remains, with slaveButtonId 1, and bindIdle is set.
        tap(view(147004));
        waitFor(() -> HiGoalApp.statusRecords.size() == 1 && app().page14Ext.bindIdle);
        assertEquals(1, HiGoalApp.statusRecords.get(0).slaveButtonId);

        // A button of the same host: the pairing page refuses it.
        tap(button(porch, 1));
        tap(view(148004));
        tap(button(porch, 2));
        tap(view(146004));
        // The same-host pairing is refused with a toast, and the last tap goes back to the list.
        waitFor(() -> "A button cannot be paired with a button of the same host".equals(ShadowToast.getTextOfLatestToast()));
        tap(view(14101));
    }

    @Test
    public void olderDevicesAndAreasAreAddedChangedAndDeleted() {
        tap(view(14013));
        ((EditText) view(14303)).setText("" + hall);
        ((EditText) view(14304)).setText("1");
        tap(view(14307));
        // Device 1 of the hall is added and shown with an empty name and off.
        waitFor(() -> text(14316).equals("Host " + hall + ", device 1:  (off)"));
        // The host reports the device's state to the batch query (01 06).
        gateway.setButton(ByteUtil.intToBytes(hall), 1, true, 100);
        // 14310 runs the batch query, and the host's answer turns the line to on.
        tap(view(14310));
        waitFor(() -> text(14316).endsWith("(on)"));
        ((EditText) view(14305)).setText("Lamp");
        tap(view(14308));
        waitFor(() -> text(14316).startsWith("Host " + hall + ", device 1: Lamp"));
        // A device that is not there: the server refuses the change.
        ((EditText) view(14304)).setText("9");
        // Device 9 is not there, so the rename is refused and 14318 shows the refusal.
        tap(view(14308));
        waitFor(() -> text(14318).equals("The server did not take the change"));
        ((EditText) view(14304)).setText("1");
        tap(view(14309));
        // Deleting device 1 empties the device line.
        waitFor(() -> text(14316).isEmpty());

        ((EditText) view(14311)).setText("Ground floor");
        tap(view(14313));
        waitFor(() -> text(14317).endsWith(": Ground floor"));
        // The area id is cut from "Area <id>: Ground floor", from the character after "Area " up
        // to the colon.
        String area = text(14317).substring(5, text(14317).indexOf(':'));
        ((EditText) view(14312)).setText(area);
        ((EditText) view(14311)).setText("Upstairs");
        tap(view(14314));
        waitFor(() -> text(14317).equals("Area " + area + ": Upstairs"));
        tap(view(14315));
        // Deleting the area empties HiGoalApp.areaList.
        waitFor(() -> HiGoalApp.areaList.isEmpty());
        // The reply that leaves no area shows none at once.
        assertEquals("", text(14317));
    }

    @Test
    public void theRoomsStateIsSavedAsAScene() throws Exception {
        // Hall stands in the room "Lobby", the current one, with its button 1 switched on.
        String home = IdCodec.encode(HiGoalApp.homeId);
        // The room and host changes go straight to the cloud object with the logged-in user's id
        // and token, and ids are passed in IdCodec.encode form.
        String rooms = cloud.state.handle("add_room", params("uid", HiGoalApp.userId, "token", HiGoalApp.token,
                "homeId", home, "name", "Lobby")).body;
        // add_room answers with the room list, and the only room, Lobby, is data[0].
        String room = new JSONObject(rooms).getJSONArray("data").getJSONObject(0).getString("id");
        cloud.state.handle("change_host_info", params("uid", HiGoalApp.userId, "token", HiGoalApp.token,
                "hostId", IdCodec.encode(hall), "homeId", home, "roomId", room, "name", "Hall"));
        // getRoomList refreshes the app's rooms. The new room is then made both roomId and
        // currentRoomId.
        app().roomManager.getRoomList();
        waitFor(() -> HiGoalApp.rooms.size() == 1);
        HiGoalApp.roomId = HiGoalApp.currentRoomId = HiGoalApp.rooms.get(0).id;
        // 14001 and 13022 reopen the host list, which is waited for until the hall's roomId
        // matches the current room.
        tap(view(14001));
        tap(view(13022));
        waitFor(() -> hostCell(hall) != null && app().deviceStore.findHostById(hall).roomId == HiGoalApp.roomId);
        openHost(hall);
        waitFor(() -> app().deviceStore.getHostStatus(hall) != null && !app().deviceStore.getHostStatus(hall).ready);
        tap(button(hall, 1));
        waitFor(() -> shownOn(hall, 1));

        // Screen 13 is shown, 16310 starts a scene, 306 names it and 304 saves it.
        app().showScreen(13);
        tap(view(16310));
        ((EditText) view(306)).setText("Evening");
        tap(view(304));
        // The save is awaited by polling get_scene_list until the name Evening appears.
        waitFor(() -> cloud.state.handle("get_scene_list", params("uid", HiGoalApp.userId, "token", HiGoalApp.token,
                "homeId", home)).body.contains("Evening"));
        String scene = new JSONObject(cloud.state.handle("get_scene_list", params("uid", HiGoalApp.userId,
                "token", HiGoalApp.token, "homeId", home)).body).getJSONArray("data").getJSONObject(0).getString("id");
        String rows = cloud.state.handle("get_scene_button_list", params("uid", HiGoalApp.userId, "token", HiGoalApp.token,
                "sceneId", scene, "roomId", room)).body;
        // Button 1 on at full level, button 2 off.
        JSONObject row = new JSONObject(rows).getJSONArray("data").getJSONObject(0);
        assertEquals(IdCodec.encode(hall), row.getString("hostId"));
        // buttonStat and buttonRatio hold eight entries, one per button. Button 1 has stat 1 at
        // level 100, button 2 has stat 2 at level 0, and the six unused slots are 0.
        assertEquals("1,2,0,0,0,0,0,0", row.getString("buttonStat"));
        assertEquals("100,0,0,0,0,0,0,0", row.getString("buttonRatio"));
    }
}
