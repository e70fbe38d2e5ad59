/*
 * Keeps cached energy usage lists for four periods (day, week, month, year) and sends the requests
 * that fill and change them. Each request method puts the session uid, token and an encoded home
 * or host id into a parameter map, then passes it to RequestSender.send with the shared handler, a
 * numeric request code and an action name. The handle/on methods read a reply Message: arg1 is a
 * result code, arg2 an error code and, where read, obj a two-string array. Period replies replace
 * the cached list for their type along with its start and end values, then hand the list to
 * HiGoalApp.deviceController for display. queryTypeEnergy reuses a cached list until its
 * NeedUpdate flag is set, and every request is preceded by showLoadingPanelB while every reply
 * handler begins with stopSpinnerB.
 */
package app.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.toast.AppHelper;
import app.toast.ByteUtil;
import app.net2.RequestSender;
import app.model.DeviceState;
import app.model.SettingsSnapshot;
import com.seltavio.iot.higoal.HiGoalApp;
import app.codec.IdCodec;
import app.text.Strings;

public class EnergyPresenter {
	/**
	 * Log tag for the handlers that report exceptions with Log.e instead of printing the stack
	 * trace.
	 */
	public final String tag = "EnergyClass";
	
	public Context context;
	public Handler handler;
	
	/**
	 * Stores the context used for every toast and the handler passed to every RequestSender.send
	 * call.
	 */
	public EnergyPresenter(Context ctx, Handler h) {
		context = ctx;
		handler = h;
	}
	
	// ------------------------------------------------------------------------
		// Energy
		// ------------------------------------------------------------------------
		// Current energy mode : 0(day), 1(week), 2(month), 3(year)
		public int currentEnergyMode = 0;
		
		/**
		 * When true, queryTypeEnergy ignores the cached daily list and asks the server again.
		 * handleTypeEnergyResult sets it after a date query (code 70) and clears it after any
		 * other reply. The weekly, monthly and yearly groups below follow the same pattern.
		 */
		public boolean EnergyDailyNeedUpdate = false;
		/**
		 * Start and end values from the reply's startDate and endDate, kept with the list so a
		 * cached display can reuse them.
		 */
		public int EnergyDailyStartTime = 0;
		public int EnergyDailyEndTime = 0; 
		/**
		 * Daily items in reply order, cleared and refilled by handleTypeEnergyResult; an empty
		 * list always forces a new request.
		 */
		public List<SettingsSnapshot> EnergyDailyList = new ArrayList<SettingsSnapshot>();
		
		public boolean EnergyWeeklyNeedUpdate = false;
		public int EnergyWeeklyStartTime = 0;
		public int EnergyWeeklyEndTime = 0; 
		public List<SettingsSnapshot> EnergyWeeklyList = new ArrayList<SettingsSnapshot>();
		
		public boolean EnergyMonthlyNeedUpdate = false;
		public int EnergyMonthlyStartTime = 0;
		public int EnergyMonthlyEndTime = 0; 
		public List<SettingsSnapshot> EnergyMonthlyList = new ArrayList<SettingsSnapshot>();
		
		public boolean EnergyYearlyNeedUpdate = false;
		public int EnergyYearlyStartTime = 0;
		public int EnergyYearlyEndTime = 0; 
		public List<SettingsSnapshot> EnergyYearlyList = new ArrayList<SettingsSnapshot>();
		
	// end of Energy
	// ========================================================================
		
		
		
	// ------------------------------------------------------------------------
	// API for energy list
	// ------------------------------------------------------------------------
	// 獲取主機列表
	public void requestHostEnergyList(){
		// Sends request code 71 without type or date; the reply is parsed by
		// handleHostListAndConfig as a host array plus a config object.
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> param = new HashMap<String,String> ();
		param.put("uid", HiGoalApp.uid);
		param.put("token", HiGoalApp.token);
		param.put("homeId",IdCodec.encode(HiGoalApp.homeId));
		RequestSender.send(handler, 
				71, 
				"get_host_energy_list", param, "");
		
	}

	// Reuse the cached list of this type unless it has been marked for update
	public void queryTypeEnergy(int type) {
		
		// Set before the cache check, so handleButtonPowerUpdate redraws the period last asked for
		// even while its request is still pending.
		currentEnergyMode = type;

		// Example: for type 1, with EnergyWeeklyNeedUpdate false and three weekly items cached,
		// the cached list is shown at once and no request is sent. Once a date query has set the
		// flag, the same call falls through and sends query_type_energy with type "1". A type
		// outside 0 to 3 matches no branch and always sends a request.
		if(type == 0) {
			if (EnergyDailyNeedUpdate == false && EnergyDailyList.size() > 0) {
				HiGoalApp.deviceController.showEnergyItems(EnergyDailyList, type, EnergyDailyStartTime, EnergyDailyEndTime);
				return;	
			}
		}else if(type == 1) {
			if (EnergyWeeklyNeedUpdate == false && EnergyWeeklyList.size() > 0) {
				HiGoalApp.deviceController.showEnergyItems(EnergyWeeklyList, type, EnergyWeeklyStartTime, EnergyWeeklyEndTime);
				return;
			}
		}else if(type == 2) {
			if (EnergyMonthlyNeedUpdate == false && EnergyMonthlyList.size() > 0) {
				HiGoalApp.deviceController.showEnergyItems(EnergyMonthlyList, type, EnergyMonthlyStartTime, EnergyMonthlyEndTime);
				return;
			}
		}else if(type == 3) {
			if (EnergyYearlyNeedUpdate == false && EnergyYearlyList.size() > 0) {
				HiGoalApp.deviceController.showEnergyItems(EnergyYearlyList, type, EnergyYearlyStartTime, EnergyYearlyEndTime);
				return;
			}
		}
		
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> param = new HashMap<String,String> ();
		param.put("uid", HiGoalApp.uid);
		param.put("token", HiGoalApp.token);
		param.put("homeId",IdCodec.encode(HiGoalApp.homeId));
		param.put("type",type+"");
		RequestSender.send(handler, 
				68, 
				"query_type_energy", param, "");
		
	}
	
	/**
	 * Fetches one period for a given date under request code 70. The reply lands in the same cache
	 * as a type query but flags it, so the next queryTypeEnergy for that type requests again
	 * instead of reusing it.
	 */
	public void queryTypeDateEnergy(int type, String date) {
		
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> param = new HashMap<String,String> ();
		param.put("uid", HiGoalApp.uid);
		param.put("token", HiGoalApp.token);
		param.put("homeId",IdCodec.encode(HiGoalApp.homeId));
		param.put("type",type+"");
		param.put("date",date+"");
		RequestSender.send(handler, 
				70, 
				"query_type_date_energy", param, "");
		
	}

	// 取得主機列表 ＆ 設定
	public void handleHostListAndConfig(Message msg)
	{
		PopupController.stopSpinnerB();
		
		try {
			int ret = msg.arg1;
			int errorcode = msg.arg2;
			
			// obj must be a String array with at least two entries; any other type or a shorter
			// array throws and ends in the catch's toast.
			String[] strdata = (String[])msg.obj;
			String result = strdata[0];
			String result2 = strdata[1];
			
			switch(ret)
			{
			case 0:
				
				List<DeviceState> hostList = new ArrayList<DeviceState>();
				// An empty string and "{}" both mean no hosts, so hostList stays empty instead of
				// the array parse failing.
				if( result != null && !result.equals("") && !result.equals("{}"))
				{
					JSONArray ja = new JSONArray(result);
					int count = ja.length();
					for(int i=0; i<count; i++)
					{
						JSONObject item = null;
						item = (JSONObject)ja.get(i);
						
						DeviceState host = new DeviceState();
						
						// mode holds the 1-based position in the reply and status the decoded host
						// id. Every JSON field read here must exist, or getString/getInt throws
						// and no config is applied.
						host.mode = i+1;
						host.status = (int) IdCodec.decode(item.getString("id"));
						host.tagOne = item.getString("name");
						host.tagTwo = item.getString("icon");
						host.slot = item.getInt("type");
						
						hostList.add(host);
					}
				}
				// 取得Config設定值
				String hostListConfig = "";
				// These zeros and empty strings are what applyEnergyConfig receives when the
				// config string is empty or "{}".
				int isNotice=0,isReport=0,appPowerTrigger=0,appPriceTriggerIsOn=0,WH=0,dollar=0,isInclue=0;
				String email="";
				if( result2 != null && !result2.equals("") && !result2.equals("{}"))
				{
					JSONObject jax = new JSONObject(result2);
					isNotice = jax.getInt("notification");
					isReport = jax.getInt("report");
					email = jax.getString("email");
					appPowerTrigger = jax.getInt("powerTrigger");
					appPriceTriggerIsOn = jax.getInt("priceTrigger");
					WH = jax.getInt("WH");
					dollar = jax.getInt("price");
					isInclue = jax.getInt("inclue");
					hostListConfig = jax.getString("hostList");
				}
				
				HiGoalApp.deviceController.applyEnergyConfig(hostList, isNotice, isReport, email, appPowerTrigger, appPriceTriggerIsOn, WH, dollar, isInclue, hostListConfig);
				break;
			// Any non-zero result shows the text for the server's error code.
			default:
				AppHelper.showToast(context, Strings.getString(errorcode), 1);
				break;
			}

			
		} catch (Exception ee) {
			ee.printStackTrace();
			AppHelper.showToast(context, Strings.getString(38), 1);
		}
	}
	
	public void handleTypeEnergyResult(Message msg)
	{
		PopupController.stopSpinnerB();
		
		// type stays -1 unless the header is read, and -1 matches no branch in the final display
		// step, so a failed header shows nothing.
		int type = -1;
		int start_date =0, end_date=0;
		String result = null;
		// set once the header and the power price have been read
		boolean parsed = false;
		try {
			int ret = msg.arg1;
			int errorcode = msg.arg2;
			
			String[] strdata = (String[])msg.obj;
			result = strdata[0];
			String result2 = strdata[1];
			
			switch(ret)
			{
			case 0:
				// Both the item array and the header object are required; if either is missing,
				// the method returns after a toast without touching any cache or display.
				if( result == null || result.equals("") || result2 == null || result2.equals("") ) {
					AppHelper.showToast(context, Strings.getString(38), 1);
					return;
				}
				JSONObject jax = new JSONObject(result2);
				 
				type = jax.getInt("type");
				start_date = jax.getInt("startDate");
				end_date = jax.getInt("endDate");
				
				// powerPrice arrives as text. A non-numeric value makes Float.parseFloat throw,
				// which leaves parsed false and skips the cache update.
				String tempPowerPrice = jax.getString("powerPrice");

					// 過濾出來如果是空白, 也不要動到原本的值
				if (((tempPowerPrice != null && ( ! tempPowerPrice.equals("")) ))) {
						// Writes the same parsed value to both powerPrice and unitPrice.
						HiGoalApp.powerPrice = HiGoalApp.unitPrice = Float.parseFloat(tempPowerPrice);
				}
				parsed = true;
					
			break;
			default:
				AppHelper.showToast(context, Strings.getString(errorcode), 1);
				// Returns instead of breaking, so the display step is skipped for server errors.
				return;
			}
	
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
		// An exception while reading the header leaves parsed false. If type was already read by
		// then, the old cached list is still displayed, but with the start and end values read so
		// far (0 if not reached).
		if (parsed) {
			try {
				
				if (msg.what == 70) { // date query: the cached list must be reloaded next time
				    if(type == 0){
					    EnergyDailyNeedUpdate = true;
					}else if(type == 1){
					    EnergyWeeklyNeedUpdate = true;
					}else if(type == 2){
					    EnergyMonthlyNeedUpdate = true;
					}else if(type == 3){
					    EnergyYearlyNeedUpdate = true;
					}
				}else { // type query: the cached list is current
					if(type == 0){
					    EnergyDailyNeedUpdate = false;
					}else if(type == 1){
					    EnergyWeeklyNeedUpdate = false;
					}else if(type == 2){
					    EnergyMonthlyNeedUpdate = false;
					}else if(type == 3){
					    EnergyYearlyNeedUpdate = false;
					}
				}

				// The list is cleared before parsing, so an exception part-way through the array
				// leaves only the items added so far, and those are still displayed below.
				if(type == 0){
				    EnergyDailyList.clear();
				    EnergyDailyStartTime = start_date;
				    EnergyDailyEndTime = end_date; 
				}else if(type == 1){
				    EnergyWeeklyList.clear();
				    EnergyWeeklyStartTime = start_date;
				    EnergyWeeklyEndTime = end_date; 
				}else if(type == 2){
				    EnergyMonthlyList.clear();
				    EnergyMonthlyStartTime = start_date;
				    EnergyMonthlyEndTime = end_date; 
				}else if(type == 3){
				    EnergyYearlyList.clear();
				    EnergyYearlyStartTime = start_date;
				    EnergyYearlyEndTime = end_date; 
				}
				
				JSONArray ja = new JSONArray(result);
				int count = ja.length();
	
				if(count > 0){
					for (int i = 0; i < count; i++) {
						JSONObject item = null;
						item = (JSONObject) ja.get(i);
						
						// hostId arrives as encoded text and is decoded. totalPower is also text
						// and is parsed to a float before ByteUtil.roundFloat is applied.
						int hostId = (int) IdCodec.decode(item.getString("hostId") );
						int buttonId = item.getInt("buttonId");
						int hostType = item.getInt("hostType");
						String hostName = item.getString("hostName");
						String hostIcon = item.getString("hostIcon");
						int buttonType = item.getInt("buttonType");
						String buttonName = item.getString("buttonName");
						String buttonIcon = item.getString("buttonIcon");
						int power = item.getInt("power");
						float total_power = Float.parseFloat(item.getString("totalPower"));
						
						SettingsSnapshot energy_item = new SettingsSnapshot();
						// kind is the 1-based rank in the reply. major and minor hold host and
						// button ids, which handleButtonPowerUpdate matches later, and order holds
						// the button's power setting.
						energy_item.kind = i+1;
						energy_item.major = hostId;
						energy_item.minor = buttonId;
						energy_item.flags = hostType;
						energy_item.title = hostName;
						energy_item.subtitle = hostIcon;
						energy_item.group = buttonType;
						energy_item.owner = buttonName;
						energy_item.source = buttonIcon;
						energy_item.order = power;
						energy_item.ratio = ByteUtil.roundFloat(total_power);
						
						if(type == 0){
						    EnergyDailyList.add(energy_item);
						}else if(type == 1){
						    EnergyWeeklyList.add(energy_item);
						}else if(type == 2){
						    EnergyMonthlyList.add(energy_item);
						}else if(type == 3){
						    EnergyYearlyList.add(energy_item);
						}
						
					}
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		
		
		// Passes the local start_date and end_date; these differ from the stored values only when
		// parsing failed before they were saved.
		if(type == 0){
		    HiGoalApp.deviceController.showEnergyItems(EnergyDailyList, type, start_date, end_date);
		}else if(type == 1){
			HiGoalApp.deviceController.showEnergyItems(EnergyWeeklyList, type, start_date, end_date);
		}else if(type == 2){
		    HiGoalApp.deviceController.showEnergyItems(EnergyMonthlyList, type, start_date, end_date);
		}else if(type == 3){
		    HiGoalApp.deviceController.showEnergyItems(EnergyYearlyList, type, start_date, end_date);
		}

	}
	
	public void onEnergyConfigSaved(Message msg)
	{
		PopupController.stopSpinnerB();
		
		try {
			int ret = msg.arg1;
			int errorcode = msg.arg2;
			
			switch(ret)
			{
			case 0:
				// On success the toast text is still looked up from the server's code; the last
				// toast argument is 0 here and 1 on errors.
				AppHelper.showToast(context, Strings.getString(errorcode), 0);
				
				break;
			default:
				AppHelper.showToast(context, Strings.getString(errorcode), 1);
				break;
			}
		} catch (Exception ee) {
			Log.e(tag, ee.toString());
			AppHelper.showToast(context, Strings.getString(38), 1);
		}
	}
	
	/**
	 * Same flow as onEnergyConfigSaved, for the result of a save_energy_prices request.
	 */
	public void onEnergyPricesSaved(Message msg)
	{
		PopupController.stopSpinnerB();
		
		try {
			int ret = msg.arg1;
			int errorcode = msg.arg2;
			
			switch(ret)
			{
			case 0:
				AppHelper.showToast(context, Strings.getString(errorcode), 0);
				
				break;
			default:
				AppHelper.showToast(context, Strings.getString(errorcode), 1);
				break;
			}
		} catch (Exception ee) {
			Log.e(tag, ee.toString());
			AppHelper.showToast(context, Strings.getString(38), 1);
		}
	}
		
	public void handleButtonPowerUpdate(Message msg)
	{
		PopupController.stopSpinnerB();
		
		try {
			int ret = msg.arg1;
			int errorcode = msg.arg2;
			
			String[] strdata = (String[])msg.obj;
			String result = strdata[0];
			String result2 = strdata[1];
			
			switch(ret)
			{
			case 0:
				
				// Only the first string is used. It must be a JSON object with hostId (encoded
				// text), buttonId and power.
				if( result == null || result.equals(""))
				{
					AppHelper.showToast(context, Strings.getString(38), 1);
					return;	
				}
								
				JSONObject jax = new JSONObject(result);
				int hostId = (int) IdCodec.decode(jax.getString("hostId"));
				int buttonId = jax.getInt("buttonId");
				int power = jax.getInt("power");
				
				// daily
				for(int i=0; i<EnergyDailyList.size(); i++)
				{
					SettingsSnapshot item = EnergyDailyList.get(i);
					
					if(item.major == hostId && item.minor == buttonId)
					{
						item.order = power;
					}
				}
				
				// weekly
				for(int i=0; i<EnergyWeeklyList.size(); i++)
				{
					SettingsSnapshot item = EnergyWeeklyList.get(i);
					
					if(item.major == hostId && item.minor == buttonId)
					{
						item.order = power;
					}
				}
				
				// monthly
				for(int i=0; i<EnergyMonthlyList.size(); i++)
				{
					SettingsSnapshot item = EnergyMonthlyList.get(i);
					
					if(item.major == hostId && item.minor == buttonId)
					{
						item.order = power;
					}
				}
				
				// yearly
				for(int i=0; i<EnergyYearlyList.size(); i++)
				{
					SettingsSnapshot item = EnergyYearlyList.get(i);
					
					if(item.major == hostId && item.minor == buttonId)
					{
						item.order = power;
					}
				}
				
				// Only the list for the period last requested is redrawn; the others just hold the
				// new value until they are shown from cache.
				if(currentEnergyMode == 0) {
					    
					HiGoalApp.deviceController.refreshEnergyItems(EnergyDailyList);
					
				}else if(currentEnergyMode == 1) {
					
					HiGoalApp.deviceController.refreshEnergyItems(EnergyWeeklyList);
					
				}else if(currentEnergyMode == 2) {
					
					HiGoalApp.deviceController.refreshEnergyItems(EnergyMonthlyList);
					
				}else if(currentEnergyMode == 3) {
					
					HiGoalApp.deviceController.refreshEnergyItems(EnergyYearlyList);
					
				}

				break;
			default:
				AppHelper.showToast(context, Strings.getString(errorcode), 1);
				break;
			}

			
		} catch (Exception ee) {
			// Failures here are only logged, with no toast.
			Log.e(tag, ee.toString());
		}
	}
	
	/**
	 * Sends the current HiGoalApp.powerPrice as text under request code 73, whatever value the
	 * last type reply or other code left there.
	 */
	public void saveEnergyPrices()
	{
		PopupController.showLoadingPanelB(1);		
		
		Map<String, String> param = new HashMap<String,String> ();
		param.put("uid", HiGoalApp.uid);
		param.put("token", HiGoalApp.token);
		param.put("homeId",IdCodec.encode(HiGoalApp.homeId));
		param.put("powerPrice", HiGoalApp.powerPrice+"");
		RequestSender.send(handler, 
				73, 
				"save_energy_prices", param, "");
	}
	
	/**
	 * Server keys differ from the argument names: appPowerTrigger goes out as isPower,
	 * appPriceTriggerIsOn as isPrice, WH as power and dollar as prices. HiGoalApp.powerPrice is
	 * sent as well. The +"" concatenation turns a null email or host list into the text "null".
	 */
	public void saveEnergyConfig(int isNotice, 
			int isReport,
			String email,
			int appPowerTrigger,
			int appPriceTriggerIsOn,
			int WH,
			int dollar,
			int isInclue,
			String hostListConfigs)
	{
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> param = new HashMap<String,String> ();
		param.put("uid", HiGoalApp.uid);
		param.put("token", HiGoalApp.token);
		param.put("homeId",IdCodec.encode(HiGoalApp.homeId));
		param.put("isNotice", isNotice+"");
		param.put("isReport", isReport+"");
		param.put("email", email+"");
		param.put("isPower", appPowerTrigger+"");
		param.put("isPrice", appPriceTriggerIsOn+"");
		param.put("power", WH+"");
		param.put("prices", dollar+"");
		param.put("isInclue", isInclue+"");
		param.put("hostList", hostListConfigs+"");
		param.put("powerPrice", HiGoalApp.powerPrice+"");
		RequestSender.send(handler, 
				72, 
				"save_energy_config", param, "");
		
	}
	
	/**
	 * Unlike the other requests this sends no homeId. The host is identified by its encoded id and
	 * the button by its plain number, under request code 69.
	 */
	public void setHostButtonPower(int hostId, int buttonId, int power)
	{
		PopupController.showLoadingPanelB(1);
		
		Map<String, String> param = new HashMap<String,String> ();
		param.put("uid", HiGoalApp.uid);
		param.put("token", HiGoalApp.token);
		param.put("hostId",IdCodec.encode(hostId));
		param.put("buttonId",buttonId+"");
		param.put("power", power+"");
		RequestSender.send(handler, 
				69, 
				"set_host_button_power", param, "");
	}
	
	// end of Energy
	// ========================================================================
	
	
	public void clearAllItems() {
		// Empties all four caches but leaves the NeedUpdate flags and the start and end values.
		// The empty lists alone make the next queryTypeEnergy request again.
		EnergyDailyList.clear();
		
		EnergyWeeklyList.clear();
		
		EnergyMonthlyList.clear();
		
		EnergyYearlyList.clear();
		
	}
}
