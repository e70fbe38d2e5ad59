// Stand-in: the wall-switch host (gateway) that the app links to over TCP (app.net2.PacketParser).
// A plain host on 127.0.0.1 that keeps its own state per host id (which buttons are on, levels and
// button values) and answers the app's 48-byte frames from it: a host state query (01 01) gets
// that state, a button switch (01 02: 15 the button, 16 0xFF on or 0 off) switches it (level 100
// or 0) and gets the new state, a batch query (01 06) the on/off byte of each device it names, and every
// other frame (provisioning FE 01..04, scene bind 01 07, pairing F0 B0, sensor bind F0 B1) is
// acknowledged by sending it back, which is the reply the app reads. Frames may arrive split over
// reads or several in one read.
package gateway;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayHost {
    public static final int FRAME_SIZE = 48;

    public final ServerSocket server;
    /**
     * Per host id (its four bytes as sent, in hex): 11 key bytes (byte slot + 2 is 0xFF while that
     * button is on), 8 levels of slots 1 to 8, 10 button values.
     */
    private final Map<String, byte[]> hosts = new ConcurrentHashMap<>();

    /**
     * Listens on 127.0.0.1; port 0 takes a free port (see getPort).
     */
    public GatewayHost(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "gateway-host");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /**
     * Sets a button of a host: on/off for slots 0 to 8, the level for slots 1 to 8 and the button
     * value for slots 0 to 9.
     */
    public void setButton(byte[] hostId, int slot, boolean on, int level) {
        byte[] s = state(hostId);
        if (slot + 2 < 11) s[slot + 2] = (byte) (on ? 0xFF : 0);
        if (slot >= 1 && slot <= 8) s[11 + slot - 1] = (byte) level;
        if (slot <= 9) s[19 + slot] = (byte) level;
    }

    private byte[] state(byte[] hostId) {
        StringBuilder key = new StringBuilder();
        for (byte b : hostId) key.append(String.format("%02x", b));
        return hosts.computeIfAbsent(key.toString(), k -> new byte[29]);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "gateway-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        byte[] rest = new byte[0];
        byte[] buf = new byte[256];
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                byte[] all = Arrays.copyOf(rest, rest.length + n);
                System.arraycopy(buf, 0, all, rest.length, n);
                int pos = 0;
                while (true) {
                    while (pos < all.length && !(all[pos] == (byte) 0xAA && (pos + 1 == all.length || all[pos + 1] == 0x5A))) pos++;
                    if (all.length - pos < FRAME_SIZE) break;
                    out.write(answer(Arrays.copyOfRange(all, pos, pos + FRAME_SIZE)));
                    out.flush();
                    pos += FRAME_SIZE;
                }
                rest = Arrays.copyOfRange(all, pos, all.length);
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    public byte[] answer(byte[] frame) {
        byte[] reply = frame.clone();
        if (frame[6] == 1 && frame[7] == 2) {
            setButton(Arrays.copyOfRange(frame, 9, 13), frame[15] & 0xFF, frame[16] != 0, frame[16] != 0 ? 100 : 0);
        }
        if (frame[6] == 1 && (frame[7] == 1 || frame[7] == 2)) {
            byte[] s = state(Arrays.copyOfRange(frame, 9, 13));
            System.arraycopy(s, 0, reply, 15, 29);
        } else if (frame[6] == 1 && frame[7] == 6) {
            byte[] s = state(Arrays.copyOfRange(frame, 9, 13));
            for (int i = 0; i < 16; i++) {
                int device = frame[13 + i] & 0xFF;
                if (device != 0 && device + 2 < 11) reply[29 + i] = s[device + 2];
            }
        }
        return reply;
    }
}
