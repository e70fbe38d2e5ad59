/*
 * Keeps the client-side state for home scenes and sends the scene requests. Each request method
 * builds a uid/token map, shows the loading panel and posts it through RequestSender with a
 * numeric reply code on the shared handler; a result method later reads the Message (status in
 * arg1, label id in arg2, a String[] payload in obj) and updates fields or the UI. The scene list,
 * a per-scene room-list cache, per-host button stat/ratio arrays and two editable button lists
 * (mode 2 and mode 3) live on this instance and are shared by both sides. Some flows depend on
 * call order: sendHostData stores roomId and the two host strings that addSceneWithHostData sends
 * later, getSceneHostList stores fromHostList for handleHostListResult, and deleteScene sets
 * pendingRefresh so the next scene-list reply also fetches geofences. Each result method catches
 * its own exceptions and reports them with label 38.
 */
package app.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.SceneAdapter2;
import app.adapter.SceneListAdapter;

import cache.ImageCache;

import app.codec.IdCodec;

import com.seltavio.iot.higoal.HiGoalApp;

import app.location.LocationHelper;

import app.model.ButtonData;
import app.model.ButtonSyncEntry;
import app.model.DeviceState;
import app.model.KeyState;
import app.model.LayoutRecord;
import app.model.MessageRecord;
import app.model.RoomItem;
import app.model.SceneItem;
import app.model.StyleRecord;
import app.model.SyncState;

import app.net2.RequestSender;

import app.text.Strings;

import app.toast.AppHelper;

/**
 * Every request method posts through RequestSender on the handler given to the constructor, so
 * replies to all scene requests come back on that handler. The lists and flags below are plain
 * fields that both the request methods and the result handlers read and write.
 */
public class SceneManager {

    public final String logTag = "SceneClass";
    public Context context;
    public Handler handler;
    public boolean loaded = false;
    public String storageKey = "scenes";
    /**
     * Cleared and refilled in place by both parseSceneList (whole home) and
     * handleSceneListWithRoom (one room), so its content is whichever of those replies was parsed
     * last; updateSceneTimerStat and handleTimerDataResult look scenes up here by decoded id.
     */
    public List<SceneItem> scenes = new ArrayList<SceneItem>();
    /**
     * An empty string means no name is pending. setSceneName fills it, hasSceneName and
     * addSceneWithHostData read it, and handleSceneListResult and handleSceneDeleteResult reset it
     * through clearSceneName.
     */
    public String sceneName;
    public SceneListAdapter sceneListHelper;
    public SceneAdapter2 sceneHostHelper;
    /**
     * Set by deleteScene and consumed once by handleSceneListResult, which clears it and asks for
     * the geofence list, so after a delete the geofence fetch follows the scene-list reply.
     */
    public boolean pendingRefresh = false;
    /**
     * Raw roomList strings keyed by decoded scene id. handleRoomListResult stores them,
     * getSceneRoomList answers from here without a request when the entry is non-empty, and
     * addRoomToScene drops the entry so the next lookup goes back to the server.
     */
    public ConcurrentHashMap<Integer, String> roomListsBySceneId = new ConcurrentHashMap<>();
    /**
     * Eight stat values per host id, rebuilt from scratch on each button-list reply in
     * handleButtonListResult; buttonRatios below holds the eight matching ratio values for the
     * same host ids.
     */
    public ConcurrentHashMap<Integer, int[]> buttonStats = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, int[]> buttonRatios = new ConcurrentHashMap<>();
    /**
     * The next index for a new entry in primaryButtons and secondaryButtons. They only grow (in
     * addButton and handleButtonListResult), and removeButton does not lower them, so an index is
     * not handed out twice until reset sets both back to 0.
     */
    public int primaryButtonCounter = 0;
    public int secondaryButtonCounter = 0;
    /**
     * While true, handleButtonListResult appends server buttons that have a positive type and a
     * device id to the two lists below; reset sets it back to true.
     */
    public boolean collectButtons = true;
    /**
     * Editable button lists. primaryButtons is the mode 2 list and receives server buttons of type
     * 4; secondaryButtons is the mode 3 list and receives the other positive types. Entries are
     * matched by their index field, not by list position.
     */
    public List<ButtonSyncEntry> primaryButtons = new ArrayList<ButtonSyncEntry>();
    public List<ButtonSyncEntry> secondaryButtons = new ArrayList<ButtonSyncEntry>();
    public boolean fromHostList = false;
    /**
     * These stay set until the next sendHostData call, so a second call before the scene is added
     * replaces the data from the first call.
     */
    public int roomId = 0;
    public String hostDataList = "";
    public String hostDataList2 = "";

    /**
     * Leaves sceneName empty, so hasSceneName returns false until setSceneName succeeds; all other
     * state starts from the field initializers.
     */
    public SceneManager(Context context, Handler handler) {
        this.sceneName = "";
        this.context = context;
        this.handler = handler;
    }

    /**
     * Handles the reply to a room-list request. On status 0 with a non-empty JSON object, it
     * decodes sceneId, caches roomList under that id and shows the rooms through deviceController.
     * On a non-zero status it shows the label from arg2 as an error toast. An empty result on
     * success only stops the spinner.
     */
    public void handleRoomListResult(android.os.Message msg) {
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            if (status == 0) {
                PopupController.stopSpinnerB();
                if (resultJson != null && !resultJson.equals("")) {
                    JSONObject data = new JSONObject(resultJson);
                    // Ids travel as encoded strings; IdCodec.decode returns a wider value that is
                    // narrowed to int, the same cast used wherever this class decodes an id.
                    int sceneServerId = (int) IdCodec.decode(data.getString("sceneId"));
                    String roomList = data.getString("roomList");
                    // Both branches just store the newest list for the scene, so the latest reply
                    // overwrites any older cached list.
                    if (roomListsBySceneId.containsKey(sceneServerId)) {
                        roomListsBySceneId.replace(sceneServerId, roomList);
                    } else {
                        roomListsBySceneId.put(sceneServerId, roomList);
                    }
                    HiGoalApp.deviceController.showSceneRooms(sceneServerId, roomList);
                    // Only reply code 38, the one addRoomToScene uses, gets a success toast; a
                    // plain fetch from getSceneRoomList (code 39) shows the rooms silently.
                    if (msg.what == 38)
                        AppHelper.showToast(context, Strings.get(labelId), 0);
                }
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * Handles the reply to a timer request. It updates the scene's timerStat, then parses each
     * timer entry into its raw string and a SyncState, and stores both in the scene slot chosen by
     * timerId. It then shows the timers and finally requests the geofence list.
     */
    public void handleTimerDataResult(android.os.Message msg) {
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            String timerData = payload[1];

            if (status == 0) {
                PopupController.stopSpinnerB();
                // The success toast is shown before any parsing, so a later parse error can follow
                // it with the label 38 error toast.
                AppHelper.showToast(context, Strings.get(labelId), 0);
                // Both the result object and the timer array must be non-empty. If either is
                // empty, the reply only stops the spinner and shows the toast, with no state
                // change and no geofence request.
                if (resultJson != null && !resultJson.equals("") && timerData != null && !timerData.equals("")) {
                    JSONObject data = new JSONObject(resultJson);
                    int sceneServerId = (int) IdCodec.decode(data.getString("sceneId"));
                    int timerStat = data.getInt("timerStat");
                    // A decoded id of 0 or less skips the scene update but still reaches the
                    // geofence request below.
                    if (sceneServerId > 0) {
                        // Called before the scan, so the scene's timerStat and flags are already
                        // updated, and the list adapter notified, by the time the slots are
                        // filled. If no scene has this id, nothing changes and no timers are
                        // shown.
                        updateSceneTimerStat(sceneServerId, timerStat);
                        int count = scenes.size();
                        for (int i = 0; i < count; i++) {
                            SceneItem sceneItem = scenes.get(i);
                            if (sceneItem.id == sceneServerId) {
                                JSONArray entries = new JSONArray(timerData);
                                int entryCount = entries.length();
                                for (int j = 0; j < entryCount; j++) {
                                    JSONObject entryObject = (JSONObject) entries.get(j);
                                    int timerId = entryObject.getInt("timerId");
                                    String timerRaw = entryObject.getString("timerData");
                                    String timerSyncRaw = entryObject.getString("timerData2");
                                    // A limit of -1 keeps empty fields, so an empty name still
                                    // holds its own position and the step list stays at index 6.
                                    // With fewer than seven fields, a default SyncState is still
                                    // stored in the slot.
                                    String[] parts = timerSyncRaw.split(";", -1);
                                    SyncState syncState = new SyncState();
                                    // Example: "2;a;b;c;d;e;1,0,1,500,3" gives count 2, the five
                                    // names a to e, flagOne 1, flagTwo 0, flagThree 1, timestamp
                                    // 500 and flagFour 3.
                                    if (parts.length > 6) {
                                        syncState.count = Integer.parseInt(parts[0]);
                                        syncState.names[0] = parts[1];
                                        syncState.names[1] = parts[2];
                                        syncState.names[2] = parts[3];
                                        syncState.names[3] = parts[4];
                                        syncState.names[4] = parts[5];
                                        // Replace full-width punctuation with ASCII
                                        syncState.names[0] = syncState.names[0].replace("’", "'");
                                        syncState.names[0] = syncState.names[0].replace("【", "(");
                                        syncState.names[0] = syncState.names[0].replace("】", ")");
                                        syncState.names[0] = syncState.names[0].replace("”", "\"");
                                        syncState.names[1] = syncState.names[1].replace("’", "'");
                                        syncState.names[1] = syncState.names[1].replace("【", "(");
                                        syncState.names[1] = syncState.names[1].replace("】", ")");
                                        syncState.names[1] = syncState.names[1].replace("”", "\"");
                                        syncState.names[2] = syncState.names[2].replace("’", "'");
                                        syncState.names[2] = syncState.names[2].replace("【", "(");
                                        syncState.names[2] = syncState.names[2].replace("】", ")");
                                        syncState.names[2] = syncState.names[2].replace("”", "\"");
                                        syncState.names[3] = syncState.names[3].replace("’", "'");
                                        syncState.names[3] = syncState.names[3].replace("【", "(");
                                        syncState.names[3] = syncState.names[3].replace("】", ")");
                                        syncState.names[3] = syncState.names[3].replace("”", "\"");
                                        syncState.names[4] = syncState.names[4].replace("’", "'");
                                        syncState.names[4] = syncState.names[4].replace("【", "(");
                                        syncState.names[4] = syncState.names[4].replace("】", ")");
                                        syncState.names[4] = syncState.names[4].replace("”", "\"");
                                        // The step field needs at least three numeric comma
                                        // values. With fewer, or with a non-numeric one, parsing
                                        // throws and the whole reply falls into the catch: timers
                                        // stored earlier in this loop stay set, but the timers are
                                        // not shown and no geofence request is sent.
                                        String[] steps = parts[6].split(",", -1);
                                        syncState.flagOne = Integer.parseInt(steps[0]);
                                        syncState.flagTwo = Integer.parseInt(steps[1]);
                                        syncState.flagThree = Integer.parseInt(steps[2]);
                                        // Five or more values set timestamp and flagFour; exactly
                                        // four set timestamp and force flagFour to 0; exactly
                                        // three leave both at their SyncState defaults.
                                        if (steps.length > 4) {
                                            syncState.timestamp = Long.parseLong(steps[3]);
                                            syncState.flagFour = Integer.parseInt(steps[4]);
                                        } else if (steps.length > 3) {
                                            syncState.timestamp = Long.parseLong(steps[3]);
                                            syncState.flagFour = 0;
                                        }
                                    }
                                    // timerId picks one of six fixed slots on the scene; an entry
                                    // with any other id is parsed and then dropped.
                                    if (timerId == 1) {
                                        sceneItem.timerData1 = timerRaw;
                                        sceneItem.slot1 = syncState;
                                    } else if (timerId == 2) {
                                        sceneItem.timerData2 = timerRaw;
                                        sceneItem.slot2 = syncState;
                                    } else if (timerId == 3) {
                                        sceneItem.timerData3 = timerRaw;
                                        sceneItem.slot3 = syncState;
                                    } else if (timerId == 4) {
                                        sceneItem.timerData4 = timerRaw;
                                        sceneItem.slot4 = syncState;
                                    } else if (timerId == 5) {
                                        sceneItem.timerData5 = timerRaw;
                                        sceneItem.slot5 = syncState;
                                    } else if (timerId == 6) {
                                        sceneItem.timerData6 = timerRaw;
                                        sceneItem.slot6 = syncState;
                                    }
                                }
                                // After the first scene with a matching id is filled, the timers
                                // are shown once and the scan stops.
                                HiGoalApp.deviceController.showSceneTimers(sceneItem);
                                break;
                            }
                        }
                    }
                    // Runs for every successful reply with both strings present, whether or not a
                    // scene matched.
                    getGeofenceList();
                }
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * For the buttons in roomItem, builds two host strings for a new scene, then opens an input
     * dialog. For each device it collects eight state codes (hostStatusMap) and eight values
     * (hostValueMap), each indexed by button slot minus one. It then flattens both maps into
     * "encodedId,v0,...,v7" records joined by ";".
     */
    public void sendHostData(DeviceStore deviceStore, RoomItem roomItem, List<ButtonData> buttons) {
        ConcurrentHashMap<Integer, int[]> hostStatusMap = new ConcurrentHashMap<>();
        ConcurrentHashMap<Integer, int[]> hostValueMap = new ConcurrentHashMap<>();
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            ButtonData buttonData = buttons.get(i);
            if (buttonData.roomId == roomItem.id) {
                KeyState keyState = deviceStore.getHostStatus(buttonData.deviceId);
                // Slots 1 to 7 are accepted, so index runs from 0 to 6 and the eighth entry of
                // every array built here stays 0. A button whose device has no host status or key
                // block is left out of both strings.
                if (keyState != null && keyState.keyBlock != null && buttonData.slot > 0 && buttonData.slot < 8) {
                    // Slot flags in the key block start at offset 3
                    int slotIndex = 2 + buttonData.slot;
                    // index addresses the eight-entry arrays and macBlock; slotIndex addresses
                    // keyBlock three places further on.
                    int index = buttonData.slot - 1;
                    byte rowStatValue = keyState.macBlock[index];
                    // The raw byte is also written back into the button as currentValue, so this
                    // method changes the caller's ButtonData objects.
                    buttonData.currentValue = rowStatValue;
                    int hStat = 0;
                    int hValue = 0;
                    // Mode 1 gives state 1 when the key flag byte is -1 (value 100 if the row byte
                    // is positive, else 0), otherwise state 2. Mode 2 gives state 5 with the row
                    // byte itself, otherwise 6. Mode 3 gives state 3 with the row byte. Example:
                    // mode 2, slot 3, keyBlock[5] == -1 and macBlock[2] == 40 give status[2] = 5
                    // and value[2] = 40. Other modes leave state 0 and value 0.
                    if (buttonData.mode == 1) {
                        if (keyState.keyBlock[slotIndex] == -1) {
                            hStat = 1;
                            hValue = rowStatValue > 0 ? 100 : 0;
                        } else {
                            hStat = 2;
                            hValue = 0;
                        }
                    } else if (buttonData.mode == 2) {
                        if (keyState.keyBlock[slotIndex] == -1) {
                            hStat = 5;
                            // Java bytes are signed, so a row byte above 127 reads as negative and
                            // these checks turn it into value 0.
                            hValue = rowStatValue > 0 ? rowStatValue : 0;
                        } else {
                            hStat = 6;
                            hValue = 0;
                        }
                    } else if (buttonData.mode == 3) {
                        hStat = 3;
                        hValue = rowStatValue > 0 ? rowStatValue : 0;
                    }
                    // The arrays are changed in place and replace stores the same array object
                    // again, so each device ends up with one array collecting all of its slots.
                    if (hostStatusMap.containsKey(buttonData.deviceId)) {
                        int[] statusList = hostStatusMap.get(buttonData.deviceId);
                        statusList[index] = hStat;
                        hostStatusMap.replace(buttonData.deviceId, statusList);
                    } else {
                        int[] statusList = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        statusList[index] = hStat;
                        hostStatusMap.put(buttonData.deviceId, statusList);
                    }
                    // Only positive values are recorded. A device appears in hostDataList2 only if
                    // at least one of its slots produced a positive value, while every device with
                    // a usable button appears in hostDataList.
                    if (hValue > 0) {
                        if (hostValueMap.containsKey(buttonData.deviceId)) {
                            int[] valueList = hostValueMap.get(buttonData.deviceId);
                            valueList[index] = hValue;
                            hostValueMap.replace(buttonData.deviceId, valueList);
                        } else {
                            int[] valueList = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                            valueList[index] = hValue;
                            hostValueMap.put(buttonData.deviceId, valueList);
                        }
                    }
                }
            }
        }
        String hostDataListBuffer = "";
        int hostIndex = 0;
        // ConcurrentHashMap iteration order is not defined, so the device order may differ between
        // the two strings; each record carries its own encoded id.
        for (Map.Entry<Integer, int[]> entry : hostStatusMap.entrySet()) {
            int deviceId = entry.getKey();
            int[] statusList = entry.getValue();
            if (hostIndex == 0) {
                // Example record: a device whose only button has state 5 in slot 3 gives the
                // encoded id followed by ",0,0,5,0,0,0,0,0".
                hostDataListBuffer = hostDataListBuffer + IdCodec.encode(deviceId) + "," + statusList[0] + "," + statusList[1] + "," + statusList[2] + "," + statusList[3] + "," + statusList[4] + "," + statusList[5] + "," + statusList[6] + "," + statusList[7];
            } else {
                hostDataListBuffer = hostDataListBuffer + ";" + IdCodec.encode(deviceId) + "," + statusList[0] + "," + statusList[1] + "," + statusList[2] + "," + statusList[3] + "," + statusList[4] + "," + statusList[5] + "," + statusList[6] + "," + statusList[7];
            }
            hostIndex++;
        }
        String hostDataList2Buffer = "";
        int valueIndex = 0;
        for (Map.Entry<Integer, int[]> entry : hostValueMap.entrySet()) {
            int deviceId = entry.getKey();
            int[] valueList = entry.getValue();
            if (valueIndex == 0) {
                hostDataList2Buffer = hostDataList2Buffer + IdCodec.encode(deviceId) + "," + valueList[0] + "," + valueList[1] + "," + valueList[2] + "," + valueList[3] + "," + valueList[4] + "," + valueList[5] + "," + valueList[6] + "," + valueList[7];
            } else {
                hostDataList2Buffer = hostDataList2Buffer + ";" + IdCodec.encode(deviceId) + "," + valueList[0] + "," + valueList[1] + "," + valueList[2] + "," + valueList[3] + "," + valueList[4] + "," + valueList[5] + "," + valueList[6] + "," + valueList[7];
            }
            valueIndex++;
        }
        // The room id comes from HiGoalApp.roomId, not from roomItem. addSceneWithHostData reads
        // these three fields later.
        this.roomId = HiGoalApp.roomId;
        this.hostDataList = hostDataListBuffer;
        this.hostDataList2 = hostDataList2Buffer;
        // No request is sent here. The dialog opens with id 15 and a style whose text is label
        // 134, and the stored fields wait for addSceneWithHostData.
        StyleRecord style = new StyleRecord();
        style.fontSize = 0;
        style.style = Strings.get(134);
        style.align = "";
        style.family = "";
        PopupController.showInputDialog(15, style);
    }

    /**
     * Rebuilds one editable list from buttonList and sends the same entries to the server as
     * button infrared data. mode 2 refills primaryButtons and any other mode refills
     * secondaryButtons, unlike addButton, removeButton and updateButton, where modes other than 2
     * and 3 change no list. Entries marked added are left out of both the list and the request.
     */
    public void saveButtonList(int sceneId, int roomDeviceId, int mode, List<ButtonSyncEntry> buttonList) {
        int count = buttonList.size();
        if (mode == 2) {
            primaryButtons.clear();
            for (int i = 0; i < count; i++) {
                ButtonSyncEntry entry = buttonList.get(i);
                if (!entry.added) {
                    primaryButtons.add(entry);
                }
            }
        } else {
            secondaryButtons.clear();
            for (int i = 0; i < count; i++) {
                ButtonSyncEntry entry = buttonList.get(i);
                if (!entry.added) {
                    secondaryButtons.add(entry);
                }
            }
        }
        StringBuilder buttonInfraredData = new StringBuilder("");
        for (int i = 0; i < count; i++) {
            ButtonSyncEntry entry = buttonList.get(i);
            // Entries still without a host or a device (ids 0, as addButton creates them) stay in
            // the list but are not sent.
            if (!entry.added && entry.hostId > 0 && entry.deviceId > 0) {
                if (buttonInfraredData.length() > 0) {
                    buttonInfraredData.append(";");
                }
                // Each record is
                // hostId,deviceId,buttonId,name,data,deviceType,mode,delay,syncData, with both ids
                // encoded and records joined by ";".
                buttonInfraredData.append(IdCodec.encode(entry.hostId));
                buttonInfraredData.append(",");
                buttonInfraredData.append(IdCodec.encode(entry.deviceId));
                buttonInfraredData.append(",");
                buttonInfraredData.append(entry.buttonId);
                buttonInfraredData.append(",");
                buttonInfraredData.append(entry.buttonName);
                buttonInfraredData.append(",");
                buttonInfraredData.append(entry.buttonData.replace("#", "").replace("$", ""));
                buttonInfraredData.append(",");
                buttonInfraredData.append(entry.deviceType);
                buttonInfraredData.append(",");
                buttonInfraredData.append(mode);
                buttonInfraredData.append(",");
                // Delay is sent in tenths, capped at 990
                int delayValue = 0;
                // Examples: "2" is digits only and gives 20; "2.5" goes through the float path and
                // gives 25; "120" gives 1200, which is capped to 990. An empty delay, or one that
                // passes neither check, sends 0. handleButtonListResult divides by ten again, so
                // "1.0" round-trips as 10.
                if (!entry.delay.equals("")) {
                    if (HiGoalApp.isDigitsOnly(entry.delay)) {
                        delayValue = Integer.parseInt(entry.delay) * 10;
                    } else if (HiGoalApp.isNumeric(entry.delay)) {
                        delayValue = (int) (Float.parseFloat(entry.delay) * 10.0f);
                    }
                    if (delayValue > 990) delayValue = 990;
                }
                buttonInfraredData.append(delayValue);
                buttonInfraredData.append(",");
                buttonInfraredData.append(entry.syncData);
            }
        }
        // The request is sent even when no entry qualifies; buttonInfraredData is then an empty
        // string.
        saveSceneDeviceInfraredData(sceneId, roomDeviceId, mode, buttonInfraredData.toString());
    }

    /**
     * Sends the add_scene2 request with sceneName and the roomId and host strings left by
     * sendHostData. The loading panel is shown first; when no name is set, error label 120 is
     * shown instead of sending.
     */
    public void addSceneWithHostData(String sceneIcon) {
        PopupController.showLoadingPanelB(1);
        if (sceneName != null && !sceneName.equals("")) {
            // Strip the dark-theme prefix from the icon name
            if (sceneIcon != null && sceneIcon.startsWith("dark_")) {
                // Example: "dark_sofa" is sent as "sofa", and icons without the prefix go
                // unchanged. addScene, deleteScene and changeSceneInfo strip the same prefix.
                sceneIcon = sceneIcon.split("dark_")[1];
            }
            Map<String, String> requestData = new HashMap<String, String>();
            requestData.put("uid", HiGoalApp.uid);
            requestData.put("token", HiGoalApp.token);
            // As in addScene, homeId, areaId and roomId go as plain decimal strings here, while
            // most other requests in this class pass ids through IdCodec.encode.
            requestData.put("homeId", "" + HiGoalApp.homeId);
            requestData.put("areaId", "" + HiGoalApp.areaId);
            requestData.put("name", sceneName);
            requestData.put("icon", sceneIcon);
            requestData.put("roomId", "" + roomId);
            requestData.put("hostDataList", hostDataList);
            requestData.put("hostDataList2", hostDataList2);
            // Reply code 100 is used only by this request.
            RequestSender.send(handler, 100, "add_scene2", requestData, "");
        } else {
            AppHelper.showToast(context, Strings.get(120), 1);
        }
    }

    /**
     * Drops the cached room list first, so the next getSceneRoomList fetches fresh data instead of
     * showing the list from before this change. The reply comes back with code 38.
     */
    public void addRoomToScene(int sceneId, String roomList) {
        if (roomListsBySceneId.containsKey(sceneId)) {
            roomListsBySceneId.remove(sceneId);
        }
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("sceneId", IdCodec.encode(sceneId));
        requestData.put("roomList", roomList);
        RequestSender.send(handler, 38, "add_room_to_scene", requestData, "");
    }

    /**
     * The parameters hostDataList and hostDataList2 shadow the fields of the same name, and the
     * fields are not touched. With reply code 40, handleButtonListResult shows only a toast.
     */
    public void addRoomDeviceToScene(int sceneId, int roomId, String hostDataList, String hostDataList2) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("sceneId", IdCodec.encode(sceneId));
        requestData.put("roomId", IdCodec.encode(roomId));
        requestData.put("hostDataList", hostDataList);
        requestData.put("hostDataList2", hostDataList2);
        RequestSender.send(handler, 40, "add_room_device_to_scene", requestData, "");
    }

    /**
     * roomDeviceId is sent encoded under the key roomId, and the button mode as sceneType; within
     * this class, saveButtonList is the caller.
     */
    public void saveSceneDeviceInfraredData(int sceneId, int roomDeviceId, int mode, String buttonInfraredData) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("sceneId", IdCodec.encode(sceneId));
        requestData.put("roomId", IdCodec.encode(roomDeviceId));
        requestData.put("sceneType", "" + mode);
        requestData.put("buttonInfraredData", buttonInfraredData);
        RequestSender.send(handler, 65, "save_scene_device_infrared_data", requestData, "");
    }

    /**
     * timerId goes as a plain decimal while sceneId is encoded; reply code 37 is used only here.
     */
    public void saveSceneTimerData(int sceneId, int timerId, String timerData) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("sceneId", IdCodec.encode(sceneId));
        requestData.put("timerId", "" + timerId);
        requestData.put("timerData", timerData);
        RequestSender.send(handler, 37, "save_scene_timer_data", requestData, "");
    }

    /**
     * Both helpers start as null. The notifySceneListHelper, notifySceneHostHelper,
     * updateSceneInListHelper and updateSceneInHostHelper methods check for null and do nothing
     * until these creators have run.
     */
    public void createSceneListHelper(int outerWidth, int innerWidth) {
        sceneListHelper = new SceneListAdapter(context, outerWidth, innerWidth);
    }

    public void createSceneHostHelper(int outerWidth, int innerWidth) {
        sceneHostHelper = new SceneAdapter2(context, outerWidth, innerWidth);
    }

    public void notifySceneListHelper(List<SceneItem> sceneList) {
        if (sceneListHelper != null) {
            sceneListHelper.setItems(sceneList);
        }
    }

    /**
     * Pushes the per-room scene list to the host adapter. When the request did not come from the
     * scene page (fromScene false) and the list is empty, deviceController is told the room has no
     * scenes. Nothing happens at all while the adapter is null.
     */
    public void notifySceneHostHelper(boolean fromScene, List<SceneItem> sceneList) {
        if (sceneHostHelper != null) {
            sceneHostHelper.setItems(sceneList);
            if (!fromScene && sceneList.size() < 1) {
                HiGoalApp.deviceController.onRoomScenesEmpty();
            }
        }
    }

    /**
     * Rebuilds scenes from a JSON array of scene objects, then pushes it to the list adapter and
     * to deviceController. It calls onScenesLoaded at the end, even after a parse error, with
     * whatever was parsed up to that point.
     */
    public void parseSceneList(String resultJson) {
        try {
            // Because the list is cleared before parsing, a malformed reply leaves only the
            // entries before the failing one.
            scenes.clear();
            JSONArray data = new JSONArray(resultJson);
            int count = data.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = (JSONObject) data.get(i);
                SceneItem sceneItem = new SceneItem();
                String sceneId = item.getString("id");
                String homeIdValue = item.getString("homeId");
                sceneItem.id = (int) IdCodec.decode(sceneId);
                sceneItem.homeId = (int) IdCodec.decode(homeIdValue);
                sceneItem.name = item.getString("name");
                sceneItem.icon = item.getString("icon");
                sceneItem.timerStat = item.getInt("timerStat");
                sceneItem.lockStat = item.getInt("lockStat");
                sceneItem.visualStat = item.getInt("visualStat");
                sceneItem.muteStat = item.getInt("muteStat");
                sceneItem.nfcTag = item.getString("nfcTag");
                int newStat = item.getInt("new");
                // timerStat to flags: 4 means paused only; 3 enabled and repeating; 2 repeating
                // but not enabled; 1 enabled once. Any other value only clears timerEnabled and
                // leaves timerRepeating and timerPaused as the new SceneItem has them.
                // handleSceneListWithRoom and updateSceneTimerStat use the same table.
                if (sceneItem.timerStat == 4) {
                    sceneItem.timerEnabled = false;
                    sceneItem.timerRepeating = false;
                    sceneItem.timerPaused = true;
                } else if (sceneItem.timerStat == 3) {
                    sceneItem.timerRepeating = true;
                    sceneItem.timerEnabled = true;
                    sceneItem.timerPaused = false;
                } else if (sceneItem.timerStat == 2) {
                    sceneItem.timerRepeating = true;
                    sceneItem.timerEnabled = false;
                    sceneItem.timerPaused = false;
                } else if (sceneItem.timerStat == 1) {
                    sceneItem.timerRepeating = false;
                    sceneItem.timerEnabled = true;
                    sceneItem.timerPaused = false;
                } else {
                    sceneItem.timerEnabled = false;
                }
                // Only scenes not flagged new refresh the cached active scene name and icon, so a
                // new scene with the active id leaves them as they were.
                if (newStat == 1) {
                    sceneItem.isNew = true;
                } else {
                    sceneItem.isNew = false;
                    if (sceneItem.id == HiGoalApp.activeSceneId) {
                        HiGoalApp.activeSceneName = sceneItem.name;
                        HiGoalApp.activeSceneIcon = sceneItem.icon;
                    }
                }
                scenes.add(sceneItem);
            }
            notifySceneListHelper(scenes);
            HiGoalApp.deviceController.updateScenes(scenes);
        } catch (Exception e) {
            Log.e(logTag, e.toString());
            AppHelper.showToast(context, Strings.get(38), 1);
        }
        HiGoalApp.deviceController.onScenesLoaded(scenes);
    }

    /**
     * Copies buttonData's fields into the entry with the same index in the mode 2 or mode 3 list
     * and returns true. It returns false when no entry has that index or the mode is neither 2 nor
     * 3. The entry keeps its own added flag and index.
     */
    public boolean updateButton(int mode, ButtonSyncEntry buttonData) {
        if (mode == 2) {
            int count = primaryButtons.size();
            for (int i = 0; i < count; i++) {
                ButtonSyncEntry entry = primaryButtons.get(i);
                if (entry.index == buttonData.index) {
                    entry.hostId = buttonData.hostId;
                    entry.deviceId = buttonData.deviceId;
                    entry.deviceType = buttonData.deviceType;
                    entry.buttonId = buttonData.buttonId;
                    entry.syncData = buttonData.syncData;
                    entry.buttonName = buttonData.buttonName;
                    entry.buttonData = buttonData.buttonData;
                    entry.delay = buttonData.delay;
                    return true;
                }
            }
        } else if (mode == 3) {
            int count = secondaryButtons.size();
            for (int i = 0; i < count; i++) {
                ButtonSyncEntry entry = secondaryButtons.get(i);
                if (entry.index == buttonData.index) {
                    entry.hostId = buttonData.hostId;
                    entry.deviceId = buttonData.deviceId;
                    entry.deviceType = buttonData.deviceType;
                    entry.buttonId = buttonData.buttonId;
                    // Mode 3 entries do not keep sync data: it is blanked instead of copied.
                    entry.syncData = "";
                    entry.buttonName = buttonData.buttonName;
                    entry.buttonData = buttonData.buttonData;
                    entry.delay = buttonData.delay;
                    return true;
                }
            }
        }
        return false;
    }

    public void updateSceneInListHelper(SceneItem sceneItem) {
        if (sceneListHelper != null) {
            sceneListHelper.checkScene(sceneItem);
        }
    }

    public void updateSceneInHostHelper(SceneItem sceneItem) {
        if (sceneHostHelper != null) {
            sceneHostHelper.updateItem(sceneItem);
        }
    }

    /**
     * Unlike addSceneWithHostData, the name is a parameter, the loading panel is shown only once
     * the name passes the check, and no room or host data is sent. The reply uses code 4, shared
     * with getSceneList, deleteScene and changeSceneInfo.
     */
    public void addScene(String sceneName, String sceneIcon) {
        if (!sceneName.equals("")) {
            PopupController.showLoadingPanelB(1);
            if (sceneIcon != null && sceneIcon.startsWith("dark_")) {
                sceneIcon = sceneIcon.split("dark_")[1];
            }
            Map<String, String> requestData = new HashMap<String, String>();
            requestData.put("uid", HiGoalApp.uid);
            requestData.put("token", HiGoalApp.token);
            requestData.put("homeId", "" + HiGoalApp.homeId);
            requestData.put("areaId", "" + HiGoalApp.areaId);
            requestData.put("name", sceneName);
            requestData.put("icon", sceneIcon);
            RequestSender.send(handler, 4, "add_scene", requestData, "");
        } else {
            AppHelper.showToast(context, Strings.get(120), 1);
        }
    }

    /**
     * When the name is null or empty, it returns false, clears any earlier name and shows label
     * 120, so a failed call also discards a name set before.
     */
    public boolean setSceneName(String sceneName) {
        if (sceneName != null && !sceneName.equals("")) {
            this.sceneName = sceneName;
            return true;
        } else {
            this.sceneName = "";
            AppHelper.showToast(context, Strings.get(120), 1);
            return false;
        }
    }

    public final void clearSceneName() {
        this.sceneName = "";
    }

    /**
     * Shares reply code 47 with getSceneTimerList; unlike saveSceneTimerData, no timer data is
     * sent.
     */
    public void clearSceneTimerData(int sceneId, int timerId) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("sceneId", IdCodec.encode(sceneId));
        requestData.put("timerId", "" + timerId);
        RequestSender.send(handler, 47, "clear_scene_timer_data", requestData, "");
    }

    /**
     * Removes every entry with this index from the chosen list (more than one if duplicates
     * exist), then refreshes the buttons. The counters are not lowered, and modes other than 2 and
     * 3 only trigger the refresh.
     */
    public void removeButton(int mode, int index) {
        if (mode == 2) {
            for (Iterator<ButtonSyncEntry> iterator = primaryButtons.iterator(); iterator.hasNext(); ) {
                if (iterator.next().index == index) {
                    iterator.remove();
                }
            }
        } else if (mode == 3) {
            for (Iterator<ButtonSyncEntry> iterator = secondaryButtons.iterator(); iterator.hasNext(); ) {
                if (iterator.next().index == index) {
                    iterator.remove();
                }
            }
        }
        HiGoalApp.deviceController.refreshSceneButtons();
    }

    /**
     * The flag is set before the request, so that handleSceneListResult also refreshes geofences
     * when the reply arrives. The cached image is removed under the stripped icon name, so
     * "dark_sofa" and "sofa" drop the same cache key.
     */
    public void deleteScene(int sceneId, String icon) {
        PopupController.showLoadingPanelB(1);
        if (icon != null && icon.startsWith("dark_")) {
            icon = icon.split("dark_")[1];
        }
        pendingRefresh = true;
        ImageCache.remove("scene_images", icon);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        requestData.put("sceneId", IdCodec.encode(sceneId));
        RequestSender.send(handler, 4, "delete_scene", requestData, "");
    }

    public SceneListAdapter getSceneListHelper() {
        return sceneListHelper;
    }

    public SceneAdapter2 getSceneHostHelper() {
        return sceneHostHelper;
    }

    /**
     * Called from handleTimerDataResult and from handleSceneListResult after a delete; besides uid
     * and token, the request carries only the encoded home id.
     */
    public void getGeofenceList() {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        RequestSender.send(handler, 91, "get_geofence_list", requestData, "");
    }

    public void getSceneList() {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        RequestSender.send(handler, 4, "get_scene_list", requestData, "");
    }

    /**
     * Both cases call get_scene_list2 with the encoded HiGoalApp.roomId. Only the reply code
     * differs, 87 when fromScene is true and 79 otherwise, and handleSceneListWithRoom turns
     * msg.what 87 back into fromScene.
     */
    public void getRoomSceneList(boolean fromScene) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("roomId", IdCodec.encode(HiGoalApp.roomId));
        if (fromScene) {
            RequestSender.send(handler, 87, "get_scene_list2", requestData, "");
        } else {
            RequestSender.send(handler, 79, "get_scene_list2", requestData, "");
        }
    }

    /**
     * The flag is stored before the request, so that handleHostListResult can choose between
     * opening the dialog and opening the device-state editor.
     */
    public void getSceneHostList(boolean fromHostList) {
        this.fromHostList = fromHostList;
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        RequestSender.send(handler, 96, "get_scene_host_list", requestData, "");
    }

    /** The timer page's device-state condition panel: the hosts are fetched, then it opens. */
    public void show(boolean fromHostList) {
        getSceneHostList(fromHostList);
    }

    public boolean hasSceneName() {
        return sceneName != null && !sceneName.equals("");
    }

    /**
     * Answers from roomListsBySceneId when a non-empty list is cached. An empty cached string
     * counts as a miss and triggers a request with reply code 39.
     */
    public void getSceneRoomList(int sceneId) {
        String roomList = "";
        if (roomListsBySceneId.containsKey(sceneId)) {
            roomList = roomListsBySceneId.get(sceneId);
        }
        if (!roomList.equals("")) {
            HiGoalApp.deviceController.showSceneRooms(sceneId, roomList);
        } else {
            PopupController.showLoadingPanelB(1);
            Map<String, String> requestData = new HashMap<String, String>();
            requestData.put("uid", HiGoalApp.uid);
            requestData.put("token", HiGoalApp.token);
            requestData.put("sceneId", IdCodec.encode(sceneId));
            RequestSender.send(handler, 39, "get_scene_room_list", requestData, "");
        }
    }

    /**
     * roomDeviceId is sent encoded under roomId, as in saveSceneDeviceInfraredData; the reply code
     * is 41.
     */
    public void getSceneButtonList(int sceneId, int roomDeviceId) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("sceneId", IdCodec.encode(sceneId));
        requestData.put("roomId", IdCodec.encode(roomDeviceId));
        RequestSender.send(handler, 41, "get_scene_button_list", requestData, "");
    }

    public void getSceneTimerList(int sceneId) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("sceneId", IdCodec.encode(sceneId));
        RequestSender.send(handler, 47, "get_scene_timer_list", requestData, "");
    }

    /**
     * Strips the dark_ prefix like addScene but sends the home id encoded; it shares reply code 4
     * with the other scene-list changes.
     */
    public void changeSceneInfo(int sceneId, String newName, String newIcon) {
        PopupController.showLoadingPanelB(1);
        if (newIcon != null && newIcon.startsWith("dark_")) {
            newIcon = newIcon.split("dark_")[1];
        }
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("uid", HiGoalApp.uid);
        requestData.put("token", HiGoalApp.token);
        requestData.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        requestData.put("sceneId", IdCodec.encode(sceneId));
        requestData.put("name", newName);
        requestData.put("icon", newIcon);
        RequestSender.send(handler, 4, "change_scene_info", requestData, "");
    }

    /**
     * Appends a blank entry (ids 0, delay "1.0") with the next counter index to the mode 2 or mode
     * 3 list, then refreshes the buttons; other modes only refresh. saveButtonList leaves blank
     * entries out of its request until their ids are filled, for example through updateButton.
     */
    public void addButton(int mode) {
        if (mode == 2) {
            ButtonSyncEntry item = new ButtonSyncEntry();
            item.index = primaryButtonCounter;
            item.added = false;
            item.hostId = 0;
            item.deviceId = 0;
            item.buttonId = 0;
            item.deviceType = 0;
            item.delay = "1.0";
            primaryButtons.add(item);
            primaryButtonCounter++;
        } else if (mode == 3) {
            ButtonSyncEntry item = new ButtonSyncEntry();
            item.index = secondaryButtonCounter;
            item.added = false;
            item.hostId = 0;
            item.deviceId = 0;
            item.buttonId = 0;
            item.deviceType = 0;
            item.delay = "1.0";
            secondaryButtons.add(item);
            secondaryButtonCounter++;
        }
        HiGoalApp.deviceController.refreshSceneButtons();
    }

    /**
     * Empties both lists and restarts the indices at 0, so the next button-list reply or addButton
     * numbers from scratch; collectButtons is set back to true.
     */
    public void reset() {
        collectButtons = true;
        primaryButtonCounter = 0;
        secondaryButtonCounter = 0;
        primaryButtons.clear();
        secondaryButtons.clear();
    }

    /**
     * Turns the geofence reply into HiGoalApp.pendingRequests. Entries whose user field names the
     * current user are kept as LayoutRecord objects. Location updates are started when the array
     * has entries and stopped when it is empty.
     */
    public void handleGeofenceListResult(android.os.Message msg) {
        PopupController.stopSpinnerB();
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            String location = payload[1];
            if (status == 0) {
                if (resultJson != null && !resultJson.equals("")) {
                    // The old list is cleared only on a successful, non-empty reply; a failed
                    // reply or an empty result string keeps the previous geofences.
                    HiGoalApp.pendingRequests.clear();
                    JSONArray data = new JSONArray(resultJson);
                    int count = data.length();
                    if (count > 0) {
                        // Permissions are collected again before each start; a missing "Location3"
                        // permission only shows label 772, and location updates are still started.
                        HiGoalApp.collectMissingPermissions(context);
                        if (HiGoalApp.missingPermissions.contains("Location3")) {
                            Toast.makeText(context, Strings.get(772), Toast.LENGTH_LONG).show();
                        }
                        LocationHelper.startLocationUpdates(context);
                        for (int i = 0; i < count; i++) {
                            JSONObject item = (JSONObject) data.get(i);
                            String geofenceId = item.getString("id");
                            float lng = Float.parseFloat(item.getString("lng"));
                            float lat = Float.parseFloat(item.getString("lat"));
                            int io = Integer.parseInt(item.getString("io"));
                            int range = Integer.parseInt(item.getString("range"));
                            int unit = Integer.parseInt(item.getString("unit"));
                            int color = Integer.parseInt(item.getString("first"));
                            String user = item.getString("user");
                            // Entries with an empty user field are skipped. The field holds one
                            // encoded user id or several joined by "/"; for example "A/B" matches
                            // when either part decodes to HiGoalApp.userNumber.
                            if (user != null && !user.isEmpty()) {
                                // Keep only geofences assigned to the current user
                                boolean match = false;
                                if (user.contains("/")) {
                                    String[] parts = user.split("/", -1);
                                    int partCount = parts.length;
                                    for (int j = 0; j < partCount; j++) {
                                        if ((int) IdCodec.decode(parts[j]) == HiGoalApp.userNumber) {
                                            match = true;
                                        }
                                    }
                                } else {
                                    if ((int) IdCodec.decode(user) == HiGoalApp.userNumber) {
                                        match = true;
                                    }
                                }
                                if (match) {
                                    // The LayoutRecord fields carry the geofence values: label
                                    // holds the id, scaleX the longitude, scaleY the latitude,
                                    // gravity io, paddingLeft range, paddingTop unit, color the
                                    // first value and fontName the raw user string.
                                    LayoutRecord gp = new LayoutRecord();
                                    gp.label = geofenceId;
                                    gp.scaleX = lng;
                                    gp.scaleY = lat;
                                    gp.gravity = io;
                                    gp.paddingLeft = range;
                                    gp.paddingTop = unit;
                                    gp.color = color;
                                    gp.fontName = item.getString("user");
                                    HiGoalApp.pendingRequests.add(gp);
                                }
                            }
                        }
                    } else {
                        // An empty array stops location updates; pendingRequests was already
                        // cleared above.
                        LocationHelper.stopLocationUpdates();
                    }
                }
            } else {
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            // A bad entry stops the loop here, and geofences added before it stay in
            // pendingRequests.
            Log.e(logTag, e.toString());
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * On success it clears the pending scene name and parses a non-empty result as the full scene
     * list. If deleteScene left pendingRefresh set, it then requests the geofences once.
     */
    public void handleSceneListResult(android.os.Message msg) {
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            if (status == 0) {
                PopupController.stopSpinnerB();
                clearSceneName();
                if (resultJson != null && !resultJson.equals("")) {
                    parseSceneList(resultJson);
                }
                // Checked after parsing, so geofences are requested only once the new list is in
                // place; an empty result string still consumes the flag.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    getGeofenceList();
                }
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * Stops the spinner and clears the name first, and a non-zero status shows the server label.
     * onSceneDeleted is called in every case, including after an exception.
     */
    public void handleSceneDeleteResult(android.os.Message msg) {
        clearSceneName();
        PopupController.stopSpinnerB();
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            if (status != 0) {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
        HiGoalApp.deviceController.onSceneDeleted();
    }

    /**
     * Shows the arg2 label for both outcomes, with flag 0 on success and 1 on failure, and changes
     * no state.
     */
    public void handleSceneUpdateResult(android.os.Message msg) {
        PopupController.stopSpinnerB();
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            if (status == 0) {
                AppHelper.showToast(context, Strings.get(labelId), 0);
            } else {
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * Parses a scene's button list. Entries with a positive buttonType become editable
     * ButtonSyncEntry rows: type 4 goes into primaryButtons, other types into secondaryButtons.
     * Entries with type 0 or less give eight stat and eight ratio values per host in buttonStats
     * and buttonRatios. Reply code 40 is a save confirmation and only shows a toast.
     */
    public void handleButtonListResult(android.os.Message msg) {
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            if (status == 0) {
                PopupController.stopSpinnerB();
                if (msg.what == 40) {
                    AppHelper.showToast(context, Strings.get(labelId), 0);
                } else {
                    if (resultJson != null && !resultJson.equals("")) {
                        PopupController.stopSpinnerB();
                        // Stats and ratios are rebuilt from scratch, but the button lists are
                        // appended to and keep their counters, so without reset a second reply
                        // adds its buttons after the first reply's.
                        buttonStats.clear();
                        buttonRatios.clear();
                        JSONArray data = new JSONArray(resultJson);
                        int count = data.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject item = (JSONObject) data.get(i);
                            int hostId = (int) IdCodec.decode(item.getString("hostId"));
                            String stat = item.getString("buttonStat");
                            String ratio = item.getString("buttonRatio");
                            int deviceId = (int) IdCodec.decode(item.getString("deviceId"));
                            int buttonId = item.getInt("buttonId");
                            String buttonName = item.getString("buttonName");
                            String buttonData = item.getString("buttonData");
                            int buttonType = item.getInt("buttonType");
                            // The server sends delay in tenths; for example 10 becomes "1.0", the
                            // string form that saveButtonList turns back into 10.
                            String delay = "" + ((float) item.getInt("delay")) * 0.1f;
                            if (buttonType > 0) {
                                // Buttons with deviceId 0 are not added, and no buttons are added
                                // while collectButtons is false.
                                if (collectButtons && deviceId > 0) {
                                    if (buttonType == 4) {
                                        ButtonSyncEntry syncItem = new ButtonSyncEntry();
                                        syncItem.index = primaryButtonCounter;
                                        syncItem.added = false;
                                        syncItem.hostId = hostId;
                                        syncItem.deviceId = deviceId;
                                        syncItem.buttonId = buttonId;
                                        syncItem.deviceType = buttonType;
                                        syncItem.buttonName = buttonName;
                                        syncItem.buttonData = buttonData;
                                        syncItem.syncData = item.getString("syncData");
                                        syncItem.delay = delay;
                                        primaryButtons.add(syncItem);
                                        primaryButtonCounter++;
                                    } else {
                                        ButtonSyncEntry syncItem = new ButtonSyncEntry();
                                        syncItem.index = secondaryButtonCounter;
                                        syncItem.added = false;
                                        syncItem.hostId = hostId;
                                        syncItem.deviceId = deviceId;
                                        syncItem.buttonId = buttonId;
                                        syncItem.deviceType = buttonType;
                                        syncItem.buttonName = buttonName;
                                        syncItem.buttonData = buttonData;
                                        syncItem.syncData = item.getString("syncData");
                                        syncItem.delay = delay;
                                        secondaryButtons.add(syncItem);
                                        secondaryButtonCounter++;
                                    }
                                }
                            } else {
                                // Both arrays default to eight zeros and are stored even when the
                                // strings are empty or too short.
                                int[] statList = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                                int[] ratioList = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                                // If either string is empty, neither is parsed. Otherwise each one
                                // is parsed only when it has at least eight fields, and extra
                                // fields are ignored.
                                if (!stat.equals("") && !ratio.equals("")) {
                                    String[] statParts = stat.split(",", -1);
                                    String[] ratioParts = ratio.split(",", -1);
                                    if (statParts.length >= 8) {
                                        // Example: "3,0,6,10,2,0,0,0" becomes 1,0,2,10,2,0,0,0
                                        // after the mapping below; 10 is kept and values not
                                        // listed pass unchanged.
                                        statList[0] = Integer.parseInt(statParts[0]);
                                        statList[1] = Integer.parseInt(statParts[1]);
                                        statList[2] = Integer.parseInt(statParts[2]);
                                        statList[3] = Integer.parseInt(statParts[3]);
                                        statList[4] = Integer.parseInt(statParts[4]);
                                        statList[5] = Integer.parseInt(statParts[5]);
                                        statList[6] = Integer.parseInt(statParts[6]);
                                        statList[7] = Integer.parseInt(statParts[7]);
                                        // Map the stored states 3..6 back onto states 1 and 2
                                        if (statList[0] == 3) statList[0] = 1;
                                        else if (statList[0] == 4) statList[0] = 1;
                                        else if (statList[0] == 5) statList[0] = 1;
                                        else if (statList[0] == 6) statList[0] = 2;
                                        else if (statList[0] == 10) statList[0] = 10;
                                        if (statList[1] == 3) statList[1] = 1;
                                        else if (statList[1] == 4) statList[1] = 1;
                                        else if (statList[1] == 5) statList[1] = 1;
                                        else if (statList[1] == 6) statList[1] = 2;
                                        else if (statList[1] == 10) statList[1] = 10;
                                        if (statList[2] == 3) statList[2] = 1;
                                        else if (statList[2] == 4) statList[2] = 1;
                                        else if (statList[2] == 5) statList[2] = 1;
                                        else if (statList[2] == 6) statList[2] = 2;
                                        else if (statList[2] == 10) statList[2] = 10;
                                        if (statList[3] == 3) statList[3] = 1;
                                        else if (statList[3] == 4) statList[3] = 1;
                                        else if (statList[3] == 5) statList[3] = 1;
                                        else if (statList[3] == 6) statList[3] = 2;
                                        else if (statList[3] == 10) statList[3] = 10;
                                        if (statList[4] == 3) statList[4] = 1;
                                        else if (statList[4] == 4) statList[4] = 1;
                                        else if (statList[4] == 5) statList[4] = 1;
                                        else if (statList[4] == 6) statList[4] = 2;
                                        else if (statList[4] == 10) statList[4] = 10;
                                        if (statList[5] == 3) statList[5] = 1;
                                        else if (statList[5] == 4) statList[5] = 1;
                                        else if (statList[5] == 5) statList[5] = 1;
                                        else if (statList[5] == 6) statList[5] = 2;
                                        else if (statList[5] == 10) statList[5] = 10;
                                        if (statList[6] == 3) statList[6] = 1;
                                        else if (statList[6] == 4) statList[6] = 1;
                                        else if (statList[6] == 5) statList[6] = 1;
                                        else if (statList[6] == 6) statList[6] = 2;
                                        else if (statList[6] == 10) statList[6] = 10;
                                        if (statList[7] == 3) statList[7] = 1;
                                        else if (statList[7] == 4) statList[7] = 1;
                                        else if (statList[7] == 5) statList[7] = 1;
                                        else if (statList[7] == 6) statList[7] = 2;
                                        else if (statList[7] == 10) statList[7] = 10;
                                    }
                                    if (ratioParts.length >= 8) {
                                        ratioList[0] = Integer.parseInt(ratioParts[0]);
                                        ratioList[1] = Integer.parseInt(ratioParts[1]);
                                        ratioList[2] = Integer.parseInt(ratioParts[2]);
                                        ratioList[3] = Integer.parseInt(ratioParts[3]);
                                        ratioList[4] = Integer.parseInt(ratioParts[4]);
                                        ratioList[5] = Integer.parseInt(ratioParts[5]);
                                        ratioList[6] = Integer.parseInt(ratioParts[6]);
                                        ratioList[7] = Integer.parseInt(ratioParts[7]);
                                    }
                                }
                                // Keyed by host id, so a later entry for the same host replaces an
                                // earlier one.
                                buttonStats.put(hostId, statList);
                                buttonRatios.put(hostId, ratioList);
                            }
                        }
                        // Called once after all entries, also when the reply held only sync
                        // buttons.
                        HiGoalApp.deviceController.showSceneButtons();
                    }
                }
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * Builds a MessageRecord per host from the host-list reply and stores the list in
     * HiGoalApp.sceneHosts. It then either opens the host picker dialog or sets up the timer's
     * device-state views, depending on fromHostList.
     */
    public void handleHostListResult(android.os.Message msg) {
        PopupController.stopSpinnerB();
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            String list = payload[1];
            if (status == 0) {
                if (resultJson != null && !resultJson.equals("")) {
                    // Running counters per type group; nine groups are used, so typeCounts[9]
                    // stays 0.
                    int[] typeCounts = new int[10];
                    JSONArray data = new JSONArray(resultJson);
                    int count = data.length();
                    List<MessageRecord> hostList = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject item = (JSONObject) data.get(i);
                        DeviceState host = new DeviceState();
                        // DeviceState fields are reused: status holds the decoded host id,
                        // nameText the mac, tagOne the name and slot the type. hostMsg.kind and
                        // hostMsg.code copy the id and the type.
                        host.status = (int) IdCodec.decode(item.getString("id"));
                        host.nameText = item.getString("mac");
                        host.tagOne = item.getString("name");
                        host.slot = item.getInt("type");
                        String buttonName = item.getString("buttonName");
                        String buttonType = item.getString("buttonType");
                        String buttonEvent = item.getString("buttonEvent");
                        // Names split on ";" go into labels by position. counts and totals below
                        // take eight comma values only when at least eight are present.
                        if (buttonName != null && !buttonName.equals("")) {
                            String[] statusParts = buttonName.split(";", -1);
                            int partCount = statusParts.length;
                            for (int j = 0; j < partCount; j++) {
                                host.labels[j] = statusParts[j];
                            }
                        }
                        if (buttonType != null && !buttonType.equals("")) {
                            String[] modeParts = buttonType.split(",", -1);
                            if (modeParts.length > 7) {
                                host.counts[0] = Integer.parseInt(modeParts[0]);
                                host.counts[1] = Integer.parseInt(modeParts[1]);
                                host.counts[2] = Integer.parseInt(modeParts[2]);
                                host.counts[3] = Integer.parseInt(modeParts[3]);
                                host.counts[4] = Integer.parseInt(modeParts[4]);
                                host.counts[5] = Integer.parseInt(modeParts[5]);
                                host.counts[6] = Integer.parseInt(modeParts[6]);
                                host.counts[7] = Integer.parseInt(modeParts[7]);
                            }
                        }
                        if (buttonEvent != null && !buttonEvent.equals("")) {
                            String[] eventParts = buttonEvent.split(",", -1);
                            if (eventParts.length > 7) {
                                host.totals[0] = Integer.parseInt(eventParts[0]);
                                host.totals[1] = Integer.parseInt(eventParts[1]);
                                host.totals[2] = Integer.parseInt(eventParts[2]);
                                host.totals[3] = Integer.parseInt(eventParts[3]);
                                host.totals[4] = Integer.parseInt(eventParts[4]);
                                host.totals[5] = Integer.parseInt(eventParts[5]);
                                host.totals[6] = Integer.parseInt(eventParts[6]);
                                host.totals[7] = Integer.parseInt(eventParts[7]);
                            }
                        }
                        MessageRecord hostMsg = new MessageRecord();
                        hostMsg.kind = host.status;
                        hostMsg.code = host.slot;
                        // Default title: type label plus a running number per type group
                        switch (host.slot) {
                            case 1:
                            case 8:
                            case 16:
                                // Example: the second host of type 2, 9 or 17 gets mode 2 and the
                                // title label 301 followed by "2".
                                host.mode = ++typeCounts[0];
                                hostMsg.title = Strings.get(300) + typeCounts[0];
                                break;
                            case 2:
                            case 9:
                            case 17:
                                host.mode = ++typeCounts[1];
                                hostMsg.title = Strings.get(301) + typeCounts[1];
                                break;
                            case 3:
                            case 13:
                            case 18:
                                host.mode = ++typeCounts[2];
                                hostMsg.title = Strings.get(302) + typeCounts[2];
                                break;
                            case 4:
                            case 11:
                            case 19:
                                host.mode = ++typeCounts[3];
                                hostMsg.title = Strings.get(303) + typeCounts[3];
                                break;
                            case 5:
                            case 10:
                            case 20:
                                host.mode = ++typeCounts[4];
                                hostMsg.title = Strings.get(304) + typeCounts[4];
                                break;
                            case 6:
                            case 15:
                            case 21:
                                host.mode = ++typeCounts[5];
                                hostMsg.title = Strings.get(307) + typeCounts[5];
                                break;
                            case 7:
                            case 14:
                            case 23:
                                host.mode = ++typeCounts[6];
                                hostMsg.title = Strings.get(306) + typeCounts[6];
                                break;
                            case 12:
                            case 22:
                            case 32:
                                host.mode = ++typeCounts[7];
                                hostMsg.title = Strings.get(305) + typeCounts[7];
                                break;
                            case 31:
                                host.mode = ++typeCounts[8];
                                hostMsg.title = Strings.get(309) + typeCounts[8];
                                break;
                            // Types outside the listed groups get no default title and keep their
                            // mode unchanged.
                            default:
                                break;
                        }
                        // A non-empty host name replaces the numbered title, but the group counter
                        // has already advanced.
                        if (host.tagOne != null && !host.tagOne.isEmpty()) {
                            hostMsg.title = host.tagOne;
                        }
                        hostMsg.payload = host;
                        hostList.add(hostMsg);
                    }
                    // Replaced on every successful, non-empty reply before either view opens, so
                    // both read the new list.
                    HiGoalApp.sceneHosts = hostList;
                    // fromHostList holds the flag stored by the last getSceneHostList call: false
                    // opens the picker dialog, true opens the timer's device-state editor on them.
                    if (!fromHostList) {
                        PopupController.showListDialog(10087, Strings.get(788), hostList, false);
                    } else {
                        HiGoalApp.deviceController.serverIndex.getController().setupViews2();
                    }
                }
            } else {
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * Parses the per-room scene list into scenes and updates the room view. A non-empty list shows
     * the scene area. An empty one shows the host hint when deviceStore has hosts and the
     * empty-room view otherwise. Both cases pass the list to the host adapter.
     */
    public void handleSceneListWithRoom(android.os.Message msg) {
        try {
            int status = msg.arg1;
            int labelId = msg.arg2;
            String[] payload = (String[]) msg.obj;
            String resultJson = payload[0];
            String list = payload[1];
            if (status == 0) {
                PopupController.stopSpinnerB();
                if (resultJson != null && !resultJson.equals("")) {
                    scenes.clear();
                    // 87 is the reply code that getRoomSceneList uses when fromScene is true.
                    boolean fromScene = msg.what == 87;
                    JSONArray data = new JSONArray(resultJson);
                    int count = data.length();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            JSONObject item = (JSONObject) data.get(i);
                            SceneItem sceneItem = new SceneItem();
                            String sceneId = item.getString("id");
                            String homeIdValue = item.getString("homeId");
                            sceneItem.id = (int) IdCodec.decode(sceneId);
                            sceneItem.homeId = (int) IdCodec.decode(homeIdValue);
                            sceneItem.name = item.getString("name");
                            sceneItem.icon = item.getString("icon");
                            sceneItem.timerStat = item.getInt("timerStat");
                            sceneItem.lockStat = item.getInt("lockStat");
                            sceneItem.visualStat = item.getInt("visualStat");
                            sceneItem.muteStat = item.getInt("muteStat");
                            sceneItem.nfcTag = item.getString("nfcTag");
                            // The value is discarded, so isNew is not set here; a missing "new"
                            // key still throws and ends in the catch.
                            item.getInt("new");
                            if (sceneItem.timerStat == 4) {
                                sceneItem.timerEnabled = false;
                                sceneItem.timerRepeating = false;
                                sceneItem.timerPaused = true;
                            } else if (sceneItem.timerStat == 3) {
                                sceneItem.timerRepeating = true;
                                sceneItem.timerEnabled = true;
                                sceneItem.timerPaused = false;
                            } else if (sceneItem.timerStat == 2) {
                                sceneItem.timerRepeating = true;
                                sceneItem.timerEnabled = false;
                                sceneItem.timerPaused = false;
                            } else if (sceneItem.timerStat == 1) {
                                sceneItem.timerRepeating = false;
                                sceneItem.timerEnabled = true;
                                sceneItem.timerPaused = false;
                            } else {
                                sceneItem.timerEnabled = false;
                            }
                            scenes.add(sceneItem);
                        }
                        HiGoalApp.deviceController.showRoomSceneArea();
                        HiGoalApp.deviceController.showRoomScenes();
                        HiGoalApp.deviceController.updateRoomView();
                        notifySceneHostHelper(fromScene, scenes);
                    } else {
                        if (HiGoalApp.deviceController.deviceStore.getHosts().size() > 0) {
                            HiGoalApp.deviceController.showRoomSceneArea();
                            HiGoalApp.deviceController.hideRoomScenes();
                            HiGoalApp.deviceController.showHostHint();
                        } else {
                            HiGoalApp.deviceController.showEmptyRoom();
                            HiGoalApp.deviceController.updateRoomView();
                        }
                        notifySceneHostHelper(fromScene, scenes);
                    }
                }
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(labelId), 1);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * Finds each scene with this id, sets timerStat and the flags from the same table as
     * parseSceneList, then notifies the list adapter once after the scan.
     */
    public final void updateSceneTimerStat(int sceneId, int timerStat) {
        int count = scenes.size();
        for (int i = 0; i < count; i++) {
            SceneItem sceneItem = scenes.get(i);
            if (sceneItem.id == sceneId) {
                sceneItem.timerStat = timerStat;
                if (timerStat == 4) {
                    sceneItem.timerEnabled = false;
                    sceneItem.timerRepeating = false;
                    sceneItem.timerPaused = true;
                } else {
                    if (timerStat == 3) {
                        sceneItem.timerEnabled = true;
                        sceneItem.timerRepeating = true;
                    } else if (timerStat == 2) {
                        sceneItem.timerEnabled = false;
                        sceneItem.timerRepeating = true;
                    } else if (timerStat == 1) {
                        sceneItem.timerRepeating = false;
                        sceneItem.timerEnabled = true;
                    } else {
                        sceneItem.timerEnabled = false;
                        // For values outside 1 to 4, timerPaused keeps its previous value; the
                        // continue skips only the reset of timerPaused below.
                        continue;
                    }
                    sceneItem.timerPaused = false;
                }
            }
        }
        // Runs even when no scene matched, so the adapter is refreshed with the unchanged list.
        notifySceneListHelper(scenes);
    }
}
