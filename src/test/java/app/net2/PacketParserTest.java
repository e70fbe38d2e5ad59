/*
 * Drives the packet parser with raw link reads and with a live gateway host, under Robolectric so
 * main-looper messages run on demand. read wraps a byte slice as a socket data message and idles
 * the looper, and waitFor polls a condition while also advancing the looper clock. setUp and
 * tearDown clear the static server address and parser state so one test's link does not leak into
 * the next. The first test checks frame cutting and acknowledgement; the second checks that a
 * host's key state reaches the device store.
 */
package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.MainActivity;

import app.layout.AppState;
import app.model.KeyState;
import app.net.SocketClient;
import app.toast.ByteUtil;
import gateway.GatewayHost;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PacketParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static byte[] frame(int c1, int c2) {
        byte[] f = new byte[48];
        f[0] = -86;
        f[1] = 90;
        f[6] = (byte) c1;
        f[7] = (byte) c2;
        f[47] = 1;
        return f;
    }

    /** One read of the link as SocketClient reports it: a 256-byte buffer, arg1 bytes valid. */
    private static void read(byte[] all, int from, int to) {
        Message m = new Message();
        m.what = SocketClient.MSG_DATA;
        // Padded to the 256-byte buffer size; arg1 marks how many bytes are real, so the zero tail
        // must not be parsed as data.
        m.obj = Arrays.copyOf(Arrays.copyOfRange(all, from, to), 256);
        m.arg1 = to - from;
        PacketParser.onLinkMessage(null, m);
        // Complete frames reach process() through message 10000003 when the activity is up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds: the real sleep lets socket threads run,
        // and idleFor moves the looper clock so delayed messages come due.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() {
        HiGoalApp.serverIp = null;
        PacketParser.reset();
    }

    @After
    public void tearDown() {
        HiGoalApp.serverIp = null;
        PacketParser.reset();
        // Also clears PacketParser.configurator, which setUp leaves alone.
        PacketParser.configurator = null;
    }

    @Test
    public void framesAreCutFromSplitAndMergedReadsAndAckTheirCommand() {
        NetConfigurator config = new NetConfigurator(context, new Handler(Looper.getMainLooper()));
        PacketParser.sendPacket(frame(0xFE, 2));
        PacketParser.sendPacket(frame(1, 7));
        // Three stray bytes, then frames at offsets 3, 51 and 99, for 147 bytes in all.
        byte[] all = new byte[3 + 3 * 48];
        System.arraycopy(frame(0xFE, 1), 0, all, 3, 48);
        System.arraycopy(frame(0xFE, 2), 0, all, 51, 48);
        System.arraycopy(frame(0xFE, 3), 0, all, 99, 48);
        // Stray bytes, then a read that ends inside the frame start.
        read(all, 0, 4);
        assertFalse(config.step1Ack);
        // The rest of frame 1, all of frame 2 and the head of frame 3 in one read.
        read(all, 4, 109);
        // Bytes 4..108 finish frame 1, hold all of frame 2 at 51..98 and ten bytes of frame 3, so
        // only steps 1 and 2 are acknowledged.
        assertTrue(config.step1Ack);
        assertTrue(config.step2Ack);
        assertFalse(config.step3Ack);
        // The queued FE 02 frame is removed by the matching incoming frame, while the 01 07 frame
        // gets no answer and stays.
        assertNull(PacketParser.queue.queue[0]);
        assertNotNull(PacketParser.queue.queue[1]);
        read(all, 109, all.length);
        assertTrue(config.step3Ack);
        assertFalse(config.step4Ack);
        assertTrue(PacketParser.ready);
    }

    @Test
    public void hostStateFromTheHostLandsWhereTheViewsReadIt() throws Exception {
        // Port 0 lets the host take a free port, read back with getPort.
        GatewayHost host = new GatewayHost(0);
        ActivityController<MainActivity> activity = null;
        try {
            host.setButton(ByteUtil.intToBytes(7), 3, true, 40);
            activity = Robolectric.buildActivity(MainActivity.class).setup();
            AppState controller = HiGoalApp.deviceController;
            HiGoalApp.serverIp = "127.0.0.1";
            HiGoalApp.serverPort = host.getPort();
            // Reset after the address is set, so the next connection goes to the local host.
            PacketParser.reset();
            waitFor(() -> PacketParser.connected);
            // A view asks for the host's keys; the activity's timer polls through the store.
            HiGoalApp.loggedIn = true;
            controller.deviceStore.enqueueValue(7, 2);
            // Filled only after the activity's timer polls and the host answers, hence the wait.
            waitFor(() -> controller.deviceStore.getHostStatus(7) != null);
            KeyState state = controller.deviceStore.getHostStatus(7);
            assertFalse(state.ready);
            assertEquals(-1, state.keyBlock[5]);
            assertEquals(0, state.keyBlock[4]);
            assertEquals(40, state.macBlock[2]);
            assertEquals(40, controller.deviceStore.getButtonValue(7, 3));
        } finally {
            host.close();
            HiGoalApp.loggedIn = false;
            if (activity != null) {
                // Tears the activity down so it does not outlive the test.
                activity.pause().stop().destroy();
            }
        }
    }
}
