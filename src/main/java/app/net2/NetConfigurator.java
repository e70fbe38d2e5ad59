/*
 * Drives a device through a fixed four-packet setup handshake and reports progress and outcome to
 * a Handler. configureNetwork and configureDevice each claim HiGoalApp.busy and then start a
 * worker thread. The worker builds 48-byte packets, each with a 0xAA 0x5A header and the step
 * number in byte 7, and sends them through PacketParser. It resends every two seconds while the
 * matching volatile ack flag is false, until a retry limit is hit. configureNetwork also joins the
 * device's access point first and rejoins the home network at the end, while configureDevice does
 * neither. cancelConfig sets cancelled and forces every ack flag true so that a waiting loop
 * exits, then rejoins the home network and clears busy.
 */
package app.net2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import app.toast.AppHelper;
import app.toast.ByteUtil;
import com.seltavio.iot.higoal.HiGoalApp;
import network.Config;
import wifi.WifiConnector;
import app.text.Strings;

/**
 * State lives in instance fields shared by three threads: the caller's thread, the worker started
 * by a configure method, and the thread started by cancelConfig.
 */
public class NetConfigurator {
    public final String tag = "NetConfigClass";

    private Handler handler;
    private Context context;
    /**
     * The worker checks this between steps and inside the final wait loop, and once it is true the
     * worker returns without a success message. Each configure run resets it to false.
     */
    public volatile boolean cancelled = false;
    /**
     * These are the ack flags for packets 1 to 4, and each wait loop in the workers spins on one
     * of them. In this class only cancelConfig and the step-4 give-up set them true. Being
     * volatile, a write from another thread is seen at the worker's next loop check.
     */
    public volatile boolean step1Ack = false;
    public volatile boolean step2Ack = false;
    public volatile boolean step3Ack = false;
    public volatile boolean step4Ack = false;
    /**
     * Only flags[0] is read: 0 selects the packet-2 layout with two dotted IPv4 addresses, and any
     * other value selects the host-name layout. It starts at 0 and nothing in this class changes
     * it.
     */
    public byte[] flags = new byte[]{0, 0, 0};
    /**
     * Kept from the last configure call so that cancelConfig can rejoin that network. While it is
     * null, cancelConfig skips the reconnect and leaves busy set.
     */
    private String ssid;
    private String password;

    public NetConfigurator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Each new instance is stored in the static PacketParser.configurator, so the most
        // recently constructed one is the one held there.
        PacketParser.configurator = this;
    }

    /**
     * Posts message 10009 with the percentage in arg1, using a fresh Message on every call.
     */
    private void sendProgress(int progress) {
        Message m = new Message();
        m.what = 10009;
        m.arg1 = progress;
        handler.sendMessage(m);
    }

    /**
     * Credentials for the device access point come in ssidAp and passAp, and those for the home
     * network in ssidHome and passHome; the home ones are sent in packets 3 and 4. Returns at
     * once, and results arrive as Handler messages: 10018 on success, 10020 when packet 1 is never
     * acknowledged, 10021 for a later step or any exception, and 10015 or 10016 for an oversized
     * SSID or password.
     */
    public void configureNetwork(final String ssidAp, final String passAp, final String ssidHome, final String passHome, final int keyType) {
        // busy is set before the worker starts and cleared only on the success path below and in
        // cancelConfig.
        if (HiGoalApp.busy) {
            // A second call while a run holds busy only shows a toast, and no worker is started.
            AppHelper.showToast(context, Strings.get(48), 0);
            return;
        }
        HiGoalApp.busy = true;

        new Thread() {
            public void run() {
                // Any exception, including an interrupt during a sleep, ends the run in the catch,
                // which sends 10021 and leaves busy true until cancelConfig clears it.
                try {
                    String str = "203.0.113.10";
                    HiGoalApp.busy = true;
                    ssid = ssidHome;
                    password = passHome;
                    // This resets state left by an earlier run or cancel. cancelConfig forces all
                    // four ack flags true, and without this reset every wait loop would pass at
                    // once.
                    cancelled = false;
                    step1Ack = false;
                    step2Ack = false;
                    step3Ack = false;
                    step4Ack = false;
                    // A fresh connector per run; it joins the device access point in step 1 and
                    // the home network after packet 4.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiConnector wifiConnector = new WifiConnector(wifiManager);

                    if (cancelled)
                        return;

                    if (cancelled) {
                        return;
                    }
                    // change WiFi connection to Configurator
                    HiGoalApp.configActive = true;
                    // i and j are reused as counters by several later loops, and each loop resets
                    // its own counter before use.
                    int i = 0;
                    int j = 0;
                    // Allows up to five attempts: j counts finished attempts and is checked before
                    // each one, so after the fifth unacknowledged send j is 5 and 10020 ends the
                    // run. Each attempt rejoins the access point and sleeps about ten seconds in
                    // total (5 + 3 + 2), and progress 15 is resent every time.
                    while (!step1Ack) {
                        // step 1: connect to the device access point
                        if (j > 4) {
                            handler.sendEmptyMessage(10020);
                            return;
                        }
                        wifiConnector.connect(handler, ssidAp, passAp, 1);
                        Thread.sleep(5000);
                        sendProgress(15);
                        if (cancelled)
                            return;

                        // The parser is reset after the reconnect and before packet 1 is sent,
                        // with sleeps on both sides of the reset.
                        PacketParser.reset();
                        Thread.sleep(3000);

                        if (cancelled)
                            return;

                        // step 2: send device info
                        byte[] out = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 1,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 1};
                        // add key
                        byte[] key = HiGoalApp.keyBytes;
                        // Packet 1 layout: header, step 1 in byte 7, byte 8 zero, key in bytes 9
                        // to 24, device port in 25 and 26, key type in 27 to 30, flag in 31, and
                        // the last byte (47) fixed at 1.
                        ByteUtil.normalizeKey(key);
                        if (key != null) {
                            // Copies exactly 16 key bytes, so a shorter key throws and the catch
                            // sends 10021. A null key leaves bytes 9 to 24 zero.
                            for (i = 0; i < 16; i++) {
                                out[9 + i] = key[i];
                            }
                        }

                        // The cast to short keeps the port's low 16 bits, which fill bytes 25 and
                        // 26. The key type fills bytes 27 to 30 in the order intToBytes returns
                        // them.
                        byte[] tmp = ByteUtil.shortToBytes((short) HiGoalApp.devicePort);
                        out[25] = tmp[0];
                        out[26] = tmp[1];
                        // add key type
                        tmp = ByteUtil.intToBytes(keyType);
                        out[27] = tmp[0];
                        out[28] = tmp[1];
                        out[29] = tmp[2];
                        out[30] = tmp[3];
                        // set flag byte
                        out[31] = 1;

                        // The packet is rebuilt on every attempt, so keyBytes or devicePort
                        // changed between attempts are picked up.
                        PacketParser.sendPacket(out);
                        Thread.sleep(2000);
                        j++;
                    }

                    // Reached whenever step1Ack is true, including after a cancel; the cancelled
                    // check below then ends the run.
                    sendProgress(20);

                    if (cancelled)
                        return;

                    // step 3: send server config
                    byte[] out = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 2,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 1};
                    // add server address and port
                    if (flags[0] == 0) {
                        // two servers given as IPv4 addresses
                        byte[] p1 = ByteUtil.shortToBytes((short) 17670);
                        byte[] p2 = ByteUtil.shortToBytes((short) 17670);
                        // Every branch sets both ports to 8080, and only the last branch replaces
                        // the address string set at the top of run.
                        if (HiGoalApp.useAltServer) {
                            p1 = ByteUtil.shortToBytes((short)8080);
                            p2 = ByteUtil.shortToBytes((short)8080);
                        } else if (HiGoalApp.useThirdServer) {
                            p1 = ByteUtil.shortToBytes((short)8080);
                            p2 = ByteUtil.shortToBytes((short)8080);
                        } else {
                            str = "203.0.113.20";
                            p1 = ByteUtil.shortToBytes((short)8080);
                            p2 = ByteUtil.shortToBytes((short)8080);
                        }
                        // The string returned by Config.deviceServer must split into at least four
                        // dot-separated decimal parts. Otherwise parseInt or the index throws and
                        // the catch sends 10021.
                        str = Config.deviceServer(str);
                        String[] s1 = str.split("\\.");
                        String[] s2 = str.split("\\.");
                        byte d1 = ByteUtil.intToByte(Integer.parseInt(s1[0]));
                        byte d2 = ByteUtil.intToByte(Integer.parseInt(s1[1]));
                        byte d3 = ByteUtil.intToByte(Integer.parseInt(s1[2]));
                        byte d4 = ByteUtil.intToByte(Integer.parseInt(s1[3]));
                        byte d5 = ByteUtil.intToByte(Integer.parseInt(s2[0]));
                        byte d6 = ByteUtil.intToByte(Integer.parseInt(s2[1]));
                        byte d7 = ByteUtil.intToByte(Integer.parseInt(s2[2]));
                        byte d8 = ByteUtil.intToByte(Integer.parseInt(s2[3]));
                        // IPv4 layout: first address in bytes 9 to 12, its port in 13 and 14,
                        // second address in 15 to 18, and its port in 19 and 20. Because s1 and s2
                        // split the same string, both address slots hold the same octets.
                        out[9] = d1;
                        out[10] = d2;
                        out[11] = d3;
                        out[12] = d4;
                        out[13] = p1[0];
                        out[14] = p1[1];
                        out[15] = d5;
                        out[16] = d6;
                        out[17] = d7;
                        out[18] = d8;
                        out[19] = p2[0];
                        out[20] = p2[1];
                    } else {
                        // single server given as host name
                        String server1 = HiGoalApp.defaultHost;
                        // On this path only useAltServer is read. It swaps both the host and the
                        // port, and useThirdServer has no effect here.
                        int port1 = HiGoalApp.defaultPort;
                        if (HiGoalApp.useAltServer) {
                            server1 = HiGoalApp.altHost;
                            port1 = HiGoalApp.altPort;
                        }
                        byte[] p1 = ByteUtil.shortToBytes((short) port1);
                        // add port
                        out[9] = p1[0];
                        out[10] = p1[1];
                        // add host address
                        byte[] hostAddress = HiGoalApp.stringToBytes(server1);
                        // Byte 11 is the host length cast to byte, and the host bytes start at 12.
                        // The packet has 48 bytes, so a host longer than 36 bytes indexes past the
                        // end and the catch sends 10021.
                        out[11] = (byte) hostAddress.length;
                        for (i = 12, j = 0; i < 12 + hostAddress.length; i++, j++) {
                            out[i] = hostAddress[j];
                        }
                    }

                    i = 0;
                    // Allows three sends two seconds apart: i runs 0, 1 and 2, and at 3 without
                    // step2Ack the run ends with 10021. Unlike step 1, the packet is built once
                    // and the access point is not rejoined.
                    while (!step2Ack) {
                        if (i > 2) {
                            handler.sendEmptyMessage(10021);
                            return;
                        }
                        PacketParser.sendPacket(out);
                        Thread.sleep(2000);
                        i++;
                    }

                    sendProgress(30);

                    if (cancelled)
                        return;

                    // step 4: send ssid
                    byte[] ssidInBytes = ByteUtil.encodeString(ssidHome);
                    // The encoded length, not the character count, is checked against the 32-byte
                    // field. An empty SSID passes with length 0 and an all-zero field.
                    int ssidLength = ssidInBytes.length;
                    // at most 32 bytes
                    if (ssidLength > 32) {
                        handler.sendEmptyMessage(10015);
                        return;
                    }
                    byte[] ssidBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    for (i = 0; i < ssidLength; i++) {
                        ssidBytes[i] = ssidInBytes[i];
                    }
                    // Packet 3 layout: step 3 in byte 7, byte 8 zero, length in byte 9,
                    // zero-padded SSID in bytes 10 to 41, then six zero bytes, for 48 in all. For
                    // a 5-byte SSID, byte 9 is 5, bytes 10 to 14 hold the SSID and bytes 15 to 41
                    // are zero.
                    byte[] out1 = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 3,
                            0, (byte) ssidLength, ssidBytes[0], ssidBytes[1],
                            ssidBytes[2], ssidBytes[3], ssidBytes[4], ssidBytes[5],
                            ssidBytes[6], ssidBytes[7], ssidBytes[8], ssidBytes[9],
                            ssidBytes[10], ssidBytes[11], ssidBytes[12], ssidBytes[13],
                            ssidBytes[14], ssidBytes[15], ssidBytes[16], ssidBytes[17],
                            ssidBytes[18], ssidBytes[19], ssidBytes[20], ssidBytes[21],
                            ssidBytes[22], ssidBytes[23], ssidBytes[24], ssidBytes[25],
                            ssidBytes[26], ssidBytes[27], ssidBytes[28], ssidBytes[29],
                            ssidBytes[30], ssidBytes[31], 0, 0,
                            0, 0, 0, 0};
                    i = 0;
                    // Uses the same three-send limit and 10021 failure as packet 2.
                    while (!step3Ack) {
                        if (i > 2) {
                            handler.sendEmptyMessage(10021);
                            return;
                        }
                        PacketParser.sendPacket(out1);
                        Thread.sleep(2000);
                        i++;
                    }

                    sendProgress(40);

                    if (cancelled)
                        return;

                    // step 5: send password
                    byte[] passwordInBytes = ByteUtil.encodeString(passHome);
                    // Follows the same length rule and padding as the SSID, with 10016 when over
                    // 32 bytes. Packet 4 carries step 4 in byte 7.
                    int passwordLength = passwordInBytes.length;
                    // at most 32 bytes
                    if (passwordLength > 32) {
                        handler.sendEmptyMessage(10016);
                        return;
                    }
                    byte[] passwordBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    for (int i1 = 0; i1 < passwordLength; i1++) {
                        passwordBytes[i1] = passwordInBytes[i1];
                    }
                    byte[] out2 = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 4,
                            0, (byte) passwordLength, passwordBytes[0], passwordBytes[1],
                            passwordBytes[2], passwordBytes[3], passwordBytes[4], passwordBytes[5],
                            passwordBytes[6], passwordBytes[7], passwordBytes[8], passwordBytes[9],
                            passwordBytes[10], passwordBytes[11], passwordBytes[12], passwordBytes[13],
                            passwordBytes[14], passwordBytes[15], passwordBytes[16], passwordBytes[17],
                            passwordBytes[18], passwordBytes[19], passwordBytes[20], passwordBytes[21],
                            passwordBytes[22], passwordBytes[23], passwordBytes[24], passwordBytes[25],
                            passwordBytes[26], passwordBytes[27], passwordBytes[28], passwordBytes[29],
                            passwordBytes[30], passwordBytes[31], 0, 0,
                            0, 0, 0, 0};
                    i = 0;
                    // Unlike the earlier steps, this loop never fails. Sends at i = 0, 1 and 2 are
                    // normal; at i = 3 the flag is forced true but the packet still goes out a
                    // fourth time, then the loop exits and the run continues.
                    while (!step4Ack) {
                        if (i > 2) {
                            // give up waiting for the acknowledge
                            step4Ack = true;
                        }
                        PacketParser.sendPacket(out2);
                        Thread.sleep(2000);
                        i++;
                    }

                    sendProgress(50);

                    if (cancelled)
                        return;
                    // After a five-second pause, configActive is cleared before the phone rejoins
                    // the home network whose credentials were just sent.
                    Thread.sleep(5000);
                    HiGoalApp.configActive = false;
                    wifiConnector.connect(handler, ssidHome, passHome, 1);
                    Thread.sleep(5000);
                    sendProgress(60);
                    if (cancelled)
                        return;

                    // Polls PacketParser.ready up to ten times, resetting the parser and sleeping
                    // five seconds each time it is not set, so the wait is at most about fifty
                    // seconds. If ready never turns true the loop just ends and the run still
                    // reaches success.
                    for (i = 0; i < 10; i++) {
                        if (cancelled)
                            return;
                        if (PacketParser.ready)
                            break;
                        PacketParser.reset();
                        Thread.sleep(5000);
                    }
                    // From here the run only paces progress from 70 to 100 in three-second sleeps,
                    // checking cancelled between them.
                    Thread.sleep(3000);
                    sendProgress(70);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    sendProgress(80);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    sendProgress(90);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    sendProgress(100);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    // Because busy is cleared before 10018 is posted, a configure call made on
                    // receipt of that message is not refused.
                    HiGoalApp.busy = false;
                    handler.sendEmptyMessage(10018);
                } catch (Exception e) {
                    handler.sendEmptyMessage(10021);
                }
            }
        }.start();
    }

    /**
     * Runs the same handshake as configureNetwork without switching Wi-Fi: it never joins an
     * access point and never rejoins the home network after packet 4. Progress is 15, then 30
     * through 100, and success is posted as 10028; failures use the same codes as
     * configureNetwork.
     */
    public void configureDevice(final String ssidHome, final String passHome, final int keyType) {
        if (HiGoalApp.busy) {
            AppHelper.showToast(context, Strings.get(48), 0);
            return;
        }

        HiGoalApp.busy = true;
        new Thread() {
            public void run() {
                try {
                    HiGoalApp.busy = true;
                    ssid = ssidHome;
                    password = passHome;
                    cancelled = false;
                    step1Ack = false;
                    step2Ack = false;
                    step3Ack = false;
                    step4Ack = false;

                    // change WiFi connection to Configurator
                    HiGoalApp.configActive = true;
                    int i = 0;
                    int j = 0;
                    // Allows five attempts as in configureNetwork, each about five seconds (3 + 2)
                    // because there is no reconnect. Progress 15 is sent only once, after the
                    // loop.
                    while (!step1Ack) {
                        if (j > 4) {
                            handler.sendEmptyMessage(10020);
                            return;
                        }

                        PacketParser.reset();
                        Thread.sleep(3000);

                        if (cancelled)
                            return;

                        // step 2: send device info
                        byte[] out = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 1,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0, 0, 0, 1};
                        // add key
                        byte[] key = HiGoalApp.keyBytes;
                        // Uses the same layout as packet 1 in configureNetwork, except that byte
                        // 31 stays 0 and the key is copied without a normalizeKey call.
                        if (key != null) {
                            for (i = 0; i < 16; i++) {
                                out[9 + i] = key[i];
                            }
                        }

                        byte[] tmp = ByteUtil.shortToBytes((short) HiGoalApp.devicePort);
                        out[25] = tmp[0];
                        out[26] = tmp[1];
                        // add key type
                        tmp = ByteUtil.intToBytes(keyType);
                        out[27] = tmp[0];
                        out[28] = tmp[1];
                        out[29] = tmp[2];
                        out[30] = tmp[3];

                        PacketParser.sendPacket(out);
                        Thread.sleep(2000);
                        j++;
                    }

                    sendProgress(15);

                    if (cancelled)
                        return;

                    // step 3: send server config
                    byte[] out = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 2,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 1};
                    // add server address and port
                    if (flags[0] == 0) {
                        // two servers given as IPv4 addresses
                        String server1 = "203.0.113.30";
                        // Address and port are chosen together: 17670 with the first literal by
                        // default, or 8080 with another address under useAltServer, which is
                        // checked before useThirdServer. Each address passes through
                        // Config.deviceServer separately before being split.
                        int port1 = 17670;
                        String server2 = "203.0.113.30";
                        int port2 = 17670;
                        if (HiGoalApp.useAltServer) {
                            server1 = "203.0.113.40";
                            server2 = "203.0.113.40";
                            port1 = 8080;
                            port2 = 8080;
                        } else if (HiGoalApp.useThirdServer) {
                            server1 = "203.0.113.50";
                            server2 = "203.0.113.50";
                            port1 = 8080;
                            port2 = 8080;
                        }
                        byte[] p1 = ByteUtil.shortToBytes((short) port1);
                        byte[] p2 = ByteUtil.shortToBytes((short) port2);
                        server1 = Config.deviceServer(server1);
                        server2 = Config.deviceServer(server2);
                        String[] s1 = server1.split("\\.");
                        String[] s2 = server2.split("\\.");
                        byte d1 = ByteUtil.intToByte(Integer.parseInt(s1[0]));
                        byte d2 = ByteUtil.intToByte(Integer.parseInt(s1[1]));
                        byte d3 = ByteUtil.intToByte(Integer.parseInt(s1[2]));
                        byte d4 = ByteUtil.intToByte(Integer.parseInt(s1[3]));
                        byte d5 = ByteUtil.intToByte(Integer.parseInt(s2[0]));
                        byte d6 = ByteUtil.intToByte(Integer.parseInt(s2[1]));
                        byte d7 = ByteUtil.intToByte(Integer.parseInt(s2[2]));
                        byte d8 = ByteUtil.intToByte(Integer.parseInt(s2[3]));
                        out[9] = d1;
                        out[10] = d2;
                        out[11] = d3;
                        out[12] = d4;
                        out[13] = p1[0];
                        out[14] = p1[1];
                        out[15] = d5;
                        out[16] = d6;
                        out[17] = d7;
                        out[18] = d8;
                        out[19] = p2[0];
                        out[20] = p2[1];
                    } else {
                        // single server given as host name
                        String server1 = HiGoalApp.defaultHost;
                        int port1 = HiGoalApp.defaultPort;
                        if (HiGoalApp.useAltServer) {
                            server1 = HiGoalApp.altHost;
                            port1 = HiGoalApp.altPort;
                        }
                        byte[] p1 = ByteUtil.shortToBytes((short) port1);
                        // add port
                        out[9] = p1[0];
                        out[10] = p1[1];
                        // add host address
                        byte[] hostAddress = HiGoalApp.stringToBytes(server1);
                        out[11] = (byte) hostAddress.length;
                        for (i = 12, j = 0; i < 12 + hostAddress.length; i++, j++) {
                            out[i] = hostAddress[j];
                        }
                    }

                    i = 0;
                    // Packets 2 to 4 keep the limits used in configureNetwork: three tries each
                    // for packets 2 and 3 ending in 10021, and four sends for packet 4 after which
                    // it continues.
                    while (!step2Ack) {
                        if (i > 2) {
                            handler.sendEmptyMessage(10021);
                            return;
                        }
                        PacketParser.sendPacket(out);
                        Thread.sleep(2000);
                        i++;
                    }

                    sendProgress(30);

                    if (cancelled)
                        return;

                    // step 4: send ssid
                    byte[] ssidInBytes = ByteUtil.encodeString(ssidHome);
                    int ssidLength = ssidInBytes.length;
                    // at most 32 bytes
                    if (ssidLength > 32) {
                        handler.sendEmptyMessage(10015);
                        return;
                    }
                    byte[] ssidBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    for (i = 0; i < ssidLength; i++) {
                        ssidBytes[i] = ssidInBytes[i];
                    }
                    byte[] out1 = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 3,
                            0, (byte) ssidLength, ssidBytes[0], ssidBytes[1],
                            ssidBytes[2], ssidBytes[3], ssidBytes[4], ssidBytes[5],
                            ssidBytes[6], ssidBytes[7], ssidBytes[8], ssidBytes[9],
                            ssidBytes[10], ssidBytes[11], ssidBytes[12], ssidBytes[13],
                            ssidBytes[14], ssidBytes[15], ssidBytes[16], ssidBytes[17],
                            ssidBytes[18], ssidBytes[19], ssidBytes[20], ssidBytes[21],
                            ssidBytes[22], ssidBytes[23], ssidBytes[24], ssidBytes[25],
                            ssidBytes[26], ssidBytes[27], ssidBytes[28], ssidBytes[29],
                            ssidBytes[30], ssidBytes[31], 0, 0,
                            0, 0, 0, 0};
                    i = 0;
                    while (!step3Ack) {
                        if (i > 2) {
                            handler.sendEmptyMessage(10021);
                            return;
                        }
                        PacketParser.sendPacket(out1);
                        Thread.sleep(2000);
                        i++;
                    }

                    sendProgress(40);

                    if (cancelled)
                        return;

                    // step 5: send password
                    byte[] passwordInBytes = ByteUtil.encodeString(passHome);
                    int passwordLength = passwordInBytes.length;
                    // at most 32 bytes
                    if (passwordLength > 32) {
                        handler.sendEmptyMessage(10016);
                        return;
                    }
                    byte[] passwordBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    for (int i1 = 0; i1 < passwordLength; i1++) {
                        passwordBytes[i1] = passwordInBytes[i1];
                    }
                    byte[] out2 = {(byte) 0xAA, (byte) 0x5A, 1, 1, 1, 2, (byte) 0xFE, 4,
                            0, (byte) passwordLength, passwordBytes[0], passwordBytes[1],
                            passwordBytes[2], passwordBytes[3], passwordBytes[4], passwordBytes[5],
                            passwordBytes[6], passwordBytes[7], passwordBytes[8], passwordBytes[9],
                            passwordBytes[10], passwordBytes[11], passwordBytes[12], passwordBytes[13],
                            passwordBytes[14], passwordBytes[15], passwordBytes[16], passwordBytes[17],
                            passwordBytes[18], passwordBytes[19], passwordBytes[20], passwordBytes[21],
                            passwordBytes[22], passwordBytes[23], passwordBytes[24], passwordBytes[25],
                            passwordBytes[26], passwordBytes[27], passwordBytes[28], passwordBytes[29],
                            passwordBytes[30], passwordBytes[31], 0, 0,
                            0, 0, 0, 0};
                    i = 0;
                    while (!step4Ack) {
                        if (i > 2) {
                            // give up waiting for the acknowledge
                            step4Ack = true;
                        }
                        PacketParser.sendPacket(out2);
                        Thread.sleep(2000);
                        i++;
                    }

                    sendProgress(50);

                    if (cancelled)
                        return;
                    // configActive is cleared right after packet 4 with no reconnect. The same
                    // wait for PacketParser.ready and the same progress pacing follow.
                    HiGoalApp.configActive = false;
                    Thread.sleep(5000);
                    sendProgress(60);

                    for (i = 0; i < 10; i++) {
                        if (cancelled)
                            return;
                        if (PacketParser.ready)
                            break;
                        PacketParser.reset();
                        Thread.sleep(5000);
                    }
                    Thread.sleep(3000);
                    sendProgress(70);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    sendProgress(80);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    sendProgress(90);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    sendProgress(100);
                    if (cancelled)
                        return;
                    Thread.sleep(3000);
                    // busy is cleared before 10028 for the same ordering reason as in
                    // configureNetwork.
                    HiGoalApp.busy = false;
                    handler.sendEmptyMessage(10028);
                } catch (Exception e) {
                    handler.sendEmptyMessage(10021);
                }
            }
        }.start();
    }

    /**
     * Does nothing unless a run holds busy. The reconnect uses the ssid and password from the last
     * configure call, not the current Wi-Fi state.
     */
    public void cancelConfig() {
        if (!HiGoalApp.busy)
            return;

        // Set at once, so that a progress message handled after the cancel is dropped.
        cancelled = true;
        // Runs on its own thread, so the caller does not block for the five-second reconnect. A
        // worker waiting on an ack leaves its loop at the next check and returns at the cancelled
        // test that follows it.
        new Thread() {
            public void run() {
                step1Ack = true;
                step2Ack = true;
                step3Ack = true;
                step4Ack = true;
                // With no credentials stored there is nothing to rejoin, so busy stays set and
                // configActive is left untouched.
                if (ssid == null || password == null)
                    return;
                HiGoalApp.configActive = false;
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiConnector wifiConnector = new WifiConnector(wifiManager);
                    // Rejoins the home network, then after five seconds resets PacketParser and
                    // clears busy. Any exception is swallowed and leaves busy set.
                    wifiConnector.connect(handler, ssid, password, 1);
                    Thread.sleep(5000);
                    PacketParser.reset();
                    HiGoalApp.busy = false;
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
