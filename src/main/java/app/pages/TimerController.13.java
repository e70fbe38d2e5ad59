package app.pages;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;
import app.adapter.CheckListAdapter;
import app.config.ConfigStore;
import app.layout.PopupController;
import app.model.ButtonItem;
import app.model.ItemRecord;
import app.model.MessageRecord;
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;
import app.codec.IdCodec;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controller state for a timer/condition screen. It holds the wheels, option buttons and labels,
 * and handles the replies for date lists and location. The dark_ resources are chosen whenever
 * AppHelper.loggingEnabled is set.
 */
public class TimerController {
    public Context						context;
    public ItemRecord                    conditionData;

    public int                          selectedIndex;

    public int                           count;
    public String                        name;

    public WheelView valueWheel;
    public WheelView minuteWheel;

    public WheelView endHourWheel;
    public WheelView amPmWheel;

    public WheelView repeatHourWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView durationMinuteWheel;

    public CheckListAdapter              eventDispatcher;
    public ConfigStore                   configStore;
    public List<String>					 dayNames;
    public String[]						 selectedIdArray;

    public int                           amount;
    public int                           duration;
    public String                        colorValue;
    public int[]                         endDateParts;
    public int[]                         colorValues;

    // UI components
    public MyImageButton startDateButton;
    public MyTextView footerView;
    public MyTextView labelView1;
    public MyTextView labelView2;
    public MyTextView addressText;

    public MyImageButton thirdOptionButton;
    public MyImageButton fourthOptionButton;
    public MyImageButton secondOptionButton;
    public MyImageButton actionButton;

    public MyImageButton firstOptionButton;
    public MyImageButton closeButton;
    public MyImageButton dialogButton;
    public MyImageButton saveButton;
    public MyImageButton busyButton;

    public MyTextView coordLabelOne;
    public MyTextView labelText;

    public MyImageView arrowIcon;
    public MyImageView iconView;
    public MyImageView infoIcon;

    public MyImageButton alertIconButton;
    public MyImageButton alertButton;
    public MyImageButton colorIconButton;
    public MyImageButton extraButton;
    public MyImageButton busyIconButton;

    public MyTextView itemLabel;
    public MyImageView coordIconTwo;
    public MyTextView coordLabelThree;
    public MyTextView endDateView;
    public MyTextView attachText;
    public MyTextView bottomLabelFour;
    public MyTextView bottomLabelFive;
    public MyTextView bottomLabelSeven;
    public MyImageView startDayIcon;
    public MyImageView endDayIcon;
    public MyTextView busyLabel;
    public MyTextView statusText;
    public MyTextView colorLabel;
    public MyTextView alertLabel;
    public MyTextView titleView;
    public String                        latitudeText;
    public String                        longitudeText;
    public final String                  cacheKey;

    public int                          mode1;
    public int                          mode;
    public int                          flagA;
    public int                          flagB;
    public int                          flagC;
    public int                          busyStatus;
    public int                          intervalB;

    public String                     cachedValueA;
    public String                     cachedValueB;
    public String                     cachedValueC;

    /**
     * Disables all eight wheels and dims them to 30%. enableWheelsAndStatus restores only the last
     * four, so the value, minute, end-hour and AM/PM wheels stay disabled after it runs.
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
            // Packed ARGB colour ints, as TextView.setTextColor expects.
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

    public void applyConfig(List<ButtonItem> buttonList) {
        List<Long> idList = new ArrayList();
        if (conditionData != null && conditionData.text != null && !conditionData.text.isEmpty()) {
            // The limit of -1 keeps trailing empty fields, so index 8 exists even when the last
            // field is blank. The text needs at least nine fields. A short list or a non-numeric
            // field 7 throws here, and this method does not catch it.
            String[] parts = conditionData.text.split(",", -1);
            int repeatType = Integer.parseInt(parts[7]);
            this.busyStatus = repeatType;
            this.colorValue = parts[8];
            // Repeat types 2 and 3 map to the same mode. Every other value, including 0, falls
            // back to mode 1.
            int selectedMode = 1;
            if (repeatType == 3) {
                selectedMode = 3;
            } else if (repeatType == 2) {
                selectedMode = 2;
            }
            selectMode(selectedMode);
            if (this.colorValue != null && !this.colorValue.isEmpty()) {
                // Ids are separated by "/". An empty colorValue leaves idList empty. With the -1
                // limit, a doubled or trailing "/" still passes an empty segment to
                // IdCodec.decode.
                String[] ids = this.colorValue.split("/", -1);
                for (String id : ids) {
                    idList.add(Long.valueOf(IdCodec.decode(id)));
                }
            }
        }
        // This runs even without condition data, so the adapter is then given an empty id list.
        this.eventDispatcher.setItems(buttonList, idList);
    }

    public final void enableWheelsAndStatus() {
        this.repeatHourWheel.setEnabled(true);
        this.monthWheel.setEnabled(true);
        this.dayWheel.setEnabled(true);
        this.durationMinuteWheel.setEnabled(true);
        this.repeatHourWheel.setAlpha(1.0f);
        this.monthWheel.setAlpha(1.0f);
        this.dayWheel.setAlpha(1.0f);
        this.durationMinuteWheel.setAlpha(1.0f);
        // intervalB 2 shows string 770 and any other value shows 769. These are the same two
        // labels that showOptionDialog offers.
        String statusText = Strings.get(this.intervalB == 2 ? 770 : 769);
        TextView textView = this.addressText;
        if (textView != null) {
            textView.setText(statusText);
        }
    }

    public void handleDateList(Message msg) {
        // The spinner is stopped before parsing. The catch stops it again so that a failure
        // partway through leaves no spinner running.
        PopupController.stopSpinnerB();
        try {
            int errorCode = msg.arg1;
            String body = ((String[]) msg.obj)[0];
            if (errorCode == 0) {
                JSONArray holidays = new JSONArray(body);
                int holidayNum = holidays.length();

                List<MessageRecord> items = new ArrayList<>();

                // The seed never matches a real key, because date2 always contains " / ". So the
                // first kept entry always gets a month header.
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
                            // Expects "YYYY-MM-DD" with at least three parts. For example,
                            // "2024-05-06" gives date2 "05 / 2024" and dateS "6/5", because
                            // parseInt drops the leading zeros. Fewer parts or non-numeric parts
                            // throw into the catch, which shows the generic error toast.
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
                            // A header is added only when the month differs from the previous kept
                            // entry. The input must already be grouped by month, or the same month
                            // header appears more than once.
                            if (!date2.isEmpty() && !date2.equals(lastYearMonth)) {
                                MessageRecord header = new MessageRecord();
                                // Headers and entries share one counter, so kind runs 1, 2, 3…
                                // across both kinds of row in list order.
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
                // A row is marked read when its title or its "d/m" sender equals a dayNames entry.
                // Headers have an empty sender, so only their title can match.
                for (MessageRecord item : items) {
                    for (String dayName : dayNames) {
                        if (item.title.equals(dayName)) {
                            item.read = true;
                        } else if (item.sender.equals(dayName)) {
                            item.read = true;
                        }
                    }
                }
                // The early return skips the error toast below. That toast is reached only when
                // arg1 is non-zero.
                PopupController.showListDialog(10067, Strings.get(729) + ":", items, true);
                return;
            }
            AppHelper.showToast(this.context, Strings.get(77), 1);
        } catch (Exception e) {
            e.printStackTrace();
            PopupController.stopSpinnerB();
            AppHelper.showToast(this.context, Strings.get(38), 1);
        }
    }

    public void showOptionDialog() {
        // Both options use the same colour and are enabled. Label order is 769 first, then 770.
        PopupController.showTwoItemDialog(10069, new String[]{Strings.get(769), Strings.get(770)},
                new int[]{-14803426, -14803426}, new boolean[]{true, true}, new MessageRecord());
    }

    public void handleLocationResponse2(Message msg) {
        try {
            // arg1 is the result code. arg2 is used directly as the Strings id for the error
            // toast. obj must be a String[], or the cast fails into the catch.
            int responseCode = msg.arg1;
            int errorCode = msg.arg2;
            String[] responseArray = (String[]) msg.obj;
            String response = responseArray[0];
            if (responseCode == 0) {
                PopupController.stopSpinnerB();
                // An empty or null body stops the spinner and returns without a toast, and leaves
                // homeRecords and the cached values untouched.
                if (response != null && !response.equals("")) {
                    JSONObject result = new JSONObject(response);
                    String lat = result.getString("lat");
                    String lng = result.getString("lng");
                    String nation = result.getString("nation");
                    String state = result.getString("state");
                    String city = result.getString("city");
                    String district = result.getString("district");
                    JSONArray homeList = result.getJSONArray("homeList");

                    // Cleared before the rebuild. If an item fails to parse, the list keeps only
                    // the homes added before that item.
                    HiGoalApp.homeRecords.clear();

                    int homeCount = homeList.length();
                    for (int i = 0; i < homeCount; i++) {
                        JSONObject homeObj = (JSONObject) homeList.get(i);

                        // The decoded id is cast to int, and this int is both stored and compared
                        // with currentHomeId.
                        int id = (int) IdCodec.decode(homeObj.getString("id"));
                        String name = homeObj.getString("name");

                        String icon = homeObj.getString("icon");
                        int select = homeObj.getInt("select");

                        String address = homeObj.getString("address");
                        String lat2 = homeObj.getString("lat");
                        String lng2 = homeObj.getString("lng");

                        // Record layout is id,name,icon,select,address,lat,lng, joined with commas
                        // and no escaping.
                        StringBuffer homeInfo = new StringBuffer();
                                                homeInfo.append(id).append(",")
                                                                .append(name).append(",")
                                                                .append(icon).append(",")
                                                                .append(select).append(",")
                                                                .append(address).append(",")
                                                                .append(lat2).append(",")
                                                                .append(lng2);

                        HiGoalApp.homeRecords.add(homeInfo.toString());
                        // If no home matches currentHomeId, the previous homeAddress, homeLat and
                        // homeLng stay as they were.
                        if (id == HiGoalApp.currentHomeId) {
                            HiGoalApp.homeAddress = address;
                            HiGoalApp.homeLat = lat2;
                            HiGoalApp.homeLng = lng2;
                        }
                    }

                    // Uses the most specific non-empty part in the order district, city, state,
                    // nation. If all are empty it stays "".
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

                    // A missing latitude or longitude shows toast 771 and returns before the
                    // cached values or any follow-up screen are touched.
                    if (this.latitudeText == null || this.latitudeText.isEmpty()) {
                        AppHelper.showToast(this.context, Strings.get(771), 1);
                        return;
                    }

                    if (this.longitudeText == null || this.longitudeText.isEmpty()) {
                        AppHelper.showToast(this.context, Strings.get(771), 1);
                        return;
                    }

                    // Cached only once both coordinates are present.
                    this.cachedValueA = this.name;
                    this.cachedValueB = this.latitudeText;
                    this.cachedValueC = this.longitudeText;

                    // msg.what picks the follow-up step. Any other value only updates the cache.
                    if (msg.what == 83) {
                        bindSavedValues();
                    } else if (msg.what == 84) {
                        setupScreen();
                    } else if (msg.what == 85) {
                        initViews();
                    } else if (msg.what == 99) {
                        buildLayout();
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

    public void showSelectionDialog(int index) {
        // count records which date the calendar is picking. Both variants use request code 10067,
        // the same code as the holiday list dialog.
        this.count = index;
        if (this.count == 1) {
            PopupController.showCalendarDialog(10067, Strings.get(359) + ":");
            return;
        }
        PopupController.showCalendarDialog(10067, Strings.get(726) + ":");
    }

    public void applyCachedConfig(List<ButtonItem> buttonList) {
        List<Long> idList = new ArrayList();
        if (conditionData != null && conditionData.text != null && !conditionData.text.isEmpty()) {
            // Uses the ids already in selectedIdArray rather than re-parsing conditionData.text.
            // The array must be set whenever the text is non-empty.
            for (String id : selectedIdArray) {
                idList.add(Long.valueOf(IdCodec.decode(id)));
            }
        }
        this.eventDispatcher.setItems(buttonList, idList);
    }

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
        // Parts are shown in reverse order: {2024, 5, 6} displays "6/5/2024". If any part is 0,
        // the previous text is kept. Both arrays need at least three elements.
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

    public void setLabelText(int mode, int label) {
        String str;
        String str2;
        String str3;
        String str4;
        if (mode == 1) {
            // The value is stored even when the label view is null. Modes other than 1–4 are
            // ignored.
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
                // This test is inverted compared with the other modes. Label 1 here gives 865,
                // which is the string mode 3 uses for its non-1 case.
                if (label != 1) {
                    str = "866";
                } else {
                    str = "865";
                }
                this.bottomLabelSeven.setText(Strings.get(Integer.parseInt(str)));
            }
        }
    }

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
        // Only the selected button gets the icon pair in swapped order. Each branch then refreshes
        // the panel that belongs to that option.
        if (selectedIcon2 == 1) {
            this.firstOptionButton.setTouchStateImage(selectedIcon, unselectedIcon);
            this.secondOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.thirdOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.fourthOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            refreshSelectionView();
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
            applyDayButtonStates();
        } else {
            // No option selected: show every radio as unselected
            this.firstOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.secondOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.thirdOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
            this.fourthOptionButton.setTouchStateImage(unselectedIcon, selectedIcon);
        }
    }
}
