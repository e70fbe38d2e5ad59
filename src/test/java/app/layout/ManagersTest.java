/*
 * Drives four app managers in Robolectric against a real activity. A main-looper Handler copies
 * every message it receives into posted, so the tests can read what the managers report back.
 * RoomManager is judged only by its toasts and by the hidden loading panel. MessageManager is
 * judged by the record list it posts after handling a JSON reply, HomeController by the dialog
 * rows it builds from a reply message, and DeviceStore by the flags and records it builds from
 * link JSON over hosts added by hand. setUp must run first because Prefs and
 * HiGoalApp.loadingPanel are static state, and tearDown closes the static database that the
 * message test opens.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import app.codec.IdCodec;
import app.model.DeviceState;
import app.model.FlagSet;
import app.model.HomeItem;
import app.model.StatusRecord;
import app.model.VersionRecord;
import app.prefs.Prefs;
import app.text.Strings;

import com.seltavio.iot.higoal.HiGoalApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the managers that the screens rest on: what RoomManager refuses before it sends, how
 * MessageManager keeps the server's messages in SQLite, how HomeController turns a home reply into
 * the rows of its dialog, and how DeviceStore's links mark the buttons Page14Ext shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    Activity activity;
    /**
     * Holds copies rather than the messages themselves, because the looper recycles a Message once
     * handleMessage returns.
     */
    final List<Message> posted = new ArrayList<>();
    Handler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Prefs.init(activity);
        // A fresh hidden panel for each test means that any visibility change afterwards can only
        // come from the manager under test.
        HiGoalApp.loadingPanel = new FrameLayout(activity);
        HiGoalApp.loadingPanel.setVisibility(View.GONE);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies what, arg1, arg2 and obj, and deliver reads what and
                // obj back from the copy.
                posted.add(Message.obtain(msg));
            }
        };
    }

    @After
    public void tearDown() {
        // Closing after each test keeps the static database from carrying over into the next test.
        DbHelper.close();
    }

    @Test
    public void roomNamesAndIconsAreRefusedBeforeAnythingIsSent() {
        RoomManager rooms = new RoomManager(activity, handler);
        // Each call breaks a different check, and the toast text shows which check fired; an empty
        // name trips the first one, string 120.
        rooms.addRoom("", "");
        assertEquals(Strings.get(120), ShadowToast.getTextOfLatestToast());
        // 21 bytes in UTF-8 (seven characters of three bytes each) is one over the limit.
        rooms.addRoom("\u5ba2\u5385\u5ba2\u5385\u5ba2\u5385\u5ba2", "");
        assertEquals(Strings.get(543), ShadowToast.getTextOfLatestToast());
        // A list separator would split the name in the server's lists.
        rooms.addRoom("Kids;Room", "");
        assertEquals(Strings.get(29), ShadowToast.getTextOfLatestToast());
        // The name passes both the length and separator checks, so the two-character icon is what
        // draws string 23.
        rooms.addRoom("Kitchen", "ab");
        assertEquals(Strings.get(23), ShadowToast.getTextOfLatestToast());
        // A change with neither a name nor an icon is refused only after the field checks.
        rooms.changeRoomInfo(3, "", "");
        assertEquals(Strings.get(120), ShadowToast.getTextOfLatestToast());
        rooms.changeRoomInfo(3, "a/b", "");
        assertEquals(Strings.get(29), ShadowToast.getTextOfLatestToast());
        // No refusal got as far as the loading panel that precedes every request.
        assertEquals(View.GONE, HiGoalApp.loadingPanel.getVisibility());
    }

    @Test
    public void messagesAreStoredOnceWithTheirTextAsGivenAndKeepTheirReadFlag() throws Exception {
        DbHelper.open(activity);
        // Clears rows left from earlier tests, so the counts below see only this test's messages.
        DbHelper.database.execSQL("delete from message");
        MessageManager messages = new MessageManager(activity, handler);
        messages.initMessageAdapter(300, 60);

        // Quotes and a semicolon in the title and text show that stored text comes back unchanged,
        // with no escaping left in it.
        JSONArray first = new JSONArray()
                .put(message(8, "It's 'on'", "Door \"open\"; check", 20240315))
                .put(message(7, "Hello", "First", 20241201));
        List<VersionRecord> list = deliver(messages, first);
        assertEquals(2, list.size());
        // The stored last id is the highest id seen, 8, not the id of the last element in the
        // array, which is 7.
        assertEquals(8, Prefs.getInt("message_last_id", 0));
        // The order of the first list is not fixed by this test, so the record is picked by its
        // code.
        VersionRecord newest = list.get(1).code == 8 ? list.get(1) : list.get(0);
        assertEquals("It's 'on'", newest.name);
        assertEquals("Door \"open\"; check", newest.checksum);
        // The send time comes back in url as text for a month and a day, on two lines.
        assertEquals("Mar\n15th", newest.url);
        // Level 0 is an unread message; after markAsRead the same record reads as level 1 below.
        assertEquals(0, newest.level);
        assertTrue(HiGoalApp.hasUnread);

        messages.getMessageAdapter().setItems(list);
        messages.markAsRead(newest);

        // The same messages again with one new one: no row is doubled and message 8 stays read.
        JSONArray second = new JSONArray(first.toString()).put(message(9, "New", "Text", 20240101));
        list = deliver(messages, second);
        assertEquals(3, list.size());
        // Id 9 comes first even though its sendTime is the earliest of the three, so the order
        // does not follow send time.
        assertEquals(9, list.get(0).code);
        for (VersionRecord r : list) {
            assertEquals(r.code == 8 ? 1 : 0, r.level);
        }
    }

    @Test
    public void aHomeReplyBecomesTheRowsOfTheHomeDialog() throws Exception {
        HomeController homes = new HomeController(activity, handler);
        homes.createHomeDialog(300, 100);
        // Home 41 is set as current, and home() also gives it select 1, so the second row is the
        // one expected to be selected.
        HiGoalApp.currentHomeId = 41;
        JSONObject reply = new JSONObject()
                .put("homeList", new JSONArray()
                        .put(home(40, "Flat", "home_01"))
                        .put(home(41, "House", "home_02")))
                .put("areaList", new JSONArray());
        // Shaped like a network reply: what is 22, arg2 is 7, and obj is a String array whose
        // first element is the JSON.
        Message msg = Message.obtain(handler, 22, 0, 7, new String[]{reply.toString(), ""});
        homes.handleHomeInfo(msg);

        List<HomeItem> rows = homes.getHomeDialog().items;
        assertEquals(2, rows.size());
        assertEquals(40, rows.get(0).id);
        assertEquals("Flat", rows.get(0).text);
        // imgPath keeps the icon string as given.
        assertEquals("home_01", rows.get(0).imgPath);
        assertFalse(rows.get(0).selected);
        assertTrue(rows.get(1).selected);
        // A comma in the address shifts none of the fields after it.
        assertEquals("Dizengoff 1, Tel Aviv", rows.get(1).homeAddress);
        assertEquals("32.1", rows.get(1).homeLat);
        // The entries are the list that the login reply fills too.
        assertEquals(2, HiGoalApp.homeEntries.size());
        // The entry starts with id, name, icon and then 1 for the selected home, joined by commas
        // and followed by more fields.
        assertTrue(HiGoalApp.homeEntries.get(1).startsWith("41,House,home_02,1,"));
    }

    @Test
    public void linksMarkTheButtonsAsPage14ExtReadsThem() throws Exception {
        DeviceStore store = new DeviceStore(activity, handler);
        store.hosts.add(host(10, "Hall", "AA:01"));
        store.hosts.add(host(20, "", "BB:02"));
        // Link 1 is type 1, from master 10 button 2 to slave 20 button 3; link 2 is type 2, from
        // master 10 button 4 to slave 20 button 5.
        JSONArray links = new JSONArray()
                .put(link(1, 1, 10, 2, 20, 3))
                .put(link(2, 2, 10, 4, 20, 5));
        store.loadLinks(links.toString());

        FlagSet master = store.getLinkState(10);
        // The flag arrays are indexed from zero, so button 2 sits at index 1.
        assertTrue(master.onFlags[1]);
        assertTrue(master.linkFlags[1]);
        // Master button 4 belongs only to the type 2 link, which sets no on flag for it.
        assertFalse(master.onFlags[3]);
        FlagSet slave = store.getLinkState(20);
        // The slave end of a type 1 link gets a link flag but no on flag; button 3 is index 2.
        assertFalse(slave.onFlags[2]);
        assertTrue(slave.linkFlags[2]);
        // The slave button of a type 2 link is marked in secondaryLinkFlags, not in linkFlags.
        assertTrue(slave.secondaryLinkFlags[4]);
        assertFalse(slave.linkFlags[4]);

        // Only type 1 links are looked up by button; a host without a name gives its mac.
        List<StatusRecord> fromMaster = store.getLinksByMaster(10, 2);
        assertEquals(1, fromMaster.size());
        assertEquals("BB:02", fromMaster.get(0).slaveName);
        // Button names come from the slave host's labels, and index 2 holds the label of button 3.
        assertEquals("slave 3", fromMaster.get(0).slaveButtonNames[2]);
        StatusRecord toSlave = store.getLinkBySlave(20, 3);
        assertEquals("Hall", toSlave.masterName);
        // Slave button 5 is used only in the type 2 link, so this lookup finds no record.
        assertNull(store.getLinkBySlave(20, 5));
        assertNotNull(store.findHostById(20));
    }

    List<VersionRecord> deliver(MessageManager messages, JSONArray json) throws Exception {
        // Sends a list reply to handleMessageListResponse, then sleeps and drains the main looper
        // in turns until the handler has recorded a message. It gives up after 200 rounds of 10
        // ms, and posted.get(0) then fails if nothing came.
        posted.clear();
        messages.handleMessageListResponse(Message.obtain(handler, 28, 0, 0, new String[]{json.toString(), ""}));
        for (int i = 0; i < 200 && posted.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10029, posted.get(0).what);
        // The record list arrives as the message obj, and this cast is unchecked.
        return (List<VersionRecord>) posted.get(0).obj;
    }

    static JSONObject message(int id, String title, String text, int sendTime) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("text", text).put("sender", "server")
                .put("sendTime", sendTime);
    }

    static JSONObject home(int id, String name, String icon) throws Exception {
        // Ids go through IdCodec.encode, and rows.get(0).id above still reads 40.
        return new JSONObject().put("id", IdCodec.encode(id)).put("name", name).put("icon", icon)
                .put("select", id == 41 ? 1 : 0).put("address", "Dizengoff 1, Tel Aviv").put("lat", "32.1").put("lng", "34.8");
    }

    static DeviceState host(int id, String name, String mac) {
        DeviceState host = new DeviceState();
        host.status = id;
        host.tagOne = name;
        host.nameText = mac;
        for (int i = 0; i < 8; i++) {
            // Host 10 is labelled "master 1" to "master 8" and every other host "slave 1" to
            // "slave 8".
            host.labels[i] = (id == 10 ? "master " : "slave ") + (i + 1);
        }
        return host;
    }

    static JSONObject link(long linkId, int type, int master, int masterButton, int slave, int slaveButton)
            throws Exception {
        return new JSONObject().put("linkId", linkId).put("linkType", type)
                .put("masterHostId", IdCodec.encode(master)).put("masterButtonId", masterButton)
                .put("masterButtonType", 1).put("slaveHostId", IdCodec.encode(slave))
                .put("slaveButtonId", slaveButton).put("slaveButtonType", 1);
    }
}
