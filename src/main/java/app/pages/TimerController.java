/*
 * Drives six condition-editing screens. Each screen keeps its choices in public fields and saves
 * them as a comma-separated string in conditionData.text, whose first field and
 * conditionData.second hold the record type, 1 to 6. Each show...Editor method, and setupViews2,
 * lays out a root view, binds views by numeric tag, loads a stored record of its own type, stamps
 * that type and then paints. Painting dims every option panel first and then restores only the
 * chosen one, so those calls must stay in that order. Build methods validate and serialize.
 * Location and holiday lookups come back through the Handler to the handle methods.
 */
package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import app.adapter.CheckListAdapter;
import app.codec.IdCodec;
import app.config.ConfigStore;
import app.layout.DeviceStore;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.maps.Marker;
import app.maps.MarkerIcons;
import app.mapview.MapController;
import app.model.AlertInfo;
import app.model.ButtonItem;
import app.model.DeviceState;
import app.model.ItemRecord;
import app.model.MessageRecord;
import app.model.SceneItem;
import app.net2.RequestSender;
import app.picker.OnPickListener;
import app.picker.PickerFragment;
import app.prefs.Prefs;
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;
import app.wheel.NumericWheelAdapter;
import mapview.CameraUpdates;
import state.PageState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimerController {
	public MyImageButton startTimeButton;
	public MyImageButton intervalButton;
	public MyTextView subtitleText;
	public MyImageView startImage;
	public MyImageButton durationButton;
	public MyTextView statusText;
	public MyImageView endImage;
	public MyImageButton sunriseButton;
	public MyTextView infoText;
	public MyImageView repeatImage;
	public MyTextView hintText;
	public MyImageView intervalImage;
	public MyImageButton cancelButton;
	public MyImageView durationImage;
	public MyImageButton closeButton;
	public MyImageView sunriseImage;
	public MyImageButton helpButton;
	public MyImageView sunsetImage;
	public MyImageButton menuButton;
	public MyImageView holidayImage;
	public MyImageButton settingsButton;
	public MyImageButton sunsetButton;
	public ListView searchResultList;
	public MyImageView iconImage;
	public MyImageButton hourUpButton;
	public MyEditText searchInput;
	public MyImageView statusImage;
	public MyImageButton hourDownButton;
	public MyImageView modeImage;
	public MyImageButton minuteUpButton;
	public MyImageView deviceImage;
	public MyImageButton minuteDownButton;
	public MyImageView arrowImage;
	public MyTextView valueText;
	public MyImageButton secondUpButton;
	public MyImageView backgroundImage;
	public MyImageButton endTimeButton;
	public MessageRecord messageRecord;
	public MyImageButton modeButton;
	public MyTextView dialogText;
	public MyTextView headerText;
	public MyImageButton startDateButton;
	public MyTextView scenarioLabel;
	public MyEditText dateInput;
	public MyImageButton endDateButton;
	public MyImageButton holidaysButton;
	public RelativeLayout headerBar;
	public ListView itemList;
	public CheckListAdapter itemListAdapter;
	public MyImageButton searchButton;
	public MyImageButton selectAllButton;
	public MyImageButton selectNoneButton;
	public MyTextView zoneNameText;
	public MyTextView secondsText;
	public MyImageButton sundayButton;
	public MyTextView eventsLabel;
	public MyImageButton mondayButton;
	public MapController dateConverter;
	public MyTextView runConditionLabel;
	public DeviceState deviceState;
	public MyImageButton tuesdayButton;
	public Marker startMarker;
	public MyImageButton confirmButton;
	public MyImageButton wednesdayButton;
	public Marker endMarker;
	public MyImageButton resetButton;
	public MyImageButton thursdayButton;
	public DeviceStore deviceStore;
	public MyImageButton refreshButton;
	public MyImageButton backButton;
	public MyImageButton fridayButton;
	public ConfigStore configStore;
	public WheelView hourPicker;
	public MyImageButton saveButton;
	public MyImageButton saturdayButton;
	public WheelView minutePicker;
	public MyImageButton deleteButton;
	public MyTextView runTimesText;
	public WheelView secondPicker;
	public MyImageButton clearButton;
	public MyTextView endDateText;
	public WheelView dayPicker;
	public MyImageButton nextButton;
	public MyTextView maxRunsLabel;
	public WheelView monthPicker;
	public MyImageButton previousButton;
	public MyTextView startDateText;
	public WheelView yearPicker;
	public MyImageButton addButton;
	public MyEditText nameInput;
	public WheelView zoneTypeWheel;
	public MyImageButton editButton;
	public MyEditText valueInput;
	public WheelView scenarioPicker;
	public MyTextView dateLabel;
	public MyImageButton alertButton;
	public MyImageView firstOptionImage;
	public MyTextView timeLabel;
	public MyImageButton alertIconButton;
	public MyImageView secondOptionImage;
	public MyTextView dayLabel;
	public MyImageView alertImage;
	public MyTextView monthLabel;
	public MyImageView thirdOptionImage;
	public MyTextView yearLabel;
	public MyImageButton timeDeviceButton;
	public MyTextView hourLabel;
	public MyImageButton firstOptionButton;
	public MyTextView minuteLabel;
	public MyImageButton dateDeviceButton;
	public MyTextView secondLabel;
	public MyImageButton secondOptionButton;
	public MyTextView repeatLabel;
	public MyImageButton eventsButton;
	public MyTextView intervalLabel;
	public MyImageButton thirdOptionButton;
	public MyTextView durationLabel;
	public MyImageView timeImage;
	public MyTextView holidayLabel;
	public MyImageButton minusButton;
	public MyImageButton modeColorButton;
	public MyTextView summaryLabel;
	public MyImageButton plusButton;
	public MyImageView dateImage;
	public MyTextView footerLabel;
	public MyImageButton okButton;
	public MyImageButton wheelValueButton;
	public MyImageButton repeatButton;

	/**
	 * The constructor copies this text into the four final String fields tag, pageTag, pageTitle
	 * and cacheKey, so all four hold the same value. The digits match the screen id that
	 * showTypeMenu writes to HiGoalApp.currentScreenId.
	 */
	public final String name2 = "Page1607";

	// Holiday entries grouped by month: "display date;holiday name;day/month"
	public String[] hebrewDateLabels  = new String[]
			{
					"January",
					"\u05d4\u05f3 28 \u05d9\u05e0\u05d5;\u05d8\u05d5 \u05d1\u05e9\u05d1\u05d8;28/1",
					"February",
					"\u05d4\u05f3 25 \u05e4\u05d1\u05e8;\u05ea\u05e2\u05e0\u05d9\u05ea \u05d0\u05e1\u05ea\u05e8/\u05e4\u05d1\u05e8 \u05e2\u05e8\u05d1 \u05e4\u05d5\u05e8\u05d9\u05dd;25/2",
					"\u05d5\u05f3 26 \u05e4\u05d1\u05e8;\u05e4\u05d5\u05e8\u05d9\u05dd;26/2",
					"\u05d0\u05f3 28 \u05e4\u05d1\u05e8;\u05e9\u05d5\u05e9\u05df \u05e4\u05d5\u05e8\u05d9\u05dd;28/2",
					"March",
					"\u05d4\u05f3 25 \u05de\u05e8\u05e5;\u05ea\u05e2\u05e0\u05d9\u05ea \u05d1\u05db\u05d5\u05e8\u05d5\u05ea;25/3",
					"\u05e9\u05f3 27 \u05de\u05e8\u05e5;\u05e2\u05e8\u05d1 \u05e4\u05e1\u05d7;27/3",
					"\u05d0\u05f3 28 \u05de\u05e8\u05e5;\u05e4\u05e1\u05d7 \u05d9\u05d5\u05dd \u05d0\u05f3;28/3",
					"\u05d1\u05f3 29 \u05de\u05e8\u05e5;\u05e4\u05e1\u05d7 \u05d9\u05d5\u05dd \u05d1\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);29/3",
					"\u05d2\u05f3 30 \u05de\u05e8\u05e5;\u05e4\u05e1\u05d7 \u05d9\u05d5\u05dd \u05d2\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);30/3",
					"\u05d3\u05f3 31 \u05de\u05e8\u05e5;\u05e4\u05e1\u05d7 \u05d9\u05d5\u05dd \u05d3\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);31/3",
					"April",
					"\u05d4\u05f3 01 \u05d0\u05e4\u05e8;\u05e4\u05e1\u05d7 \u05d9\u05d5\u05dd \u05d4\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);1/4",
					"\u05d5\u05f3 02 \u05d0\u05e4\u05e8;\u05e4\u05e1\u05d7 \u05d9\u05d5\u05dd \u05d5\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);2/4",
					"\u05e9\u05f3 03 \u05d0\u05e4\u05e8;\u05e4\u05e1\u05d7 \u05d9\u05d5\u05dd \u05d6\u05f3;3/4",
					"\u05d4\u05f3 08 \u05d0\u05e4\u05e8;\u05d9\u05d5\u05dd \u05d4\u05e9\u05d5\u05d0\u05d4;8/4",
					"\u05d3\u05f3 14 \u05d0\u05e4\u05e8;\u05d9\u05d5\u05dd \u05d4\u05d6\u05db\u05e8\u05d5\u05df;14/4",
					"\u05d4\u05f3 15 \u05d0\u05e4\u05e8;\u05d9\u05d5\u05dd \u05d4\u05e2\u05e6\u05de\u05d0\u05d5\u05ea;15/4",
					"\u05d1\u05f3 26 \u05d0\u05e4\u05e8;\u05e4\u05e1\u05d7 \u05e9\u05e0\u05d9;26/4",
					"\u05d5\u05f3 30 \u05d0\u05e4\u05e8;\u05dc\u05f4\u05d2 \u05d1\u05e2\u05d5\u05de\u05e8;30/4",
					"May",
					"\u05d1\u05f3 10 \u05de\u05d0\u05d9;\u05d9\u05d5\u05dd \u05d9\u05e8\u05d5\u05e9\u05dc\u05d9\u05dd;10/5",
					"\u05d0\u05f3 16 \u05de\u05d0\u05d9;\u05e2\u05e8\u05d1 \u05e9\u05d1\u05d5\u05e2\u05d5\u05ea;16/5",
					"\u05d1\u05f3 17 \u05de\u05d0\u05d9;\u05e9\u05d1\u05d5\u05e2\u05d5\u05ea;17/5",
					"June",
					"\u05d0\u05f3 27 \u05d9\u05d5\u05e0;\u05e6\u05d5\u05dd \u05ea\u05de\u05d5\u05d6;27/6",
					"July",
					"\u05e9\u05f3 17 \u05d9\u05d5\u05dc;\u05e2\u05e8\u05d1 \u05ea\u05e9\u05e2\u05d4 \u05d1\u05d0\u05d1;17/7",
					"\u05d0\u05f3 18 \u05d9\u05d5\u05dc;\u05ea\u05e9\u05e2\u05d4 \u05d1\u05d0\u05d1;18/7",
					"\u05e9\u05f3 24 \u05d9\u05d5\u05dc;\u05d8\u05d5 \u05d1\u05d0\u05d1;24/7",
					"August",
					"\u05e9\u05f3 28 \u05d0\u05d5\u05d2;\u05e1\u05dc\u05d9\u05d7\u05d5\u05ea;28/8",
					"September",
					"\u05d1\u05f3 06 \u05e1\u05e4\u05d8;\u05e2\u05e8\u05d1 \u05e8\u05d0\u05e9 \u05d4\u05e9\u05e0\u05d4;6/9",
					"\u05d2\u05f3 07 \u05e1\u05e4\u05d8;\u05e8\u05d0\u05e9 \u05d4\u05e9\u05e0\u05d4 5782;7/9",
					"\u05d3\u05f3 08 \u05e1\u05e4\u05d8;\u05e8\u05d0\u05e9 \u05d4\u05e9\u05e0\u05d4 \u05d9\u05d5\u05dd \u05d1\u05f3;8/9",
					"\u05d4\u05f3 09 \u05e1\u05e4\u05d8;\u05e6\u05d5\u05dd \u05d2\u05d3\u05dc\u05d9\u05d4;9/9",
					"\u05d3\u05f3 15 \u05e1\u05e4\u05d8;\u05e2\u05e8\u05d1 \u05d9\u05d5\u05dd \u05db\u05e4\u05d5\u05e8;15/9",
					"\u05d4\u05f3 16 \u05e1\u05e4\u05d8;\u05d9\u05d5\u05dd \u05db\u05e4\u05d5\u05e8;16/9",
					"\u05d1\u05f3 20 \u05e1\u05e4\u05d8;\u05e2\u05e8\u05d1 \u05e1\u05d5\u05db\u05d5\u05ea;20/9",
					"\u05d2\u05f3 21 \u05e1\u05e4\u05d8;\u05e1\u05d5\u05db\u05d5\u05ea \u05d9\u05d5\u05dd \u05d0\u05f3;21/9",
					"\u05d3\u05f3 22 \u05e1\u05e4\u05d8;\u05e1\u05d5\u05db\u05d5\u05ea \u05d9\u05d5\u05dd \u05d1\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);22/9",
					"\u05d4\u05f3 23 \u05e1\u05e4\u05d8;\u05e1\u05d5\u05db\u05d5\u05ea \u05d9\u05d5\u05dd \u05d2\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);23/9",
					"\u05d5\u05f3 24 \u05e1\u05e4\u05d8;\u05e1\u05d5\u05db\u05d5\u05ea \u05d9\u05d5\u05dd \u05d3\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);24/9",
					"\u05e9\u05f3 25 \u05e1\u05e4\u05d8;\u05e1\u05d5\u05db\u05d5\u05ea \u05d9\u05d5\u05dd \u05d4\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);25/9",
					"\u05d0\u05f3 26 \u05e1\u05e4\u05d8;\u05e1\u05d5\u05db\u05d5\u05ea \u05d9\u05d5\u05dd \u05d5\u05f3 (\u05d7\u05d5\u05dc \u05d4\u05de\u05d5\u05e2\u05d3);26/9",
					"\u05d1\u05f3 27 \u05e1\u05e4\u05d8;\u05e1\u05d5\u05db\u05d5\u05ea \u05d9\u05d5\u05dd \u05d6\u05f3 (\u05d4\u05d5\u05e9\u05e2\u05e0\u05d0 \u05e8\u05d1\u05d4);27/9",
					"\u05d2\u05f3 28 \u05e1\u05e4\u05d8;\u05e9\u05de\u05d9\u05e0\u05d9 \u05e2\u05e6\u05e8\u05ea;28/9",
					"October",
					"\u05d3\u05f3 13 \u05d0\u05d5\u05e7;\u05d9\u05d5\u05dd \u05d4\u05e2\u05dc\u05d9\u05d9\u05d4;13/10",
					"November",
					"\u05d4\u05f3 04 \u05e0\u05d5\u05d1;\u05e1\u05d9\u05d2\u05d3;4/11",
					"\u05d0\u05f3 28 \u05e0\u05d5\u05d1;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d0\u05f3 \u05e0\u05e8;28/11",
					"\u05d1\u05f3 29 \u05e0\u05d5\u05d1;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d1\u05f3 \u05e0\u05e8\u05d5\u05ea;29/11",
					"\u05d2\u05f3 30 \u05e0\u05d5\u05d1;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d2\u05f3 \u05e0\u05e8\u05d5\u05ea;30/11",
					"December",
					"\u05d3\u05f3 01 \u05d3\u05e6\u05de;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d3\u05f3 \u05e0\u05e8\u05d5\u05ea;1/12",
					"\u05d4\u05f3 02 \u05d3\u05e6\u05de;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d4\u05f3 \u05e0\u05e8\u05d5\u05ea;2/12",
					"\u05d5\u05f3 03 \u05d3\u05e6\u05de;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d5\u05f3 \u05e0\u05e8\u05d5\u05ea;3/12",
					"\u05e9\u05f3 04 \u05d3\u05e6\u05de;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d6\u05f3 \u05e0\u05e8\u05d5\u05ea;4/12",
					"\u05d0\u05f3 05 \u05d3\u05e6\u05de;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d7\u05f3 \u05e0\u05e8\u05d5\u05ea;5/12",
					"\u05d1\u05f3 06 \u05d3\u05e6\u05de;\u05d7\u05e0\u05d5\u05db\u05d4: \u05d9\u05d5\u05dd \u05d7\u05f3;6/12",
					"\u05d2\u05f3 14 \u05d3\u05e6\u05de;\u05e2\u05e9\u05e8\u05d4 \u05d1\u05d8\u05d1\u05ea;14/12"
			};

	/**
	 * Uses the same layout as the array above. An entry without a semicolon is a month heading.
	 * Every other entry splits on ';' into a display text, a name and a day/month field without
	 * leading zeros, such as '1/4'. That last field has the same 'd/m' shape that handleDateList
	 * builds for a list entry's sender. Each heading is followed by the entries for that month.
	 */
	public String[] englishDateLabels = new String[]
			{
					"January",
					"Thu 28 Jan;Tu BiShvat;28/1",
					"February",
					"Thu 25 Feb;Ta'anit Esther/Purim Eening;25/2",
					"Fri 26 Feb;Purim;26/2",
					"A. 28 Feb;Shushan Purim;28/2",
					"March",
					"Thursday, March 25;Ta'anit Bechorot;25/3",
					"S 27 March;Pesach evening;27/3",
					"Sun 28 March;Pesach\u00a0;28/3",
					"Monday, March 29;Passover (Chol HaMoed);29/3",
					"C. 30 March;Passover (Chol HaMoed);30/3",
					"Wed 31 March;Passover (Chol HaMoed);31/3",
					"April",
					"Thu 01 Apr;Passover (Chol HaMoed);1/4",
					"Fri 02 Apr;Passover (Chol HaMoed);2/4",
					"S. 03 Apr;Passover;3/4",
					"Thu 08 Apr;Yom HaShoah;8/4",
					"Wed. 14 Apr;Yom HaZikaron;14/4",
					"Thu 15 Apr;Yom HaAtzma'ut;15/4",
					"B. 26 Apr;Pesach Sheni;26/4",
					"Fri 30 Apr;Lag BaOmer;30/4",
					"May",
					"On May 10th;Yom Yerushalayim;10/5",
					"A. May 16;Shavuot Evening;16/5",
					"B. May 17;Shavuot;17/5",
					"June",
					"A. 27 Jun;Tzom Tammuz;27/6",
					"July",
					"S. 17 Jul;Tish'a B'Av Evening;17/7",
					"Sun. 18 Jul;Tish'a B'Av;18/7",
					"S. 24 Jul;Tu B'Av;24/7",
					"August",
					"S. 28 Aug;Leil Selichot;28/8",
					"September",
					"B. 06 Sept;Rosh Hashana Evening;6/9",
					"C. 07 Sept;Rosh Hashana;7/9",
					"D. 08 Sept;Rosh Hashana;8/9",
					"H. 09 Sept;Tzom Gedaliah;9/9",
					"D. 15 Sept;Yom Kippur Evening;15/9",
					"H. 16 Sept;Yom Kippur;16/9",
					"B. 20 Sept;Sukkot Evening;20/9",
					"C. 21 Sept;Sukkot ;21/9",
					"D. 22 Sept;Sukkot  (Chol HaMoed);22/9",
					"Thu 23 Sept;Sukkot  (Chol HaMoed);23/9",
					"F. 24 Sept;Sukkot  (Chol HaMoed);24/9",
					"S. 25 Sept;Sukkot  (Chol HaMoed);25/9",
					"A. 26 Sept;Sukkot  (Chol HaMoed);26/9",
					"B. 27 Sept;Sukkot;27/9",
					"C. 28 Sept;Shmini Atzeret;28/9",
					"October",
					"D. 13 Oct;Yom HaAliyah;13/10",
					"November",
					"Th. 04 Nov;Sigd ;4/11",
					"A. 28 Nov;Chanukah\u00a0;28/11",
					"B. 29 Nov;Chanukah\u00a0;29/11",
					"C. 30 Nov;Chanukah\u00a0;30/11",
					"December",
					"D. 01 Dec;Chanukah\u00a0;1/12",
					"H. 02 Dec;Chanukah\u00a0;2/12",
					"Fri 03 Dec;Chanukah\u00a0;3/12",
					"S. 04 Dec;Chanukah\u00a0;4/12",
					"A. 05 Dec;Chanukah\u00a0;5/12",
					"B. 06 Dec;Chanukah\u00a0;6/12",
					"C. 14 Dec;Asara B'Tevet;14/12"
			};

	/**
	 * Seven 0/1 flags, one per day button on the type 1 screen. Indexes 0 to 6 map to
	 * actionButton1, actionButton2, actionButton3, actionButton4, actionButton5, closeButton6 and
	 * actionButton6. toggleDay flips one flag and applyDayButtonStates paints all seven.
	 * parseSettingsData loads them from record fields 2 to 8, buildSchedule writes them back in
	 * the same positions, and reset zeroes them.
	 */
	public int[] counterArray = new int[] {0,0,0,0,0,0,0};
	public int animateCounter = 0;
	public int stateId = 0;
	public int eventIndex = 0;
	public int[] startTimeParts = new int[] {0,0,0};
	public int[] endTimeParts = new int[] {0,0,0};
	/**
	 * Entries kept from the holiday list. collectSelectedItems fills it with senders, and
	 * parseSettingsData fills it with the stored names. handleDateList checks an entry when its
	 * title or its sender equals one of these, and buildSchedule option 4 requires at least one.
	 */
	public List<String> dayNames = new ArrayList<String>();
	public List<String> numbersList = new ArrayList<String>();
	/**
	 * Lower-case entries chosen in the showWeekdayDialog list, joined with '/'. saveSelectedDays
	 * writes it and parseConditionData reads it from field 8 of a type 3 record. buildParams
	 * refuses category 2 while it is empty, and applyTheme shows it in coordLabelTwo.
	 */
	public String code = "";
	/**
	 * Title text shared by several screens. It is filled from HiGoalApp.locationName by the
	 * show...Editor methods, from record field 2 by parseConditionData and parseHolidayRecord, and
	 * from a reverse-geocode reply in handleLocationResponse2. buildParams and buildTimerCommand
	 * cut it to 50 characters before saving.
	 */
	public String name = "";
	public String startDateString = "";
	public int startYear = 0;
	public int startDay = 1;
	public int startMonth = 1;
	public int startHour = 24;
	public String endDateString = "";
	public int endDay = 1;
	public int endMonth = 1;
	public int endHour = 24;
	/**
	 * When true, buildZoneItems and buildItems label a channel whose count is 3 as the OPEN or
	 * CLOSE half of a pair instead of as a numbered channel.
	 */
	public boolean showOpenClose = false;
	public int radioMode = 0;
	public int seconds = 0;
	public int maxUses = 150;
	public int repeatInterval = 1;
	public String latitude = "";
	public String longitude = "";
	public String startDateValue = "";
	public String endDateValue = "";
	public int intervalType = 1;
	public int hour = 0;
	public String timeValue = "";
	public int minute = 1;
	public int second = 0;
	public String ruleName = "";
	public int value = 1;
	public int rainfallType = 0;
	public int unitType = 0;
	public List<ItemRecord> rules = new ArrayList<ItemRecord>();
	public List<ItemRecord> selectedRules = new ArrayList<ItemRecord>();
	public boolean dateChecked = true;
	public int targetType = 0;
	public int checkType = 0;
	public int nightLux = 0;
	public int dayLux = 0;
	public int directionType = 1;
	public int opcode = 1;
	public int condCode = 0;
	public int rulesMode = 0;
	public int pendingValue = 0;
	public int pendingCount = 0;
	public int index = 0;
	public String deviceName = "";
	/**
	 * Ten id slots for the type 6 record. buildHeaderCommand and parseListRecord both replace the
	 * whole array with ten empty strings before filling it from the front, so unused trailing
	 * slots stay empty. applyCachedConfig passes all ten through IdCodec.decode.
	 */
	public String[] selectedIdArray = new String[]{"","","","","","","","","",""};

	/**
	 * Used for toasts, keyboard hiding and list adapters. showDistanceEditor casts it to
	 * AppCompatActivity to reach the fragment manager, so it must be that activity type when that
	 * screen is built.
	 */
	public Context context;
	/**
	 * Target of the RequestSender calls in queryHolidays (message 93), searchCity (86) and
	 * queryGlobalLocation (83, 84, 85 or 99).
	 */
	public Handler handler;
	public int mode;

	/**
	 * Stores the four arguments, the page name and empty date fields. When it returns, every view and marker field above is still
	 * null and every state field holds its declared default. Views have to be assigned before
	 * anything reads them, or the first access throws NullPointerException.
	 */
	public TimerController(Context context, Handler handler, SceneItem api, int mode)
	{
		this.context = context;
		this.handler = handler;
		this.api = api;
		this.mode = mode;
		this.tag = name2;
		this.pageTag = name2;
		this.pageTitle = name2;
		this.cacheKey = name2;
		// These two arrays and dayNames2 have no initializer at their declarations. They must
		// exist before setDateFromString, parseSettingsData, refreshDateViews,
		// collectSelectedItems or reset index into them or clear them, which is why they are
		// created here.
		this.colorValues = new int[] {0,0,0};
		this.endDateParts = new int[] {0,0,0};
		this.dayNames2 = new ArrayList<String>();
	}


    /**
     * Schedule option on the type 1 screen: 0 for none, 1 to 4 for the four radio rows.
     * applyRadioTheme marks it and restores that row, and buildSchedule validates and serializes
     * according to it. Option 4 cannot stay chosen while checkState is 1, as selectSlot, setMode
     * and selectRepeatMode all enforce.
     */
    public int selectedIndex;

    /**
     * Chosen row, 0 to 4, on the type 5 screen built by setupViews2. refreshFirstRowStyles marks
     * it, selectOption toggles it and setOption sets it directly. It is saved as field 3 of the
     * type 5 record.
     */
    public int firstRowState;

    public MyEditText amountEdit;
    /**
     * Distance value of the type 4 record, in the unit amountUnit names. Value 2 is the unit that
     * setLengthUnit and updateTargetMarker convert with the factor 3.28084; any other value is the
     * other unit. buildSettingsCommand and setLengthUnit keep the amount between 10 and 999999.
     */
    public int amount;
    public MyImageButton amountButton1, amountButton2;
    public int amountUnit;
    public int primaryFlag, secondaryFlag, tertiaryFlag;
    public int category;
    /**
     * Set to true by the picker callback in showDistanceEditor, through setDirty, and returned by
     * isModified.
     */
    public boolean allDayFlag;
    public String startDate;
    public String endDate;
    public String eventCategory;
    public String note;
    /**
     * First of the four two-choice settings on the type 5 screen. setLabelText mode 1 sets it, and
     * setupViews2 loads it from field 6.
     */
    public int mode1;
    public int durationMinutes;
    public int bitmask;
    public String colorValue;
    /**
     * Mode 1, 2 or 3 on the type 4 screen, as normalized by selectMode. It is saved as field 7 of
     * that record and read back by applyConfig.
     */
    public int busyStatus;

    /**
     * Tells showModeDialog and pickFirstSelection which field is being edited: 1 for checkedType1,
     * 2 for checkedType2.
     */
    public int dialogType;
    /**
     * Code 1 to 7 chosen in the showModeDialog list, or 0 for none. refreshView turns it into
     * label text, and buildSchedule option 2 requires both this and checkedType2 to be non-zero.
     * Fields 9 and 10 of the type 1 record hold them.
     */
    public int checkedType1;
    public int checkedType2;

    public MyTextView startText, endText, firstTypeText, secondTypeText, resultText, typeHintText, summaryText;
    public MyImageButton refreshNumberButtons, firstTypeButton, secondTypeButton, refreshButton1, refreshButton2, refreshButton3;
    public MyImageView leftIcon, rightIcon, btnOnOff, mapIcon;
    public MyEditText inputField;
    public DeviceState selectedDevice;
    public RelativeLayout rootLayout;
    public CheckListAdapter adapter;
    public WheelView startHourWheel, startMinuteWheel, intervalHourWheel, intervalMinuteWheel;

    public final String tag;
    public String[] primaryLabels;
    public String[] secondaryLabels;
    public int[] slotIds;
    public int[] slotValues;
    /**
     * 0/1 value shown by refreshCheckbox and set through setMode. It is saved as field 17 of the
     * type 1 record. While it is 1, option 4 of selectedIndex is cleared back to 0.
     */
    public int checkState;
    public int pendingIndex;
    /**
     * Type 0, 1 or 2 on the type 4 screen. selectItem toggles it and refreshConditionType paints
     * the two type buttons. buildSettingsCommand refuses to save while it is 0.
     */
    public int conditionType;
    public String titleText, extraText, detailText;
    public int timerType;
    public int startMinute;
    public int timerFlag, timerOption;
    public int endMinute;
    public int durationHour, durationMinute;
    public int intervalHour, intervalMinute;
    public ItemRecord itemRecord;

    /**
     * Static accessors used by the anonymous listeners in showDistanceEditor. Each one only reads,
     * writes or forwards to a single member of the given controller.
     */
    public static RelativeLayout getContentLayout(TimerController controller) {
        return controller.contentLayout;
    }

    public static Context getContext(TimerController controller) {
        return controller.context;
    }

    public static int getAmount(TimerController controller) {
        return controller.amount;
    }

    public static MyEditText getAmountEdit(TimerController controller) {
        return controller.amountEdit;
    }

    /**
     * Stores the flag that isModified reports and returns the value it was given.
     */
    public static boolean setDirty(TimerController controller, boolean allDayFlag) {
        controller.allDayFlag = allDayFlag;
        return allDayFlag;
    }

    public static void refreshPanel(TimerController controller) {
        controller.updateMarker();
    }

    /**
     * Stores the MapController delivered by the picker fragment in map, which updateMarker and
     * updateTargetMarker then draw on.
     */
    public static MapController setDevicePicker(TimerController controller, MapController dateConverter) {
        controller.map = dateConverter;
        return dateConverter;
    }

    public static int setPendingA(TimerController controller, int pendingIndex) {
        controller.pendingIndex = pendingIndex;
        return pendingIndex;
    }

    /**
     * Runs parseHolidayRecord, which loads a type 4 record into conditionType, name, the
     * coordinates, amount and amountUnit.
     */
    public static void refreshSettings(TimerController controller) {
        controller.parseHolidayRecord();
    }

    /**
     * Returns conditionData, the record being edited, not the session field.
     */
    public static ItemRecord getSession(TimerController controller) {
        return controller.conditionData;
    }

    public static void refreshTypeButtons(TimerController controller) {
        controller.refreshConditionType();
    }

    public static void refreshAmountButtons(TimerController controller) {
        controller.refreshAmountChoices();
    }

    /**
     * Returns name, which the picker callback shows in hintText. deviceName is a separate field.
     */
    public static String getDeviceName(TimerController controller) {
        return controller.name;
    }

    /**
     * Returns hintText, the label that showDistanceEditor binds to tag 167331.
     */
    public static MyTextView getTitleLabel(TimerController controller) {
        return controller.hintText;
    }

    /**
     * Builds the fixed seven-entry list for one of the two mode settings and marks the entry
     * already chosen. kind is the entry's position, 1 to 7, while code is the value that gets
     * stored. The first entry carries code 7 and the rest carry 1 to 6, the same pairing
     * refreshView uses to map a code back to string index 776 to 782. pickFirstSelection reads the
     * choice back.
     */
    public void showModeDialog(int type){

    int i;

            dialogType = type;
            // Entry n takes string index 775 + n for both title and sender. Example: the second
            // entry, kind 2 with code 1, uses index 777.
            List<MessageRecord> dataList = new ArrayList<MessageRecord>();
                    MessageRecord data = new MessageRecord();
                    data.kind = 1;
                    data.title = Strings.a(776);
                    data.sender= Strings.a(776);
                    data.code = 7;
                    dataList.add(data);

                    data = new MessageRecord();
                    data.kind = 2;
                    data.title = Strings.a(777);
                    data.sender= Strings.a(777);
                    data.code = 1;
                    dataList.add(data);

                    data = new MessageRecord();
                    data.kind = 3;
                    data.title = Strings.a(778);
                    data.sender= Strings.a(778);
                    data.code = 2;
                    dataList.add(data);

                    data = new MessageRecord();
                    data.kind = 4;
                    data.title = Strings.a(779);
                    data.sender= Strings.a(779);
                    data.code = 3;
                    dataList.add(data);

                    data = new MessageRecord();
                    data.kind = 5;
                    data.title = Strings.a(780);
                    data.sender= Strings.a(780);
                    data.code = 4;
                    dataList.add(data);

                    data = new MessageRecord();
                    data.kind = 6;
                    data.title = Strings.a(781);
                    data.sender= Strings.a(781);
                    data.code = 5;
                    dataList.add(data);

                    data = new MessageRecord();
                    data.kind = 7;
                    data.title = Strings.a(782);
                    data.sender= Strings.a(782);
                    data.code = 6;
                    dataList.add(data);

    // mark the entry that matches the current value of the chosen dialog
    for(i=0; i<dataList.size(); i++){

    data = dataList.get(i);

    // With a dialogType other than 1 or 2, no entry is marked.
    if(dialogType==1){
        if(data.code == checkedType1)
            dataList.get(i).read = true;
    } else if(dialogType==2){
        if(data.code == checkedType2)
            dataList.get(i).read = true;
    }
}

    // The caption uses index 359 for type 1 and 726 otherwise. showSelectionDialog and the
    // schedule screen captions use the same pair for their two sides.
    String targetTitle;
    if(type==1)
        targetTitle = Strings.a(359) + ":";
    else
        targetTitle = Strings.a(726) + ":";

    // Passes id 10066 and false as the last argument, where showWeekdayDialog and handleDateList
    // pass true.
    PopupController.showListDialog( 10066, targetTitle, dataList, false);
}


    /**
     * Validates the type 4 screen and writes nine comma fields into conditionData.text: type,
     * conditionType, name, latitudeText, longitudeText, amount, amountUnit, busyStatus and
     * colorValue. parseHolidayRecord reads fields 1 to 6 back and applyConfig reads fields 7 and
     * 8. The method returns false and leaves the record unchanged when amountEdit is unbound, when
     * name is empty (toast 771) or when conditionType is 0 (toast 544).
     */
    public boolean buildSettingsCommand() {
        flushCache();
        hideKeyboard();

        if (amountEdit == null) return false;

        if (name == null || name.isEmpty()) {
            AppHelper.showToast(context, Strings.a(771), 0);
            return false;
        }
        String cmd;
        if (conditionType > 0) {
            try {
                amount = Integer.parseInt(amountEdit.getText().toString());
            } catch (NumberFormatException e) {
                // An empty or non-numeric field keeps the previous amount.
            }
            // Example: the text '5' parses to 5 and is raised to 10, and '1234567' is cut to
            // 999999.
            if (amount < 10) amount = 10; //    10 보다 작으면 10으로 설정
            if (amount > 999999) amount = 999999;

            // Refreshes colorValue from the list's checked labels right before it becomes the last
            // field.
            loadUserId();

            cmd = new StringBuffer()
                    .append(conditionData.second).append(",")
                    .append(conditionType).append(",")
                    .append(name).append(",")
                    .append(latitudeText).append(",")
                    .append(longitudeText).append(",")
                    .append(amount).append(",")
                    .append(amountUnit).append(",")
                    .append(busyStatus).append(",")
                    .append(colorValue)
                    .toString();

            if (cmd != null && !cmd.isEmpty())
                conditionData.text = cmd;
            else
                return false;
        } else {
            AppHelper.showToast(context, Strings.a(544), 0);
            return false;
        }
        return true;   //정상
    }

    /**
     * Copies the adapter's joined checked labels into colorValue. applyConfig later splits that
     * value on '/' and decodes each part with IdCodec.
     */
    public void loadUserId() {
        colorValue = eventDispatcher.joinCheckedLabels();
    }

    /**
     * Marks which of the three category radios on the type 3 screen is chosen and restores full
     * styling for that panel only, through refreshModeAndLabels, applyTheme or applyUnitStates.
     * The chosen button gets icon_radio2 as its first image and the others get the swapped pair.
     * Callers run applyBottomPanelTheme first, so unchosen panels stay dim. A category of 0, or
     * above 3, marks none. Nothing happens until showWeatherEditor binds the three buttons.
     */
    public final void refreshOptionRadios() {
        if (refreshButton1 == null || refreshButton2 == null || refreshButton3 == null)
            return;

        if(category == 1) {
            refreshButton1.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            refreshButton2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            refreshButton3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);

        refreshModeAndLabels();
        } else if(category == 2) {
            refreshButton1.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            refreshButton2.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            refreshButton3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            applyTheme();
        } else {
            refreshButton1.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            refreshButton2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            if(category == 3) {
                refreshButton3.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                applyUnitStates();
            } else
                refreshButton3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
        }

        // After the radios are set, the current name is shown in the first panel's label.
        if (labelText != null)
            labelText.setText(name);
    }

    public WheelView endMinuteWheel;

    public WheelView durationHourWheel;



    /**
     * Writes the type 6 record: the type, the fixed value 1, the name typed in inputField, and ten
     * id slots joined with '/'. parseListRecord only accepts field 1 equal to 1, which this always
     * writes. Returns false when inputField is unbound, or when more than ten entries are checked
     * (toast 753 followed by '10').
     */
    public boolean buildHeaderCommand() {

        hideKeyboard();

        if (inputField == null) return false;

        //input name
        deviceName = inputField.getText().toString();

        String daysTxt = eventDispatcher.joinCheckedLabels();
        // Ten empty slots on every call, so unused positions (all ten when nothing is checked)
        // become empty fields and the field count never changes with the number of checked entries.
        selectedIdArray = new String[] { "", "", "", "", "", "", "", "", "", ""};
        if(daysTxt != null && !daysTxt.isEmpty()) {
            // A text without '/' is a single entry and goes to slot 0. Example: 'a/b' splits into
            // two parts, so the slots become a, b and eight empty strings, and the record ends in
            // 'a/b' followed by eight more slashes.
            if(daysTxt.contains("/") == true) {
                String[] splitDayArray = daysTxt.split("/",-1);

                int dayLength = splitDayArray.length;
                if(dayLength > 10) {
                    AppHelper.showToast(context, Strings.a(753) + "10", 0);
                    return false;
                }

                for(int i =0; i<dayLength; i++)
                    selectedIdArray[i] = splitDayArray[i];
            }else
                selectedIdArray[0] = daysTxt;
        }


        final String informationV2Txt = selectedIdArray[0] + "/" + selectedIdArray[1] + "/" + selectedIdArray[2] + "/" + selectedIdArray[3] + "/" +
                selectedIdArray[4]+"/"+selectedIdArray[5]+"/"+selectedIdArray[6]+"/"+selectedIdArray[7]+"/"+selectedIdArray[8]+"/"+selectedIdArray[9];

        // The first field is the record type, which showCustomEditor sets to 6 before the user can
        // save.
        final String cmd  = conditionData.second + ",1," + deviceName + "," + informationV2Txt;

        conditionData.text = cmd;
        return true;
    }

    /**
     * Restyles the fourth option row of the type 1 screen at full color and shows how many entries
     * are kept. It reads closeButton2, dayIconO and countView, which showScheduleEditor binds.
     */
    public void refreshSelectionView() {

    if (AppHelper.loggingEnabled) {
        closeButton2.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
        dayIconO.setImageResource(R.drawable.dark_image0090001);
        countView.setTextColor(0xffffffff);
    } else {
        closeButton2.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
        dayIconO.setImageResource(R.drawable.image0090001);
        countView.setTextColor(0xff1e1e1e);
    }

        // The count comes from dayNames. Example: three kept entries show '3 Selected'.
        if(countView != null) countView.setText(dayNames.size() + " Selected");

    }


    /**
     * Writes the type 5 record as twelve comma fields: type, device status, device title,
     * firstRowState, bitmask, eventCategory, mode1, durationMinutes, note, flagA, flagB and flagC.
     * setupViews2 reads the same positions back when the screen is rebuilt. Without a chosen
     * device it shows toast 98 and returns false.
     */
    public boolean buildScheduleCommand() {
        if (selectedDevice == null) {
            AppHelper.showToast(context, Strings.a(98), 0);
            return false;
        }

        // Build command string
        final String cmd = conditionData.second + "," + selectedDevice.status + "," + selectedDevice.tagOne + "," +
                firstRowState + "," + bitmask + "," + eventCategory +","+mode1+","+durationMinutes
                +","+note+","+flagA+","+flagB+","+flagC;

        conditionData.text = cmd;

        return true;
    }

    /**
     * Paints the two type buttons of the type 4 screen. The chosen button gets dark text and
     * image0020004; the other gets gray text and image0010011 for both states. With neither
     * chosen, both are gray. typeHintText shows index 872 for type 2 and 794 otherwise. Nothing
     * happens until showDistanceEditor binds both buttons.
     */
    public final void refreshConditionType() {
        if (firstTypeButton == null || secondTypeButton == null)
            return;

        String hint;
        if (conditionType == 1) {
            firstTypeText.setTextColor(0xff1e1e1e);
            secondTypeText.setTextColor(0xff777777);
            firstTypeButton.setTouchStateImage(R.drawable.image0020004, R.drawable.image0020004_pressed);
            secondTypeButton.setTouchStateImage(R.drawable.image0010011, R.drawable.image0010011);
            hint = Strings.a(794);
        } else if (conditionType == 2) {
            firstTypeText.setTextColor(0xff777777);
            secondTypeText.setTextColor(0xff1e1e1e);
            firstTypeButton.setTouchStateImage(R.drawable.image0010011, R.drawable.image0010011);
            secondTypeButton.setTouchStateImage(R.drawable.image0020004, R.drawable.image0020004_pressed);
            hint = Strings.a(872);
        } else {
            firstTypeText.setTextColor(0xff777777);
            secondTypeText.setTextColor(0xff777777);
            firstTypeButton.setTouchStateImage(R.drawable.image0010011, R.drawable.image0010011);
            secondTypeButton.setTouchStateImage(R.drawable.image0010011, R.drawable.image0010011);
            hint = Strings.a(794);
        }
        typeHintText.setText(hint);
    }

    /**
     * Reads the four wheel pairs of the type 2 screen into fields and writes fifteen comma fields:
     * type, flags, hour1, minute1, name, latitudeText, longitudeText, columnCount, intervalB, then
     * the six other wheel values. Each wheel adapter starts at 0, so a wheel's current item index
     * equals the value it shows. Returns false with toast 544 while flags is 0.
     */
    public boolean buildTimerCommand() {
        if (flags > 0) {
            // A pair is read only when both of its wheels are bound. Otherwise its fields keep the
            // values that parseRangeData, setHourIndex or setMinuteIndex gave them.
            if (valueWheel != null && minuteWheel != null) {
                hour1 = valueWheel.getCurrentItem();
                minute1 = minuteWheel.getCurrentItem();
            }
            if (endHourWheel != null && amPmWheel != null) {
                cellWidth = endHourWheel.getCurrentItem();
                cellHeight = amPmWheel.getCurrentItem();
            }
            if (repeatHourWheel != null && monthWheel != null) {
                highlightIndex = repeatHourWheel.getCurrentItem();
                lastClickIndex = monthWheel.getCurrentItem();
            }
            if (dayWheel != null && durationMinuteWheel != null) {
                dragIndex = dayWheel.getCurrentItem();
                dropIndex = durationMinuteWheel.getCurrentItem();
            }

            // the title is limited to 50 characters
            if (name.length() > 50)
                name = name.substring(0, 50);

            String cmd = new StringBuffer()
                    .append(conditionData.second).append(",")
                    .append(flags).append(",")
                    .append(hour1).append(",")
                    .append(minute1).append(",")
                    .append(name).append(",")
                    .append(latitudeText).append(",")
                    .append(longitudeText).append(",")
                    .append(columnCount).append(",")
                    .append(intervalB).append(",")
                    .append(cellWidth).append(",")
                    .append(cellHeight).append(",")
                    .append(highlightIndex).append(",")
                    .append(lastClickIndex).append(",")
                    .append(dragIndex).append(",")
                    .append(dropIndex)
                    .toString();

            if (cmd != null && !cmd.isEmpty()) {
                conditionData.text = cmd;
                return true;
            }
        } else {
            AppHelper.showToast(context, Strings.a(544), 0);
        }
        return false;
    }

    /**
     * Puts deviceName, as loaded by parseListRecord, into the search field of the type 6 screen.
     */
    public final void showDeviceName() {
        if (inputField != null)
            inputField.setText(deviceName);
    }

    /**
     * Chooses where the map picker opens, in this order. First come the app-wide latitude and
     * longitude strings, titled with locationName when that is set. Next is HiGoalApp.lastLocation
     * with an empty title. Last are the fixed coordinates 37.4219, -122.084. inType is passed to
     * showMapPicker unchanged. The stored strings must parse as doubles, or parseDouble throws
     * NumberFormatException.
     */
    public void requestLocation(int inType) {
        String title;
        double latitude, longitude;
        if(HiGoalApp.latitude != null && HiGoalApp.longitude != null && !HiGoalApp.latitude.isEmpty() && !HiGoalApp.longitude.isEmpty()) {
            if(HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()) title = HiGoalApp.locationName; else title = "";
            latitude  = Double.parseDouble(HiGoalApp.latitude);
            longitude  = Double.parseDouble(HiGoalApp.longitude);
        } else {
            Location loc = HiGoalApp.lastLocation;
            if(loc == null) {
                title = "";
                latitude  = 37.4219;
                longitude  = -122.084;

                PopupController.showMapPicker(inType, title, latitude, longitude);
                return;
            }

            title = "";
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }

        PopupController.showMapPicker(inType, title, latitude,longitude);
    }

    /**
     * Asks the app's device controller to reload its data source. showCustomEditor calls this
     * right after binding, and showDistanceEditor makes the same reload call directly.
     */
    public final void stopPlayback() {

        HiGoalApp.deviceController.dataSource.reload();

    }


    /**
     * Toggles the schedule option row. Choosing the row already selected clears it to 0, and row 4
     * also clears while checkState is 1. All three of locationName, latitude and longitude must be
     * set; otherwise it opens status dialog 10086 with text 789 and changes nothing. Example: with
     * selectedIndex 2, idx 2 gives 0 and idx 3 gives 3.
     */
    public void selectSlot(int idx) {

        if (HiGoalApp.locationName == null || HiGoalApp.locationName.isEmpty() || HiGoalApp.latitude == null || HiGoalApp.latitude.isEmpty()|| HiGoalApp.longitude == null|| HiGoalApp.longitude.isEmpty()) {
            PopupController.showStatusDialog(10086, Strings.a(789));
            return;
        }

        if (idx == selectedIndex || (idx == 4 && checkState == 1))
            selectedIndex = 0;
        else selectedIndex = idx;

        // applyMainButtonTheme dims all four rows, then applyRadioTheme marks the chosen radio and
        // restores that row. In the reverse order every row would end up dim.
        applyMainButtonTheme();
        applyRadioTheme();
    }

    /**
     * Shows checkState on btnOnOff: the checked image when it is 1, the plain one otherwise. When
     * AppHelper.loggingEnabled is set, the dark drawable variants are used, as everywhere in this
     * class.
     */
    public final void refreshCheckbox() {
        if (btnOnOff == null) return;

        int resId;

        if (AppHelper.loggingEnabled)
            resId = (checkState == 1)
                    ? R.drawable.dark_icon_checkbox_checked
                    : R.drawable.dark_icon_checkbox;
        else
            resId = (checkState == 1)
                    ? R.drawable.icon_checkbox_checked
                    : R.drawable.icon_checkbox;

        btnOnOff.setImageResource(resId);
    }


    /**
     * Toggles the chosen row on the type 5 screen: choosing the current row clears it to 0, and
     * any other row replaces it. A device must be chosen first (toast 519). Devices in slot 31
     * cannot take row 3 (toast 1024). Both refusals leave firstRowState unchanged.
     */
    public void selectOption(int idx) {
        if (selectedDevice == null) {
            AppHelper.showToast(context, Strings.a(519), 0);

            return;
        }
        if (selectedDevice.slot == 31 && idx == 3) {
            AppHelper.showToast(context, Strings.a(1024), 0);
            return;
        }

        if (idx == firstRowState) firstRowState = 0;
        else firstRowState = idx;
        refreshFirstRowStyles();
    }

    /**
     * Writes amount back into amountEdit and marks the unit radio: amountButton2 for amountUnit 2,
     * amountButton1 for any other value. Nothing is styled while either radio or the edit field is
     * unbound.
     */
    public final void refreshAmountChoices() {
        if (amountButton1 == null || amountButton2 == null) return;

        if (amountEdit != null) {
            amountEdit.setText(amount+"");

            if (amountUnit == 2) {
                amountButton1.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                amountButton2.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            } else {
                amountButton1.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                amountButton2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            }
        }
    }

    /**
     * Runs the same device and slot 31 checks as selectOption but sets the row without toggling,
     * so choosing the current row keeps it.
     */
    public void setOption(int idx) {
        if (selectedDevice == null) {
            AppHelper.showToast(context, Strings.a(519), 0);
            return;
        }
        if (selectedDevice.slot == 31 && idx == 3) {
            AppHelper.showToast(context, Strings.a(1024), 0);

            return;
        }
        firstRowState = idx;
        refreshFirstRowStyles();
    }



    /**
     * Shows the device's title in titleView. When the title is empty, it shows a text for the slot
     * group followed by the mode. Slots 1, 8, 16 use index 300; 2, 9, 17 use 301; 3, 13, 18 use
     * 302; 4, 11, 19 use 303; 5, 10, 20 use 304; 6, 15, 21 use 307; 7, 14, 23 use 306; 12, 22, 32
     * use 305; 31 uses 309. Any other slot gives an empty text. Example: slot 9 with mode 2 shows
     * index 301 followed by '2'.
     */
    public final void showDeviceStatus(DeviceState dev) {
        String mode;

        if (!dev.tagOne.isEmpty())
            titleView.setText(dev.tagOne);
        else {
            if (dev.slot == 1 || dev.slot == 8 || dev.slot == 16)
                mode = Strings.a(300) + "" + dev.mode;
            else if (dev.slot == 2 || dev.slot == 9 || dev.slot == 17)
                mode = Strings.a(301) + "" + dev.mode;
            else if (dev.slot == 3 || dev.slot == 13 || dev.slot == 18)
                mode = Strings.a(302) + "" + dev.mode;
            else if (dev.slot == 4 || dev.slot == 11 || dev.slot == 19)
                mode = Strings.a(303) + "" + dev.mode;
            else if (dev.slot == 5 || dev.slot == 10 || dev.slot == 20)
                mode = Strings.a(304) + "" + dev.mode;
            else if (dev.slot == 6 || dev.slot == 15 || dev.slot == 21)
                mode = Strings.a(307) + "" + dev.mode;
            else if (dev.slot == 7 || dev.slot == 14 || dev.slot == 23)
                mode = Strings.a(306) + "" + dev.mode;
            else if (dev.slot == 12 || dev.slot == 22 || dev.slot == 32)
                mode = Strings.a(305) + "" + dev.mode;
            else if (dev.slot == 31)
                mode = Strings.a(309) + "" + dev.mode;
            else
                mode = "";
            titleView.setText(mode);
        }
    }

    /**
     * 카테고리의 선택 상태를 변경한다.
     */
    public void toggleCategory(int idx) {

        clearCache();

        // Choosing the active category clears it to 0. applyBottomPanelTheme then dims all three
        // panels, and refreshOptionRadios restores the chosen one.
        if (idx == category) category = 0;
        else category = idx;

        applyBottomPanelTheme();

        refreshOptionRadios();
    }




    /**
     * Wheel values of the type 2 screen, in four hour/minute pairs: hour1/minute1 (valueWheel,
     * minuteWheel), cellWidth/cellHeight (endHourWheel, amPmWheel), highlightIndex/lastClickIndex
     * (repeatHourWheel, monthWheel) and dragIndex/dropIndex (dayWheel, durationMinuteWheel). Hours
     * run 0 to 23 and minutes 0 to 59, as set by the adapters in showTimeEditor.
     */
    public int hour1;
    public int minute1;
    public int cellWidth;
    public int highlightIndex;
    public int cellHeight;
    public int lastClickIndex;
    public int dragIndex;
    public int dropIndex;
    /**
     * The three parts of the start value on the type 1 screen. setDateFromString fills them when
     * count is 1, and parseSettingsData fills them from fields 11 to 13. buildSchedule compares
     * index 0 first, and refreshDateViews shows the parts as [2]/[1]/[0]. endDateParts holds the
     * end value the same way, in fields 14 to 16.
     */
    public int[] colorValues;
    public int[] endDateParts;

    /**
     * extraMode (field 5 of the type 3 record) chooses index 774 when it is 2 and 773 otherwise
     * for coordLabelOne. extraValue (field 6) marks fahrenheitRadio when it is 2. displayValue
     * (field 7) is the number in latitudeInput.
     */
    public int selectedType;
    public String cachedValueA;
    public int extraMode;
    public int extraValue;
    public int displayValue;
    /**
     * Timer option, 0 to 3, on the type 2 screen and field 1 of its record. While it is 0,
     * buildTimerCommand refuses to save. columnCount, 1 or 2 from setOnOffState, picks labelView2
     * text 767 or 768.
     */
    public int flags;
    public int columnCount;

    /**
     * comparison is 1 or 2; 2 marks secondRadioButton in applyUnitStates. duration is the number
     * in longitudeInput. They are fields 10 and 11 of the type 3 record.
     */
    public int comparison;
    public int duration;
    /**
     * Check-list adapter that showDistanceEditor and showCustomEditor each create anew for their
     * list. loadUserId and buildHeaderCommand read its checked labels, and applyConfig and
     * applyCachedConfig fill it.
     */
    public CheckListAdapter eventDispatcher;


    /**
     * Marks the radio button of the selected first-row option and styles its panel for the current theme.
     */
    public final void refreshFirstRowStyles() {
        // applyTopPanelTheme first dims every row. Each branch below then restores full color only
        // on its own row's buttons, icons and labels, so unchosen rows stay dim.
        applyTopPanelTheme();
        if (firstRowState == 1) {
            editButtonRow0.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            editButtonRow2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow6.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            // Within each branch the theme flag only picks dark or light drawables and white (-1)
            // or -14803426 text. The set of views restyled is the same.
            if (AppHelper.loggingEnabled){
                bottomButtonOne.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
                bottomButtonTwo.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
                bottomIconOne.setImageResource(R.drawable.dark_image0090001);
                bottomIconFive.setImageResource(R.drawable.dark_image0090002);
                this.bottomLabelFour.setTextColor(-1);
                alertText.setTextColor(-1);
            }else {
                bottomButtonOne.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
                bottomButtonTwo.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
                bottomIconOne.setImageResource(R.drawable.image0090001);
                bottomIconFive.setImageResource(R.drawable.image0090002);
                this.bottomLabelFour.setTextColor(-14803426);
                alertText.setTextColor(-14803426);
            }
        } else if (firstRowState == 2) {
            editButtonRow0.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow2.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            editButtonRow3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow6.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            if (AppHelper.loggingEnabled){
                bottomButtonThree.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
                bottomButtonFour.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
                bottomIconTwo.setImageResource(R.drawable.dark_image0090001);
                bottomIconSix.setImageResource(R.drawable.dark_image0090002);
                this.bottomLabelThree.setTextColor(-1);
                bottomLabelFive.setTextColor(-1);
            }else {
                bottomButtonThree.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
                bottomButtonFour.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
                bottomIconTwo.setImageResource(R.drawable.image0090001);
                bottomIconSix.setImageResource(R.drawable.image0090002);
                this.bottomLabelThree.setTextColor(-14803426);
                bottomLabelFive.setTextColor(-14803426);
            }
        } else if (firstRowState == 3) {
            editButtonRow0.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow3.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            editButtonRow6.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            if (AppHelper.loggingEnabled){
                bottomButtonFive.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
                bottomIconThree.setImageResource(R.drawable.dark_image0090001);
                this.attachText.setTextColor(-1);
            }else {
                bottomButtonFive.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
                bottomIconThree.setImageResource(R.drawable.image0090001);
                this.attachText.setTextColor(-14803426);
            }
        } else if (firstRowState == 4) {
            editButtonRow0.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow6.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            if (AppHelper.loggingEnabled){
                bottomButtonSix.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
                bottomIconFour.setImageResource(R.drawable.dark_image0090001);
                this.bottomLabelSeven.setTextColor(-1);
            }else {
                bottomButtonSix.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
                bottomIconFour.setImageResource(R.drawable.image0090001);
                this.bottomLabelSeven.setTextColor(-14803426);
            }
        } else {
            // With no row chosen, all four radios show unselected and every row stays dim from
            // applyTopPanelTheme.
            editButtonRow0.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow6.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
        }
    }

    /**
     * Parses a "a-b-c" string into the date array selected by {@code count} and refreshes the date views.
     * @param txt the date text
     */
    public void setDateFromString(String txt) {
        // An empty or null text changes nothing. The text needs at least three '-' parts made of
        // digits: fewer parts throw ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException. Example with count 1: '12-3-4' stores {12, 3, 4}, and
        // refreshDateViews shows '4/3/12'.
        if (txt != null && !txt.isEmpty()) {
            String[] txtParts = txt.split("-", -1);
            if (this.count == 1) {
                this.colorValues[0] = Integer.parseInt(txtParts[0]);
                this.colorValues[1] = Integer.parseInt(txtParts[1]);
                this.colorValues[2] = Integer.parseInt(txtParts[2]);
            } else {
                this.endDateParts[0] = Integer.parseInt(txtParts[0]);
                this.endDateParts[1] = Integer.parseInt(txtParts[1]);
                this.endDateParts[2] = Integer.parseInt(txtParts[2]);
            }
            refreshDateViews();
        }
    }

    /**
     * Enables the second pair of wheels and styles the second panel for the current theme.
     */
    public final void styleSecondPanel() {
        // Enables the second wheel pair at alpha 1 and restores every icon, button and label that
        // applyDisabledTheme dimmed. enableWheelsAndStatus restores no icons.
        this.endHourWheel.setEnabled(true);
        this.amPmWheel.setEnabled(true);
        this.endHourWheel.setAlpha(1.0F);
        this.amPmWheel.setAlpha(1.0F);
        if (AppHelper.loggingEnabled){
            this.infoIcon.setImageResource(R.drawable.dark_image0090001);
            this.arrowIcon.setImageResource(R.drawable.dark_image0090001);
            this.iconView.setImageResource(R.drawable.dark_image0090001);
            this.alertIconButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            this.colorIconButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            this.busyIconButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            this.labelView1.setTextColor(-1);
            this.labelView2.setTextColor(-1);
            this.addressText.setTextColor(-1);
        }else {
            this.infoIcon.setImageResource(R.drawable.image0090001);
            this.arrowIcon.setImageResource(R.drawable.image0090001);
            this.iconView.setImageResource(R.drawable.image0090001);
            this.alertIconButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            this.colorIconButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            this.busyIconButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            this.labelView1.setTextColor(-14803426);
            this.labelView2.setTextColor(-14803426);
            this.addressText.setTextColor(-14803426);
        }
        String txt;

        // Example: columnCount 2 shows index 768 and any other value shows 767. showFirstDialog
        // uses the same two indexes for its entries.
        if (this.columnCount == 2) {
            txt = Strings.get(768);
        } else {
            txt = Strings.get(767);
        }

        if (this.labelView2 != null) {
            this.labelView2.setText(txt);
        }

        if (this.labelView1 != null) {
            this.labelView1.setText(this.cachedValueA);
        }

    }

    /**
     * Takes the code of the last checked list item for the current dialog type.
     * @return false if no item is checked
     */
    public boolean pickFirstSelection() {
        // Every entry is scanned and a later checked entry overwrites an earlier one, so when
        // several are checked the last one's code wins. Codes run 1 to 7, so 0 means nothing was
        // checked.
        List<MessageRecord> items = PopupController.getListItems();
        int n = 0;

        for (MessageRecord rec : items) {
            if(rec.read) {
                n = rec.code;
            }
        }

        if(n == 0) {
            AppHelper.showToast(this.context, Strings.get(544), 0);
            return false;
        } else {
            // Example: dialogType 1 with a checked entry of code 3 sets checkedType1 to 3, which
            // refreshView shows as index 779.
            if(this.dialogType == 1) {
                this.checkedType1 = n;
            } else if(this.dialogType == 2) {
                this.checkedType2 = n;
            }

            refreshView();
            return true;
        }
    }

    /**
     * Opens two-item dialog 10068 with labels 767 and 768, both in color -14803426 and both
     * enabled. These are the labels styleSecondPanel shows for columnCount 1 and 2.
     */
    public void showFirstDialog() {
        String[] labels = new String[]{Strings.get(767), Strings.get(768)};
        int[] colors = new int[]{-14803426, -14803426};
        boolean[] values = new boolean[]{true, true};
        MessageRecord selectedRecord = new MessageRecord();
        PopupController.showTwoItemDialog(10068, labels, colors, values, selectedRecord);
    }

    /**
     * Passes the tapped button item to eventDispatcher.toggleItem.
     */
    public void dispatchEvent(ButtonItem item) {
        eventDispatcher.toggleItem(item);
    }

    /**
     * Styles the mode panel for the current theme and shows the selected mode and value.
     */
    public final void refreshModeAndLabels() {
        // The theme part restores full color for the first category panel after
        // applyBottomPanelTheme dimmed it.
        if (AppHelper.loggingEnabled){
            this.allDayIcon.setImageResource(R.drawable.dark_image0090001);
            this.coordButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            this.backIcon.setImageResource(R.drawable.dark_image0090002);
            this.coordLabelOne.setTextColor(-1);
            this.latitudeInput.setTextColor(-1);
        }else {
            this.allDayIcon.setImageResource(R.drawable.image0090001);
            this.coordButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            this.backIcon.setImageResource(R.drawable.image0090002);
            this.coordLabelOne.setTextColor(-14803426);
            this.latitudeInput.setTextColor(-14803426);
        }

        // The value part runs only after showWeatherEditor has bound the radios and coordLabelOne.
        // extraValue 2 marks fahrenheitRadio; any other value marks celsiusRadio. latitudeInput is
        // then overwritten with displayValue, so text typed but not yet taken by buildParams or
        // setTemperatureScale is replaced.
        if (this.celsiusRadio != null && this.fahrenheitRadio != null) {
            String txt;
            if (this.coordLabelOne != null) {
                txt = Strings.get(extraMode == 2 ? 774 : 773);

                this.coordLabelOne.setText(txt);
                txt = this.latitudeInput.getText().toString();
                int mode = this.extraValue;
                txt.isEmpty();

                if (mode == 2) {
                    this.celsiusRadio.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                    this.fahrenheitRadio.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                } else {
                    this.celsiusRadio.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                    this.fahrenheitRadio.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                }

                if (this.latitudeInput != null) {
                    this.latitudeInput.setText(String.valueOf(this.displayValue));
                }
            }

        }
    }

    /**
     * Collects the checked list items; at most 10 are allowed.
     * @return false if more than 10 items are checked
     */
    public boolean collectSelectedItems() {
        // Each checked entry adds its sender to dayNames and its title to dayNames2, so the two
        // lists stay index-aligned.
        this.dayNames.clear();
        this.dayNames2.clear();
        List<MessageRecord> records = PopupController.getListItems();
        int size = records.size();
        int i = 0;
        while(i < size)
        {
            MessageRecord rec = records.get(i);

            if (rec.read)
            {
                this.dayNames.add(rec.sender);
                this.dayNames2.add(rec.title);
            }
            ++i;
        }

        // Exactly 10 is accepted. On rejection both lists are emptied before returning false.
        if (this.dayNames.size() > 10)
        {
            AppHelper.showToast(this.context, Strings.get(753) + 10, 0);
            this.dayNames.clear();
            this.dayNames2.clear();
            return false;
        } else {
            // On success the fourth row of the type 1 screen is redrawn with the new count.
            refreshSelectionView();
            return true;
        }
    }

    /**
     * Opens dialog 10070 with labels 773 and 774, the pair that refreshModeAndLabels shows for
     * extraMode. Text is white instead of -14803426 in the dark theme.
     */
    public void showSecondDialog() {
        String[] labels = new String[]{Strings.get(773), Strings.get(774)};
        int[] colors = new int[]{-14803426, -14803426};
        if(AppHelper.loggingEnabled) {
            colors[0] = -1;
            colors[1] = -1;
        }

        boolean[] values = new boolean[]{true, true};
        MessageRecord selectedRecord = new MessageRecord();
        PopupController.showTwoItemDialog(10070, labels, colors, values, selectedRecord);
    }

    /**
     * Stores the mode (1 to 3, anything else counts as 1) and marks its radio button.
     * @param mode the selected mode
     */
    public void selectMode(int mode) {
        // busyStatus changes even before showDistanceEditor binds modeButtonA, homeButton and
        // confirmButton, so applyConfig can call this before the screen exists.
        if(mode == 3) {
            this.busyStatus = mode;
            if(this.modeButtonA != null && this.homeButton != null && this.confirmButton != null) {
                this.modeButtonA.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                this.homeButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                this.confirmButton.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            }
        } else if(mode == 2) {
            this.busyStatus = mode;
            if(this.modeButtonA != null && this.homeButton != null && this.confirmButton != null) {
                this.modeButtonA.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                this.homeButton.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                this.confirmButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            }
        } else {
            this.busyStatus = 1;
            if(this.modeButtonA != null && this.homeButton != null && this.confirmButton != null) {
                this.modeButtonA.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                this.homeButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                this.confirmButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            }
        }
    }

    /**
     * Puts every wheel pair back to its stored values, the reverse of the reads in
     * buildTimerCommand, but re-enables only the first pair. setHourIndex and setMinuteIndex call
     * it after changing hour1 or minute1.
     */
    public final void refreshWheels() {
        this.valueWheel.setEnabled(true);
        this.minuteWheel.setEnabled(true);
        this.valueWheel.setAlpha(1.0F);
        this.minuteWheel.setAlpha(1.0F);
        if(this.valueWheel != null && this.minuteWheel != null) {
            this.valueWheel.setCurrentItem(this.hour1);
            this.minuteWheel.setCurrentItem(this.minute1);
        }

        if(this.endHourWheel != null && this.amPmWheel != null) {
            this.endHourWheel.setCurrentItem(this.cellWidth);
            this.amPmWheel.setCurrentItem(this.cellHeight);
        }

        if(this.repeatHourWheel != null && this.monthWheel != null) {
            this.repeatHourWheel.setCurrentItem(this.highlightIndex);
            this.monthWheel.setCurrentItem(this.lastClickIndex);
        }

        if(this.dayWheel != null && this.durationMinuteWheel != null) {
            this.dayWheel.setCurrentItem(this.dragIndex);
            this.durationMinuteWheel.setCurrentItem(this.dropIndex);
        }
    }

    /**
     * Selects the given type, or clears it when it is already selected.
     * @param value the type
     */
    public void selectItem(int value) {
        // flushCache runs before conditionType changes, so it still sees the old selection.
        flushCache();
        if (value == conditionType) {
            value = 0;
        }

        this.conditionType = value;
        refreshConditionType();
    }

    /**
     * Marks the radio button of the selected second-row option and refreshes its panel.
     */
    public final void refreshSecondRowStyles() {
        // Marks which of the three timer options is chosen (closeButton4, middleOptionButton or
        // clearButton) and re-enables its panel: option 1 through refreshWheels, option 2 through
        // styleSecondPanel, option 3 through enableWheelsAndStatus. Callers run applyDisabledTheme
        // first, so the panels of the other options stay disabled at alpha 0.3.
        if (this.flags == 1) {
            closeButton4.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            middleOptionButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            clearButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            refreshWheels();
        } else if(this.flags == 2) {
            closeButton4.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            middleOptionButton.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            clearButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            styleSecondPanel();
        } else if(this.flags == 3) {
            closeButton4.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            middleOptionButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            clearButton.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            enableWheelsAndStatus();
        } else {
            closeButton4.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            middleOptionButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            clearButton.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
        }

    }

    /**
     * Radius overlay that updateTargetMarker builds from the map, the centre and the radius. The
     * old overlay is removed before a new one replaces it.
     */
    public ConfigStore picker;

    public MyImageButton coordButton, fahrenheitRadio;
    public MyImageButton middleOptionButton;
    public MyImageButton suggestButton;


    public MyTextView labelView1;
    public MyTextView helpLabel;
    public MyTextView titleView;
    public MyTextView labelView2;
    public MyTextView footerView;
    public MyTextView allDayLabel;
    public MyTextView coordLabelOne;
    public MyTextView dayNameLabel;
    public MyTextView addressText;

    public MyImageView iconView;
    public MyImageView arrowIcon;
    public MyImageView infoIcon;
    public MyImageView allDayIcon;
    public MyImageView backIcon;
    public MyImageView dayIconOne;
    public MyImageView dayIconTwo;
    public MyImageView dayIconThree;
    public MyImageView dayIconFour;
    public MyImageView dayIconFive;
    public MyImageView dayIconSix;
    public MyImageView bottomIconOne;
    public MyImageView bottomIconTwo;
    public MyImageView bottomIconThree;
    public MyImageView bottomIconFour;
    public MyImageView bottomIconFive;
    public MyImageView bottomIconSix;

    public MyTextView alertText;
    public MyTextView attachText;
    public MyTextView bottomLabelThree;
    public MyTextView bottomLabelFour;
    public MyTextView bottomLabelFive;
    public MyTextView bottomLabelSeven;

    /**
     * Edit field for displayValue on the type 3 screen. It accepts digits and a minus sign, and
     * setTemperatureScale and buildParams parse it as an integer.
     */
    public MyEditText latitudeInput;


    public MyImageView calendarIcon;





    public MyImageView startIcon;





    public MyTextView typeText;


    public MyTextView bottomText;


    public MyImageButton alertButton1;

    public MyImageButton alertButton2;

    /**
     * Container for the picker fragment in showDistanceEditor. Its view id is the target of the
     * fragment transaction.
     */
    public RelativeLayout contentLayout;

    public ListView listView;


    public MyImageButton closeButton2;

    /**
     * The record being edited, set through setItem and replaced by reset. second holds the record
     * type, 1 to 6, and text holds the comma-separated values. Each builder parses it only when
     * the type already matches its own, then stamps its own type.
     */
    public ItemRecord conditionData;

    public MyImageButton closeButton3;

    public MyImageButton celsiusRadio;

    public MyImageButton scaleRadio2;


    public MyImageButton backButton2;


    public WheelView valueWheel;

    public MyImageButton actionButton1;

    public MyImageButton secondRadioButton;

    public MyImageButton actionButton2;

    public MyImageButton actionButton3;

    public MyImageButton actionButton4;

    public MyTextView coordLabelTwo;

    public MyImageButton actionButton5;

    public MyTextView coordLabelThree;

    public MyImageButton closeButton6;


    public MyImageButton actionButton6;

    /**
     * Edit field for duration on the type 3 screen. It uses the plain number input type, and
     * applyUnitStates keeps its value between 1 and 250.
     */
    public MyEditText longitudeInput;

    public MyTextView firstItemLabel;

    public MyTextView detailLabel;



    public MyImageView checkbox;

    public MyTextView alertLabel;


    public MyTextView colorLabel;


    public MyTextView busyLabel;

    public MyImageButton busyButton;

    public MyTextView lastItemLabel;

    public MyImageView coordIconTwo;

    public MyImageButton unitSelectButton;

    public MyImageView coordIconThree;




    /**
     * 1 while the calendar dialog edits the start value, any other value for the end value.
     * showSelectionDialog sets it and setDateFromString reads it.
     */
    public int count;









    /**
     * Coordinate strings saved as fields 3 and 4 of the type 2, 3 and 4 records. They are set from
     * the app-wide location by the show...Editor methods, from the picked point in
     * queryGlobalLocation, and from a reply in handleLocationResponse2.
     */
    public String latitudeText;

    public String longitudeText;













    public int secondIndex;

    public String secondText;






    /**
     * 1 or 2 from setEnableState and field 8 of the type 2 record. It picks addressText index 770
     * for 2 and 769 otherwise.
     */
    public int intervalB;








    public void setLengthUnit(int unit) {
        flushCache();

        // Empty or non-numeric text falls back to the stored amount.
        int h = amount;
        try {
            h = Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
        }
        // convert the stored amount between the two length units (factor 3.28084)
        if (amountUnit == 2 && unit == 1) {
            amountUnit = unit;
            amount = (int) (h / 3.28084F);
        } else if (amountUnit != 2 && unit == 2) {
            amountUnit = unit;
            amount = (int) (h * 3.28084F);
        }

        if (amount < 10) {
            amount = 10;
        }
        if (amount > 999999) {
            amount = 999999;
        }
        refreshAmountChoices();
    }

    /**
     * Restores full styling for the second category panel of the type 3 screen after
     * applyBottomPanelTheme dimmed it, then shows code in coordLabelTwo. An empty code leaves the
     * label's earlier text.
     */
    public final void applyTheme() {
        if (AppHelper.loggingEnabled) {
            coordIconTwo.setImageResource(R.drawable.dark_image0090001);
            busyButton.setTouchStateImage(R.drawable.dark_image0030004,
                    R.drawable.dark_image0030004_pressed);
            coordLabelTwo.setTextColor(Color.WHITE);
        } else {
            coordIconTwo.setImageResource(R.drawable.image0090001);
            busyButton.setTouchStateImage(R.drawable.image0030004,
                    R.drawable.image0030004_pressed);
            coordLabelTwo.setTextColor(-14803426);
        }

        if (code != "" && !code.isEmpty()) {
            if (coordLabelTwo != null) {
                coordLabelTwo.setText(code);

            }
        }

    }

    /**
     * Stores the chosen device. Once the type 5 screen is bound, it clears the two value labels,
     * resets the row choice to 0, redraws the rows dim with no radio marked, and shows the device
     * title. bitmask, eventCategory, durationMinutes and note keep their values; only their labels
     * are cleared.
     */
    public void setDevice(DeviceState dev) {
        selectedDevice = dev;

        if (titleView != null && selectedDevice != null) {
            alertText.setText("");
            bottomLabelThree.setText("");
            firstRowState = 0;
            applyTopPanelTheme();
            refreshFirstRowStyles();
            showDeviceStatus(selectedDevice);
        }

    }


    /**
     * Lists nine fixed entries (string indexes 800 to 808) in multi-choice dialog 10072 and checks
     * the ones already in code. Each entry's sender is its title in lower case, which is what
     * saveSelectedDays joins into code. id carries the text color: -1 in the dark theme, -14803426
     * otherwise. Example: code 'x/y' checks the entries whose lower-case title is 'x' or 'y'.
     */
    public void showWeekdayDialog() {
        String[] cmdList = null;
        if (code != null && !code.isEmpty()) {
            cmdList = code.split("/", -1);

        }
        List<MessageRecord> messageList = new ArrayList<MessageRecord>();
        int i, j;
        String buttontitle;
        int l = 0;
        MessageRecord message;
        if (cmdList != null) {
            l = cmdList.length;
        }
        for (i = 0; i < 9; i++) {
            buttontitle = Strings.getString(800 + i);
            String aptitude_data_subcmd = buttontitle.toLowerCase();
            message = new MessageRecord();
            message.kind = i + 1;
            message.title = buttontitle;
            message.sender = aptitude_data_subcmd;

            if (AppHelper.loggingEnabled) {
                message.id = -1;
            } else {
                message.id = -14803426;
            }

            // mark the entries that are already in the stored selection
            if (l > 0) {
                for (j = 0; j < l; j++) {
                    if (cmdList[j].equals(aptitude_data_subcmd)) {
                        message.read = true;
                    }
                }
            }
            messageList.add(message);

        }

        PopupController.showListDialog(10072, Strings.getString(732), messageList, true);
    }

    /**
     * Stores a picked position and its text as bitmask and eventCategory (fields 4 and 5 of the
     * type 5 record) and shows the text in alertText.
     */
    public void setFirstValue(int position2, String setValue) {
        bitmask = position2;
        eventCategory = setValue;
        if (alertText != null) {
            alertText.setText(setValue);
        }
    }

    /**
     * Paints all seven day buttons from counterArray. A 1 gets the checked image first and text
     * -14803426; a 0 gets the unchecked image and text -9060284. Only the drawables differ between
     * themes. The index-to-view pairs match the switch in toggleDay.
     */
    public final void applyDayButtonStates() {

        if (AppHelper.loggingEnabled) {
            if (counterArray[0] == 1) {
                actionButton1.setTouchStateImage(R.drawable.dark_image0050015,
                        R.drawable.dark_image0050014);
                firstItemLabel.setTextColor(-14803426);
            } else {
                actionButton1.setTouchStateImage(R.drawable.dark_image0050014,
                        R.drawable.dark_image0050015);
                firstItemLabel.setTextColor(-9060284);
            }

            if (counterArray[1] == 1) {
                actionButton2.setTouchStateImage(R.drawable.dark_image0050015,
                        R.drawable.dark_image0050014);
                detailLabel.setTextColor(-14803426);
            } else {
                actionButton2.setTouchStateImage(R.drawable.dark_image0050014,
                        R.drawable.dark_image0050015);
                detailLabel.setTextColor(-9060284);
            }

            if (counterArray[2] == 1) {
                actionButton3.setTouchStateImage(R.drawable.dark_image0050015,
                        R.drawable.dark_image0050014);
                allDayLabel.setTextColor(-14803426);
            } else {
                actionButton3.setTouchStateImage(R.drawable.dark_image0050014,
                        R.drawable.dark_image0050015);
                allDayLabel.setTextColor(-9060284);
            }

            if (counterArray[3] == 1) {

                actionButton4.setTouchStateImage(R.drawable.dark_image0050015,
                        R.drawable.dark_image0050014);
                alertLabel.setTextColor(-14803426);
            } else {
                actionButton4.setTouchStateImage(R.drawable.dark_image0050014,
                        R.drawable.dark_image0050015);
                alertLabel.setTextColor(-9060284);
            }

            if (counterArray[4] == 1) {

                actionButton5.setTouchStateImage(R.drawable.dark_image0050015,
                        R.drawable.dark_image0050014);
                colorLabel.setTextColor(-14803426);
            } else {
                actionButton5.setTouchStateImage(R.drawable.dark_image0050014,
                        R.drawable.dark_image0050015);
                colorLabel.setTextColor(-9060284);
            }

            if (counterArray[5] == 1) {

                closeButton6.setTouchStateImage(R.drawable.dark_image0050015,
                        R.drawable.dark_image0050014);
                busyLabel.setTextColor(-14803426);
            } else {
                closeButton6.setTouchStateImage(R.drawable.dark_image0050014,
                        R.drawable.dark_image0050015);
                busyLabel.setTextColor(-9060284);
            }

            if (counterArray[6] == 1) {
                actionButton6.setTouchStateImage(R.drawable.dark_image0050015,
                        R.drawable.dark_image0050014);
                lastItemLabel.setTextColor(-14803426);

            } else {
                actionButton6.setTouchStateImage(R.drawable.dark_image0050014,
                        R.drawable.dark_image0050015);

                lastItemLabel.setTextColor(-9060284);
            }

        } else {
            if (counterArray[0] == 1) {

                actionButton1.setTouchStateImage(R.drawable.image0050015,
                        R.drawable.image0050014);
                firstItemLabel.setTextColor(-14803426);
            } else {
                actionButton1.setTouchStateImage(R.drawable.image0050014,
                        R.drawable.image0050015);
                firstItemLabel.setTextColor(-9060284);
            }

            if (counterArray[1] == 1) {
                actionButton2.setTouchStateImage(R.drawable.image0050015,
                        R.drawable.image0050014);
                detailLabel.setTextColor(-14803426);
            } else {
                actionButton2.setTouchStateImage(R.drawable.image0050014,
                        R.drawable.image0050015);
                detailLabel.setTextColor(-9060284);
            }

            if (counterArray[2] == 1) {
                actionButton3.setTouchStateImage(R.drawable.image0050015,
                        R.drawable.image0050014);
                allDayLabel.setTextColor(-14803426);
            } else {
                actionButton3.setTouchStateImage(R.drawable.image0050014,
                        R.drawable.image0050015);
                allDayLabel.setTextColor(-9060284);
            }

            if (counterArray[3] == 1) {
                actionButton4.setTouchStateImage(R.drawable.image0050015,
                        R.drawable.image0050014);
                alertLabel.setTextColor(-14803426);
            } else {
                actionButton4.setTouchStateImage(R.drawable.image0050014,
                        R.drawable.image0050015);
                alertLabel.setTextColor(-9060284);
            }

            if (counterArray[4] == 1) {

                actionButton5.setTouchStateImage(R.drawable.image0050015,
                        R.drawable.image0050014);
                colorLabel.setTextColor(-14803426);
            } else {
                actionButton5.setTouchStateImage(R.drawable.image0050014,
                        R.drawable.image0050015);
                colorLabel.setTextColor(-9060284);
            }

            if (counterArray[5] == 1) {

                closeButton6.setTouchStateImage(R.drawable.image0050015,
                        R.drawable.image0050014);
                busyLabel.setTextColor(-14803426);
            } else {
                closeButton6.setTouchStateImage(R.drawable.image0050014,
                        R.drawable.image0050015);
                busyLabel.setTextColor(-9060284);
            }

            if (counterArray[6] == 1) {
                actionButton6.setTouchStateImage(R.drawable.image0050015,
                        R.drawable.image0050014);
                lastItemLabel.setTextColor(-14803426);

            } else {
                actionButton6.setTouchStateImage(R.drawable.image0050014,
                        R.drawable.image0050015);
                lastItemLabel.setTextColor(-9060284);
            }
        }
    }

    /**
     * Stores a picked position and its text as durationMinutes and note (fields 7 and 8 of the
     * type 5 record) and shows the text in bottomLabelThree.
     */
    public void setSecondValue(int position, String setValue) {
        durationMinutes = position;
        note = setValue;
        if (bottomLabelThree != null) {
            bottomLabelThree.setText(setValue);
        }
    }

    /**
     * Restores full styling for the third category panel and shows its settings. comparison 2
     * marks secondRadioButton and any other value marks backButton2; endDay 2 shows index 774,
     * otherwise 773. longitudeInput is normalized in place: empty becomes 24, the value is clamped
     * to 1 to 250, then written into duration and back into the field. Example: '0' becomes 1,
     * '300' becomes 250.
     */
    public final void applyUnitStates() {
        int textColor;
        if (AppHelper.loggingEnabled) {
            coordIconThree.setImageResource(R.drawable.dark_image0090001);
            unitSelectButton.setTouchStateImage(R.drawable.dark_image0030004,
                    R.drawable.dark_image0030004_pressed);
            calendarIcon.setImageResource(R.drawable.dark_image0090002);
            textColor = Color.WHITE;
        } else {
            coordIconThree.setImageResource(R.drawable.image0090001);
            unitSelectButton.setTouchStateImage(R.drawable.image0030004,
                    R.drawable.image0030004_pressed);
            calendarIcon.setImageResource(R.drawable.image0090002);
            textColor = -14803426;
        }
        coordLabelThree.setTextColor(textColor);
        longitudeInput.setTextColor(textColor);

        if (backButton2 != null && secondRadioButton != null && coordLabelThree != null) {
            if (comparison == 2) {
                backButton2.setTouchStateImage(R.drawable.icon_radio,
                        R.drawable.icon_radio2);
                secondRadioButton.setTouchStateImage(R.drawable.icon_radio2,
                        R.drawable.icon_radio);


            } else {
                backButton2.setTouchStateImage(R.drawable.icon_radio2,
                        R.drawable.icon_radio);
                secondRadioButton.setTouchStateImage(R.drawable.icon_radio,
                        R.drawable.icon_radio2);
            }

            if (endDay == 2) {
                coordLabelThree.setText(Strings.getString(774));
            } else {
                coordLabelThree.setText(Strings.getString(773));
            }


            String durationstr = longitudeInput.getText().toString();
            if (durationstr.isEmpty()) {
                durationstr = "24";
            }

            duration = Integer.parseInt(durationstr);

            if (duration < 1) {
                duration = 1;
            }

            if (duration > 250) {
                duration = 250;
            }
            if (longitudeInput != null) {
                longitudeInput.setText(String.valueOf(duration));
            }
        }
    }

    /**
     * Shows the two-item option dialog for the given option index.
     */
    public void showOptionDialog(int index) {
        // Opens two-item dialog 10090 for one of the four type 5 settings, with message.kind
        // carrying which one. Index 2 shows 398/397, 3 shows 864/865, 4 shows 865/866 and any
        // other index 93/94, the pairs setLabelText uses for modes 2, 3, 4 and 1. A device must be
        // chosen (toast 519), and slot 31 refuses index 3 (toast 1024).
        if (selectedDevice == null) {
            AppHelper.showToast(context, Strings.getString(519), Toast.LENGTH_SHORT);
        } else {
            if (selectedDevice.slot == 31) {
                if (index == 3) {
                    AppHelper.showToast(context, Strings.getString(1024), Toast.LENGTH_SHORT);
                    return;
                }
            }

            String[] labels = {Strings.getString(93), Strings.getString(94),};


            if (index == 2) {
                labels = new String[]{Strings.getString(398), Strings.getString(397),};


            } else if (index == 3) {

                labels = new String[]{Strings.getString(864), Strings.getString(865),};
            } else if (index == 4) {

                labels = new String[]{Strings.getString(865), Strings.getString(866),};
            }

            int[] colors = new int[]{-14803426, -14803426};
            boolean[] selected = new boolean[]{true, true};


            MessageRecord message = new MessageRecord();
            message.kind = index;
            PopupController.showTwoItemDialog(10090, labels, colors, selected, message);
        }
    }

    /**
     * Opens dialog 10071 with the 773/774 pair that applyUnitStates shows for endDay. Text is
     * white in the dark theme.
     */
    public void showUnitDialog() {
        String[] labels = new String[]{Strings.getString(773), Strings.getString(774),};
        int colors[] = new int[]{-14803426, -14803426};

        if (AppHelper.loggingEnabled) {
            colors[0] = Color.WHITE;
            colors[1] = Color.WHITE;
        }

        PopupController.showTwoItemDialog(10071, labels, colors, new boolean[]{true, true}, new MessageRecord());
    }

    /**
     * Hides the keyboard, stores the choice in extraMode and redraws the first category panel,
     * which shows index 774 for 2 and 773 otherwise.
     */
    public void setTemperatureLevel(int position2) {
        clearCache();
        extraMode = position2;
        refreshModeAndLabels();
    }

    /**
     * Loads a type 1 record written by buildSchedule. Field 1 goes to selectedIndex, fields 2 to 8
     * to counterArray, 9 and 10 to checkedType1 and checkedType2, 11 to 13 to colorValues and 14
     * to 16 to endDateParts. A record of another type, empty text, or sixteen or fewer fields
     * changes nothing. A non-numeric fixed field throws NumberFormatException part way through.
     */
    public final void parseSettingsData() {

        if (conditionData.second != 1) {
            return;
        }

        if (conditionData.text == null || conditionData.text.isEmpty()) {
            return;
        }

        String[] inputData = conditionData.text.split(",", -1);
        if (inputData.length <= 16) {
            return;
        }

        // The option is taken as stored, so a value outside 1 to 4 is kept and applyRadioTheme
        // then marks no row.
        selectedIndex = Integer.parseInt(inputData[1]);

        counterArray[0] = Integer.parseInt(inputData[2]);
        counterArray[1] = Integer.parseInt(inputData[3]);
        counterArray[2] = Integer.parseInt(inputData[4]);
        counterArray[3] = Integer.parseInt(inputData[5]);
        counterArray[4] = Integer.parseInt(inputData[6]);
        counterArray[5] = Integer.parseInt(inputData[7]);
        counterArray[6] = Integer.parseInt(inputData[8]);
        checkedType1 = Integer.parseInt(inputData[9]);

        checkedType2 = Integer.parseInt(inputData[10]);
        colorValues[0] = Integer.parseInt(inputData[11]);
        colorValues[1] = Integer.parseInt(inputData[12]);
        colorValues[2] = Integer.parseInt(inputData[13]);
        endDateParts[0] = Integer.parseInt(inputData[14]);
        endDateParts[1] = Integer.parseInt(inputData[15]);
        endDateParts[2] = Integer.parseInt(inputData[16]);

        // The lists are cleared only after every fixed field has parsed. An early return above keeps
        // the previous entries.
        dayNames.clear();
        dayNames2.clear();

        // an optional "0"/"1" flag at index 17 shifts the list start; a "3" after it is skipped
        if (inputData.length > 17 && (inputData[17].equals("0") ||
                inputData[17].equals("1"))) {
            checkState = Integer.parseInt(inputData[17]);
            int index = 18;
            if (inputData.length > index) {
                // buildSchedule always writes '3' at index 18 before the names, so its records
                // skip that marker. Example: fields 17 to 20 of '1', '3', 'p', 'q' give checkState
                // 1 and the names p and q.
                if (inputData[index].equals("3")) {
                    index += 1;
                    for (int i = index; i < inputData.length; i++) {
                        dayNames.add(inputData[i]);
                    }
                } else {
                    for (int i = index; i < inputData.length; i++) {
                        dayNames.add(inputData[i]);
                    }

                }

            }

        } else {
            // Without a 0/1 flag, every field from 17 on is a name and checkState is 0.
            checkState = 0;
            if (inputData.length > 17) {
                for (int i = 17; i < inputData.length; i++) {
                    dayNames.add(inputData[i]);
                }
            }

        }
        // The stored tail is what a save writes back from dayNames2.
        dayNames2.addAll(dayNames);
    }

    public void setTemperatureScale(int position2) {
        clearCache();
        // Choosing the scale already in use keeps the value as it is.
        if ((position2 == 2) == (extraValue == 2)) {
            return;
        }
        extraValue = position2;
        String stempunit = latitudeInput.getText().toString();
        // Example for scale 2: the text '24' gives round(24 * 1.8 + 32) = round(75.2) = 75, while
        // an empty field uses 75 and gives 167; results are clamped to -176 to 176. Going back:
        // '75' gives round((75 - 32) / 1.8) = round(23.89) = 24, while an empty field uses 24 and
        // gives -4; results are clamped to -80 to 80.
        if (extraValue == 2) {

            displayValue = Math.round(Integer.parseInt(stempunit.isEmpty() ? "75" : stempunit) * 1.8F + 32.0F);
            if (displayValue < -176) {
                displayValue = -176;
            }

            if (displayValue > 176) {
                displayValue = 176;
            }
            celsiusRadio.setTouchStateImage(R.drawable.icon_radio,
                    R.drawable.icon_radio2);
            fahrenheitRadio.setTouchStateImage(R.drawable.icon_radio2,
                    R.drawable.icon_radio);


        } else {

            displayValue = Math.round((Integer.parseInt(stempunit.isEmpty() ? "24" : stempunit) - 32.0F) / 1.8F);
            if (displayValue < -80) {
                displayValue = -80;
            }

            if (displayValue > 80) {
                displayValue = 80;
            }

            celsiusRadio.setTouchStateImage(R.drawable.icon_radio2,
                    R.drawable.icon_radio);
            fahrenheitRadio.setTouchStateImage(R.drawable.icon_radio,
                    R.drawable.icon_radio2);

        }
        refreshModeAndLabels();

    }

    /**
     * Loads a type 2 record written by buildTimerCommand. flags, hour1 and minute1 come from
     * fields 1 to 3, columnCount and intervalB from fields 7 and 8, and the six other wheel values
     * from fields 9 to 14. Fields 4 to 6 (name and coordinates) are not read, so name and the
     * coordinates keep what showTimeEditor copied from the app-wide location. The record needs
     * more than fourteen fields.
     */
    public final void parseRangeData() {

        if (conditionData.second != 2) {
            return;
        }

        if (conditionData.text == null || conditionData.text.isEmpty()) {
            return;
        }
        String[] inputData = conditionData.text.split(",", -1);
        if (inputData.length <= 14) {
            return;
        }

        // A stored flags of 0 leaves no option chosen, and buildTimerCommand then refuses to save
        // until one is picked.
        flags = Integer.parseInt(inputData[1]);

        hour1 = Integer.parseInt(inputData[2]);

        minute1 = Integer.parseInt(inputData[3]);

        columnCount = Integer.parseInt(inputData[7]);
        intervalB = Integer.parseInt(inputData[8]);
        cellWidth = Integer.parseInt(inputData[9]);

        cellHeight = Integer.parseInt(inputData[10]);
        highlightIndex = Integer.parseInt(inputData[11]);
        lastClickIndex = Integer.parseInt(inputData[12]);
        dragIndex = Integer.parseInt(inputData[13]);
        dropIndex = Integer.parseInt(inputData[14]);
    }

    /**
     * Choosing the current option clears flags to 0. applyDisabledTheme disables all eight wheels
     * and dims both panels, then refreshSecondRowStyles re-enables only the chosen one.
     */
    public void toggleOption(int e) {
        int work = e;
        if (e == flags) {
            work = 0;
        }
        flags = work;

        applyDisabledTheme();
        refreshSecondRowStyles();

    }

    /**
     * Loads a type 3 record written by buildParams, field by field: category, name, latitudeText,
     * longitudeText, extraMode, extraValue, displayValue, code, endDay, comparison and duration.
     * The record needs more than eleven fields. The first twelve fields are printed to standard
     * output before parsing.
     */
    public final void parseConditionData() {
        if (conditionData.second != 3) {
            return;
        }

        if (conditionData.text == null || conditionData.text.isEmpty()) {
            return;
        }

        String[] inputData = conditionData.text.split(",", -1);
        int l = inputData.length;

        if (l <= 11) {
            return;
        }

        System.out.println("condition_data: l=" + l
                + ", data=" + inputData[0] + "," + inputData[1] + "," + inputData[2] + "," + inputData[3] + "," + inputData[4] + "," + inputData[5]
                + "," + inputData[6] + "," + inputData[7] + "," + inputData[8] + "," + inputData[9] + "," + inputData[10] + "," + inputData[11]);

        category = Integer.parseInt(inputData[1]);
        name = inputData[2];
        latitudeText = inputData[3];
        longitudeText = inputData[4];
        extraMode = Integer.parseInt(inputData[5]);
        extraValue = Integer.parseInt(inputData[6]);
        displayValue = Integer.parseInt(inputData[7]);
        code = inputData[8];
        endDay = Integer.parseInt(inputData[9]);
        comparison = Integer.parseInt(inputData[10]);
        duration = Integer.parseInt(inputData[11]);
    }

    /**
     * Joins the senders of every checked entry in the open list with '/' into code, the format
     * showWeekdayDialog reads back. Example: checked senders 'x' and 'y' give 'x/y', and nothing
     * checked gives an empty code. With more than ten checked it shows toast 753 with '10' and
     * keeps the old code.
     */
    public boolean saveSelectedDays() {

        clearCache();
        List<MessageRecord> messageList = PopupController.getListItems();

        int size = messageList.size();

        int num = 0;
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < size; i++) {
            MessageRecord message = messageList.get(i);

            if (message.read) {
                num += 1;
                if (buff.length() > 0) {
                    buff.append("/");
                }
                buff.append(message.sender);

            }
        }

        if (num > 10) {
            AppHelper.showToast(context, Strings.getString(753) + "10",
                    Toast.LENGTH_SHORT);
            return false;
        }

        code = buff.toString();
        applyTheme();

        return true;
    }



    public MyImageButton onButton;
    public MyImageButton offButton;
    public MyImageButton enableButton;
    /**
     * Map delivered by the picker through setDevicePicker. updateMarker and updateTargetMarker
     * draw on it, and releaseResources clears it and sets the field to null.
     */
    public MapController map;
    public ItemRecord record;
    public Marker locationMarker;
    /**
     * Marker at HiGoalApp.lastLocation, removed and added again on each updateMarker call.
     */
    public Marker currentMarker;
    public MyImageButton dayButton0;
    public MyImageButton dayButton1;
    public MyImageButton dayButton2;
    public MyImageButton dayButton3;
    public MyImageButton dayButton4;
    public MyImageButton dayButton5;
    public MyImageButton dayButton6;
    public MyTextView dayLabel0;
    public MyTextView dayLabel1;
    public MyImageView checkIcon;
    public MyTextView dayLabel2;
    public MyTextView dayLabel3;
    public MyTextView dayLabel4;
    public MyTextView dayLabel5;
    public MyTextView dayLabel6;
    public final String pageTag;
    public int repeatMode;
    public int[] daySelected;
    public int[] startValues;
    public int[] endValues;
    public List<String> hourLabels;
    public List<String> minuteLabels;
    public int actionIndex;
    public int hourIndex;
    public int minuteIndex;
    public boolean modified;
    public int holidayMode;
    public int holidayStart;
    public int holidayEnd;
    public String holidayCode;
    public String holidayName;
    public String holidayDate;
    public String nameText;
    public int requestCode;
    public int optionIndex;
    public int enableState;
    public int onOffState;
    public String listTitle;
    public String[] listItems;
    public SceneItem scene;

    // Reads the comma-separated settings of a type 4 record.
    public final void parseHolidayRecord() {
        ItemRecord current = conditionData;
        if (current.second == 4) {
            String data = current.text;
            if (data != null && !data.isEmpty()) {
                String[] fields = conditionData.text.split(",", -1);
                // The record needs at least seven fields. conditionType, name, the two
                // coordinates, amount and amountUnit come from fields 1 to 6 as
                // buildSettingsCommand wrote them; fields 7 and 8 are read by applyConfig.
                if (fields.length > 6) {
                    conditionType = Integer.parseInt(fields[1]);
                    name = fields[2];
                    latitudeText = fields[3];
                    longitudeText = fields[4];
                    amount = Integer.parseInt(fields[5]);
                    amountUnit = Integer.parseInt(fields[6]);
                }
            }
        }
    }

    /**
     * Stores a picked hour for the first wheel pair and repositions every wheel from the fields,
     * so the other pairs also snap back to their stored values.
     */
    public void setHourIndex(int index) {
        hideKeyboard();
        hour1 = index;
        refreshWheels();
    }

    // Reads a type 6 record: a title and up to ten "/"-separated items.
    public final void parseListRecord() {
        ItemRecord current = conditionData;
        if (current.second == 6) {
            String data = current.text;
            if (data != null && !data.isEmpty()) {
                String[] fields = conditionData.text.split(",", -1);
                // Field 1 must parse to exactly 1. Any other number leaves deviceName and selectedIdArray
                // unchanged, and non-numeric text throws.
                if (fields.length > 3 && Integer.parseInt(fields[1]) == 1) {
                    deviceName = fields[2];
                    String items = fields[3];
                    // An empty items field keeps the earlier selectedIdArray, even when deviceName has
                    // just changed.
                    if (items != null && !items.isEmpty()) {
                        selectedIdArray = new String[]{"", "", "", "", "", "", "", "", "", ""};
                        if (items.contains("/")) {
                            // buildHeaderCommand always writes ten slots, so a record it produced
                            // splits into exactly ten parts here, one per array slot.
                            String[] parts = items.split("/", -1);
                            for (int index = 0; index < parts.length; index++) {
                                selectedIdArray[index] = parts[index];
                            }
                        } else {
                            selectedIdArray[0] = items;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a picked minute for the first wheel pair and repositions every wheel from the fields,
     * as setHourIndex does.
     */
    public void setMinuteIndex(int index) {
        hideKeyboard();
        minute1 = index;
        refreshWheels();
    }

    public ItemRecord getItem() {
        return conditionData;
    }

    /**
     * State 2 selects columnCount 2 and any other value selects 1. styleSecondPanel then
     * re-enables the second pair and shows the matching label, 768 or 767.
     */
    public void setOnOffState(int state) {
        if (state == 2) {
            columnCount = 2;
        } else {
            columnCount = 1;
        }
        styleSecondPanel();
    }

    /**
     * Copies the inputField text into deviceName, without the keyboard hide and record write that
     * buildHeaderCommand adds. inputField must already be bound by showCustomEditor.
     */
    public void readName() {
        deviceName = inputField.getText().toString();
    }

    /**
     * Sets the record that every build and parse method uses. It must be non-null before the
     * show...Editor methods run, because they read and write conditionData.second.
     */
    public void setItem(ItemRecord record) {
        this.conditionData = record;
    }

    /**
     * Requests the holiday list for the current year when locationName, latitude and longitude are
     * all set; otherwise it opens status dialog 10075 with text 789. The language parameter is
     * 'HB' only when HiGoalApp.language is exactly 'HB', and 'EN' otherwise. The code parameter is
     * the fixed 'IL'. The loading panel is shown before the request goes out.
     */
    public void queryHolidays() {
        String gatewayId = HiGoalApp.locationName;
        if (gatewayId != null && !gatewayId.isEmpty()) {
            String gatewayAddress = HiGoalApp.latitude;
            if (gatewayAddress != null && !gatewayAddress.isEmpty()) {
                String gatewayKey = HiGoalApp.longitude;
                if (gatewayKey != null && !gatewayKey.isEmpty()) {
                    PopupController.showLoadingPanelB(1);
                    String language = !HiGoalApp.language.equals("HB") ? "EN" : "HB";
                    String year = AppHelper.formatNow("yyyy");
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", HiGoalApp.userId);
                    params.put("token", HiGoalApp.accessToken);
                    params.put("code", "IL");
                    params.put("year", year);
                    params.put("language", language);
                    // Unlike searchCity and queryGlobalLocation, this goes through
                    // RequestSender.sendRequest rather than request, with message number 93.
                    RequestSender.sendRequest(handler, 93, "query_holiday_list", params, "");
                    return;
                }
            }
        }
        PopupController.showStatusDialog(10075, Strings.get(789));
    }

    /**
     * Stores the checkbox value. Because option 4 cannot stay chosen while it is 1, selectedIndex
     * is cleared from 4 to 0. The options are then dimmed, the chosen one is marked, and the
     * checkbox is repainted.
     */
    public void setMode(int mode) {
        this.checkState = mode;
        if (mode == 1 && selectedIndex == 4) {
            selectedIndex = 0;
        }
        applyMainButtonTheme();
        applyRadioTheme();
        refreshCheckbox();
    }

    public int getMode() {
        return checkState;
    }

    /**
     * State 2 selects intervalB 2 and any other value selects 1. enableWheelsAndStatus then
     * re-enables the last two wheel pairs and writes index 770 or 769 into addressText.
     */
    public void setEnableState(int state) {
        if (state == 2) {
            intervalB = 2;
        } else {
            intervalB = 1;
        }
        enableWheelsAndStatus();
    }

    /**
     * clearCache and flushCache make the same AppHelper.hideKeyboard call as this method.
     */
    public void hideKeyboard() {
        AppHelper.hideKeyboard(context);
    }

    // Toggles one weekday (0-6) and updates its button and label.
    public void toggleDay(int day) {
        if (this.actionButton1 == null) {
            return;
        }
        String gatewayId = HiGoalApp.locationName;
        if (gatewayId != null && !gatewayId.isEmpty()) {
            String gatewayAddress = HiGoalApp.latitude;
            if (gatewayAddress != null && !gatewayAddress.isEmpty()) {
                String gatewayKey = HiGoalApp.longitude;
                if (gatewayKey != null && !gatewayKey.isEmpty()) {
                    // Touching a day also selects option 1, and applyRadioTheme repaints all seven
                    // day buttons from counterArray before this day flips. Like selectSlot, it
                    // does nothing without a stored location; unlike selectSlot, it shows no
                    // dialog in that case.
                    selectedIndex = 1;
                    applyRadioTheme();
                    int checkedImage;
                    int uncheckedImage;
                    if (!AppHelper.loggingEnabled) {
                        checkedImage = R.drawable.image0050015;
                        uncheckedImage = R.drawable.image0050014;
                    } else {
                        checkedImage = R.drawable.dark_image0050015;
                        uncheckedImage = R.drawable.dark_image0050014;
                    }
                    MyImageButton button;
                    TextView label;
                    switch (day) {
                        case 0:
                            button = actionButton1;
                            label = firstItemLabel;
                            break;
                        case 1:
                            button = actionButton2;
                            label = detailLabel;
                            break;
                        case 2:
                            button = actionButton3;
                            label = allDayLabel;
                            break;
                        case 3:
                            button = actionButton4;
                            label = alertLabel;
                            break;
                        case 4:
                            button = actionButton5;
                            label = colorLabel;
                            break;
                        case 5:
                            button = closeButton6;
                            label = busyLabel;
                            break;
                        case 6:
                            button = actionButton6;
                            label = lastItemLabel;
                            break;
                        default:
                            return;
                    }
                    // Example: day 3 with counterArray[3] at 0 becomes 1, actionButton4 gets the
                    // checked image and alertLabel gets text -14803426. A second tap reverses
                    // both.
                    if (counterArray[day] == 1) {
                        counterArray[day] = 0;
                        button.setTouchStateImage(uncheckedImage, checkedImage);
                        label.setTextColor(-9060284);
                    } else {
                        counterArray[day] = 1;
                        button.setTouchStateImage(checkedImage, uncheckedImage);
                        label.setTextColor(-14803426);
                    }
                }
            }
        }
    }

    public void clearCache() {
        AppHelper.hideKeyboard(context);
    }

    /**
     * Sets selectedIndex without the toggle that selectSlot applies and reports whether that
     * option was already chosen. Option 4 while checkState is 1 clears the choice and returns
     * false. Without a stored location it opens status dialog 10086 and returns false.
     */
    public boolean selectRepeatMode(int newMode) {
        String gatewayId = HiGoalApp.locationName;
        boolean same = false;
        if (gatewayId != null && !gatewayId.isEmpty()) {
            String gatewayAddress = HiGoalApp.latitude;
            if (gatewayAddress != null && !gatewayAddress.isEmpty()) {
                String gatewayKey = HiGoalApp.longitude;
                if (gatewayKey != null && !gatewayKey.isEmpty()) {
                    if (newMode == 4 && checkState == 1) {
                        selectedIndex = 0;
                        applyMainButtonTheme();
                        applyRadioTheme();
                        return false;
                    }
                    if (newMode == selectedIndex) {
                        same = true;
                    }
                    selectedIndex = newMode;
                    applyMainButtonTheme();
                    applyRadioTheme();
                    return same;
                }
            }
        }
        PopupController.showStatusDialog(10086, Strings.get(789));
        return same;
    }

    public void flushCache() {
        AppHelper.hideKeyboard(context);
    }

    /**
     * Non-toggling counterpart of toggleCategory. It sets category, dims all three panels,
     * restores the chosen one, and returns true when that category was already chosen.
     */
    public boolean selectAction(int index) {
        hideKeyboard();
        boolean same = index == category;
        category = index;
        applyBottomPanelTheme();
        refreshOptionRadios();
        return same;
    }

    public boolean isModified() {
        return allDayFlag;
    }

    /**
     * Non-toggling counterpart of toggleOption. It sets flags, disables every wheel panel,
     * re-enables the chosen one, and returns true when it was already chosen.
     */
    public boolean selectOptionIndex(int optionIndex) {
        boolean same = optionIndex == this.flags;
        this.flags = optionIndex;
        applyDisabledTheme();
        refreshSecondRowStyles();
        return same;
    }

    /**
     * Builds screen 1607, whose views are found by tags 167000 to 167020. Five of its labels reuse
     * the title indexes of the editor screens: 288 (showScheduleEditor), 761 (showTimeEditor), 730
     * (showWeatherEditor), 383 (showDistanceEditor) and 1064 (showCustomEditor). Four buttons take
     * one pressed image for both states unless HiGoalApp.pressedImagesDisabled is set.
     */
    public void showTypeMenu() {
        HiGoalApp.currentScreenId = 1607;
        HiGoalApp.dialogLayout = HiGoalApp.isTablet ? ScreenLayouts.dialogLayout : LayoutConfig.dialogLayout;

        AppHelper.getHelper();
        // Both modes must be set before preparePanel and applyLayout, which read them back from
        // HiGoalApp.
        HiGoalApp.layoutWidthMode = 2;
        AppHelper.getHelper();
        HiGoalApp.layoutHeightMode = 3;

        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.layoutHeightMode);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.dialogLayout, HiGoalApp.layoutWidthMode,
                HiGoalApp.layoutHeightMode);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        // Tags ending in 00, 03 and 01 are the header buttons. As on every screen here, their
        // descriptions use indexes 900, 908 and 901.
        MyImageButton imageButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167000);
        MyImageButton imageButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167003);
        MyImageButton imageButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167001);

        MyTextView textView2 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167008);

        textView2.setText(Strings.get(723));

        MyImageButton imageButton4 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167002);
        MyImageButton imageButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167009);
        MyImageButton imageButton6 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167010);
        MyImageButton imageButton7 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167011);
        MyImageButton imageButton8 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167012);

        MyTextView textView3 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167013);
        textView3.setText(Strings.get(288));
        MyTextView textView4 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167014);
        textView4.setText(Strings.get(761));
        MyTextView textView5 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167015);
        textView5.setText(Strings.get(730));
        MyTextView textView6 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167016);
        textView6.setText(Strings.get(383));
        MyTextView textView7 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167018);
        textView7.setText(Strings.get(681));

        MyImageButton imageButton9 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167019);

        MyTextView textView8 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167020);
        textView8.setText(Strings.get(1064));

        if (AppHelper.loggingEnabled) {
            if (!HiGoalApp.pressedImagesDisabled) {
                imageButton8.setTouchStateImage(R.drawable.dark_image0060016_pressed, R.drawable.dark_image0060016_pressed);

                imageButton5.setTouchStateImage(R.drawable.dark_image0060017_pressed, R.drawable.dark_image0060017_pressed);
                imageButton7.setTouchStateImage(R.drawable.dark_image0060018_pressed, R.drawable.dark_image0060018_pressed);
                imageButton9.setTouchStateImage(R.drawable.dark_image0060019_pressed, R.drawable.dark_image0060019_pressed);
            }
        } else {
            if (!HiGoalApp.pressedImagesDisabled) {
                imageButton8.setTouchStateImage(R.drawable.image0060016_pressed, R.drawable.image0060016_pressed);

                imageButton5.setTouchStateImage(R.drawable.image0060017_pressed, R.drawable.image0060017_pressed);
                imageButton7.setTouchStateImage(R.drawable.image0060018_pressed, R.drawable.image0060018_pressed);
                imageButton9.setTouchStateImage(R.drawable.image0060019_pressed, R.drawable.image0060019_pressed);
            }
        }

        // IMPORTANT_FOR_ACCESSIBILITY_NO applies to the root view itself only. Its children keep
        // their own settings and the descriptions set below.
        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        imageButton1.setContentDescription(Strings.get(900));
        imageButton2.setContentDescription(Strings.get(908));
        imageButton3.setContentDescription(Strings.get(901));
        imageButton4.setContentDescription(Strings.get(288));
        imageButton5.setContentDescription(Strings.get(383));
        imageButton6.setContentDescription(Strings.get(761));
        imageButton7.setContentDescription(Strings.get(681));
        imageButton8.setContentDescription(Strings.get(730));
        imageButton9.setContentDescription(Strings.get(1064));
    }

    /**
     * Replaces the marker at HiGoalApp.lastLocation: the old one is removed first, then a new one
     * with hue 240 is added. Any exception from addMarker, including one from a map the picker has
     * not yet delivered, is caught and ignored. Nothing happens while lastLocation is null.
     */
    public final void updateMarker() {
        if (HiGoalApp.lastLocation != null) {
            Marker marker = this.currentMarker;
            if (marker != null) {
                marker.remove();
            }
            LatLng latLng = new LatLng(HiGoalApp.lastLocation.getLatitude(), HiGoalApp.lastLocation.getLongitude());
            try {
                this.currentMarker = this.map.addMarker(new MarkerOptions().position(latLng).title("My Marker").icon(MarkerIcons.defaultMarker(240.0F)));
            } catch (Exception e) {
            }
        }
    }

// One section of a larger page controller. It builds two settings pages, binding their views
// and setting their text and accessibility properties.
// Members used here and declared elsewhere in the class:
//   void refreshOptionRadios()
//   void refreshSelectionView()
//   void refreshCheckbox()
//   void refreshModeAndLabels()
//   void applyTheme()
//   void applyDayButtonStates()
//   void applyUnitStates()
//   void parseSettingsData()
//   void parseConditionData()
//   void updateMarker()
//   void applyMainButtonTheme()
//   void applyBottomPanelTheme()
//   void refreshDateViews()
//   void applyRadioTheme()
//   void refreshView()

    // Bound view references.
    public MyTextView firstLabel;
    public MyTextView endDateView;
    public MyTextView countView;
    public MyImageButton secondRowButton;
    public MyImageButton thirdRowButton;
    public MyImageButton checkboxButton;
    public MyImageButton headerButtonOne;
    public MyImageButton secondRadio;
    public MyImageButton closeButton5;
    public PageState pageState;
    public MyImageButton thirdRadio;
    public MyTextView labelText;
    public MyImageButton clearButtonOne;
    public MyImageButton clearButtonTwo;
    public MyImageButton button2;
    public MyImageView statusIcon;
    public MyImageButton sectionButtonTwo;
    public MyImageButton firstInputButton;
    public MyImageButton sectionButtonThree;
    public MyImageButton sectionButtonFour;
    public MyImageButton secondInputButton;
    // Layout / screen state.
    public final String pageTitle;
    public int screenWidth;
    public int[] imageArray;
    public int eventId;
    public int flagCount;
    /**
     * Tick count for tickRefresh, which runs updateMarker each time the count passes 50.
     */
    public int i_countTextRefresh;
    public String savedName;
    public String savedLatitude;
    public String savedLongitude;

    /**
     * Builds the type 1 screen (id 1617). It lays out the panel, binds and labels the views by
     * tag, loads a stored type 1 record and paints the rows. A record of another type is not read.
     * Setting conditionData.second to 1 afterwards makes buildSchedule write this screen's type.
     */
    public void showScheduleEditor() {
        HiGoalApp.currentScreenId = 1617;
        // The layout source depends on useDkLayouts. The grid size passed to the helper is the same
        // 2 x 3 either way.
        HiGoalApp.currentLayout = HiGoalApp.useDkLayouts ? ScreenLayouts.layoutJson42 : LayoutConfig.layoutJson50;
        HiGoalApp.gridColumns = 2;
        HiGoalApp.gridRows = 3;

        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.gridRows);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.currentLayout, HiGoalApp.gridColumns, HiGoalApp.gridRows);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        // Each tag must exist in the layout inflated above. findViewWithTag returns null for an
        // unknown tag, and the first call on that view then throws NullPointerException. Lookups
        // only work after applyLayout().
        MyImageButton dialogButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167100);
        MyImageButton actionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167103);
        MyImageButton dialogButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167101);
        MyTextView titleText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167108);
        titleText.setText(Strings.getString(288));
        // The seven day buttons and labels bound here are the views that applyDayButtonStates and
        // toggleDay index by counterArray position. The labels take string indexes 350 to 356 in
        // that order.
        this.actionButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167115);
        this.actionButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167112);
        this.actionButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167120);
        this.actionButton4 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167114);
        this.actionButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167113);
        this.closeButton6 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167116);
        this.actionButton6 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167121);
        this.firstItemLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167117);
        this.firstItemLabel.setText(Strings.getString(350));
        this.detailLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167119);
        this.detailLabel.setText(Strings.getString(351));
        this.allDayLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167111);
        this.allDayLabel.setText(Strings.getString(352));
        this.alertLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167109);
        this.alertLabel.setText(Strings.getString(353));
        this.colorLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167118);
        this.colorLabel.setText(Strings.getString(354));
        this.busyLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167102);
        this.busyLabel.setText(Strings.getString(355));
        this.lastItemLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167110);
        this.lastItemLabel.setText(Strings.getString(356));
        this.firstOptionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167122);
        MyTextView sectionTitleOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167124);
        sectionTitleOne.setText(Strings.getString(724));
        sectionTitleOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.secondOptionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167125);
        MyTextView sectionTitleTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167126);
        sectionTitleTwo.setText(Strings.getString(725));
        sectionTitleTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView captionOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167127);
        captionOne.setText(Strings.getString(359) + ":");
        captionOne.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        MyTextView captionTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167128);
        captionTwo.setText(Strings.getString(726) + ":");
        captionTwo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.checkIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167129);
        this.firstLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167131);
        this.firstLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.backButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167130);
        this.dayIconL = (MyImageView) HiGoalApp.rootView.findViewWithTag(167133);
        this.secondLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167135);
        this.secondLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.actionButtonG = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167134);
        this.thirdOptionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167147);
        MyTextView sectionTitleThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167139);
        sectionTitleThree.setText(Strings.getString(727));
        MyTextView captionThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167144);
        captionThree.setText(Strings.getString(359) + ":");
        captionThree.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        MyTextView captionFour = (MyTextView) HiGoalApp.rootView.findViewWithTag(167137);
        captionFour.setText(Strings.getString(726) + ":");
        captionFour.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.startDayIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167146);
        this.footerView = (MyTextView) HiGoalApp.rootView.findViewWithTag(167140);
        this.footerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.startDateButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167138);
        this.endDayIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167148);
        this.endDateView = (MyTextView) HiGoalApp.rootView.findViewWithTag(167143);
        this.endDateView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.saveButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167141);
        this.fourthOptionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167153);
        MyTextView sectionTitleFour = (MyTextView) HiGoalApp.rootView.findViewWithTag(167150);
        sectionTitleFour.setText(Strings.getString(728));
        sectionTitleFour.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView captionFive = (MyTextView) HiGoalApp.rootView.findViewWithTag(167149);
        captionFive.setText(Strings.getString(729) + ":");
        captionFive.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.dayIconO = (MyImageView) HiGoalApp.rootView.findViewWithTag(167152);
        this.countView = (MyTextView) HiGoalApp.rootView.findViewWithTag(167155);
        this.countView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.closeButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167151);
        MyImageButton dialogButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167156);
        MyImageButton dialogButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167157);
        MyImageButton dialogButton4 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167158);
        MyImageButton dialogButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167159);
        MyImageButton actionButton7 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167160);
        MyTextView footerText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167161);
        footerText.setText(Strings.getString(183));
        footerText.setTextColor(0xFF1E1E1E);
        this.btnOnOff = (MyImageView) HiGoalApp.rootView.findViewWithTag(167163);
        MyTextView checkboxText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167164);
        checkboxText.setText(Strings.getString(873));
        this.checkboxButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167165);

        // parseSettingsData checks second == 1 before the assignment below, so only a record
        // already of this type is loaded.
        parseSettingsData();
        conditionData.second = 1;

        // Each row is first drawn at full color. applyMainButtonTheme then dims all of them and
        // applyRadioTheme restores only the selectedIndex row. refreshCheckbox runs last to show
        // checkState.
        applyDayButtonStates();
        refreshView();
        refreshDateViews();
        refreshSelectionView();
        applyMainButtonTheme();
        applyRadioTheme();
        refreshCheckbox();

        // The help alert of type 14 is shown on every build until the preference
        // 'is_graphic_box14' reads 1.
        if (Prefs.getInt("is_graphic_box14",0) != 1) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.type = 14;
            PopupController.showAlertDialog(alertInfo);
        }

        // Radio buttons are marked not important for accessibility, while the row buttons next to
        // them get spoken descriptions.
        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        dialogButton.setContentDescription(Strings.getString(900));
        actionButton.setContentDescription(Strings.getString(908));
        dialogButton1.setContentDescription(Strings.getString(901));
        this.actionButton1.setContentDescription(Strings.getString(350));
        this.actionButton2.setContentDescription(Strings.getString(351));
        this.actionButton3.setContentDescription(Strings.getString(352));
        this.actionButton4.setContentDescription(Strings.getString(353));
        this.actionButton5.setContentDescription(Strings.getString(354));
        this.closeButton6.setContentDescription(Strings.getString(355));
        this.actionButton6.setContentDescription(Strings.getString(356));
        this.firstOptionButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.secondOptionButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.backButton.setContentDescription(Strings.getString(933));
        this.actionButtonG.setContentDescription(Strings.getString(934));
        this.thirdOptionButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.startDateButton.setContentDescription(Strings.getString(935));
        this.saveButton.setContentDescription(Strings.getString(936));
        this.fourthOptionButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.closeButton2.setContentDescription(Strings.getString(937));
        dialogButton2.setContentDescription(Strings.getString(938));
        dialogButton3.setContentDescription(Strings.getString(939));
        dialogButton4.setContentDescription(Strings.getString(940));
        dialogButton5.setContentDescription(Strings.getString(728));
        actionButton7.setContentDescription(Strings.getString(183));
        this.checkboxButton.setContentDescription(Strings.getString(873));
    }

    // Counts ticks and runs updateMarker() whenever the count passes 50.
    public void tickRefresh() {
        // Example: starting from 0, the first update runs on the 52nd call, when the count reads
        // 51. The count then restarts at 1, so later updates come every 51 calls.
        if (this.i_countTextRefresh > 50) {
            this.i_countTextRefresh = 0;
            updateMarker();
        }
        this.i_countTextRefresh ++;
    }

    /**
     * Builds the second settings page. Unlike showScheduleEditor(), it first copies the app-wide
     * coordinates into this page, then inflates and binds the views.
     */
    public void showWeatherEditor() {
        HiGoalApp.currentScreenId = 1627;
        if (HiGoalApp.latitude != null && HiGoalApp.longitude != null && !HiGoalApp.latitude.isEmpty() && !HiGoalApp.longitude.isEmpty()) {
            if (HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()) {
                this.name = HiGoalApp.locationName;
            }
            // Passing through Double normalizes the text; for example '37.50' becomes '37.5'.
            // cachedValueA is what styleSecondPanel shows in labelView1.
            this.latitudeText = String.valueOf(Double.parseDouble(HiGoalApp.latitude));
            this.longitudeText = String.valueOf(Double.parseDouble(HiGoalApp.longitude));
            this.cachedValueA = this.name;
            this.cachedValueB = this.latitudeText;
            this.cachedValueC = this.longitudeText;
        }

        // Same 2 x 3 grid as the first page, from a different layout source chosen by useDkLayouts.
        HiGoalApp.currentLayout = HiGoalApp.useDkLayouts ? ScreenLayouts.widgetsJson4 : LayoutConfig.layoutJson53;
        HiGoalApp.gridColumns = 2;
        HiGoalApp.gridRows = 3;
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.gridRows);

        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.currentLayout, HiGoalApp.gridColumns, HiGoalApp.gridRows);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        MyImageButton dialogButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167244);
        MyImageButton actionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167200);
        MyImageButton dialogButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167203);
        MyImageButton dialogButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167201);
        MyTextView titleText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167208);
        titleText.setText(Strings.getString(730));
        MyImageButton dialogButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167257);
        this.refreshButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167225);
        MyTextView sectionTitleOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167226);
        sectionTitleOne.setText(Strings.getString(731) + ":");
        sectionTitleOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView captionOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167227);
        captionOne.setText(Strings.getString(383) + ":");
        captionOne.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        MyImageView sectionIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167229);
        this.labelText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167231);
        this.labelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.clearButtonOne = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167230);
        this.clearButtonOne.setVisibility(View.GONE);
        this.allDayIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167233);
        this.coordLabelOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167235);
        this.coordLabelOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.coordButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167234);
        MyImageButton dialogButton4 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167258);
        this.refreshButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167247);
        MyTextView sectionTitleTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167239);
        sectionTitleTwo.setText(Strings.getString(732) + ":");
        sectionTitleTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.calendarIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167246);
        this.coordLabelTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167240);
        this.coordLabelTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.busyButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167238);
        MyImageButton dialogButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167259);
        this.refreshButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167253);
        MyTextView sectionTitleThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167250);
        sectionTitleThree.setText(Strings.getString(733) + ":");
        sectionTitleThree.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyImageButton footerButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167260);
        MyTextView footerText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167261);
        footerText.setText(Strings.getString(183));
        footerText.setTextColor(0xFF1E1E1E);
        this.backIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167202);
        this.alertButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167228);
        this.celsiusRadio = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167209);
        this.button2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167237);
        this.fahrenheitRadio = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167210);
        MyTextView optionTextOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167211);
        optionTextOne.setText(Strings.getString(734));
        optionTextOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView optionTextTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167212);
        optionTextTwo.setText(Strings.getString(735));
        optionTextTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.coordIconThree = (MyImageView) HiGoalApp.rootView.findViewWithTag(167222);
        this.latitudeInput = (MyEditText) HiGoalApp.rootView.findViewWithTag(167213);
        this.latitudeInput.setHint("24");
        this.latitudeInput.setHintTextColor(0xFFCCCCCC);
        this.latitudeInput.setSingleLine(true);
        this.latitudeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // latitudeInput allows a leading minus through its digit list, while longitudeInput uses
        // the plain number input type.
        this.latitudeInput.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        this.firstInputButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167214);
        this.coordLabelThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167215);
        this.coordLabelThree.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.coordIconTwo = (MyImageView) HiGoalApp.rootView.findViewWithTag(167219);
        this.longitudeInput = (MyEditText) HiGoalApp.rootView.findViewWithTag(167216);
        this.longitudeInput.setHint("24");
        this.longitudeInput.setHintTextColor(0xFFCCCCCC);
        this.longitudeInput.setSingleLine(true);
        this.longitudeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.longitudeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.secondInputButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167241);
        this.secondRadioButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167217);
        this.unitSelectButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167243);
        this.backButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167220);
        MyTextView optionTextThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167221);
        optionTextThree.setText(Strings.getString(736));
        optionTextThree.setGravity(Gravity.CENTER_VERTICAL);
        MyTextView optionTextFour = (MyTextView) HiGoalApp.rootView.findViewWithTag(167224);
        optionTextFour.setText(Strings.getString(737));
        optionTextFour.setGravity(Gravity.CENTER_VERTICAL);

        // When a type 3 record is loaded, its fields 2 to 4 overwrite the name and coordinates
        // copied from the app-wide location above.
        parseConditionData();
        conditionData.second = 3;

        // The edit fields get the loaded or default values before the panels are drawn.
        // applyUnitStates then normalizes longitudeInput to 1 to 250.
        this.latitudeInput.setText(String.valueOf(this.displayValue));
        this.longitudeInput.setText(String.valueOf(this.duration));

        // The three category panels are drawn at full color, applyBottomPanelTheme dims them, and
        // refreshOptionRadios restores the chosen category.
        refreshModeAndLabels();
        applyTheme();
        applyUnitStates();
        applyBottomPanelTheme();
        refreshOptionRadios();

        if (Prefs.getInt("is_graphic_box1401",0) != 1) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.type = 1401;
            PopupController.showAlertDialog(alertInfo);
        }

        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        dialogButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        actionButton.setContentDescription(Strings.getString(900));
        dialogButton1.setContentDescription(Strings.getString(908));
        dialogButton2.setContentDescription(Strings.getString(901));
        dialogButton3.setContentDescription(Strings.getString(731));
        this.refreshButton1.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.clearButtonOne.setContentDescription(Strings.getString(775));
        this.coordButton.setContentDescription(Strings.getString(941));
        dialogButton4.setContentDescription(Strings.getString(732));
        this.refreshButton2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.busyButton.setContentDescription(Strings.getString(942));
        dialogButton5.setContentDescription(Strings.getString(733));
        this.refreshButton3.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        footerButton.setContentDescription(Strings.getString(183));
        this.alertButton.setContentDescription(Strings.getString(734));
        this.celsiusRadio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.button2.setContentDescription(Strings.getString(735));
        this.fahrenheitRadio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.firstInputButton.setContentDescription(Strings.getString(943));
        this.secondInputButton.setContentDescription(Strings.getString(945));
        this.secondRadioButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.unitSelectButton.setContentDescription(Strings.getString(944));
        this.backButton2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

/**
 * This controller holds the views and state of one screen. showDistanceEditor binds the views into these
 * fields, and the picker callback updates them.
 */
    public SceneItem api;
    public ItemRecord session;

    /**
     * Writes text into inputField on the type 6 screen. The call is ignored until showCustomEditor
     * binds that field.
     */
    public void setInputText(String str) {
        if (inputField != null) {
            inputField.setText(str);
        }
    }

    /**
     * Builds the type 4 screen (id 1637) with a map picker fragment and a check list. The record
     * is not parsed here but in the picker callback once the map is ready. That callback also
     * marks the controller modified and places both markers. context must be an AppCompatActivity,
     * because it is cast to reach the fragment manager.
     */
    public void showDistanceEditor() {

        HiGoalApp.currentScreenId = 1637;
        if (HiGoalApp.latitude != null && HiGoalApp.longitude != null &&
                !HiGoalApp.latitude.isEmpty() && !HiGoalApp.longitude.isEmpty()) {
            if (HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()) {
                this.name = HiGoalApp.locationName;
            }

            this.latitudeText = String.valueOf(Double.parseDouble(HiGoalApp.latitude));
            this.longitudeText = String.valueOf(Double.parseDouble(HiGoalApp.longitude));
            this.cachedValueA = this.name;
            this.cachedValueB = this.latitudeText;
            this.cachedValueC = this.longitudeText;
        }

        // The useDkLayouts flag decides which layout source is used.
        HiGoalApp.currentLayout = HiGoalApp.useDkLayouts ? ScreenLayouts.layoutJson2 : LayoutConfig.layoutJson2;
        HiGoalApp.layoutColorKey = 2;
        HiGoalApp.layoutScaleIndex = 3;
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.layoutScaleIndex);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.currentLayout, HiGoalApp.layoutColorKey,
                HiGoalApp.layoutScaleIndex);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        MyImageButton backgroundButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167314);
        MyImageButton headerButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167300);
        MyImageButton headerButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167303);
        MyImageButton headerButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167301);
        MyTextView headerTitle = (MyTextView) HiGoalApp.rootView.findViewWithTag(167308);
        headerTitle.setText(Strings.get(383));
        MyTextView firstCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167327);
        firstCaption.setText(Strings.get(383) + ":");
        firstCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.hintText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167331);
        this.hintText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        MyImageButton extraButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167330);
        extraButton.setVisibility(View.GONE);
        MyTextView secondCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167350);
        secondCaption.setText(Strings.get(738) + ":");
        secondCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        MyImageButton bottomRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167360);
        MyTextView bottomRowLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167361);
        bottomRowLabel.setText(Strings.get(183));
        bottomRowLabel.setTextColor(Color.rgb(0x1E, 0x1E, 0x1E));
        this.amountEdit = (MyEditText) HiGoalApp.rootView.findViewWithTag(167316);
        this.amountEdit.setHint("");
        this.amountEdit.setHintTextColor(Color.LTGRAY);
        this.amountEdit.setSingleLine(true);
        this.amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.amountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        MyImageButton amountRowButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167341);
        this.amountButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167317);
        MyImageButton amountRowButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167343);
        this.amountButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167320);
        MyTextView amountLabel1 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167321);
        amountLabel1.setText(Strings.get(828));
        amountLabel1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        MyTextView amountLabel2 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167324);
        amountLabel2.setText(Strings.get(740));
        amountLabel2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.firstTypeButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167302);
        this.firstTypeText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167309);
        this.firstTypeText.setText(Strings.get(741));
        this.firstTypeText.setTextColor(Color.rgb(0x1E, 0x1E, 0x1E));
        this.secondTypeButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167310);
        this.secondTypeText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167311);
        this.secondTypeText.setText(Strings.get(742));
        this.secondTypeText.setTextColor(Color.rgb(0x1E, 0x1E, 0x1E));
        MyTextView contentCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167312);
        contentCaption.setText(Strings.get(743));
        contentCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.contentLayout = (RelativeLayout) HiGoalApp.rootView.findViewWithTag(167313);
        // The picker fragment is attached once the container has a measured size.
        this.contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int measuredHeight = TimerController.getContentLayout(TimerController.this).getMeasuredHeight();
                // The listener removes itself on the first pass with a non-zero size, so the
                // fragment is added only once even though pre-draw runs before every frame.
                // Returning false asks the framework to skip the draw pass that triggered the
                // call.
                if (TimerController.getContentLayout(TimerController.this).getMeasuredWidth() > 0 && measuredHeight > 0) {
                    TimerController.getContentLayout(TimerController.this).getViewTreeObserver().removeOnPreDrawListener(this);
                    FragmentManager fragmentManager = ((AppCompatActivity) TimerController.getContext(TimerController.this))
                            .getSupportFragmentManager();
                    PickerFragment picker = PickerFragment.newInstance();
                    fragmentManager.beginTransaction().replace(TimerController.getContentLayout(TimerController.this).getId(), picker).commit();
                    picker.setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPicked(MapController converter) {
                            // Callback order: store the map; load the type 4 record and stamp its
                            // type; paint the type and unit choices; show name and amount; then
                            // place the target marker and its radius before the current-location
                            // marker. updateTargetMarker reads amount and amountUnit, so it must
                            // run after refreshSettings.
                            TimerController.setDevicePicker(TimerController.this, converter);
                            TimerController.setPendingA(TimerController.this, 0);
                            TimerController.refreshSettings(TimerController.this);
                            TimerController.getSession(TimerController.this).second = 4;
                            TimerController.refreshTypeButtons(TimerController.this);
                            TimerController.refreshAmountButtons(TimerController.this);
                            TimerController.getTitleLabel(TimerController.this).setText(TimerController.getDeviceName(TimerController.this));
                            TimerController.getAmountEdit(TimerController.this).setText(String.valueOf(TimerController.getAmount(TimerController.this)));
                            TimerController.setDirty(TimerController.this, true);
                            TimerController.this.updateTargetMarker();
                            TimerController.refreshPanel(TimerController.this);
                        }
                    });
                }

                return false;
            }
        });
        MyTextView listCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167315);
        listCaption.setText(Strings.get(793));
        this.itemList = (ListView) HiGoalApp.rootView.findViewWithTag(167318);
        this.itemList.setCacheColorHint(0);
        this.itemList.setDividerHeight(0);
        this.itemList.setSelector(new ColorDrawable(0));
        // The adapter is sized from the list's layout parameters as applyLayout set them, not from
        // a measured size.
        int listWidth = this.itemList.getLayoutParams().width;
        int listHeight = this.itemList.getLayoutParams().height;
        this.eventDispatcher = new CheckListAdapter(this.context, listWidth, listHeight);
        this.itemList.setAdapter(this.eventDispatcher);
        HiGoalApp.deviceController.dataSource.reload();
        MyImageButton statusRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167333);
        this.modeButtonA = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167322);
        this.typeHintText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167325);
        this.typeHintText.setText(Strings.get(794));
        this.typeHintText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        MyImageButton homeRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167334);
        this.homeButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167326);
        MyTextView homeLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167328);
        homeLabel.setText(Strings.get(795));
        homeLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        MyImageButton confirmRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167346);
        this.confirmButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167344);
        MyTextView confirmLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167345);
        confirmLabel.setText(Strings.get(862));
        confirmLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The third mode row is hidden, and selectMode(1) starts the screen on the first mode.
        // applyConfig can later switch the mode from record field 7.
        confirmRowButton.setVisibility(View.GONE);
        this.confirmButton.setVisibility(View.GONE);
        confirmLabel.setVisibility(View.GONE);
        this.selectMode(1);
        if (Prefs.getInt("is_graphic_box15", 0) != 1) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.type = 15;
            PopupController.showAlertDialog(alertInfo);
        }

        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backgroundButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        headerButton1.setContentDescription(Strings.get(900));
        headerButton2.setContentDescription(Strings.get(908));
        headerButton3.setContentDescription(Strings.get(901));
        extraButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        bottomRowButton.setContentDescription(Strings.get(183));
        this.amountButton2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        amountRowButton1.setContentDescription(Strings.get(946));
        amountRowButton2.setContentDescription(Strings.get(947));
        this.amountButton1.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.firstTypeButton.setContentDescription(Strings.get(741));
        this.secondTypeButton.setContentDescription(Strings.get(742));
        statusRowButton.setContentDescription(Strings.get(794));
        this.modeButtonA.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        homeRowButton.setContentDescription(Strings.get(795));
        this.homeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        confirmRowButton.setContentDescription(Strings.get(862));
        this.confirmButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }


    public MyImageButton dayButton;
    public MyImageButton modeButtonA;
    public WheelView dayWheel;
    public WheelView durationMinuteWheel;
    public MyTextView cancelLabel;
    public MyImageButton homeButton;
    public MyImageView dayIcon;
    public int flag;

    /**
     * Channel list last shown by buildZoneItems in dialog 10088.
     */
    public List<MessageRecord> startEvents;

    // Builds the channel entries of the selected device and shows them in a list dialog.
    // A channel count of 3 marks a paired open/close channel when showOpenClose is set.
    public void buildZoneItems() {
        if (selectedDevice == null) return;
        List<MessageRecord> zoneItems = new ArrayList<>();
        DeviceState device = selectedDevice;
        // Missing name and count arrays are replaced with empty defaults, nine names and ten
        // counts, stored on the device itself so later calls see them.
        if (device.labels == null) device.labels = new String[]{"", "", "", "", "", "", "", "", ""};
        if (device.counts == null) device.counts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        // The device's type name, looked up from its slot, decides which channel positions are
        // listed, and kind is the position plus one. A name falls back to index 747 plus a number.
        // In open/close mode, a count of 3 labels positions 0, 2 and 4 '(OPEN)' with their own
        // name, and positions 1, 3 and 5 '(CLOSE)' with the preceding position's name, or index
        // 256 when that name is empty.
        switch (HiGoalApp.getDeviceTypeName(device.slot)) {
            case "PIMA":
            case "8B": {
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 1;
                    if (showOpenClose && selectedDevice.counts[0] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[0] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    if (showOpenClose && selectedDevice.counts[1] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[0] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[1].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[1];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[2] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 3;
                    if (showOpenClose && selectedDevice.counts[2] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[2] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(747) + " 3" : selectedDevice.labels[2];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[3] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 4;
                    if (showOpenClose && selectedDevice.counts[3] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[2] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[3].isEmpty() ? Strings.getString(747) + " 4" : selectedDevice.labels[3];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[4] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 5;
                    if (showOpenClose && selectedDevice.counts[4] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[4] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(747) + " 5" : selectedDevice.labels[4];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[5] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 6;
                    if (showOpenClose && selectedDevice.counts[5] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[4] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[5].isEmpty() ? Strings.getString(747) + " 6" : selectedDevice.labels[5];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            // Positions 2 and 3 are skipped. Positions 4 and 5 keep the fallback numbers 5 and 6.
            case "6B": {
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 1;
                    if (showOpenClose && selectedDevice.counts[0] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[0] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    if (showOpenClose && selectedDevice.counts[1] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[0] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[1].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[1];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[4] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 5;
                    if (showOpenClose && selectedDevice.counts[4] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[4] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(747) + " 5" : selectedDevice.labels[4];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[5] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 6;
                    if (showOpenClose && selectedDevice.counts[5] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[4] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[5].isEmpty() ? Strings.getString(747) + " 6" : selectedDevice.labels[5];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            // Same positions as 6B, but positions 4 and 5 fall back to numbers 3 and 4.
            case "4B": {
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 1;
                    if (showOpenClose && selectedDevice.counts[0] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[0] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    if (showOpenClose && selectedDevice.counts[1] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[0] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[1].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[1];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[4] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 5;
                    if (showOpenClose && selectedDevice.counts[4] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[4] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(747) + " 3" : selectedDevice.labels[4];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[5] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 6;
                    if (showOpenClose && selectedDevice.counts[5] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[4] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[5].isEmpty() ? Strings.getString(747) + " 4" : selectedDevice.labels[5];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            // Only position 1 is listed, with the fixed fallback 'Power' and no open/close form.
            case "PT": {
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    String label = selectedDevice.labels[1].isEmpty() ? "Power" : selectedDevice.labels[1];
                    item.title = label;
                    zoneItems.add(item);
                }
                break;
            }
            // Only positions 2 and 3 are listed, numbered 1 and 2 in their fallback names.
            case "2R": {
                if (selectedDevice.counts[2] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 3;
                    if (showOpenClose && selectedDevice.counts[2] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[2] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[2];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[3] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 4;
                    if (showOpenClose && selectedDevice.counts[3] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[2] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[3].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[3];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            // Same positions and numbering as 2R.
            case "2B": {
                if (selectedDevice.counts[2] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 3;
                    if (showOpenClose && selectedDevice.counts[2] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[2] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[2];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[3] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 4;
                    if (showOpenClose && selectedDevice.counts[3] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[2] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[3].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[3];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            // Only position 0 is listed, with no open/close form.
            case "SOCKET": {
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 1;
                    String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                    item.title = label;
                    zoneItems.add(item);
                }
                break;
            }
            // Any other type name shows toast 518 and no dialog.
            default:
                AppHelper.showToast(context, Strings.getString(518), 0);
                break;
        }
        // The dialog opens only when at least one channel is present; an empty list leaves
        // startEvents unchanged.
        if (zoneItems.size() > 0) {
            this.startEvents = zoneItems;
            PopupController.showListDialog(10088, Strings.getString(788), zoneItems, false);
        }
    }

// Binds the screen's views, fills the labels from the stored record and sets accessibility text.
// Declared in other sections of this class and used here:
//   public final void showDeviceStatus(DeviceState state)
//   public final void refreshFirstRowStyles()
//   public final void applyTopPanelTheme()

    // -------------------------------
    // UI components
    // -------------------------------
    public MyImageButton editButtonRow0;
    public MyImageButton editButtonRow2;
    public MyImageButton editButtonRow3;
    public MyImageButton editButtonRow6;
    public MyImageButton toolButtonOne, toolButtonTwo, toolButtonThree;

    public ConfigStore picker2;

    public MyImageView previewImage;

    public MyTextView footerText, captionText;





    /**
     * Builds the type 5 screen (id 1647), loads a stored type 5 record into the labels and fields,
     * and paints the rows. The device in the record is rebuilt from its status number by looking
     * it up in HiGoalApp.sceneHosts.
     */
    public void setupViews2() {
        HiGoalApp.currentScreenId = 1647;
        HiGoalApp.currentLayout = HiGoalApp.useDkLayouts ? ScreenLayouts.timerLayout : LayoutConfig.timerLayout;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.layoutPrimaryMode = 2;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.layoutSecondaryMode = 3;
        // This screen lays out HiGoalApp.rootLayout, while the other screens use rootView. Every
        // tag below is looked up in rootLayout.
        AppHelper.getHelper().preparePanel(HiGoalApp.rootLayout, HiGoalApp.layoutSecondaryMode);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootLayout, HiGoalApp.currentLayout, HiGoalApp.layoutPrimaryMode, HiGoalApp.layoutSecondaryMode);

        if (AppHelper.loggingEnabled)
            HiGoalApp.rootLayout.setBackgroundColor(Color.BLACK);
        else
            HiGoalApp.rootLayout.setBackgroundColor(Color.WHITE);

        View content = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167446);
        View closeButton = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167400);
        View tgBtn1 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167403);
        View saveButton = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167401);

        ((MyTextView) HiGoalApp.rootLayout.findViewWithTag(167408)).setText(Strings.get(113));

        View rowButton0 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167457);
        editButtonRow0 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167425);

        TextView rowLabel0 = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167426);
        rowLabel0.setText(Strings.get(744) + ":");
        rowLabel0.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        TextView countLabel = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167427);
        countLabel.setText(Strings.get(113) + ":");
        countLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        titleView = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167431);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        View actionButton = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167430);

        bottomIconOne = (MyImageView) HiGoalApp.rootLayout.findViewWithTag(167433);

        alertText = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167435);
        alertText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        bottomButtonOne = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167434);

        View rowButton2 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167458);
        editButtonRow2 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167447);

        TextView rowLabel2 = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167439);
        rowLabel2.setText(Strings.get(745) + ":");
        rowLabel2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        View rowButton3 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167459);
        editButtonRow3 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167453);

        TextView rowLabel3 = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167450);
        rowLabel3.setText(Strings.get(746) + ":");
        rowLabel3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        View allDayButton = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167460);

        TextView allDayLabel = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167461);
        allDayLabel.setText(Strings.get(183));
        allDayLabel.setTextColor(0xFF1E1E1E);

        bottomIconThree = (MyImageView) HiGoalApp.rootLayout.findViewWithTag(167402);
        bottomIconFive = (MyImageView) HiGoalApp.rootLayout.findViewWithTag(167422);

        bottomButtonFive = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167414);
        attachText = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167415);
        attachText.setText(Strings.get(865));
        attachText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        bottomButtonTwo = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167409);

        TextView rightLabelOne = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167410);
        rightLabelOne.setText(Strings.get(747) + ":");
        rightLabelOne.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        bottomIconSix = (MyImageView) HiGoalApp.rootLayout.findViewWithTag(167411);
        bottomIconTwo = (MyImageView) HiGoalApp.rootLayout.findViewWithTag(167444);

        bottomButtonThree = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167437);

        TextView rightLabelTwo = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167438);
        rightLabelTwo.setText(Strings.get(747) + ":");
        rightLabelTwo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        bottomLabelThree = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167440);
        bottomLabelThree.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        bottomButtonFour = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167442);

        TextView rightLabelThree = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167416);
        rightLabelThree.setText(Strings.get(748) + ":");
        rightLabelThree.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        bottomIconFour = (MyImageView) HiGoalApp.rootLayout.findViewWithTag(167417);

        TextView rightLabelFour = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167419);
        rightLabelFour.setText(Strings.get(748) + ":");
        rightLabelFour.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        bottomButtonSix = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167421);

        bottomLabelSeven = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167441);
        bottomLabelSeven.setText(Strings.get(94));
        bottomLabelSeven.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        TextView rowLabel6 = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167443);
        rowLabel6.setText(Strings.get(749) + ":");
        rowLabel6.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        View rowButton6 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167420);
        editButtonRow6 = (MyImageButton) HiGoalApp.rootLayout.findViewWithTag(167445);

        bottomLabelFour = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167413);
        bottomLabelFour.setText(Strings.get(93));

        bottomLabelFive = (MyTextView) HiGoalApp.rootLayout.findViewWithTag(167428);
        bottomLabelFive.setText(Strings.get(398));

        // --- Setting dimmed label color based on theme selection ---
        int color = AppHelper.loggingEnabled ? 0xFF777777 : Color.LTGRAY;
        rowLabel2.setTextColor(color);
        rightLabelTwo.setTextColor(color);
        rowLabel6.setTextColor(color);
        rightLabelFour.setTextColor(color);
        // -------------------------------------------------------

        if (conditionData != null) {
            // Only a type 5 record with more than eleven fields is loaded, using the field
            // positions buildScheduleCommand writes. A record of another type, or one with null
            // text, clears selectedDevice and stamps type 5. A shorter record changes nothing.
            if (conditionData.second == 5) {
                if (conditionData.text != null) {
                    String[] buffer = conditionData.text.split(",", -1);
                    if (buffer.length > 11) {
                        firstRowState = Integer.parseInt(buffer[3]);

                        titleView.setText(buffer[2]);
                        alertText.setText(buffer[5]);

                        // Each field that is '1' or something else picks the same string pair
                        // setLabelText uses for that setting: field 6 gives 93/94, field 9 gives
                        // 398/397, field 10 gives 864/865 and field 11 gives 865/866.
                        if (buffer[6].equals("1"))
                            bottomLabelFour.setText(Strings.get(93));
                        else
                            bottomLabelFour.setText(Strings.get(94));

                        bottomLabelThree.setText(buffer[8]);
                        if (buffer[9].equals("1"))
                            bottomLabelFive.setText(Strings.get(398));
                        else
                            bottomLabelFive.setText(Strings.get(397));
                        if (buffer[10].equals("1"))
                            attachText.setText(Strings.get(864));
                        else
                            attachText.setText(Strings.get(865));
                        if (buffer[11].equals("1"))
                            bottomLabelSeven.setText(Strings.get(865));
                        else
                            bottomLabelSeven.setText(Strings.get(866));

                        // Field 0 is the type that buildScheduleCommand wrote, so for a record it
                        // produced this stays 5.
                        conditionData.second = Integer.parseInt(buffer[0]);

                        DeviceState item = new DeviceState();
                        item.status = Integer.parseInt(buffer[1]);
                        item.tagOne = buffer[2];

                        // Copy the matching record's details into the device state
                        int count = HiGoalApp.sceneHosts.size();
                        // Every host whose kind equals the stored status overwrites title, slot,
                        // counts and labels, so among duplicates the last one wins. With no match
                        // the title stays field 2 and slot stays 0. counts and labels are array
                        // references shared with the host's payload.
                        for (int j = 0; j < count; j++) {
                            MessageRecord buffer1 = HiGoalApp.sceneHosts.get(j);
                            if (buffer1.kind == item.status) {
                                item.tagOne = buffer1.title;
                                item.slot = buffer1.code;
                                if (buffer1.payload != null) {
                                    DeviceState buffer2 = (DeviceState) buffer1.payload;
                                    item.counts = buffer2.counts;
                                    item.labels = buffer2.labels;
                                }
                            }
                        }
                        // selectedDevice now holds the rebuilt device, whose status and title
                        // buildScheduleCommand saves.
                        selectedDevice = item;

                        // These fields take the record's values so that saving again without
                        // changes writes the same record back.
                        bitmask = Integer.parseInt(buffer[4]);
                        eventCategory = buffer[5];
                        mode1 = Integer.parseInt(buffer[6]);
                        durationMinutes = Integer.parseInt(buffer[7]);
                        note = buffer[8];
                        flagA = Integer.parseInt(buffer[9]);
                        flagB = Integer.parseInt(buffer[10]);
                        flagC = Integer.parseInt(buffer[11]);

                        showDeviceStatus(item);
                    }
                } else {
                    selectedDevice = null;
                    conditionData.second = 5;
                }

            } else {
                selectedDevice = null;
                conditionData.second = 5;
            }
        }

        // The rows are dimmed after the labels are set, and only the firstRowState row is
        // restored.
        applyTopPanelTheme();
        refreshFirstRowStyles();

        if (Prefs.getInt("is_graphic_box16", 0) != 1) {
            AlertInfo alert = new AlertInfo();
            alert.type = 16;
            PopupController.showAlertDialog(alert);
        }

        HiGoalApp.rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        content.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        closeButton.setContentDescription(Strings.get(900));
        tgBtn1.setContentDescription(Strings.get(908));
        saveButton.setContentDescription(Strings.get(901));
        rowButton0.setContentDescription(Strings.get(948) + ": " + Strings.get(744));

        editButtonRow0.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        actionButton.setContentDescription(Strings.get(949));
        bottomButtonOne.setContentDescription(Strings.get(950));

        rowButton2.setContentDescription(Strings.get(948) + ": " + Strings.get(745));

        editButtonRow2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        rowButton3.setContentDescription(Strings.get(948) + ": " + Strings.get(746));

        editButtonRow3.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        allDayButton.setContentDescription(Strings.get(183));

        bottomButtonFive.setContentDescription(Strings.get(951));
        bottomButtonTwo.setContentDescription(Strings.get(952));
        bottomButtonThree.setContentDescription(Strings.get(953));
        bottomButtonFour.setContentDescription(Strings.get(954));
        bottomButtonSix.setContentDescription(Strings.get(955));

        rowButton6.setContentDescription(Strings.get(948) + ": " + Strings.get(749));

        editButtonRow6.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }






    /**
     * Channel list last shown by buildItems in dialog 10089.
     */
    public List<MessageRecord> endEvents = null;

    /**
     * Builds the second channel list for the type 5 device, like buildZoneItems but with different
     * channel sets per type. 2B lists up to eight positions, 2R positions 2 and 3, and 4B
     * positions 0, 1, 4 and 5. timerNames and timerStates are set to the device's labels and
     * counts arrays and replaced by empty defaults only when those are null.
     */
    public void buildItems() {
        if (selectedDevice == null)
            return;

        List<MessageRecord> list = new ArrayList<>();
        selectedDevice.timerNames = selectedDevice.labels;
        selectedDevice.timerStates = selectedDevice.counts;

        //====== Initialize ======
        if (selectedDevice.timerNames == null) {
            selectedDevice.timerNames = new String[]{"", "", "", "", "", "","", "", ""};
        }
        if (selectedDevice.timerStates == null) {
            selectedDevice.timerStates = new int[]{0, 0, 0, 0, 0,  0,0, 0, 0, 0};
        }
        //========================

        MessageRecord eventItem;

        // In open/close mode each pair of slots is labelled with the name of its first slot
        String type = HiGoalApp.getDeviceTypeName(selectedDevice.slot);
        switch(type) {
            case "2B": {
                if (selectedDevice.timerStates[0] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 1;
                    if (showOpenClose && selectedDevice.timerStates[0] == 3) {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0];
                        } else {
                            eventItem.label = Strings.get(747) + " 1";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[1] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 2;
                    if (showOpenClose && selectedDevice.timerStates[1] == 3) {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[1].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[1];
                        } else {
                            eventItem.label = Strings.get(747) + " 2";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[2] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 3;
                    if (showOpenClose && selectedDevice.timerStates[2] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2];
                        } else {
                            eventItem.label = Strings.get(747) + " 3";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[3] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 4;
                    if (showOpenClose && selectedDevice.timerStates[3] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    }else {
                        if (!selectedDevice.timerNames[3].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[3];
                        } else {
                            eventItem.label = Strings.get(747) + " 4";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[4] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 5;
                    if(showOpenClose && selectedDevice.timerStates[4] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4];
                        } else {
                            eventItem.label = Strings.get(747) + " 5";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[5] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 6;
                    if(showOpenClose && selectedDevice.timerStates[5] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if(!selectedDevice.timerNames[5].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[5];
                        } else {
                            eventItem.label = Strings.get(747) + " 6";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[6] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 7;
                    if(showOpenClose && selectedDevice.timerStates[6] == 3){
                        if(!selectedDevice.timerNames[6].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[6] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[6].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[6];
                        } else {
                            eventItem.label = Strings.get(747) + " 7";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[7] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 8;
                    if(showOpenClose && selectedDevice.timerStates[7] == 3){
                        if(!selectedDevice.timerNames[6].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[6] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[7].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[7];
                        } else {
                            eventItem.label = Strings.get(747) + " 8";
                        }
                    }
                    list.add(eventItem);
                }
                break;
            }
            case "2R": {
                if (selectedDevice.timerStates[2] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 3;

                    if (showOpenClose && selectedDevice.timerStates[2] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2];
                        } else {
                            eventItem.label = Strings.get(747) + " 1";
                        }
                    }
                    list.add(eventItem);
                }

                if (selectedDevice.timerStates[3] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 4;

                    if (showOpenClose && selectedDevice.timerStates[3] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[3].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[3];
                        } else {
                            eventItem.label = Strings.get(747) + " 2";
                        }
                    }
                    list.add(eventItem);
                }
                break;
            }
            case "4B": {
                if (selectedDevice.timerStates[0] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 1;
                    if (showOpenClose && selectedDevice.timerStates[0] == 3) {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0];
                        } else {
                            eventItem.label = Strings.get(747) + " 1";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[1] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 2;
                    if (showOpenClose && selectedDevice.timerStates[1] == 3) {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    }else {
                        if (!selectedDevice.timerNames[1].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[1];
                        } else {
                            eventItem.label = Strings.get(747) + " 2";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[4] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 5;
                    if(showOpenClose && selectedDevice.timerStates[4] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4];
                        } else {
                            eventItem.label = Strings.get(747) + " 5";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[5] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 6;
                    if(showOpenClose && selectedDevice.timerStates[5] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if(!selectedDevice.timerNames[5].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[5];
                        } else {
                            eventItem.label = Strings.get(747) + " 6";
                        }
                    }
                    list.add(eventItem);
                }
                break;
            }

            default:
                // Error!
                AppHelper.showToast(context, Strings.get(518), Toast.LENGTH_SHORT);
                break;
        }

        // Items are built with id as the channel number and label as the text. This loop moves
        // them into kind and title, the fields that buildZoneItems fills directly, and resets id
        // to 0.
        for (MessageRecord item : list) {
            item.kind = item.id;
            item.title = item.label;
            item.id = 0;
        }
        // endEvents keeps the list, and the dialog opens only when at least one channel exists.
        if (list.size() > 0) {
            endEvents = list;
            PopupController.showListDialog(10089, Strings.get(788), list, false);
        }
    }

/**
 * Builds the timer screen and the city search screen on HiGoalApp.rootView, places the target
 * marker with its radius overlay on the map, and sends city search requests.
 */
    private static final String CONST_STR_WHEEL_FORMAT = "%02d";
    /**
     * Tag numbers used as findViewWithTag keys in showTimeEditor and showCustomEditor. Each must
     * match a tag in the layout that applyLayout builds. The format string above pads every wheel
     * value to two digits, so 5 shows as '05'.
     */
    private static final int TAG_ACTION_BACK_1 = 167600;
    private static final int TAG_ACTION_BACK_2 = 167500;
    private static final int TAG_ACTION_HOME_1 = 167603;
    private static final int TAG_ACTION_MENU_1 = 167601;
    private static final int TAG_ACTION_MENU_2 = 167501;
    private static final int TAG_CHECK_BOX_2 = 167534;
    private static final int TAG_CLOCK_BUTTON_G1 = 167503;
    private static final int TAG_CLOCK_MIN_CLOSE = 167522;
    private static final int TAG_CLOCK_MIN_UP = 167525;
    private static final int TAG_CLOCK_WHEEL_T1 = 167514;
    private static final int TAG_EDIT_SEARCH_1 = 167621;
    private static final int TAG_IMG_MAIN_2 = 167508;
    private static final int TAG_IMG_SENSOR = 167529;
    private static final int TAG_IMG_TYPE = 167544;
    private static final int TAG_IMG_WAVE = 167553;
    private static final int TAG_INFO_NEXT = 167533;
    private static final int TAG_IP_CAM_IMP = 167530;
    private static final int TAG_IP_CAM_IMP_TEXT = 167531;
    private static final int TAG_LABEL_LOC_1 = 167615;
    private static final int TAG_LIST_VIEW_CONT_1 = 167618;
    private static final int TAG_NAME_TEXT2_2 = 167540;
    private static final int TAG_REP_DEFINE_2 = 167561;
    private static final int TAG_REP_DEF_CANCEL_1 = 167660;
    private static final int TAG_REP_DEF_CANCEL_2 = 167560;
    private static final int TAG_RPT_DELETE_BTN_2 = 167550;
    private static final int TAG_RPT_EDIT_EXP_2 = 167546;
    private static final int TAG_RPT_EDIT_HR_2 = 167512;
    private static final int TAG_RPT_EDIT_MA_2 = 167519;
    private static final int TAG_RPT_EDIT_MIN_2 = 167502;
    private static final int TAG_RPT_FROM_2 = 167547;
    private static final int TAG_RPT_HD_RPTW_2 = 167524;
    private static final int TAG_RPT_HOUR_ROW_2 = 167556;
    private static final int TAG_RPT_MIN_ROW_2 = 167557;
    private static final int TAG_RPT_REPEAT_2 = 167548;
    private static final int TAG_RPT_RPTHOUR_2 = 167513;
    private static final int TAG_RPT_SUBROW2 = 167559;
    private static final int TAG_RPT_TEXTMA_2 = 167521;
    private static final int TAG_RPT_TEXTWHRS_2 = 167510;
    private static final int TAG_RPT_TEXTWHRS2_2 = 167516;
    private static final int TAG_RPT_TEXTWMIN_2 = 167511;
    private static final int TAG_RPT_TIME_EXP_2 = 167545;
    private static final int TAG_RPT_TO_2 = 167549;
    private static final int TAG_RPT_WEXPMIN_2 = 167537;
    private static final int TAG_ST_WHEEL2_2 = 167517;
    private static final int TAG_STRING_ST_CITY = 167619;
    private static final int TAG_STRING_TIMER = 167535;
    /**
     * Target marker from updateTargetMarker. It is removed before each replacement, and
     * releaseResources hides its info window.
     */
    public Marker dateAdapter;
    /**
     * Normalized latitude and longitude strings saved alongside cachedValueA whenever a location
     * is taken. reset sets them to the fallback point that requestLocation also uses.
     */
    public String cachedValueB;
    public String cachedValueC;
    public MyImageButton leftButton;
    public MyImageButton dialogButton;
    public WheelView minuteWheel;
    public WheelView endHourWheel;
    public WheelView amPmWheel;
    public WheelView repeatHourWheel;
    public WheelView monthWheel;
    public MyImageButton colorIconButton;
    public MyImageButton busyIconButton;
    public MyImageButton closeButton4;
    public MyImageButton rightButton;
    public MyImageButton actionButton;
    public MyImageButton optionButton;
    public ListView cityListView;
    public MyEditText primaryInput;
    public MyEditText secondaryInput;

    /**
     * Builds the type 2 screen (id 1657) with eight cyclic wheels in four hour/minute pairs, loads
     * a stored type 2 record, and leaves only the chosen option's panel enabled.
     */
    public void showTimeEditor() {
        HiGoalApp.currentScreenId = 1657;
        if (HiGoalApp.latitude != null && HiGoalApp.longitude != null
                && !HiGoalApp.latitude.isEmpty() && !HiGoalApp.longitude.isEmpty()) {
            if (HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()) {
                name = HiGoalApp.locationName;
            }
            latitudeText = String.valueOf(Double
                    .parseDouble(HiGoalApp.latitude));
            longitudeText = String.valueOf(Double
                    .parseDouble(HiGoalApp.longitude));
            cachedValueA = name;
            cachedValueB = latitudeText;
            cachedValueC = longitudeText;
        }

        // The layout source depends on useDkLayouts. Both sources must contain the same tags
        // used below.
        HiGoalApp.currentLayout = HiGoalApp.useDkLayouts ? ScreenLayouts.widgetsJson
                : LayoutConfig.widgetsJson;

        Objects.requireNonNull(AppHelper.getHelper());
        // These modes are set before preparePanel and applyLayout, which receive them as
        // arguments.
        HiGoalApp.layoutMode = 2;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.displayMode = 3;

        AppHelper.getHelper().preparePanel(HiGoalApp.rootView,
                HiGoalApp.displayMode);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView,
                HiGoalApp.currentLayout,
                HiGoalApp.layoutMode,
                HiGoalApp.displayMode);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        // These tag lookups only work after applyLayout has run. A tag that is absent from the
        // chosen layout returns null, and the first call on that view then throws.
        MyImageButton backButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_ACTION_BACK_2);
        MyImageButton homeButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_CLOCK_BUTTON_G1);
        MyImageButton menuButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_ACTION_MENU_2);

        MyTextView titleView = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_IMG_MAIN_2);
        titleView.setText(Strings.get(761));

        closeButton4 = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_CLOCK_MIN_CLOSE);
        MyTextView hrMinText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_HD_RPTW_2);
        hrMinText.setText(Strings.get(762));
        hrMinText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        middleOptionButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_CLOCK_MIN_UP);
        MyTextView minText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(167526);
        minText.setText(Strings.get(763));
        minText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        MyTextView stateText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(167527);
        stateText.setText(Strings.get(764) + ":");
        stateText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        MyTextView dateText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(167528);
        dateText.setText(Strings.get(761) + ":");
        dateText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        infoIcon = (MyImageView) HiGoalApp.rootView
                .findViewWithTag(TAG_IMG_SENSOR);
        labelView1 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_IP_CAM_IMP_TEXT);
        labelView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        alertIconButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_IP_CAM_IMP);
        alertIconButton.setVisibility(View.GONE);

        arrowIcon = (MyImageView) HiGoalApp.rootView
                .findViewWithTag(TAG_INFO_NEXT);
        labelView2 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_STRING_TIMER);
        labelView2.setText("");
        labelView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        colorIconButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_CHECK_BOX_2);

        MyTextView endRepeatText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_IMG_TYPE);
        endRepeatText.setText(Strings.get(765) + ":");
        endRepeatText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        iconView = (MyImageView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_EDIT_EXP_2);

        addressText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_NAME_TEXT2_2);
        addressText.setText("");
        addressText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        busyIconButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(167538);

        clearButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_IMG_WAVE);

        MyTextView subRow2Text = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_DELETE_BTN_2);
        subRow2Text.setText(Strings.get(766));
        subRow2Text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        MyImageButton btnDefHour = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_HOUR_ROW_2);
        MyImageButton btnDefMin = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_MIN_ROW_2);
        MyImageButton btnSubRow2 = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_SUBROW2);

        MyImageButton btnRpt2 = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_REP_DEF_CANCEL_2);

        MyTextView btn2Text = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_REP_DEFINE_2);
        btn2Text.setText(Strings.get(183));
        btn2Text.setTextColor(0xff1e1e1e);

        // Hour wheels use 0 to 23 and minute wheels 0 to 59. Because each range starts at 0, the
        // index that buildTimerCommand reads and refreshWheels writes equals the value shown.
        // Cyclic scrolling wraps 59 round to 0.
        minuteWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_EDIT_MIN_2);
        NumericWheelAdapter wheelRptDailyMinute = new NumericWheelAdapter(
                context, 0, 59, CONST_STR_WHEEL_FORMAT);
        wheelRptDailyMinute.setTextColor(Color.WHITE);
        minuteWheel.setViewAdapter(wheelRptDailyMinute);
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(1);

        valueWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_EDIT_HR_2);
        NumericWheelAdapter wheelRptHourly = new NumericWheelAdapter(context,
                0, 23, CONST_STR_WHEEL_FORMAT);
        wheelRptHourly.setTextColor(Color.WHITE);
        valueWheel.setViewAdapter(wheelRptHourly);
        valueWheel.setCyclic(true);
        valueWheel.setVisibleItems(1);

        MyTextView text2 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_TEXTWHRS_2);
        text2.setText(Strings.get(292));
        MyTextView text3 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_TEXTWMIN_2);
        text3.setText(Strings.get(293));

        endHourWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_RPTHOUR_2);
        NumericWheelAdapter wheel2_hour_adapter = new NumericWheelAdapter(
                context, 0, 23, CONST_STR_WHEEL_FORMAT);
        wheel2_hour_adapter.setTextColor(Color.WHITE);
        endHourWheel.setViewAdapter(wheel2_hour_adapter);
        endHourWheel.setCyclic(true);
        endHourWheel.setVisibleItems(1);

        MyTextView text4 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_CLOCK_WHEEL_T1);
        text4.setText(Strings.get(293));

        MyTextView text5 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_TEXTWHRS2_2);
        text5.setText(Strings.get(292));

        amPmWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(TAG_ST_WHEEL2_2);
        NumericWheelAdapter amPmWheelAdapter = new NumericWheelAdapter(context,
                0, 59, CONST_STR_WHEEL_FORMAT);
        amPmWheelAdapter.setTextColor(Color.WHITE);
        amPmWheel.setViewAdapter(amPmWheelAdapter);
        amPmWheel.setCyclic(true);
        amPmWheel.setVisibleItems(1);

        repeatHourWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_EDIT_MA_2);
        NumericWheelAdapter repeatHourAdapter = new NumericWheelAdapter(
                context, 0, 23, CONST_STR_WHEEL_FORMAT);
        repeatHourAdapter.setTextColor(Color.WHITE);
        repeatHourWheel.setViewAdapter(repeatHourAdapter);
        repeatHourWheel.setCyclic(true);
        repeatHourWheel.setVisibleItems(1);

        monthWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(167520);
        NumericWheelAdapter wheel5_adapter = new NumericWheelAdapter(context,
                0, 59, CONST_STR_WHEEL_FORMAT);
        wheel5_adapter.setTextColor(Color.WHITE);
        monthWheel.setViewAdapter(wheel5_adapter);
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(1);

        MyTextView text6 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_TEXTMA_2);
        text6.setText(Strings.get(292));
        MyTextView text7 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_WEXPMIN_2);
        text7.setText(Strings.get(293));
        durationMinuteWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(167539);
        NumericWheelAdapter wheel6_adapter = new NumericWheelAdapter(context,
                0, 59, CONST_STR_WHEEL_FORMAT);
        wheel6_adapter.setTextColor(Color.WHITE);
        durationMinuteWheel.setViewAdapter(wheel6_adapter);
        durationMinuteWheel.setCyclic(true);
        durationMinuteWheel.setVisibleItems(1);

        dayWheel = (WheelView) HiGoalApp.rootView
                .findViewWithTag(167543);
        NumericWheelAdapter wheel7_adapter = new NumericWheelAdapter(context,
                0, 23, CONST_STR_WHEEL_FORMAT);
        wheel7_adapter.setTextColor(Color.WHITE);
        dayWheel.setViewAdapter(wheel7_adapter);
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(1);

        MyTextView text8 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_TIME_EXP_2);
        text8.setText(Strings.get(293));
        MyTextView text9 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_FROM_2);
        text9.setText(Strings.get(292));

        MyTextView repeatText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_REPEAT_2);
        repeatText.setText(Strings.get(359) + ":");
        repeatText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        MyTextView daysOfWeekText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_TO_2);
        daysOfWeekText.setText(Strings.get(358) + ":");
        daysOfWeekText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // parseRangeData requires second == 2 already. The assignment after it makes a new record
        // type 2.
        parseRangeData();
        conditionData.second = 2;
        // These three calls enable the wheels and set their positions and texts.
        // applyDisabledTheme then disables all eight, and refreshSecondRowStyles re-enables the
        // chosen option's panel.
        refreshWheels();
        styleSecondPanel();
        enableWheelsAndStatus();
        applyDisabledTheme();
        refreshSecondRowStyles();

        // Show the help box once, until it has been dismissed
        if (Prefs.getInt("is_graphic_box1402", 0) != 1) {

            AlertInfo alertInfo = new AlertInfo();
            alertInfo.type = 1402;
            PopupController.showAlertDialog(alertInfo);
        }

        HiGoalApp.rootView
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backButton.setContentDescription(Strings.get(900));
        homeButton.setContentDescription(Strings.get(908));
        menuButton.setContentDescription(Strings.get(901));
        closeButton4
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        middleOptionButton
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        alertIconButton
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        colorIconButton.setContentDescription(Strings.get(956));
        busyIconButton.setContentDescription(Strings.get(957));

        clearButton
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        btnDefHour.setContentDescription(Strings.get(948) + ": " + Strings.get(762));
        btnDefMin.setContentDescription(Strings.get(948) + ": " + Strings.get(763));
        btnSubRow2.setContentDescription(Strings.get(948) + ": " + Strings.get(766));
        btnRpt2.setContentDescription(Strings.get(183));
    }

    /**
     * Places the target marker at the app-wide coordinates, zooms according to the radius and
     * redraws the radius overlay. Nothing happens while either coordinate string is null or empty,
     * and both must parse as doubles. map must already be set by the picker, since addMarker and
     * moveCamera are called on it without a check.
     */
    public void updateTargetMarker() {
        boolean flag = false;
        if (HiGoalApp.latitude == null || HiGoalApp.longitude == null
                || HiGoalApp.latitude.isEmpty()
                || HiGoalApp.longitude.isEmpty()) {
            flag = true;
        }

        if (!flag) {
            if (dateAdapter != null) {
                dateAdapter.remove();
            }

            double dLatitude = Double.parseDouble(HiGoalApp.latitude);
            double dLongitude = Double.parseDouble(HiGoalApp.longitude);
            LatLng targetLatLng = new LatLng(dLatitude, dLongitude);

            // The field now points to the new marker. The previous marker was removed above, so
            // only one target marker stays on the map.
            dateAdapter = map.addMarker(new MarkerOptions()
                    .position(targetLatLng)
                    .title("Target Marker")
                    .icon(MarkerIcons
                            .defaultMarker(0.0f)));

            // amount is in the unit that amountUnit names, and unit 2 is divided by 3.28084.
            // Example: 1000 in unit 2 gives 304 (304.8 truncated), while 1000 in unit 1 stays
            // 1000.
            int offsetValue = amount;

            // Convert feet to meters
            if (amountUnit == 2) {
                offsetValue = (int) (amount / 3.28084f);
            }

            if (offsetValue < 1) {
                offsetValue = 1;
            } else if (offsetValue > 1000000) {
                offsetValue = 1000000;
            }

            // The larger the radius, the farther the map zooms out
            float zZoom = 0;

            // Each band lowers the zoom linearly, and neighbouring bands meet at their edges.
            // Radius 100 gives 19.5 - 3.2 = 16.3, 1000 gives 16.3 - 3.3 = 13.0, 10000 gives 9.7,
            // 100000 gives 6.4 and 1000000 gives 3.1. Example: 304 gives 16.3 - 1.0032, about
            // 15.3.
            if ((offsetValue > 100000)
                    && (offsetValue <= 1000000)) {
                zZoom = 6.4f - (offsetValue * 0.0000033f);
            } else if ((offsetValue > 10000)
                    && (offsetValue <= 100000)) {
                zZoom = 9.7f - (offsetValue * 0.000033f);
            } else if ((offsetValue > 1000)
                    && (offsetValue <= 10000)) {
                zZoom = 13.0f - (offsetValue * 0.00033f);
            } else if ((offsetValue > 100)
                    && (offsetValue <= 1000)) {
                zZoom = 16.3f - (offsetValue * 0.0033f);
            } else if ((offsetValue > 10)
                    && (offsetValue <= 100)) {
                zZoom = 19.5f - (offsetValue * 0.032f);
            } else if (offsetValue <= 10) {
                zZoom = 19.5f;
            } else {
                zZoom = 3.1f;
            }

            // The zoom is applied before the centre move, so the camera ends on the target at that
            // zoom.
            map.moveCamera(CameraUpdates
                    .zoomTo(zZoom));

            map.moveCamera(CameraUpdates.newLatLng(targetLatLng));

            // The old overlay is removed first so that only one radius overlay exists. The new
            // ConfigStore receives the map, the centre and the radius.
            if (picker != null) {
                picker.remove();
                picker = null;
            }

            picker = new ConfigStore(map,
                    new LatLng(dLatitude, dLongitude), offsetValue);
        }
    }

    /**
     * Clears everything from the map and drops the reference, so updateMarker and
     * updateTargetMarker need a new map from the picker afterwards. The two markers are only asked
     * to hide their info windows, and their fields keep the references.
     */
    public void releaseResources() {
        if (map != null) {
            map.clear();
            map = null;
        }
        if (dateAdapter != null) {
            dateAdapter.hideInfoWindow();
        }
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * This uses the same setup order as showTimeEditor with the second layout set. All tag lookups
     * depend on applyLayout having run.
     */
    public void showCustomEditor() {
        HiGoalApp.currentScreenId = 1667;
        HiGoalApp.currentLayout = HiGoalApp.useDkLayouts ? ScreenLayouts.widgetsJson2
                : LayoutConfig.widgetsJson2;

        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.layoutMode = 2;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.displayMode = 3;
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView,
                HiGoalApp.displayMode);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView,
                HiGoalApp.currentLayout,
                HiGoalApp.layoutMode,
                HiGoalApp.displayMode);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        MyImageButton btnExtra = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(167614);
        MyImageButton btnBack = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_ACTION_BACK_1);
        MyImageButton btnHome = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_ACTION_HOME_1);
        MyImageButton btnMenu = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_ACTION_MENU_1);

        MyTextView textView1 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(167608);
        textView1.setText(Strings.get(1064));

        MyImageButton btn2 = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_REP_DEF_CANCEL_1);

        MyTextView text22 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(167661);
        text22.setText(Strings.get(183));

        MyTextView text3 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_LABEL_LOC_1);
        text3.setText(Strings.get(793) + ":");

        // This list and its new adapter replace eventDispatcher, so the checked labels that
        // buildHeaderCommand reads come from this list.
        cityListView = (ListView) HiGoalApp.rootView
                .findViewWithTag(TAG_LIST_VIEW_CONT_1);
        cityListView.setCacheColorHint(0);
        cityListView.setDividerHeight(0);
        cityListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        int listViewWidth = cityListView.getLayoutParams().width;
        int listViewHeight = cityListView.getLayoutParams().height;
        eventDispatcher = new CheckListAdapter(context, listViewWidth,
                listViewHeight);
        cityListView.setAdapter(eventDispatcher);

        MyTextView textView2 = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_STRING_ST_CITY);
        textView2.setText(Strings.get(1058) + ":");

        inputField = (MyEditText) HiGoalApp.rootView
                .findViewWithTag(TAG_EDIT_SEARCH_1);
        inputField.setHint(Strings.get(1057));

        if (AppHelper.loggingEnabled) {
            inputField.setHintTextColor(0xff777777);
        } else {
            inputField.setHintTextColor(0xff999999);
        }

        inputField.setSingleLine(true);
        inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        MyImageButton btnSearch = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(167622);

        // parseListRecord loads only a type 6 record, and the stamp after it gives new records
        // that type. showDeviceName then puts the loaded name into the search field.
        parseListRecord();
        conditionData.second = 6;
        showDeviceName();
        stopPlayback();

        HiGoalApp.rootView
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        btnExtra.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        btnBack.setContentDescription(Strings.get(900));
        btnHome.setContentDescription(Strings.get(908));
        btnMenu.setContentDescription(Strings.get(901));
        btn2.setContentDescription(Strings.get(183));
    }

    /**
     * Releases the map contents and hides the marker info windows through releaseResources.
     */
    public void onDestroy() {
        releaseResources();
    }

    /**
     * Sends the search text from PopupController as the keyword, together with the user id, the
     * access token and the home id encoded by IdCodec, as request 86 'query_city_location'. The
     * loading panel is shown first. An empty or null text shows toast 785 and sends nothing.
     */
    public void searchCity() {
        String searchText = PopupController.getSearchText();

        if (searchText != null && !searchText.isEmpty()) {
            PopupController.showLoadingPanelB(1);

            Map<String, String> params = new HashMap<>();
            params.put("uid", HiGoalApp.userId);
            params.put("token", HiGoalApp.accessToken);
            params.put("homeId", IdCodec.encode(HiGoalApp.homeId));
            params.put(
                    "keyword", searchText
            );

            RequestSender.request(
                    handler, 86, "query_city_location", params, "");

        } else {
            AppHelper.showToast(context, Strings.get(785), 0);
        }
    }



	/**
	 * Dims all four option rows of the type 1 screen. The seven day buttons get image0050032 for
	 * both states, the row buttons their pressed image, and the icons their disabled form. The row
	 * value labels turn 0xFFCCCCCC in the light theme and 0xFF777777 in the dark one.
	 * applyRadioTheme runs after it to restore the chosen row.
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

			// These six labels and lastItemLabel get 0xFF777777 in both branches. Only the icons and
			// the later labels change between the branches.
			firstItemLabel.setTextColor(0xFF777777);
			detailLabel.setTextColor(0xFF777777);
			allDayLabel.setTextColor(0xFF777777);
			alertLabel.setTextColor(0xFF777777);
			colorLabel.setTextColor(0xFF777777);
			busyLabel.setTextColor(0xFF777777);

			lastItemLabel.setTextColor(0xFF777777);

			backButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			actionButtonG.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			startDateButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			saveButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			closeButton2.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);

			checkIcon.setImageResource(R.drawable.image0090001_disable);
			dayIconL.setImageResource(R.drawable.image0090001_disable);
			startDayIcon.setImageResource(R.drawable.image0090001_disable);
			endDayIcon.setImageResource(R.drawable.image0090001_disable);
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

			firstItemLabel.setTextColor(0xFF777777);
			detailLabel.setTextColor(0xFF777777);
			allDayLabel.setTextColor(0xFF777777);
			alertLabel.setTextColor(0xFF777777);
			colorLabel.setTextColor(0xFF777777);
			busyLabel.setTextColor(0xFF777777);

			lastItemLabel.setTextColor(0xFF777777);

			backButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			actionButtonG.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			startDateButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			saveButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			closeButton2.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);

			checkIcon.setImageResource(R.drawable.dark_image0090001_disable);
			dayIconL.setImageResource(R.drawable.dark_image0090001_disable);
			startDayIcon.setImageResource(R.drawable.dark_image0090001_disable);
			endDayIcon.setImageResource(R.drawable.dark_image0090001_disable);
			dayIconO.setImageResource(R.drawable.dark_image0090001_disable);

			firstLabel.setTextColor(0xFF777777);
			secondLabel.setTextColor(0xFF777777);
			footerView.setTextColor(0xFF777777);
			endDateView.setTextColor(0xFF777777);
			countView.setTextColor(0xFF777777);
		}
	}

	/**
	 * Sends 'query_global_location' for the point chosen in the map popup, after storing it as
	 * latitudeText and longitudeText. The popup id picks the reply number: 10074 gives 83, 10075
	 * gives 84, 10076 gives 85 and 10086 gives 99. handleLocationResponse2 branches on those same
	 * numbers. With no chosen point it shows toast 771.
	 */
	public void queryGlobalLocation(int nType)
	{
		LatLng latLng = PopupController.getSelectedLatLng();
		if (null != latLng)
		{
			latitudeText = String.valueOf(latLng.latitude);
			longitudeText = String.valueOf(latLng.longitude);

			PopupController.showLoadingPanelB(1);

			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("uid", HiGoalApp.userId);
			reqParams.put("token", HiGoalApp.token);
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
			AppHelper.showToast(context, Strings.get(771), 1);
		}
	}

	/**
	 * Uses the same switch and colors as applyMainButtonTheme for the coordinate panel.
	 * longitudeInput and latitudeInput are edit fields and take text colors in the same way.
	 */
	public final void applyBottomPanelTheme()
	{
		// Every view here is bound by showWeatherEditor, so this runs only after that binding.
		// refreshOptionRadios restores the chosen panel afterwards.
		if (false == AppHelper.loggingEnabled)
		{
			coordButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			unitSelectButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			busyButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			firstInputButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
			backIcon.setImageResource(R.drawable.image0090002_disable);
			calendarIcon.setImageResource(R.drawable.image0090002_disable);

			allDayIcon.setImageResource(R.drawable.image0090001_disable);
			coordIconTwo.setImageResource(R.drawable.image0090001_disable);
			coordIconThree.setImageResource(R.drawable.image0090001_disable);

			coordLabelOne.setTextColor(0xFFCCCCCC);
			longitudeInput.setTextColor(0xFFCCCCCC);
			coordLabelThree.setTextColor(0xFFCCCCCC);
			coordLabelTwo.setTextColor(0xFFCCCCCC);
			latitudeInput.setTextColor(0xFFCCCCCC);

		}
		else
		{
			coordButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			unitSelectButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			busyButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			firstInputButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
			backIcon.setImageResource(R.drawable.dark_image0090002_disable);
			calendarIcon.setImageResource(R.drawable.dark_image0090002_disable);

			allDayIcon.setImageResource(R.drawable.dark_image0090001_disable);
			coordIconTwo.setImageResource(R.drawable.dark_image0090001_disable);
			coordIconThree.setImageResource(R.drawable.dark_image0090001_disable);
			
			coordLabelOne.setTextColor(0xFF777777);
			longitudeInput.setTextColor(0xFF777777);
			coordLabelThree.setTextColor(0xFF777777);
			coordLabelTwo.setTextColor(0xFF777777);
			latitudeInput.setTextColor(0xFF777777);   
		}
	}

	/**
	 * Returns every screen's state to its defaults and starts a new empty record. selectedIndex,
	 * flags and category start at 1 rather than 0, so each new schedule, timer or condition has
	 * its first option chosen. displayValue and duration start at 24, the hint both type 3 edit
	 * fields show.
	 */
	public void reset()
	{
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
	 * Dims all six value buttons of the type 5 screen, with their icons and labels.
	 * refreshFirstRowStyles calls it first and then restores the chosen row.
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

			bottomIconOne.setImageResource(R.drawable.image0090001_disable);
			bottomIconTwo.setImageResource(R.drawable.image0090001_disable);
			bottomIconFive.setImageResource(R.drawable.image0090002_disable);
			bottomIconSix.setImageResource(R.drawable.image0090002_disable);
			bottomIconThree.setImageResource(R.drawable.image0090001_disable);
			bottomIconFour.setImageResource(R.drawable.image0090001_disable);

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

			bottomIconOne.setImageResource(R.drawable.dark_image0090001_disable);
			bottomIconTwo.setImageResource(R.drawable.dark_image0090001_disable);
			bottomIconFive.setImageResource(R.drawable.dark_image0090002_disable);
			bottomIconSix.setImageResource(R.drawable.dark_image0090002_disable);
			bottomIconThree.setImageResource(R.drawable.dark_image0090001_disable);
			bottomIconFour.setImageResource(R.drawable.dark_image0090001_disable);

			alertText.setTextColor(0xFF777777);
			bottomLabelFour.setTextColor(0xFF777777);
			bottomLabelThree.setTextColor(0xFF777777);
			bottomLabelFive.setTextColor(0xFF777777);
			attachText.setTextColor(0xFF777777);
			bottomLabelSeven.setTextColor(0xFF777777);
		}
	}

	/**
	 * Handles a reverse-geocode reply by moving the map popup to the returned point. arg1 0 means
	 * success; otherwise arg2 is the string index of the error toast. obj must be a String array
	 * whose first element is the JSON body. An empty body on success only stops the spinner.
	 */
	public void handleLocationResponse(Message msg)
	{
		try
		{
			int nCommand = msg.arg1;
			int nErrStringId = msg.arg2;
			String responseText = ((String [])msg.obj)[0];
			
			
			if(nCommand == 0)
			{
				PopupController.stopSpinnerB();
				
				if(responseText != null && !responseText.equals(""))
				{
					// All six keys must be present, because getString throws JSONException for a
					// missing key and the catch then shows toast 38. Only lat and lng are used.
					JSONObject jsonObject = new JSONObject(responseText);

					String lat = jsonObject.getString("lat");
					String lng = jsonObject.getString("lng");
					String country = jsonObject.getString("nation");
					String province = jsonObject.getString("state");
					String city = jsonObject.getString("city");
					String location = jsonObject.getString("district");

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

					PopupController.moveMapToTarget(Double.parseDouble(lat), Double.parseDouble(lng));
				}
			}
			else
			{
				PopupController.stopSpinnerB();

				// arg2 is used directly as the index into Strings.
				AppHelper.showToast(context, Strings.get(nErrStringId), 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			PopupController.stopSpinnerB();

			AppHelper.showToast(context, Strings.get(38), 1);
		}
	}

	public MyImageView topIconOne;
	public MyImageView topIconTwo;
	public MyImageView topIconThree;
	public MyImageButton actionButtonG;
	public MyImageView topIconFour;
	public MyImageButton actionButtonH;
	public MyImageView bottomIconSeven;
	public MyImageButton bottomButtonOne;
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
	public MyTextView coordLabelFour;
	public MyTextView itemLabelQ;
	public MyTextView bottomLabelTwo;
	public MyImageButton coordButtonThree;
	public MyTextView itemLabelW;
	public MyImageButton coordButtonFour;
	/**
	 * Titles kept in step with dayNames. buildSchedule writes them after field 18.
	 */
	public List<String> dayNames2;
	public int extraFlag;
	public int state;









    // UI components

    public MyImageButton fourthOptionButton;





    public MyTextView itemLabel;
    public MyImageView startDayIcon;
    public MyImageView endDayIcon;
    public final String                  cacheKey;

    /**
     * Values of settings 2, 3 and 4 on the type 5 screen. setLabelText sets them, and they are
     * saved as fields 9 to 11 of that record.
     */
    public int                          flagA;
    public int                          flagB;
    public int                          flagC;


    /**
     * Disables all eight wheels at alpha 0.3 and dims the icons, buttons and labels of both wheel
     * panels. Text becomes -8947849 in the dark theme and -3355444 in the light one.
     * refreshSecondRowStyles then re-enables the chosen option.
     */
    public final void applyDisabledTheme() {
        this.valueWheel.setEnabled(false);
        this.minuteWheel.setEnabled(false);
        this.endHourWheel.setEnabled(false);
        this.amPmWheel.setEnabled(false);
        this.repeatHourWheel.setEnabled(false);
        this.monthWheel.setEnabled(false);
        this.dayWheel.setEnabled(false);
        this.durationMinuteWheel.setEnabled(false);
        this.valueWheel.setAlpha(0.3f);
        this.minuteWheel.setAlpha(0.3f);
        this.endHourWheel.setAlpha(0.3f);
        this.amPmWheel.setAlpha(0.3f);
        this.repeatHourWheel.setAlpha(0.3f);
        this.monthWheel.setAlpha(0.3f);
        this.dayWheel.setAlpha(0.3f);
        this.durationMinuteWheel.setAlpha(0.3f);
        int textColor;
        if (AppHelper.loggingEnabled) {
            this.infoIcon.setImageResource(R.drawable.dark_image0090001_disable);
            this.arrowIcon.setImageResource(R.drawable.dark_image0090001_disable);
            this.iconView.setImageResource(R.drawable.dark_image0090001_disable);
            this.alertIconButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
            this.colorIconButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
            this.busyIconButton.setTouchStateImage(R.drawable.dark_image0030004_pressed, R.drawable.dark_image0030004_pressed);
            textColor = -8947849;
        } else {
            this.infoIcon.setImageResource(R.drawable.image0090001_disable);
            this.arrowIcon.setImageResource(R.drawable.image0090001_disable);
            this.iconView.setImageResource(R.drawable.image0090001_disable);
            this.alertIconButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
            this.colorIconButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
            this.busyIconButton.setTouchStateImage(R.drawable.image0030004_pressed, R.drawable.image0030004_pressed);
            textColor = -3355444;
        }
        this.labelView1.setTextColor(textColor);
        this.labelView2.setTextColor(textColor);
        this.addressText.setTextColor(textColor);
    }

    /**
     * Fills the type 4 list adapter and restores the mode radios from the stored record. Field 7
     * becomes busyStatus and selects mode 3, 2 or 1. Field 8 is a '/'-joined list of encoded ids,
     * decoded with IdCodec into the ids passed to setItems. A non-empty record text needs at least
     * nine fields. With no record text, the adapter gets the buttons and an empty id list.
     */
    public void applyConfig(List<ButtonItem> buttonList) {
        List<Long> idList = new ArrayList();
        if (conditionData != null && conditionData.text != null && !conditionData.text.isEmpty()) {
            String[] parts = conditionData.text.split(",", -1);
            // Example: field 7 of '2' selects mode 2. A '5' is first stored in busyStatus, but
            // selectMode(1) then sets it to 1.
            int repeatType = Integer.parseInt(parts[7]);
            this.busyStatus = repeatType;
            this.colorValue = parts[8];
            int selectedMode = 1;
            if (repeatType == 3) {
                selectedMode = 3;
            } else if (repeatType == 2) {
                selectedMode = 2;
            }
            selectMode(selectedMode);
            if (this.colorValue != null && !this.colorValue.isEmpty()) {
                String[] ids = this.colorValue.split("/", -1);
                for (String id : ids) {
                    idList.add(Long.valueOf(IdCodec.decode(id)));
                }
            }
        }
        this.eventDispatcher.setItems(buttonList, idList);
    }

    /**
     * Re-enables the third and fourth wheel pairs and writes the intervalB text into addressText.
     * Unlike styleSecondPanel, it restores no icon colors.
     */
    public final void enableWheelsAndStatus() {
        this.repeatHourWheel.setEnabled(true);
        this.monthWheel.setEnabled(true);
        this.dayWheel.setEnabled(true);
        this.durationMinuteWheel.setEnabled(true);
        this.repeatHourWheel.setAlpha(1.0f);
        this.monthWheel.setAlpha(1.0f);
        this.dayWheel.setAlpha(1.0f);
        this.durationMinuteWheel.setAlpha(1.0f);
        String statusText = Strings.get(this.intervalB == 2 ? 770 : 769);
        TextView textView = this.addressText;
        if (textView != null) {
            textView.setText(statusText);
        }
    }

    /**
     * Turns the holiday-list reply into a grouped multi-choice list. Each kept holiday becomes an
     * entry whose title is its name and whose sender is its 'd/m' day, preceded by a heading
     * whenever the month and year change. Holidays from years before the current one are dropped.
     * Entries matching a name or day already in dayNames start checked. The list is shown as
     * dialog 10067.
     */
    public void handleDateList(Message msg) {
        PopupController.stopSpinnerB();
        try {
            int errorCode = msg.arg1;
            String body = ((String[]) msg.obj)[0];
            if (errorCode == 0) {
                JSONArray holidays = new JSONArray(body);
                int holidayNum = holidays.length();

                List<MessageRecord> items = new ArrayList<>();

                // '2000-01' contains no ' / ', so it never equals a heading text, and the first
                // kept holiday always gets a heading.
                String lastYearMonth = "2000-01";
                int index =0;
                int year =0;
                int month =0;
                int day =0;
                String name = null;
                String dateS = null;
                String date2 = null;

                int currentYear = ByteUtil.currentYear(); //현재 년
                ByteUtil.currentMonth();
                ByteUtil.currentDay();

                for (int i = 0; i < holidayNum; i++) {
                    JSONObject holiday = (JSONObject) holidays.get(i);
                    name = holiday.getString("name");
                    if (name != null && !name.isEmpty()) {
                        boolean isValid = false;
                        String dateStr = holiday.getString("date");
                        if (dateStr != null && dateStr.contains("-")) {
                            // Example: a date 'yyyy-03-05' gives the heading text '03 / yyyy' and
                            // the sender '5/3', because parsing drops the leading zeros. A date
                            // without '-' keeps isValid false, and that holiday is skipped.
                            String[] dateParts = dateStr.trim().split("-", -1);
                            year = Integer.parseInt(dateParts[0]);
                            month = Integer.parseInt(dateParts[1]);
                            day = Integer.parseInt(dateParts[2]);
                            date2 = dateParts[1] + " / " + dateParts[0];
                            dateS = day + "/" + month + "";

                            //작년, 재작년 데이타는 응답값에서 빼고 출력해야 한다.
                            if(year > currentYear || year == currentYear) {
                                isValid = true;
                            }
                        }

                        if(isValid) {
                            if (!date2.isEmpty() && !date2.equals(lastYearMonth)) {
                                MessageRecord header = new MessageRecord();
                                // kind numbers headings and entries in one shared sequence, so
                                // every kind in the list is distinct.
                                header.kind = 1 + index++;
                                header.title = date2;
                                header.sender = "";
                                if(AppHelper.loggingEnabled) {
                                    header.id = -14803426;
                                    header.channel = "dark_color_eeeeef";
                                    header.tag = "dark_color_eeeeef";
                                } else {
                                    header.id = -921103;
                                    header.channel = "color_80000000";
                                    header.tag = "color_80000000";
                                }
                                items.add(header);
                                lastYearMonth = date2;
                            }

                            MessageRecord dialogMessage = new MessageRecord();
                            dialogMessage.kind = 1 + index++;
                            dialogMessage.title = name;
                            dialogMessage.sender = dateS;

                            if(AppHelper.loggingEnabled) {
                                dialogMessage.id = -921103;
                                dialogMessage.channel = "dark_color_e4f0c2";
                                dialogMessage.tag = "dark_image0050008";
                            } else {
                                dialogMessage.id = -14803426;
                                dialogMessage.channel = "color_ffffffff";
                                dialogMessage.tag = "color_e4f0c2";
                            }
                            items.add(dialogMessage);
                        }
                    }
                }
                // Both title and sender are compared, so a dayNames entry holding either a holiday
                // name or its 'd/m' text checks that entry.
                for (MessageRecord item : items) {
                    for (String dayName : dayNames) {
                        if (item.title.equals(dayName)) {
                            item.read = true;
                        } else if (item.sender.equals(dayName)) {
                            item.read = true;
                        }
                    }
                }
                PopupController.showListDialog(10067, Strings.get(729) + ":", items, true);
                return;
            }
            // A non-zero arg1 shows toast 77. The spinner was already stopped at the start.
            AppHelper.showToast(this.context, Strings.get(77), 1);
        } catch (Exception e) {
            e.printStackTrace();
            PopupController.stopSpinnerB();
            AppHelper.showToast(this.context, Strings.get(38), 1);
        }
    }

    /**
     * Opens dialog 10069 with the 769/770 pair that enableWheelsAndStatus shows for intervalB.
     */
    public void showOptionDialog() {
        PopupController.showTwoItemDialog(10069, new String[]{Strings.get(769), Strings.get(770)},
                new int[]{-14803426, -14803426}, new boolean[]{true, true}, new MessageRecord());
    }

    /**
     * Handles a reverse-geocode reply for a new condition. It rebuilds HiGoalApp.homeEntries from
     * the home list, takes the most specific non-empty place name as name, saves the point, then
     * opens the screen tied to msg.what. On error, arg2 picks the toast, and exceptions show toast
     * 38.
     */
    public void handleLocationResponse2(Message msg) {
        try {
            int responseCode = msg.arg1;
            int errorCode = msg.arg2;
            String[] responseArray = (String[]) msg.obj;
            String response = responseArray[0];
            if (responseCode == 0) {
                PopupController.stopSpinnerB();
                // An empty or null body stops the spinner and returns without a toast, and leaves
                // homeEntries and the cached values untouched.
                if (response != null && !response.equals("")) {
                    JSONObject result = new JSONObject(response);
                    String lat = result.getString("lat");
                    String lng = result.getString("lng");
                    String nation = result.getString("nation");
                    String state = result.getString("state");
                    String city = result.getString("city");
                    String district = result.getString("district");
                    JSONArray homeList = result.getJSONArray("homeList");

                    HiGoalApp.homeEntries.clear();

                    int homeCount = homeList.length();
                    for (int i = 0; i < homeCount; i++) {
                        JSONObject homeObj = (JSONObject) homeList.get(i);

                        // Each home's id arrives encoded and is decoded with IdCodec before it is
                        // compared with currentHomeId and stored.
                        int id = (int) IdCodec.decode(homeObj.getString("id"));
                        String name = homeObj.getString("name");

                        String icon = homeObj.getString("icon");
                        int select = homeObj.getInt("select");

                        String address = homeObj.getString("address");
                        String lat2 = homeObj.getString("lat");
                        String lng2 = homeObj.getString("lng");

                        // Record layout is id,name,icon,select,address,lat,lng, joined with commas;
                        // name and address are Uri-encoded, as HomeController writes them.
                        StringBuffer homeInfo = new StringBuffer();
                                                homeInfo.append(id).append(",")
                                                                .append(Uri.encode(name)).append(",")
                                                                .append(icon).append(",")
                                                                .append(select).append(",")
                                                                .append(Uri.encode(address)).append(",")
                                                                .append(lat2).append(",")
                                                                .append(lng2);

                        HiGoalApp.homeEntries.add(homeInfo.toString());
                        // The entry whose decoded id matches currentHomeId also updates the
                        // app-wide location name, taken from its address, and the app-wide
                        // coordinates.
                        if (id == HiGoalApp.currentHomeId) {
                            HiGoalApp.locationName = address;
                            HiGoalApp.latitude = lat2;
                            HiGoalApp.longitude = lng2;
                        }
                    }

                    // Example: an empty district and a city 'C' give name 'C'. If all four are
                    // empty, name stays empty, which buildParams and buildSettingsCommand refuse
                    // later.
                    this.name = "";
                    if (district != null && !district.isEmpty()) {
                        this.name = district;
                    } else if (city != null && !city.isEmpty()) {
                        this.name = city;
                    } else if (state != null && !state.isEmpty()) {
                        this.name = state;
                    } else if (nation != null && !nation.isEmpty()) {
                        this.name = nation;
                    }

                    this.latitudeText = lat;
                    this.longitudeText = lng;

                    if (this.latitudeText == null || this.latitudeText.isEmpty()) {
                        AppHelper.showToast(this.context, Strings.get(771), 1);
                        return;
                    }

                    if (this.longitudeText == null || this.longitudeText.isEmpty()) {
                        AppHelper.showToast(this.context, Strings.get(771), 1);
                        return;
                    }

                    this.cachedValueA = this.name;
                    this.cachedValueB = this.latitudeText;
                    this.cachedValueC = this.longitudeText;

                    // 83 opens the type 3 screen, 84 type 4, 85 type 2 and 99 type 1. Any other
                    // number returns without opening a screen.
                    if (msg.what == 83) {
                        showWeatherEditor();
                    } else if (msg.what == 84) {
                        showDistanceEditor();
                    } else if (msg.what == 85) {
                        showTimeEditor();
                    } else if (msg.what == 99) {
                        showScheduleEditor();
                    }
                    return;
                }
                return;
            }
            PopupController.stopSpinnerB();
            AppHelper.showToast(this.context, Strings.get(errorCode), 1);
        } catch (Exception e) {
            e.printStackTrace();
            PopupController.stopSpinnerB();
            AppHelper.showToast(this.context, Strings.get(38), 1);
        }
    }

    /**
     * Records in count which value is being picked, so setDateFromString fills colorValues for 1
     * and endDateParts otherwise. It then opens calendar dialog 10067 with caption 359 or 726.
     */
    public void showSelectionDialog(int index) {
        this.count = index;
        if (this.count == 1) {
            PopupController.showCalendarDialog(10067, Strings.get(359) + ":");
            return;
        }
        PopupController.showCalendarDialog(10067, Strings.get(726) + ":");
    }

    /**
     * Fills the type 6 list adapter with the ids held in selectedIdArray, passing each of the ten
     * slots through IdCodec.decode. Without a record text it passes an empty id list.
     */
    public void applyCachedConfig(List<ButtonItem> buttonList) {
        List<Long> idList = new ArrayList();
        if (conditionData != null && conditionData.text != null && !conditionData.text.isEmpty()) {
            for (String id : selectedIdArray) {
                idList.add(Long.valueOf(IdCodec.decode(id)));
            }
        }
        this.eventDispatcher.setItems(buttonList, idList);
    }

    /**
     * Draws the third row of the type 1 screen at full color. Each value whose three parts are all
     * non-zero is shown as [2]/[1]/[0]. Example: {12, 3, 4} shows '4/3/12'. A value with any part
     * at 0 keeps the label's earlier text.
     */
    public void refreshDateViews() {
        int labelColor;
        if (AppHelper.loggingEnabled) {
            startDateButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            saveButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            startDayIcon.setImageResource(R.drawable.dark_image0090001);
            endDayIcon.setImageResource(R.drawable.dark_image0090001);
            labelColor = -1;
        } else {
            startDateButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            saveButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            startDayIcon.setImageResource(R.drawable.image0090001);
            endDayIcon.setImageResource(R.drawable.image0090001);
            labelColor = -14803426;
        }
        this.footerView.setTextColor(labelColor);
        this.endDateView.setTextColor(labelColor);
        if (!(colorValues[0] == 0 || colorValues[1] == 0 || colorValues[2] == 0)) {
            TextView textView = this.footerView;
            if (textView != null) {
                textView.setText(colorValues[2] + "/" + colorValues[1] + "/" + colorValues[0]);
            }
        }
        if (!(endDateParts[0] == 0 || endDateParts[1] == 0 || endDateParts[2] == 0)) {
            TextView textView2 = this.endDateView;
            if (textView2 != null) {
                textView2.setText(endDateParts[2] + "/" + endDateParts[1] + "/" + endDateParts[0]);
            }
        }
    }

    /**
     * Stores one of the four type 5 settings and shows its text. Mode 1 sets mode1 (label 1 shows
     * index 93, otherwise 94), mode 2 sets flagA (398 or 397), mode 3 sets flagB (864 or 865) and
     * mode 4 sets flagC (865 or 866). A mode outside 1 to 4 does nothing.
     */
    public void setLabelText(int mode, int label) {
        String str;
        String str2;
        String str3;
        String str4;
        if (mode == 1) {
            this.mode1 = label;
            if (this.bottomLabelFour != null) {
                if (label == 1) {
                    str4 = "93";
                } else {
                    str4 = "94";
                }
                this.bottomLabelFour.setText(Strings.get(Integer.parseInt(str4)));
            }
        } else if (mode == 2) {
            this.flagA = label;
            if (this.bottomLabelFive != null) {
                if (label == 1) {
                    str3 = "398";
                } else {
                    str3 = "397";
                }
                this.bottomLabelFive.setText(Strings.get(Integer.parseInt(str3)));
            }
        } else if (mode == 3) {
            this.flagB = label;
            if (this.attachText != null) {
                if (label == 1) {
                    str2 = "864";
                } else {
                    str2 = "865";
                }
                this.attachText.setText(Strings.get(Integer.parseInt(str2)));
            }
        } else if (mode == 4) {
            this.flagC = label;
            if (this.bottomLabelSeven != null) {
                if (label != 1) {
                    str = "866";
                } else {
                    str = "865";
                }
                this.bottomLabelSeven.setText(Strings.get(Integer.parseInt(str)));
            }
        }
    }

    /**
     * Marks the selectedIndex radio among the four on the type 1 screen and restores that row
     * through its own method: 1 calls applyDayButtonStates, 2 refreshView, 3 refreshDateViews and
     * 4 refreshSelectionView. Callers run applyMainButtonTheme just before, so the other rows stay
     * dim.
     */
    public final void applyRadioTheme() {
        int selectedIcon;
        int unselectedIcon;
        if (AppHelper.loggingEnabled) {
            unselectedIcon = R.drawable.dark_icon_radio;
            selectedIcon = R.drawable.dark_icon_radio2;
        } else {
            unselectedIcon = R.drawable.icon_radio;
            selectedIcon = R.drawable.icon_radio2;
        }
        int selectedIcon2 = this.selectedIndex;
        if (selectedIcon2 == 1) {
            this.firstOptionButton.setTouchStateImage(selectedIcon, unselectedIcon);
            this.secondOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.thirdOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.fourthOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            applyDayButtonStates();
        } else if (selectedIcon2 == 2) {
            this.firstOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.secondOptionButton.setTouchStateImage(selectedIcon, unselectedIcon);
            this.thirdOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.fourthOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            refreshView();
        } else if (selectedIcon2 == 3) {
            this.firstOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.secondOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.thirdOptionButton.setTouchStateImage(selectedIcon, unselectedIcon);
            this.fourthOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            refreshDateViews();
        } else if (selectedIcon2 == 4) {
            this.firstOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.secondOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.thirdOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.fourthOptionButton.setTouchStateImage(selectedIcon, unselectedIcon);
            refreshSelectionView();
        } else {
            // No option selected: show every radio as unselected
            this.firstOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.secondOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.thirdOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.fourthOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
        }
    }


    public MyImageButton actionButtonZ, actionButtonZ0;



    /**
     * Draws the second row at full color and shows the two mode codes as text. It uses the same
     * code-to-index pairing as showModeDialog: 7 shows 776, and 1 to 6 show 777 to 782. A code of
     * 0 or out of range keeps the label's earlier text.
     */
    public final void refreshView()
    {
        int textColor;

        if(AppHelper.loggingEnabled)
        {
            backButton.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
            actionButtonG.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);

            checkIcon.setImageResource(R.drawable.dark_image0090001);
            dayIconL.setImageResource(R.drawable.dark_image0090001);

            textColor = -1;
        }
        else
        {
            backButton.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
            actionButtonG.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);

            checkIcon.setImageResource(R.drawable.image0090001);
            dayIconL.setImageResource(R.drawable.image0090001);

            textColor = -14803426;
        }

        firstLabel.setTextColor(textColor);
        secondLabel.setTextColor(textColor);

        if(firstLabel != null)
        {
            if(checkedType1 == 7)
            {
                firstLabel.setText(Strings.get(776));
            }
            else
            if(checkedType1 == 1)
            {
                firstLabel.setText(Strings.get(777));
            }
            else
            if(checkedType1 == 2)
            {
                firstLabel.setText(Strings.get(778));
            }
            else
            if(checkedType1 == 3)
            {
                firstLabel.setText(Strings.get(779));
            }
            else
            if(checkedType1 == 4)
            {
                firstLabel.setText(Strings.get(780));
            }
            else
            if(checkedType1 == 5)
            {
                firstLabel.setText(Strings.get(781));
            }
            else
            if(checkedType1 == 6)
            {
                firstLabel.setText(Strings.get(782));
            }
        }
        if(secondLabel != null)
        {
            if(checkedType2 == 7)
            {
                secondLabel.setText(Strings.get(776));
            }
            else
            if(checkedType2 == 1)
            {
                secondLabel.setText(Strings.get(777));
            }
            else
            if(checkedType2 == 2)
            {
                secondLabel.setText(Strings.get(778));
            }
            else
            if(checkedType2 == 3)
            {
                secondLabel.setText(Strings.get(779));
            }
            else
            if(checkedType2 == 4)
            {
                secondLabel.setText(Strings.get(780));
            }
            else
            if(checkedType2 == 5)
            {
                secondLabel.setText(Strings.get(781));
            }
            else
            if(checkedType2 == 6)
            {
                secondLabel.setText(Strings.get(782));
            }
        }
    }

    /**
     * Validates the type 3 screen and writes twelve comma fields into conditionData.text, in the
     * order parseConditionData reads them. Returns false without a toast when the edit fields are
     * unbound. It shows a toast and returns false when name is empty (771), no category is chosen
     * (544), or category 2 has an empty code (752).
     */
    public boolean buildParams()
    {
        clearCache();

        if(latitudeInput != null && longitudeInput != null)
        {
            if(name == null || name.isEmpty())
            {
                AppHelper.showToast(context, Strings.get(771), 0);
            }
            else
            {
                if(category > 0)
                {
                    if(category == 2)
                    {
                        if(code == null || code.isEmpty())
                        {
                            AppHelper.showToast(context, Strings.get(752), 0);
                            return false;
                        }
                    }

                    // Each input is read as a plain integer. Empty or other text keeps the value
                    // held before.
                    try {
                        displayValue = Integer.parseInt(latitudeInput.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        duration = Integer.parseInt(longitudeInput.getText().toString());
                    } catch (NumberFormatException e) {
                    }

                    // Example: '250' in latitudeInput is saved as 200 and '-200' as -150, while
                    // '1200' in longitudeInput is saved as 999.
                    if(displayValue < -150)
                    {
                        displayValue = -150;
                    }
                    if(displayValue > 200)
                    {
                        displayValue = 200;
                    }
                    if(duration < 0)
                    {
                        duration = 0;
                    }
                    if(duration > 999)
                    {
                        duration = 999;
                    }
                    if(name.length() > 50)
                    {
                        name = name.substring(0, 50);
                    }

                    // Comma-separated parameter string stored on the record
                    StringBuffer sb = new StringBuffer();

                    sb.append(conditionData.second);
                    sb.append(",");
                    sb.append(category);
                    sb.append(",");
                    sb.append(name);
                    sb.append(",");
                    sb.append(latitudeText);
                    sb.append(",");
                    sb.append(longitudeText);
                    sb.append(",");
                    sb.append(extraMode);
                    sb.append(",");
                    sb.append(extraValue);
                    sb.append(",");
                    sb.append(displayValue);
                    sb.append(",");
                    sb.append(code);
                    sb.append(",");
                    sb.append(endDay);
                    sb.append(",");
                    sb.append(comparison);
                    sb.append(",");
                    sb.append(duration);

                    String values = sb.toString();

                    if(values != null && !values.isEmpty())
                    {
                        conditionData.text = values;
                        return true;
                    }
                }
                else
                {
                    AppHelper.showToast(context, Strings.get(544), 0);
                }
            }
        }

        return false;
    }

    /**
     * Validates the chosen option of the type 1 screen and writes the record that
     * parseSettingsData reads back. Option 1 needs at least one day flag (toast 296), option 2
     * both mode codes (754), option 3 six non-zero parts with the end not before the start (755,
     * 757), and option 4 at least one entry in dayNames (756). With no option chosen it shows
     * toast 544.
     */
    public boolean buildSchedule()
    {
        if(selectedIndex > 0)
        {
            if(selectedIndex == 1)
            {
                if(counterArray[0] == 0 &&counterArray[1] == 0 &&counterArray[2] == 0 &&
                counterArray[3] == 0 && counterArray[4] == 0 && counterArray[5] == 0 && counterArray[6] == 0)
                {
                    AppHelper.showToast(context, Strings.get(296), 0);
                    return false;
                }
            }
            else
            if(selectedIndex == 2)
            {
                if(checkedType1 == 0 || checkedType2 == 0)
                {
                    AppHelper.showToast(context, Strings.get(754), 0);
                    return false;
                }
            }
            else
            if(selectedIndex == 3)
            {
                if(colorValues[0] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(colorValues[1] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(colorValues[2] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(endDateParts[0] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(endDateParts[1] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                if(endDateParts[2] == 0)
                {
                    AppHelper.showToast(context, Strings.get(755), 0);
                    return false;
                }

                // The end date must not lie before the start date
                if(endDateParts[0] < colorValues[0])
                {
                    AppHelper.showToast(context, Strings.get(757), 0);
                    return false;
                }

                // Example: start {12, 3, 4} with end {12, 3, 2} has parts 0 and 1 equal, then 2 <
                // 4, so toast 757 is shown. End {13, 1, 1} passes at part 0.
                if(endDateParts[0] == colorValues[0])
                {
                    if(endDateParts[1] < colorValues[1])
                    {
                        AppHelper.showToast(context, Strings.get(757), 0);
                        return false;
                    }

                    if(endDateParts[1] == colorValues[1])
                    {
                        if(endDateParts[2] < colorValues[2])
                        {
                            AppHelper.showToast(context, Strings.get(757), 0);
                            return false;
                        }
                    }
                }
            }
            else
            if(selectedIndex == 4)
            {
                if(dayNames.size() == 0)
                {
                    AppHelper.showToast(context, Strings.get(756), 0);
                    return false;
                }
            }

            // Comma-separated schedule string stored on the record
            StringBuffer sb = new StringBuffer();

            sb.append(conditionData.second);
            sb.append(",");
            sb.append(selectedIndex);
            sb.append(",");
            sb.append(counterArray[0]);
            sb.append(",");
            sb.append(counterArray[1]);
            sb.append(",");
            sb.append(counterArray[2]);
            sb.append(",");
            sb.append(counterArray[3]);
            sb.append(",");
            sb.append(counterArray[4]);
            sb.append(",");
            sb.append(counterArray[5]);
            sb.append(",");
            sb.append(counterArray[6]);
            sb.append(",");
            sb.append(checkedType1);
            sb.append(",");
            sb.append(checkedType2);
            sb.append(",");
            sb.append(colorValues[0]);
            sb.append(",");
            sb.append(colorValues[1]);
            sb.append(",");
            sb.append(colorValues[2]);
            sb.append(",");
            sb.append(endDateParts[0]);
            sb.append(",");
            sb.append(endDateParts[1]);
            sb.append(",");
            sb.append(endDateParts[2]);
            sb.append(",");
            // checkState goes to field 17 and the fixed '3' to field 18, which tells
            // parseSettingsData that the names start at field 19. The names come from dayNames2,
            // which collectSelectedItems fills with titles.
            sb.append(checkState);
            sb.append(",");
            sb.append(3);

            for(String snapId : dayNames2)
            {
                sb.append(",");
                sb.append(snapId);
            }

            String script = sb.toString();

            if(script != null && !script.isEmpty())
            {
                conditionData.text = script;
                return true;
            }
        }
        else
        {
            AppHelper.showToast(context, Strings.get(544), 0);
        }

        return false;
    }
}
