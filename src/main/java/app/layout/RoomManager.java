/*
 * Validates room input, builds parameter maps and passes them to RequestSender.send together with
 * the Handler given at construction. handleResponse takes a Message whose arg1, arg2 and obj carry
 * a reply's outcome. Every request carries HiGoalApp.uid and token, and home, room and host ids
 * are passed through IdCodec.encode. On success, parseRooms rebuilds the shared HiGoalApp.rooms
 * list, picks a current room if none is set, refreshes the adapter and notifies
 * HiGoalApp.deviceController. getRoomAt and findRoomById read that shared list, so they reflect
 * the last parsed reply.
 */
package app.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.RoomAdapter2;

import app.model.RoomItem;

import app.toast.AppHelper;
import app.toast.ByteUtil;

import app.net2.RequestSender;

import com.seltavio.iot.higoal.HiGoalApp;

import app.codec.IdCodec;
import util.InputValidator;

import cache.ImageCache;

import app.text.Strings;

public class RoomManager {

    public final String TAG = "RoomClass";
    public String roomsKey = "rooms";
    public Context context;
    public Handler handler;
    /**
     * Null until createAdapter runs, and updateAdapter skips the refresh while it is null.
     */
    public RoomAdapter2 adapter;

    public RoomManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Each failed check shows a toast and returns before the loading panel appears, so a rejected
     * name or icon sends nothing. The name is required, while the icon may be empty, and only a
     * non-empty icon is checked for length and characters.
     */
    public void addRoom(String name, String icon) {
        if (name == null || name.equals("")) {
            AppHelper.showToast(context, Strings.get(120), Toast.LENGTH_SHORT);
            return;
        }
        int nameLen = ByteUtil.byteLength(name);
        // The bounds apply to the value ByteUtil.byteLength returns, not to name.length().
        if (nameLen < 1 || nameLen > 20) {
            AppHelper.showToast(context, Strings.get(543), Toast.LENGTH_SHORT);
            return;
        }
        if (InputValidator.containsInvalidChars(name)) {
            AppHelper.showToast(context, Strings.get(29), Toast.LENGTH_SHORT);
            return;
        }
        if (!icon.equals("")) {
            int iconLen = ByteUtil.byteLength(icon);
            if (iconLen < 3 || iconLen > 20) {
                AppHelper.showToast(context, Strings.get(23), Toast.LENGTH_SHORT);
                return;
            }
            if (InputValidator.containsInvalidChars(icon)) {
                AppHelper.showToast(context, Strings.get(124), Toast.LENGTH_SHORT);
                return;
            }
        }
        PopupController.showLoadingPanelB(1);

        // dark-theme icons are sent under their base name
        if (icon.startsWith("dark_")) {
            String raw = icon;
            // Example: "dark_sofa" splits into "" and "sofa", so "sofa" is sent. This runs after
            // validation, so the length limit applied to the prefixed name.
            String[] parts = raw.split("dark_");
            icon = parts[1];
        }

        final Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        param.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        param.put("name", name);
        param.put("icon", icon);
        // Uses request code 5, the same code as delete_room, get_room_list and change_room_info.
        RequestSender.send(handler, 5, "add_room", param, "");
    }

    /**
     * roomIds and buttonIds are sent exactly as given, with no encoding or validation.
     */
    public void addHostButtonToRoom(int hostId, String roomIds, String buttonIds) {
        PopupController.showLoadingPanelB(1);
        Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        param.put("hostId", IdCodec.encode(hostId));
        param.put("roomList", roomIds);
        param.put("buttonList", buttonIds);
        RequestSender.send(handler, 34, "add_host_button_to_room", param, "");
    }

    public void deleteRoomHost(int buttonId, int roomId, int hostId, int type) {
        PopupController.showLoadingPanelB(1);
        Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        param.put("roomId", IdCodec.encode(roomId));
        param.put("hostId", IdCodec.encode(hostId));
        // Unlike the room and host ids, the button id and type are sent as plain decimal strings.
        param.put("buttonId", buttonId + "");
        param.put("type", type + "");
        RequestSender.send(handler, 36, "delete_room_host", param, "");
    }

    /**
     * The cached image is removed under the base icon name before the request is sent, so it is
     * gone whatever the server replies. A null icon skips the prefix strip and reaches
     * ImageCache.remove unchanged.
     */
    public void deleteRoom(int roomId, final String icon) {
        PopupController.showLoadingPanelB(1);
        String iconName = icon;
        if (iconName != null && iconName.startsWith("dark_")) {
            String[] arr = iconName.split("dark_");
            String t = arr[1];
            iconName = t;
        }
        ImageCache.remove("room_images", iconName);

        final Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        param.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        param.put("roomId", IdCodec.encode(roomId));
        RequestSender.send(handler, 5, "delete_room", param, "");
    }

    public RoomAdapter2 getAdapter() {
        return this.adapter;
    }

    public void getAllRoomHostList() {
        PopupController.showLoadingPanelB(1);
        final Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        RequestSender.send(handler, 53, "get_all_room_host_list", param, "");
    }

    public void getRoomList() {
        PopupController.showLoadingPanelB(1);
        final Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        param.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        RequestSender.send(handler, 5, "get_room_list", param, "");
    }

    /**
     * Returns null for an empty list or for an index outside 0..size-1, instead of throwing.
     */
    public RoomItem getRoomAt(int index) {
        int size = HiGoalApp.rooms.size();
        if (size < 1) {
            return null;
        }
        if (index < 0 || index >= size) {
            return null;
        }
        return HiGoalApp.rooms.get(index);
    }

    /**
     * Scans the list in order and returns the first room whose id matches, or null when none does.
     */
    public RoomItem findRoomById(int id) {
        int size = HiGoalApp.rooms.size();
        RoomItem info = null;
        for (int i = 0; i < size; i++) {
            RoomItem item = HiGoalApp.rooms.get(i);
            if (item.id == id) {
                info = item;
                break;
            }
        }
        return info;
    }

    public void getRoomHostList() {
        PopupController.showLoadingPanelB(1);
        Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        // Depends on HiGoalApp.currentRoomId, which parseRooms sets to the first room's id when it
        // is below 1.
        param.put("roomId", IdCodec.encode(HiGoalApp.currentRoomId));
        RequestSender.send(handler, 36, "get_room_host_list", param, "");
    }

    /**
     * Either field may be empty, which skips its checks, but both cannot be empty. Both fields are
     * sent even when one of them is empty.
     */
    public void changeRoomInfo(int roomId, String name, String icon) {
        if (!name.equals("")) {
            int nameLen = ByteUtil.byteLength(name);
            if (nameLen < 1 || nameLen > 20) {
                AppHelper.showToast(context, Strings.get(543), Toast.LENGTH_SHORT);
                return;
            }
            if (InputValidator.containsInvalidChars(name)) {
                AppHelper.showToast(context, Strings.get(29), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (!icon.equals("")) {
            int iconLen = ByteUtil.byteLength(icon);
            if (iconLen < 3 || iconLen > 20) {
                AppHelper.showToast(context, Strings.get(23), Toast.LENGTH_SHORT);
                return;
            }
            if (InputValidator.containsInvalidChars(icon)) {
                AppHelper.showToast(context, Strings.get(124), Toast.LENGTH_SHORT);
                return;
            }
        }

        // This check runs after the per-field checks, so an invalid non-empty field reports its
        // own error first.
        if (name.equals("") && icon.equals("")) {
            AppHelper.showToast(context, Strings.get(120), Toast.LENGTH_SHORT);
            return;
        }
        PopupController.showLoadingPanelB(1);

        // dark-theme icons are sent under their base name
        if (icon.startsWith("dark_")) {
            String raw = icon;
            String[] parts = raw.split("dark_");
            icon = parts[1];
        }

        final Map param = new HashMap();
        param.put("uid", HiGoalApp.uid);
        param.put("token", HiGoalApp.token);
        param.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        param.put("roomId", IdCodec.encode(roomId));
        param.put("name", name);
        param.put("icon", icon);
        RequestSender.send(handler, 5, "change_room_info", param, "");
    }

    public void handleResponse(Message msg) {
        try {
            // Stopped first so the spinner ends on success, on error and on exceptions alike.
            PopupController.stopSpinnerB();
            final int cmdid = msg.arg1;
            int strindex = msg.arg2;
            // obj must be a String array whose first element is the reply body. Any other type
            // throws and lands in the catch below.
            String[] arr = (String[]) msg.obj;
            String resultData = arr[0];

            // arg1 == 0 means success; otherwise arg2 selects the error text
            if (cmdid == 0) {
                // Every successful reply with a non-empty body is parsed as a room list, whichever
                // request produced it. An empty body leaves the list untouched.
                if (resultData != null && !resultData.equals("")) {
                    parseRooms(resultData);
                }
            } else {
                AppHelper.showToast(context, Strings.get(strindex), Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            // Catches a malformed msg.obj and JSON that parseRooms cannot read, and shows a long
            // toast of Strings.get(38).
            Log.e(TAG, ex.toString());
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }
    }

    public void createAdapter(int width, int height) {
        adapter = new RoomAdapter2(context, width, height);
    }

    public void updateAdapter(List<RoomItem> list) {
        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    /**
     * Expects a JSON array of objects with string fields id, name, icon and homeId. The ids are
     * decoded with IdCodec.decode and narrowed to int, and a missing field or a non-object entry
     * throws to the caller.
     */
    public void parseRooms(String resultData) throws Exception {
        JSONArray dataArray = new JSONArray(resultData);
        int len = dataArray.length();
        // Cleared before parsing, so the reply replaces the list rather than merging into it.
        HiGoalApp.rooms.clear();

        for (int i = 0; i < len; i++) {
            final JSONObject room = (JSONObject) dataArray.get(i);
            final RoomItem info = new RoomItem();
            info.id = (int) IdCodec.decode(room.getString("id"));
            info.name = room.getString("name");
            info.icon = room.getString("icon");

            info.homeId = (int) IdCodec.decode(room.getString("homeId"));
            info.state = 0;
            // Refreshes the cached name and icon of the room already selected, so a rename shows
            // up without changing the selection.
            if (info.id == HiGoalApp.currentRoomId) {
                HiGoalApp.currentRoomName = info.name;
                HiGoalApp.currentRoomIcon = info.icon;
            }
            HiGoalApp.rooms.add(info);
        }
        // fall back to the first room when none is selected yet
        if (HiGoalApp.rooms.size() > 0) {
            // An id below 1 counts as no selection. Example: currentRoomId 0 with rooms [7, 9]
            // selects room 7, while a current id that is set but absent from the reply is kept as
            // it is.
            if (HiGoalApp.currentRoomId < 1) {
                HiGoalApp.currentRoomId = HiGoalApp.rooms.get(0).id;
                HiGoalApp.currentRoomName = HiGoalApp.rooms.get(0).name;
                HiGoalApp.currentRoomIcon = HiGoalApp.rooms.get(0).icon;
            }
        }
        updateAdapter(HiGoalApp.rooms);
        PopupController.stopSpinnerB();
        // Runs last, after the list, the adapter and the current-room fields have been updated.
        HiGoalApp.deviceController.onRoomListLoaded();
    }

}
