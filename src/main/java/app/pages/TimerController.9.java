package app.pages;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;
import app.config.ConfigStore;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.model.AlertInfo;
import app.model.DeviceState;
import app.model.ItemRecord;
import app.model.MessageRecord;
import app.prefs.Prefs;
import app.text.Strings;
import app.toast.AppHelper;

import java.util.Objects;

// Binds the screen's views, fills the labels from the stored record and sets accessibility text.
// Declared in other sections of this class and used here:
//   public final void showDeviceStatus(DeviceState state)
//   public final void refreshFirstRowStyles()
//   public final void applyTopPanelTheme()
public class TimerController {

    // -------------------------------
    // UI components
    // -------------------------------
    public MyImageButton editButtonRow0;
    public MyImageButton editButtonRow2;
    public MyImageButton editButtonRow3;
    public MyImageButton editButtonRow6;
    public MyImageButton bottomButtonOne, bottomButtonTwo, bottomButtonThree, bottomButtonFour;
    public MyImageButton bottomButtonFive, bottomButtonSix;
    public MyImageButton toolButtonOne, toolButtonTwo, toolButtonThree;

    public WheelView valueWheel;
    public ConfigStore picker2;

    public MyImageView iconView, previewImage;
    public MyImageView bottomIconOne, bottomIconTwo;
    public MyImageView bottomIconFour, bottomIconFive, bottomIconSix;

    public MyTextView titleView, alertText;
    public MyTextView attachText, bottomLabelThree, bottomLabelFive, bottomLabelSeven;
    public MyTextView bottomLabelFour;
    public MyTextView headerText, footerText, captionText;

    public DeviceState selectedDevice;
    public ItemRecord conditionData;

    public final String pageTag;

    public int bitmask, mode1;
    public int durationMinutes, flagA, flagB, flagC;
    public String eventCategory, note;

    public int firstRowState;

    /**
     * Fixed field order in the comma record: 0 type, 1 status, 2 title, 3 firstRowState, 4
     * bitmask, 5 eventCategory, 6 mode1, 7 durationMinutes, 8 note, 9 flagA, 10 flagB, 11 flagC.
     */
    public void setupViews2() {
        HiGoalApp.currentPageId = 1647;
        HiGoalApp.currentLayout = HiGoalApp.useAltLayout ? ScreenLayouts.timerLayout : LayoutConfig.timerLayout;
        // This fails fast with NullPointerException before the layout modes are changed, if no
        // helper exists.
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.layoutPrimaryMode = 2;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.layoutSecondaryMode = 3;
        // Both calls read the modes assigned just above, so those assignments must stay before
        // them.
        AppHelper.getHelper().preparePanel(HiGoalApp.rootLayout, HiGoalApp.layoutSecondaryMode);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootLayout, HiGoalApp.currentLayout, HiGoalApp.layoutPrimaryMode, HiGoalApp.layoutSecondaryMode);

        // The same loggingEnabled flag also picks the dimmed label color below, so the background
        // and the label contrast change together.
        if (AppHelper.loggingEnabled)
            HiGoalApp.rootLayout.setBackgroundColor(Color.BLACK);
        else
            HiGoalApp.rootLayout.setBackgroundColor(Color.WHITE);

        // findViewWithTag compares with equals, so the boxed Integer matches only views tagged
        // with an Integer of the same value. A missing tag gives null, and that fails later when
        // the content description is set.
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

        iconView = (MyImageView) HiGoalApp.rootLayout.findViewWithTag(167402);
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
            // Only records of type 5 are parsed. Any other type, or a null text, clears
            // selectedDevice and resets the type to 5.
            if (conditionData.second == 5) {
                if (conditionData.text != null) {
                    // The -1 limit keeps trailing empty fields, so "5,3,Name,1,127,cat,1,30,,0,1,"
                    // still splits into 12 entries and passes the length check below.
                    String[] buffer = conditionData.text.split(",", -1);
                    // Index 11 is read, so at least 12 fields are needed. A shorter record changes
                    // nothing: the labels keep their defaults, selectedDevice is not touched, and
                    // second stays 5.
                    if (buffer.length > 11) {
                        // Parsing starts here, before any label is set. A non-numeric field 3
                        // throws NumberFormatException and leaves the screen untouched. A bad
                        // number at field 0, 1, 4, 6, 7, 9, 10 or 11 throws only after the labels
                        // have been updated.
                        firstRowState = Integer.parseInt(buffer[3]);

                        titleView.setText(buffer[2]);
                        alertText.setText(buffer[5]);

                        // The labels compare against the exact string "1". Text such as "01"
                        // parses to 1 in mode1 below, yet it still shows the alternate label.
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

                        // This replaces the type with field 0, so a record whose field 0 is not 5
                        // skips this branch on the next call.
                        conditionData.second = Integer.parseInt(buffer[0]);

                        DeviceState item = new DeviceState();
                        item.status = Integer.parseInt(buffer[1]);
                        // Field 2 is kept as the name unless a message record below matches the
                        // status.
                        item.tagOne = buffer[2];

                        // Copy the matching record's details into the device state
                        int count = HiGoalApp.messageRecords.size();
                        // There is no break, so when several records share the same kind, the last
                        // one wins.
                        for (int j = 0; j < count; j++) {
                            MessageRecord buffer1 = HiGoalApp.messageRecords.get(j);
                            if (buffer1.kind == item.status) {
                                item.tagOne = buffer1.title;
                                item.slot = buffer1.code;
                                if (buffer1.payload != null) {
                                    // The cast throws ClassCastException if a matching record
                                    // carries a payload of another type.
                                    DeviceState buffer2 = (DeviceState) buffer1.payload;
                                    item.counts = buffer2.counts;
                                    item.labels = buffer2.labels;
                                }
                            }
                        }
                        selectedDevice = item;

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

        // These run after the record block, so any firstRowState or selectedDevice set above is
        // already in place. They also run when nothing was parsed.
        applyTopPanelTheme();
        refreshFirstRowStyles();

        // A missing preference reads as 0, so box 16 is shown unless the stored value is exactly
        // 1.
        if (Prefs.getInt("is_graphic_box16", 0) != 1) {
            AlertInfo alert = new AlertInfo();
            alert.boxId = 16;
            PopupController.showAlertDialog(alert);
        }

        // The root and content containers are hidden from accessibility so that only the labelled
        // controls below are announced.
        HiGoalApp.rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        content.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        closeButton.setContentDescription(Strings.get(900));
        tgBtn1.setContentDescription(Strings.get(908));
        saveButton.setContentDescription(Strings.get(901));
        rowButton0.setContentDescription(Strings.get(948) + ": " + Strings.get(744));

        // Each edit button is hidden so that its row is announced once, through the row button's
        // "948: label" description.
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

}
