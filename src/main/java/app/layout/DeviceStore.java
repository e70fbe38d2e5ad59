/*
 * Keeps the in-memory catalogue of hosts for the current room and the state derived from it:
 * online status with expiring timers, per-host button values, and master/slave link tables.
 * handleHostListResult passes the server's JSON to loadHosts and then to loadLinks, which fill
 * hosts, linksByMaster, linksBySlave and linkStates; loadLinks reads host names through
 * findHostById, so it must run after loadHosts. Each call to onTick advances three counters that
 * periodically post a refresh message, send one command from the ten-slot queue while PacketParser
 * reports a connection, and age the host timers so silent hosts lose their status entry. The
 * remaining methods build uid/token parameter maps and pass server requests to RequestSender with
 * the shared handler, which receives the replies.
 */
package app.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.DeviceGridAdapter;
import app.codec.IdCodec;
import cache.ImageCache;
import app.model.DeviceState;
import app.model.FlagSet;
import app.model.KeyState;
import app.model.ProgramState;
import app.model.StatusRecord;
import app.net2.PacketParser;
import app.net2.RequestSender;
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;
import com.seltavio.iot.higoal.HiGoalApp;

public class DeviceStore {

    /**
     * Grid adapter built by createListener; it is null until then, which is why notifyListener
     * checks it before use.
     */
    public DeviceGridAdapter session;
    public Context context;
    /**
     * Receives the network replies from RequestSender and the empty messages posted by tickTimers
     * and onTick, so it must be set before either is used.
     */
    public Handler handler;
    public final String logTag = "HostClass";
    public String hostsLabel = "hosts";

    public byte[] defaultKeyBlock = new byte[] {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    public byte[] defaultIvBlock = new byte[] {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    public byte[] defaultMacBlock = new byte[] {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    public int[] slotCounts = new int[] {
            0, 0, 0,
            0, 0, 0,
            0, 0, 0,
            0
    };

    // 主机在线状态
    public ConcurrentHashMap<String, KeyState> hostStates = new ConcurrentHashMap<String, KeyState>();

    // 轮询定时器
    public ConcurrentHashMap<String, Integer> hostTimers = new ConcurrentHashMap<String, Integer>();

    // 主机列表
    public List<DeviceState> hosts = new ArrayList<DeviceState>();

    // 主机单色灯按钮值
    public ConcurrentHashMap<String, int[]> buttonValues = new ConcurrentHashMap<String, int[]>();

    // 联动数据
    public ConcurrentHashMap<String, List<StatusRecord>> linksByMaster = new ConcurrentHashMap<String, List<StatusRecord>>();

    /**
     * Keyed by "slaveHostId_slaveButtonId" and holding one record per key, so a later type-1 link
     * with the same slave key replaces the earlier one.
     */
    public ConcurrentHashMap<String, StatusRecord> linksBySlave = new ConcurrentHashMap<String, StatusRecord>();

    /**
     * Per-host button flags keyed by host id, cleared and refilled from the shared status records
     * by rebuildLinkStates.
     */
    public ConcurrentHashMap<Long, FlagSet> linkStates = new ConcurrentHashMap<Long, FlagSet>();

    /**
     * Ten-slot ring buffer of pending commands: queueIndex is the next write position and wraps to
     * 0, and an id of 0 marks a free slot for sendQueuedCommand.
     */
    public int queueIndex = 0;
    public final int queueCapacity = 10;
    public int[] queueIds = new int[queueCapacity];
    public int[] queueValues = new int[queueCapacity];

    /**
     * Counters advanced by onTick; each one fires its action once it passes its threshold and then
     * restarts from 0.
     */
    public int refreshTicks = 0;
    public int pollTicks = 0;
    public int cleanupTicks = 0;

    /**
     * 构造函数
     * 
     * @param context
     * @param handler
     */
    public DeviceStore(Context context, Handler handler){

        // Only the context and handler are set here; session stays null until createListener is
        // called.
        this.context = context;
        this.handler = handler;

        hostStates.clear();
    }

    /**
     * 监听类
     * 
     * @return
     */
    public DeviceGridAdapter getListener()
    {
        return this.session;
    }

    /**
     * 获取主机状态(在线/离线)
     * 
     * @param id
     * @return
     */
    public KeyState getHostStatus(int id) {

        // hostStates, hostTimers and buttonValues all use the key "H" + id (id 42 gives "H42"), so
        // every helper must build it the same way or lookups miss; null is returned for a host
        // with no current status, which the upgrade methods treat as offline.
        String key = "H" + String.valueOf(id);
        KeyState status = null;

        if (hostStates.containsKey(key)) {
            status = hostStates.get(key);
        }

        return status;
    }

    /**
     * 获取主机单色灯按钮值
     * 
     * @param id
     *            主机ID
     * @param index
     *            按钮位置
     * @return
     */
    public int getButtonValue(int id, int index) {

        int value = 0;

        // Index 0 to 9 matches the ten-element arrays; an out-of-range index or an unknown host
        // yields 0, the same as a stored zero.
        if (index >= 0 && index <= 9) {

            String key = "H" + String.valueOf(id);

            if (buttonValues.containsKey(key)) {

                int[] values = buttonValues.get(key);
                value = values[index];
            }
        }

        return value;
    }

    /**
     * 指令缓存数组
     * 
     * @param id
     *            主机ID
     * @param flag
     *            标志值
     */
    public void enqueueValue(int id, int flag) {

        // If the id is already in any slot the new flag is dropped rather than replacing the
        // queued one, so the first queued value for a host wins until it is sent.
        boolean isExist = false;

        for (int i = 0; i < queueCapacity; i++) {

            if (queueIds[i] == id) {
                isExist = true;
            }
        }

        // Writing at queueIndex overwrites whatever that slot holds, even an unsent command; for
        // example with queueIndex at 9 the entry goes into slot 9 and the next one into slot 0.
        if (isExist == false) {

            queueIds[queueIndex] = id;
            queueValues[queueIndex] = flag;

            queueIndex++;

            if (queueIndex >= queueCapacity) {
                queueIndex = 0;
            }
        }
    }

    /**
     * 清除主机状态缓存
     */
    public void clearHostStates() {
        hostStates.clear();
    }

    /**
     * 清除主机单色灯标志值
     */
    public void clearButtonValues() {
        buttonValues.clear();
    }

    /**
     * 删除主机状态
     * 
     * @param id
     */
    public void removeHostStatus(int id) {

        String key = "H" + String.valueOf(id);

        // The timer is dropped too, so tickTimers no longer counts this host down.
        hostTimers.remove(key);

        if (hostStates.containsKey(key)) {
            hostStates.remove(key);
        }
    }

    /**
     * 删除主机单色灯标志值
     * 
     * @param id
     */
    public void removeButtonValues(int id) {

        String key = "H" + String.valueOf(id);

        if (buttonValues.containsKey(key)) {
            buttonValues.remove(key);
        }
    }

    /**
     * 新增主机状态
     * 
     * @param id
     *            主机ID
     * @param status
     *            主机状态
     */
    public void setHostStatus(int id, KeyState status) {

        String key = "H" + String.valueOf(id);

        // Stores or replaces the status reported for the host.
        if (hostStates.containsKey(key)) {
            hostStates.replace(key, status);
        } else {
            hostStates.put(key, status);
        }

        // Each status report resets the host's timer to 10; tickTimers subtracts 1 per call and
        // removes both entries when the result drops below 1, so after the 10th call with no new
        // report (10, 9, ..., 1, then 0) the host has no status.
        if (hostTimers.containsKey(key)) {
            hostTimers.replace(key, Integer.valueOf(10));
        } else {
            hostTimers.put(key, Integer.valueOf(10));
        }
    }

    public void setButtonValue(int id, int index, int value) {

        if (index >= 0 && index <= 9) {

            // 修正按钮0的值
            if (index == 0 && value > 0 && value < 30) {
                value = 30;
            }

            String key = "H" + String.valueOf(id);

            if (buttonValues.containsKey(key)) {

                // The stored array is updated in place, so the replace call puts back the same
                // reference.
                int[] values = buttonValues.get(key);
                values[index] = value;

                buttonValues.replace(key, values);

            } else {

                // A host seen for the first time gets ten zeroes with only the given index set.
                int[] values = new int[] {
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                };
                values[index] = value;

                buttonValues.put(key, values);
            }
        }
    }

    /**
     * 重建联动状态
     */
    public final void rebuildLinkStates() {

        // 清除标志
        linkStates.clear();

        // First pass covers type-1 links only and marks the master button's onFlags and linkFlags;
        // button ids 1 to 8 map to array index 0 to 7 (button 3 sets index 2) and any other id
        // leaves the flags untouched while the entry is still stored.
        for (StatusRecord link : HiGoalApp.statusRecords) {

            if (link.linkType == 1) {

                if (linkStates.containsKey(link.masterHostId)) {

                    FlagSet linkState = linkStates.get(link.masterHostId);
                    linkState.hostId = link.masterHostId;

                    if (link.masterButtonId > 0 && link.masterButtonId < 9) {

                        linkState.onFlags[link.masterButtonId - 1] = true;
                        linkState.linkFlags[link.masterButtonId - 1] = true;
                    }

                    linkStates.replace(linkState.hostId, linkState);

                } else {

                    FlagSet linkState = new FlagSet();

                    linkState.hostId = link.masterHostId;

                    if (link.masterButtonId > 0 && link.masterButtonId < 9) {

                        linkState.onFlags[link.masterButtonId - 1] = true;
                        linkState.linkFlags[link.masterButtonId - 1] = true;
                    }

                    linkStates.put(linkState.hostId, linkState);
                }
            }
        }

        // Second pass covers every record whatever its type: the slave button stores its linkId,
        // type 1 sets linkFlags, type 2 sets secondaryLinkFlags, and other types only store the
        // linkId.
        for (StatusRecord linkInfo : HiGoalApp.statusRecords) {

            if (linkStates.containsKey(linkInfo.slaveHostId)) {

                FlagSet s = linkStates.get(linkInfo.slaveHostId);
                s.hostId = linkInfo.slaveHostId;

                if (linkInfo.slaveButtonId > 0 && linkInfo.slaveButtonId < 9) {

                    s.linkIds[linkInfo.slaveButtonId - 1] = linkInfo.linkId;

                    if (linkInfo.linkType == 1) {
                        s.linkFlags[linkInfo.slaveButtonId - 1] = true;
                    } else if (linkInfo.linkType == 2) {
                        s.secondaryLinkFlags[linkInfo.slaveButtonId - 1] = true;
                    }
                }

                linkStates.replace(s.hostId, s);

            } else {

                FlagSet s = new FlagSet();
                s.hostId = linkInfo.slaveHostId;

                if (linkInfo.slaveButtonId > 0 && linkInfo.slaveButtonId < 9) {

                    s.linkIds[linkInfo.slaveButtonId - 1] = linkInfo.linkId;

                    if (linkInfo.linkType == 1) {
                        s.linkFlags[linkInfo.slaveButtonId - 1] = true;
                    } else if (linkInfo.linkType == 2) {
                        s.secondaryLinkFlags[linkInfo.slaveButtonId - 1] = true;
                    }
                }

                linkStates.put(s.hostId, s);
            }
        }
    }

    /**
     * 主机联动列表
     * 
     * @param data
     */
    public void loadLinks(String data) throws Exception {

        // Both indexes are emptied before parsing, so if the JSON is malformed they stay empty
        // while the shared record list and linkStates keep their previous contents.
        linksByMaster.clear();
        this.linksBySlave.clear();

        JSONArray array = new JSONArray(data);
        int size = array.length();

        List<StatusRecord> recordList = new ArrayList<StatusRecord>();

        for (int i = 0; i < size; i++) {

            JSONObject obj = (JSONObject) array.get(i);

            StatusRecord link = new StatusRecord();

            link.linkId = obj.getLong("linkId");
            link.linkType = obj.getInt("linkType");
            // Host ids are converted with IdCodec.parseId and narrowed to int to match
            // DeviceState.status, which findHostById compares against.
            link.masterHostId = (int) IdCodec.parseId(obj.getString("masterHostId"));
            link.masterButtonId = obj.getInt("masterButtonId");
            link.masterButtonType = obj.getInt("masterButtonType");
            link.slaveHostId = (int) IdCodec.parseId(obj.getString("slaveHostId"));
            link.slaveButtonId = obj.getInt("slaveButtonId");
            link.slaveButtonType = obj.getInt("slaveButtonType");

            // The host list must already be loaded; when no host matches, the name and button-name
            // fields of the record are left unset.
            DeviceState masterHost = findHostById(link.masterHostId);

            if (masterHost != null) {

                // Prefers the user-given name (JSON "name") and falls back to nameText (JSON
                // "mac") when it is null or empty.
                if (masterHost.tagOne != null && !masterHost.tagOne.isEmpty()) {
                    link.masterName = masterHost.tagOne;
                } else {
                    link.masterName = masterHost.nameText;
                }

                // Assigns the host's own labels array, so later edits to the host's labels show up
                // in this record.
                link.masterButtonNames = masterHost.labels;
            }

            DeviceState slaveHost = findHostById(link.slaveHostId);

            if (slaveHost != null) {

                if (slaveHost.tagOne != null && !slaveHost.tagOne.isEmpty()) {
                    link.slaveName = slaveHost.tagOne;
                } else {
                    link.slaveName = slaveHost.nameText;
                }

                link.slaveButtonNames = slaveHost.labels;
            }

            // Every record goes into the shared list, but only type-1 links are indexed by master
            // and slave key below.
            recordList.add(link);

            if (link.linkType == 1) {

                // Key for master 5, button 2 is "5_2"; its list collects every link that this one
                // master button drives.
                String key = link.masterHostId + "_" + link.masterButtonId;

                if (linksByMaster.containsKey(key)) {

                    List<StatusRecord> items = linksByMaster.get(key);
                    items.add(link);
                    linksByMaster.replace(key, items);

                } else {

                    List<StatusRecord> items = new ArrayList<StatusRecord>();
                    items.add(link);

                    linksByMaster.put(key, items);
                }

                String slaveKey = link.slaveHostId + "_" + link.slaveButtonId;
                linksBySlave.put(slaveKey, link);
            }
        }

        // The shared list is replaced before rebuildLinkStates runs because that method reads it.
        HiGoalApp.statusRecords = recordList;

        rebuildLinkStates();
    }

    /**
     * 通知主机
     * 
     * @param id
     *            主机ID
     * @param items
     */
    public void notifyListener(int id, final List<ProgramState> items) {

        if (session != null) {
            session.setItems(id, items);
        }
    }

    /**
     * 读取主机列表
     * 
     * @param data
     */
    public void loadHosts(String data) throws Exception {

        JSONArray array = new JSONArray(data);
        int size = array.length();

        // Cleared before parsing, so an exception part-way through leaves only the hosts read so
        // far and skips the setHostList call at the end.
        hosts.clear(); // 清空主机列表

        for (int i = 0; i < size; i++) {

            JSONObject obj = (JSONObject) array.get(i);
            DeviceState host = new DeviceState();

            // One-based position of the host in the server's list.
            host.index = (i + 1);
            // status holds the host id; every id lookup in this class compares against this field.
            host.status = (int) IdCodec.parseId(obj.getString("id"));
            host.nameText = obj.getString("mac");
            host.tagOne = obj.getString("name");
            host.tagTwo = obj.getString("icon");
            // slot indexes the application's deviceSlots table in the upgrade methods and feeds
            // getDeviceTypeName.
            host.slot = obj.getInt("type");

            String hostButtonName = obj.getString("buttonName"); // 主机的按钮名称
            String homeId = obj.getString("homeId");
            String roomId = obj.getString("roomId");

            host.homeId = (int) IdCodec.parseId(homeId);
            host.roomId = (int) IdCodec.parseId(roomId);

            host.power = obj.getString("power");
            host.ssid = obj.getString("ssid");

            // 判断主机是否加过
            host.isNew = obj.getInt("isNew");

            // Optional fields that are null or missing default to "" or 0; a host with an empty
            // version is skipped by the upgrade methods.
            if (obj.isNull("version") == false) {
                host.version = obj.getString("version");
            } else {
                host.version = "";
            }

            if (obj.isNull("break") == false) {
                host.breakState = obj.getInt("break");
            } else {
                host.breakState = 0;
            }

            if (obj.isNull("signal") == false) {

                host.signal = obj.getInt("signal");

                // Same clamp as button 0: a signal from 1 to 29 becomes 30 and 0 is kept.
                if (host.signal > 0 && host.signal < 30) { // 低于30，修正为30
                    host.signal = 30;
                }

            } else {
                host.signal = 0;
            }

            // 获取主机IP地址
            if (obj.isNull("intranetIp") == false) {
                host.intranetIp = obj.getString("intranetIp");
            } else {
                host.intranetIp = "";
            }

            if (hostButtonName != null && !hostButtonName.equals("")) {

                // The limit of -1 keeps trailing empty fields, so "a;;b;" gives four parts, two of
                // them empty; parts are copied by position, mirroring the eight-label join in
                // saveHost.
                String[] parts = hostButtonName.split(";", -1);

                for (int p = 0, end = parts.length; p < end; p++) {
                    host.labels[p] = parts[p]; // 主机按钮名称
                }
            }

            String hostButtonIcon = obj.getString("buttonIcon");

            if (hostButtonIcon != null && !hostButtonIcon.equals("")) {

                String[] parts = hostButtonIcon.split(";", -1);

                for (int p = 0, end = parts.length; p < end; p++) {
                    host.values[p] = parts[p]; // 主机按钮图标
                }
            }

            String hostButtonType = obj.getString("buttonType");

            if (hostButtonType != null && !hostButtonType.equals("")) {

                // Needs more than seven comma-separated values, using only the first eight; with
                // fewer the array is left as DeviceState created it, and a non-numeric part throws
                // NumberFormatException, which aborts the whole load.
                String[] parts = hostButtonType.split(",", -1);

                if (parts.length > 7) {

                    host.buttonTypes[0] = Integer.parseInt(parts[0]);
                    host.buttonTypes[1] = Integer.parseInt(parts[1]);
                    host.buttonTypes[2] = Integer.parseInt(parts[2]);
                    host.buttonTypes[3] = Integer.parseInt(parts[3]);
                    host.buttonTypes[4] = Integer.parseInt(parts[4]);
                    host.buttonTypes[5] = Integer.parseInt(parts[5]);
                    host.buttonTypes[6] = Integer.parseInt(parts[6]);
                    host.buttonTypes[7] = Integer.parseInt(parts[7]);
              }
            }

            String hostButtonEvent = obj.getString("buttonEvent");

            if (hostButtonEvent != null && !hostButtonEvent.equals("")) {

                String[] parts = hostButtonEvent.split(",", -1);

                // Same rule as the button types: more than seven parts are needed and the first
                // eight are parsed as integers.
                if (parts.length > 7) {

                    host.buttonEvents[0] = Integer.parseInt(parts[0]);
                    host.buttonEvents[1] = Integer.parseInt(parts[1]);
                    host.buttonEvents[2] = Integer.parseInt(parts[2]);
                    host.buttonEvents[3] = Integer.parseInt(parts[3]);
                    host.buttonEvents[4] = Integer.parseInt(parts[4]);
                    host.buttonEvents[5] = Integer.parseInt(parts[5]);
                    host.buttonEvents[6] = Integer.parseInt(parts[6]);
                    host.buttonEvents[7] = Integer.parseInt(parts[7]);
                }
            }

            String hostButtonScene = obj.getString("buttonScene"); // 主机按钮场景

            if (hostButtonScene != null && !hostButtonScene.equals("")) {

                String[] parts = hostButtonScene.split(",", -1);

                // Scenes need more than nine parts; each of the first ten is converted with
                // IdCodec.parseId.
                if (parts.length > 9) {

                    host.buttonScenes[0] = (int) IdCodec.parseId(parts[0]);
                    host.buttonScenes[1] = (int) IdCodec.parseId(parts[1]);
                    host.buttonScenes[2] = (int) IdCodec.parseId(parts[2]);
                    host.buttonScenes[3] = (int) IdCodec.parseId(parts[3]);
                    host.buttonScenes[4] = (int) IdCodec.parseId(parts[4]);
                    host.buttonScenes[5] = (int) IdCodec.parseId(parts[5]);
                    host.buttonScenes[6] = (int) IdCodec.parseId(parts[6]);
                    host.buttonScenes[7] = (int) IdCodec.parseId(parts[7]);
                    host.buttonScenes[8] = (int) IdCodec.parseId(parts[8]);
                    host.buttonScenes[9] = (int) IdCodec.parseId(parts[9]);
                }
            }

            hosts.add(host);
        }

        // Passes the same list object to the device controller, not a snapshot.
        HiGoalApp.deviceController.setHostList(hosts);
    }

    /**
     * 轮询定时器
     */
    public void tickTimers() {

        // ConcurrentHashMap iterators tolerate the remove and replace calls made inside the loop.
        for (ConcurrentHashMap.Entry<String, Integer> item : hostTimers.entrySet()) {

            String key = item.getKey();
            int seconds = item.getValue().intValue() - 1; // 时间递减

            if (seconds < 1) { // 检测到时间已经到

                hostTimers.remove(key);

                if (hostStates.containsKey(key)) {
                    hostStates.remove(key);
                }

            } else {
                hostTimers.replace(key, seconds);
            }
        }

        // Posted on every call, whether or not any host expired.
        handler.sendEmptyMessage(10035);
    }

    /**
     * 更新主机
     */
    public void saveHost(DeviceState state) {

        // Reads back the same fields loadHosts filled: id from status, name from tagOne, icon from
        // tagTwo.
        int id = state.status;
        String nameText = state.tagOne;
        String imageText = state.tagTwo;
        // Joins exactly eight labels with ";" for loadHosts to split again; string concatenation
        // turns a null label into the text "null".
        String buttonName = state.labels[0] + ";" 
                      + state.labels[1] + ";" 
                      + state.labels[2] + ";" 
                      + state.labels[3] + ";" 
                      + state.labels[4] + ";" 
                      + state.labels[5] + ";" 
                      + state.labels[6] + ";" 
                      + state.labels[7];
        String buttonIcon = state.values[0] + ";" 
                    + state.values[1] + ";" 
                    + state.values[2] + ";" 
                    + state.values[3] + ";" 
                    + state.values[4] + ";" 
                    + state.values[5] + ";" 
                    + state.values[6] + ";" 
                    + state.values[7];

        PopupController.showLoadingPanelB(1);

        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.userToken);
        map.put("homeId", IdCodec.encodeId(HiGoalApp.homeId));
        map.put("roomId", IdCodec.encodeId(HiGoalApp.roomId));
        map.put("hostId", IdCodec.encodeId(id));
        map.put("name", nameText);
        map.put("icon", imageText);
        map.put("buttonName", buttonName);
        map.put("buttonIcon", buttonIcon);

        // The reply arrives on the handler with what set to 33.
        RequestSender.request(handler, 33, "save_host_data", map, "");
    }

    /**
     * 删除主机
     */
    public void deleteHost(int id, String image) {

        PopupController.showLoadingPanelB(1);

        // The cached image is deleted only when a non-empty file name is given.
        if (image != null && image.equals("") == false) {
            ImageCache.deleteImage("host_images", image);
        }

        // Local button_evt rows for the host are deleted first; any failure is only logged, so the
        // server request below is still sent.
        try {

            if (DbHelper.database != null) {

                StringBuilder b = new StringBuilder();

                b.append("delete from button_evt where host_id=");
                b.append(id);

                DbHelper.database.execSQL(b.toString());
            }

        } catch (Exception ex) {
            Log.e(logTag, ex.toString());
        }

        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.userToken);
        map.put("homeId", IdCodec.encodeId(HiGoalApp.homeId));
        map.put("roomId", IdCodec.encodeId(HiGoalApp.roomId));
        map.put("hostId", IdCodec.encodeId(id));

        RequestSender.request(handler, 21, "delete_host", map, "");
    }

    /**
     * 升级所有主机
     */
    public void upgradeAllHosts() {

        // Collects encoded ids, separated by commas, of hosts that are online, have an entry in
        // deviceSlots for their slot, and report a non-empty version different from that entry's
        // title.
        StringBuffer buf = new StringBuffer();

        for (int i = 0, size = hosts.size(); i < size; i++) {

            DeviceState state = hosts.get(i);

            KeyState hostStatus = getHostStatus(state.status);  // 获取状态

            if (hostStatus != null) {

                int slot = state.slot;

                // Only online hosts with slot info and a non-empty version different from
                // the slot title (the latest version) are listed.
                if (HiGoalApp.deviceSlots[slot] != null && state.version.isEmpty() == false) {

                    if (state.version.equals(HiGoalApp.deviceSlots[slot].title)) { // 已经升级
                        continue;
                    }

                } else { // 没有升级信息
                    continue;
                }

                if (buf.length() > 0)
                    buf.append(",");

                buf.append(IdCodec.encodeId(state.status));
            }
        }

        String hostList = buf.toString();

        // The request is sent only when at least one host qualified.
        if (hostList.isEmpty() == false) {

            PopupController.showLoadingPanelB(1);

            Map<String, String> map = new HashMap<String, String>();

            map.put("uid", HiGoalApp.userId);
            map.put("token", HiGoalApp.userToken);
            map.put("hostList", hostList);

            RequestSender.request(handler, 94, "exec_all_type_upgrade", map, "");
        }
    }

    /**
     * 单独升级主机
     * 
     * @param id
     *            主机按钮ID
     * @param item
     *            ProgramState
     */
    public void upgradeHost(int id, ProgramState item) {

        DeviceState s = null;

        // Button ids 1 to 4 select the secondary to quinary state and any other value selects the
        // primary, for example 0 or 7 gives primaryState.
        switch (id) {

            case 1:
                s = item.secondaryState;
                break;
            
            case 2:
                s = item.tertiaryState;
                break;
            
            case 3:
                s = item.quaternaryState;
                break;
            
            case 4:
                s = item.quinaryState;
                break;

            default:
                s = item.primaryState;
                break;
        }

        if (s == null) {
            return;
        }

        PopupController.showLoadingPanelB(1);

        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.userToken);
        map.put("hostId", IdCodec.encodeId(s.status));

        RequestSender.request(handler, 94, "exec_host_upgrade", map, "");
    }

    /**
     * 定时发送命令
     */
    public void sendQueuedCommand() {

        int id = 0;
        int value = 0;

        // Takes the occupied slot with the lowest index, not the oldest entry, and frees it so
        // each queued command is sent once.
        for (int i = 0; i < queueCapacity; i++) {

            if (queueIds[i] > 0) {

                id = queueIds[i];
                value = queueValues[i];

                queueIds[i] = 0;
                queueValues[i] = 0;

                break;
            }
        }

        // Both id and value must be positive; a slot whose value was 0 is freed without sending
        // anything.
        if (id > 0 && value > 0) {

            byte[] bh = ByteUtil.intToBytes(id);
            byte bv = ByteUtil.intToByte(value);

            // Fixed frame with the four bytes of intToBytes(id) at index 9 to 12 and the value
            // byte at index 14; every other byte is constant.
            byte[] cmd = new byte[] {
                    -86, 90, 1, 1, 1, 2, 1, 1, 0, bh[0], bh[1], bh[2], bh[3], 0, bv, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };

            PacketParser.send(cmd);
        }
    }

    /**
     * 升级某类型的所有主机
     * 
     * @param devicetype
     *            主机设备类型
     */
    public void upgradeByType(int devicetype) {

        // Does nothing unless the application's deviceType is 8; the numeric type 1 to 9 is mapped
        // to the name that getDeviceTypeName returns for each host's slot.
        if (HiGoalApp.deviceType == 8) {

            PopupController.showLoadingPanelB(1);

            String hostType = "";

            switch (devicetype) {

                case 2:
                    hostType = "6B";
                    break;

                case 1:
                    hostType = "8B";
                    break;

                case 4:
                    hostType = "2B";
                    break;

                case 5:
                    hostType = "4B";
                    break;

                case 3:
                    hostType = "PT";
                    break;

                case 6:
                    hostType = "2R";
                    break;

                case 8:
                    hostType = "IR";
                    break;

                case 7:
                    hostType = "SOCKET";
                    break;

                case 9:
                    hostType = "OTHER";
                    break;
            }

            // Any type outside 1 to 9 leaves hostType empty and returns here.
            if (hostType.isEmpty()) { // 设备类型有问题
                return;
            }

            StringBuffer buf = new StringBuffer();

            for (int i = 0, size = hosts.size(); i < size; i++) {

                DeviceState state = hosts.get(i);

                if (HiGoalApp.getDeviceTypeName(state.slot).equals(hostType)) {

                    int slot = state.slot;
                    KeyState hostStatus = getHostStatus(state.status);  // 需要判断主机是否联网

                    // Same filter as upgradeAllHosts, but here the request below is sent even when
                    // no host qualified, with an empty hostList.
                    if (hostStatus != null && HiGoalApp.deviceSlots[slot] != null && state.version.isEmpty() == false) {

                        if (state.version.equals(HiGoalApp.deviceSlots[slot].title)) { // 已经升级
                            continue;
                        }

                    } else { // 没有升级信息
                        continue;
                    }

                    if (buf.length() > 0)
                        buf.append(",");

                    buf.append(IdCodec.encodeId(state.status));
                }
            }

            Map<String, String> map = new HashMap<String, String>();

            map.put("uid", HiGoalApp.userId);
            map.put("token", HiGoalApp.userToken);
            map.put("hostList", buf.toString());

            // 升级某类型的所有主机
            RequestSender.request(handler, 94, "exec_type_upgrade", map, "");
        }
    }

    /**
     * 创建监听类
     * 
     * @param type
     * @param count
     */
    public void createListener(int type, int count)
    {
        session = new DeviceGridAdapter(context, type, count);
    }

    /**
     * 主机列表
     * 
     * @return
     */
    public List<DeviceState> getHosts()
    {
        return hosts;
    }

    /**
     * 获取主机信息
     * 
     * @param id
     * @return
     */
    public DeviceState findHostById(long id) {

        DeviceState host = null;

        // Linear scan that returns the first host whose status equals the id, or null when none
        // does.
        for (DeviceState state : hosts) {

            if (state.status == id) {
                host = state;
                break;
            }
        }

        return host;
    }

    /**
     * 按钮状态
     * 
     * @param id
     * @return
     */
    public FlagSet getLinkState(long id) {

        FlagSet state = null;

        // The long id is boxed to Long, matching this map's key type.
        if (linkStates.containsKey(id)) {
            state = linkStates.get(id);
        }

        // Callers never get null: a host without flags gets a new empty FlagSet, which is not
        // stored, so changes made to it are not kept.
        if (state == null) {
            state = new FlagSet();
        }

        return state;
    }

    /**
     * 请求设备列表
     */
    public void requestHostList()
    {
        // Resets the application's pendingCount before asking for the list; the reply comes back
        // with what set to 21.
        HiGoalApp.pendingCount = 0;

        PopupController.showLoadingPanelB(1);

        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.userToken);
        map.put("homeId", IdCodec.encodeId(HiGoalApp.homeId));
        map.put("areaId", IdCodec.encodeId(HiGoalApp.areaId));
        map.put("roomId", IdCodec.encodeId(HiGoalApp.roomId));

        RequestSender.request(handler, 21, "get_host_list", map, "");
    }

    /**
     * 根据主控按键获取联动列表。
     * 
     * @param id
     * @param buttonId
     * @return
     */
    public List<StatusRecord> getLinksByMaster(long id, int buttonId) {

        // Uses the same "host_button" key format as loadLinks and returns the stored list itself,
        // or null when the button drives no links.
        String key = id + "_" + buttonId;
        List<StatusRecord> links = null;

        if (linksByMaster.containsKey(key)) {
            links = linksByMaster.get(key);
        }

        return links;
    }

    /**
     * 从设备联动信息
     * 
     * @param id
     * @param buttonId
     * @return
     */
    public StatusRecord getLinkBySlave(long id, int buttonId) {

        // Returns null when no type-1 link targets this slave button.
        String key = id + "_" + buttonId;
        StatusRecord link = null;

        if (linksBySlave.containsKey(key)) {
            link = linksBySlave.get(key);
        }

        return link;
    }

    /**
     * 更改设备名称
     * 
     * @param id
     * @param name
     * @param type
     */
    public void renameHost(int id, String name, String type) {

        PopupController.showLoadingPanelB(1);

        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", HiGoalApp.userId);
        map.put("token", HiGoalApp.userToken);
        map.put("homeId", IdCodec.encodeId(HiGoalApp.homeId));
        map.put("roomId", IdCodec.encodeId(HiGoalApp.roomId));
        map.put("hostId", IdCodec.encodeId(id));
        map.put("name", name);
        // The type argument is sent as the host's icon.
        map.put("icon", type);

        RequestSender.request(handler, 21, "change_host_info", map, "");
    }

    public void release() {
    }

    /**
     * 更新主机按钮状态
     * 
     * @param id
     * @param index
     * @param value
     */
    public void initButtonValue(int id, int index, int value) {

        // 数组下标，从0到9
        if (index >= 0 && index <= 9) {

            String key = "H" + String.valueOf(id);

            // Only seeds a host that has no entry yet; unlike setButtonValue it never changes an
            // existing array, though it applies the same clamp for button 0.
            if (!buttonValues.containsKey(key)) {

                int[] values = new int[] {
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                };

                // 修正按钮0的值
                if (index == 0 && value > 0 && value < 30) {
                    value = 30;
                }

                values[index] = value;
                buttonValues.put(key, values);
            }
        }
    }

    /**
     * With the counters starting at 0, the first queued-command send happens on the 6th call and
     * then every 5th, tickTimers runs on the 102nd call and then every 101st, and the refresh
     * message is posted on the 202nd call and then every 201st.
     */
    public void onTick() {

        // 刷新视图
        if (refreshTicks > 200) {

            refreshTicks = 0;
            handler.sendEmptyMessage(10017);
        }

        refreshTicks++;

        // 发送记忆的指令
        if (pollTicks > 4) {

            pollTicks = 0;

            // Nothing is taken off the queue while there is no connection, so commands wait in
            // their slots.
            if (PacketParser.connected == true) { // 有连接时才查询
                sendQueuedCommand();
            }
        }

        pollTicks++;

        // 清除定时器
        if (cleanupTicks > 100) {

            cleanupTicks = 0;
            tickTimers();
        }

        cleanupTicks++;
    }

    /**
     * Stops the spinner and shows the string whose id arrives in arg2; if that fails, string 38 is
     * shown instead.
     */
    public void handleError(Message message) {

        PopupController.stopSpinnerB();

        try {

            int target = message.arg1;
            int code = message.arg2;
            int stringId = 0;

            if (target == 0)
                stringId = code;
            else
                stringId = code;

            AppHelper.showToast(context, Strings.getString(stringId), Toast.LENGTH_LONG);

        } catch (Exception ex) {
            ex.printStackTrace();
            AppHelper.showToast(context, Strings.getString(38), Toast.LENGTH_LONG);
        }
    }

    /**
     * Expects obj to be a String array with host JSON at index 0 and link JSON at index 1, and
     * arg1 of 0 for success; otherwise arg2 selects the error string to show.
     */
    public void handleHostListResult(Message message) {

        try {

            int target = message.arg1;
            int code = message.arg2;
            String[] arr = (String[]) message.obj;

            String data = arr[0];
            String links = arr[1];

            if (target == 0) {

                // Links are parsed only after hosts, and only when host data is present, since
                // loadLinks resolves names from the host list.
                if (data != null && data.equals("") == false) {

                    loadHosts(data);

                    if (links != null && links.equals("") == false) {
                        loadLinks(links);
                    }
                }

                PopupController.stopSpinnerB();

            } else {
                PopupController.stopSpinnerB();

                int stringId = code;

                AppHelper.showToast(context, Strings.getString(stringId), Toast.LENGTH_LONG);
            }

        } catch (Exception ex) {

            // Any parsing or casting failure is logged, stops the spinner and shows string 38.
            Log.e(logTag, ex.toString());

            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.getString(38), Toast.LENGTH_LONG);
        }
    }
}
