/*
 * Drives the button-pairing popups and the packet exchanges behind them, and reports to the UI
 * only by posting messages on the supplied Handler: busy 10097, done 10098, packet 10095 and text
 * 10096. The show methods fill the shared popup view and record currentButton, which
 * sendBindCommand and the two dialogs use later. Pairing runs in two steps. sendPairingCommand
 * resends step 1 on a background thread until handlePairingReply acknowledges it, which sends step
 * 2 with the roles swapped; the step-2 acknowledgment leads to saveDuplicateButton. The result
 * handlers set replyReceived, which runBindFlow and runBatchBind poll to detect completion or a 15
 * second timeout, and reset stops every loop through the shared stopped flag.
 */
package app.pages;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;

import app.adapter.StringAdapter;
import app.codec.IdCodec;
import app.layout.DeviceStore;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.model.AlertInfo;
import app.model.ButtonData;
import app.model.FlagSet;
import app.model.DeviceState;
import app.model.StatusRecord;
import app.net2.PacketParser;
import app.net2.RequestSender;
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page14Ext {

    public final String tag = "Page14Ext";

    public Context context;
    public Handler handler;
    public DeviceStore hostRepository;

    public StringAdapter listAdapter;

    /**
     * Bind type from the latest sendPairingCommand call. handlePairingReply reuses it when it
     * sends step 2, so a newer call overwrites the value that a pending step 2 will carry.
     */
    public int bindType = 0;
    /**
     * Pause in milliseconds between resends in all three send loops. With three retries a command
     * is resent at 0, 5 and 10 seconds, and the loop ends at about 15 seconds.
     */
    public int sendDelayMs = 5000;

    /**
     * Remaining resends for the step-1 loop, the step-2 loop and the bind-command loop. They are
     * volatile because the send threads decrement them while reply handlers on another thread set
     * them to zero to stop resending.
     */
    public volatile int bindRetries = 0;
    public volatile int unbindRetries = 0;
    public volatile int commandRetries = 0;
    /**
     * Set by handleBindReply. startCommandLoop reads it after its last send to decide whether to
     * post the timeout text.
     */
    private volatile boolean commandReplied = false;
    /**
     * Cleared while runBindFlow or runBatchBind is active. Each flow refuses to start unless both
     * bindIdle and listIdle are true, so at most one of the two flows runs at a time.
     */
    public volatile boolean bindIdle = true;
    public volatile boolean listIdle = true;
    /**
     * Cleared when a flow sends a step-1 command and set again by handleDeleteResult and
     * handleSaveResult; the wait loops in runBindFlow and runBatchBind watch it. It starts true so
     * that a batch sends its first pair at once.
     */
    public volatile boolean replyReceived = true;
    /**
     * When true, every send loop and wait loop ends at its next check. reset sets it, each flow
     * clears it when it starts, and sendBindCommand clears it before its loop.
     */
    public volatile boolean stopped = true;

    /**
     * Button of the last popup or dialog shown. sendBindCommand builds its packet from this
     * button, not from its own argument.
     */
    public ButtonData currentButton;

    /**
     * Pair remembered by sendPairingCommand so that handlePairingReply can send step 2 for the
     * same two buttons.
     */
    public ButtonData sourceButton;
    public ButtonData targetButton;

    /**
     * Display names of the slave host and button, filled by saveDuplicateButton and appended to
     * the result text in handleSaveResult. They keep their earlier values when the lookup there
     * finds nothing.
     */
    public String hostName = "";
    public String buttonName = "";

    public Page14Ext(Context context, Handler handler, DeviceStore hostRepository) {
        this.context = context;
        this.handler = handler;
        this.hostRepository = hostRepository;
    }

    /**
     * hideBindPanel, hideSavePanel and hideDeletePanel take the same steps: they reselect layer 5
     * on the shared popup, prepare it through AppHelper and then hide it.
     */
    public void hideBindPanel() {
        AppHelper.getHelper();
        HiGoalApp.layerIndex = 5;
        AppHelper.getHelper().preparePanel(HiGoalApp.popupView, HiGoalApp.layerIndex);
        HiGoalApp.popupView.setVisibility(View.GONE);
    }

    public void hideSavePanel() {
        AppHelper.getHelper();
        HiGoalApp.layerIndex = 5;
        AppHelper.getHelper().preparePanel(HiGoalApp.popupView, HiGoalApp.layerIndex);
        HiGoalApp.popupView.setVisibility(View.GONE);
    }

    public void hideDeletePanel() {
        AppHelper.getHelper();
        HiGoalApp.layerIndex = 5;
        AppHelper.getHelper().preparePanel(HiGoalApp.popupView, HiGoalApp.layerIndex);
        HiGoalApp.popupView.setVisibility(View.GONE);
    }

    /**
     * Posts the done message (what 10098, arg1 3). Every flow posts it when it finishes, including
     * after a timeout or a failure.
     */
    public final void sendDoneMessage() {
        Message msg = new Message();
        msg.what = 10098;
        msg.arg1 = 3;
        handler.sendMessage(msg);
    }

    /**
     * Posts the busy message (what 10097, arg1 3) before a command or a flow starts;
     * sendDoneMessage is its counterpart.
     */
    public final void sendBusyMessage() {
        Message msg = new Message();
        msg.what = 10097;
        msg.arg1 = 3;
        handler.sendMessage(msg);
    }

    public ButtonData getCurrentButton() {
        return currentButton;
    }

    /**
     * Shows the popup for a paired button. It selects the alternate or the default layout, applies
     * layout mode 2 on layer 5, and then finds the child views by their numeric tags, 146001 to
     * 146010.
     */
    public void showPairedButton(ButtonData buttonData) {
        currentButton = buttonData;
        HiGoalApp.currentLayout = HiGoalApp.useAltLayouts ? ScreenLayouts.pairedButtonLayout : LayoutConfig.pairedButtonLayout;
        AppHelper.getHelper();
        HiGoalApp.layoutMode = 2;
        AppHelper.getHelper();
        HiGoalApp.layerIndex = 5;
        AppHelper.getHelper().preparePanel(HiGoalApp.popupView, HiGoalApp.layerIndex);
        AppHelper.getHelper().applyLayout(HiGoalApp.popupView, HiGoalApp.currentLayout, HiGoalApp.layoutMode, HiGoalApp.layerIndex);

        MyImageButton backBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(146001);
        MyImageView iconView = (MyImageView) HiGoalApp.popupView.findViewWithTag(146002);
        TextView titleView = (MyTextView) HiGoalApp.popupView.findViewWithTag(146003);

        View editBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(146004);
        View deleteBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(146005);
        MyImageButton lockBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(146006);

        MyTextView label1 = (MyTextView) HiGoalApp.popupView.findViewWithTag(146007);
        label1.setText(Strings.get(1028));
        label1.setTextColor(0xff1e1e1e);

        MyTextView label2 = (MyTextView) HiGoalApp.popupView.findViewWithTag(146008);
        label2.setText(Strings.get(1029));
        label2.setTextColor(0xff1e1e1e);

        View stateIcon = (MyImageButton) HiGoalApp.popupView.findViewWithTag(146009);
        MyTextView stateLabel = (MyTextView) HiGoalApp.popupView.findViewWithTag(146010);
        stateLabel.setText(Strings.get(1032));
        stateLabel.setTextColor(0xff1e1e1e);

        // Edit/delete are only offered for buttons of type 1 that are not locked
        if (currentButton.type == 1 && !HiGoalApp.deviceController.hostStore.getLinkState(currentButton.hostId).secondaryLinkFlags[currentButton.buttonId - 1]) {
            editBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateLabel.setVisibility(View.GONE);
        } else {
            // Any other case, including a locked type-1 button, shows the state icon and its label
            // in place of the edit and delete controls.
            editBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
            stateIcon.setVisibility(View.VISIBLE);
            stateLabel.setVisibility(View.VISIBLE);
        }

        // Fills title template 1026 by replacing "<button name>" with the button's name. An
        // unnamed button gets string 340 followed by "_" and its id, so button 3 appears as that
        // string plus "_3". The popups, dialogs and list entries below all use this same fallback.
        titleView.setText(Strings.get(1026)
            .replace("<button name>",
                buttonData.name.isEmpty() ? (Strings.get(340) + "_" + buttonData.buttonId) : buttonData.name));

        HiGoalApp.popupView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the popup for an unpaired button. It uses the same layer and layout mode as
     * showPairedButton, but with the unpaired layout, tags 147001 to 147007, save and cancel
     * labels from strings 9 and 8, and title template 1027.
     */
    public void showUnpairedButton(Context context, Handler handler, ButtonData buttonData) {
        currentButton = buttonData;
        HiGoalApp.currentLayout = HiGoalApp.useAltLayouts ? ScreenLayouts.unpairedButtonLayout : LayoutConfig.unpairedButtonLayout;
        AppHelper.getHelper();
        HiGoalApp.layoutMode = 2;
        AppHelper.getHelper();
        HiGoalApp.layerIndex = 5;
        AppHelper.getHelper().preparePanel(HiGoalApp.popupView, HiGoalApp.layerIndex);
        AppHelper.getHelper().applyLayout(HiGoalApp.popupView, HiGoalApp.currentLayout, HiGoalApp.layoutMode, HiGoalApp.layerIndex);

        MyImageButton backBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(147001);
        MyImageView iconView = (MyImageView) HiGoalApp.popupView.findViewWithTag(147002);
        TextView titleView = (MyTextView) HiGoalApp.popupView.findViewWithTag(147003);

        MyImageButton saveBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(147004);
        MyImageButton cancelBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(147005);

        TextView saveLabel = (MyTextView) HiGoalApp.popupView.findViewWithTag(147006);
        saveLabel.setText(Strings.get(9));
        saveLabel.setTextColor(0xff1e1e1e);

        TextView cancelLabel = (MyTextView) HiGoalApp.popupView.findViewWithTag(147007);
        cancelLabel.setText(Strings.get(8));
        cancelLabel.setTextColor(0xff1e1e1e);

        titleView.setText(Strings.get(1027)
            .replace("<button name>",
                buttonData.name.isEmpty() ? (Strings.get(340) + "_" + buttonData.buttonId) : buttonData.name));

        HiGoalApp.popupView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the acknowledgment for a command sent by sendBindCommand. Setting commandRetries to
     * zero ends startCommandLoop after its current sleep, and commandReplied stops that loop from
     * posting its timeout text. The host id (bytes 9-12), button id (byte 15) and button type
     * (byte 16) sit at the offsets sendBindCommand writes, and they are passed to
     * requestBindToSensor.
     */
    public void handleBindReply(byte[] packet) {
        PopupController.stopSpinnerB();
        commandRetries = 0;
        commandReplied = true;
        requestBindToSensor(ByteUtil.bytesToInt(new byte[]{packet[9], packet[10], packet[11], packet[12]}),
                ByteUtil.toInt(packet[15]), ByteUtil.toInt(packet[16]));
    }

    // Byte 24 of the reply carries the send type of the acknowledged pairing step
    public void handlePairingReply(byte[] packet) {
        int sendType = ByteUtil.toInt(packet[24]);
        ByteUtil.toMacString(new byte[]{packet[25], packet[26], packet[27], packet[28], packet[29], packet[30]});
        // A step-1 acknowledgment stops the step-1 resend loop and sends step 2 for the stored
        // pair and bind type. Any sendType other than 1 or 2 is ignored.
        if (sendType == 1) {
            bindRetries = 0;
            sendPairingCommand(2, bindType, sourceButton, targetButton);
        } else if (sendType == 2) {
            // A step-2 acknowledgment stops the step-2 loop and saves the link. Bytes 9-16 are
            // read as the slave, byte 17 as the bind type and bytes 18-23 as the master. These are
            // the offsets where step 2 writes the target and the source, so when the reply echoes
            // them the source becomes the master.
            unbindRetries = 0;
            int slaveHostId = ByteUtil.bytesToInt(new byte[]{packet[9], packet[10], packet[11], packet[12]});
            int slaveButtonId = ByteUtil.toInt(packet[15]);
            int slaveButtonType = ByteUtil.toInt(packet[16]);
            saveDuplicateButton(ByteUtil.toInt(packet[17]),
                    ByteUtil.bytesToInt(new byte[]{packet[18], packet[19], packet[20], packet[21]}),
                    ByteUtil.toInt(packet[22]), ByteUtil.toInt(packet[23]),
                    slaveHostId, slaveButtonId, slaveButtonType);
        }
    }

    /**
     * Passes the raw bytes in msg.obj to PacketParser, so msg.obj must be a byte array.
     */
    public void handleRawPacket(Message msg) {
        PacketParser.parse((byte[]) msg.obj);
    }

    /**
     * Reads arg1 as the result code, arg2 as the id of the string to show, and obj as a String
     * array whose first entry is the user id. Code 0 with a non-empty id shows the message,
     * reloads the links for that id and refreshes the controller. Code 0 with an empty id shows
     * nothing. Any other code shows the message with toast flag 1.
     */
    public void handleDeleteResult(Message msg) {
        try {
            int code = msg.arg1;
            int strId = msg.arg2;
            String uid = ((String[]) msg.obj)[0];
            if (code == 0) {
                if (uid != null && !uid.equals("")) {
                    AppHelper.showToast(context, Strings.get(strId), 0);
                    HiGoalApp.deviceController.hostStore.loadLinks(uid);
                    HiGoalApp.deviceController.refresh();
                }
            } else {
                AppHelper.showToast(context, Strings.get(strId), 1);
            }
        } catch (Exception ex) {
            Log.e("Page14Ext", ex.toString());
            AppHelper.showToast(context, Strings.get(38), 1);
        }
        // These two steps run on every path, so a waiting flow always finishes.
        sendDoneMessage();
        replyReceived = true;
    }

    /**
     * Uses the same message layout as handleDeleteResult, but reports through sendText with
     * "(hostName [buttonName])" appended. It posts no done message itself; runBindFlow or
     * runBatchBind posts one after they see replyReceived.
     */
    public void handleSaveResult(Message msg) {
        try {
            int code = msg.arg1;
            int strId = msg.arg2;
            String result = ((String[]) msg.obj)[0];
            if (code == 0) {
                if (result != null && !result.equals("")) {
                    sendText(Strings.get(strId) + "(" + hostName + " [" + buttonName + "])");
                    HiGoalApp.deviceController.hostStore.loadLinks(result);
                    HiGoalApp.deviceController.refresh();
                }
            } else {
                sendText(Strings.get(strId) + "(" + hostName + " [" + buttonName + "])");
            }
        } catch (Exception ex) {
            Log.e("Page14Ext", ex.toString());
            sendText(Strings.get(38) + "(" + hostName + " [" + buttonName + "])");
        }
        replyReceived = true;
    }

    /**
     * Shows loading panel B and sends the "bind_to_sensor" request with request code 101 on the
     * handler. The session user id and token are sent as they are, the home id and master host id
     * are encoded by IdCodec, and the button id and type are sent as plain decimal text.
     */
    public void requestBindToSensor(int masterHostId, int masterButtonId, int masterButtonType) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.token);
        params.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        params.put("masterHostId", IdCodec.encode(masterHostId));
        params.put("masterButtonId", String.valueOf(masterButtonId));
        params.put("masterButtonType", String.valueOf(masterButtonType));
        RequestSender.send(handler, 101, "bind_to_sensor", params, "");
    }

    /**
     * Resolves display names for the slave button, then sends "save_duplicate_button_data" with
     * request code 102. The request carries the bind type, the master and the slave, with both
     * host ids encoded by IdCodec.
     */
    public void saveDuplicateButton(int type, int masterHostId, int masterButtonId, int masterButtonType,
                                    int slaveHostId, int slaveButtonId, int slaveButtonType) {
        DeviceStore store = hostRepository;
        long slaveHost = slaveHostId;
        DeviceState host = store.findHostById(slaveHost);
        if (host != null) {
            // The host's tagOne is preferred when it is not empty; otherwise nameText is used.
            hostName = !host.tagOne.isEmpty() ? host.tagOne : host.nameText;
            int index = slaveButtonId - 1;
            String[] names = host.labels;
            int length = names.length;
            // The assignment inside the condition sets buttonName only when slaveButtonId - 1 is a
            // valid label index. For example, slaveButtonId 3 reads labels[2], and an empty label
            // becomes string 340 followed by "_3". An index out of range leaves the previous name.
            if (index >= 0 && index < length && (buttonName = names[index]).isEmpty()) {
                buttonName = Strings.get(340) + "_" + slaveButtonId;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.token);
        params.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        params.put("type", String.valueOf(type));
        params.put("masterHostId", IdCodec.encode(masterHostId));
        params.put("masterButtonId", String.valueOf(masterButtonId));
        params.put("masterButtonType", String.valueOf(masterButtonType));
        params.put("slaveHostId", IdCodec.encode(slaveHost));
        params.put("slaveButtonId", String.valueOf(slaveButtonId));
        params.put("slaveButtonType", String.valueOf(slaveButtonType));
        RequestSender.send(handler, 102, "save_duplicate_button_data", params, "");
    }

    /**
     * Sends nothing while an earlier command still has retries left, when the target is null, or
     * while a loading panel is shown. Otherwise it posts busy and builds the packet from
     * currentButton.
     */
    public void sendBindCommand(final int msgType, final ButtonData targetButtonData) {
        if (commandRetries > 0) return;
        if (targetButtonData == null) return;
        if (PopupController.isLoadingShown()) return;
        sendBusyMessage();
        byte[] hostIdBytes = ByteUtil.toBytes(currentButton.hostId);
        byte tByte = ByteUtil.toByte(currentButton.hostType);
        byte b0Byte = ByteUtil.toByte(currentButton.buttonId);
        byte b1Byte = ByteUtil.toByte(currentButton.type);
        // The packet is a fixed template. The code fills the host id at 9-12 and the host type at
        // 14, and for msgType 1 the button id and type at 15-16. For any other msgType those two
        // bytes stay zero.
        byte[] content = new byte[]{-86, 90, 1, 1, 1, 2, -16, -79, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
        content[9] = hostIdBytes[0];
        content[10] = hostIdBytes[1];
        content[11] = hostIdBytes[2];
        content[12] = hostIdBytes[3];
        content[14] = tByte;
        if (msgType == 1) {
            content[15] = b0Byte;
            content[16] = b1Byte;
        }
        // The state is reset before the loop starts, so both the loop and handleBindReply see this
        // command's values and not those of an earlier one.
        commandRetries = 3;
        commandReplied = false;
        replyReceived = false;
        stopped = false;
        startCommandLoop(content);
    }

    /**
     * Posts the packet with what 10095. Each resend posts the same array instance.
     */
    public final void sendPacket(byte[] content) {
        Message m = new Message();
        m.what = 10095;
        m.obj = content;
        handler.sendMessage(m);
    }

    /**
     * Resends the step-1 packet every sendDelayMs until stopped is set or bindRetries reaches
     * zero. With three retries and no reply it sends at 0, 5 and 10 seconds. An interrupt or any
     * other exception ends the loop silently, and no done message is posted here.
     */
    public final void startBindLoop(final byte[] content) {
        new Thread() {
            @Override
            public void run() {
                try {
                    while (!stopped && bindRetries > 0) {
                        --bindRetries;
                        sendPacket(content);
                        Thread.sleep(sendDelayMs);
                    }
                } catch (Exception ex) {
                }
            }
        }.start();
    }

    /**
     * Works like startBindLoop but counts down unbindRetries for the step-2 packet, which
     * handlePairingReply sets to zero on acknowledgment.
     */
    public final void startUnbindLoop(final byte[] content) {
        new Thread() {
            @Override
            public void run() {
                try {
                    while (!stopped && unbindRetries > 0) {
                        --unbindRetries;
                        sendPacket(content);
                        Thread.sleep(sendDelayMs);
                    }
                } catch (Exception ex) {
                }
            }
        }.start();
    }

    /**
     * The local counter i limits this loop to three sends even if commandRetries is higher. The
     * timeout text 1056 is posted only when all three sends went out and no reply arrived. A reply
     * during the last sleep leaves i at zero but sets commandReplied, so no text is posted. The
     * done message is posted in every case.
     */
    public final void startCommandLoop(final byte[] content) {
        new Thread() {
            @Override
            public void run() {
                int i = 3;
                try {
                    while (!stopped && commandRetries > 0 && i > 0) {
                        --i;
                        --commandRetries;
                        sendPacket(content);
                        Thread.sleep(sendDelayMs);
                    }
                } catch (Exception ex) {
                }
                if (i < 1 && !commandReplied) {
                    commandRetries = 0;
                    sendText(Strings.get(1056));
                }
                sendDoneMessage();
            }
        }.start();
    }

    /**
     * Stores the pair and bind type before it validates them. Step 1 sends the source toward the
     * target; step 2 sends the swapped packet. For any other sendType it only stores these fields.
     */
    public void sendPairingCommand(final int sendType, final int bindType, final ButtonData sourceButtonData, final ButtonData targetButtonData) {
        if (sourceButtonData == null) return;
        if (targetButtonData == null) return;
        this.bindType = bindType;
        sourceButton = sourceButtonData;
        targetButton = targetButtonData;
        if (sendType == 1) {
            // Same-host pairs are rejected only for bind type 1; a target whose type is not 1 is
            // rejected for every bind type. Each rejection posts a text and starts no loop.
            if (bindType == 1 && sourceButtonData.hostId == targetButtonData.hostId) {
                sendText(Strings.get(1035));
                return;
            } else if (targetButtonData.type != 1) {
                sendText(Strings.get(1034));
                return;
            } else {
                byte[] sourceHostIdBytes = ByteUtil.toBytes(sourceButtonData.hostId);
                byte sourceTByte = ByteUtil.toByte(sourceButtonData.hostType);
                byte sourceB0Byte = ByteUtil.toByte(sourceButtonData.buttonId);
                byte sourceB1Byte = ByteUtil.toByte(sourceButtonData.type);
                byte[] targetHostMacAddressBytes = new byte[]{0, 0, 0, 0, 0, 0};
                // The MAC is filled only when it contains ':'; otherwise it stays all zeros. A
                // colon address needs six parts, and each part goes through ByteUtil.parseHex and
                // keeps only its low eight bits when cast.
                if (targetButtonData.macAddress.contains(":")) {
                    String[] targetHostMacAddressString = targetButtonData.macAddress.split(":", -1);
                    targetHostMacAddressBytes[0] = (byte) ByteUtil.parseHex(targetHostMacAddressString[0]);
                    targetHostMacAddressBytes[1] = (byte) ByteUtil.parseHex(targetHostMacAddressString[1]);
                    targetHostMacAddressBytes[2] = (byte) ByteUtil.parseHex(targetHostMacAddressString[2]);
                    targetHostMacAddressBytes[3] = (byte) ByteUtil.parseHex(targetHostMacAddressString[3]);
                    targetHostMacAddressBytes[4] = (byte) ByteUtil.parseHex(targetHostMacAddressString[4]);
                    targetHostMacAddressBytes[5] = (byte) ByteUtil.parseHex(targetHostMacAddressString[5]);
                }
                byte[] targetHostIdBytes = ByteUtil.toBytes(targetButtonData.hostId);
                byte targetB0Byte = ByteUtil.toByte(targetButtonData.buttonId);
                byte targetB1Byte = ByteUtil.toByte(targetButtonData.type);
                // Step-1 layout: source host id at 9-12, host type at 14, button id and type at
                // 15-16, bind type at 17, target host id at 18-21, target button id and type at
                // 22-23, the step number at 24, the target MAC at 25-30 and 1 at 31.
                byte[] content = new byte[]{-86, 90, 1, 1, 1, 2, -16, -80, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
                content[9] = sourceHostIdBytes[0];
                content[10] = sourceHostIdBytes[1];
                content[11] = sourceHostIdBytes[2];
                content[12] = sourceHostIdBytes[3];
                content[14] = sourceTByte;
                content[15] = sourceB0Byte;
                content[16] = sourceB1Byte;
                content[17] = ByteUtil.toByte(bindType);
                content[18] = targetHostIdBytes[0];
                content[19] = targetHostIdBytes[1];
                content[20] = targetHostIdBytes[2];
                content[21] = targetHostIdBytes[3];
                content[22] = targetB0Byte;
                content[23] = targetB1Byte;
                content[24] = ByteUtil.toByte(sendType);
                content[25] = targetHostMacAddressBytes[0];
                content[26] = targetHostMacAddressBytes[1];
                content[27] = targetHostMacAddressBytes[2];
                content[28] = targetHostMacAddressBytes[3];
                content[29] = targetHostMacAddressBytes[4];
                content[30] = targetHostMacAddressBytes[5];
                content[31] = 1;
                // Starts three tries. This method neither posts busy nor changes replyReceived;
                // its callers do that.
                bindRetries = 3;
                startBindLoop(content);
            }
        } else if (sendType == 2) {
            byte[] sourceHostIdBytes = ByteUtil.toBytes(sourceButtonData.hostId);
            byte sourceB0Byte = ByteUtil.toByte(sourceButtonData.buttonId);
            byte sourceB1Byte = ByteUtil.toByte(sourceButtonData.type);
            byte[] sourceHostMacAddressBytes = new byte[]{0, 0, 0, 0, 0, 0};
            if (sourceButtonData.macAddress.contains(":")) {
                String[] sourceHostMacAddressString = sourceButtonData.macAddress.split(":", -1);
                sourceHostMacAddressBytes[0] = (byte) ByteUtil.parseHex(sourceHostMacAddressString[0]);
                sourceHostMacAddressBytes[1] = (byte) ByteUtil.parseHex(sourceHostMacAddressString[1]);
                sourceHostMacAddressBytes[2] = (byte) ByteUtil.parseHex(sourceHostMacAddressString[2]);
                sourceHostMacAddressBytes[3] = (byte) ByteUtil.parseHex(sourceHostMacAddressString[3]);
                sourceHostMacAddressBytes[4] = (byte) ByteUtil.parseHex(sourceHostMacAddressString[4]);
                sourceHostMacAddressBytes[5] = (byte) ByteUtil.parseHex(sourceHostMacAddressString[5]);
            }
            byte[] targetHostIdBytes = ByteUtil.toBytes(targetButtonData.hostId);
            byte targetTByte = ByteUtil.toByte(targetButtonData.hostType);
            byte targetB0Byte = ByteUtil.toByte(targetButtonData.buttonId);
            byte targetB1Byte = ByteUtil.toByte(targetButtonData.type);
            byte[] content = new byte[]{-86, 90, 1, 1, 1, 2, -16, -80, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
            content[9] = targetHostIdBytes[0];
            content[10] = targetHostIdBytes[1];
            content[11] = targetHostIdBytes[2];
            content[12] = targetHostIdBytes[3];
            content[14] = targetTByte;
            content[15] = targetB0Byte;
            content[16] = targetB1Byte;
            content[17] = ByteUtil.toByte(bindType);
            content[18] = sourceHostIdBytes[0];
            content[19] = sourceHostIdBytes[1];
            content[20] = sourceHostIdBytes[2];
            content[21] = sourceHostIdBytes[3];
            content[22] = sourceB0Byte;
            content[23] = sourceB1Byte;
            content[24] = ByteUtil.toByte(sendType);
            content[25] = sourceHostMacAddressBytes[0];
            content[26] = sourceHostMacAddressBytes[1];
            content[27] = sourceHostMacAddressBytes[2];
            content[28] = sourceHostMacAddressBytes[3];
            content[29] = sourceHostMacAddressBytes[4];
            content[30] = sourceHostMacAddressBytes[5];
            content[31] = 0;
            unbindRetries = 3;
            startUnbindLoop(content);
        }
    }

    /**
     * Posts a text with what 10096. It is used for validation errors, timeouts and save results.
     */
    public final void sendText(String text) {
        Message m = new Message();
        m.what = 10096;
        m.obj = text;
        handler.sendMessage(m);
    }

    /**
     * Runs one pairing on a new thread and refuses to start while either flow is active. It posts
     * busy, clears replyReceived, sends step 1, and then checks every 500 ms, up to 30 times
     * (about 15 seconds), for a reply or stop. If sendPairingCommand rejects the pair,
     * replyReceived stays false, so the wait runs its full length and also posts the timeout text.
     */
    public void runBindFlow(final int sendType, final int bindType, final ButtonData sourceButtonData, final ButtonData targetButtonData) {
        if (!bindIdle) return;
        if (!listIdle) return;
        bindIdle = false;
        stopped = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    sendBusyMessage();
                    replyReceived = false;
                    sendPairingCommand(sendType, bindType, sourceButtonData, targetButtonData);
                    int i = 30;
                    while (!stopped && i > 0 && !replyReceived) {
                        Thread.sleep(500);
                        --i;
                        // The timeout text is posted only when the countdown reaches zero without
                        // a reply; the loop then ends on i.
                        if (i < 1) {
                            sendText(Strings.get(1056));
                        }
                    }
                } catch (Exception ex) {
                }
                // Cleanup runs on every exit. Setting the retries to zero stops any step loop that
                // is still resending, and it marks this flow idle again.
                sendDoneMessage();
                bindRetries = 0;
                unbindRetries = 0;
                bindIdle = true;
            }
        }.start();
    }

    /**
     * Returns at once for button ids outside 0 to 8. Otherwise it uses id - 1 as the index into
     * the flag arrays, sets currentButton and fills the detail popup with tags 148001 to 148016.
     */
    public void showButtonDetail(final ButtonData buttonData, final int onStateType, final FlagSet flagSet) {
        if (buttonData.buttonId < 0 || buttonData.buttonId > 8) return;
        final int buttonId = buttonData.buttonId - 1;
        currentButton = buttonData;
        HiGoalApp.currentLayout = HiGoalApp.useAltLayouts ? ScreenLayouts.buttonDetailLayout : LayoutConfig.buttonDetailLayout;
        AppHelper.getHelper();
        HiGoalApp.layoutMode = 2;
        AppHelper.getHelper();
        HiGoalApp.layerIndex = 5;
        AppHelper.getHelper().preparePanel(HiGoalApp.popupView, HiGoalApp.layerIndex);
        AppHelper.getHelper().applyLayout(HiGoalApp.popupView, HiGoalApp.currentLayout, HiGoalApp.layoutMode, HiGoalApp.layerIndex);

        MyImageButton backBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(148001);
        MyImageView iconView = (MyImageView) HiGoalApp.popupView.findViewWithTag(148002);
        TextView titleView = (MyTextView) HiGoalApp.popupView.findViewWithTag(148011);

        final ListView listView = (ListView) HiGoalApp.popupView.findViewWithTag(148003);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(0x00000000));

        View connectionBtn1 = (MyImageButton) HiGoalApp.popupView.findViewWithTag(148004);
        View connectionBtn2 = (MyImageButton) HiGoalApp.popupView.findViewWithTag(148005);
        MyImageButton optionBtn = (MyImageButton) HiGoalApp.popupView.findViewWithTag(148006);

        MyTextView label1 = (MyTextView) HiGoalApp.popupView.findViewWithTag(148007);
        label1.setTextColor(0xff1e1e1e);

        MyTextView label2 = (MyTextView) HiGoalApp.popupView.findViewWithTag(148008);
        label2.setTextColor(0xff1e1e1e);

        View navButton = (MyImageButton) HiGoalApp.popupView.findViewWithTag(148009);
        MyTextView navLabel = (MyTextView) HiGoalApp.popupView.findViewWithTag(148010);
        navLabel.setText(Strings.get(1045));
        navLabel.setTextColor(0xff1e1e1e);

        View detailButton = (MyImageButton) HiGoalApp.popupView.findViewWithTag(148012);
        MyTextView detailLabel = (MyTextView) HiGoalApp.popupView.findViewWithTag(148013);
        detailLabel.setText(Strings.get(1045));
        detailLabel.setTextColor(0xff1e1e1e);

        View linkButton = (MyImageButton) HiGoalApp.popupView.findViewWithTag(148014);
        MyTextView linkLabel = (MyTextView) HiGoalApp.popupView.findViewWithTag(148015);
        linkLabel.setText(Strings.get(1055));
        linkLabel.setTextColor(0xff1e1e1e);

        final MyTextView statusView = (MyTextView) HiGoalApp.popupView.findViewWithTag(148016);
        statusView.setText(Strings.get(1045));
        // The status text is white when AppHelper.loggingEnabled is set and dark gray otherwise.
        statusView.setTextColor(AppHelper.loggingEnabled ? 0xFFFFFFFF : 0xff1e1e1e);

        ArrayList<String> listItems = new ArrayList<>();
        // When the on-flag is set, the button is listed as a master, and each of its links becomes
        // a "☍ slave name [slave button]" entry.
        if (flagSet.onFlags[buttonId]) {
            List<StatusRecord> recordList = hostRepository.getLinksByMaster(buttonData.hostId, buttonData.buttonId);
            if (recordList != null) {
                int tagNameValue;
                for (StatusRecord record : recordList) {
                    // An entry is kept only when slaveButtonNames exists, this button's index is
                    // below its length, and slaveButtonId is positive. The label is read at
                    // slaveButtonId - 1 and falls back to the default name when empty.
                    if (record.slaveButtonNames != null && buttonId < record.slaveButtonNames.length && (tagNameValue = record.slaveButtonId) > 0) {
                        String targetTag = record.slaveButtonNames[tagNameValue - 1].isEmpty() ? (Strings.get(340) + "_" + tagNameValue) : record.slaveButtonNames[tagNameValue - 1];
                        listItems.add("\u260d " + record.slaveName + " [" + targetTag + "]");
                    }
                }
            }
        } else {
            // Otherwise at most one entry is added: the master of the link in which this button is
            // the slave, checked the same way against masterButtonNames and masterButtonId.
            final StatusRecord record = hostRepository.getLinkBySlave(buttonData.hostId, buttonData.buttonId);
            if (record != null && record.masterButtonNames != null && buttonId < record.masterButtonNames.length && record.masterButtonId > 0) {
                int levelValue = record.masterButtonId;
                String targetTag = record.masterButtonNames[levelValue - 1].isEmpty() ? (Strings.get(340) + "_" + levelValue) : record.masterButtonNames[levelValue - 1];
                listItems.add("\u260d " + record.masterName + " [" + targetTag + "]");
            }
        }

        final ArrayList<String> finalListItems = listItems;
        // The adapter needs the list's measured size, so this listener waits for the first
        // pre-draw with a non-zero width and height, removes itself, and then builds and fills the
        // adapter. Returning false cancels the current drawing pass.
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                listView.getTop();
                int viewHeight = listView.getMeasuredHeight();
                int viewWidth = listView.getMeasuredWidth();
                if (viewWidth > 0 && viewHeight > 0) {
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    listAdapter = new StringAdapter(context, handler, viewWidth, viewHeight);
                    listView.setAdapter(listAdapter);
                    listAdapter.setItems(finalListItems);
                }
                return false;
            }
        });

        // The title and status text follow the flags in order of precedence: on-flag first, then
        // link-flag, then neither.
        if (flagSet.onFlags[buttonId]) {
            titleView.setText(Strings.get(1041));
            statusView.setText(Strings.get(1052));
        } else if (flagSet.linkFlags[buttonId]) {
            titleView.setText(Strings.get(1042));
            statusView.setText(Strings.get(1052));
        } else {
            titleView.setText(Strings.get(1053));
            statusView.setText(Strings.get(1054));
        }

        // For state 3 both connection buttons are shown with strings 1043 and 1044, and the link
        // button appears only when the on-flag is set.
        if (onStateType == 3) {
            label1.setText(Strings.get(1043));
            label2.setText(Strings.get(1044));
            connectionBtn1.setVisibility(View.VISIBLE);
            connectionBtn2.setVisibility(View.VISIBLE);
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            navButton.setVisibility(View.GONE);
            navLabel.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            detailLabel.setVisibility(View.GONE);
            if (flagSet.onFlags[buttonId]) {
                linkButton.setVisibility(View.VISIBLE);
                linkLabel.setVisibility(View.VISIBLE);
            } else {
                linkButton.setVisibility(View.GONE);
                linkLabel.setVisibility(View.GONE);
            }
        } else if (onStateType == 2) {
            label1.setText(Strings.get(1028));
            label2.setText(Strings.get(1044));
            connectionBtn1.setVisibility(View.VISIBLE);
            connectionBtn2.setVisibility(View.VISIBLE);
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            navButton.setVisibility(View.GONE);
            navLabel.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            detailLabel.setVisibility(View.GONE);
            linkButton.setVisibility(View.GONE);
            linkLabel.setVisibility(View.GONE);
        } else if (currentButton.type == 1) {
            label1.setText(Strings.get(1043));
            label2.setText(Strings.get(1029));
            connectionBtn1.setVisibility(View.VISIBLE);
            connectionBtn2.setVisibility(View.VISIBLE);
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            navButton.setVisibility(View.GONE);
            navLabel.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            detailLabel.setVisibility(View.GONE);
            if (!flagSet.onFlags[buttonId]) {
                linkButton.setVisibility(View.GONE);
                linkLabel.setVisibility(View.GONE);
            } else {
                linkButton.setVisibility(View.VISIBLE);
                linkLabel.setVisibility(View.VISIBLE);
            }
        } else {
            connectionBtn1.setVisibility(View.GONE);
            connectionBtn2.setVisibility(View.GONE);
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
            navButton.setVisibility(View.VISIBLE);
            navLabel.setVisibility(View.VISIBLE);
            detailButton.setVisibility(View.GONE);
            detailLabel.setVisibility(View.GONE);
            if (!flagSet.onFlags[buttonId]) {
                linkButton.setVisibility(View.GONE);
                linkLabel.setVisibility(View.GONE);
            } else {
                linkButton.setVisibility(View.VISIBLE);
                linkLabel.setVisibility(View.VISIBLE);
            }
        }
        statusView.setVisibility(View.VISIBLE);

        HiGoalApp.popupView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the button before the null check, so a null argument also clears currentButton. It
     * shows a two-button dialog with alert code 10094, title 1046 and message template 1048.
     */
    public void showUnbindDialog(ButtonData button) {
        currentButton = button;
        if (currentButton == null) return;
        String message = Strings.get(1048).replace("<button name>",
            currentButton.name.isEmpty() ? (Strings.get(340) + "_" + currentButton.buttonId) : currentButton.name);
        AlertInfo info = new AlertInfo();
        info.code = 10094;
        PopupController.showTwoButtonDialog(Strings.get(1046), message, "", "", info);
    }

    /**
     * Same as showUnbindDialog, but uses alert code 10093, title 1045 and message template 1047.
     */
    public void showDeleteDialog(ButtonData button) {
        currentButton = button;
        if (currentButton == null) return;
        String message = Strings.get(1047).replace("<button name>",
            currentButton.name.isEmpty() ? (Strings.get(340) + "_" + currentButton.buttonId) : currentButton.name);
        AlertInfo info = new AlertInfo();
        info.code = 10093;
        PopupController.showTwoButtonDialog(Strings.get(1045), message, "", "", info);
    }

    /**
     * Pairs the buttons in each entry on a new thread, with element 0 as source and element 1 as
     * target, always as step 1 with bind type 2. A new pair is sent only after replyReceived shows
     * the previous one finished.
     */
    public void runBatchBind(final List<ButtonData[]> listList) {
        if (!listIdle) return;
        if (!bindIdle) return;
        listIdle = false;
        stopped = false;
        // Starting with replyReceived true lets the first pair go out on the first pass.
        replyReceived = true;
        new Thread() {
            @Override
            public void run() {
                // Leaving this block early skips the timeout handling below
                batch:
                {
                    try {
                        sendBusyMessage();
                        int l = listList.size();
                        int i = 0;
                        int j = 30;
                        // Each pass sleeps 500 ms, and j counts the passes since the last send,
                        // reset to 30 after every send, so each pair gets about 15 seconds. After
                        // the last pair's reply, i >= l breaks out without a timeout. An empty
                        // list breaks out at once, posting only busy and done.
                        do {
                            if (stopped || j <= 0) {
                                break batch;
                            }
                            if (replyReceived) {
                                if (i >= l) break batch;
                                replyReceived = false;
                                ButtonData[] listItem = listList.get(i);
                                sendPairingCommand(1, 2, listItem[0], listItem[1]);
                                i++;
                                j = 30;
                            }
                            Thread.sleep(500);
                        } while (--j >= 1);
                        // Reaching this point means 30 passes went by without a reply. Setting
                        // stopped ends the resend loops still running, and the timeout text is
                        // posted.
                        stopped = true;
                        sendText(Strings.get(1056));
                    } catch (Exception ex) {
                    }
                }
                // Cleanup runs on every exit. It stops any remaining step loop and marks the batch
                // idle again.
                sendDoneMessage();
                bindRetries = 0;
                unbindRetries = 0;
                listIdle = true;
            }
        }.start();
    }

    /**
     * Stops every send and wait loop at its next check, and marks both flows idle so a new one can
     * start immediately.
     */
    public void reset() {
        stopped = true;
        bindRetries = 0;
        unbindRetries = 0;
        commandRetries = 0;
        bindIdle = true;
        listIdle = true;
        replyReceived = true;
    }
}
