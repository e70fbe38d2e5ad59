package app.pages;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.widget.RelativeLayout;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;
import app.adapter.CheckListAdapter;
import app.config.ConfigStore;
import app.date.DateConverter;
import app.layout.PopupController;
import app.model.DeviceState;
import app.model.ItemRecord;
import app.model.MessageRecord;
import app.model.SceneItem;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class TimerController {

    public MyTextView labelText, titleView;
    /**
     * 0 means no slot is selected.
     */
    public int selectedIndex;

    /**
     * 0 means no option is chosen in the first row.
     */
    public int firstRowState;
    public MyImageButton closeButton, sundayButton, mondayButton, tuesdayButton, wednesdayButton, thursdayButton,
            fridayButton, saturdayButton;

    public MyEditText amountEdit;
    public int amount;
    public MyImageButton amountButton1, amountButton2;
    public int amountUnit;
    public int primaryFlag, secondaryFlag, tertiaryFlag;
    /**
     * 0 means no category is selected.
     */
    public int category;
    public boolean allDayFlag;
    public String startDate;
    public String endDate;
    public String eventCategory;
    public String note;
    public int mode1;
    public int durationMinutes;
    public int bitmask;
    public String colorValue;
    public int busyStatus;

    public int dialogType;
    public int checkedType1;
    public int checkedType2;

    public MyTextView headerText, subtitleText, startText, endText, countView, firstTypeText, secondTypeText,
            resultText, typeHintText, statusText, summaryText;
    public MyImageButton confirmButton, backButton, saveButton, deleteButton, addButton, refreshNumberButtons,
            firstTypeButton, secondTypeButton, refreshButton1, refreshButton2, refreshButton3, optionButton,
            repeatButton;
    public MyImageView leftIcon, rightIcon, statusIcon, arrowIcon, iconView, btnOnOff, mapIcon;
    public MyEditText inputField;
    public DeviceState selectedDevice;
    public RelativeLayout rootLayout;
    public CheckListAdapter adapter;
    public DateConverter dateConverter;
    public SceneItem conditionData;
    public ConfigStore configStore;
    public WheelView startHourWheel, startMinuteWheel, intervalHourWheel, intervalMinuteWheel;

    public final String tag;
    public String[] primaryLabels;
    public String[] secondaryLabels;
    public int[] slotIds;
    public int[] slotValues;
    public int checkState;
    public List<String> dayNames;
    public String name;
    public int pendingIndex;
    public int conditionType;
    public String titleText, extraText, detailText;
    public int timerType;
    public int startHour, startMinute;
    public int timerFlag, timerOption;
    public int endHour, endMinute;
    public int durationHour, durationMinute;
    public int intervalHour, intervalMinute;
    public String[] selectedIdArray;
    public Context context;
    public Handler handler;
    public ItemRecord itemRecord;
    public int mode;

    public static RelativeLayout getRootLayout(TimerController controller) {
        return controller.rootLayout;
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
     * The static setters return the value they assign, so callers can use them inside expressions.
     */
    public static boolean setAllDayFlag(TimerController controller, boolean allDayFlag) {
        controller.allDayFlag = allDayFlag;
        return allDayFlag;
    }

    public static void callRefreshDisplay(TimerController controller) {
        controller.refreshDisplay();
    }

    public static DateConverter setDateConverter(TimerController controller, DateConverter dateConverter) {
        controller.dateConverter = dateConverter;
        return dateConverter;
    }

    public static int setPendingIndex(TimerController controller, int pendingIndex) {
        controller.pendingIndex = pendingIndex;
        return pendingIndex;
    }

    public static void callRefreshLayout(TimerController controller) {
        controller.refreshLayout();
    }

    public static SceneItem getConditionData(TimerController controller) {
        return controller.conditionData;
    }

    public static void callRefreshConditionType(TimerController controller) {
        controller.refreshConditionType();
    }

    public static void callRefreshAmountChoices(TimerController controller) {
        controller.refreshAmountChoices();
    }

    public static String getTitleText(TimerController controller) {
        return controller.titleText;
    }

    public static MyTextView getResultText(TimerController controller) {
        return controller.resultText;
    }

    public void showModeDialog(int type){

    int i;

            dialogType = type;
            List<MessageRecord> dataList = new ArrayList<MessageRecord>();
                    // Seven entries. Their kind runs 1..7, but their code runs 7, 1, 2, ... 6, and
                    // the code is what gets compared with the checked values.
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

    if(dialogType==1){
        if(data.code == checkedType1)
            dataList.get(i).read = true;
    } else if(dialogType==2){
        if(data.code == checkedType2)
            dataList.get(i).read = true;
    }
}

    String targetTitle;
    // Every type other than 1 shares the second title.
    if(type==1)
        targetTitle = Strings.a(359) + ":";
    else
        targetTitle = Strings.a(726) + ":";

    PopupController.showListDialog( 10066, targetTitle, dataList, false);
}


    public boolean buildSettingsCommand() {
        // These two calls run before any check, so they take effect even when the method returns
        // false.
        flushCache();
        onDestroy();

        if (amountEdit == null) return false;

        if (titleText == null || titleText.isEmpty()) {
            AppHelper.showToast(context, Strings.a(771), 0);
            return false;
        }
        String cmd;
        // A condition type of 0 or less means nothing was chosen. The user is told with a toast
        // and no command is built.
        if (conditionType > 0) {
            amount = Integer.parseInt(amountEdit.getText().toString());
            // Clamp the entered amount to 10..999999. For example, 5 becomes 10 and 1234567
            // becomes 999999.
            if (amount < 10) amount = 10; //    10 보다 작으면 10으로 설정
            if (amount > 999999) amount = 999999;

            loadUserId();

            // Nine comma-separated fields in this order: second, condition type, title, extra,
            // detail, amount, unit, busy status, color.
            cmd = new StringBuffer()
                    .append(conditionData.second).append(",")
                    .append(conditionType).append(",")
                    .append(titleText).append(",")
                    .append(extraText).append(",")
                    .append(detailText).append(",")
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

    public final void refreshOptionRadios() {
        if (refreshButton1 == null || refreshButton2 == null || refreshButton3 == null)
            return;

        // The selected radio gets icon_radio2 as its resting image and the others get icon_radio.
        // Only categories 1, 2 and 3 trigger their extra refresh. Any other value leaves all three
        // unselected.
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

        if (labelText != null)
            labelText.setText(name);
    }

    public WheelView endHourWheel, endMinuteWheel;
    public int cellWidth, cellHeight;

    public WheelView durationHourWheel, durationMinuteWheel;

    public String deviceName;


    public boolean buildHeaderCommand() {

        applyBottomPanelTheme();

        if (inputField == null) return false;

        //input name
        deviceName = inputField.getText().toString();

        // When nothing is checked, the array is not rebuilt, and the values from an earlier call
        // are joined again.
        String daysTxt = adapter.joinCheckedLabels();
        if(daysTxt != null && !daysTxt.isEmpty()) {
            // Ten empty slots, so unused positions become empty fields and the field count never
            // changes with the number of checked entries.
            selectedIdArray = new String[] { "", "", "", "", "", "", "", "", "", ""};
            if(daysTxt.contains("/") == true) {
                // The -1 limit keeps trailing empty strings, so "a/b/" splits into three parts.
                // Those parts count toward the limit of ten.
                String[] splitDayArray = daysTxt.split("/",-1);

                int dayLength = splitDayArray.length;
                // More than ten entries cannot fit the fixed array. The user gets a toast and
                // conditionData.text is left unchanged.
                if(dayLength > 10) {
                    AppHelper.showToast(context, Strings.a(753) + "10", 0);
                    return false;
                }

                for(int i =0; i<dayLength; i++)
                    selectedIdArray[i] = splitDayArray[i];
            }else
                selectedIdArray[0] = daysTxt;
        }


        // Always ten slash-separated fields joined by nine slashes. For example, checked labels
        // "Mon/Tue" give "Mon/Tue" followed by eight slashes.
        final String informationV2Txt = selectedIdArray[0] + "/" + selectedIdArray[1] + "/" + selectedIdArray[2] + "/" + selectedIdArray[3] + "/" +
                selectedIdArray[4]+"/"+selectedIdArray[5]+"/"+selectedIdArray[6]+"/"+selectedIdArray[7]+"/"+selectedIdArray[8]+"/"+selectedIdArray[9];

        // Command layout: conditionData.second, a fixed 1, the device name, then the ten joined
        // entries.
        final String cmd  = conditionData.second + ",1," + deviceName + "," + informationV2Txt;

        conditionData.text = cmd;
        return true;
    }

    public void refreshSelectionView() {

    if (AppHelper.loggingEnabled) {
        refreshNumberButtons.setTouchStateImage(R.drawable.dark_image0030004, R.drawable.dark_image0030004_pressed);
        iconView.setImageResource(R.drawable.dark_image0090001);
        countView.setTextColor(0xffffffff);
    } else {
        refreshNumberButtons.setTouchStateImage(R.drawable.image0030004, R.drawable.image0030004_pressed);
        iconView.setImageResource(R.drawable.image0090001);
        countView.setTextColor(0xff1e1e1e);
    }

        // Shows the number of entries in dayNames, such as "3 Selected".
        if(countView != null) countView.setText(dayNames.size() + " Selected");

    }


    public boolean buildScheduleCommand() {
        // A device must be picked first, because its status and tag are part of the command.
        if (selectedDevice == null) {
            AppHelper.showToast(context, Strings.a(98), 0);
            return false;
        }

        // Build command string
        final String cmd = conditionData.second + "," + selectedDevice.status + "," + selectedDevice.tagOne + "," +
                firstRowState + "," + bitmask + "," + eventCategory +","+mode1+","+durationMinutes
                +","+note+","+primaryFlag+","+secondaryFlag+","+tertiaryFlag;

        conditionData.text = cmd;

        return true;
    }

    public final void refreshConditionType() {
        if (firstTypeButton == null || secondTypeButton == null)
            return;

        String hint;
        // Type 1 highlights the first button and type 2 the second. Any other value highlights
        // neither and uses the type 1 hint.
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

    public boolean buildTimerCommand() {
        // A timer type of 0 or less builds nothing, shows a toast and returns false.
        if (timerType > 0) {
            // Each hour and minute pair is read only when both wheels exist. Otherwise the values
            // already held in the fields are sent.
            if (startHourWheel != null && startMinuteWheel != null) {
                startHour = startHourWheel.getCurrentItem();
                startMinute = startMinuteWheel.getCurrentItem();
            }
            if (endHourWheel != null && endMinuteWheel != null) {
                endHour = endHourWheel.getCurrentItem();
                endMinute = endMinuteWheel.getCurrentItem();
            }
            if (durationHourWheel != null && durationMinuteWheel != null) {
                durationHour = durationHourWheel.getCurrentItem();
                durationMinute = durationMinuteWheel.getCurrentItem();
            }
            if (intervalHourWheel != null && intervalMinuteWheel != null) {
                intervalHour = intervalHourWheel.getCurrentItem();
                intervalMinute = intervalMinuteWheel.getCurrentItem();
            }

            // the title is limited to 50 characters
            if (titleText.length() > 50)
                titleText = titleText.substring(0, 50);

            // Fifteen comma-separated fields. The order is the contract of this command, so new
            // fields belong at the end.
            String cmd = new StringBuffer()
                    .append(conditionData.second).append(",")
                    .append(timerType).append(",")
                    .append(startHour).append(",")
                    .append(startMinute).append(",")
                    .append(titleText).append(",")
                    .append(extraText).append(",")
                    .append(detailText).append(",")
                    .append(timerFlag).append(",")
                    .append(timerOption).append(",")
                    .append(endHour).append(",")
                    .append(endMinute).append(",")
                    .append(durationHour).append(",")
                    .append(durationMinute).append(",")
                    .append(intervalHour).append(",")
                    .append(intervalMinute)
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

    public final void showDeviceName() {
        if (inputField != null)
            inputField.setText(deviceName);
    }

    public void requestLocation(int inType) {
        String title;
        double latitude, longitude;
        // Location source in priority order: the stored latitude and longitude text, then the last
        // known Location, then fixed coordinates. The picker opens in every case.
        if(HiGoalApp.latitudeText != null && HiGoalApp.longitudeText != null && !HiGoalApp.latitudeText.isEmpty() && !HiGoalApp.longitudeText.isEmpty()) {
            // Only the stored coordinates carry a place name. The other sources open the picker
            // with an empty title.
            if(HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()) title = HiGoalApp.locationName; else title = "";
            latitude  = Double.parseDouble(HiGoalApp.latitudeText);
            longitude  = Double.parseDouble(HiGoalApp.longitudeText);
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

    public final void stopPlayback() {

        HiGoalApp.deviceController.session.stop();

    }


    public void selectSlot(int idx) {

        // Slot selection needs a stored place name and both coordinates. Without them a status
        // dialog is shown and the current selection is kept.
        if (HiGoalApp.locationName == null || HiGoalApp.locationName.isEmpty() || HiGoalApp.latitudeText == null || HiGoalApp.latitudeText.isEmpty()|| HiGoalApp.longitudeText == null|| HiGoalApp.longitudeText.isEmpty()) {
            PopupController.showStatusDialog(10086, Strings.a(789));
            return;
        }

        // Choosing the selected slot again clears it to 0. Slot 4 is also cleared instead of
        // selected while the checkbox state is 1.
        if (idx == selectedIndex || (idx == 4 && checkState == 1))
            selectedIndex = 0;
        else selectedIndex = idx;

        applyMainButtonTheme();
        applyRadioTheme();
    }

    public final void refreshCheckbox() {
        if (btnOnOff == null) return;

        int resId;

        // A checkState of 1 shows the box checked. Any other value shows it unchecked.
        // AppHelper.loggingEnabled selects the dark drawable set.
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


    public void selectOption(int idx) {
        if (selectedDevice == null) {
            AppHelper.showToast(context, Strings.a(519), 0);

            return;
        }
        // Devices in slot 31 cannot use option 3.
        if (selectedDevice.slot == 31 && idx == 3) {
            AppHelper.showToast(context, Strings.a(1024), 0);
            return;
        }

        // Toggle: picking the current option again resets the first row to 0. setOption below
        // always assigns and never toggles.
        if (idx == firstRowState) firstRowState = 0;
        else firstRowState = idx;
        refreshFirstRowStyles();
    }

    public final void refreshAmountChoices() {
        if (amountButton1 == null || amountButton2 == null) return;

        if (amountEdit != null) {
            amountEdit.setText(amount+"");

            // Unit 2 selects the second radio. Every other unit value selects the first. The
            // radios are only updated when the amount field exists.
            if (amountUnit == 2) {
                amountButton1.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                amountButton2.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            } else {
                amountButton1.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                amountButton2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            }
        }
    }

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



    public final void showDeviceStatus(DeviceState dev) {
        String mode;

        // A non-empty tag wins. Otherwise the slot number picks a label group, and the mode is
        // appended to that label.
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

        // Toggle: picking the current category again resets it to 0. With 0 every radio then shows
        // as unselected.
        if (idx == category) category = 0;
        else category = idx;

        refreshCategoryPanel();

        refreshOptionRadios();
    }


}
