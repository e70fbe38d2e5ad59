/*
 * Manages the device list of the current room and a queue of devices that have no entry in the
 * state map yet. The fetch, add, delete and modify requests post under code 3 with the
 * constructor's handler. A successful reply passed to handleResponse is parsed as a JSON array: it
 * replaces the list, resets both caches and queues every device. Each tick while PacketParser
 * reports a connection advances two counters. One periodically flushes queued ids of a single host
 * into one binary frame, and the other, less often, requeues the current room. setDeviceData fills
 * the map that keeps a device out of the queue.
 */
package app.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.SelectionAdapter;
import app.model.ProtocolFrame;
import app.toast.AppHelper;
import app.toast.ByteUtil;
import com.seltavio.iot.higoal.HiGoalApp;
import app.text.Strings;
import app.net2.PacketParser;
import app.net2.RequestSender;

public class DeviceManager {
	
	public final String tag = "DeviceClass";
	public Context context;
	public Handler handler;
	public String cacheKey = "devices";
	/**
	 * Rebuilt by parseDevices; queueCurrentRoom and publishDevices read it.
	 */
	public List<ProtocolFrame> devices = new ArrayList<ProtocolFrame>();
	/**
	 * Keyed by "hostId_deviceId". Only the checksum field of its frames is read or written here,
	 * and any entry for a key keeps that device out of the queue.
	 */
	public ConcurrentHashMap<String, ProtocolFrame> deviceMap = new ConcurrentHashMap<>();
	public SelectionAdapter adapter;
	
	public int lastHostId = 0;
	public int maxBatch = 16;
	/**
	 * Devices waiting for a flush, keyed like deviceMap and holding {hostId, deviceId}.
	 * flushPending removes entries through the map while iterating, which a ConcurrentHashMap
	 * iterator tolerates without throwing.
	 */
	public ConcurrentHashMap<String, int[]> pendingUpdates = new ConcurrentHashMap<>();
	/**
	 * Both counters only move while connected.
	 */
	public int updateTicks = 0;
	public int pollTicks = 0;
	
	public DeviceManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public void addDevice(int hostId, int deviceId, int type) {
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("uid", HiGoalApp.uid);
		paramList.put("token", HiGoalApp.token);
		paramList.put("home_id", "" + HiGoalApp.homeId);
		paramList.put("area_id", "" + HiGoalApp.areaId);
		paramList.put("room_id", "" + HiGoalApp.roomId);
		paramList.put("host_id", "" + hostId);
		paramList.put("device_id", "" + deviceId);
		paramList.put("type_id", "" + type);
		RequestSender.post(handler, 3, "add_device.php", paramList, "");
	}
	
	/**
	 * This relies on parseDevices storing the room in flags, the host in mode and the device in
	 * count. Devices of other rooms are not touched.
	 */
	public final void queueCurrentRoom() {
		int count = devices.size();
		for(int i = 0; i < count; i ++) {
			ProtocolFrame item = devices.get(i);
			if( item.flags == HiGoalApp.roomId ) {
				queuePending(item.mode, item.count);
			}
		}
	}

	/**
	 * Key example: host 5 and device 12 give "5_12". A device that is already in deviceMap or
	 * already queued is not added again.
	 */
	public void queuePending(int hostId, int deviceId) {
		String key = hostId + "_" + deviceId;
		byte[] b = this.getDeviceBytes(key);
		if( b == null ) {
			int[] ev = new int[]{hostId, deviceId};
			if( !pendingUpdates.containsKey(key) )
				pendingUpdates.put(key, ev);
		}
	}

	/**
	 * Replacing both maps drops every known state and every queued entry, so the next queuePending
	 * call for any device adds it.
	 */
	public void clearCaches() {
		pendingUpdates = new ConcurrentHashMap<>();
		deviceMap = new ConcurrentHashMap<>();
	}

	public void deleteDevice(int hostId, int deviceId, String deviceIcon) {
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("uid", HiGoalApp.uid);
		paramList.put("token", HiGoalApp.token);
		paramList.put("area_id", "" + HiGoalApp.areaId);
		paramList.put("room_id", "" + HiGoalApp.roomId);
		paramList.put("host_id", "" + hostId);
		paramList.put("device_id", "" + deviceId);
		RequestSender.post(handler, 3, "delete_device.php", paramList, "");
	}

	// Sends up to 16 queued device ids of a single host in one frame
	public void flushPending() {
		byte[] pds = new byte[]{
				0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0};
		int count = 0;

		Iterator<Map.Entry<String, int[]>> it = pendingUpdates.entrySet().iterator();
		int lastHostId = 0;
		// Entries of other hosts are skipped and stay queued for a later flush. The loop stops
		// after 16 removals, and the map's iteration order decides which host goes first.
		while( it.hasNext() && count < 16 ) {
			Map.Entry<String, int[]> item = it.next();
			String key = item.getKey();
			int[] ev = item.getValue();

			int hostId = ev[0];
			// Zero means no host has been picked yet, so the first entry seen fixes the host for
			// this frame.
			if( lastHostId == 0 ) {
				lastHostId = hostId;
				pds[count] = (byte)ev[1];
			} else {
				if( hostId == lastHostId ) {
					pds[count] = (byte)ev[1];
				} else {
					continue;
				}
			}

			pendingUpdates.remove(key);
			count ++;
		}

		// Nothing is sent when the queue was empty. Example: with 5_1, 5_2 and 7_3 queued and 5_1
		// seen first, one frame goes to host 5 with device bytes 1 and 2 followed by zeros, and
		// 7_3 stays queued.
		if( lastHostId > 0 ) {
			byte[] id = ByteUtil.intToBytes(lastHostId);

			// The four bytes from ByteUtil.intToBytes follow the fixed leading bytes, then come
			// the 16 device bytes and then zero padding.
			byte[] data = new byte[] {
					-86, 90,
					0x01, 0x01,
					0x01, 0x02,
					0x01, 0x06,
					0x00,
					id[0], id[1], id[2], id[3],
					pds[0], pds[1], pds[2], pds[3], pds[4], pds[5], pds[6], pds[7], pds[8], pds[9], pds[10], pds[11], pds[12], pds[13], pds[14], pds[15],
					0x00, 0x00,
					0x00,
					0x00, 0x00,
					0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00,
					0x00, 0x00,
					0x00, 0x00, 0x00, 0x00
			};

			PacketParser.send(data);
		}
	}

	public SelectionAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * Returns the checksum stored for a "hostId_deviceId" key, or null when there is no entry.
	 */
	public byte[] getDeviceBytes(String deviceId) {
		byte[] value = null;
		if( deviceMap.containsKey(deviceId) ) {
			ProtocolFrame tmp = deviceMap.get(deviceId);
			value = tmp.checksum;
		}

		return value;
	}
	
	public void fetchDeviceList() {
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("uid", HiGoalApp.uid);
		paramList.put("token", HiGoalApp.token);
		paramList.put("area_id", "" + HiGoalApp.areaId);
		paramList.put("room_id", "" + HiGoalApp.roomId);
		RequestSender.post(handler, 3, "device_list.php", paramList, "");
	}
	
	public void modifyDevice(int hostId, int deviceId, String deviceName, String deviceIcon) {
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("uid", HiGoalApp.uid);
		paramList.put("token", HiGoalApp.token);
		paramList.put("area_id", "" + HiGoalApp.areaId);
		paramList.put("room_id", "" + HiGoalApp.roomId);
		paramList.put("host_id", "" + hostId);
		paramList.put("device_id", "" + deviceId);
		paramList.put("device_name", deviceName);
		paramList.put("device_icon", deviceIcon);
		RequestSender.post(handler, 3, "modify_device.php", paramList, "");
	}

	/**
	 * Counters are checked before they are incremented. The first flush comes on the seventh
	 * connected call and then every sixth; the first room requeue comes on the 302nd and then
	 * every 301st.
	 */
	public void tick() {
		if( PacketParser.connected ) {
			if( updateTicks > 5 ) {
				// Flush
				updateTicks = 0;
				this.flushPending();
			}
			updateTicks ++;
			if( pollTicks > 300 ) {
				pollTicks = 0;

				queueCurrentRoom();
			}
			pollTicks ++;
		}
	}
	
	public void handleResponse(Message msg) {
		try {
			int reqType = msg.arg1;
			int reqMsg = msg.arg2;
			String[] params = (String[]) msg.obj;
			String result = params[0];
			
			// On success the reply is taken as the whole device list. Only the failure branch
			// tells the device controller that the list failed; the exception path just shows
			// message 38.
			if( reqType == 0 ) {
				if( result != null && !result.equals("") ) {
					DeviceManager.this.parseDevices(result);
				}
				
				PopupController.stopSpinnerB();
			} else {
				PopupController.stopSpinnerB();
				AppHelper.showToast(this.context, Strings.message(reqMsg), 1);
				HiGoalApp.deviceController.onDeviceListFailed();
			}
		} catch(Exception ex) {
			Log.e(tag, ex.toString());
			PopupController.stopSpinnerB();
			AppHelper.showToast(this.context, Strings.message(38), 1);
		}
	}

	public void initAdapter(int width, int height) {
		this.adapter = new SelectionAdapter(this.context, width, height);
	}

	/**
	 * An existing frame is kept and only its checksum is swapped, while a new key gets a fresh
	 * frame holding just the checksum. Either way queuePending will no longer queue that device.
	 */
	public void setDeviceData(String key, byte[] cs) {
		if( deviceMap.containsKey(key) ) {
			ProtocolFrame tmp = deviceMap.get(key);
			tmp.checksum = cs;
			deviceMap.replace(key, tmp);
		} else {
			ProtocolFrame tmp = new ProtocolFrame();
			tmp.checksum = cs;
			deviceMap.put(key, tmp);
		}
	}

	public void showDevices(List<ProtocolFrame> items) {
		if( this.adapter != null ) {
			this.adapter.setItems(items);
		}
	}

	/**
	 * Every parsed device is shown and queued, not only those of one room. Right after
	 * parseDevices the caches are empty, so all of them enter the queue.
	 */
	public void publishDevices() {
		int count = devices.size();

		List<ProtocolFrame> deviceList = new ArrayList<ProtocolFrame>();
		for(int i = 0; i < count; i ++) {
			ProtocolFrame item = devices.get(i);
			deviceList.add(item);

			this.queuePending(item.mode, item.count);
		}

		this.showDevices(deviceList);
		HiGoalApp.deviceController.onDevicesLoaded(deviceList);
	}

	public void parseDevices(String data) throws Exception {
		JSONArray devices = new JSONArray(data);
		int count = devices.length();

		// If a field is missing, getInt throws after the list was emptied, leaving a partial list
		// that is never published. On success, clearCaches below also replaces deviceMap before
		// publishDevices runs.
		deviceMap.clear();
		this.devices.clear();

		for(int i = 0; i < count; i ++) {
			JSONObject jDevice = (JSONObject) devices.get(i);
			ProtocolFrame item = new ProtocolFrame();
			// The JSON fields land in frame fields as written: id in width, home in height, area
			// in depth, room in flags, host in mode, device in count, type in index and transfer
			// in total.
			item.width = jDevice.getInt("id");
			item.height = jDevice.getInt("home");
			item.depth = jDevice.getInt("area");
			item.flags = jDevice.getInt("room");
			item.mode = jDevice.getInt("host");
			item.count = jDevice.getInt("device");
			item.title = jDevice.getString("name");
			item.subtitle = jDevice.getString("icon");
			item.index = jDevice.getInt("type");
			item.total = jDevice.getInt("transfer");

			this.devices.add(item);
		}

		clearCaches();

		publishDevices();
	}
}
