package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import app.adapter.CheckListAdapter;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.model.AlertInfo;
import app.model.ItemRecord;
import app.model.SceneItem;
import app.picker.DateConverter;
import app.picker.OnPickListener;
import app.picker.PickerFragment;
import app.prefs.Prefs;
import app.text.Strings;
import app.toast.AppHelper;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;

/**
 * This controller holds the views and state of one screen. setupScreen binds the views into these
 * fields, and the picker callback updates them.
 */
public class TimerController {
    public MyEditText inputField;
    public Handler handler;
    public String cachedValueA, cachedValueB, cachedValueC;
    public SceneItem api;
    public MyTextView hintText;
    public MyTextView titleView;
    public MyImageView iconView;
    public MyEditText amountEdit;
    public MyImageButton amountButton1, amountButton2;
    public RelativeLayout contentLayout;
    public ItemRecord session;
    public int mode;
    public String name;
    public String latitudeText;
    public String longitudeText;
    public final String name2;

    /**
     * This does nothing while inputField is unbound.
     */
    public void setInputText(String str) {
        if (inputField != null) {
            inputField.setText(str);
        }
    }

    /**
     * This binds the location screen's views by tag, fills in texts and accessibility, and
     * attaches the date picker once its container is measured.
     */
    public void setupScreen() {

        HiGoalApp.currentScreenId = 1637;
        // Saved coordinates are used only when both latitude and longitude are non-null and
        // non-empty. When the saved name is empty, the current name is kept.
        if (HiGoalApp.savedLatitude != null && HiGoalApp.savedLongitude != null &&
                !HiGoalApp.savedLatitude.isEmpty() && !HiGoalApp.savedLongitude.isEmpty()) {
            if (HiGoalApp.savedLocationName != null && !HiGoalApp.savedLocationName.isEmpty()) {
                this.name = HiGoalApp.savedLocationName;
            }

            // Parsing and re-printing normalises the stored text, e.g. " 25" becomes "25.0" and
            // "1.50" becomes "1.5". Text that is not a number throws NumberFormatException here,
            // before any layout is applied.
            this.latitudeText = String.valueOf(Double.parseDouble(HiGoalApp.savedLatitude));
            this.longitudeText = String.valueOf(Double.parseDouble(HiGoalApp.savedLongitude));
            // The cached copies record the values as they were when the screen opened.
            this.cachedValueA = this.name;
            this.cachedValueB = this.latitudeText;
            this.cachedValueC = this.longitudeText;
        }

        // The useScreenLayouts flag decides which layout source is used.
        HiGoalApp.currentLayout = HiGoalApp.useScreenLayouts ? ScreenLayouts.layoutJson2 : LayoutConfig.layoutJson2;
        HiGoalApp.layoutColorKey = 2;
        HiGoalApp.layoutScaleIndex = 3;
        // Scale and layout both read layoutScaleIndex, so it has to be assigned above these two
        // calls.
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.layoutScaleIndex);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.currentLayout, HiGoalApp.layoutColorKey,
                HiGoalApp.layoutScaleIndex);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        // Every tag looked up in this method must exist in the applied layout. A missing tag
        // returns null, and the next call on it throws.
        MyImageButton backgroundButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167314);
        MyImageButton headerButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167300);
        MyImageButton headerButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167303);
        MyImageButton headerButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167301);
        MyTextView headerTitle = (MyTextView) HiGoalApp.rootView.findViewWithTag(167308);
        headerTitle.setText(Strings.get(383));
        MyTextView firstCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167327);
        firstCaption.setText(Strings.get(383) + ":");
        // 21 is Gravity.CENTER_VERTICAL | Gravity.RIGHT (16 + 5). The 19 used below is
        // CENTER_VERTICAL | LEFT (16 + 3).
        firstCaption.setGravity(21);
        this.hintText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167331);
        this.hintText.setGravity(19);
        MyImageButton extraButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167330);
        extraButton.setVisibility(View.GONE);
        MyTextView secondCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167350);
        secondCaption.setText(Strings.get(738) + ":");
        secondCaption.setGravity(19);
        MyImageButton bottomRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167360);
        MyTextView bottomRowLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167361);
        bottomRowLabel.setText(Strings.get(183));
        // This text colour stays dark grey (30, 30, 30) in both dark and light mode.
        bottomRowLabel.setTextColor(Color.rgb(0x1E, 0x1E, 0x1E));
        this.amountEdit = (MyEditText) HiGoalApp.rootView.findViewWithTag(167316);
        this.amountEdit.setHint("");
        this.amountEdit.setHintTextColor(Color.LTGRAY);
        this.amountEdit.setSingleLine(true);
        // The amount field accepts digits only, and the Next action moves focus on instead of
        // submitting.
        this.amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.amountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        MyImageButton amountRowButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167341);
        this.amountButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167317);
        MyImageButton amountRowButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167343);
        this.amountButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167320);
        MyTextView amountLabel1 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167321);
        amountLabel1.setText(Strings.get(828));
        amountLabel1.setGravity(19);
        MyTextView amountLabel2 = (MyTextView) HiGoalApp.rootView.findViewWithTag(167324);
        amountLabel2.setText(Strings.get(740));
        amountLabel2.setGravity(19);
        this.cancelButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167302);
        this.cancelLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167309);
        this.cancelLabel.setText(Strings.get(741));
        this.cancelLabel.setTextColor(Color.rgb(0x1E, 0x1E, 0x1E));
        this.dayButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167310);
        this.dayLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167311);
        this.dayLabel.setText(Strings.get(742));
        this.dayLabel.setTextColor(Color.rgb(0x1E, 0x1E, 0x1E));
        MyTextView contentCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167312);
        contentCaption.setText(Strings.get(743));
        contentCaption.setGravity(19);
        this.contentLayout = (RelativeLayout) HiGoalApp.rootView.findViewWithTag(167313);
        // The picker fragment is attached once the container has a measured size.
        this.contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int measuredHeight = TimerController.getContentLayout(TimerController.this).getMeasuredHeight();
                // Until both measured dimensions are positive, nothing is attached and the
                // listener stays registered.
                if (TimerController.getContentLayout(TimerController.this).getMeasuredWidth() > 0 && measuredHeight > 0) {
                    // The listener is removed before the picker is attached, so the fragment is
                    // added only once; otherwise every later pre-draw would add another
                    // PickerFragment.
                    TimerController.getContentLayout(TimerController.this).getViewTreeObserver().removeOnPreDrawListener(this);
                    FragmentManager fragmentManager = ((AppCompatActivity) TimerController.getContext(TimerController.this))
                            .getSupportFragmentManager();
                    PickerFragment picker = PickerFragment.newInstance();
                    fragmentManager.beginTransaction().y(TimerController.getContentLayout(TimerController.this).getId(), picker).n();
                    picker.setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPicked(DateConverter converter) {
                            TimerController.setDevicePicker(TimerController.this, converter);
                            // The pending value is reset to 0 and session.second is set to 4
                            // before the button rows refresh, so those rows read the new state.
                            TimerController.setPendingA(TimerController.this, 0);
                            TimerController.refreshSettings(TimerController.this);
                            TimerController.getSession(TimerController.this).second = 4;
                            TimerController.refreshTypeButtons(TimerController.this);
                            TimerController.refreshAmountButtons(TimerController.this);
                            TimerController.getTitleLabel(TimerController.this).setText(TimerController.getDeviceName(TimerController.this));
                            TimerController.getAmountEdit(TimerController.this).setText(String.valueOf(TimerController.getAmount(TimerController.this)));
                            // The controller is marked dirty before the marker and panel are
                            // redrawn.
                            TimerController.setDirty(TimerController.this, true);
                            TimerController.this.updateTargetMarker();
                            TimerController.refreshPanel(TimerController.this);
                        }
                    });
                }

                // Returning false cancels the current draw pass, and this happens on every call,
                // including the one that attaches the picker.
                return false;
            }
        });
        MyTextView listCaption = (MyTextView) HiGoalApp.rootView.findViewWithTag(167315);
        listCaption.setText(Strings.get(793));
        this.itemList = (ListView) HiGoalApp.rootView.findViewWithTag(167318);
        // The list gets a transparent cache hint, no dividers and a transparent selector, so
        // pressed rows are not highlighted.
        this.itemList.setCacheColorHint(0);
        this.itemList.setDividerHeight(0);
        this.itemList.setSelector(new ColorDrawable(0));
        // These are layout-parameter values, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // rather than pixels.
        int listWidth = this.itemList.getLayoutParams().width;
        int listHeight = this.itemList.getLayoutParams().height;
        this.eventDispatcher = new CheckListAdapter(this.context, listWidth, listHeight);
        this.itemList.setAdapter(this.eventDispatcher);
        // Data is reloaded only after the adapter is attached to the list.
        HiGoalApp.deviceController.dataSource.reload();
        MyImageButton statusRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167333);
        this.modeButtonA = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167322);
        this.statusText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167325);
        this.statusText.setText(Strings.get(794));
        this.statusText.setGravity(19);
        MyImageButton homeRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167334);
        this.homeButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167326);
        MyTextView homeLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167328);
        homeLabel.setText(Strings.get(795));
        homeLabel.setGravity(19);
        MyImageButton confirmRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167346);
        this.confirmButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167344);
        MyTextView confirmLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167345);
        confirmLabel.setText(Strings.get(862));
        confirmLabel.setGravity(19);
        // The whole confirm row (row button, button and label) is hidden together.
        confirmRowButton.setVisibility(View.GONE);
        this.confirmButton.setVisibility(View.GONE);
        confirmLabel.setVisibility(View.GONE);
        this.selectMode(1);
        // The alert is shown whenever the stored flag is not 1, including when it was never stored
        // (default 0).
        if (Prefs.getInt("is_graphic_box15", 0) != 1) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.boxId = 15;
            PopupController.showAlertDialog(alertInfo);
        }

        // Decorative and duplicate buttons are kept out of accessibility. Each row button gets the
        // same string as its visible label.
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
        this.cancelButton.setContentDescription(Strings.get(741));
        this.dayButton.setContentDescription(Strings.get(742));
        statusRowButton.setContentDescription(Strings.get(794));
        this.modeButtonA.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        homeRowButton.setContentDescription(Strings.get(795));
        this.homeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        confirmRowButton.setContentDescription(Strings.get(862));
        this.confirmButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }


    public CheckListAdapter eventDispatcher;
    public MyImageView checkbox;
    public MyImageButton cancelButton, confirmButton;
    public MyImageButton dayButton;
    public MyImageButton modeButtonA;
    public MyTextView footerView;
    public MyImageButton backButton2;
    public MyTextView alertLabel;
    public WheelView dayWheel;
    public WheelView durationMinuteWheel;
    public MyTextView busyLabel;
    public MyTextView statusText;
    public MyImageButton backButton;
    public MyTextView cancelLabel;
    public MyImageButton saveButton;
    public MyTextView dayLabel;
    public MyTextView labelText;
    public MyTextView coordLabelOne;
    public MyImageButton closeButton, closeButton5;
    public MyImageButton homeButton;
    public MyImageView dayIcon;
    public MyImageButton actionButton6;
    public MyImageButton actionButton1, actionButton2, actionButton3, actionButton4, actionButton5;
    public ListView itemList;
    public String[] englishDateLabels;
    public String[] hebrewDateLabels;
    public int[] endDateParts;
    public Context context;
    public int duration;
    public int flag;
}
