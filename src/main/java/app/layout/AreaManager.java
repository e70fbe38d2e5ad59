/*
 * Sends add, delete and modify requests for the areas of the home in homeId, and rebuilds adapter
 * rows from the shared area list. Each request raises a loading panel and posts under code 23 with
 * the handler given to the constructor. handleResponse reads a reply Message, refills the list
 * from its area_list string, tells the device controller and calls loadAreas. loadAreas keeps the
 * entries of homeId and hands them to the adapter, so initAdapter has to run first or the rows go
 * nowhere.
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

import org.json.JSONObject;

import app.adapter.BlankRowAdapter;
import app.model.ConnectionInfo;
import app.toast.AppHelper;
import com.seltavio.iot.higoal.HiGoalApp;
import cache.ImageCache;
import app.text.Strings;
import app.net2.RequestSender;

/**
 * Keeps the area requests and turns HiGoalApp.areaList into adapter rows for the home in homeId.
 */
public class AreaManager {

	public final String tag = "AreaClass";

	public Context context;
	public Handler handler;
	public BlankRowAdapter adapter;

	/**
	 * Zero until a caller sets it. Every request sends it as home_id, and loadAreas keeps only the
	 * entries whose second field matches it.
	 */
	public int homeId = 0;

	public AreaManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void addArea(String areaName, String areaIcon) {
		// handleResponse stops this panel on each of its paths: success, failure and exception.
		PopupController.showLoadingPanelB(1);

		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("uid", HiGoalApp.uid);
		paramList.put("token", HiGoalApp.token);
		paramList.put("home_id", "" + homeId);
		paramList.put("area_name", areaName);
		paramList.put("area_icon", areaIcon);
		// handleResponse does not check which request was sent, so any successful reply is read as
		// a full area list.
		RequestSender.post(handler, 23, "add_area.php", paramList, "");
	}

	public void deleteArea(int areaId, String areaIcon) {
		PopupController.showLoadingPanelB(1);

		// The cached icon is removed before the request is posted, so the local image is gone even
		// if the server then rejects the delete.
		if( areaIcon != null && !areaIcon.equals("") ) {
			ImageCache.delete("area_images", areaIcon);
		}

		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("uid", HiGoalApp.uid);
		paramList.put("token", HiGoalApp.token);
		paramList.put("home_id", "" + homeId);
		paramList.put("area_id", "" + areaId);
		RequestSender.post(handler, 23, "delete_area.php", paramList, "");
	}

	public BlankRowAdapter getAdapter() {
		return this.adapter;
	}

	public void modifyArea(int areaId, String areaName, String areaIcon) {
		PopupController.showLoadingPanelB(1);

		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("uid", HiGoalApp.uid);
		paramList.put("token", HiGoalApp.token);
		paramList.put("home_id", "" + homeId);
		paramList.put("area_id", "" + areaId);
		paramList.put("area_name", areaName);
		paramList.put("area_icon", areaIcon);
		RequestSender.post(handler, 23, "modify_area.php", paramList, "");
	}

	public void handleResponse(Message msg) {
		try {
			// An arg1 of zero marks success. Otherwise arg2 is the message index handed to
			// Strings.message for the toast.
			int reqType = msg.arg1;
			int reqMsg = msg.arg2;
			// obj has to be a String array whose first element is the reply body; any other type
			// throws ClassCastException, which is caught below.
			String[] params = (String[]) msg.obj;
			String result = params[0];

			if( reqType == 0 ) {
				if( result != null && !result.equals("") ) {
					// The list is emptied before parsing, so a reply with an empty area_list
					// leaves no areas, and the screen is refreshed with it.
					HiGoalApp.areaList.clear();
					JSONObject jAreaList = new JSONObject(result);
					// getString throws if the reply has no area_list key, so the code ends in the
					// catch with message 38 after the list was already cleared.
					String areaList = jAreaList.getString("area_list");
					if( areaList != null && !areaList.equals("") ) {
						// Entries are ";"-terminated, so the last split part is skipped
						String[] areas = areaList.split(";", -1);
						// Example: "3,1,Kitchen;4,2,Hall;" splits into three parts, the last one
						// empty, so count is 2 and both entries are kept.
						int count = (areas.length - 1);
						for(int i = 0; i < count; i ++) {
							String area = areas[i];
							HiGoalApp.areaList.add(area);
						}
					}

					// The device controller is told before the rows are rebuilt.
					HiGoalApp.deviceController.onAreaListChanged();
					loadAreas();
				}

				PopupController.stopSpinnerB();
			} else {
				PopupController.stopSpinnerB();
				AppHelper.showToast(this.context, Strings.message(reqMsg), 1);
			}
		} catch(Exception ex) {
			Log.e(tag, ex.toString());
			PopupController.stopSpinnerB();
			AppHelper.showToast(this.context, Strings.message(38), 1);
		}
	}

	/**
	 * Until this runs, showAreas and loadAreas drop their rows without any error.
	 */
	public void initAdapter(int width, int height) {
		this.adapter = new BlankRowAdapter(this.context, width, height);
	}

	public void showAreas(List<ConnectionInfo> items) {
		if( this.adapter != null ) {
			this.adapter.setItems(items);
		}
	}

	/**
	 * Builds rows only for entries whose home field equals homeId. The row for HiGoalApp.areaId is
	 * flagged through secure.
	 */
	public void loadAreas() {
		// A malformed entry throws and aborts the whole pass, whether it has fewer than three
		// fields or a non-numeric id. showAreas is then skipped and the adapter keeps its previous
		// rows.
		try {
			List<ConnectionInfo> areas = new ArrayList<ConnectionInfo>();

			int count = HiGoalApp.areaList.size();
			for(int i = 0; i < count; i ++) {
				String area = HiGoalApp.areaList.get(i);
				// Format: areaId,homeId,areaName
				String[] areaFragment = area.split(",");

				// Example: with homeId 1, "3,1,Kitchen" becomes a row with port 3 and host
				// Kitchen, while "4,2,Hall" is skipped.
				int hId = Integer.parseInt(areaFragment[1]);
				if( hId == homeId ) {
					ConnectionInfo item = new ConnectionInfo();
					int areaId = Integer.parseInt(areaFragment[0]);
					item.port = areaId;
					item.host = areaFragment[2];

					if( areaId == HiGoalApp.areaId ) {
						item.secure = true;
					} else {
						item.secure = false;
					}

					areas.add(item);
				}
			}

			this.showAreas(areas);
		} catch(Exception ex) {
			Log.e(tag, ex.toString());
		}
	}
}
