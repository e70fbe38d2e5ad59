/*
 * Builds authenticated requests for homes, rooms and projects, and turns server replies into
 * app-wide state and dialog contents. Each request method shows the loading panel, fills a
 * parameter map with HiGoalApp.userId and userToken plus IdCodec-encoded ids, and hands it with
 * the shared handler to RequestSender. The handle methods read a Message whose arg1 is the result
 * code (0 for success), arg2 an index for Strings.get, and obj a String array. Each handle method
 * stops the spinner on every path and shows text index 38 when anything throws. handleHomeInfo
 * rewrites HiGoalApp.homeEntries and areaItems, then refreshHomeList rebuilds items for
 * homeDialog, which createHomeDialog must create first.
 */
package app.layout;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ImageSelectAdapter;
import cache.ImageCache;
import app.codec.IdCodec;
import app.model.HomeItem;
import app.model.RoomItem;
import app.net2.RequestSender;
import app.text.Strings;
import app.toast.AppHelper;
import com.seltavio.iot.higoal.HiGoalApp;

public class HomeController {
    public Context context;
    /**
     * Shared by all request methods as the target passed to RequestSender.send.
     */
    public Handler handler;
    /**
     * Null until createHomeDialog runs; while it is null, showHomeList drops its items, so
     * refreshHomeList has no visible effect.
     */
    public ImageSelectAdapter homeDialog;

    public final String tag = "HomeClass";

    public HomeController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Takes homeId before homeUid, the reverse of saveUserHomeRoom, so callers switching between
     * the two must not reuse the argument order.
     */
    public void getHomeUserRoomList(int homeId, int homeUid) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.userToken);

        params.put("homeId", IdCodec.encodeId(homeId));
        params.put("homeUid", IdCodec.encodeId(homeUid));

        RequestSender.send(handler, 42, "get_home_user_room_list", params, "");
    }

    /**
     * Takes homeUid first; roomList is sent exactly as given, with no IdCodec encoding applied to
     * it.
     */
    public void saveUserHomeRoom(int homeUid, int homeId, String roomList) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.userToken);

        params.put("homeUid", IdCodec.encodeId(homeUid));
        params.put("homeId", IdCodec.encodeId(homeId));
        params.put("roomList", roomList);

        RequestSender.send(handler, 45, "save_user_home_room", params, "");
    }

    /**
     * Only homeUid is encoded; listStr goes out unchanged under the homeList key.
     */
    public void changeUserHomeList(int homeUid, String listStr) {
        PopupController.showLoadingPanelB(1);
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.userToken);

        params.put("homeUid", IdCodec.encodeId(homeUid));
        params.put("homeList", listStr);

        RequestSender.send(handler, 43, "change_user_home_v2", params, "");
    }

    /**
     * With a prefixed name such as dark_home3, split yields an empty string and home3, so
     * colors[1] is home3; a null icon passes through into the map as null.
     */
    public void addProject(String projectName, String iconURL) {
        PopupController.showLoadingPanelB(1);
        // strip the dark theme prefix from the icon name
        String _iconURL = iconURL;
        if ((iconURL != null) && (iconURL.startsWith("dark_"))) {
            String[] colors = _iconURL.split("dark_");
            _iconURL = colors[1];
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.userToken);
        params.put("name", projectName);
        params.put("icon", _iconURL);

        // changeProjectInfo and deleteProject pass the same 22 to RequestSender.send.
        RequestSender.send(handler, 22, "add_project", params, "");
    }

    /**
     * Uses the same prefix handling as addProject; projectId is encoded and sent under the homeId
     * key.
     */
    public void changeProjectInfo(int projectId, String projectName, String iconURL) {
        PopupController.showLoadingPanelB(1);
        // strip the dark theme prefix from the icon name
        String _iconURL = iconURL;
        if ((iconURL != null) && (iconURL.startsWith("dark_"))) {
            String[] colors = _iconURL.split("dark_");
            _iconURL = colors[1];
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.userToken);
        params.put("homeId", IdCodec.encodeId(projectId));
        params.put("name", projectName);
        params.put("icon", _iconURL);

        RequestSender.send(handler, 22, "change_project_info",
                params, "");
    }

    /**
     * The cached image is deleted before the request is sent, whatever the server later answers; a
     * null or empty icon skips the cache step entirely.
     */
    public void deleteProject(int projectId, String iconURL) {
        PopupController.showLoadingPanelB(1);
        if (iconURL != null && !iconURL.equals("")) {
            if (iconURL.startsWith("dark_")) {
                String[] colors = iconURL.split("dark_");
                iconURL = colors[1];
            }
            // Deletes under the name without the dark_ prefix, which matches the name addProject
            // and changeProjectInfo send to the server.
            ImageCache.delete("home_images", iconURL);
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.userToken);
        params.put("homeId", IdCodec.encodeId(projectId));
        RequestSender.send(handler, 22, "delete_project", params, "");
    }

    /**
     * strings[0] holds a JSON object with homeList and areaList arrays; both keys are read before
     * anything is cleared.
     */
    public void handleHomeInfo(Message msg) {
        try {
            int code = msg.arg1;
            int msgId = msg.arg2;
            String[] strings = (String[]) msg.obj;
            String str = strings[0];

            if (code == 0) {
                PopupController.stopSpinnerB();
                // An empty body counts as success with nothing to apply: the stored lists stay
                // untouched and no toast is shown.
                if (str == null || str.equals("")) {
                    return;
                }
                JSONObject obj = new JSONObject(str);
                JSONArray homeArray = obj.getJSONArray("homeList");
                JSONArray areaArray = obj.getJSONArray("areaList");
                // Clearing happens only after both getJSONArray calls succeed, so a reply missing
                // either key throws before the previous lists are lost.
                HiGoalApp.homeEntries.clear();
                HiGoalApp.areaItems.clear();

                int len = homeArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jObj = (JSONObject) homeArray.get(i);
                    int homeId = (int) IdCodec.parseId(jObj.getString("id"));
                    String homeName = jObj.getString("name");
                    String iconURL = jObj.getString("icon");
                    int selected = jObj.getInt("select");
                    String address = jObj.getString("address");
                    String lat = jObj.getString("lat");
                    String lng = jObj.getString("lng");

                    // Entries are stored as "id,name,icon,select,address,lat,lng". refreshHomeList
                    // reads them back by position, so this order must stay in step with it. Name and
                    // address are Uri-encoded, so their commas cannot shift the fields.
                    StringBuffer infoStr = new StringBuffer();
                    infoStr.append(homeId).append(",").append(Uri.encode(homeName)).append(",").append(iconURL).append(",").append(selected).append(",").append(Uri.encode(address)).append(",").append(lat).append(",").append(lng);
                    HiGoalApp.homeEntries.add(infoStr.toString());
                }

                len = areaArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jObj = (JSONObject) areaArray.get(i);
                    int areaId = (int) IdCodec.parseId(jObj.getString("id"));
                    String areaIdStr = jObj.getString("id");
                    String areaName = jObj.getString("name");
                    String iconURL = jObj.getString("icon");
                    int selected = jObj.getInt("select");

                    StringBuffer infoStr = new StringBuffer();
                    // Area entries hold four fields in the order id,name,icon,select.
                    infoStr.append(areaId).append(",").append(areaName).append(",").append(iconURL).append(",").append(selected);
                    HiGoalApp.areaItems.add(infoStr.toString());
                }
                // Reached only on success with a non-empty body; it pushes the new entries into
                // the dialog if one exists.
                refreshHomeList();
            } else {
                PopupController.stopSpinnerB();
                // On a non-zero code, arg2 picks the toast text and the stored lists keep their
                // previous contents.
                AppHelper.showToast(context, Strings.get(msgId), 1);
            }
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }


    /**
     * strings[0] is an encoded home uid and strings[1] a comma list of encoded room ids; if either
     * is empty, the reply is ignored once the spinner stops.
     */
    public void handleRoomSelection(Message msg) {
        try {
            int code = msg.arg1;
            int msgId = msg.arg2;
            String[] strings = (String[]) msg.obj;
            String homeUIdStr = strings[0];
            String roomListStr = strings[1];

            if (code == 0) {
                PopupController.stopSpinnerB();
                if (homeUIdStr == null || homeUIdStr.equals("")
                        || roomListStr == null || roomListStr.equals("")) {
                    return;
                }
                int homeUid = (int) IdCodec.parseId(homeUIdStr);
                // The -1 limit keeps empty tokens and the loop skips each of them, while count,
                // not i, decides when a separator is needed; for a,,b, the tokens are a, empty, b,
                // empty, giving parseId(a),parseId(b) with a single comma.
                String[] roomItemsStr = roomListStr.split(",", -1);
                int len = roomItemsStr.length;
                StringBuffer roomList = new StringBuffer();
                int count = 0;
                for (int i = 0; i < len; i++) {
                    if (roomItemsStr[i].isEmpty()) {
                        continue;
                    }
                    if (count != 0) {
                        roomList.append(",");
                    }

                    roomList.append(IdCodec.parseId(roomItemsStr[i]));
                    count++;
                }
                String rList = roomList.toString();
                // The decoded room list goes to deviceController together with the parsed home
                // uid.
                HiGoalApp.deviceController.applyHomeRooms(homeUid, rList);

            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(msgId), 1);
            }
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * strings[0] is a JSON array of rooms and strings[1] an optional comma list of encoded room
     * ids to mark as selected.
     */
    public void handleHomeList(Message msg) {
        try {
            int code = msg.arg1;
            int msgId = msg.arg2;
            String[] strings = (String[]) msg.obj;
            String str = strings[0];
            String homeIdsStr = strings[1];

            if (code == 0) {
                PopupController.stopSpinnerB();
                if (str == null || str.equals("")) {
                    return;
                }
                String[] items = null;
                int itemLen = 0;
                // Only the first 99 tokens are compared; with 120 ids, ids 100 to 120 never mark a
                // room as selected.
                int limit = 99;

                if (homeIdsStr != null && !homeIdsStr.equals("")) {
                    // Empty tokens from doubled or trailing commas are kept here and skipped in
                    // the inner loop, yet they still count toward the 99 limit.
                    items = homeIdsStr.split(",", -1);
                    itemLen = items.length;
                    if (itemLen > limit) {
                        itemLen = limit;
                    }
                }
                JSONArray jArray = new JSONArray(str);
                int len = jArray.length();
                List<RoomItem> roomItems = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject jObj = (JSONObject) jArray.get(i);
                    RoomItem item = new RoomItem();
                    item.id = (int) IdCodec.parseId(jObj.getString("id"));
                    item.name = jObj.getString("name");
                    item.icon = jObj.getString("icon");
                    item.homeId = (int) IdCodec.parseId(jObj.getString("homeId"));

                    if (items != null) {
                        // Each room is compared with every kept id, so the work grows as rooms
                        // times ids; a match sets selected, and a room with no match keeps
                        // whatever RoomItem sets by default.
                        for (int m = 0; m < itemLen; m++) {
                            if (items[m].isEmpty()) {
                                continue;
                            }
                            int _id = (int) IdCodec.parseId(items[m]);
                            if (item.id == _id) {
                                item.selected = true;
                            }
                        }
                    }
                    roomItems.add(item);
                }
                // All rooms, selected or not, go to deviceController in the order of the JSON
                // array.
                HiGoalApp.deviceController.showRoomList(roomItems);
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(msgId), 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    /**
     * Applies no data from the reply: it only stops the spinner and shows arg2's text, passing 0
     * as the third toast argument on success and 1 on failure.
     */
    public void handleSimpleResult(Message msg) {
        try {
            int code = msg.arg1;
            int msgId = msg.arg2;
            // If msg.obj is not a String array, this cast throws and the catch shows the text for
            // index 38.
            String[] strings = (String[]) msg.obj;
            String str = strings[0];

            if (code == 0) {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(msgId), 0);
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(context, Strings.get(msgId), 1);
            }
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), 1);
        }
    }

    public ImageSelectAdapter getHomeDialog() {
        return homeDialog;
    }

    public void createHomeDialog(int homeUid, int existingHomeCount) {
        // The new adapter replaces the old reference, so later showHomeList calls reach only this
        // one; call refreshHomeList afterwards to fill it.
        homeDialog = new ImageSelectAdapter(context, homeUid, existingHomeCount);
    }

    public void showHomeList(List<HomeItem> list) {
        if (homeDialog == null)
            return;
        homeDialog.setItems(list);
    }

    /**
     * Rebuilds HomeItem objects from the comma-joined strings in HiGoalApp.homeEntries. Index 3
     * ("select") is skipped; selection comes from currentHomeId instead. Errors are only logged,
     * so the dialog keeps its old items.
     */
    public void refreshHomeList() {
        try {
            List<HomeItem> homeItems = new ArrayList<HomeItem>();
            int len = HiGoalApp.homeEntries.size();

            for (int i = 0; i < len; i++) {
                HomeItem item = new HomeItem();

                String str = (String) HiGoalApp.homeEntries.get(i);
                // The -1 limit keeps trailing empty fields, so an entry with empty lat and lng
                // still has indices 5 and 6; an entry with fewer than seven fields throws on the
                // index.
                String[] strs = str.split(",", -1);

                item.id = (int) IdCodec.parseId(strs[0]);
                // Uri.decode reverses the encoding applied in handleHomeInfo, restoring any commas
                // in names and addresses.
                item.text = Uri.decode(strs[1]);
                item.imgPath = strs[2];
                item.homeAddress = Uri.decode(strs[4]);
                item.homeLat = strs[5];
                item.homeLng = strs[6];

                // An eighth field becomes selectedRooms; entries built by handleHomeInfo have
                // seven fields, so for those it is left unset.
                if (strs.length > 7) {
                    item.selectedRooms = strs[7];
                }
                if (item.id == HiGoalApp.currentHomeId) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
                homeItems.add(item);
            }

            showHomeList(homeItems);

        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }
    }
}
