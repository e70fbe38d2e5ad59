/*
 * Sends the infrared device requests to the server through RequestSender and keeps the returned
 * device list in memory for lookups and adapters. Every request method shows the loading panel and
 * sends asynchronously, and the reply comes back later through handler. handleDeviceListMessage
 * rebuilds devices from a JSON reply, and handleSyncDataMessage passes one device's sync data to
 * the device controller. The lookup and setter methods then read and write button and infrared
 * data on the cached entries by deviceId. The adapters stay null until their init methods are
 * called.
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

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.CheckableItemAdapter;
import app.adapter.IndexedListAdapter;
import app.adapter.ItemAdapter;
import app.codec.IdCodec;
import app.model.DeviceState;
import app.model.InfraredDevice;
import app.net2.RequestSender;
import app.toast.AppHelper;
import app.text.Strings;
import com.seltavio.iot.higoal.HiGoalApp;

public class InfraredManager {
    public final String tag = "InfraClass";
	
	public Context context;
    public Handler handler;
    
    /**
     * Local cache of the host's infrared devices, refilled by handleDeviceListMessage; every
     * lookup and setter here scans it linearly by deviceId.
     */
    public List<InfraredDevice> devices = new ArrayList<InfraredDevice>();
    
    public ItemAdapter hostAdapter;
    public CheckableItemAdapter deviceAdapter;
    public IndexedListAdapter brandAdapter;
    
    public InfraredManager(Context _context, Handler _handler) {
    	context = _context;
    	handler = _handler;
    }
    
    /**
     * Writes to every entry with a matching id, because the loop does not stop at the first match;
     * an unknown id changes nothing.
     */
    public void setInfraredData(int deviceId, String data) {
		for (InfraredDevice sx : devices) { 
			if (sx.deviceId == deviceId) {
				sx.infraredData = data;
			}
		}
    }   
    
    public void addInfraredDevice(int type, int hostId, String name, String data) {
    	// The loading panel is shown before sending; of the reply handlers in this class,
    	// handleDeviceListMessage and handleSyncDataMessage stop the spinner when they run.
    	PopupController.showLoadingPanelB(1);
    	
    	Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		// Ids go through IdCodec.encodeId, while type is sent as a plain decimal string.
		params.put("hostId", IdCodec.encodeId(hostId));
		params.put("type", ""+type);
		params.put("name", name);
		params.put("infraredData", data);
		
		// Request code 56 is also used by copyInfraredDevice, and handleDeviceListMessage shows
		// the same confirmation toast when a message with what 56 arrives.
		RequestSender.send(handler, 56, "add_infrared_device", params, "");
    }

    
    public void deleteInfraredDeviceButton(int deviceId, int order) {
    	PopupController.showLoadingPanelB(1);
    	
    	Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("deviceId", IdCodec.encodeId(deviceId));
		// The button slot is sent as a plain decimal index, unlike the encoded device id.
		params.put("buttonId", "" + order);
        
		RequestSender.send(handler, 63, "delete_infrared_device_button", params, "");
    }
    
    public void deleteInfraredDevice(int hostId, int deviceId) {
    	PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("hostId", IdCodec.encodeId(hostId));
		params.put("deviceId", IdCodec.encodeId(deviceId));
		
		RequestSender.send(handler, 57, "delete_infrared_device", params, "");
    }
    
    public void infraredLearning(String serverUrl, String host, String port, String mac, String hostName) {
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> params = new HashMap<String, String>();
		
		// Unlike the other requests, no uid or token is sent; the five arguments travel under the
		// keys type and data through data4.
		params.put("type", serverUrl);
		params.put("data", host);
		params.put("data2", port);
		params.put("data3", mac);
		params.put("data4", hostName);
	
		RequestSender.send(handler, 54, "infrared_learning", params, "");
	}
    
    public void changeInfraredHostInfo(int homeId, int infraredHostId, String name) {
    	PopupController.showLoadingPanelB(1);
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);		
		params.put("homeId", IdCodec.encodeId(homeId));
		params.put("hostId", IdCodec.encodeId(infraredHostId));
		params.put("name", name);

		RequestSender.send(handler, 62, "change_infrared_host_info", params, "");
    }
    
    public CheckableItemAdapter getDeviceAdapter() {
        return deviceAdapter;
    }

    public ItemAdapter getHostAdapter() {
		return hostAdapter;
	}
    
    public void getInfraredBrandData(int type, String brandLetter) {
    	PopupController.showLoadingPanelB(1);
    	
    	Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("type", ""+type);
		params.put("brand", brandLetter);

		RequestSender.send(handler, 66, "get_infrared_brand_data", params, "");
    }

    
    public void getInfraredModelData(int type, String brandData, String modelData) {
    	PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);		
		params.put("type", ""+type);
		params.put("brand", brandData);
		params.put("model", modelData);
		
		RequestSender.send(handler, 67, "get_infrared_model_data", params, "");
    }
    
    public void copyInfraredDevice(int hostId, int deviceId) {
    	PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("hostId", IdCodec.encodeId(hostId));
		params.put("deviceId", IdCodec.encodeId(deviceId));
		
		// Shares request code 56 with addInfraredDevice.
		RequestSender.send(handler, 56, "copy_infrared_device", params, "");
	}
    
    /**
     * Returns the first device with the id, or null when none matches or the list is empty.
     */
    public InfraredDevice findDevice(int deviceId) {
    	InfraredDevice retDevice = null;
    	
    	for (InfraredDevice dev : devices) {
        	if (dev.deviceId == deviceId) {
        		retDevice = dev;
        		break;
        	}
    	}
    	
    	return retDevice;
    }
    
    public String getButtonData(int deviceId, int order) {
        String retData = null;
            	
    	// Button slots run from 0 to 49; outside that range null comes back without scanning, e.g.
    	// order 50 or -1 both give null.
    	if (order < 0 || order > 49) {
    		return retData;
    	}
    	
    	for (InfraredDevice dev : devices) {
    		if (dev.deviceId == deviceId) {
    			// Null also results when no device has the id or that slot holds null.
    			retData = dev.buttonData[order];
        		break;
        	}
    	}
    	

        return retData;
    }
    
    public void getInfraredButtonList(int deviceId) {
    	PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("deviceId", IdCodec.encodeId(deviceId));
		
		RequestSender.send(handler, 60, "get_infrared_device_button_list", params, "");
    }
    
    public String getInfraredData(int deviceId) {
    	String retData = null;
    	
    	for (InfraredDevice sx : devices) {
    		if (sx.deviceId == deviceId) {
    			retData = sx.infraredData;
    			break;
    		}
    	}
    	
    	return retData;
    } 
	
	/**
	 * A null state sends nothing and never shows the loading panel; otherwise its status field is
	 * encoded and sent as the host id.
	 */
	public void getInfraredDeviceList(DeviceState deviceInfo) {
		if (deviceInfo == null) return;
		
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("hostId", IdCodec.encodeId(deviceInfo.status));
		
		RequestSender.send(handler, 55, "get_infrared_device_list", params, "");
	}
	
	public void getInfraredSyncData(int deviceId) {
		PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("deviceId", IdCodec.encodeId(deviceId));
		
		RequestSender.send(handler, 75, "get_infrared_sync_data", params, "");
	}
	
	/**
	 * Handles the device list reply: msg.obj is a String array with the JSON list at index 0 and
	 * sync data at index 1, arg1 is the error flag and arg2 a string index for the error text.
	 */
	public void handleDeviceListMessage(Message msg) {
		// Stopped first, so the spinner ends even when parsing later throws.
		PopupController.stopSpinnerB();
		String jsonStr = null;
		String syncData = null;
		try {
			int err = msg.arg1;
            int err_msg = msg.arg2;

			String[] outData = (String[])msg.obj;
			jsonStr = outData[0];
			syncData = outData[1];
			
			if (err == 0) {
        		if (jsonStr != null && !jsonStr.equals("")) {
        			// The list is cleared only after a successful non-empty body, so an error
        			// reply keeps the previous devices.
        			devices.clear();
        		
        			JSONArray jArr = new JSONArray(jsonStr);
            		
            		int devNum = jArr.length();
            		
            		if (devNum > 0) {
                		for (int i=0; i < devNum; i++) {
                			JSONObject jObj = (JSONObject)jArr.get(i);
                			
                			int deviceId = (int)IdCodec.decodeId(jObj.getString("id"));
                			String devName = jObj.getString("name");
                			String devType = jObj.getString("type");     		
                			int hostId = (int)IdCodec.decodeId(jObj.getString("hostId"));
                			
                			String tmpSyncData = jObj.getString("syncData");
                			
                			String infraredData =  jObj.getString("infraredData");
                			     			
                			InfraredDevice device = new InfraredDevice();
                			// Devices are numbered from 1 in reply order; the placeholder below
                			// uses 0.
                			device.number = i+1;
                			
                			device.hostId = hostId;
                			
                			device.deviceId = deviceId;	
                			// A non-numeric type throws here; the catch only logs it, leaving
                			// devices with just the entries parsed before it.
                			device.type = Integer.parseInt(devType);
                			
                			// An empty name leaves whatever name a new InfraredDevice starts with.
                			if (devName != null && !devName.equals(""))
                				device.name = devName;
                			
                			device.syncData = tmpSyncData;
                			device.infraredData = infraredData;
                			                     			
                			devices.add(device);		
                		}
                		
                		// append an empty placeholder entry when no default device exists
                		if (!HiGoalApp.deviceController.hasDefaultDevice) {
                			// With id 0, this entry is what findDevice(0) returns unless a real
                			// device has that id.
                			InfraredDevice device = new InfraredDevice();
                			device.number = 0;
                			device.hostId = 0;
                			device.deviceId = 0;
                			device.type = 0;
                			device.name = "";
                			device.infraredData = "";
                			
                			devices.add(device);
                		}
                		
                		if (deviceAdapter != null) {
                			// Skipped when initDeviceAdapter has not been called yet.
                			deviceAdapter.setItems(devices);
                		}
                		
                		HiGoalApp.deviceController.saveSyncData(syncData);
            		}
            		else {
            			// An empty array leaves devices empty and clears the controller's devices
            			// instead of saving sync data.
            			HiGoalApp.deviceController.clearDevices();
            		}
            		
            		// Only what 56 or 57 gets a confirmation toast; any other what value returns
            		// quietly after the refresh.
            		if (msg.what == 56) {
            			AppHelper.showToast(context, Strings.get(112), Toast.LENGTH_SHORT);
            		}
            		else if (msg.what == 57) {
            			AppHelper.showToast(context, Strings.get(111), Toast.LENGTH_SHORT);
            		}
            		else
            			return;
        		}
        		else {   		
        			// A successful reply with an empty body shows string 38.
        			AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
				}  
			}
			else {			
				AppHelper.showToast(context, Strings.get(err_msg), Toast.LENGTH_LONG);
            }
		}
		catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}
	
	/**
	 * Reads a JSON object with deviceId and syncData and hands both to the controller; an empty
	 * body on success does nothing, and an error shows the arg2 string.
	 */
	public void handleSyncDataMessage(Message message) {
		PopupController.stopSpinnerB();
		String jsonStr = null;
		String receivedTimestamp = null;
		
		try {
			int retCode = message.arg1;
            int error = message.arg2;

			String[] outData = (String[])message.obj;
			jsonStr = outData[0];
			receivedTimestamp = outData[1];
			
			if (retCode == 0) {
				if (jsonStr != null && !jsonStr.equals("")) {
					JSONObject jObj = new JSONObject(jsonStr);
					
					int deviceId = (int)IdCodec.decodeId(jObj.getString("deviceId"));

					String syncData = jObj.getString("syncData");
					
					HiGoalApp.deviceController.updateDeviceSyncData(deviceId, syncData);
				}
			}
			else {				
                AppHelper.showToast(context, Strings.get(error), Toast.LENGTH_LONG); 
			}
		}
		catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
	}
	
	/**
	 * Each adapter is created here, and the matching getter returns null until this runs.
	 */
	public void initDeviceAdapter(int width, int height) {
		deviceAdapter = new CheckableItemAdapter(context, width, height);
	}
	
	public void initBrandAdapter(int width, int height) {
		brandAdapter = new IndexedListAdapter(context, width, height);
	}
	
	public IndexedListAdapter getBrandAdapter() {
		return brandAdapter;
	}
	
	public void initHostAdapter(int width, int height) {
		hostAdapter = new ItemAdapter(context, width, height);
	}
	
	public void saveInfraredButtonData(int hostId, int deviceId, int order, String buttonName, String data) {
		PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("hostId", IdCodec.encodeId(hostId));
		params.put("deviceId", IdCodec.encodeId(deviceId));
		params.put("buttonId", ""+order);
		params.put("buttonName", buttonName);
		params.put("infraredData", data);
		
		RequestSender.send(handler, 59, "save_infrared_button_data", params, "");
	}
	
	public void saveInfraredData(int deviceId, String deviceName, String data) {
		PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("deviceId", IdCodec.encodeId(deviceId));
		params.put("name", deviceName);
		params.put("infraredData", data);
		
		RequestSender.send(handler, 58, "save_infrared_data", params, "");
	}
	
	public void addInfraredDeviceToRoom(int hostId, int roomId, String deviceIdList, String deviceTypeList) {
		PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("hostId", IdCodec.encodeId(hostId));
		params.put("roomId", IdCodec.encodeId(roomId));
		params.put("deviceList", deviceIdList);
		params.put("deviceTypeList", deviceTypeList);
		
		RequestSender.send(handler, 64, "add_infrared_device_to_room", params, "");
	}
	
	public void saveInfraredSyncData(int deviceId, String data) {
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("deviceId", IdCodec.encodeId(deviceId));
		params.put("syncData", data);
		
		RequestSender.send(handler, 74, "save_infrared_sync_data", params, "");
	}
	
	/**
	 * Copies exactly 50 entries, so both arrays need at least 50 elements or the loop throws;
	 * every device with the id receives the values.
	 */
	public void setButtonData(int deviceId, String[] buttonNames, String[] buttonData) {
		for (InfraredDevice sx : devices) {
			if (sx.deviceId == deviceId) {
				for (int i = 0; i < 50; i++) {
					sx.buttonNames[i] = buttonNames[i];
					sx.buttonData[i] = buttonData[i];
				}
			}
		}
	}

	public void setButtonDataAt(int deviceId, int order, String buttonName, String buttonData) {		
		// Same 0..49 guard as getButtonData; orders outside it are ignored without any message.
		if (order < 0 || order > 49) { 
			return;
		}
		
		for (InfraredDevice sx : devices) {
			if (sx.deviceId == deviceId) {
				sx.buttonNames[order] = buttonName;
				sx.buttonData[order] = buttonData;
			}
		}
	}
}
