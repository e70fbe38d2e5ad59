package com.seltavio.iot.higoal;

import static com.seltavio.iot.higoal.GeofenceTest.form;
import static com.seltavio.iot.higoal.StartTest.viewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.model.LatLng;

import app.layout.PopupController;
import app.model.RoomItem;
import app.prefs.Prefs;
import app.text.Strings;
import cloud.CloudServer;

/**
 * The account and home jobs through the screens, from the app's start against the stand-in
 * cloud server: log in and out, register and reset a password, account and home users, homes,
 * rooms, a room's host buttons.
 */
// Conscrypt, which Robolectric installs by default, breaks the JDK's TLS (its EC groups).
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountHomesTest {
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

    private static void tap(int tag) {
        StartTest.tap(viewOf(tag));
    }

    private static void type(int tag, String text) {
        ((EditText) viewOf(tag)).setText(text);
    }

    private static String text(int tag) {
        return ((TextView) viewOf(tag)).getText().toString();
    }

    /** Taps the button rowTag of row i of the list or grid listTag. */
    private static void tapRow(int listTag, int i, int rowTag) {
        AbsListView list = (AbsListView) viewOf(listTag);
        StartTest.tap(list.getAdapter().getView(i, null, list).findViewWithTag(rowTag));
    }

    private static int rows(int listTag) {
        return ((AbsListView) viewOf(listTag)).getAdapter().getCount();
    }

    /** While a request runs the loading spinner shows. */
    private static boolean busy() {
        return HiGoalApp.loadingPanel.getVisibility() == View.VISIBLE;
    }

    /** Taps tag and waits for the toast the reply (or a check before sending) shows. */
    private static void tapForToast(int tag) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        tap(tag);
        waitFor(() -> ShadowToast.shownToastCount() > toasts && !busy());
    }

    private static List<String> roomNames() {
        List<String> names = new ArrayList<>();
        for (RoomItem r : HiGoalApp.rooms) {
            names.add(r.name);
        }
        return names;
    }

    /** An account made on the server, with a home of two rooms when home is given. */
    private static void account(String name, String home) {
        String mail = name + "@example.org";
        cloud.state.handle("send_verf_code", form("address", mail));
        cloud.state.handle("reg", form("username", name, "password", "pw1", "email", mail, "callphone", "-",
                "project", home, "verfCode", cloud.state.lastCode(mail)));
    }

    private void logIn(String name, String password) throws Exception {
        start();
        type(12002, name);
        type(12003, password);
        tap(12004);
        waitFor(() -> HiGoalApp.loggedIn && !busy());
    }

    /** A new user registers, logs in, keeps "Flat" with only "Hallway" after a restart. */
    @Test
    public void newUserRegistersAndSetsUpAHomeThatOutlivesARestart() throws Exception {
        start();
        tap(12010);
        type(42002, "newton");
        type(42003, "apple1");
        type(42004, "newton@example.org");
        tap(42011);
        waitFor(() -> cloud.state.lastCode("newton@example.org") != null);
        type(42005, cloud.state.lastCode("newton@example.org"));
        tap(42012);
        waitFor(() -> HiGoalApp.deviceController.screen == 3 && viewOf(12002) != null);
        assertEquals("newton", text(12002));
        tap(12004);
        waitFor(() -> HiGoalApp.loggedIn && viewOf(13020) != null);

        tap(13020);
        type(41003, "Flat");
        tap(41011);
        // The new home's room list is fetched; rooms are added once it is in.
        waitFor(() -> HiGoalApp.homeId > 0 && !busy());
        tap(41014);
        assertEquals("Flat", text(41001));
        for (String room : new String[]{"Kitchen", "Hall"}) {
            type(41003, room);
            tap(41011);
            waitFor(() -> roomNames().contains(room));
        }
        tapRow(41002, 1, 163101);
        type(41003, "Hallway");
        tap(41012);
        waitFor(() -> roomNames().contains("Hallway"));
        tapRow(41002, 0, 163101);
        assertEquals("Room: Kitchen", text(41004));
        tap(41013);
        waitFor(() -> HiGoalApp.rooms.size() == 1);

        start();
        waitFor(() -> HiGoalApp.loggedIn && HiGoalApp.rooms.size() == 1);
        assertEquals("Flat", text(13001));
        assertEquals(1, rows(13010));
        assertEquals("Hallway", HiGoalApp.rooms.get(0).name);
    }

    /** A wrong password is refused; the saved login is used again at the next start until logout. */
    @Test
    public void logInAutoLoginAndLogOut() throws Exception {
        account("ada", "");
        start();
        type(12002, "ada");
        type(12003, "wrong");
        tapForToast(12004);
        assertFalse(HiGoalApp.loggedIn);
        logIn("ada", "pw1");
        assertEquals(1, Prefs.getInt("auto_login", 0));

        start();
        waitFor(() -> HiGoalApp.loggedIn);
        tap(13002);
        assertFalse(HiGoalApp.loggedIn);
        start();
        assertFalse(HiGoalApp.loggedIn);
        assertEquals("ada", text(12002));

        // A login with Remember off is not used at the next start; with it on, the last account is.
        account("ida", "");
        tap(12006);
        logIn("ida", "pw1");
        start();
        assertFalse(HiGoalApp.loggedIn);
        tap(12006);
        logIn("ida", "pw1");
        start();
        waitFor(() -> HiGoalApp.loggedIn);
        assertEquals("ida", HiGoalApp.savedUsername);
    }

    /** A forgotten password is reset with the code sent by mail; a wrong code is refused. */
    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        account("bea", "");
        start();
        tap(12012);
        type(42004, "bea@example.org");
        tap(42011);
        waitFor(() -> cloud.state.lastCode("bea@example.org") != null);
        type(42005, "000000".equals(cloud.state.lastCode("bea@example.org")) ? "111111" : "000000");
        tapForToast(42013);
        assertEquals("", text(42009));
        type(42005, cloud.state.lastCode("bea@example.org"));
        tap(42013);
        waitFor(() -> text(42009).contains("bea"));
        type(42003, "pw2");
        tap(42014);
        waitFor(() -> HiGoalApp.deviceController.screen == 3);
        logIn("bea", "pw2");
    }

    /** The profile is saved; a password change needs the right old password. */
    @Test
    public void profileAndPasswordChange() throws Exception {
        account("cal", "");
        logIn("cal", "pw1");
        tap(13021);
        type(42006, "Cal the Great");
        tap(42015);
        waitFor(() -> "Cal the Great".equals(HiGoalApp.nickName));
        type(42007, "nope");
        type(42008, "pw2");
        tapForToast(42016);
        assertEquals(504, HiGoalApp.deviceController.screen);
        type(42007, "pw1");
        tap(42016);
        waitFor(() -> HiGoalApp.deviceController.screen == 3);
        tap(13002);
        logIn("cal", "pw2");
        assertEquals("Cal the Great", HiGoalApp.nickName);
    }

    /** Home users are added (a taken name is refused), given rooms, renamed and deleted. */
    @Test
    public void homeUsersGetRoomsAndGo() throws Exception {
        account("dan", "Villa");
        logIn("dan", "pw1");
        tap(13020);
        type(41003, "Shed");
        tap(41011);
        waitFor(() -> rows(41002) == 2);
        tap(41014);
        for (String room : new String[]{"Den", "Loft"}) {
            type(41003, room);
            tap(41011);
            waitFor(() -> roomNames().contains(room));
        }
        HiGoalApp.deviceController.showAccountMenu();
        tap(42017);
        type(42002, "dan");
        type(42003, "kid");
        tapForToast(42018);
        assertEquals(507, HiGoalApp.deviceController.screen);
        type(42002, "dana");
        tap(42018);
        waitFor(() -> HiGoalApp.deviceController.screen == 508 && rows(42030) == 4);
        tapRow(42030, 2, 220201);
        tapRow(42030, 3, 220201);
        tap(42022);
        waitFor(() -> text(42009).equals("Saved"));
        tap(42010);
        waitFor(() -> rows(42030) == 1);
        tapRow(42030, 0, 190100);
        tap(42021);
        waitFor(() -> rows(42030) == 4);
        // Shed, a home with no rooms, shows ticked again.
        assertEquals(3, checkedRows());
        tap(42010);
        waitFor(() -> rows(42030) == 1);
        tapRow(42030, 0, 190100);
        tap(42020);
        waitFor(() -> rows(42030) == 0);
    }

    private static int checkedRows() {
        int n = 0;
        ListView list = (ListView) viewOf(42030);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            n += ((app.model.CheckItem) list.getAdapter().getItem(i)).checked ? 1 : 0;
        }
        return n;
    }

    /** Homes are added (not without a name), renamed, chosen, deleted and located. */
    @Test
    public void homesAreAddedRenamedChosenAndDeleted() throws Exception {
        account("eve", "");
        logIn("eve", "pw1");
        tap(13020);
        tap(41011);
        assertEquals(Strings.get(120), ShadowToast.getTextOfLatestToast());
        for (String home : new String[]{"Flat", "Cabin"}) {
            type(41003, home);
            tap(41011);
            waitFor(() -> rows(41002) == (home.equals("Flat") ? 1 : 2));
        }
        assertEquals("Current home: Flat", text(41004));
        tapRow(41002, 1, 110101);
        assertEquals("Current home: Cabin", text(41004));
        type(41003, "Cottage");
        tap(41012);
        waitFor(() -> text(41004).equals("Current home: Cottage"));
        tap(41013);
        waitFor(() -> rows(41002) == 1);
        assertEquals("Current home: Flat", text(41004));

        type(41003, "Barn");
        tap(41011);
        waitFor(() -> rows(41002) == 2);
        // Its location: the map picker's point (as a tap on the map sets it), then OK.
        tap(41015);
        assertEquals(View.VISIBLE, HiGoalApp.overlayPanel.getVisibility());
        PopupController.setSelectedLatLng(new LatLng(32.05, 34.76));
        StartTest.tap(HiGoalApp.overlayPanel.findViewWithTag(2100));
        waitFor(() -> text(41004).equals("Current home: Flat (Jaffa Tel Aviv)"));
        assertEquals("32.05", HiGoalApp.latitude);

        // It keeps its place after another home is chosen and it again, and after a restart.
        tapRow(41002, 1, 110101);
        tapRow(41002, 0, 110101);
        assertEquals("Current home: Flat (Jaffa Tel Aviv)", text(41004));
        assertEquals("32.05", HiGoalApp.latitude);
        start();
        waitFor(() -> HiGoalApp.loggedIn && !busy());
        tap(13020);
        tapRow(41002, 0, 110101);
        assertEquals("Current home: Flat (Jaffa Tel Aviv)", text(41004));
    }

    /** A room gets an icon from the icon page; a rename with neither name nor icon is refused. */
    @Test
    public void roomIconIsPicked() throws Exception {
        account("fay", "Flat");
        logIn("fay", "pw1");
        tap(13020);
        tap(41014);
        type(41003, "Kitchen");
        tap(41011);
        waitFor(() -> HiGoalApp.rooms.size() == 1);
        type(41003, "");
        tap(41012);
        assertEquals(Strings.get(120), ShadowToast.getTextOfLatestToast());
        tap(41014);
        assertEquals(28, HiGoalApp.deviceController.screen);
        tapRow(280010, 9, 280101);
        waitFor(() -> "icon_kitchen".equals(HiGoalApp.rooms.get(0).icon));
        assertEquals(22, HiGoalApp.deviceController.screen);
    }

    /** A host's buttons are put in a room and taken out again. */
    @Test
    public void hostButtonsAreAddedToARoomAndRemoved() throws Exception {
        account("gil", "Flat");
        cloud.state.addHost("gil", "AA:BB:CC:00:00:01", 2, "Wall switch", 2);
        logIn("gil", "pw1");
        tap(13020);
        tap(41014);
        type(41003, "Hall");
        tap(41011);
        waitFor(() -> HiGoalApp.rooms.size() == 1);
        tap(41015);
        waitFor(() -> rows(41006) == 2);
        tap(41031);
        assertEquals("Choose a host button", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            tapRow(41006, i, 261100);
            tap(41032);
            int n = i + 1;
            waitFor(() -> rows(41002) == n);
        }
        tapRow(41002, 0, 261100);
        assertEquals("To remove: Wall switch, button 1", text(41004));
        tap(41031);
        waitFor(() -> rows(41002) == 1);
    }
}
