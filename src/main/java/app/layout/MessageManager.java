/*
 * Keeps the user's messages in a local SQLite table named message and shows them through a
 * DeviceAdapter2. getMessageList asks the server for messages after lastId, and
 * handleMessageListResponse parses the reply on a worker thread. It inserts unseen messages,
 * reloads the newest hundred rows and posts them back through handler with what 10029.
 * deleteMessage and handleDeleteResponse remove a message from the server, the adapter and the
 * table, and markAsRead flags a row as read. initMessageAdapter must run before the handlers that
 * call getMessageAdapter.
 */
package app.layout;

import android.content.Context;
import android.database.Cursor;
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

import app.adapter.DeviceAdapter2;
import app.model.VersionRecord;
import app.net2.RequestSender;
import app.prefs.Prefs;
import app.toast.AppHelper;
import app.text.Strings;
import com.seltavio.iot.higoal.HiGoalApp;

public class MessageManager {
    public final String tag = "MessageClass";
	
	public Context context;
    public Handler handler;

    public DeviceAdapter2 messageAdapter;
    
    public MessageManager(Context _context, Handler _handler) {
    	context = _context;
    	handler = _handler;
    }
    
    public void reset() {
    	
    }
    
    /**
     * Removes every stored message row; with no open database it does nothing.
     */
    public void clearMessages() {
		if (DbHelper.database != null) {
			DbHelper.database.execSQL("delete from message");
		}
	}
    
    public void deleteMessage(VersionRecord message) {
    	PopupController.showLoadingPanelB(1);
    	
    	Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		// The record's code field carries the message id.
		params.put("messageId", ""+message.code);		
		
		RequestSender.send(handler, 29, "delete_message", params, "");
    }
    
    public DeviceAdapter2 getMessageAdapter() {
        return messageAdapter;
    }

	public void getMessageList(int lastId) {
		PopupController.showLoadingPanelB(1);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", HiGoalApp.userId);
		params.put("token", HiGoalApp.userToken);
		params.put("lastId", ""+lastId);
		
		RequestSender.send(handler, 28, "get_message_list", params, "");
    }
	
	/**
	 * A successful body is the deleted message id as plain digits; it is removed from the adapter
	 * and the table, and arg2 above zero picks a confirmation string.
	 */
	public void handleDeleteResponse(Message msg) {  
    	PopupController.stopSpinnerB();
		String jsonData = null;
		
		try {
			int err = msg.arg1;
            int err_msg = msg.arg2;
  
            String[] outData = (String[])msg.obj;
			jsonData = outData[0];
			
			if (err == 0) {
    			if (jsonData != null && !jsonData.equals("")) {
    				int messageId = Integer.parseInt(jsonData);
    		
					// Needs initMessageAdapter to have run; a null adapter throws here and the
					// catch shows string 38.
					getMessageAdapter().removeById(messageId);

					if (DbHelper.database != null) {
						DbHelper.database.execSQL("delete from message where msg_id="+messageId);
					}
					
					if (err_msg > 0) {
						AppHelper.showToast(context, Strings.get(err_msg), Toast.LENGTH_SHORT);
					}
    			}
    		}
    		else {
    			AppHelper.showToast(context, Strings.get(err_msg), Toast.LENGTH_SHORT);
        	}
		}
        catch (Exception ex) {
            Log.e(tag, ex.toString());
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_SHORT);
        }
    }
	
	/**
	 * Only arg1 and the first array element are read on the calling thread; all parsing and
	 * database work runs on a new thread, so a second reply starts another worker alongside the
	 * first.
	 */
	public void handleMessageListResponse(Message msg) {  
		PopupController.stopSpinnerB();
		
		final int err = msg.arg1;		
		
		final String jsonData = ((String[])msg.obj)[0];
		
		Thread thread = new Thread() {  
			@Override
			public void run() {
				List<VersionRecord> messageList = new ArrayList<VersionRecord>();
	    		
		    	try {
		    		if (err == 0) {
		    			if (jsonData != null && !jsonData.equals("")) {
		    				JSONArray jArr = new JSONArray(jsonData);
		    				
		    				int count = jArr.length();

		    				for (int i = 0; i < count; i++) {
		    					 JSONObject jObj = (JSONObject)jArr.get(i);
		    					 
		    					 int messageId = jObj.getInt("id");
		    					 
		    					 // The first entry's id is stored as message_last_id, written only
		    					 // when it differs from the stored value.
		    					 if (i == 0) {
		    						 if (Prefs.getInt("message_last_id", 0) != messageId) {
		    							 Prefs.putInt("message_last_id", messageId);
		     						}
		     					 }
		    					 
		    					 String title = jObj.getString("title");
			    				 String text = jObj.getString("text");
			    				 String sender = jObj.getString("sender");		    				 
			    				 
			    				 // The integer is turned into its digits; characters 4-5 give the
			    				 // month and 6-7 the day, so a value with fewer than eight digits
			    				 // throws and ends the whole parse.
			    				 String sendTime = "" + jObj.getInt("sendTime");
			    				 			    				
			    				 String newDate1 = "";
			    				 String newDate2 = "";
			    				 if (sendTime != null) {
			    					 String monthStr;
			    					 String dayStr;
			    					 
			    					 int month = Integer.parseInt(sendTime.substring(4, 6));
			    					 
			    					 // Months outside 1..12 give an empty name rather than
			    					 // failing.
			    					 switch (month) {
			    					 case 1:
			    						 monthStr = "Jan";
			    						 break;
			    					 case 2:
			    						 monthStr = "Feb";
			    						 break;
			    					 case 3:
			    						 monthStr = "Mar";
			    						 break;
			    					 case 4:
			    						 monthStr = "Apr";
			    						 break;
			    					 case 5:
			    						 monthStr = "May";
			    						 break;
			    					 case 6:
			    						 monthStr = "Jun";
			    						 break;
			    					 case 7:
			    						 monthStr = "Jul";
			    						 break;
			    					 case 8:
			    						 monthStr = "Aug";
			    						 break;
			    					 case 9:
			    						 monthStr = "Sep";
			    						 break;
			    					 case 10:
			    						 monthStr = "Oct";
			    						 break;
			    					 case 11:
			    						 monthStr = "Nov";
			    						 break;
			    					 case 12:
			    						 monthStr = "Dec";
			    						 break;
			    					 default:
			    						 monthStr = "";
			    						 break;
			    					 }
			    					 
			    					 int day = Integer.parseInt(sendTime.substring(6, 8));
			    					 
			    					 String suffix = "th";
			    					 // Days 11, 12 and 13 keep th; others take st, nd or rd from
			    					 // the last digit, e.g. 21 gives 21st, 12 gives 12th, 23 gives
			    					 // 23rd.
			    					 if (day < 11 || day > 13) {
			    						 if (day % 10 == 1) suffix = "st";
			    						 else if (day % 10 == 2) suffix = "nd";
			    						 else if (day % 10 == 3) suffix = "rd";
			    					 }
			    					 dayStr = day + suffix; 
			    					
			    					 newDate1 = monthStr;
			    					 newDate2 = dayStr;			    					 
			    				 }	
			    				 
			    				 // The stored date is the month name and the day on two lines,
			    				 // e.g. Sep, a newline, then 21st.
			    				 String newDate = newDate1 + "\n" + newDate2;
			    				 
			    				 if (DbHelper.database != null) {
			    					 String sql = "select id from message where msg_id=" + messageId;   
			    					 Cursor cursor = DbHelper.database.rawQuery(sql, null);
			    					 
			    					 // Ids already in the table are not inserted again, so
			    					 // repeated fetches add no duplicate rows; new rows start
			    					 // unread.
			    					 if (cursor.getCount() == 0) {
			    						 sql = "insert into message(msg_id, title, date, text, sender, is_read) values(?,?,?,?,?,0)";
			    						 DbHelper.database.execSQL(sql, new Object[] {messageId, title, newDate, text, sender});
			    					 }
			    					 
			    					 cursor.close();
			    				 }
		    				}
		    				
		    				// Reset here and set again below only if one of the loaded rows is
		    				// unread.
		    				HiGoalApp.hasUnread = false;
		    				
		    				if (DbHelper.database != null) {
			    				// Loads the newest 100 rows by local id.
			    				Cursor cursor = DbHelper.database.rawQuery("select msg_id, title, date, text, sender, is_read from message order by id desc limit 0,100", null);
			    		        
			    				if (cursor.moveToFirst()) {
			    					while (!cursor.isAfterLast()) {
			    						// VersionRecord holds a message here: code is msg_id, name
			    						// the title, url the date, checksum the text, notes the
			    						// sender and level is_read.
			    						VersionRecord appMsg = new VersionRecord();	    						
			    						
			    						appMsg.code = cursor.getInt(0);
			    						appMsg.name = cursor.getString(1);
			    						appMsg.url  = cursor.getString(2);
			    						appMsg.checksum = cursor.getString(3);
			    						appMsg.notes = cursor.getString(4);			    						
			    						appMsg.level = cursor.getInt(5);
			    						
			    						if (appMsg.level == 0)
			    							HiGoalApp.hasUnread = true;
				    					
			    						messageList.add(appMsg);	
			    						
			    						cursor.moveToNext();  
					    			}
					    		}
					    		
					    		cursor.close();
		    				}
		    		        
		    		        Cursor cursor = DbHelper.database.rawQuery("select count(*) from message", null);
		    		        
		    				cursor.moveToFirst();
		    				long totalCount = cursor.getLong(0);
		    				
		    				cursor.close();
		    				
		    				// keep only the latest loaded messages once the table grows too large
		    				if (totalCount > 1000) {
		    					// The table is emptied and only the up to 100 rows just loaded are
		    					// written back, keeping their read flags.
		    					DbHelper.database.execSQL("delete from message");
		    					
		    					for(int i = 0; i < messageList.size(); i++){
		    						VersionRecord appMsg = messageList.get(i);
		    						
		    						String sql = "insert into message(msg_id, title, date, text, sender, is_read) values(?,?,?,?,?,?)";
		    						DbHelper.database.execSQL(sql, new Object[] {appMsg.code, appMsg.name, appMsg.url, appMsg.checksum, appMsg.notes, appMsg.level});
			    				}
		    				}
		    				
		    				// The list is posted to handler with what 10029 and arg1 0, so the
		    				// adapter is updated by whatever handles that message, not by this
		    				// thread.
		    				Message msg = new Message();
		     				msg.what = 10029;
		     				msg.arg1 = 0;
		     				msg.obj = messageList;
		     				
		     				getHandler(MessageManager.this).sendMessage(msg);
		    			} 
		    		}
	    		} 
	    		catch (Exception ex) {
	    			// Any failure here only prints the trace, and no result message is sent.
	    			ex.printStackTrace();
	    		}
	    	}
		};
      
		thread.start();
    }
    
	public void initMessageAdapter(int width, int height) {
		messageAdapter = new DeviceAdapter2(context, width, height);
	}
	
	/**
	 * Marks the row read in the table, then passes the code to the adapter's toggleSelected.
	 */
	public void markAsRead(VersionRecord message) {
		if (DbHelper.database != null) {
			String sql = "update message set is_read=1 where msg_id="+message.code;
			DbHelper.database.execSQL(sql);
		}
		
		getMessageAdapter().toggleSelected(message.code);
	}
	
	/**
	 * Static accessor the worker thread uses to reach handler.
	 */
	public static Handler getHandler(MessageManager mm) {
		return mm.handler;
	}
}
