/*
 * Runs RequestSender against an in-process CloudServer started once on a free port for the whole
 * class. Before each test the server's certificate is trusted and both server slots point at it
 * with the main slot chosen. call sends one request, pumps the main looper until its handler gets
 * a reply, and checks that exactly one message came back with the request code as what. The tests
 * cover form characters in values and the codes given when the action is unknown or no server
 * answers.
 */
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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;
import com.seltavio.iot.higoal.HiGoalApp;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CloudServer();
        // Port 0 takes a free port; address() gives where it ended up.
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
        // Both the main and the backup slot point at this server.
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
                // Copied because the looper recycles the message once handleMessage returns.
                got.add(Message.obtain(m));
            }
        };
        RequestSender.send(h, code, action, p, "");
        // Waits up to 20 s of real time, idling the looper so a reply posted to it is handled.
        long end = System.currentTimeMillis() + 20000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        assertEquals(code, got.get(0).what);
        return got.get(0);
    }

    @Test
    public void formCharactersInValuesArriveAsWritten() throws Exception {
        // The address holds +, &, =, a non-ASCII letter and @; arg1 0 is success, and the server
        // must keep a code under the exact same address.
        assertEquals(0, call(27, "send_verf_code", params("address", "ann+1&x=\u00e9@example.org")).arg1);
        assertTrue(server.state.lastCode("ann+1&x=\u00e9@example.org") != null);
    }

    @Test
    public void failuresWithoutAServerReplyGiveTheGenericText() throws Exception {
        Message unknown = call(7, "no_such_action", params());
        // An unknown action gives the HTTP status 404 in arg1.
        assertEquals(404, unknown.arg1);

        // A second server is started and stopped to get an address where nothing listens, which is
        // then selected as the backup.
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
