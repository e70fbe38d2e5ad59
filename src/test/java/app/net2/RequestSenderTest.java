package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.codec.IdCodec;
import cloud.CloudServer;
import cloud.CloudState;
import com.seltavio.iot.higoal.HiGoalApp;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CloudServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Trusting the certificate is done once Robolectric has set up the test's security providers. */
    @Before
    public void pointAppAtServer() throws Exception {
        CloudServer.trustCertificate();
        HiGoalApp.serverParts = new String[]{server.address(), server.address()};
        HiGoalApp.useBackupServer = false;
    }

    @After
    public void leaveMainServer() {
        HiGoalApp.useBackupServer = false;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Sends through RequestSender and runs the main looper until the reply message arrives. */
    private static Message call(int code, String action, Map<String, String> p) throws Exception {
        final List<Message> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                got.add(Message.obtain(m));
            }
        };
        RequestSender.send(h, code, action, p, "");
        long end = System.currentTimeMillis() + 20000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        assertEquals(code, got.get(0).what);
        return got.get(0);
    }

    private static String data(Message m) {
        return ((String[]) m.obj)[0];
    }

    private static Map<String, String> auth(String uid, String token, String... kv) {
        Map<String, String> m = params(kv);
        m.put("uid", uid);
        m.put("token", token);
        return m;
    }

    private static List<String> homeNames(JSONArray homes) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < homes.length(); i++) {
            names.add(homes.getJSONObject(i).getString("name"));
        }
        return names;
    }

    @Test
    public void accountAndHomesFromRegisterToDelete() throws Exception {
        assertEquals(0, call(27, "send_verf_code", params("address", "ann@example.org")).arg1);
        String code = server.state.lastCode("ann@example.org");
        Message wrong = call(0, "reg", params("username", "ann", "password", "p&=1", "email", "ann@example.org",
                "verfCode", "x" + code));
        assertEquals(CloudState.MSG_BAD_CODE, wrong.arg2);
        Message reg = call(0, "reg", params("username", "ann", "password", "p&=1", "callphone", "972-5551234",
                "email", "ann@example.org", "project", "", "address", "", "verfCode", code));
        assertEquals(0, reg.arg1);

        // A wrong password gives 400, which UserClass.handleLoginResult checks for.
        Message bad = call(1, "login", params("username", "ann", "password", "p&=2", "ver", "1.0"));
        assertEquals(400, bad.arg1);
        assertEquals(CloudState.MSG_LOGIN_FAILED, bad.arg2);

        Message ok = call(1, "login", params("username", "ann", "password", "p&=1", "ver", "1.0"));
        assertEquals(0, ok.arg1);
        JSONObject login = new JSONObject(data(ok));
        String uid = login.getString("userId");
        String token = login.getString("token");
        assertEquals(server.address(), login.getJSONObject("CDN").getString("ip") + ":"
                + login.getJSONObject("CDN").getString("port"));

        call(22, "add_project", auth(uid, token, "name", "Flat", "icon", "home1"));
        JSONObject info = new JSONObject(data(call(22, "add_project", auth(uid, token, "name", "Caf\u00e9", "icon", "home2"))));
        JSONArray homes = info.getJSONArray("homeList");
        assertEquals(List.of("Flat", "Caf\u00e9"), homeNames(homes));
        String flat = homes.getJSONObject(0).getString("id");
        String cafe = homes.getJSONObject(1).getString("id");
        assertTrue(IdCodec.decode(flat) > 0);

        JSONArray listed = new JSONObject(data(call(98, "get_project_room_list", auth(uid, token)))).getJSONArray("homeList");
        assertEquals(List.of("Flat", "Caf\u00e9"), homeNames(listed));

        info = new JSONObject(data(call(22, "change_project_info", auth(uid, token, "homeId", flat, "name", "Loft", "icon", "home1"))));
        assertEquals(List.of("Loft", "Caf\u00e9"), homeNames(info.getJSONArray("homeList")));

        info = new JSONObject(data(call(22, "delete_project", auth(uid, token, "homeId", cafe))));
        assertEquals(List.of("Loft"), homeNames(info.getJSONArray("homeList")));

        // The deleted home is now an unknown id, and a stale token is refused.
        Message gone = call(22, "change_project_info", auth(uid, token, "homeId", cafe, "name", "X", "icon", ""));
        assertEquals(CloudState.NOT_FOUND, gone.arg1);
        assertEquals(CloudState.MSG_NOT_FOUND, gone.arg2);
        Message stale = call(5, "get_room_list", auth(uid, "0000", "homeId", flat));
        assertEquals(CloudState.NOT_LOGGED_IN, stale.arg1);
    }

    @Test
    public void failuresWithoutAServerReplyGiveTheGenericText() throws Exception {
        Message unknown = call(7, "no_such_action", params());
        assertEquals(404, unknown.arg1);

        CloudServer other = new CloudServer();
        other.start(0);
        String address = other.address();
        other.stop();
        HiGoalApp.serverParts = new String[]{server.address(), address};
        HiGoalApp.useBackupServer = true;
        Message down = call(9, "login", params("username", "x", "password", "y", "ver", "1"));
        assertTrue(down.arg1 != 0);
        assertEquals(38, down.arg2);
        assertEquals("", ((String[]) down.obj)[1]);
    }
}
