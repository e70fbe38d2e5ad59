/*
 * Runs MainActivity against a local cloud server and a gateway host that start once for the whole
 * class, and checks messages, remotes, energy and history as a user reaches them on screen. Before
 * each test a fresh user is registered straight on the server state. Each test then logs in
 * through the UI with start, seeds data either on cloud.state or through server as the logged-in
 * user, and drives taps on views found by tag. Replies arrive on other threads, so every check on
 * their effect goes through waitFor, which idles the main looper until a condition holds.
 */
package com.seltavio.iot.higoal;

import static com.seltavio.iot.higoal.GeofenceTest.form;
import static com.seltavio.iot.higoal.StartTest.tap;
import static com.seltavio.iot.higoal.StartTest.viewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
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

import app.codec.IdCodec;
import app.layout.AppState;
import app.layout.DbHelper;
import app.layout.PopupController;
import app.toast.ByteUtil;
import cloud.CloudServer;
import gateway.GatewayHost;

/** Remotes, messages, energy, history, from the start against the stand-ins. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeDataTest {
    /**
     * Shared by every test of the class; tests keep apart only because each one registers its own
     * user.
     */
    private static CloudServer cloud;
    private static GatewayHost gateway;
    /**
     * Counter behind the user names: incremented before use, so the first test's user is "user1",
     * the second's "user2".
     */
    private static int users;
    private String user;
    /**
     * Set by start from HiGoalApp.deviceController, so it is only usable after start has run in
     * the current test.
     */
    private AppState app;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Port 0 lets the gateway pick a free port; that port is then given to serveCloud and
        // stored as relayPort, so the app and the server state both reach this gateway.
        gateway = new GatewayHost(0);
        cloud = GeofenceTest.serveCloud(gateway.getPort());
        cloud.state.relayPort = gateway.getPort();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // stopCloud also clears the system properties that pointed the app at the server.
        gateway.close();
        GeofenceTest.stopCloud(cloud);
    }

    @Before
    public void newUser() throws Exception {
        // HiGoalApp statics outlive a test in the same process; clearing loggedIn and homeId makes
        // start wait for a new login and a home of this test's user, not the last one's.
        HiGoalApp.loggedIn = false;
        HiGoalApp.homeId = 0;
        // Static flag cleared so a popup state left by the previous test does not carry over.
        PopupController.dialogShown = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.allStartupPermissions());
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("language", "EN").commit();
        user = "user" + (++users);
        String mail = user + "@example.org";
        // Registration needs the code the server just produced for this address, read back with
        // lastCode; a result of 0 is asserted.
        cloud.state.handle("send_verf_code", form("address", mail));
        JSONObject reg = new JSONObject(cloud.state.handle("reg", form("username", user, "password", "pw1",
                "email", mail, "project", "Flat", "verfCode", cloud.state.lastCode(mail))).body);
        assertEquals(0, reg.getInt("result"));
    }

    /** An action on the stand-in server as the logged-in user (what another phone of theirs would do). */
    private static JSONObject server(String action, String... kv) throws Exception {
        // uid and token come from HiGoalApp, so this acts as the user only after start has logged
        // in, and they override any uid or token passed in kv.
        Map<String, String> m = form(kv);
        m.put("uid", HiGoalApp.userId);
        m.put("token", HiGoalApp.token);
        return new JSONObject(cloud.state.handle(action, m).body);
    }

    /** A host of the user placed in the current home. */
    private static int addHost(String user, int type, String name, int buttons) throws Exception {
        // The MAC ends in 10 + type, e.g. type 12 gives "00:11:22:33:44:22", so hosts of different
        // types in one test differ; change_host_info then places the host in the current home,
        // asserting result 0.
        int id = cloud.state.addHost(user, "00:11:22:33:44:" + (10 + type), type, name, buttons);
        assertEquals(0, server("change_host_info", "hostId", IdCodec.encode(id), "homeId", IdCodec.encode(HiGoalApp.homeId),
                "name", name).getInt("result"));
        return id;
    }

    private ActivityController<MainActivity> start(boolean remember) throws Exception {
        // setup creates, starts and resumes the activity; idling 4 s of looper time runs the tasks
        // the start posts with a delay.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        app = HiGoalApp.deviceController;
        // When a remembered login already logged in during startup, the form is skipped; remember
        // true taps view 12006 before the submit tap.
        if (!HiGoalApp.loggedIn) {
            ((EditText) viewOf(12002)).setText(user);
            ((EditText) viewOf(12003)).setText("pw1");
            if (remember) {
                tap(viewOf(12006));
            }
            tap(viewOf(12004));
        }
        // Returns only once a login finished, a home id arrived and the loading panel is hidden,
        // so the caller starts from an idle screen.
        waitFor(() -> HiGoalApp.loggedIn && HiGoalApp.homeId > 0 && spinnerGone());
        return c;
    }

    /**
     * Bounded by 20 s of wall time, polling every 10 ms and idling the main looper so replies
     * posted to it are handled.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the condition holds, one more short wait and idle let replies that follow the
        // awaited one land before the caller asserts; on timeout the assertion fails.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static boolean spinnerGone() {
        // Only GONE counts as finished; an INVISIBLE panel still reads as busy.
        return HiGoalApp.loadingPanel.getVisibility() == View.GONE;
    }

    /** The remotes listed, without the add row a host without a default remote gets. */
    private long remotes() {
        // For example, one remote plus the add row gives 1.
        return app.infraredManager.devices.stream().filter(d -> d.deviceId != 0).count();
    }

    /** The view with tag in row i of the list with listTag, the list laid out as on a tall screen. */
    private static View row(int listTag, int i, int tag) {
        // Measuring and laying out at 600 by 3000 makes the list create child views for its rows;
        // without a layout getChildAt would return null.
        ListView list = (ListView) viewOf(listTag);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 3000);
        return list.getChildAt(i).findViewWithTag(tag);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void messagesListMarkReadDeleteAndKeptAfterRestart() throws Exception {
        // Posted before the first start, so the first fetch after login returns it together with
        // the welcome message the account got on registration.
        cloud.state.postMessage(user, "Filter", "Change the filter");
        ActivityController<MainActivity> c = start(true);
        tap(viewOf(13025));
        waitFor(() -> app.messageManager.getMessageAdapter().getCount() == 2);
        // One fetch is kept in the order the server sends it, newest first, and listed from the last kept.
        assertTrue(text(row(24010, 0, 90204)).startsWith("Your account " + user));
        assertEquals("Change the filter", text(row(24010, 1, 90204)));

        // The welcome opens and is read (grey); tapped again it closes, still read.
        tap(row(24010, 0, 90200));
        assertEquals(View.VISIBLE, row(24010, 0, 90104).getVisibility());
        // 0xff999999 is the grey of a read message, 0xff1e1e1e the colour the unread second row
        // keeps.
        assertEquals(0xff999999, ((TextView) row(24010, 0, 90104)).getCurrentTextColor());
        tap(row(24010, 0, 90100));
        assertEquals(0xff999999, ((TextView) row(24010, 0, 90204)).getCurrentTextColor());
        assertEquals(0xff1e1e1e, ((TextView) row(24010, 1, 90204)).getCurrentTextColor());

        // The other one, opened and deleted, is gone here and on the server.
        tap(row(24010, 1, 90200));
        tap(row(24010, 1, 90105));
        waitFor(() -> app.messageManager.getMessageAdapter().getCount() == 1);
        // The server lists only one message left for the user after the delete.
        assertEquals(1, new JSONArray(server("get_message_list", "lastId", "0").getString("data")).length());

        // Deleting one that another phone already deleted: the server says so and the list stays.
        int welcome = app.messageManager.getMessageAdapter().getItem(0).code;
        // The message is removed on the server first, so the app's own delete is refused and its
        // list keeps the one row.
        server("delete_message", "messageId", "" + welcome);
        tap(row(24010, 0, 90200));
        tap(row(24010, 0, 90105));
        waitFor(() -> spinnerGone());
        assertEquals(1, app.messageManager.getMessageAdapter().getCount());

        // A new start logs in by itself and lists what the database kept: the read welcome.
        c.pause().stop().destroy();
        // Cleared as after a new process; start(false) then relies on the login remembered by the
        // first start, which tapped remember.
        HiGoalApp.loggedIn = false;
        start(false);
        tap(viewOf(13025));
        waitFor(() -> app.messageManager.getMessageAdapter().getCount() == 1);
        assertEquals(welcome, app.messageManager.getMessageAdapter().getItem(0).code);
        assertEquals(1, app.messageManager.getMessageAdapter().getItem(0).level);
        // The cursor is closed by try-with-resources; exactly one row is left in the message
        // table.
        try (Cursor cur = DbHelper.database.rawQuery("select msg_id, is_read from message", null)) {
            assertEquals(1, cur.getCount());
        }
        tap(viewOf(24003));
        assertEquals(0, app.messageManager.getMessageAdapter().getCount());
    }

    @Test
    public void remotesAddCopyCodesButtonsSyncRoomDelete() throws Exception {
        start(false);
        // The room is created on the server and fetched with getRoomList, so the room sync below
        // has a room to assign to.
        server("add_room", "homeId", IdCodec.encode(HiGoalApp.homeId), "name", "Lounge", "icon", "icon_tv_room");
        addHost(user, 12, "IR box", 0);
        app.roomManager.getRoomList();
        waitFor(() -> !HiGoalApp.rooms.isEmpty());
        tap(viewOf(13024));
        waitFor(() -> "IR box".equals(text(viewOf(23003))) && spinnerGone());

        ((EditText) viewOf(23020)).setText("Lounge TV");
        tap(viewOf(23021));
        assertEquals("TV", text(viewOf(23521)));
        tap(viewOf(23030));
        waitFor(() -> remotes() == 1);
        assertEquals("The remote was added", ShadowToast.getTextOfLatestToast());

        // Copy before a remote is chosen: a hint, nothing sent.
        tap(viewOf(23031));
        assertEquals("Select a remote first", ShadowToast.getTextOfLatestToast());
        tap(row(23010, 0, 240200));
        tap(viewOf(23031));
        waitFor(() -> remotes() == 2);
        // The id of the first remote is kept because its codes and buttons are checked by id
        // below.
        int first = app.infraredManager.devices.get(0).deviceId;

        // Codes: letter A of the TV brands, then Acme's models; TV-200's code goes to the remote.
        assertEquals("A", text(row(23050, 0, 260103)));
        // Each tap adds a level to the brand list: letter, then brand, then model, so the count
        // grows from 1 to 2 to 3.
        tap(row(23050, 0, 260100));
        waitFor(() -> app.infraredManager.getBrandAdapter().getCount() == 2);
        tap(row(23050, 1, 260100));
        waitFor(() -> app.infraredManager.getBrandAdapter().getCount() == 3);
        assertEquals("TV-200", text(row(23050, 2, 260104)));
        tap(row(23050, 2, 260100));
        // The code is stored asynchronously, so the check waits instead of asserting at once.
        waitFor(() -> "0x20DF40BF".equals(app.infraredManager.getInfraredData(first)));

        // Two buttons, the first deleted again.
        ((EditText) viewOf(23020)).setText("Power");
        tap(viewOf(23038));
        waitFor(() -> "Power".equals(app.infraredManager.findDevice(first).buttonNames[0]));
        ((EditText) viewOf(23020)).setText("Mute");
        tap(viewOf(23038));
        waitFor(() -> app.remoteButtonAdapter.getCount() == 2);
        tap(row(23050, 0, 950));
        tap(viewOf(23039));
        waitFor(() -> app.remoteButtonAdapter.getCount() == 1);
        // The remaining button keeps its number 2 and slot 0 holds no data after the first button
        // is deleted.
        assertEquals("2  Mute", app.remoteButtonAdapter.getItem(0));
        assertNull(app.infraredManager.getButtonData(first, 0));

        ((EditText) viewOf(23020)).setText("on,24C");
        tap(viewOf(23036));
        waitFor(() -> text(viewOf(23040)).contains("sync: on,24C"));
        tap(row(23010, 0, 240200));
        tap(viewOf(23037));
        waitFor(() -> spinnerGone());
        // After the room sync the server lists exactly one host in the first room.
        JSONArray inRoom = new JSONArray(server("get_room_host_list", "roomId", IdCodec.encode(HiGoalApp.rooms.get(0).id))
                .getString("data"));
        assertEquals(1, inRoom.length());

        tap(viewOf(23032));
        waitFor(() -> remotes() == 1);
        assertEquals("The remote was deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void energyPerHostAndButtonWithPowerPriceAndSettings() throws Exception {
        start(false);
        // Hall gets two buttons and Kitchen one; today is a yyyyMMdd integer built with
        // BASIC_ISO_DATE.
        int a = addHost(user, 1, "Hall", 2);
        int b = addHost(user, 2, "Kitchen", 1);
        int today = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        // Today Hall has 1500 + 500 = 2000 and Kitchen 1000, and 2.0 is asserted as Hall's ratio.
        cloud.state.addEnergy(a, 1, today, 1500f);
        cloud.state.addEnergy(a, 2, today, 500f);
        cloud.state.addEnergy(b, 1, today, 1000f);
        // Monday of the previous week, holding 2000 for Hall's first button, read when the view
        // goes back a week.
        LocalDate weekBefore = LocalDate.now().minusWeeks(1).with(DayOfWeek.MONDAY);
        cloud.state.addEnergy(a, 1, Integer.parseInt(weekBefore.format(DateTimeFormatter.BASIC_ISO_DATE)), 2000f);
        tap(viewOf(13026));
        waitFor(() -> app.summaryAdapter.getCount() == 2 && spinnerGone());
        // The order of the summary rows is not fixed, so Hall's row is found by its major id.
        float hall = app.summaryAdapter.getItem(0).major == a ? app.summaryAdapter.getItem(0).ratio
                : app.summaryAdapter.getItem(1).ratio;
        assertEquals(2.0f, hall, 0.001f);

        tap(row(25030, app.summaryAdapter.getItem(0).major == a ? 0 : 1, 180101));
        assertEquals(2, app.buttonEnergyAdapter.getCount());
        tap(row(25031, 1, 181107));
        ((EditText) viewOf(25042)).setText("60");
        tap(viewOf(25043));
        // Setting 60 on row 1 moves that button to index 0 with order 60, while the other keeps 0.
        waitFor(() -> app.buttonEnergyAdapter.getItem(0).order == 60 && spinnerGone());
        assertEquals(0, app.buttonEnergyAdapter.getItem(1).order);
        assertEquals("60", text(row(25031, 0, 181106)));

        // A price that is no number is refused; 0.5 is saved and the week's costs use it.
        ((EditText) viewOf(25040)).setText("half");
        tap(viewOf(25041));
        assertEquals("Enter the price of a kWh", ShadowToast.getTextOfLatestToast());
        ((EditText) viewOf(25040)).setText("0.5");
        tap(viewOf(25041));
        waitFor(() -> spinnerGone());
        tap(viewOf(25012));
        waitFor(() -> app.energyPresenter.EnergyWeeklyList.size() == 3 && spinnerGone());
        assertEquals(0.5f, HiGoalApp.unitPrice, 0.0001f);
        // With price 0.5 the first row shows 0.5 × 1.5 = 0.75 this week and 0.5 × 2.0 = 1.0 the
        // week before, both passed through roundToPrecision.
        assertEquals("" + ByteUtil.roundToPrecision(0.5f * 1.5f), text(row(25031, 0, 181105)));
        // The week before has its own figures; Week shows this one again.
        tap(viewOf(25015));
        waitFor(() -> spinnerGone() && text(viewOf(25005)).startsWith("Week: " + weekBefore.format(DateTimeFormatter.BASIC_ISO_DATE)));
        assertEquals("" + ByteUtil.roundToPrecision(0.5f * 2.0f), text(row(25031, 0, 181105)));
        tap(viewOf(25012));
        waitFor(() -> spinnerGone() && text(row(25031, 0, 181105)).equals("" + ByteUtil.roundToPrecision(0.5f * 1.5f)));

        tap(viewOf(25044));
        ((EditText) viewOf(25046)).setText(user + "@example.org");
        tap(viewOf(25047));
        waitFor(() -> spinnerGone());
        // The energy settings come back in data2 of the host energy list, not in data.
        JSONObject config = new JSONObject(server("get_host_energy_list", "homeId", IdCodec.encode(HiGoalApp.homeId))
                .getString("data2"));
        assertEquals(1, config.getInt("notification"));
        assertEquals(user + "@example.org", config.getString("email"));

        // Another home, chosen on the homes screen, shows its own figures, not the ones kept.
        tap(viewOf(25001));
        tap(viewOf(13020));
        ((EditText) viewOf(41003)).setText("Cabin");
        tap(viewOf(41011));
        waitFor(() -> ((ListView) viewOf(41002)).getAdapter().getCount() == 2 && spinnerGone());
        tap(row(41002, 1, 110101));
        waitFor(() -> spinnerGone());
        tap(viewOf(41010));
        tap(viewOf(13026));
        waitFor(() -> spinnerGone() && app.summaryAdapter.getCount() == 0);
    }

    @Test
    public void historyOfAllHostsPagedThenOfOneHost() throws Exception {
        start(false);
        int hall = addHost(user, 1, "Hall", 2);
        // Each entry is 100 later than the one before, so the 25 stamps are distinct and
        // ascending; even entries carry "01,..." and odd ones "00,...".
        long stamp = 20250301080000L;
        for (int i = 0; i < 25; i++) {
            cloud.state.addHostLog(hall, stamp + i * 100, i % 2 == 0 ? "01,00,00,00,00" : "00,00,00,00,00", "1", "02", user);
        }
        tap(viewOf(13027));
        // Two rows: one for all hosts, then Hall, whose name row 1 shows.
        waitFor(() -> app.historyHostAdapter.getCount() == 2);
        assertEquals("Hall", text(row(26010, 1, 951)));

        tap(row(26010, 0, 950));
        waitFor(() -> app.historyPage.page == 1 && !app.historyPage.loading);
        assertEquals(21, app.historyPage.adapter.getCount());
        assertEquals("History", text(viewOf(270002)));
        assertTrue("the list reaches down the screen", viewOf(270004).getLayoutParams().height > 500);

        // The end of the list asks the next page after 2 s; at the last page it asks no more.
        AbsListView.OnScrollListener scroll = scrollListener((ListView) viewOf(270004));
        // Reporting the last of 21 rows visible, then an idle scroll state, asks for the next
        // page; the request is delayed 2 s, so 2100 ms of looper time passes it.
        scroll.onScroll(null, 0, 21, 21);
        scroll.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor(() -> app.historyPage.page == 2 && !app.historyPage.loading);
        assertEquals(6, app.historyPage.adapter.getCount());
        scroll.onScroll(null, 0, 6, 6);
        scroll.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // At the last page a scroll to the end leaves the count at 6: no further page is asked.
        assertEquals(6, app.historyPage.adapter.getCount());

        // The one host's log: its on and off changes.
        tap(viewOf(270000));
        tap(row(26010, 1, 950));
        waitFor(() -> !app.historyPage.loading && app.historyPage.adapter.getCount() > 1);
        assertTrue(app.historyPage.items.stream().anyMatch(e -> "Status: Off".equals(e.description)));
    }

    /**
     * ListView offers no getter for its scroll listener, so it is read by reflection from
     * AbsListView's private mOnScrollListener field, which ties this to that field's name.
     */
    private static AbsListView.OnScrollListener scrollListener(ListView list) throws Exception {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        return (AbsListView.OnScrollListener) f.get(list);
    }
}
