package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;
import app.input.InputField;
import app.maps.Marker;
import app.maps.MarkerIcons;
import app.mapview.MapController;
import app.model.ItemRecord;
import app.model.SceneItem;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.layout.LayoutConfig;
import app.net2.RequestSender;
import app.toast.AppHelper;
import app.text.Strings;
import app.store.ConfigStore;
import app.store.DeviceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the views and edit state of one timer item page. The state fields are public and the
 * update methods refresh the views from them, so changing a field directly leaves the views out of
 * step until an update runs.
 */
public class TimerController {

    public MyTextView titleView;
    public MyImageButton modeButton;
    public MyImageView iconView;
    public MyImageView arrowIcon;
    public MyImageButton confirmButton;
    public InputField nameInput;
    public MyImageButton onButton;
    public MyImageButton offButton;
    public MyImageButton enableButton;
    public MyTextView statusText;
    public MyImageButton actionButton1;
    public MyImageButton actionButton2;
    public MapController map;
    public ItemRecord record;
    public MyImageButton actionButton3;
    public Marker locationMarker;
    public MyImageButton actionButton4;
    public Marker currentMarker;
    public MyImageButton actionButton5;
    public DeviceStore deviceStore;
    public MyImageButton repeatButton;
    public MyImageButton actionButton6;
    public ConfigStore configStore;
    public WheelView valueWheel;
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
    public MyTextView secondLabel;
    public MyImageView checkbox;
    public MyTextView dayLabel3;
    public MyTextView dayLabel4;
    public MyTextView dayLabel5;
    public MyTextView dayLabel6;
    public MyImageButton addButton;
    public final String pageTag;
    public int repeatMode;
    public int[] daySelected;
    public int[] startValues;
    public int[] endValues;
    public int mode;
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
    public Context context;
    public Handler handler;
    public SceneItem scene;

    // Reads the comma-separated settings of a type 4 record.
    public final void parseHolidayRecord() {
        ItemRecord current = record;
        if (current.type == 4) {
            String data = current.data;
            if (data != null && !data.isEmpty()) {
                // A limit of -1 keeps trailing empty fields, so "4,1,a,b,c,5,6," gives eight
                // fields, not seven. Field 0 is read by nothing here.
                String[] fields = record.data.split(",", -1);
                // At least seven fields (indices 0 to 6) are needed. With fewer, the holiday
                // fields keep whatever values they had before.
                if (fields.length > 6) {
                    // Fields 1, 5 and 6 must be plain integers. Any other text makes parseInt
                    // throw NumberFormatException, and the fields before it stay assigned.
                    holidayMode = Integer.parseInt(fields[1]);
                    holidayCode = fields[2];
                    holidayName = fields[3];
                    holidayDate = fields[4];
                    holidayStart = Integer.parseInt(fields[5]);
                    holidayEnd = Integer.parseInt(fields[6]);
                }
            }
        }
    }

    public void setHourIndex(int index) {
        // The keyboard is hidden before the time views refresh. setMinuteIndex does the same.
        hideKeyboard();
        hourIndex = index;
        updateTimeViews();
    }

    // Reads a type 6 record: a title and up to ten "/"-separated items.
    public final void parseListRecord() {
        ItemRecord current = record;
        if (current.type == 6) {
            String data = current.data;
            if (data != null && !data.isEmpty()) {
                String[] fields = record.data.split(",", -1);
                // Field 1 must parse to exactly 1. Any other number leaves listTitle and listItems
                // unchanged, and non-numeric text throws.
                if (fields.length > 3 && Integer.parseInt(fields[1]) == 1) {
                    listTitle = fields[2];
                    String items = fields[3];
                    // An empty items field keeps the earlier listItems, even when listTitle has
                    // just changed.
                    if (items != null && !items.isEmpty()) {
                        // There are always ten slots, and the unused ones stay "". The items text
                        // must split into no more than ten parts to fit them.
                        listItems = new String[]{"", "", "", "", "", "", "", "", "", ""};
                        if (items.contains("/")) {
                            // With -1 a trailing "/" still counts, so "a/b/" fills three slots:
                            // "a", "b" and "".
                            String[] parts = items.split("/", -1);
                            for (int index = 0; index < parts.length; index++) {
                                listItems[index] = parts[index];
                            }
                        } else {
                            listItems[0] = items;
                        }
                    }
                }
            }
        }
    }

    public void setMinuteIndex(int index) {
        hideKeyboard();
        minuteIndex = index;
        updateTimeViews();
    }

    public ItemRecord getRecord() {
        return record;
    }

    /**
     * Any value other than 2 is stored as 1, so onOffState is always 1 or 2 after this call.
     */
    public void setOnOffState(int state) {
        if (state == 2) {
            onOffState = 2;
        } else {
            onOffState = 1;
        }
        updateOnOffState();
    }

    public void readName() {
        nameText = nameInput.getText();
    }

    public void setRecord(ItemRecord record) {
        this.record = record;
    }

    /**
     * The holiday query needs the gateway id, address and key. Without them the loading dialog is
     * never shown and only error 10075 appears.
     */
    public void queryHolidays() {
        String gatewayId = HiGoalApp.gatewayId;
        if (gatewayId != null && !gatewayId.isEmpty()) {
            String gatewayAddress = HiGoalApp.gatewayAddress;
            if (gatewayAddress != null && !gatewayAddress.isEmpty()) {
                String gatewayKey = HiGoalApp.gatewayKey;
                if (gatewayKey != null && !gatewayKey.isEmpty()) {
                    PopupController.showLoadingPanelB(1);
                    // Every language other than HB asks for the EN list.
                    String language = !HiGoalApp.languageCode.equals("HB") ? "EN" : "HB";
                    String year = AppHelper.formatNow("yyyy");
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", HiGoalApp.userId);
                    params.put("token", HiGoalApp.accessToken);
                    params.put("code", "IL");
                    params.put("year", year);
                    params.put("language", language);
                    // The reply reaches the handler under request id 93.
                    RequestSender.sendRequest(handler, 93, "query_holiday_list", params, "");
                    return;
                }
            }
        }
        PopupController.showStatusDialog(10075, Strings.get(789));
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Repeat mode 4 is cleared before the panels refresh, so the views never show it while
        // mode is 1.
        if (mode == 1 && repeatMode == 4) {
            repeatMode = 0;
        }
        updateRepeatPanel();
        updateRepeatButtons();
        updateModeButtons();
    }

    public int getMode() {
        return mode;
    }

    /**
     * As with setOnOffState, enableState ends up as either 1 or 2.
     */
    public void setEnableState(int state) {
        if (state == 2) {
            enableState = 2;
        } else {
            enableState = 1;
        }
        updateEnableState();
    }

    public void hideKeyboard() {
        AppHelper.hideKeyboard(context);
    }

    // Toggles one weekday (0-6) and updates its button and label.
    public void toggleDay(int day) {
        // The day views are not bound yet, so nothing is changed.
        if (this.repeatButton == null) {
            return;
        }
        String gatewayId = HiGoalApp.gatewayId;
        if (gatewayId != null && !gatewayId.isEmpty()) {
            String gatewayAddress = HiGoalApp.gatewayAddress;
            if (gatewayAddress != null && !gatewayAddress.isEmpty()) {
                String gatewayKey = HiGoalApp.gatewayKey;
                // When the gateway is not fully set up, the day is not toggled and no error
                // appears, unlike selectRepeatMode.
                if (gatewayKey != null && !gatewayKey.isEmpty()) {
                    // Any toggle switches to repeat mode 1, even for a day outside 0 to 6, which
                    // returns below after this change.
                    repeatMode = 1;
                    updateRepeatButtons();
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
                            button = dayButton0;
                            label = dayLabel0;
                            break;
                        case 1:
                            button = dayButton1;
                            label = dayLabel1;
                            break;
                        case 2:
                            button = dayButton2;
                            label = dayLabel2;
                            break;
                        case 3:
                            button = dayButton3;
                            label = dayLabel3;
                            break;
                        case 4:
                            button = dayButton4;
                            label = dayLabel4;
                            break;
                        case 5:
                            button = dayButton5;
                            label = dayLabel5;
                            break;
                        case 6:
                            button = dayButton6;
                            label = dayLabel6;
                            break;
                        default:
                            return;
                    }
                    // Only 1 counts as selected. Any other stored value becomes 1.
                    if (daySelected[day] == 1) {
                        daySelected[day] = 0;
                        // The images are swapped compared with the selected case, so the unchecked
                        // image is the resting state.
                        button.setTouchStateImage(uncheckedImage, checkedImage);
                        // setTextColor takes a packed ARGB int. Both colors are negative because
                        // their alpha byte is 0xFF.
                        label.setTextColor(-9060284);
                    } else {
                        daySelected[day] = 1;
                        button.setTouchStateImage(checkedImage, uncheckedImage);
                        label.setTextColor(-14803426);
                    }
                }
            }
        }
    }

    public void dismissKeyboard() {
        AppHelper.hideKeyboard(context);
    }

    /**
     * Returns true only when newMode equals the current repeat mode. Returns false when repeat
     * mode 4 is refused in mode 1, and false when the gateway is not set up, in which case the
     * repeat mode is left unchanged.
     */
    public boolean selectRepeatMode(int newMode) {
        String gatewayId = HiGoalApp.gatewayId;
        boolean same = false;
        if (gatewayId != null && !gatewayId.isEmpty()) {
            String gatewayAddress = HiGoalApp.gatewayAddress;
            if (gatewayAddress != null && !gatewayAddress.isEmpty()) {
                String gatewayKey = HiGoalApp.gatewayKey;
                if (gatewayKey != null && !gatewayKey.isEmpty()) {
                    // Repeat mode 4 is not allowed in mode 1, the same rule setMode applies. The
                    // selection falls back to 0 instead.
                    if (newMode == 4 && mode == 1) {
                        repeatMode = 0;
                        updateRepeatPanel();
                        updateRepeatButtons();
                        return false;
                    }
                    if (newMode == repeatMode) {
                        same = true;
                    }
                    repeatMode = newMode;
                    updateRepeatPanel();
                    updateRepeatButtons();
                    return same;
                }
            }
        }
        // All three gateway values (id, address and key) must be non-empty. Otherwise only this
        // error shows.
        PopupController.showStatusDialog(10086, Strings.get(789));
        return same;
    }

    public void closeKeyboard() {
        AppHelper.hideKeyboard(context);
    }

    /**
     * The panels refresh even when the index is unchanged. The return value tells the caller
     * whether it was a repeat selection.
     */
    public boolean selectAction(int index) {
        hideKeyboard();
        boolean same = index == actionIndex;
        actionIndex = index;
        updateActionPanel();
        updateActionViews();
        return same;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Same contract as selectAction, but without hiding the keyboard.
     */
    public boolean selectOption(int optionIndex) {
        boolean same = optionIndex == this.optionIndex;
        this.optionIndex = optionIndex;
        updateOptionPanel();
        updateOptionViews();
        return same;
    }

    public void setupViews() {
        HiGoalApp.currentPage = 1607;
        HiGoalApp.dialogLayout = HiGoalApp.isTablet ? ScreenLayouts.dialogLayout : LayoutConfig.dialogLayout;

        AppHelper.getHelper();
        // Both modes must be set before applyHeight and applyLayout, which read them back from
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

        // findViewWithTag returns null for an absent tag, so every tag used here must exist in the
        // dialog layout. The setText and setContentDescription calls below assume this.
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
                // The pressed image is passed for both states, so these buttons look the same
                // whether they are touched or not.
                imageButton8.setTouchStateImage(R.drawable.dark_image0060016_pressed, R.drawable.dark_image0060016_pressed);

                imageButton5.setTouchStateImage(R.drawable.dark_image0060017_pressed, R.drawable.dark_image0060017_pressed);
                imageButton7.setTouchStateImage(R.drawable.dark_image0060018_pressed, R.drawable.dark_image0060018_pressed);
                imageButton9.setTouchStateImage(R.drawable.dark_image0060019_pressed, R.drawable.dark_image0060019_pressed);
            }
        } else {
            // When pressedImagesDisabled is set, these buttons keep the images they already had.
            if (!HiGoalApp.pressedImagesDisabled) {
                imageButton8.setTouchStateImage(R.drawable.image0060016_pressed, R.drawable.image0060016_pressed);

                imageButton5.setTouchStateImage(R.drawable.image0060017_pressed, R.drawable.image0060017_pressed);
                imageButton7.setTouchStateImage(R.drawable.image0060018_pressed, R.drawable.image0060018_pressed);
                imageButton9.setTouchStateImage(R.drawable.image0060019_pressed, R.drawable.image0060019_pressed);
            }
        }

        // NO applies only to the root view itself. Its children stay visible to accessibility
        // services, which is why they get content descriptions below.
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

    public final void updateMarker() {
        // Without a known location, any existing marker is left where it is.
        if (HiGoalApp.lastLocation != null) {
            Marker marker = this.currentMarker;
            if (marker != null) {
                // The old marker is removed first so that at most one current-location marker is
                // on the map.
                marker.remove();
            }
            LatLng latLng = new LatLng(HiGoalApp.lastLocation.getLatitude(), HiGoalApp.lastLocation.getLongitude());
            try {
                // A failure while adding the marker is swallowed, so the page keeps working
                // without a marker.
                this.currentMarker = this.map.addMarker(new MarkerOptions().position(latLng).Q("My Marker").I(MarkerIcons.defaultMarker(240.0F)));
            } catch (Exception e) {
            }
        }
    }
}
