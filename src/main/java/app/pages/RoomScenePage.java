/*
 * The panel is built inside HiGoalApp.roomView, and a SceneAdapter holds the choices until
 * saveScene turns them into one of three requests or into a local save plus a host request. init
 * must run first, because it sets the handler, context and adapter that every later call uses.
 * bind must come before init for the screen 14 preselection and for the per-button save path. The
 * reply methods each stop the spinner, parse the Message and show a result toast.
 * sendHostButtonData fills pendingCommand, and onButtonSceneSaved sends that frame once after a
 * successful reply that has both parts.
 */
package app.pages;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melvitra.library.android.view.custom.MyGridView;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.SceneAdapter;
import app.codec.IdCodec;
import app.layout.DbHelper;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.model.DeviceState;
import app.model.SceneItem;
import app.net2.PacketParser;
import app.net2.RequestSender;
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;

/**
 * Scene picker shared by several pages, with HiGoalApp.currentScreenId choosing the mode. Page 13
 * selects several scenes for a room. The other pages pick one scene to bind to a button.
 */
public class RoomScenePage {
    /**
     * Used only as the log tag when onRoomScenesReceived fails to parse a reply.
     */
    public final String pageTag = "Page23";
    /**
     * Passed to every RequestSender.send call together with a numeric request code (80, 81, 97 or
     * 49).
     */
    public Handler handler;
    public Context context;
    public SceneAdapter adapter;
    /**
     * A 1-based button number. Zero or less sends screen 14 down the selectedButton path in
     * saveScene, and init preselects only for values 1 to 9.
     */
    public int buttonIndex = 0;
    /**
     * Device set by bind. Its buttonScenes array gives the preselected scene, and its status is
     * sent as hostId.
     */
    public DeviceState state;
    /**
     * Frame to send to the host after a successful onButtonSceneSaved. Null means nothing is
     * waiting.
     */
    public byte[] pendingCommand = null;

    /**
     * The branch is chosen by HiGoalApp.currentScreenId: 13 saves the room's checked scenes, and
     * 14 with a bound state and buttonIndex saves one scene for that button. Every other case
     * saves the selected scene for HiGoalApp.deviceController.selectedButton locally and then
     * sends it to the host.
     */
    public void saveScene() {
        StringBuffer buffer;
        int count;
        int index;
        SceneItem scene;
        HashMap<String, String> params;
        if (HiGoalApp.currentScreenId == 13) {
            if (this.adapter == null) {
                return;
            }

            PopupController.showLoadingPanelB(1);
            List<SceneItem> checked = this.adapter.getCheckedItems();
            count = checked.size();
            buffer = new StringBuffer();

            // Joins the encoded ids with commas; checked ids 5 and 9 give "enc(5),enc(9)". With
            // nothing checked the request still goes out, with an empty sceneList.
            for (index = 0; index < count; ++index) {
                scene = checked.get(index);
                if (index != 0) {
                    buffer.append(",");
                }

                buffer.append(IdCodec.encode(scene.id));
            }

            params = new HashMap<>();
            params.put("uid", HiGoalApp.userId);
            params.put("token", HiGoalApp.authToken);
            params.put("roomId", IdCodec.encode(HiGoalApp.currentRoomId));
            params.put("sceneList", buffer.toString());
            RequestSender.send(this.handler, 81, "save_room_scene", params, "");
        } else if (HiGoalApp.currentScreenId == 14) {
            // Without a bound state or a positive buttonIndex, screen 14 falls back to the same
            // selectedButton save used by the other screens.
            if (this.state == null || this.buttonIndex <= 0) {
                if (HiGoalApp.deviceController.selectedButton == null) {
                    return;
                }

                if (this.adapter == null) {
                    return;
                }

                try {
                    scene = this.adapter.getSelectedItem();
                    if (scene != null) {
                        // The local record is written before sendHostButtonData starts its
                        // request. Nothing in this class rolls it back if that request fails.
                        DbHelper.saveButtonData(HiGoalApp.deviceController.selectedButton.hostId, HiGoalApp.deviceController.selectedButton.buttonId, scene.id);
                        this.sendHostButtonData(scene.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (this.adapter == null) {
                    return;
                }

                try {
                    scene = this.adapter.getSelectedItem();
                    if (scene != null) {
                        params = new HashMap<>();
                        params.put("uid", HiGoalApp.userId);
                        params.put("token", HiGoalApp.authToken);
                        params.put("homeId", IdCodec.encode(HiGoalApp.homeId));
                        // The host is identified by state.status here, not by
                        // selectedButton.hostId.
                        params.put("hostId", IdCodec.encode(this.state.status));
                        // The button number is sent as plain decimal, unlike the encoded ids
                        // around it.
                        params.put("buttonId", String.valueOf(this.buttonIndex));
                        params.put("sceneId", IdCodec.encode(scene.id));
                        // Drops any frame left by sendHostButtonData, so a later
                        // onButtonSceneSaved does not push an unrelated command to the host.
                        this.pendingCommand = null;
                        RequestSender.send(this.handler, 97, "save_pima_button_scene", params, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Does nothing unless a button has already been chosen on the device controller.
            if (HiGoalApp.deviceController.selectedButton == null) {
                return;
            }

            if (this.adapter == null) {
                return;
            }

            try {
                scene = this.adapter.getSelectedItem();
                if (scene != null) {
                    DbHelper.saveButtonData(HiGoalApp.deviceController.selectedButton.hostId, HiGoalApp.deviceController.selectedButton.buttonId, scene.id);
                    this.sendHostButtonData(scene.id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the loading panel and asks for the scenes of HiGoalApp.currentRoomId under request
     * code 80. init calls it only on screen 13.
     */
    public void requestRoomScenes() {
        PopupController.showLoadingPanelB(1);
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.authToken);
        params.put("roomId", IdCodec.encode(HiGoalApp.currentRoomId));
        RequestSender.send(this.handler, 80, "get_room_scene", params, "");
    }

    /**
     * Requires HiGoalApp.roomView to exist. The layout must be applied before the findViewWithTag
     * lookups, because those tags come from the applied layout.
     */
    public void init(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        if (HiGoalApp.useNewLayout) {
            HiGoalApp.roomLayout = ScreenLayouts.scenarioSelectLayout;
        } else {
            HiGoalApp.roomLayout = LayoutConfig.scenarioSelectLayout;
        }

        // Slot 2 and button count 5 are stored globally and passed to both preparePanel and
        // applyLayout.
        HiGoalApp.roomLayoutSlot = 2;
        HiGoalApp.roomButtonCount = 5;
        AppHelper.getHelper().preparePanel(HiGoalApp.roomView, HiGoalApp.roomButtonCount);
        AppHelper.getHelper().applyLayout(HiGoalApp.roomView, HiGoalApp.roomLayout, HiGoalApp.roomLayoutSlot, HiGoalApp.roomButtonCount);
        MyImageButton backButton = (MyImageButton) HiGoalApp.roomView.findViewWithTag(230002);
        MyImageButton cancelButton = (MyImageButton) HiGoalApp.roomView.findViewWithTag(230001);
        MyGridView sceneGrid = (MyGridView) HiGoalApp.roomView.findViewWithTag(230003);
        // A transparent cache hint and selector stop the grid drawing its default highlight behind
        // items.
        sceneGrid.setCacheColorHint(0);
        sceneGrid.setNumColumns(2);
        sceneGrid.setSelector(new ColorDrawable(0));
        // Read after applyLayout, so the adapter is built with the size the layout assigned to the
        // grid.
        int width = sceneGrid.getLayoutParams().width;
        int height = sceneGrid.getLayoutParams().height;
        // Only screen 13 passes true and fetches the room's scenes here. That is the mode where
        // saveScene reads getCheckedItems instead of getSelectedItem.
        if (HiGoalApp.currentScreenId == 13) {
            this.adapter = new SceneAdapter(this.context, true, width, height);
            sceneGrid.setAdapter(this.adapter);
            this.requestRoomScenes();
        } else {
            this.adapter = new SceneAdapter(this.context, false, width, height);
            sceneGrid.setAdapter(this.adapter);
            // On other screens the list is loaded through the shared scene controller, not by a
            // request from this class.
            HiGoalApp.deviceController.sceneController.getSceneList();
        }

        MyTextView titleLabel = (MyTextView) HiGoalApp.roomView.findViewWithTag(230004);
        titleLabel.setText(Strings.getText(615));
        MyImageButton saveButton = (MyImageButton) HiGoalApp.roomView.findViewWithTag(230005);
        TextView sceneEditLabel = (MyTextView) HiGoalApp.roomView.findViewWithTag(230006);
        sceneEditLabel.setText(Strings.getText(434));
        sceneEditLabel.setTextColor(0xFF1E1E1E);
        MyTextView funcButtonLabel = (MyTextView) HiGoalApp.roomView.findViewWithTag(230007);
        funcButtonLabel.setText(Strings.getText(347));
        funcButtonLabel.setTextColor(0xFF1E1E1E);
        MyImageButton funcAddButton = (MyImageButton) HiGoalApp.roomView.findViewWithTag(230008);
        MyImageButton funcRemoveButton = (MyImageButton) HiGoalApp.roomView.findViewWithTag(230009);
        // The function label and add/remove buttons are hidden, but they still get content
        // descriptions below.
        funcButtonLabel.setVisibility(View.GONE);
        funcAddButton.setVisibility(View.GONE);
        funcRemoveButton.setVisibility(View.GONE);

        // Preselect the scene already bound to the chosen button
        if (HiGoalApp.currentScreenId == 14 && this.state != null && this.buttonIndex > 0 && this.buttonIndex < 10) {
            // buttonIndex 3 reads buttonScenes[2]. A stored value of 0 or less means no scene is
            // bound, so nothing is toggled.
            int boundSceneId = this.state.buttonScenes[this.buttonIndex - 1];
            if (boundSceneId > 0) {
                this.adapter.toggleSelection(boundSceneId);
            }
        }

        HiGoalApp.deviceController.showPanel(2);
        // The panel root and the back button are left out of accessibility, and the remaining
        // controls get spoken descriptions.
        HiGoalApp.roomView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        cancelButton.setContentDescription(Strings.getText(397));
        saveButton.setContentDescription(Strings.getText(434));
        funcAddButton.setContentDescription(Strings.getText(347));
        funcRemoveButton.setContentDescription(Strings.getText(347));
    }

    /**
     * message.obj holds the 1-based button number text and the encoded scene id. For example, "2"
     * writes buttonScenes[1]. Nothing here catches parse errors, and if either part is empty no toast is
     * shown.
     */
    public void onButtonSceneSaved(Message message) {
        // Stopped before the result check so the spinner closes on both success and failure.
        PopupController.stopSpinnerB();
        int resultCode = message.arg1;
        int stringResId = message.arg2;
        int buttonNumber;
        int sceneId;
        if (resultCode == 0) {
            String[] parts = (String[]) message.obj;
            String buttonText = parts[0];
            String sceneIdText = parts[1];
            if (!buttonText.equals("") && !sceneIdText.equals("")) {
                buttonNumber = Integer.parseInt(buttonText);
                sceneId = (int) IdCodec.decode(sceneIdText);
                // Writes into the controller's current deviceState, which need not be the state
                // given to bind.
                DeviceState deviceState = HiGoalApp.deviceController.deviceState;
                if (deviceState != null) {
                    deviceState.buttonScenes[buttonNumber - 1] = sceneId;
                }

                AppHelper.showToast(this.context, Strings.getText(stringResId), 0);
                // pendingCommand is cleared after sending, so it is sent for one confirmation only.
                if (this.pendingCommand != null) {
                    PacketParser.sendPacket(this.pendingCommand);
                    this.pendingCommand = null;
                }
            }
        } else {
            AppHelper.showToast(this.context, Strings.getText(stringResId), 1);
        }

    }

    /**
     * obj[0] is the JSON array of all scenes and obj[1] the array of the room's scenes. A missing
     * key, a bad cast or bad JSON lands in the catch, which logs the error and shows string 38.
     * The adapter then keeps its old list.
     */
    public void onRoomScenesReceived(Message message) {
        try {
            int resultCode = message.arg1;
            int stringResId = message.arg2;
            String[] responseArray = (String[]) message.obj;
            String sceneJson = responseArray[0];
            String roomSceneJson = responseArray[1];
            if (resultCode == 0) {
                PopupController.stopSpinnerB();
                // An empty scene list on success leaves the adapter unchanged, with no toast.
                if (sceneJson != null && !sceneJson.equals("")) {
                    List<SceneItem> scenes = new ArrayList<>();
                    List<Long> roomIds = new ArrayList<>();
                    JSONArray roomScenesArray = new JSONArray(roomSceneJson);
                    int roomSceneCount = roomScenesArray.length();

                    for (int i = 0; i < roomSceneCount; ++i) {
                        JSONObject roomScene = (JSONObject) roomScenesArray.get(i);
                        String idStr = roomScene.getString("id");
                        // Each room id is decoded to int and then boxed as a Long, so it can be
                        // compared with the int scene.id below.
                        roomIds.add(Long.valueOf((int) IdCodec.decode(idStr)));
                    }
                    int roomIdCount = roomIds.size();
                    JSONArray sceneJsonArray = new JSONArray(sceneJson);
                    int sceneCount = sceneJsonArray.length();

                    for (int i = 0; i < sceneCount; ++i) {
                        JSONObject item = (JSONObject) sceneJsonArray.get(i);
                        SceneItem scene = new SceneItem();
                        String idStr = item.getString("id");
                        String homeIdStr = item.getString("homeId");
                        scene.id = (int) IdCodec.decode(idStr);
                        scene.homeId = (int) IdCodec.decode(homeIdStr);
                        scene.name = item.getString("name");
                        scene.icon = item.getString("icon");
                        scene.timerStat = item.getInt("timerStat");
                        scene.lockStat = item.getInt("lockStat");
                        scene.visualStat = item.getInt("visualStat");
                        scene.muteStat = item.getInt("muteStat");
                        // The value is not kept, but the key must be present: a missing "new"
                        // throws and the whole list is discarded.
                        item.getInt("new");
                        if (scene.timerStat > 0) {
                            scene.hasTimer = true;
                        } else {
                            scene.hasTimer = false;
                        }

                        // Mark scenes that already belong to the room
                        scene.inRoom = false;

                        // Example: room ids [4] and scenes 3 and 4 leave scene 3 unchecked and
                        // mark scene 4 both inRoom and checked. Duplicate room ids just set the
                        // flags again.
                        for (int j = 0; j < roomIdCount; ++j) {
                            if (roomIds.get(j).longValue() == scene.id) {
                                scene.inRoom = scene.checked = true;
                            }
                        }

                        scenes.add(scene);
                    }

                    this.adapter.replaceItems(scenes);
                }
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(this.context, Strings.getText(stringResId), 1);
            }
        } catch (Exception e) {
            Log.e(this.pageTag, e.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(this.context, Strings.getText(38), 1);
        }

    }

    /**
     * Success on screen 13 reloads the room scene list through the scene controller. Other screens
     * only show the toast.
     */
    public void onSaveResult(Message message) {
        PopupController.stopSpinnerB();
        int resultCode = message.arg1;
        int stringResId = message.arg2;
        if (resultCode == 0) {
            if (HiGoalApp.currentScreenId == 13) {
                String result = ((String[]) message.obj)[0];
                HiGoalApp.deviceController.sceneController.getRoomSceneList(true);
            }

            AppHelper.showToast(this.context, Strings.getText(stringResId), 0);
        } else {
            AppHelper.showToast(this.context, Strings.getText(stringResId), 1);
        }

    }

    /**
     * Does nothing, and leaves pendingCommand alone, when no button is selected.
     */
    public void sendHostButtonData(int scenarioId) {
        if (HiGoalApp.deviceController.selectedButton != null) {
            byte[] hostBytes = ByteUtil.intToBytes(HiGoalApp.deviceController.selectedButton.hostId);
            byte[] scenarioBytes = ByteUtil.intToBytes(scenarioId);
            // The four bytes from ByteUtil.intToBytes are copied in the order it returns them, and
            // the scene id bytes are copied the same way.
            byte hostByte0 = hostBytes[0];
            byte hostByte1 = hostBytes[1];
            byte hostByte2 = hostBytes[2];
            byte hostByte3 = hostBytes[3];
            // Command frame kept until the server confirms the binding, then sent to the host
            this.pendingCommand = new byte[]{-86, 90, 1, 1, 1, 2, 1, 7, 1,
                    hostByte0, hostByte1, hostByte2, hostByte3, 0,
                    (byte) HiGoalApp.deviceController.selectedButton.deviceType,
                    (byte) HiGoalApp.deviceController.selectedButton.buttonId,
                    scenarioBytes[0], scenarioBytes[1], scenarioBytes[2], scenarioBytes[3],
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
            // Sends the same binding to the server under code 49. The host id and scene id are
            // encoded, and buttonId is plain decimal.
            PopupController.showLoadingPanelB(1);
            Map<String, String> params = new HashMap<>();
            params.put("uid", HiGoalApp.userId);
            params.put("token", HiGoalApp.authToken);
            params.put("hostId", IdCodec.encode(HiGoalApp.deviceController.selectedButton.hostId));
            params.put("buttonId", HiGoalApp.deviceController.selectedButton.buttonId + "");
            params.put("eventId", IdCodec.encode(scenarioId));
            RequestSender.send(this.handler, 49, "set_host_button_data", params, "");
        }
    }

    /**
     * Call before init, because init reads both fields when it preselects a scene on screen 14.
     */
    public void bind(DeviceState state, int buttonIndex) {
        this.state = state;
        this.buttonIndex = buttonIndex;
    }
}
