package app.net2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seltavio.iot.higoal.HiGoalApp;

import app.layout.AppState;
import app.layout.DeviceStore;
import app.model.KeyState;
import app.net.SocketClient;
import app.toast.AppHelper;
import app.toast.ByteUtil;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The TCP link to hosts. reset() opens a SocketClient to the host server of the login reply
 * (HiGoalApp.serverIp/serverPort, the second pair when useBackupServer is set). Reads are cut into
 * 48-byte frames, and MainActivity's message 10000003 runs process(), which clears acknowledged
 * frames from the MessageQueue and hands each reply to the part of the controller waiting for it.
 *
 * Host state reply (01 01): 9-12 host id, 14 the value of the query, 15-25 the KeyState key block
 * (byte slot + 2 is 0xFF while that button is on), 26-33 the levels of slots 1 to 8, 34-43 the ten
 * button values. A button switch (01 02, sent by the controller) is answered the same way, with
 * the state after the switch. Batch reply (01 06): 13-28 the device ids of the query, 29-44 their
 * states.
 */
public class PacketParser {
    public static final int FRAME_SIZE = 48;

    /**
     * The socket is open. DeviceStore polls hosts only while it is set.
     */
    public static boolean connected = false;
    /**
     * MessageQueue counts timeouts and resends only while it is set; it follows the link.
     */
    public static boolean enabled = false;
    /**
     * The host has answered since the last reset(); NetConfigurator waits for it.
     */
    public static boolean ready = false;

    /**
     * The provisioning run sets this to receive its acks.
     */
    public static NetConfigurator configurator;

    public static SocketClient client;
    public static MessageQueue queue = new MessageQueue(new Handler(Looper.getMainLooper()));
    /**
     * Bytes of a frame not yet complete, kept for the next read.
     */
    public static byte[] rest = new byte[0];
    public static ConcurrentLinkedQueue<byte[]> frames = new ConcurrentLinkedQueue<>();

    /**
     * Drops the current link and its queued frames and opens a new link. Without a server address
     * (before login) nothing is opened.
     */
    public static synchronized void reset() {
        if (client != null) {
            client.stop();
        }
        client = null;
        connected = false;
        enabled = false;
        ready = false;
        rest = new byte[0];
        frames.clear();
        synchronized (queue) {
            queue.reset();
        }
        String host = HiGoalApp.useBackupServer ? HiGoalApp.serverIp2 : HiGoalApp.serverIp;
        int port = HiGoalApp.useBackupServer ? HiGoalApp.serverPort2 : HiGoalApp.serverPort;
        if (host == null || host.isEmpty()) {
            return;
        }
        final SocketClient c = new SocketClient();
        // Each link has its own handler, so late messages of a stopped link are ignored.
        final Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (c == client) {
                    onLinkMessage(c, msg);
                }
            }
        };
        c.configure(h, host, port, 10000);
        client = c;
        c.connect();
        // The queue tick: about every 2 s an unacknowledged frame is sent again (MessageQueue).
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (c != client) {
                    return;
                }
                synchronized (queue) {
                    queue.processIfEnabled();
                    queue.sendFirst();
                }
                h.postDelayed(this, 100);
            }
        }, 100);
    }

    public static void onLinkMessage(SocketClient c, Message msg) {
        switch (msg.what) {
            case SocketClient.MSG_CONNECTED:
                connected = true;
                enabled = true;
                c.startReading();
                break;
            case SocketClient.MSG_DATA:
                receive(Arrays.copyOf((byte[]) msg.obj, msg.arg1));
                break;
            case SocketClient.MSG_ERROR:
                // The reader or connector has stopped the link already; stopping it again is harmless.
                c.stop();
                connected = false;
                enabled = false;
                break;
            case SocketClient.MSG_CLOSED:
            case SocketClient.MSG_DISCONNECTED:
                connected = false;
                enabled = false;
                break;
        }
    }

    /**
     * Writes one frame at once, without queueing; MessageQueue sends through here.
     */
    public static void send(byte[] frame) {
        if (client != null) {
            client.send(frame);
        }
    }

    /**
     * Queues a frame that the host must acknowledge; the queue tick sends it and resends it.
     */
    public static void sendPacket(byte[] frame) {
        // NetConfigurator queues from its own thread, the tick runs on the main thread.
        synchronized (queue) {
            queue.enqueue(0, frame);
        }
    }

    /**
     * Queues a frame whose sender resends it itself (the pairing page, message 10095): it goes out
     * once, without the queue's resends.
     */
    public static void parse(byte[] frame) {
        synchronized (queue) {
            queue.enqueue(1, frame);
        }
    }

    /**
     * Adds a chunk read from the link. Reads are not frame-aligned: a frame may be split over
     * reads, and one read may hold several frames. Bytes before a frame start (AA 5A) are skipped.
     * Complete frames wait for process(), which message 10000003 runs on the UI handler.
     */
    public static void receive(byte[] data) {
        boolean found = false;
        synchronized (PacketParser.class) {
            byte[] all = new byte[rest.length + data.length];
            System.arraycopy(rest, 0, all, 0, rest.length);
            System.arraycopy(data, 0, all, rest.length, data.length);
            int pos = 0;
            while (true) {
                while (pos < all.length && !(all[pos] == -86 && (pos + 1 == all.length || all[pos + 1] == 90))) {
                    pos++;
                }
                if (all.length - pos < FRAME_SIZE) {
                    break;
                }
                frames.add(Arrays.copyOfRange(all, pos, pos + FRAME_SIZE));
                pos += FRAME_SIZE;
                found = true;
            }
            rest = Arrays.copyOfRange(all, pos, all.length);
        }
        if (!found) {
            return;
        }
        ready = true;
        HiGoalApp.packetFlag = true;
        Handler ui = AppHelper.getHelper() != null ? AppHelper.getHelper().getHandler() : null;
        if (ui != null) {
            ui.sendEmptyMessage(AppHelper.CODE_10000003);
        } else {
            process();
        }
    }

    /**
     * Handles the frames received so far: each clears the queued frame of the same command, then
     * provisioning acks set NetConfigurator's step flags, host state goes to DeviceStore and the
     * pairing and sensor replies go to Page14Ext.
     */
    public static void process() {
        HiGoalApp.packetFlag = false;
        byte[] f;
        while ((f = frames.poll()) != null) {
            synchronized (queue) {
                queue.removeMatching(f);
            }
            if (f[6] == (byte) 0xFE) {
                if (configurator != null) {
                    if (f[7] == 1) configurator.step1Ack = true;
                    if (f[7] == 2) configurator.step2Ack = true;
                    if (f[7] == 3) configurator.step3Ack = true;
                    if (f[7] == 4) configurator.step4Ack = true;
                }
                continue;
            }
            AppState controller = HiGoalApp.deviceController;
            if (controller == null) {
                continue;
            }
            if (f[6] == 1 && (f[7] == 1 || f[7] == 2)) {
                setHostState(controller.deviceStore, f);
            } else if (f[6] == 1 && f[7] == 6) {
                int host = ByteUtil.bytesToInt(new byte[]{f[9], f[10], f[11], f[12]});
                for (int i = 0; i < 16; i++) {
                    if (f[13 + i] != 0) {
                        controller.deviceManager.setDeviceData(host + "_" + ByteUtil.toInt(f[13 + i]), new byte[]{f[29 + i]});
                    }
                }
            } else if (f[6] == (byte) 0xF0 && f[7] == (byte) 0xB1) {
                controller.page14Ext.handleBindReply(f);
            } else if (f[6] == (byte) 0xF0 && f[7] == (byte) 0xB0) {
                controller.page14Ext.handlePairingReply(f);
            }
        }
    }

    /**
     * Stores a host state reply where the views read it.
     */
    public static void setHostState(DeviceStore store, byte[] f) {
        int id = ByteUtil.bytesToInt(new byte[]{f[9], f[10], f[11], f[12]});
        KeyState state = new KeyState();
        state.keyBlock = Arrays.copyOfRange(f, 15, 26);
        state.macBlock = Arrays.copyOfRange(f, 26, 34);
        state.ivBlock = new byte[8];
        store.setHostStatus(id, state);
        for (int i = 0; i < 10; i++) {
            store.setButtonValue(id, i, ByteUtil.toInt(f[34 + i]));
        }
    }
}
