package app.pages;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.codec.IdCodec;
import app.config.ConfigStore;
import app.layout.PopupController;
import app.model.ItemRecord;
import app.model.SceneItem;
import app.net2.RequestSender;
import app.text.Strings;
import app.toast.AppHelper;
import com.google.android.gms.maps.model.LatLng;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds the view references and edit state of this page. It restyles the widgets for one of two
 * drawable sets, and it asks the server to resolve a location picked on the map.
 */
public class TimerController {

	/**
	 * Picks the drawable set by AppHelper.loggingEnabled. When it is false, the plain images are
	 * used with 0xFFCCCCCC secondary text. When it is true, the dark_ images are used with
	 * 0xFF777777. Every widget must already be bound, or a NullPointerException is thrown.
	 */
	public final void applyMainButtonTheme()
	{
		if (false == AppHelper.loggingEnabled)
		{
			actionButton1.setTouchStateImage(R.drawable.image0050032, R.drawable.image0050032);
			actionButton2.setTouchStateImage(R.drawable.image0050032, R.drawable.image0050032);
			actionButton3.setTouchStateImage(R.drawable.image0050032, R.drawable.image0050032);
			actionButton4.setTouchStateImage(R.drawable.image0050032, R.drawable.image0050032);
			actionButton5.setTouchStateImage(R.drawable.image0050032, R.drawable.image0050032);
			closeButton6.setTouchStateImage(R.drawable.image0050032, R.drawable.image0050032);
			actionButton6.setTouchStateImage(R.drawable.image0050032, R.drawable.image0050032);

			// These six labels and itemLabelW get 0xFF777777 in both branches. Only the icons and
			// the later labels change between the branches.
			itemLabelQ.setTextColor(0xFF777777);
			detailLabel.setTextColor(0xFF777777);
			allDayLabel.setTextColor(0xFF777777);
			alertLabel.setTextColor(0xFF777777);
			colorLabel.setTextColor(0xFF777777);
			busyLabel.setTextColor(0xFF777777);

			itemLabelW.setTextColor(0xFF777777);

			backButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			actionButtonG.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			actionButtonH.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			saveButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			closeButton2.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);

			checkIcon.setImageResource(R.drawable.image0090001_disable);
			dayIconL.setImageResource(R.drawable.image0090001_disable);
			dayIconM.setImageResource(R.drawable.image0090001_disable);
			dayIconN.setImageResource(R.drawable.image0090001_disable);
			dayIconO.setImageResource(R.drawable.image0090001_disable);

			firstLabel.setTextColor(0xFFCCCCCC);
			secondLabel.setTextColor(0xFFCCCCCC);
			footerView.setTextColor(0xFFCCCCCC);
			endDateView.setTextColor(0xFFCCCCCC);
			countView.setTextColor(0xFFCCCCCC);
		}
		else
		{
			actionButton1.setTouchStateImage(R.drawable.dark_image0050032, R.drawable.dark_image0050032);
			actionButton2.setTouchStateImage(R.drawable.dark_image0050032, R.drawable.dark_image0050032);
			actionButton3.setTouchStateImage(R.drawable.dark_image0050032, R.drawable.dark_image0050032);
			actionButton4.setTouchStateImage(R.drawable.dark_image0050032, R.drawable.dark_image0050032);
			actionButton5.setTouchStateImage(R.drawable.dark_image0050032, R.drawable.dark_image0050032);
			closeButton6.setTouchStateImage(R.drawable.dark_image0050032, R.drawable.dark_image0050032);
			actionButton6.setTouchStateImage(R.drawable.dark_image0050032, R.drawable.dark_image0050032);

			itemLabelQ.setTextColor(0xFF777777);
			detailLabel.setTextColor(0xFF777777);
			allDayLabel.setTextColor(0xFF777777);
			alertLabel.setTextColor(0xFF777777);
			colorLabel.setTextColor(0xFF777777);
			busyLabel.setTextColor(0xFF777777);

			itemLabelW.setTextColor(0xFF777777);

			backButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			actionButtonG.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			actionButtonH.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			saveButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			closeButton2.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);

			checkIcon.setImageResource(R.drawable.dark_image0090001_disable);
			dayIconL.setImageResource(R.drawable.dark_image0090001_disable);
			dayIconM.setImageResource(R.drawable.dark_image0090001_disable);
			dayIconN.setImageResource(R.drawable.dark_image0090001_disable);
			dayIconO.setImageResource(R.drawable.dark_image0090001_disable);

			firstLabel.setTextColor(0xFF777777);
			secondLabel.setTextColor(0xFF777777);
			footerView.setTextColor(0xFF777777);
			endDateView.setTextColor(0xFF777777);
			countView.setTextColor(0xFF777777);
		}
	}

	/**
	 * Sends the map-selected coordinates to query_global_location. The reply reaches handler with
	 * a message code chosen by nType: 10074 gives 83, 10075 gives 84, 10076 gives 85 and 10086
	 * gives 99.
	 */
	public void queryGlobalLocation(int nType)
	{
		LatLng latLng = PopupController.getSelectedLatLng();
		if (null != latLng)
		{
			// The coordinates are stored as strings before any request is made, so they stay set
			// even if the request later fails. String.valueOf gives Java's double text, e.g.
			// 37.4219.
			latitudeText = String.valueOf(latLng.latitude);
			longitudeText = String.valueOf(latLng.longitude);

			PopupController.showLoadingPanelB(1);

			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("uid", HiGoalApp.userId);
			reqParams.put("token", HiGoalApp.token);
			// homeId is sent through IdCodec.encode, while uid and token are sent as they are.
			reqParams.put("homeId", IdCodec.encode(HiGoalApp.homeId));
			reqParams.put("project", "HiGoal_AWS");
			reqParams.put("latitude", latitudeText);
			reqParams.put("longitude", longitudeText);

			// The reply message depends on the page that asked for the location
			if( 10074 == nType )
			{
				RequestSender.request(handler, 83,
						"query_global_location", reqParams, "");
			}
			else if( 10075 == nType )
			{
				RequestSender.request(handler, 84,
						"query_global_location", reqParams, "");
			}
			else if( 10076 == nType )
			{
				RequestSender.request(handler, 85,
						"query_global_location", reqParams, "");
			}
			else if (10086 == nType)
			{
				RequestSender.request(handler, 99,
						"query_global_location", reqParams, "");
			}
		}
		else
		{
			// Without a map selection nothing is stored or sent, and only toast 771 appears.
			AppHelper.showToast(context, Strings.get(771), 1);
		}
	}

	/**
	 * Uses the same switch and colors as applyMainButtonTheme for the coordinate panel.
	 * coordLabelTwo and latitudeInput are edit fields and take text colors in the same way.
	 */
	public final void applyBottomPanelTheme()
	{
		if (false == AppHelper.loggingEnabled)
		{
			backIcon.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			calendarIcon.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			coordButtonThree.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			coordButtonFour.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			bottomIconOne.setImageResource(R.drawable.image0090002_disable);
			bottomIconTwo.setImageResource(R.drawable.image0090002_disable);

			bottomIconThree.setImageResource(R.drawable.image0090001_disable);
			bottomIconFour.setImageResource(R.drawable.image0090001_disable);
			bottomIconFive.setImageResource(R.drawable.image0090001_disable);

			coordLabelOne.setTextColor(0xFFCCCCCC);
			coordLabelTwo.setTextColor(0xFFCCCCCC);
			coordLabelThree.setTextColor(0xFFCCCCCC);
			coordLabelFour.setTextColor(0xFFCCCCCC);
			latitudeInput.setTextColor(0xFFCCCCCC);

		}
		else
		{
			backIcon.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			calendarIcon.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			coordButtonThree.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			coordButtonFour.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			bottomIconOne.setImageResource(R.drawable.dark_image0090002_disable);
			bottomIconTwo.setImageResource(R.drawable.dark_image0090002_disable);

			bottomIconThree.setImageResource(R.drawable.dark_image0090001_disable);
			bottomIconFour.setImageResource(R.drawable.dark_image0090001_disable);
			bottomIconFive.setImageResource(R.drawable.dark_image0090001_disable);
			
			coordLabelOne.setTextColor(0xFF777777);
			coordLabelTwo.setTextColor(0xFF777777);
			coordLabelThree.setTextColor(0xFF777777);
			coordLabelFour.setTextColor(0xFF777777);
			latitudeInput.setTextColor(0xFF777777);   
		}
	}

	/**
	 * Returns the page to its defaults. The indexed writes assume counterArray has at least 7
	 * slots and that colorValues and endDateParts have at least 3. dayNames and dayNames2 must be
	 * non-null. Several fields start at 1 rather than 0, and displayValue and duration start at
	 * 24.
	 */
	public void resetState()
	{
		// A new ItemRecord replaces the old one instead of clearing it. Any other holder of the
		// previous record keeps its values.
		conditionData = new ItemRecord();
		selectedIndex = 1;
		counterArray[0] = 0;
		counterArray[1] = 0;
		counterArray[2] = 0;
		counterArray[3] = 0;
		counterArray[4] = 0;
		counterArray[5] = 0;
		counterArray[6] = 0;
		checkedType1 = 0;
		checkedType2 = 0;
		colorValues[0] = 0;
		colorValues[1] = 0;
		colorValues[2] = 0;
		endDateParts[0] = 0;
		endDateParts[1] = 0;
		endDateParts[2] = 0;
		checkState = 0;
		dayNames.clear();
		dayNames2.clear();
		flags = 1;
		hour1 = 0;
		minute1 = 0;
		columnCount = 1;
		intervalB = 1;
		cellWidth = 0;
		cellHeight = 0;
		highlightIndex = 0;
		lastClickIndex = 0;
		dragIndex = 0;
		dropIndex = 0;
		name = "";
		latitudeText = "";
		longitudeText = "";
		category = 1;
		extraMode = 1;
		extraValue = 1;
		displayValue = 24;
		code = "";
		endDay = 1;
		comparison = 1;
		duration = 24;
		extraFlag = 1;
		amountUnit = 1;
		// Default coordinates
		cachedValueB = "37.4219";
		cachedValueC = "-122.0840";

	}

	/**
	 * Uses the same switch and colors as applyMainButtonTheme for the bottom button row and the
	 * top icons.
	 */
	public final void applyTopPanelTheme()
	{
		if (false == AppHelper.loggingEnabled)
		{
			bottomButtonOne.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			bottomButtonTwo.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			bottomButtonThree.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			bottomButtonFour.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			bottomButtonFive.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			bottomButtonSix.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);

			topIconOne.setImageResource(R.drawable.image0090001_disable);
			topIconTwo.setImageResource(R.drawable.image0090001_disable);
			bottomIconSix.setImageResource(R.drawable.image0090002_disable);
			bottomIconSeven.setImageResource(R.drawable.image0090002_disable);
			topIconThree.setImageResource(R.drawable.image0090001_disable);
			topIconFour.setImageResource(R.drawable.image0090001_disable);

			alertText.setTextColor(0xFFCCCCCC);
			bottomLabelFour.setTextColor(0xFFCCCCCC);
			bottomLabelThree.setTextColor(0xFFCCCCCC);
			bottomLabelFive.setTextColor(0xFFCCCCCC);
			attachText.setTextColor(0xFFCCCCCC);
			bottomLabelSeven.setTextColor(0xFFCCCCCC);
		}
		else
		{
			bottomButtonOne.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			bottomButtonTwo.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			bottomButtonThree.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			bottomButtonFour.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			bottomButtonFive.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			bottomButtonSix.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);

			topIconOne.setImageResource(R.drawable.dark_image0090001_disable);
			topIconTwo.setImageResource(R.drawable.dark_image0090001_disable);
			bottomIconSix.setImageResource(R.drawable.dark_image0090002_disable);
			bottomIconSeven.setImageResource(R.drawable.dark_image0090002_disable);
			topIconThree.setImageResource(R.drawable.dark_image0090001_disable);
			topIconFour.setImageResource(R.drawable.dark_image0090001_disable);

			alertText.setTextColor(0xFF777777);
			bottomLabelFour.setTextColor(0xFF777777);
			bottomLabelThree.setTextColor(0xFF777777);
			bottomLabelFive.setTextColor(0xFF777777);
			attachText.setTextColor(0xFF777777);
			bottomLabelSeven.setTextColor(0xFF777777);
		}
	}

	/**
	 * Handles the reply to query_global_location. msg.arg1 is 0 on success. Otherwise msg.arg2 is
	 * the Strings id shown in the error toast. msg.obj must be a String[] whose first element is
	 * the response body. stopSpinnerB is called on every path, including the catch.
	 */
	public void handleLocationResponse(Message msg)
	{
		try
		{
			int nCommand = msg.arg1;
			int nErrStringId = msg.arg2;
			// If obj is not a String[], a ClassCastException is thrown, which ends in the catch
			// with toast 38.
			String responseText = ((String [])msg.obj)[0];
			
			
			if(nCommand == 0)
			{
				PopupController.stopSpinnerB();
				
				// A null or empty body on success only stops the spinner. The map does not move
				// and no toast appears.
				if(responseText != null && !responseText.equals(""))
				{
					JSONObject jsonObject = new JSONObject(responseText);

					// getString throws if any of the six keys is missing. A reply without
					// "district" therefore ends in the catch, even when lat and lng are present.
					String lat = jsonObject.getString("lat");
					String lng = jsonObject.getString("lng");
					String country = jsonObject.getString("nation");
					String province = jsonObject.getString("state");
					String city = jsonObject.getString("city");
					String location = jsonObject.getString("district");

					// Blank coordinates get the same toast 771 as having no map selection at all.
					if(lat == null || lat.isEmpty())
					{
						AppHelper.showToast(context, Strings.get(771), 1);
						return;
					}

					if(lng == null || lng.isEmpty())
					{
						AppHelper.showToast(context, Strings.get(771), 1);
						return;
					}

					// Non-numeric coordinate text makes parseDouble throw NumberFormatException,
					// which the catch below handles.
					PopupController.moveMapToTarget(Double.parseDouble(lat), Double.parseDouble(lng));
				}
			}
			else
			{
				PopupController.stopSpinnerB();

				AppHelper.showToast(context, Strings.get(nErrStringId), 1);
			}
		}
		catch (Exception e)
		{
			// Any failure above ends here, including JSON, cast or number parsing. stopSpinnerB
			// runs again even if the success branch already called it.
			e.printStackTrace();
			PopupController.stopSpinnerB();

			AppHelper.showToast(context, Strings.get(38), 1);
		}
	}

	public MyTextView firstLabel;
	public MyTextView secondLabel;
	public MyImageView bottomIconOne;
	public MyTextView footerView;
	public MyImageView bottomIconTwo;
	public MyTextView endDateView;
	public MyImageView topIconOne;
	public MyTextView countView;
	public MyImageView topIconTwo;
	public MyImageButton backButton;
	public MyImageView topIconThree;
	public MyImageButton actionButtonG;
	public MyImageView topIconFour;
	public MyImageButton actionButtonH;
	public MyImageView bottomIconSix;
	public MyImageButton saveButton;
	public MyImageView bottomIconSeven;
	public MyImageButton closeButton2;
	public MyImageButton bottomButtonOne;
	public MyImageView checkIcon;
	public MyImageButton bottomButtonTwo;
	public MyImageView dayIconL;
	public MyImageButton bottomButtonThree;
	public MyImageView dayIconM;
	public MyImageButton bottomButtonFour;
	public MyImageView dayIconN;
	public MyImageButton bottomButtonFive;
	public MyImageView dayIconO;
	public MyImageButton bottomButtonSix;
	public MyTextView infoLabel;
	public MyImageButton extraButton;
	public ItemRecord conditionData;
	public ConfigStore picker;
	public MyImageButton actionButton1;
	public MyImageButton actionButton2;
	public MyImageButton actionButton3;
	public MyTextView coordLabelOne;
	public MyImageButton actionButton4;
	public MyTextView coordLabelThree;
	public MyImageButton actionButton5;
	public MyTextView coordLabelFour;
	public MyImageButton closeButton6;
	public MyEditText coordLabelTwo;
	public MyImageButton actionButton6;
	public MyEditText latitudeInput;
	public MyTextView itemLabelQ;
	public MyImageButton backIcon;
	public MyTextView detailLabel;
	public MyImageButton calendarIcon;
	public MyTextView allDayLabel;
	public MyImageView bottomIconThree;
	public MyTextView bottomLabelTwo;
	public MyTextView alertLabel;
	public MyTextView alertText;
	public MyTextView colorLabel;
	public MyTextView bottomLabelThree;
	public MyTextView busyLabel;
	public MyImageButton coordButtonThree;
	public MyTextView bottomLabelFour;
	public MyTextView itemLabelW;
	public MyImageView bottomIconFour;
	public MyTextView bottomLabelFive;
	public MyImageButton coordButtonFour;
	public MyTextView attachText;
	public MyImageView bottomIconFive;
	public MyTextView bottomLabelSeven;
	public final String tag;
	public int selectedIndex;
	public int[] counterArray;
	public int checkedType1;
	public int checkedType2;
	public int[] colorValues;
	public int[] endDateParts;
	public int checkState;
	public List<String> dayNames;
	public List<String> dayNames2;
	public String name;
	public String latitudeText;
	public String longitudeText;
	public int category;
	public int extraMode;
	public int extraValue;
	public int displayValue;
	public String code;
	public int endDay;
	public int comparison;
	public int duration;
	public int extraFlag;
	public int amountUnit;
	public String cachedValueB;
	public String cachedValueC;
	public int flags;
	public int hour1;
	public int minute1;
	public int columnCount;
	public int intervalB;
	public int cellWidth;
	public int cellHeight;
	public int highlightIndex;
	public int lastClickIndex;
	public int dragIndex;
	public int dropIndex;
	public Context context;
	public Handler handler;
	public SceneItem scene;
	public int state;
}
