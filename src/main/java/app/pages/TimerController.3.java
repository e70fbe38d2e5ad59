package app.pages;

import app.adapter.CheckListAdapter;
import android.content.Context;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.R;
import config.ConfigStore;
import java.util.List;
import app.layout.PopupController;
import app.model.ButtonItem;
import app.model.MessageRecord;
import app.text.Strings;
import app.toast.AppHelper;

public class TimerController {

    public int hour1;
    public int minute1;
    public int cellWidth;
    public int highlightIndex;
    public int cellHeight;
    public int lastClickIndex;
    public int dragIndex;
    public int dropIndex;
    public int count, checkedType1;
    public int[] colorValues;
    public int[] endDateParts;
    public int endDay;
    public int checkedType2;

    public int selectedType;
    public String cachedValueA;
    public int busyStatus;
    public int firstRowState;
    public int extraMode;
    public int extraValue;
    public int displayValue;
    public int flags;
    public int columnCount;

    public Context context;
    public int dialogType;
    public int comparison;
    public List<String> dayNames, dayNames2;
    public int duration;
    public String code;
    public CheckListAdapter eventDispatcher;

    public final String name2;

    /**
     * Marks the radio button of the selected first-row option and styles its panel for the current theme.
     */
    public final void refreshFirstRowStyles() {
        applyTopPanelTheme();
        // Exactly one of the four radios gets icon_radio2 as its first image, and the others get
        // icon_radio. Only the bottom panel that belongs to the chosen option is restyled.
        if (firstRowState == 1) {
            editButtonRow0.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
            editButtonRow2.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow3.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            editButtonRow6.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
            // When AppHelper.loggingEnabled is set, dark_ drawables and text colour -1
            // (0xFFFFFFFF, opaque white) are used. Otherwise the plain drawables and -14803426
            // (0xFF1E1E1E, opaque dark grey) are used.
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
        if (txt != null && !txt.isEmpty()) {
            // The -1 limit keeps trailing empty parts, so "2024-5-" yields an empty third part and
            // parseInt throws NumberFormatException. Input with fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and any non-numeric part also throws.
            String[] txtParts = txt.split("-", -1);
            // Only count == 1 writes colorValues; every other count writes endDateParts. The
            // chosen array must be non-null and hold at least three slots.
            if (this.count == 1) {
                this.colorValues[0] = Integer.parseInt(txtParts[0]);
                this.colorValues[1] = Integer.parseInt(txtParts[1]);
                this.colorValues[2] = Integer.parseInt(txtParts[2]);
            } else {
                this.endDateParts[0] = Integer.parseInt(txtParts[0]);
                this.endDateParts[1] = Integer.parseInt(txtParts[1]);
                this.endDateParts[2] = Integer.parseInt(txtParts[2]);
            }
            // Views are refreshed only after all three parts have parsed, so a throw part-way can
            // leave the array half written but never shown.
            refreshDateViews();
        }
    }

    /**
     * Enables the second pair of wheels and styles the second panel for the current theme.
     */
    public final void styleSecondPanel() {
        // The second wheel pair is made fully opaque and enabled here, so it can be used whenever
        // this panel is shown.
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

        // Strings 767 and 768 are the same labels offered by showFirstDialog, so columnCount 2
        // shows the second dialog entry.
        if (this.columnCount == 2) {
            txt = Strings.get(768);
        } else {
            txt = Strings.get(767);
        }

        if (this.labelView2 != null) {
            this.labelView2.setText(txt);
        }

        if (this.labelView1 != null) {
            // labelView1 shows cachedValueA as it stands. A null cachedValueA is passed straight
            // to setText.
            this.labelView1.setText(this.cachedValueA);
        }

    }

    /**
     * Takes the code of the last checked list item for the current dialog type.
     * @return false if no item is checked
     */
    public boolean pickFirstSelection() {
        List<MessageRecord> items = PopupController.getListItems();
        int n = 0;

        // Later checked records overwrite earlier ones, so n ends up as the code of the last
        // checked record, not the first.
        for (MessageRecord rec : items) {
            if(rec.read) {
                n = rec.code;
            }
        }

        // A checked record whose code is 0 cannot be told apart from no selection and gets the
        // same toast.
        if(n == 0) {
            AppHelper.showToast(this.context, Strings.get(544), 0);
            return false;
        } else {
            // A dialogType other than 1 or 2 stores nothing but still refreshes and returns true.
            if(this.dialogType == 1) {
                this.checkedType1 = n;
            } else if(this.dialogType == 2) {
                this.checkedType2 = n;
            }

            refreshView();
            return true;
        }
    }

    public void showFirstDialog() {
        // The label order must stay 767 then 768, so that it matches how styleSecondPanel maps
        // columnCount.
        String[] labels = new String[]{Strings.get(767), Strings.get(768)};
        // This dialog always uses dark grey text, whatever the theme.
        int[] colors = new int[]{-14803426, -14803426};
        boolean[] values = new boolean[]{true, true};
        MessageRecord selectedRecord = new MessageRecord();
        // 10068 identifies this dialog to PopupController. showSecondDialog uses 10070, so the two
        // must stay distinct.
        PopupController.showTwoItemDialog(10068, labels, colors, values, selectedRecord);
    }

    public void dispatchEvent(ButtonItem item) {
        // eventDispatcher must be set before this is called.
        eventDispatcher.toggleItem(item);
    }

    /**
     * Styles the mode panel for the current theme and shows the selected mode and value.
     */
    public final void refreshModeAndLabels() {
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

        if (this.celsiusRadio != null && this.fahrenheitRadio != null) {
            String txt;
            if (this.coordLabelOne != null) {
                // extraMode 2 selects string 774 and every other value selects 773. This matches
                // the label order in showSecondDialog.
                txt = Strings.get(extraMode == 2 ? 774 : 773);

                this.coordLabelOne.setText(txt);
                txt = this.latitudeInput.getText().toString();
                int mode = this.extraValue;
                txt.isEmpty();

                // extraValue 2 marks fahrenheitRadio; every other value marks celsiusRadio.
                if (mode == 2) {
                    this.celsiusRadio.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                    this.fahrenheitRadio.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                } else {
                    this.celsiusRadio.setTouchStateImage(R.drawable.icon_radio2, R.drawable.icon_radio);
                    this.fahrenheitRadio.setTouchStateImage(R.drawable.icon_radio, R.drawable.icon_radio2);
                }

                if (this.latitudeInput != null) {
                    // Whatever the user typed is replaced by displayValue.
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
        // Both lists are cleared first so repeated calls do not pile up entries. They grow
        // together, so sender and title of one record share an index.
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

        // Exactly 10 is accepted. On rejection the lists still hold every checked record, because
        // nothing is removed before returning false.
        if (this.dayNames.size() > 10)
        {
            // The limit is appended to the message, giving the text of string 753 followed by
            // "10".
            AppHelper.showToast(this.context, Strings.get(753) + 10, 0);
            return false;
        } else {
            refreshSelectionView();
            return true;
        }
    }

    public void showSecondDialog() {
        // The label order must stay 773 then 774, so that it matches how refreshModeAndLabels maps
        // extraMode.
        String[] labels = new String[]{Strings.get(773), Strings.get(774)};
        int[] colors = new int[]{-14803426, -14803426};
        // In the dark theme both labels switch to white.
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
        // busyStatus only ever ends up as 1, 2 or 3. Any other mode is stored as 1.
        if(mode == 3) {
            this.busyStatus = mode;
            // The three radios are restyled only when all of them exist. busyStatus is updated
            // even when they do not.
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

    public final void refreshWheels() {
        this.valueWheel.setEnabled(true);
        this.minuteWheel.setEnabled(true);
        this.valueWheel.setAlpha(1.0F);
        this.minuteWheel.setAlpha(1.0F);
        // Each wheel pair is positioned only when both of its wheels exist. hour1/minute1,
        // cellWidth/cellHeight, highlightIndex/lastClickIndex and dragIndex/dropIndex are used as
        // item indices for the pairs in that order.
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
        // flushCache runs before selectedType changes, so it still sees the old selection.
        flushCache();
        // Choosing the type that is already selected toggles it off to 0. Passing 0 always leaves
        // 0.
        if (value == selectedType) {
            value = 0;
        }

        // The refreshTypeLabels call after this must see the new value, so the assignment comes
        // first.
        this.selectedType = value;
        refreshTypeLabels();
    }

    /**
     * Marks the radio button of the selected second-row option and refreshes its panel.
     */
    public final void refreshSecondRowStyles() {
        // flags 1, 2 and 3 each mark one radio and refresh the matching panel: the wheels, the
        // second panel, or enableWheelsAndStatus. Any other value clears all three radios and
        // refreshes nothing.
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

    public ConfigStore picker;

    public MyImageButton alertIconButton, busyIconButton, colorIconButton, leftButton;
    public MyImageButton editButtonRow0, editButtonRow2, editButtonRow3, editButtonRow6;
    public MyImageButton celsiusRadio, coordButton, fahrenheitRadio;
    public MyImageButton closeButton4, middleOptionButton, clearButton, closeButton;
    public MyImageButton modeButtonA, homeButton, confirmButton;
    public MyImageButton addButton, saveButton, suggestButton;
    public MyImageButton bottomButtonOne, bottomButtonTwo, bottomButtonThree, bottomButtonFour, bottomButtonFive, bottomButtonSix;

    public WheelView monthWheel, dayWheel, valueWheel, minuteWheel, endHourWheel, amPmWheel, repeatHourWheel, durationMinuteWheel;

    public MyTextView labelView1;
    public MyTextView helpLabel;
    public MyTextView titleView;
    public MyTextView labelView2;
    public MyTextView footerView;
    public MyTextView allDayLabel;
    public MyTextView dayLabel;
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

    public MyEditText latitudeInput;
}
