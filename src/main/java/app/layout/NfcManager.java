/*
 * Binds an NFC tag to a scene through a server request and applies the confirmed binding to the
 * scene the device controller currently holds. handleVendorId or a direct bindNfcTag call sends
 * the request. handleBindResponse reads the reply, stops the loading spinner on every path and
 * shows the server's message.
 */
package app.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.codec.IdCodec;
import app.model.SceneItem;
import app.net2.RequestSender;
import app.toast.AppHelper;
import app.text.Strings;
import com.seltavio.iot.higoal.HiGoalApp;

public class NfcManager {
    public final String tag = "NfcClass";
	
	public Context context;
    public Handler handler;
    
    public NfcManager(Context _context, Handler _handler) {
    	context = _context;
    	handler = _handler;
    }  
    
    public void bindNfcTag(String nfTag, int sceneId) {    	
    	PopupController.showLoadingPanelB(1);
    	
    	Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("nfcTag", nfTag);
		// The scene id is encoded with IdCodec; the tag is sent as given.
		params.put("sceneId", IdCodec.encodeId(sceneId));
 
		RequestSender.send(handler, 103, "scene_bind_nfc", params, "");
    }
    
    /** The id of a scanned tag link is bound to the scene the controller holds. */
    public void handleVendorId(String vendorId) {
        // With no current scene nothing is sent.
        SceneItem scene = HiGoalApp.deviceController.currentSceneItem;
        if (scene != null) bindNfcTag(vendorId, scene.id);
    }

    /**
     * The reply body is JSON with sceneId and nfcTag; the tag is stored only if the current scene
     * still has that id, so a scene switched in the meantime stays unchanged.
     */
    public void handleBindResponse(Message msg) {    	
		try {
			int err = msg.arg1;
	        int err_msg = msg.arg2;
  
	        String[] outData = (String[])msg.obj;
	        String jsonData = outData[0];

			if (err == 0) {	
				PopupController.stopSpinnerB();
				// An empty body on success ends without a toast.
				if (jsonData == null || jsonData.equals("")) {	
					return;
	    		}
				
				AppHelper.showToast(context, Strings.get(err_msg), Toast.LENGTH_SHORT);   

				if (!jsonData.equals("")) {
    				JSONObject jObj = new JSONObject(jsonData);
        			
					int sceneId = (int)IdCodec.decodeId(jObj.getString("sceneId"));
        			String nfcTag = jObj.getString("nfcTag");
        					
    				SceneItem curSceneItem = HiGoalApp.deviceController.currentSceneItem;
    				if (curSceneItem != null) {
    					if (curSceneItem.id == sceneId) {
    						curSceneItem.nfcTag = nfcTag;
    					}
    				}
    			}
			}
			else {		
				PopupController.stopSpinnerB();
				AppHelper.showToast(context, Strings.get(err_msg), Toast.LENGTH_LONG);
    		}
		}
        catch (Exception ex) {
            // Parse errors still stop the spinner and show string 38.
            Log.e(tag, ex.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_LONG);
        }
    }
}
