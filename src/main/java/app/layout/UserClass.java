/*
 * Builds the account requests (login, registration, password reset, profile edits and home-user
 * management) and parses the server's replies into shared app state and controller calls. Each
 * request method shows the loading indicator and passes a command name, a parameter map and a
 * numeric request code to RequestSender with this object's Handler. The matching handle*Result
 * method later reads the reply from a Message: arg1 is the result (0 means success), arg2 is a
 * string index for the toast, and obj is a String[] whose first element is the JSON body. A
 * successful login runs through applyLoginData, which rewrites most of the global session fields.
 * Some flows span calls through instance fields: verifySecurityCode must run before resetPassword,
 * and addHomeUser sets a name that parseHomeUsers later looks for.
 */
package app.layout;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ButtonItem;
import app.model.CheckItem;
import app.model.KeyState;
import app.model.SlotInfo;
import app.net2.RequestSender;
import app.toast.AppHelper;
import app.toast.ByteUtil;
import app.codec.HashCodec;
import app.codec.IdCodec;
import app.text.Strings;
import app.prefs.Prefs;
import com.seltavio.iot.higoal.HiGoalApp;

public class UserClass {
    public final String tag = "UserClass";
    public String cellphone;
    public String username;
    public String password;
    public Context context;
    public Handler handler;
    /**
     * Written by verifySecurityCode and read back by resetPassword, so the reset request carries
     * the same account and code that passed verification.
     */
    public String resetAccount = "";
    public String resetCode = "";


    /**
     * Name of the home user most recently sent by addHomeUser. parseHomeUsers clears it when a
     * returned user has this name, and handleHomeUsersResult clears it when the request fails. If
     * no returned name matches, it stays set.
     */
    public String pendingHomeUserName = "";

    /**
     * Sends the signed-in uid and token with the destination under request code 27. The
     * destination is concatenated with an empty string, so a null argument is sent as the text
     * "null".
     */
    public void sendVerifyCode(String destination) {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        map.put("address", destination + "");
        RequestSender.send(handler, 27, "send_verf_code", map, "");
    }

    /**
     * Unpacks the login reply into global state. Every getString, getInt, getJSONArray and
     * getJSONObject throws JSONException when its key is missing, and the exception propagates to
     * handleLoginResult. The loading indicator is hidden and loggedIn is set to true only after
     * every step below has succeeded.
     */
    private void applyLoginData(String data) throws JSONException {
        JSONObject objLoginData = new JSONObject(data);

        // All of these keys are required. If even one is absent, nothing after this point runs.
        String szUserId = objLoginData.getString("userId");
        String szToken = objLoginData.getString("token");
        String loginId = objLoginData.getString("username");
        String nick = objLoginData.getString("nickName");
        String sig = objLoginData.getString("userSign");
        String photo = objLoginData.getString("userIcon");
        int permission = objLoginData.getInt("permission");
        int level = objLoginData.getInt("userLevel");
        String cellphone = objLoginData.getString("cellphone");
        String email = objLoginData.getString("email");
        JSONArray objHomeList = objLoginData.getJSONArray("homeList");
        JSONArray objRoomList = objLoginData.getJSONArray("areaList");
        String onlineDeviceList = objLoginData.getString("onlineList");
        JSONObject objCDN = objLoginData.getJSONObject("CDN");
        JSONObject objServerInfo = objLoginData.getJSONObject("server");
        JSONObject objVersionInfo = objLoginData.getJSONObject("ver");

        // User, home, room and device ids arrive as encoded strings. IdCodec.decode returns a
        // value that is narrowed to int here and in every other decode call in this class.
        HiGoalApp.userNumber = (int) IdCodec.decode(szUserId);
        HiGoalApp.userId = HiGoalApp.uid = szUserId;
        HiGoalApp.savedUsername = loginId;
        HiGoalApp.permission = permission;
        HiGoalApp.userLevel = level;
        HiGoalApp.email = email;
        HiGoalApp.cellphone = cellphone;
        HiGoalApp.nickName = nick;
        HiGoalApp.userSign = sig;
        // The same token goes into four global fields, and key bytes are derived from it straight
        // away, so both always reflect the latest login.
        HiGoalApp.token = HiGoalApp.userToken = HiGoalApp.authToken = HiGoalApp.accessToken = szToken;
        HiGoalApp.keyBytes = ByteUtil.toKeyBytes(szToken);
        HiGoalApp.userIcon = photo;
        // Selections are reset to 0 so nothing chosen in a previous session carries over.
        HiGoalApp.selectedHomeId = 0;
        HiGoalApp.selectedRoomId = 0;
        HiGoalApp.selectedDeviceId = 0;

        String cdnIP = objCDN.getString("ip");
        String cdnPort = objCDN.getString("port");
        String cdnIP2 = objCDN.getString("ip2");
        String cdnPort2 = objCDN.getString("port2");
        // Each CDN entry becomes a "host:port" string. For example, host h with port 8080 gives
        // "h:8080" in slot 0, and the second pair fills slot 1.
        String cdn1 = cdnIP + ":" + cdnPort;
        String cdn2 = cdnIP2 + ":" + cdnPort2;
        HiGoalApp.serverParts[0] = cdn1;
        HiGoalApp.serverParts[1] = cdn2;

        String serverIP = objServerInfo.getString("ip");
        String serverPort = objServerInfo.getString("port");
        String serverIP2 = objServerInfo.getString("ip2");
        String serverPort2 = objServerInfo.getString("port2");
        HiGoalApp.serverIp = serverIP;
        // The ports arrive as strings. parseInt throws NumberFormatException on a non-numeric
        // value, and by then the user and token fields above have already been overwritten.
        HiGoalApp.serverPort = Integer.parseInt(serverPort);
        HiGoalApp.serverIp2 = serverIP2;
        HiGoalApp.serverPort2 = Integer.parseInt(serverPort2);

        // The server id is chosen from substrings of the first CDN host and checked in order. A
        // host that matches the first pair gets 0 even if it also contains a later substring, one
        // that matches the second pair gets 2, and any other host gets 1.
        if (cdnIP.contains("server.") || cdnIP.contains("hg-test1.")) {
            HiGoalApp.serverId = 0;
        } else if (cdnIP.contains("hg.") || cdnIP.contains("hg-test3.")) {
            HiGoalApp.serverId = 2;
        } else {
            HiGoalApp.serverId = 1;
        }


        // Each home becomes "id,name,icon,select,address,lat,lng,fmUpdate", and the homes are
        // joined with ";". For example, two homes give "5,A,1,1,X,0,0,false;6,B,2,0,Y,0,0,false".
        StringBuffer sbHomeList = new StringBuffer();
        int homeNum = objHomeList.length();
        for (int i = 0; i < homeNum; i++) {
            JSONObject objHome = (JSONObject) objHomeList.get(i);
            int cHomeId = (int) IdCodec.decode(objHome.getString("id"));
            String cHomeName = objHome.getString("name");
            String cHomeIcon = objHome.getString("icon");
            int cHomeSelect = objHome.getInt("select");
            String cHomeAddress = objHome.getString("address");
            String cHomeLatitude = objHome.getString("lat");
            String cHomeLongitude = objHome.getString("lng");
            // A missing or null FMUpdate leaves the literal "false" in the eighth field, so every
            // record keeps eight fields.
            boolean hasFMUpdate = !objHome.isNull("FMUpdate");
            String fmUpdate = "false";
            if (hasFMUpdate) {
                fmUpdate = objHome.getString("FMUpdate");
            }

            if (i != 0) { //Add ; flag after all except the last one.
                sbHomeList.append(";");
            }

            sbHomeList.append(cHomeId);
            sbHomeList.append(",");
            // The name and address are free text, so Uri.encode escapes any commas and semicolons
            // in them. Without it they would break the "," and ";" splitting of the record. The
            // other fields are appended as received.
            sbHomeList.append(Uri.encode(cHomeName));
            sbHomeList.append(",");
            sbHomeList.append(cHomeIcon);
            sbHomeList.append(",");
            sbHomeList.append(cHomeSelect);
            sbHomeList.append(",");
            sbHomeList.append(Uri.encode(cHomeAddress));
            sbHomeList.append(",");
            sbHomeList.append(cHomeLatitude);
            sbHomeList.append(",");
            sbHomeList.append(cHomeLongitude);
            sbHomeList.append(",");
            sbHomeList.append(fmUpdate);
        }

        // The string is split back into one entry per home by setHomeList. With zero homes the
        // string is empty, and the previous entries are kept.
        setHomeList(sbHomeList.toString());

        // Each room becomes "id,homeId,name,icon,select" with decoded ids, and the rooms are
        // joined with ";" the same way as homes.
        StringBuffer sbRoomList = new StringBuffer();
        int roomNum = objRoomList.length();
        for (int i = 0; i < roomNum; i++) {
            JSONObject objRoom = (JSONObject) objRoomList.get(i);
            int cRoomId = (int) IdCodec.decode(objRoom.getString("id"));
            int cHomeId = (int) IdCodec.decode(objRoom.getString("homeId"));
            String cRoomName = objRoom.getString("name");
            String cRoomIcon = objRoom.getString("icon");
            int cRoomSelect = objRoom.getInt("select");

            if (i != 0) { //Add ; flag after all except the last one.
                sbRoomList.append(";");
            }

            sbRoomList.append(cRoomId);
            sbRoomList.append(",");
            sbRoomList.append(cHomeId);
            sbRoomList.append(",");
            sbRoomList.append(cRoomName);
            sbRoomList.append(",");
            sbRoomList.append(cRoomIcon);
            sbRoomList.append(",");
            sbRoomList.append(cRoomSelect);
        }

        setRoomList(sbRoomList.toString());

        // The online list is a comma-separated string of encoded device ids. Each decoded id gets
        // the same KeyState instance, marked ready, in the device controller's key store. An empty
        // string skips the whole block.
        if (onlineDeviceList != null && !onlineDeviceList.isEmpty() ) {
            KeyState keyState = new KeyState();
            keyState.ready = true;
            keyState.keyBlock = new byte[]{0,0,0,0,0,0,0,0,0,0,0};
            keyState.ivBlock = new byte[]{0,0,0,0,0,0,0,0};
            keyState.macBlock = new byte[]{0,0,0,0,0,0,0,0};

            String[] deviceIdStrings  = onlineDeviceList.split(",", -1);
            for (String deviceIdString:deviceIdStrings) {
                int deviceId = (int)IdCodec.decode(deviceIdString);
                HiGoalApp.deviceController.keyStore.setHostStatus(deviceId, keyState);
            }
        }

        // A fresh 51-entry array, indexes 0 to 50, replaces the old one, and every index is filled
        // below, so no slot is left null.
        HiGoalApp.deviceSlots = new SlotInfo[51];

        for (int i = 0; i <= 50; i++) {
            // When "firmwareN" is absent or null, slot N gets the default entry: start 1, end 0,
            // kind 1 and an empty title. Malformed versions get the same default.
            if (objVersionInfo.isNull("firmware" + i)) {
                SlotInfo tmp = new SlotInfo();
                tmp.start = 1;
                tmp.end = 0;
                tmp.kind = 1;
                tmp.title = "";
                HiGoalApp.deviceSlots[i] = tmp;
            } else {
                String version = objVersionInfo.getString("firmware" + i);
                if (version != null) {
                    // Only a value with exactly three dot-separated parts is used. For example,
                    // "2.5.7" gives start 2, end 5, kind 7 and title "2.5.7", while "2.5" falls
                    // back to the default. A non-numeric part makes parseInt throw and fails the
                    // whole login.
                    String[] itemArray = version.split("\\.", -1);
                    if (itemArray.length == 3) {
                        SlotInfo tmp = new SlotInfo();
                        tmp.start = Integer.parseInt(itemArray[0]);
                        tmp.end = Integer.parseInt(itemArray[1]);
                        tmp.kind = Integer.parseInt(itemArray[2]);
                        tmp.title = version;
                        HiGoalApp.deviceSlots[i] = tmp;
                    } else {
                        SlotInfo tmp = new SlotInfo();
                        tmp.start = 1;
                        tmp.end = 0;
                        tmp.kind = 1;
                        tmp.title = "";
                        HiGoalApp.deviceSlots[i] = tmp;
                    }
                } else {
                    SlotInfo tmp = new SlotInfo();
                    tmp.start = 1;
                    tmp.end = 0;
                    tmp.kind = 1;
                    tmp.title = "";
                    HiGoalApp.deviceSlots[i] = tmp;
                }
            }
        }

        // These steps run only when all of the parsing above succeeded, and the controller
        // callback comes last so it sees the completed state.
        LoadingHelper.hide();
        HiGoalApp.loggedIn = true;
        HiGoalApp.deviceController.onLoginDataApplied();
    }

    public UserClass(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    /**
     * Turns a JSON array of home users into ButtonItems. Entries with a null or missing name are
     * skipped, and each item's g field holds that user's decoded home ids. A parse error is caught
     * here, printed and reported with string 38, so callers never see it.
     */
    public void parseHomeUsers(String data) {
        try {
            JSONArray array = new JSONArray(data);
            int roomNum = array.length();
            List<ButtonItem> list = new ArrayList<ButtonItem>();
            ButtonItem selectPreviousHome = null;
            for (int i = 0; i < roomNum; i++) {
                JSONObject areaData = (JSONObject) array.get(i);
                ButtonItem areaItem = new ButtonItem();
                areaItem.id = (int) IdCodec.decode(areaData.getString("id"));
                if (!areaData.isNull("name")) {
                    areaItem.name = areaData.getString("name");
                    areaItem.d = areaData.getString("icon");
                    areaItem.f = areaData.getString("signature");
                    // The homeList value is a comma-separated string of encoded ids. Empty pieces
                    // such as those from ",A,,B," are dropped, and the rest are decoded and
                    // rejoined with commas.
                    String cAddress = areaData.getString("homeList");
                    String[] homeList = cAddress.split(",", -1);
                    int len = homeList.length;
                    StringBuffer sb = new StringBuffer();
                    int outputCount = 0;
                    for (int j = 0; j < len; j++) {
                        if (!homeList[j].isEmpty()) {
                            if (outputCount != 0) {
                                sb.append(",");
                            }
                            sb.append(IdCodec.decode(homeList[j]));
                            outputCount++;
                        }
                    }

                    areaItem.g = sb.toString();

                    areaItem.h = areaData.getInt("level");
                    list.add(areaItem);

                    // Matching the pending name marks the user that addHomeUser just created. The
                    // name is cleared so a later refresh does not select it again.
                    if (pendingHomeUserName.equals(areaItem.name)) {
                        pendingHomeUserName = "";
                        selectPreviousHome = areaItem;
                    }
                }
            }

            // When the newly added user is found, that user is opened directly instead of the
            // list. Otherwise the list of named users is shown.
            if (selectPreviousHome != null) {
                HiGoalApp.deviceController.selectHome(selectPreviousHome);
            } else {
                HiGoalApp.deviceController.showHomes(list);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }
    }

    /**
     * The name is saved before sending so the reply's user list can be matched against it. The
     * request shares code 19 with the other home-user requests.
     */
    public void addHomeUser(String name, String password, String homeIds) {
        LoadingHelper.show(1);
        pendingHomeUserName = name;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        map.put("homeUserName", name);
        map.put("homeUserPassword", password);
        map.put("homeList", homeIds);

        RequestSender.send(handler, 19, "add_home_user_v2", map, "");
    }


    /**
     * Sends no uid or token, so it can be used before an account exists. The reply comes back
     * under code 51.
     */
    public void checkRegInfo(String username, String email, String cellphone) {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("cellphone", cellphone);
        map.put("email", email);
        RequestSender.send(handler, 51, "check_reg_info", map, "");

    }

    /**
     * The int id is turned back into its string form with IdCodec.encode before sending.
     */
    public void deleteHomeUser(int targetUserId) {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        map.put("homeUid", IdCodec.encode(targetUserId));
        RequestSender.send(handler, 19, "delete_home_user", map, "");
    }


    /**
     * Stores the account and code in fields before sending, because resetPassword reuses them. On
     * success, handleResetResult receives what == 11.
     */
    public void verifySecurityCode(String resetAccount, String verifyCode) {
        LoadingHelper.show(0);
        this.resetAccount = resetAccount;
        this.resetCode = verifyCode;
        Map<String, String> map = new HashMap<String, String>();
        map.put("emailOrCellphone", resetAccount);
        map.put("verfCode", verifyCode);
        RequestSender.send(handler, 11, "security_verification", map, "");
    }


    /**
     * The account and code come from the fields set by verifySecurityCode, not from the
     * resetAccount parameter, so verification has to come first. Code 52 takes the success path in
     * handleResetResult.
     */
    public void resetPassword(String resetAccount, String newPwd) {
        LoadingHelper.show(0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("emailOrCellphone", this.resetAccount);
        map.put("newPassword", newPwd);
        map.put("verfCode", this.resetCode);
        RequestSender.send(handler, 52, "forgot_password", map, "");
    }

    /**
     * Replaces the global area entries with the ";"-separated room records. A null or empty string
     * leaves the existing entries untouched, and split with limit -1 keeps any empty records.
     */
    private void setRoomList(String paramString) {
        try {
            if (paramString != null) {
                if (!paramString.equals("")) {
                    HiGoalApp.areaEntries.clear();
                    String[] arr = paramString.split(";", -1);
                    int i = arr.length;
                    for (int j = 0; j < i; j++) {
                        HiGoalApp.areaEntries.add(arr[j]);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    /**
     * Same replace-on-non-empty rule as setRoomList, applied to the home entries.
     */
    private void setHomeList(String paramString) {
        try {
            if (paramString != null) {
                if (!paramString.equals("")) {
                    HiGoalApp.homeEntries.clear();
                    String[] arr = paramString.split(";", -1);
                    int i = arr.length;
                    for (int j = 0; j < i; j++) {
                        HiGoalApp.homeEntries.add(arr[j]);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    /**
     * The homeUid parameter is included only for a positive id. With 0 or a negative id the
     * request goes out without it.
     */
    public void getRoomList(int projectId) {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        if (projectId > 0) {
            map.put("homeUid", IdCodec.encode(projectId));
        }
        RequestSender.send(handler, 98, "get_project_room_list", map, "");

    }


    /**
     * Requests every user under code 92, using the signed-in uid and token.
     */
    public void getAllUserList() {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        RequestSender.send(handler, 92, "get_all_user_list", map, "");

    }

    /** The controller's data source of the timer's user lists: they are fetched again. */
    public void reload() {
        // Only re-runs getAllUserList, so the reply arrives again under code 92.
        getAllUserList();
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Uses the same request code, 19, as adding, deleting and changing a home user.
     */
    public void getHomeUserList() {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        RequestSender.send(handler, 19, "get_home_user_list", map, "");
    }

    /**
     * Keeps the credentials in fields and the global saved password. They are written to Prefs
     * only when rememberPassword is set. The controller session is cleared before the request goes
     * out, and the reply is code 1, handled by handleLoginResult.
     */
    public void login(String username, String password) {
        this.username = username;
        this.password = password;

        HiGoalApp.savedPassword = password;
        if (HiGoalApp.rememberPassword) {
            Prefs.putString("username", username);
            Prefs.putString("password", password);
        }

        // Clearing happens before the request, so the old session's state is already gone while
        // the reply is pending, and it stays gone even if the login fails.
        HiGoalApp.deviceController.clearSession();

        LoadingHelper.show(1);
        String appVer = AppHelper.getAppVersionName(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("password", password);
        map.put("ver", appVer);
        RequestSender.send(handler, 1, "login", map, "");
    }

    /**
     * Sends the user's id in encoded form together with the new name and password, under the
     * shared home-user code 19.
     */
    public void changeHomeUserInfo(int userId, String name, String password) {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        map.put("homeUid", IdCodec.encode(userId));
        map.put("homeUserName", name);
        map.put("homeUserPassword", password);
        RequestSender.send(handler, 19, "change_home_user_info", map, "");
    }

    /**
     * Sends the old and new passwords with the session uid and token under code 12.
     */
    public void changePassword(String originalPassword, String newPassword) {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        map.put("oldPassword", originalPassword);
        map.put("newPassword", newPassword);
        RequestSender.send(handler, 12, "change_password", map, "");
    }

    /**
     * Stores the name, cellphone and password locally before sending. The reply is request code 0.
     * The verification code is sent as received.
     */
    public void register(String name, String password, String verfCode,
                         String email, String countryCode, String cellphone, String homeName, String address) {
        LoadingHelper.show(1);
        this.username = name;
        this.cellphone = cellphone;
        this.password = password;
        HiGoalApp.savedPassword = password;

        Map map = new HashMap();
        map.put("username", name);
        map.put("password", password);
        // The country code and number are joined with a dash, so "86" and "1234" are sent as
        // "86-1234".
        map.put("callphone", countryCode + "-" + cellphone);
        map.put("email", email);
        map.put("project", homeName);
        map.put("address", address);
        map.put("verfCode", verfCode);

        RequestSender.send(handler, 0, "reg", map, "");

    }

    /**
     * Parses a JSON array of users into ButtonItems, marking the signed-in user, and passes them
     * to the active screen's controller. Failures are shown with the reply's string code or with
     * string 38 when parsing throws.
     */
    public void handleRegisterResult(Message message) {
        LoadingHelper.hide();
        try {
            int jsonResult = message.arg1;
            int code = message.arg2;
            // The reply's String[] holds the JSON body first and the command name second.
            String[] results = (String[]) message.obj;
            String jsonStr = results[0];
            String cmd = results[1];

            if (jsonResult == 0) {
                if (jsonStr != null && !jsonStr.equals("")) {
                    JSONArray array = new JSONArray(jsonStr);
                    int roomNum = array.length();
                    List<ButtonItem> list = new ArrayList<ButtonItem>();
                    if (roomNum > 0) {
                        for (int i = 0; i < roomNum; i++) {
                            JSONObject areaData = (JSONObject) array.get(i);
                            ButtonItem areaItem = new ButtonItem();
                            areaItem.id = (int) IdCodec.decode(areaData.getString("id"));
                            if (!areaData.isNull("name")) {
                                areaItem.label = areaData.getString("name");
                                // The item whose decoded id equals the signed-in user's number
                                // starts checked.
                                if (areaItem.id == HiGoalApp.userNumber) {
                                    areaItem.checked = true;
                                }
                                list.add(areaItem);
                            }
                        }

                        int actionId = HiGoalApp.currentScreenId;

                        // Only these two screen ids receive the list. On any other screen, or when
                        // the array is empty, the parsed list is dropped.
                        if (actionId == 1637) {
                            HiGoalApp.deviceController.serverIndex.getController().applyConfig(list);
                        } else if (actionId == 1667) {
                            HiGoalApp.deviceController.serverIndex.getController().applyCachedConfig(list);
                        }
                    }
                }
            } else {
                AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }

    }

    /**
     * Handles replies to both reset steps, telling them apart by message.what. Every path hides
     * the loading indicator, including the catch block.
     */
    public void handleResetResult(Message message) {
        try {
            int jsonResult = message.arg1;
            int code = message.arg2;
            String[] obj = (String[]) message.obj;
            String jsonStr = obj[0];
            if (jsonResult == 0) {
                LoadingHelper.hide();

                int requestId = message.what;

                // After verification succeeds, the body is a plain string rather than JSON. It is
                // stored as the saved username in memory and in Prefs.
                if (requestId == 11) {
                    HiGoalApp.savedUsername = jsonStr;
                    Prefs.putString("username", jsonStr);
                    HiGoalApp.deviceController.onSecurityVerified();
                } else if (requestId == 52) {
                    AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_SHORT);
                    Prefs.putString("password", "");
                    HiGoalApp.deviceController.showStatus(3);
                }
            } else {
                LoadingHelper.hide();
                AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
            LoadingHelper.hide();
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }

    }

    /**
     * Flattens the homes and rooms into one CheckItem list, each home (type 1) followed by its
     * rooms (type 2, with groupId set to the home). The controller receives it along with the
     * decoded auth id string.
     */
    public void handleHomeRoomResult(Message message) {
        LoadingHelper.hide();
        try {
            int jsonResult = message.arg1;
            int errorCode = message.arg2;
            String[] results = (String[]) message.obj;
            String jsonStr = results[0];
            String cmd = results[1];
            if (jsonResult == 0) {
                if (jsonStr != null && !jsonStr.equals("")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray homeArray = jsonObj.getJSONArray("homeList");
                    JSONArray roomArray = jsonObj.getJSONArray("roomList");
                    int homeNum = homeArray.length();
                    int roomNum = roomArray.length();
                    List<CheckItem> list = new ArrayList<CheckItem>();
                    // The room array is scanned once per home, so each room is decoded again for
                    // every home. Rooms whose homeId matches no listed home never reach the list.
                    for (int i = 0; i < homeNum; i++) {
                        JSONObject homeJson = (JSONObject) homeArray.get(i);
                        int homeId = (int) IdCodec.decode(homeJson.getString("id"));
                        String homeName = homeJson.getString("name");
                        String homeIcon = homeJson.getString("icon");

                        CheckItem checkItem = new CheckItem();
                        checkItem.type = 1;
                        checkItem.id = homeId;
                        checkItem.text = homeName;
                        checkItem.d = homeIcon;

                        list.add(checkItem);

                        for (int j = 0; j < roomNum; j++) {
                            JSONObject roomJson = (JSONObject) roomArray.get(j);
                            int roomId = (int) IdCodec.decode(roomJson.getString("id"));
                            int refHomeId = (int) IdCodec.decode(roomJson.getString("homeId"));
                            String roomName = roomJson.getString("name");
                            String roomIcon = roomJson.getString("icon");
                            if (refHomeId == homeId) {
                                CheckItem roomItem = new CheckItem();
                                roomItem.type = 2;
                                roomItem.id = roomId;
                                roomItem.text = roomName;
                                roomItem.d = roomIcon;
                                roomItem.groupId = refHomeId;

                                list.add(roomItem);
                            }
                        }
                    }

                    StringBuilder sb = new StringBuilder();
                    // authList is a comma-separated string of encoded ids. It is rebuilt as
                    // decoded ints joined by commas with empty pieces skipped, so "X,,Y" becomes
                    // the decoded X and Y separated by one comma. A missing or null key gives an
                    // empty string.
                    if (!jsonObj.isNull("authList")) {
                        String szAuthList = jsonObj.getString("authList");
                        if (szAuthList.contains(",")) {
                            String[] authList = szAuthList.split(",", -1);
                            boolean isFirst = true;
                            for (String authIds : authList) {
                                if (!authIds.isEmpty()) {
                                    int authId = (int) IdCodec.decode(authIds);
                                    if (isFirst) {
                                        isFirst = false;
                                    } else {
                                        sb.append(",");
                                    }
                                    sb.append(authId);
                                }
                            }
                        } else {
                            // Without a comma the whole value is a single id. An empty value adds
                            // nothing.
                            if (!szAuthList.isEmpty()) {
                                sb.append((int) IdCodec.decode(szAuthList));
                            }
                        }
                    }

                    HiGoalApp.deviceController.showRooms(list, sb.toString());
                }
            } else {
                AppHelper.showToast(context, Strings.get(errorCode), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }

    }

    /**
     * On success, the work is handed to parseHomeUsers, which catches its own parse errors. The
     * pending user name is cleared only on a server error or an exception here.
     */
    public void handleHomeUsersResult(Message message) {
        LoadingHelper.hide();
        try {
            int jsonResult = message.arg1;
            int errorCode = message.arg2;
            String[] results = (String[]) message.obj;
            String jsonStr = results[0];

            if (jsonResult == 0) {
                parseHomeUsers(jsonStr);
            } else {
                pendingHomeUserName = "";
                AppHelper.showToast(context, Strings.get(errorCode), Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            pendingHomeUserName = "";
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }

    }

    /**
     * Decides whether the login succeeded. loggedIn becomes true only inside applyLoginData. Every
     * failure path here hides the loader and sets loggedIn to false, including any exception
     * thrown by applyLoginData.
     */
    public void handleLoginResult(Message message) {
        try {
            int jsonResult = message.arg1;
            int code = message.arg2;
            String[] results = (String[]) message.obj;
            String jsonStr = results[0];

            if (jsonResult == 0) {
                // A success code with an empty body is still treated as a failed login and
                // reported with string 38.
                if (jsonStr == null || jsonStr.isEmpty()) {
                    LoadingHelper.hide();
                    HiGoalApp.loggedIn = false;
                    AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_SHORT);
                } else {
                    // The auto-login flag is stored before the body is parsed, so it is written
                    // even if applyLoginData then throws.
                    Prefs.putInt("auto_login", HiGoalApp.rememberPassword ? 1 : 0);
                    applyLoginData(jsonStr);
                }
            } else {
                LoadingHelper.hide();
                HiGoalApp.loggedIn = false;
                // A 400 result also writes the last saved username to Prefs, if there is one.
                // Every failure shows the same toast for the returned code.
                if (jsonResult == 400) {
                    if (HiGoalApp.savedUsername != null && !HiGoalApp.savedUsername.equals("")) {
                        Prefs.putString("username", HiGoalApp.savedUsername);
                    }

                    AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
                } else {
                    AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
                }

            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
            LoadingHelper.hide();
            HiGoalApp.loggedIn = false;
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }

    }

    /**
     * On success, reads the password from the reply into the password field and keeps only a
     * hashed form in the global saved password. The stored password in Prefs is blanked, and
     * onLoginSuccess is called before the toast is shown.
     */
    public void handleGetPasswordResult(Message message) {
        try {
            int jsonResult = message.arg1;
            int code = message.arg2;
            String[] results = (String[]) message.obj;
            String jsonStr = results[0];
            if (jsonResult == 0) {
                LoadingHelper.hide();
                JSONObject obj = new JSONObject(jsonStr);
                password = obj.getString("password");
                // A fixed suffix is appended to the password, and the result is hashed twice in a
                // row.
                HiGoalApp.savedPassword = HashCodec.hash(HashCodec.hash(password + "__SALT_PLACEHOLDER"));
                Prefs.putString("password", "");


                HiGoalApp.deviceController.onLoginSuccess();
                AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_SHORT);
            } else {
                LoadingHelper.hide();
                AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingHelper.hide();
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }

    }

    /**
     * Success shows controller status 502, and a failure shows the returned string code. The body
     * is read but not used.
     */
    public void handleOperationResult(Message message) {
        try {
            int jsonResult = message.arg1;
            int code = message.arg2;
            String[] results = (String[]) message.obj;
            String jsonStr = results[0];
            if (jsonResult == 0) {
                LoadingHelper.hide();
                HiGoalApp.deviceController.showStatus(502);
            } else {
                LoadingHelper.hide();
                AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
            LoadingHelper.hide();
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }

    }

    /**
     * On success, the nick, icon and email from the reply overwrite the global profile fields. A
     * missing key throws, and the catch block reports string 38 without changing any of them.
     */
    public void handleUserInfoResult(Message message) {
        try {
            int jsonResult = message.arg1;
            int code = message.arg2;
            String[] results = (String[]) message.obj;
            String jsonStr = results[0];
            if (jsonResult == 0) {
                JSONObject objLoginData = new JSONObject(jsonStr);
                String nick = objLoginData.getString("nick");
                String icon = objLoginData.getString("icon");
                String email = objLoginData.getString("email");

                HiGoalApp.nickName = nick;
                HiGoalApp.userIcon = icon;
                HiGoalApp.email = email;

                LoadingHelper.hide();
                AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_SHORT);
            } else {
                LoadingHelper.hide();
                AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Log.e(tag, e.toString());
            LoadingHelper.hide();
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }
    }

    /**
     * A null message is ignored and leaves the loading indicator showing. Otherwise the indicator
     * is hidden and the toast shows the text for arg2.
     */
    public void handleErrorResult(Message message) {
        if (message != null) {
            int jsonResult = message.arg1;
            int code = message.arg2;
            LoadingHelper.hide();
            AppHelper.showToast(context, Strings.get(code), Toast.LENGTH_LONG);
        }
    }

    /**
     * Sends the profile fields under code 10. The global nick, icon and email are not changed
     * here; they change only when handleUserInfoResult gets a successful reply.
     */
    public void saveUserInfo(String nick, String icon, String email) {
        LoadingHelper.show(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.token);
        map.put("nick", nick);
        map.put("icon", icon);
        map.put("email", email);
        RequestSender.send(handler, 10, "save_user_info", map, "");
    }
}
