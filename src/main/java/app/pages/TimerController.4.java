package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.config.ConfigStore;
import app.layout.PopupController;
import app.model.DeviceState;
import app.model.ItemRecord;
import app.model.MessageRecord;
import app.text.Strings;
import app.toast.AppHelper;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views and the parsed values for the timer condition editor. Each setter stores its
 * value and then redraws the controls that depend on it. The parse methods fill fields from
 * conditionData.text, a comma-separated record whose kind is given by conditionData.second.
 */
public class TimerController {

    public MyImageView calendarIcon;

    public MyImageButton saveButton;

    public MyImageButton cancelButton;

    public MyImageButton addButton;

    public MyImageView iconView;

    public MyImageView startIcon;

    public MyImageButton amountButton1;

    public DeviceState selectedDevice;

    public MyImageButton closeButton;

    public MyTextView hintText;

    public MyTextView typeText;

    public MyImageButton amountButton2;

    public MyTextView bottomText;

    public MyEditText amountEdit;

    public MyImageButton alertButton1;

    public MyImageButton alertButton2;

    public RelativeLayout contentLayout;

    public ListView listView;

    public MyTextView repeatLabel;

    public MyImageButton closeButton2;

    public ItemRecord conditionData;

    public MyImageButton closeButton3;

    public MyImageButton celsiusRadio;

    public MyImageButton scaleRadio2;

    public MyImageButton repeatButton;

    public MyImageButton backButton2;

    public ConfigStore picker;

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

    public MyEditText latitudeInput;

    public MyImageButton actionButton6;

    public MyEditText longitudeInput;

    public MyTextView firstItemLabel;

    public MyTextView detailLabel;

    public MyTextView allDayLabel;

    public MyTextView titleView;

    public MyImageView checkbox;

    public MyTextView alertLabel;

    public MyTextView alertText;

    public MyTextView colorLabel;

    public MyTextView statusText;

    public MyTextView busyLabel;

    public MyImageButton busyButton;

    public MyTextView lastItemLabel;

    public MyImageView coordIconTwo;

    public MyImageButton unitSelectButton;

    public MyImageView coordIconThree;

    public final String name2;

    public int selectedIndex;

    public int[] counterArray;

    public int count;

    public int checkedType1;

    public int checkedType2;

    public int dialogType;

    public int[] colorValues;

    public int[] endDateParts;

    public int checkState;

    public List<String> dayNames;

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

    public int amount;

    public int amountUnit;

    public int bitmask;

    public String eventCategory;

    public int secondIndex;

    public String secondText;

    public int firstRowState;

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

    public void setLengthUnit(int unit) {
        flushCache();

        // The field must hold digits; empty or non-numeric text throws NumberFormatException.
        int h = Integer.parseInt(amountEdit.getText().toString());
        // convert the stored amount between the two length units (factor 3.28084)
        if (amountUnit == 2 && unit == 1) {
            // Converts only when the unit actually switches. Choosing the unit already in use
            // leaves amount unchanged and ignores the typed value.
            amountUnit = unit;
            // Example: 100 becomes 30, because 100 / 3.28084 = 30.48 and the cast truncates.
            amount = (int) (h / 3.28084F);
        } else if (amountUnit != 2 && unit == 2) {
            amountUnit = unit;
            // Example: 30 becomes 98, because 30 * 3.28084 = 98.4, truncated.
            amount = (int) (h * 3.28084F);
        }

        // The 10 to 999999 clamp runs even when no conversion happened.
        if (amount < 10) {
            amount = 10;
        }
        if (amount > 999999) {
            amount = 999999;
        }
        refreshAmountChoices();
    }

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

        // The label is updated only for a non-empty code; otherwise it keeps its current text.
        if (code != "" && !code.isEmpty()) {
            if (coordLabelTwo != null) {
                coordLabelTwo.setText(code);

            }
        }

    }

    public void setDevice(DeviceState dev) {
        selectedDevice = dev;

        // Reset only happens once the views are bound and a device is given. A null device is
        // still stored.
        if (titleView != null && selectedDevice != null) {
            alertText.setText("");
            statusText.setText("");
            // The texts and row state are cleared before the restyle and the status display run.
            firstRowState = 0;
            applyTopPanelTheme();
            refreshFirstRowStyles();
            showDeviceStatus(selectedDevice);
        }

    }


    public void showWeekdayDialog() {
        String[] cmdList = null;
        if (code != null && !code.isEmpty()) {
            // The -1 limit keeps trailing empty entries. Each entry is compared as a whole against
            // the lowercase titles below.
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
        // Nine entries come from string ids 800 to 808, with kind numbered 1 to 9.
        for (i = 0; i < 9; i++) {
            buttontitle = Strings.getString(800 + i);
            String aptitude_data_subcmd = buttontitle.toLowerCase();
            message = new MessageRecord();
            message.kind = i + 1;
            message.title = buttontitle;
            // The lowercase title is the token stored in code, so this value must match what
            // saveSelectedDays joins.
            message.sender = aptitude_data_subcmd;

            // The id field carries the row text color here. -1 is Color.WHITE as an ARGB int,
            // matching the dark theme.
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

    public void setFirstValue(int position2, String setValue) {
        // The value is stored even when the label is not bound yet.
        bitmask = position2;
        eventCategory = setValue;
        if (alertText != null) {
            alertText.setText(setValue);
        }
    }

    public final void applyDayButtonStates() {

        if (AppHelper.loggingEnabled) {
            // Indices 0 to 6 map to the seven buttons and labels in order; index 5 drives
            // closeButton6. A value of 1 swaps the normal and pressed images and switches the
            // label color.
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

    public void setSecondValue(int position, String setValue) {
        // The value is stored even when the label is not bound yet.
        secondIndex = position;
        secondText = setValue;
        if (statusText != null) {
            statusText.setText(setValue);
        }
    }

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
            // comparison 2 selects secondRadioButton's look. Any other value selects
            // backButton2's.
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

            // endDay 2 shows string 774 and anything else shows 773. This is the same order that
            // showUnitDialog lists the two options in.
            if (endDay == 2) {
                coordLabelThree.setText(Strings.getString(774));
            } else {
                coordLabelThree.setText(Strings.getString(773));
            }


            String durationstr = longitudeInput.getText().toString();
            // An empty field falls back to 24. Non-numeric text throws NumberFormatException.
            if (durationstr.isEmpty()) {
                durationstr = "24";
            }

            duration = Integer.parseInt(durationstr);

            // The value is kept within 1 to 250 and then written back, so the field always shows
            // the stored value.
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
        if (selectedDevice == null) {
            AppHelper.showToast(context, Strings.getString(519), Toast.LENGTH_SHORT);
        } else {
            // Slot 31 devices cannot open option 3. A toast is shown instead and no dialog opens.
            if (selectedDevice.slot == 31) {
                if (index == 3) {
                    AppHelper.showToast(context, Strings.getString(1024), Toast.LENGTH_SHORT);
                    return;
                }
            }

            // Any index other than 2, 3 or 4 gets this default pair.
            String[] labels = {Strings.getString(93), Strings.getString(94),};


            if (index == 2) {
                labels = new String[]{Strings.getString(398), Strings.getString(397),};


            } else if (index == 3) {

                labels = new String[]{Strings.getString(864), Strings.getString(865),};
            } else if (index == 4) {

                labels = new String[]{Strings.getString(865), Strings.getString(866),};
            }

            // Both rows use the same fixed color in either theme, unlike showUnitDialog.
            int[] colors = new int[]{-14803426, -14803426};
            boolean[] selected = new boolean[]{true, true};


            MessageRecord message = new MessageRecord();
            // kind carries the option index so the dialog result can be matched back to the option
            // that opened it.
            message.kind = index;
            PopupController.showTwoItemDialog(10090, labels, colors, selected, message);
        }
    }

    public void showUnitDialog() {
        String[] labels = new String[]{Strings.getString(773), Strings.getString(774),};
        int colors[] = new int[]{-14803426, -14803426};

        if (AppHelper.loggingEnabled) {
            // In the dark theme both rows switch to white text.
            colors[0] = Color.WHITE;
            colors[1] = Color.WHITE;
        }

        PopupController.showTwoItemDialog(10071, labels, colors, new boolean[]{true, true}, new MessageRecord());
    }

    public void setTemperatureLevel(int position2) {
        clearCache();
        extraMode = position2;
        refreshModeAndLabels();
    }

    public final void parseSettingsData() {

        // Kind 1 records need at least 17 fields, indices 0 to 16. Field 0 is not read, and any
        // non-numeric field among 1 to 16 throws NumberFormatException.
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

        selectedIndex = Integer.parseInt(inputData[1]);

        // Requires counterArray to hold at least 7 entries and colorValues and endDateParts at
        // least 3 each.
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

        // The list is cleared only after every fixed field has parsed. An early return above keeps
        // the previous entries.
        dayNames.clear();

        // an optional "0"/"1" flag at index 17 shifts the list start; a "3" after it is skipped
        if (inputData.length > 17 && (inputData[17].equals("0") ||
                inputData[17].equals("1"))) {
            // A day name spelled "0" or "1" in field 17 is read as this flag. For example,
            // "...,1,3,mon,tue" gives checkState 1 and dayNames [mon, tue], while "...,mon,tue"
            // gives checkState 0 and the same list.
            checkState = Integer.parseInt(inputData[17]);
            int index = 18;
            if (inputData.length > index) {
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
            checkState = 0;
            if (inputData.length > 17) {
                for (int i = 17; i < inputData.length; i++) {
                    dayNames.add(inputData[i]);
                }
            }

        }
    }

    public void setTemperatureScale(int position2) {
        clearCache();
        extraValue = position2;
        String stempunit = latitudeInput.getText().toString();
        if (extraValue == 2) {

            // Celsius to Fahrenheit, rounded. Example: 24 gives 75 (75.2). An empty field is read
            // as 75, which gives 167.
            displayValue = Math.round(Integer.parseInt(stempunit.isEmpty() ? "75" : stempunit) * 1.8F + 32.0F);
            if (displayValue < -176) {
                displayValue = -176;
            }

            // The result is kept within -176 to 176.
            if (displayValue > 176) {
                displayValue = 176;
            }
            // The two radio buttons always get opposite image pairs, so exactly one appears
            // selected.
            celsiusRadio.setTouchStateImage(R.drawable.icon_radio,
                    R.drawable.icon_radio2);
            scaleRadio2.setTouchStateImage(R.drawable.icon_radio2,
                    R.drawable.icon_radio);


        } else {

            // Fahrenheit to Celsius, rounded. Example: 75 gives 24 (23.9). An empty field is read
            // as 24, which gives -4.
            displayValue = Math.round((Integer.parseInt(stempunit.isEmpty() ? "24" : stempunit) - 32.0F) / 1.8F);
            // The result is kept within -80 to 80.
            if (displayValue < -80) {
                displayValue = -80;
            }

            if (displayValue > 80) {
                displayValue = 80;
            }

            celsiusRadio.setTouchStateImage(R.drawable.icon_radio2,
                    R.drawable.icon_radio);
            scaleRadio2.setTouchStateImage(R.drawable.icon_radio,
                    R.drawable.icon_radio2);

        }
        refreshModeAndLabels();

    }

    public final void parseRangeData() {

        // Kind 2 records need at least 15 fields. Fields 0, 4, 5 and 6 are skipped.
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

    public void toggleOption(int e) {
        int work = e;
        // Passing the current value again clears it to 0, so the same option acts as an on/off
        // toggle. Example: with flags 3, toggleOption(3) gives 0 and toggleOption(5) gives 5.
        if (e == flags) {
            work = 0;
        }
        flags = work;

        applyDisabledTheme();
        refreshSecondRowStyles();

    }

    public final void parseConditionData() {
        // Kind 3 records need at least 12 fields. Name, latitude, longitude and code stay as
        // strings. Because the record is split on ",", none of them can contain a comma.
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
        // Holds the lowercase weekday entries joined by "/", in the same form that
        // saveSelectedDays writes and showWeekdayDialog reads.
        code = inputData[8];
        endDay = Integer.parseInt(inputData[9]);
        comparison = Integer.parseInt(inputData[10]);
        duration = Integer.parseInt(inputData[11]);
    }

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
                // The separator goes only between entries, giving e.g. "mon/tue" with no leading
                // or trailing "/".
                if (buff.length() > 0) {
                    buff.append("/");
                }
                buff.append(message.sender);

            }
        }

        // Over ten checked entries are refused and code keeps its old value. The cache was already
        // cleared above either way.
        if (num > 10) {
            AppHelper.showToast(context, Strings.getString(753) + "10",
                    Toast.LENGTH_SHORT);
            return false;
        }

        // An empty selection stores an empty code, and applyTheme then leaves the label text as it
        // was.
        code = buff.toString();
        applyTheme();

        return true;
    }

}
