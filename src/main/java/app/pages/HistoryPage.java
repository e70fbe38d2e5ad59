/*
 * Builds a scrollable, paged history list for either one device (mode 1) or a list of hosts (mode
 * 2), shown inside the app's shared root view. initView lays out the screen, attaches the footer
 * and adapter, and sends the first page request through RequestSender with the page's Handler.
 * handleResponse takes a Message whose obj carries the log array text and the response JSON,
 * converts each timestamp from "+08:00" to the reported zone, and turns the records into ListEntry
 * rows, with date header rows, in the shared items list. It then hands that list to the adapter.
 * ScrollListener asks for the next page after a 2 s delay once the list is idle at its bottom,
 * until page passes totalPage.
 */
package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.toast.AppHelper;
import app.codec.IdCodec;
import app.adapter.DetailListAdapter;
import app.text.Strings;
import app.model.DeviceState;
import app.model.ListEntry;
import app.net2.RequestSender;
import app.layout.LayoutConfig;
import app.layout.ScreenLayouts;

public class HistoryPage
{
	/**
	 * Used as the log tag when handleResponse catches an exception.
	 */
	public final String logTag = "Page27";	
	
	public Context context;
	public Handler handler;
	
	/**
	 * 0 until a show method runs; 1 means device history and 2 means host history. Both initView
	 * and handleResponse branch on it.
	 */
	public int mode = 0;
	
	public DetailListAdapter adapter;
	public View footerView;
	
	/**
	 * Set by ScrollListener.onScroll. Equal to totalItemCount only when the last row, including
	 * the footer, is on screen.
	 */
	public int lastVisibleItem;
	public int totalItemCount;
	/**
	 * Set true when a request is sent and false by hideFooter. While true, scrolling to the bottom
	 * does not ask for another page.
	 */
	public boolean loading;

	public DeviceState device;
	
	/**
	 * Rebuilt on every request. Holds data rows and date header rows in display order and is
	 * handed to the adapter as a whole.
	 */
	public List<ListEntry> items = new ArrayList<ListEntry>();	
	/**
	 * Date of the most recent header row. Reset to "" before each request, so the first row of
	 * every page gets a header.
	 */
	public String lastDate = "";
	
	/**
	 * Pages count from 1. Both are reset to 1 by the show methods, then overwritten from the
	 * "page" and "totalPage" fields of each response.
	 */
	public int page = 1;
	public int totalPage = 1;
	
	/**
	 * Starts equal to the source zone "+08:00", so conversions leave times unchanged until a
	 * response supplies a "GMT" value containing a colon.
	 */
	public String timeZoneOffset = "+08:00";

	/**
	 * Inputs to addPeriodEntries. Cleared before every request.
	 */
	public JSONObject firstLog;
	public JSONObject lastLog;
	
	public String hostList;
			
	
	/**
	 * Adds a header row first if the item's date starts a new day, then one data row. The row
	 * keeps the raw "user" value in entry.user, while the description may be replaced by a label
	 * chosen from "code". Missing keys throw JSONException to the caller.
	 */
	public final void addEntry(JSONObject item, String time, String duration) throws JSONException
	{
		addDateHeader(item);		
		
		ListEntry entry = new ListEntry();
		entry.type = item.getInt( "type");
		entry.code = item.getString( "code");
		
		String user = item.getString( "user");
		entry.user = user;
		
		// Codes 02 through 08, E2 and C2 get a fixed label. Any other code shows the item's own
		// user value as the description.
		if(entry.code.equals( "02"))
		{
			user = "Manually";
		}
		else if(entry.code.equals( "03") || entry.code.equals( "04") || entry.code.equals( "05"))
		{
			user = "Schedule";			
		}
		else if(entry.code.equals( "06") || entry.code.equals( "07") || entry.code.equals( "08"))
		{
			user = "Scenario";
		}
		else if(entry.code.equals( "E2") || entry.code.equals( "C2"))
		{
			user = "Offline";
		}
		
		entry.description = user;
		entry.date = "";
		entry.time = time;
		entry.duration = duration;
		
		items.add(entry);	
		
	}
	
	/**
	 * Converts the item's "date" into the phone's zone and appends a type 0 header row when that
	 * day differs from lastDate. Headers group correctly only if items arrive ordered by day. A
	 * day that reappears after a different day gets a second header.
	 */
	public final void addDateHeader(JSONObject item) throws JSONException
	{
		// Adding date header
		long itemDate = item.getLong( "date");
		String[] dt = AppHelper.splitDateTime(itemDate, false);
		
		// Convert date to mobile time zone
		String sdt = dt[0] + " " + dt[1] + ":00";
		String retVal = AppHelper.convertTimeZone("yyyy-MM-dd HH:mm:ss", sdt, "+08:00", timeZoneOffset);
		String date = dt[0];
		// When the conversion yields null or empty, the unconverted date from splitDateTime is
		// kept.
		if(retVal != null && !retVal.isEmpty())
		{				
			// Drops the trailing ":ss". For example "... 10:30:00" becomes "... 10:30", and
			// splitting on the space gives date and time.
			retVal = retVal.substring(0, retVal.length() - 3);
			String[] dt2 = retVal.split(" ", -1);	
			date = dt2[0];
		}
		
		if( !date.equals(lastDate))
		{
			lastDate = date;
			
			ListEntry entry = new ListEntry();
			entry.type = 0;
			entry.code = "";
			entry.description = "";
			entry.user = "";
			entry.time = "";
			entry.duration = "0 Min";
			entry.date = date;
			
			items.add(entry);
		}
	}
	
	/**
	 * Builds rows for one period bounded by lastLog (shown as the start) and firstLog (shown as
	 * the end). Both times are converted the same way addDateHeader converts them. The duration
	 * text comes from AppHelper.minutesBetween, and rows are chosen by whether both logs exist,
	 * whether they fall on the same converted day, and their E2/C2 codes.
	 */
	public final void addPeriodEntries() throws JSONException
	{
		// Adding period entries
		long time1 = 0;
		String date1 = "";
		String time1_1 = "";
		if(firstLog != null)
		{
			time1 = firstLog.getLong( "date");		
			String[] dt = AppHelper.splitDateTime(time1, false);
			date1 = dt[0];
			time1_1 = dt[1];
			
			// Convert date to mobile time zone
			String sdt = dt[0] + " " + dt[1] + ":00";
			String retVal = AppHelper.convertTimeZone("yyyy-MM-dd HH:mm:ss", sdt, "+08:00", timeZoneOffset);
			if (retVal != null)
			{
				retVal = retVal.substring(0, retVal.length() - 3);
				String[] dt2 = retVal.split(" ", -1);
				date1 = dt2[0];
				time1_1 = dt2[1];
			}
		}	
		
		long time2 = 0;
		String date2 = "";
		String time2_2 = "";
		if(lastLog != null)
		{
			time2 = lastLog.getLong( "date");			
			String[] dt = AppHelper.splitDateTime(time2, false);			
			date2 = dt[0];
			time2_2 = dt[1];
			
			// Convert date to mobile time zone
			String sdt = dt[0] + " " + dt[1] + ":00";
			String retVal = AppHelper.convertTimeZone("yyyy-MM-dd HH:mm:ss", sdt, "+08:00", timeZoneOffset);
			if (retVal != null)
			{
				retVal = retVal.substring(0, retVal.length() - 3);
				String[] dt2 = retVal.split(" ", -1);	
				date2 = dt2[0];
				time2_2 = dt2[1];
			}
		}
		
		int minutes = (int) AppHelper.minutesBetween(time1, time2);
		String duration = "";
		// A negative minute count leaves duration as "".
		if(minutes >= 0)
		{
			// Example: 1505 minutes gives days = 1, remainder 65, hours = 1, remainder 5, so "1
			// Day 1 Hour 5 Min". 75 minutes takes the next branch and gives "1 Hour 15 Min".
			if(minutes >= 1440)
			{
				int days = (int) Math.floor((float) minutes / 1440);
				int mx = minutes - days * 1440;
				
				// mx / 60 is already integer division, so floor leaves it unchanged.
				int hours = (int) Math.floor(mx / 60);
				
				mx -= hours * 60;				
				duration = days + " Day " + hours + " Hour " + mx + " Min";
			}
			else if(minutes >= 60)
			{
				int hours = (int) Math.floor((float) minutes / 60);
				int mins = minutes - hours * 60;
				
				duration = hours + " Hour " + mins + " Min";
			}
			else
			{
				duration = minutes + " Min";				
			}
		}
		
		if(firstLog != null && lastLog != null)
		{
			// Both ends on the same day collapse into one row. Its type, code and label come from
			// lastLog, its header from firstLog, and its time reads "start - end".
			if(date1.equals(date2))		
			{
				addDateHeader(firstLog);	
				
				ListEntry entry = new ListEntry();
				entry.type = lastLog.getInt( "type");
				entry.code = lastLog.getString( "code");
				
				String user = lastLog.getString( "user");
				entry.user = user;
				
				if(entry.code.equals( "02"))
				{
					user = "Manually";
				}
				else if(entry.code.equals( "03") || entry.code.equals( "04") || entry.code.equals( "05"))
				{
					user = "Schedule";			
				}
				else if(entry.code.equals( "06") || entry.code.equals( "07") || entry.code.equals( "08"))
				{
					user = "Scenario";
				}
				else if(entry.code.equals( "E2") || entry.code.equals( "C2"))
				{
					user = "Offline";
				}
				
				entry.description = user;
				entry.date = "";
				entry.time = time2_2 + " - " + time1_1;
				entry.duration = duration;
				
				items.add(entry);		
			}
			else
			{
				String logCode2 = lastLog.getString( "code");
				String logCode1 = firstLog.getString( "code");
				// Across different days, E2 on lastLog and C2 on firstLog label the rows
				// "Offline". Only the firstLog row carries the duration. Each addEntry call adds
				// its own header when the day changes.
				if(logCode2.equals( "E2") && logCode1.equals( "C2"))
				{
					addEntry(lastLog, "Offline " + time2_2, "");
					addEntry(firstLog, "Offline " + time1_1, duration);
				}
				else
				{
					if(logCode2.equals( "E2"))
					{
						addEntry(lastLog, "Offline " + time2_2, "");
					}
					else if(logCode1.equals( "C2"))
					{
						addEntry(firstLog, "Offline " + time1_1, duration);
					}
					else
					{
						// Here the end row is added before the start row, the reverse of the E2/C2
						// order above.
						addEntry(firstLog, "End " + time1_1, duration);
						addEntry(lastLog, "Start " + time2_2, "");
					}
				}				
			}
		}
		else
		{
			// With only one log present, a single row is added. C2 or E2 labels it "Offline",
			// otherwise "End" or "Start".
			if(firstLog != null)
			{
				String logCode = firstLog.getString( "code");
				if(logCode.equals( "C2"))
				{
					addEntry(firstLog, "Offline " + time1_1, duration);
				}
				else
				{
					addEntry(firstLog, "End " + time1_1, duration);
				}					
			}	
			else if(lastLog != null)
			{
				String logCode = lastLog.getString( "code");
				if(logCode.equals( "E2"))
				{
					addEntry(lastLog, "Offline " + time2_2, "");
				}
				else
				{
					addEntry(lastLog, "Start " + time2_2, "");
				}					
			}
		}
	}


	/**
	 * Empties only the adapter. The items list and any delayed page request posted by
	 * ScrollListener are left as they are.
	 */
	public void cancelTasks()
	{
		if(adapter != null)
		{
			adapter.clear();
		}		
	}

	/**
	 * Resets the per-page state, then sends request id 76 to "batch_history_log" with the user id,
	 * token, host list and page number in the header map. The Handler given to initView is passed
	 * to RequestSender.
	 */
	public void requestHostLog(String hosts, int page)
	{
		// Clearing lastDate and items means each response replaces the list rather than appending
		// to it.
		lastDate = "";
		items.clear();
		loading = true;
		firstLog = null;
		lastLog = null;


		Map<String, String> header = new HashMap<String, String>();

		header.put("uid", HiGoalApp.userId);
		header.put("token", HiGoalApp.token);
		header.put("hostList", hosts);
		header.put("page", page + "");

		RequestSender.send(handler, 76, "batch_history_log", header, "");
	}

	/**
	 * Same reset as requestHostLog, but sends to "history_log" with a single "hostId" derived by
	 * IdCodec from the given number.
	 */
	public void requestDeviceLog(int slot, int page)
	{
		lastDate = "";
		items.clear();
		loading = true;
		firstLog = null;
		lastLog = null;

		
		Map<String, String> header = new HashMap<String, String>();
		

		header.put("uid", HiGoalApp.userId);
		header.put("token", HiGoalApp.token);
		header.put("hostId", IdCodec.toHostId(slot));
		header.put("page", page + "");		
		
		RequestSender.send(handler, 76, "history_log", header, "");
	}	
	
	/**
	 * Called at the end of every handleResponse, whatever the outcome, so loading is always
	 * released after a reply is processed. Requires initView to have created footerView.
	 */
	public final void hideFooter()
	{
		loading = false;
		footerView.setVisibility(View.GONE);
	}
		
	/**
	 * Must run after mode and its target are set, as both show methods do. It writes global screen
	 * state in HiGoalApp, applies the layout to HiGoalApp.rootView and looks up views by tag. The
	 * lookups throw if the layout lacks those tags. The first page request goes out only if a
	 * device or a non-empty host list is present.
	 */
	@SuppressWarnings("deprecation")
	public final void initView(Context context, Handler handler)
	{	
		this.context = context;
		this.handler = handler;
		
		// Inflated once and reused across later initView calls.
		if(footerView == null)
		{		
			footerView = LayoutInflater.from(context).inflate(R.layout.foot_boot, null);
		}
		
		HiGoalApp.currentScreenId = 27;

		
		// The layout JSON is chosen by HiGoalApp.alternateLayout. Style 1 and scale 3 are set
		// globally before preparePanel and applyLayout read them.
		HiGoalApp.layoutJson = (HiGoalApp.alternateLayout) ? ScreenLayouts.layoutJson6 : LayoutConfig.layoutJson7;
		
		Objects.requireNonNull(AppHelper.getHelper());
		HiGoalApp.layoutStyle = 1;
		Objects.requireNonNull(AppHelper.getHelper());
		HiGoalApp.layoutScale = 3;
		AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.layoutScale);
		AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.layoutJson, HiGoalApp.layoutStyle, HiGoalApp.layoutScale);
		HiGoalApp.rootView.setBackgroundColor(AppHelper.loggingEnabled ? Color.BLACK : Color.WHITE);


		MyImageButton btnBack = (MyImageButton) HiGoalApp.rootView.findViewWithTag(270000);
		MyImageButton btnRefresh = (MyImageButton) HiGoalApp.rootView.findViewWithTag(270003);
		MyImageButton btnSend = (MyImageButton) HiGoalApp.rootView.findViewWithTag(270001);
		
		MyTextView tv1 = (MyTextView) HiGoalApp.rootView.findViewWithTag(270002);
		tv1.setText(Strings.get(708));
		
		ListView lv1 = (ListView) HiGoalApp.rootView.findViewWithTag(270004);
		
		lv1.setCacheColorHint(Color.TRANSPARENT);
		lv1.setDividerHeight(0);
		
		// Setting no selector
		lv1.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The footer starts hidden. It is shown only while a page request is pending.
		footerView.setVisibility(View.GONE);
		lv1.addFooterView(footerView);
		
		// w and h are the list's layout sizes before the height below is overwritten. They are
		// what the adapter receives.
		final int y = lv1.getTop();
		final int w = lv1.getLayoutParams().width;
		final int h = lv1.getLayoutParams().height;
		// Stretches the list from its top edge to the bottom of the screen height held by
		// AppHelper.callback.
		final int h1 = AppHelper.callback.screen.height - y;
		lv1.getLayoutParams().height =  h1;

        lv1.setOnScrollListener(new ScrollListener());		
		
        // A reused adapter is cleared and switched to the current mode instead of being rebuilt.
        if (adapter == null)
        {        	
            adapter = new DetailListAdapter(this.context, w, h, mode);            
        }
        else
        {
        	adapter.clear();
        	adapter.setDisplayMode(mode);
        }
        
        lv1.setAdapter(adapter);
        
        
		// The device's status field is what gets passed as the slot to requestDeviceLog.
		if(mode == 1)
		{		
			if( device != null)
			{
				footerView.setVisibility(View.VISIBLE);			
				requestDeviceLog( device.status, page);
			}
		}
		else if(mode == 2)
		{			
			if( hostList != null && !hostList.isEmpty())
			{
				footerView.setVisibility(View.VISIBLE);
				requestHostLog( hostList, page);
			}
		}
	
		HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
	
		btnBack.setContentDescription(Strings.get(900));
		btnRefresh.setContentDescription(Strings.get(908));
		btnSend.setContentDescription(Strings.get(901));
	}	
	
	/**
	 * Starts host history at page 1. initView sends the first request when hostList is non-empty.
	 */
	public void showHostHistory(Context context, Handler handler, String hostList)
	{
		mode = 2;
		
		page = 1;
		totalPage = 1;
		
		this.hostList = hostList;
		
		initView(context, handler);
	}
		
	/**
	 * Starts device history at page 1. initView sends the first request when device is non-null.
	 */
	public void showDeviceHistory(Context context, Handler handler, DeviceState device)
	{
		mode = 1;
		
		page = 1;
		totalPage = 1;
		
		this.device = device;
		
		initView(context, handler);		
	}
	
	/**
	 * msg.arg1 is 0 on success. On failure, arg2 picks the string id for a toast. msg.obj must be
	 * a String[] with the log array text at 0 and the response JSON at 1. Any exception while
	 * parsing, including a short comma list, is logged and turns into the generic toast 38, and no
	 * rows from this reply reach the adapter.
	 */
	public void handleResponse(Message msg)
	{
		try
		{	
			int lastTag = msg.arg1;
			int messageId = msg.arg2;
			String[] result = (String[]) msg.obj;			
						
			String logList = result[0];
			String responseLine = result[1];
			
			if(lastTag == 0)
			{
				// If either string is null or empty, nothing is parsed and the list is left as the
				// request cleared it.
				if( logList != null && !logList.isEmpty() && responseLine != null && !responseLine.isEmpty())
				{
					JSONObject jsonObj = new JSONObject(responseLine);	

					String GMT = jsonObj.getString( "GMT");
					int newPage = jsonObj.getInt( "page");
					int newTotalPage = jsonObj.getInt( "totalPage");
					page = newPage;
					totalPage = newTotalPage;
					
					// A GMT value without a colon is ignored, and the previous offset stays in
					// use.
					if( GMT != null && !GMT.isEmpty())
					{
						if(GMT.contains(":"))
						{
							timeZoneOffset = GMT;
						}
					}
					
					if(mode == 1)
					{	
						// For these three slot values the records are parsed as the single-field
						// format in the else branch. All other slots use the five-flag comparison
						// below.
						if(device.slot != 13 && device.slot != 18 && device.slot != 26)
						{
							JSONArray jsonArray = new JSONArray(logList);	
										
							// Adding log entries
							JSONObject item = null;				
							int size = jsonArray.length() - 1;	
					
							String dtText = null;
							for (int i = 0; i <= size; i++) 
							{
								// Adding log history entry			
								item = (JSONObject)jsonArray.get(i);
								
								long itemDate = item.getLong( "date");
								
								// Records whose date value is not above this threshold are
								// skipped. So are records with empty text.
								if(itemDate > 20000000000000L)
								{	
									String text2 = item.getString( "text");								
									if( text2 == null || text2.isEmpty())
									{
										continue;
									}

									JSONObject prevItem = null;
									// The comparison always uses the previous array element, even
									// if that element was skipped. dtText resets to null only for
									// the first element. An empty previous text also takes the
									// no-previous branch.
									if( i - 1 >= 0)
									{
										prevItem = (JSONObject) jsonArray.get(i - 1);
										if(prevItem != null)
										{
											dtText = prevItem.getString( "text");
										}
									}
									else
									{
										dtText = null;
									}
									
									String[] dt = AppHelper.splitDateTime(itemDate, false);
									
									// Convert date to mobile time zone
									String sdt = dt[0] + " " + dt[1] + ":00";
									String retVal = AppHelper.convertTimeZone("yyyy-MM-dd HH:mm:ss", sdt, "+08:00", timeZoneOffset);
									
									// A null conversion keeps the unconverted date and time from
									// splitDateTime.
									if(retVal != null)
									{
										retVal = retVal.substring(0, retVal.length() - 3);
										String[] dt2 = retVal.split(" ", -1);	
										dt[0] = dt2[0];
										dt[1] = dt2[1];
									}
									
									// Text holds status, alarm, home mode, sirens and fire flags
									String[] arr = text2.split(",", -1);
									
									String prevFire, prevAlarm, prevHomeMode, prevSirens, preStatus;
									String status = arr[0].trim().toLowerCase();
									String alarm = arr[1].trim().toLowerCase();
									String homeMode = arr[2].trim().toLowerCase();
									String sirens = arr[3].trim().toLowerCase();
									String fire = arr[4].trim().toLowerCase();
									
									// Only status "01" compares flags. Any other status yields one
									// "Status: Off" row. These rows carry their own date and get
									// no separate header rows.
									if( status.equals( "01"))
									{
										if( dtText != null && !dtText.equals( ""))
										{										
											String[] arr1 = dtText.split(",", -1);
											
											preStatus = arr1[0].trim().toLowerCase();
											prevAlarm = arr1[1].trim().toLowerCase();
											prevHomeMode = arr1[2].trim().toLowerCase();
											prevSirens = arr1[3].trim().toLowerCase();
											prevFire = arr1[4].trim().toLowerCase();
											
											// "Status: On" is added only when the previous status
											// was "00".
											if( preStatus.equals( "00"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Status: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);	
											}

											// Each flag gives an On row on a change from "00" to
											// "01" and an Off row on a change from "01" to "00".
											// Unchanged flags add nothing. Rows are added in the
											// order alarm, home mode, sirens, fire.
											if( prevAlarm.equals( "00") && alarm.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Alarm: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
											else if( prevAlarm.equals( "01") && alarm.equals( "00"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Alarm: Off";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
																						
											if( prevHomeMode.equals( "00") && homeMode.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Home Mode: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
											else if( prevHomeMode.equals( "01") && homeMode.equals( "00"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Home Mode: Off";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
											
											if( prevSirens.equals( "00") && sirens.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Sirens: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
											else if( prevSirens.equals( "01") && sirens.equals( "00"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Sirens: Off";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
											
											if( prevFire.equals( "00") && fire.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Fire: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";

												items.add(entry);
											}
											else if( prevFire.equals( "01") && fire.equals( "00"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Fire: Off";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
										}
										else
										{
											// With no usable previous text, every flag already at
											// "01" gets an On row. Nothing is emitted for "00".
											if( alarm.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Alarm: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);												
											}
											
										    if( homeMode.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Home Mode: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);	
											}
										    
										    if( sirens.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Sirens: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);
											}
										    
										    if( fire.equals( "01"))
											{
												ListEntry entry = new ListEntry();
												entry.type = item.getInt( "type");
												entry.code = item.getString( "code");
												entry.user = item.getString( "user");
												entry.description = "Fire: On";
												entry.date = dt[0];
												entry.time = dt[1];
												entry.duration = "";
												items.add(entry);	
											}
										}
									}
									else
									{
										ListEntry entry = new ListEntry();
										entry.type = item.getInt( "type");
										entry.code = item.getString( "code");
										entry.user = item.getString( "user");
										entry.description = "Status: Off";
										entry.date = dt[0];
										entry.time = dt[1];
										entry.duration = "";
										items.add(entry);
										
									}
								}
							}
						}
						else
						{								
							JSONArray jsonArray = new JSONArray(logList);	
							
							// Adding log entries
							JSONObject item = null;				
							int size = jsonArray.length() - 1;	
					
							for (int i = 0; i <= size; i++) 
							{
								item = (JSONObject)jsonArray.get(i);
								
								long itemDate = item.getLong( "date");
								if(itemDate > 20000000000000L)
								{
									String text = item.getString( "text");
									if( text == null || text.isEmpty())
									{
										continue;
									}
									
			                    	int type = item.getInt( "type");
			                    	String code = item.getString( "code");
			                    	String txt = item.getString( "text");					
			                    	String user = item.getString( "user");					
			                    	
			                    	String[] dt = AppHelper.splitDateTime(itemDate, false);
			                    	
									// Convert date to mobile time zone
									String sdt = dt[0] + " " + dt[1] + ":00";
									String retVal = AppHelper.convertTimeZone("yyyy-MM-dd HH:mm:ss", sdt, "+08:00", timeZoneOffset);
									
									if(retVal != null)
									{
										retVal = retVal.substring(0, retVal.length() - 3);
										String[] dt2 = retVal.split(" ", -1);	
										dt[0] = dt2[0];
										dt[1] = dt2[1];
									}
								
				                    // Text without a comma, or with eight or fewer fields, adds no
				                    // row.
				                    if(txt.contains( ","))
				                    {
				                    	String[] arr = txt.trim().split(",", -1);
				        				
				        				if(arr.length > 7)							
				        				{
				        					// The second field alone decides the text: "ff"
				        					// selects string 391, anything else string 392.
				        					String logInfo = arr[1].trim().toLowerCase();

				        					ListEntry entry = new ListEntry();
				        					entry.type = type;
				        					entry.code = code;
				        					entry.time = dt[1];
				        					entry.duration = "";
				        					
				        					// Codes 01 through 08 append the user or a fixed
				        					// source label. C2, E2 and L2 replace the text
				        					// entirely.
				        					if(entry.code.equals( "01"))
				        					{
				        						entry.description = (logInfo.equals("ff")? Strings.get(391) : Strings.get(392)) + "  " + user;
				        					}		
				        					else if(entry.code.equals( "02"))
				        					{
				        						entry.description = (logInfo.equals("ff")? Strings.get(391) : Strings.get(392)) + "  Manually";
				        					}
				        					else if(entry.code.equals( "03") || entry.code.equals( "04") || entry.code.equals( "05"))
				        					{
				        						entry.description = (logInfo.equals("ff")? Strings.get(391) : Strings.get(392)) + "  Schedule";
				        					}
				        					else if(entry.code.equals( "06") || entry.code.equals( "07") || entry.code.equals( "08"))
				        					{
				        						entry.description = (logInfo.equals("ff")? Strings.get(391) : Strings.get(392)) + "  Scenario";
				        					}
				        					else if(entry.code.equals( "C2"))
				        					{
				        						entry.description = "Online" + " (Power " + (logInfo.equals("ff")? "On" : "Off") + ")";
				        					}
				        					else if(entry.code.equals( "E2"))
				        					{
				        						entry.description = "Offline" + " (Error)";
				        					}
				        					else if(entry.code.equals( "L2"))
				        					{
				        						entry.description = "Offline" + " (IO)";
				        					}											
					        				
											// Adding date header
											if(!dt[0].equals(lastDate))
											{
												lastDate = dt[0];
												
												ListEntry entry2 = new ListEntry();
												entry2.type = type;
												entry2.code = code;
												entry2.description = "";
												entry2.time = "";
												entry2.duration = "";												
												entry2.date = dt[0];
												
												items.add(entry2);
												
												entry.date = "";
												items.add(entry);
											}
											else
											{
												entry.date = "";
												items.add(entry);
											}
				        				}
				                    }
								}
							}							
							
						}

						// The list is handed over once, after all records are processed. The
						// device's slot is passed along with it.
						if(adapter != null)
						{
							adapter.setItems( device.slot, items);
						}
						
					}
					else if(mode == 2)
					{					
						JSONArray jsonArray = new JSONArray(logList);	
						
						// Adding log entries
						JSONObject item = null;				
						int size = jsonArray.length() - 1;	
				
						for (int i = 0; i <= size; i++) 
						{
							item = (JSONObject)jsonArray.get(i);
							
							long itemDate = item.getLong( "date");
							if(itemDate > 20000000000000L)
							{		
								
								String text = item.getString( "text");
								if( text == null || text.isEmpty())
								{
									continue;
								}
								
		                    	int type = item.getInt( "type");
		                    	String code = item.getString( "code");
		                    	String txt = item.getString( "text");					
		                    	String name = item.getString( "name");		
		                    	String mac = item.getString( "mac");		
		                    	String user = item.getString( "user");					
		                    	
		                    	String[] dt = AppHelper.splitDateTime(itemDate, false);
		                    	
								// Convert date to mobile time zone
								String sdt = dt[0] + " " + dt[1] + ":00";
								String retVal = AppHelper.convertTimeZone("yyyy-MM-dd HH:mm:ss", sdt, "+08:00", timeZoneOffset);
								
								if(retVal != null)
								{
									retVal = retVal.substring(0, retVal.length() - 3);
									String[] dt2 = retVal.split(" ", -1);	
									dt[0] = dt2[0];
									dt[1] = dt2[1];
								}

								
			                    if(txt.contains( ","))
			                    {
			                    	String[] arr = txt.trim().split(",", -1);
			        				
			        				StringBuilder sb = new StringBuilder();
			        				
			        				int zone = 0;
			        				
			        				// For the three listed types, the second field picks string
			        				// 391 or 392, followed by the time. Only text with more than
			        				// seven fields produces this part.
			        				if(type == 13 || type == 18 || type == 26)
			        				{
			        					if(arr.length > 7)							
			        					{							
			        						String logInfo = arr[1].trim().toLowerCase();
			        						if(logInfo.equals("ff"))
			        						{
			        							sb.append(Strings.get(391) + " " + dt[1]);
			        						}
			        						else
			        						{
			        							sb.append(Strings.get(392) + " " + dt[1]);
			        						}
			        					}
			        				}
			        				else
			        				{	
			        					// Each field is numbered from 1. For example, text "ff,00"
			        					// gives "B1 " + string 93 + ", B2 " + string 94.
			        					for(String s : arr)
			        					{
			        						zone++;
			        						
			        						if(sb.length() == 0)
			        						{
			        							sb.append(s.trim().toLowerCase().equals("ff") ? "B"  + zone + " " + Strings.get(93) : "B" + zone + " " + Strings.get(94));
			        						}
			        						else
			        						{
			        							sb.append(", " + (s.trim().toLowerCase().equals("ff") ? "B"  + zone + " " + Strings.get(93) : "B" + zone + " " + Strings.get(94)));
			        						}
			        					}				
			        				}
		        					
		        					ListEntry entry = new ListEntry();
		        					entry.type = type;
		        					entry.code = code;
		        					entry.user = name;
		        					entry.mac = mac;
		        					entry.time = dt[1];
		        					entry.duration = "";

		        					// The chosen label follows the built text after two spaces. C2
		        					// gives "Online", E2 gives "Offline", and other unlisted codes
		        					// give the record's user. The row's user field holds the
		        					// record's name instead.
		        					String username = code.equals("02") ? "Manually" : 
		        						(entry.code.equals("03") || entry.code.equals("04") || entry.code.equals("05")? "Schedule" :
		        							(entry.code.equals("06") || entry.code.equals("07") || entry.code.equals("08")? "Scenario"  :
		        								(entry.code.equals("C2")? "Online" : (entry.code.equals("E2") ? "Offline" : user))));
											
		        					entry.description = sb.toString() + "  " + username;
			        				
									// Adding date header
									if(!dt[0].equals(lastDate))
									{
										lastDate = dt[0];
										
										ListEntry entry2 = new ListEntry();
										entry2.type = type;
										entry2.code = code;
										entry2.user = name;
										entry2.mac = mac;
										entry2.description = "";
										entry2.time = "";
										entry2.duration = "";												
										entry2.date = dt[0];
										
										items.add(entry2);
										
										entry.date = "";
										items.add(entry);
									}
									else
									{
										entry.date = "";
										items.add(entry);
									}
			                    }
							}
							// Runs once per array element, handing over the whole list each time.
							if(adapter != null)
							{
								adapter.setItems( 0, items);
							}
						}
					}
				}
			}
			else
			{
				AppHelper.showToast(context, Strings.get(messageId), Toast.LENGTH_SHORT);
			}
		}
		catch(Exception ex)
		{
			Log.e(logTag, ex.toString());
			AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_SHORT);
		}
		
		// Always reached, so the footer hides and loading clears after success, failure or
		// exception.
		hideFooter();			
	}

	
	/**
	 * Drives paging. onScroll keeps the position state, and onScrollStateChanged decides when to
	 * ask for the next page.
	 */
	public final class ScrollListener implements AbsListView.OnScrollListener
    {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int arg3)
        {
        	// One past the index of the last visible row, so it equals the total count exactly
        	// when the bottom row is shown.
        	lastVisibleItem = firstVisibleItem + visibleItemCount;
        	totalItemCount = arg3;
        }

        @Override
        public void onScrollStateChanged(AbsListView v, int scrollState)
        {
        	try
        	{
	            // Three conditions must all hold: no request is in flight, the last row is
	            // visible, and scrolling has stopped.
	            if (!loading && lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE)
	            {
	            	footerView.setVisibility(View.VISIBLE);
	                // A Handler created on this callback's thread runs the delayed request there.
	                Handler h1 = new Handler();
	                
	                if(device != null || hostList != null)
	                {
	                	page++;
	                	// The page counter is advanced before the check, so a request goes out
	                	// while the advanced value is still a page (pages count from 1 to
	                	// totalPage). Otherwise the footer is hidden, and page keeps the advanced
	                	// value.
	                	if( page <= totalPage)
	                	{	                		
	                		// The request runs 2000 ms later. It reads mode and page at that time,
	                		// not when it was posted.
	                		h1.postDelayed(new Runnable()
			                {
			                    @Override
			                    public void run()
			                    {
			                    	if(mode == 2)
			                    	{
			                    		requestHostLog( hostList, page);
			                    	}
			                    	else
			                    	{
			                    		requestDeviceLog( device.status, page);
			                    	}
			                    }
			                }, 2000);	                		                		
	                	}	
	                	else
	                	{
	                		hideFooter();
	                	}
	                }
	            }
        	}
        	catch(Exception ex)
        	{        		
        	}
        }
    }	
	
	
}
