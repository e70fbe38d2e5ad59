package app.pages;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;

import app.adapter.CheckListAdapter;
import app.dates.DateConverter;
import app.maps.Marker;
import app.model.DeviceState;
import app.model.ItemRecord;
import app.model.MessageRecord;
import app.model.RestrictedAccess;
import app.store.ConfigStore;
import app.store.DeviceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views and editing state of one timer page as public, mutable fields. None of them is
 * volatile or synchronized, so an instance shared across threads needs outside locking for writes
 * on one thread to be seen on another.
 */
public class TimerController
{
	/**
	 * Every view reference below starts null and stays reassignable by any holder of the
	 * controller. A null check is needed wherever one may be read before it is wired.
	 */
	public MyTextView titleText;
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
	public DateConverter dateConverter;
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
	 * Must stay index-aligned with hebrewDateLabels. Both arrays hold 65 entries, and at every
	 * index they carry the same month header or the same day/month field. Adding, removing or
	 * reordering a row in one array but not the other pairs a label with the wrong date. Rows
	 * without a semicolon are month headers, and the rest split on ';' into exactly three fields.
	 * Some display fields contain commas ("Thursday, March 25"), so splitting on ',' breaks them.
	 * The last field is day, then month, with no leading zeros and no year. For example, "25/2"
	 * splits on '/' into day 25 and month 2, and "1/12" gives day 1 and month 12. Some name fields
	 * end in U+00A0 or a plain space, and String.trim() removes only the plain space. After
	 * trimming, "Chanukah" entries still end in U+00A0 and do not equal the bare word.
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

	public int   checkState = 0;
	/**
	 * Seven zeroed slots; only indexes 0 to 6 are valid.
	 */
	public int[] counterArray = new int[] {0,0,0,0,0,0,0};
	public int animateCounter = 0;
	public int stateId = 0;
	public int eventIndex = 0;
	public int dialogType = 0;
	/**
	 * Three zeroed slots, indexes 0 to 2; endTimeParts has the same shape and defaults.
	 */
	public int[] startTimeParts = new int[] {0,0,0};
	public int[] endTimeParts = new int[] {0,0,0};
	public int count = 0;
	public List<String> dayNames = new ArrayList<String>();
	public List<String> numbersList = new ArrayList<String>();
	public String code = "";
	public String name = "";
	public String startDateString = "";
	public int startYear = 0;
	/**
	 * Day and month start at 1, which is a valid calendar day and month, while startYear starts at
	 * 0. endDay and endMonth use the same 1/1 defaults.
	 */
	public int startDay = 1;
	public int startMonth = 1;
	/**
	 * Defaults to 24, one past the last hour of a 0–23 clock, while hour below starts at 0. Code
	 * that turns this into a clock time has to handle 24 as its own case.
	 */
	public int startHour = 24;
	public String endDateString = "";
	public int endDay = 1;
	public int endMonth = 1;
	/**
	 * Same 24 default as startHour, with the same out-of-range meaning for a 0–23 clock.
	 */
	public int endHour = 24;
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
	/**
	 * Both lists start empty and non-null, so a loop over them before anything is loaded runs zero
	 * times instead of throwing.
	 */
	public List<ItemRecord> rules = new ArrayList<ItemRecord>();
	public List<ItemRecord> selectedRules = new ArrayList<ItemRecord>();
	/**
	 * Starts true, unlike the other flags here, which start false.
	 */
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
	public int selectedIndex = 0;
	public String deviceName = "";
	/**
	 * Fixed at ten slots, each an empty string rather than null. Index 10 or above throws
	 * ArrayIndexOutOfBoundsException, and an unused slot equals "" instead of failing a null
	 * check.
	 */
	public String[] selectedIdArray = new String[]{"","","","","","","","","",""};

	public Context context;
	public Handler handler;
	public RestrictedAccess api;
	public int mode;

	/**
	 * Only stores the four arguments. When it returns, every view and marker field above is still
	 * null and every state field holds its declared default. Views have to be assigned before
	 * anything reads them, or the first access throws NullPointerException.
	 */
	public TimerController(Context context, Handler handler, RestrictedAccess api, int mode)
	{
		this.context = context;
		this.handler = handler;
		this.api = api;
		this.mode = mode;
	}
}
