package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;

import app.adapter.CheckListAdapter;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.maps.Marker;
import maps.MarkerIcons;
import app.model.AlertInfo;
import app.model.ItemRecord;
import app.model.SceneItem;
import app.net2.RequestSender;
import app.toast.AppHelper;

import mapview.CameraUpdates;
import mapview.MapController;
import app.wheel.NumericWheelAdapter;
import app.prefs.Prefs;
import app.codec.IdCodec;
import app.text.Strings;
import overlay.ConfigStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the timer screen and the city search screen on HiGoalApp.rootView, places the target
 * marker with its radius overlay on the map, and sends city search requests.
 */
public class TimerController {
    private static final String CONST_STR_WHEEL_FORMAT = "%02d";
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
    public final String name2;
    public Context context;
    public MyImageView dayIcon;
    public MyTextView addressText;
    public MyTextView countView;
    public MyEditText inputField;
    public MapController map;
    public Marker dateAdapter;
    public Marker currentMarker;
    public MyTextView coordLabelThree;
    public MyTextView titleView;
    public SceneItem api;
    public ConfigStore picker;
    public ItemRecord conditionData;
    public int[] counterArray;
    public int[] endDateParts;
    public int checkedType2;
    public int amount;
    public int amountUnit;
    public String name;
    public String latitudeText;
    public String longitudeText;
    public String cachedValueA;
    public String cachedValueB;
    public String cachedValueC;
    public MyImageButton leftButton;
    public MyImageView infoIcon;
    public MyImageButton dialogButton;
    public MyImageButton clearButton;
    public WheelView minuteWheel;
    public WheelView valueWheel;
    public WheelView endHourWheel;
    public WheelView amPmWheel;
    public WheelView repeatHourWheel;
    public WheelView monthWheel;
    public WheelView durationMinuteWheel;
    public WheelView dayWheel;
    public MyImageButton alertIconButton;
    public MyImageButton colorIconButton;
    public MyImageButton busyIconButton;
    public MyImageView arrowIcon;
    public MyTextView labelView1;
    public MyTextView labelView2;
    public MyImageView iconView;
    public MyImageView checkIcon;
    public MyTextView alertLabel;
    public MyTextView colorLabel;
    public MyImageButton closeButton4;
    public int count;
    public Handler handler;
    public MyImageButton rightButton;
    public MyImageButton actionButton;
    public MyImageButton optionButton;
    public MyImageView statusIcon;
    public ListView cityListView;
    public CheckListAdapter eventDispatcher;
    public MyEditText primaryInput;
    public MyEditText secondaryInput;

    public void initViews() {
        HiGoalApp.stateCode = 1657;
        if (HiGoalApp.latitude != null && HiGoalApp.longitude != null
                && !HiGoalApp.latitude.isEmpty() && !HiGoalApp.longitude.isEmpty()) {
            // If the saved location name is null or empty, name keeps its current value.
            // cachedValueA then copies that value.
            if (HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()) {
                name = HiGoalApp.locationName;
            }
            // Parsing and reprinting normalises the text, so "22.50" becomes "22.5". A non-numeric
            // value throws NumberFormatException here, before any of the cached values are
            // written.
            latitudeText = String.valueOf(Double
                    .parseDouble(HiGoalApp.latitude));
            longitudeText = String.valueOf(Double
                    .parseDouble(HiGoalApp.longitude));
            // The cached values are written only inside this branch, so they keep their old
            // contents when no location is saved.
            cachedValueA = name;
            cachedValueB = latitudeText;
            cachedValueC = longitudeText;
        }

        // The layout source depends on useAlternateLayout. Both sources must contain the same tags
        // used below.
        HiGoalApp.currentLayout = HiGoalApp.useAlternateLayout ? ScreenLayouts.widgetsJson
                : LayoutConfig.widgetsJson;

        // This fails fast with NullPointerException if there is no helper, before any layout state
        // changes.
        Objects.requireNonNull(AppHelper.getHelper());
        // These modes are set before applyDisplayMode and buildLayout, which receive them as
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

        // The background follows loggingEnabled: black when it is set, white otherwise.
        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        // These tag lookups only work after buildLayout has run. A tag that is absent from the
        // chosen layout returns null, and the first call on that view then throws.
        MyImageButton backButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_ACTION_BACK_2);
        MyImageButton homeButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_CLOCK_BUTTON_G1);
        MyImageButton menuButton = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_ACTION_MENU_2);

        // This local shadows the titleView field, so the field is not assigned here.
        MyTextView titleView = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_IMG_MAIN_2);
        titleView.setText(Strings.get(761));

        closeButton4 = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(TAG_CLOCK_MIN_CLOSE);
        MyTextView hrMinText = (MyTextView) HiGoalApp.rootView
                .findViewWithTag(TAG_RPT_HD_RPTW_2);
        hrMinText.setText(Strings.get(762));
        hrMinText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        dialogButton = (MyImageButton) HiGoalApp.rootView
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

        // All wheels follow the same pattern. The adapter range is fixed, "%02d" shows 5 as "05",
        // cyclic scrolling wraps from the maximum back to 0, and one item is visible at a time.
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

        // Despite its name, this wheel holds 0..59.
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

        // This wheel holds 0..59.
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

        // This wheel holds 0..23.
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

        // These calls run after every wheel has its adapter and every view is looked up.
        // conditionData must be non-null once parseRangeData returns, or the next line throws.
        parseRangeData();
        conditionData.second = 2;
        refreshWheels();
        styleSecondPanel();
        enableWheelsAndStatus();
        applyDisabledTheme();
        refreshSecondRowStyles();

        // Show the help box once, until it has been dismissed
        if (Prefs.getInt("is_graphic_box1402", 0) != 1) {

            // The alert id matches the number in the preference key above. With the default of 0,
            // the box shows on every visit until that preference is stored as 1.
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.id = 1402;
            PopupController.showAlertDialog(alertInfo);
        }

        // IMPORTANT_FOR_ACCESSIBILITY_NO hides only the root itself, not its children. The buttons
        // below stay reachable and get their own descriptions.
        HiGoalApp.rootView
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backButton.setContentDescription(Strings.get(900));
        homeButton.setContentDescription(Strings.get(908));
        menuButton.setContentDescription(Strings.get(901));
        closeButton4
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        dialogButton
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        alertIconButton
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        colorIconButton.setContentDescription(Strings.get(956));
        busyIconButton.setContentDescription(Strings.get(957));

        clearButton
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Each description joins the shared prefix string 948 with that row's label, giving text
        // like "<948>: <762>".
        btnDefHour.setContentDescription(Strings.get(948) + ": " + Strings.get(762));
        btnDefMin.setContentDescription(Strings.get(948) + ": " + Strings.get(763));
        btnSubRow2.setContentDescription(Strings.get(948) + ": " + Strings.get(766));
        btnRpt2.setContentDescription(Strings.get(183));
    }

    /**
     * This does nothing unless both saved coordinates are non-null and non-empty. If either one is
     * not a number, parseDouble throws NumberFormatException.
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
                dateAdapter.hideInfoWindow();
            }

            double dLatitude = Double.parseDouble(HiGoalApp.latitude);
            double dLongitude = Double.parseDouble(HiGoalApp.longitude);
            LatLng targetLatLng = new LatLng(dLatitude, dLongitude);

            // The field now points to the new marker. Only the info window of the previous marker
            // is hidden above.
            dateAdapter = map.addMarker(new MarkerOptions()
                    .position(targetLatLng)
                    .Q("Target Marker")
                    .icon(MarkerIcons
                            .defaultMarker(0.0f)));

            // amount is used as-is unless amountUnit is 2, when it is treated as feet and
            // converted.
            int offsetValue = amount;

            // Convert feet to meters
            if (amountUnit == 2) {
                // The cast truncates instead of rounding, so 1000 ft becomes 304.8 and then 304.
                offsetValue = (int) (amount / 3.28084f);
            }

            // Clamps the radius to 1..1,000,000. This keeps zero, negative or very large amounts
            // inside the zoom bands below and gives the overlay a radius of at least 1.
            if (offsetValue < 1) {
                offsetValue = 1;
            } else if (offsetValue > 1000000) {
                offsetValue = 1000000;
            }

            // The larger the radius, the farther the map zooms out
            float zZoom = 0;

            // Each band subtracts a linear term, and each band ends where the next one starts, so
            // zoom falls by about 3.3 for every tenfold increase in radius. For example, 500 gives
            // 16.3 - 1.65 = 14.65; 100,000 gives 9.7 - 3.3 = 6.4; 1,000,000 gives 6.4 - 3.3 = 3.1.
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

            // The zoom is applied first and the camera is then centred on the target, so the
            // target ends up in the middle at the chosen zoom.
            map.moveCamera(CameraUpdates
                    .zoomTo(zZoom));

            map.moveCamera(CameraUpdates.newLatLng(targetLatLng));

            // The previous overlay is removed before a new one is built, so at most one radius
            // overlay stays on the map.
            if (picker != null) {
                picker.remove();
                picker = null;
            }

            picker = new ConfigStore(map,
                    new LatLng(dLatitude, dLongitude), offsetValue);
        }
    }

    /**
     * Clears the map and drops it. After this, updateTargetMarker would fail on the null map until
     * map is set again. Calling this twice is harmless because of the null check. The marker
     * fields keep their references; only their info windows are hidden.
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
     * This uses the same setup order as initViews with the second layout set. All tag lookups
     * depend on buildLayout having run.
     */
    public void initSearchView() {
        HiGoalApp.stateCode = 1667;
        HiGoalApp.currentLayout = HiGoalApp.useAlternateLayout ? ScreenLayouts.widgetsJson2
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

        cityListView = (ListView) HiGoalApp.rootView
                .findViewWithTag(TAG_LIST_VIEW_CONT_1);
        // A cache colour hint of 0 avoids a solid fill while scrolling. The transparent selector
        // and zero divider height remove the row highlight and separators.
        cityListView.setCacheColorHint(0);
        cityListView.setDividerHeight(0);
        cityListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // These are raw layout-param values. For match or wrap sizes they are the negative
        // constants, not pixel sizes.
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

        // The hint colour follows the same flag as the background.
        if (AppHelper.loggingEnabled) {
            inputField.setHintTextColor(0xff777777);
        } else {
            inputField.setHintTextColor(0xff999999);
        }

        inputField.setSingleLine(true);
        // With single-line mode, the IME action moves focus on Enter instead of inserting a
        // newline.
        inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        MyImageButton btnSearch = (MyImageButton) HiGoalApp.rootView
                .findViewWithTag(167622);

        // conditionData must be non-null once parseDeviceInfo returns, or the next line throws.
        parseDeviceInfo();
        conditionData.second = 6;
        refreshNameField();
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
     * Cleanup is delegated so that the map is cleared whenever this controller is destroyed.
     */
    public void onDestroy() {
        releaseResources();
    }

    /**
     * The keyword comes from PopupController, not from inputField. A null or empty keyword shows a
     * toast and sends nothing.
     */
    public void searchCity() {
        String searchText = PopupController.getSearchText();

        if (searchText != null && !searchText.isEmpty()) {
            // The loading panel is shown before the request is sent. The reply for request 86 goes
            // to handler.
            PopupController.showLoadingPanelB(1);

            Map<String, String> params = new HashMap<>();
            params.put("uid", HiGoalApp.userId);
            params.put("token", HiGoalApp.accessToken);
            // homeId is encoded before sending, while uid and token are sent as stored.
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

}
