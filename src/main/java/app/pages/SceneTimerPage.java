/*
 * Runs the screen for editing one timer slot of a scene. bindPage applies the layout to the shared
 * root view, finds widgets by their integer tags, sets up the hour and minute wheels and the list
 * adapter, then calls reloadList, which turns the SyncState chosen by slotIndex into list rows and
 * copies its flags into page fields. Row taps go to handleItemChoice, which opens a
 * TimerController editor for a stored entry or passes the add row to onItemSelected.
 * saveCurrentItem and clearSlot write back into the same slot and then reload the list.
 * saveTimerData sends the slot's five entries together with the enable, time and repeat values.
 * Most methods read the scene, the wheels or the controller, so bindPage must run first.
 */
package app.pages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.adapter.ItemAddRemoveAdapter;
import app.codec.IdCodec;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.model.AlertInfo;
import app.model.ItemRecord;
import app.model.MessageRecord;
import app.model.SceneItem;
import app.model.SyncState;
import app.net2.RequestSender;
import app.prefs.Prefs;
import app.text.Strings;
import app.toast.AppHelper;
import app.wheel.NumericWheelAdapter;
import app.wheel.WheelAdapter;

/**
 * Keeps all page state in public fields: views found in bindPage, the scene and slot being edited,
 * and five values that mirror the slot's SyncState between reloads and saves.
 */
public class SceneTimerPage {

    /**
     * Not read in this class. Its digits match the screen id that bindPage writes to the app-wide
     * current-screen field.
     */
    public final String PAGE_ID = "Page1606";

    public Context context;
    public Handler handler;
    /**
     * Created fresh by each bindPage for the bound scene and slot. It is reset and given a new
     * ItemRecord before each editor or type menu opens.
     */
    public TimerController controller;
    public ItemAddRemoveAdapter adapter;
    public ListView listView;
    public MyTextView titleView;
    public MyImageButton enableCheckBox;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public MyImageButton repeatCheckBox;

    /**
     * Must be non-null for bindPage, saveTimerData, saveCurrentItem, clearSlot and resetTimer,
     * which read or write it without checks. onItemSelected and reloadList do check it.
     */
    public SceneItem scene;
    /**
     * Values 1 to 6 select scene.slot1 to slot6 in every lookup. Any other value leaves the lookup
     * null: the list then shows only the add row, and saveCurrentItem builds a SyncState it never
     * stores.
     */
    public int slotIndex;
    /**
     * Value 2 shows title string 751, and any other value shows 720. It is copied to
     * SyncState.count and sent as timerType.
     */
    public int titleMode = 1;
    /**
     * Either 0 or 1, flipped by toggleEnabled and stored in SyncState.flagOne. It is the first
     * field of the delayTime parameter.
     */
    public int enabled = 0;
    /**
     * Wheel item indices. Both wheel adapters start at 0, so the index equals the hour (0 to 23)
     * or the minute (0 to 59). They are stored in flagTwo and flagThree.
     */
    public int hourValue = 0;
    public int minuteValue = 0;
    /**
     * Either 0 or 1, flipped by toggleRepeat, stored in flagFour and sent as isRepeat.
     */
    public int repeatFlag = 0;
    /**
     * Set true when handleItemChoice opens an editor for a stored entry, and false when it routes
     * the add row to onItemSelected. Other code reads it through isWaiting.
     */
    public boolean waiting = false;

    public void bindPage(Context ctx, Handler h, SceneItem s, int slot) {
        this.context = ctx;
        this.handler = h;

        // Publishes the screen id and the layout choice in app-wide static fields before the
        // helper builds the layout from them.
        HiGoalApp.currentScreenId = 1606;
        HiGoalApp.layoutJson = HiGoalApp.useAltLayout ? ScreenLayouts.layoutJson40 : LayoutConfig.layoutJson45;
        // requireNonNull throws NullPointerException at this point if the helper is not available,
        // so the failure appears here rather than later inside preparePanel or applyLayout.
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.layoutMode = 1;
        Objects.requireNonNull(AppHelper.getHelper());
        HiGoalApp.layoutLevel = 3;
        // preparePanel followed by applyLayout fills the root view. Every findViewWithTag below
        // depends on these views existing, and each lookup returns null for a tag that the layout
        // does not set.
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.layoutLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.layoutJson, HiGoalApp.layoutMode, HiGoalApp.layoutLevel);
        // The same loggingEnabled flag also selects the wheel text color and the pause label
        // color, so the text stays readable on the background chosen here: opaque black or opaque
        // white.
        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(0xff000000);
        } else {
            HiGoalApp.rootView.setBackgroundColor(0xffffffff);
        }

        this.scene = s;
        this.slotIndex = slot;
        // The controller gets the same scene and slot as the page, so its editors and this page
        // work on one slot.
        this.controller = new TimerController(ctx, h, s, slot);

        // findViewWithTag compares tags with equals, so the boxed integer must equal the tag set
        // by the layout. If no view has the tag, the result is null and the first call on that
        // view throws.
        MyImageButton btnBack = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166000);
        MyImageButton btnMore = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166001);
        MyImageButton btnHome = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166003);
        MyTextView txtSceneName = (MyTextView) HiGoalApp.rootView.findViewWithTag(166011);

        // Reads scene.name directly, so passing a null scene fails here.
        txtSceneName.setText(scene.name);

        MyImageButton btnSave = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166002);
        btnSave.setTouchStateImage(R.drawable.image0040002_pressed, R.drawable.image0040002_pressed);

        MyImageButton btnRule = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166006);
        MyTextView txtRule = (MyTextView) HiGoalApp.rootView.findViewWithTag(166015);
        txtRule.setText(Strings.get(601));

        MyImageButton btnHour = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166038);
        btnHour.setTouchStateImage(R.drawable.image0040002_pressed, R.drawable.image0040002_pressed);
        MyTextView txtHour = (MyTextView) HiGoalApp.rootView.findViewWithTag(166039);
        txtHour.setText(Strings.get(602));

        MyImageButton btnMinute = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166040);

        MyImageButton btnRepeat = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166042);
        btnRepeat.setTouchStateImage(R.drawable.image0040002_pressed, R.drawable.image0040002_pressed);
        MyImageButton btnRepeat2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166041);
        MyTextView txtRepeat = (MyTextView) HiGoalApp.rootView.findViewWithTag(166043);
        txtRepeat.setText(Strings.get(603));

        MyImageButton btnAdd = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166007);

        MyTextView txtEnable = (MyTextView) HiGoalApp.rootView.findViewWithTag(166004);
        txtEnable.setText(Strings.get(183));
        txtEnable.setTextColor(0xff1e1e1e);
        MyImageButton btnOff = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166021);
        MyTextView txtOff = (MyTextView) HiGoalApp.rootView.findViewWithTag(166020);
        txtOff.setText(Strings.get(343));
        txtOff.setTextColor(0xff1e1e1e);

        MyTextView txtType = (MyTextView) HiGoalApp.rootView.findViewWithTag(166008);
        txtType.setText(Strings.get(719));
        txtType.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Replaces the gravity set on the line above: left for the alternate layout, right
        // otherwise.
        if (HiGoalApp.useAltLayout)
            txtType.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        else
            txtType.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Title
        titleView = (MyTextView) HiGoalApp.rootView.findViewWithTag(166012);
        titleView.setText(Strings.get(720));
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyImageButton helpIcon = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166013);
        MyTextView txtListHeader = (MyTextView) HiGoalApp.rootView.findViewWithTag(166014);
        txtListHeader.setText(Strings.get(721));
        txtListHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // List
        listView = (ListView) HiGoalApp.rootView.findViewWithTag(166016);
        // A transparent cache hint and selector with no dividers means rows draw only their own
        // backgrounds, with no highlight when tapped.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        MyTextView txtActionCount = (MyTextView) HiGoalApp.rootView.findViewWithTag(166017);
        txtActionCount.setText(Strings.get(722));
        txtActionCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Checkbox 1
        enableCheckBox = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166019);
        enableCheckBox.setTouchStateImage(R.drawable.icon_checkbox2, R.drawable.icon_checkbox2);

        // Wheel 1
        hourWheel = (WheelView) HiGoalApp.rootView.findViewWithTag(166026);
        int textColor = 0xff1e1e1e;
        if (AppHelper.loggingEnabled)
            textColor = 0xffffffff;
        // The range 0 to 23 with format "%02d" makes item index equal the hour, so index 7 shows
        // "07". The cyclic setting lets scrolling wrap from 23 back to 00, and three rows are
        // visible.
        WheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        hourAdapter.setTextColor(textColor);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setVisibleItems(3);
        // Wheel 2
        minuteWheel = (WheelView) HiGoalApp.rootView.findViewWithTag(166025);
        // Same setup as the hour wheel, over 0 to 59, so index 5 shows "05".
        WheelAdapter minuteAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minuteAdapter.setTextColor(textColor);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(3);

        // Repeat checkbox
        repeatCheckBox = (MyImageButton) HiGoalApp.rootView.findViewWithTag(166044);
        MyTextView txtPause = (MyTextView) HiGoalApp.rootView.findViewWithTag(166045);
        txtPause.setText(Strings.get(1025));
        // Uses the same color rule as the wheels: white text on the black background, dark text
        // otherwise.
        txtPause.setTextColor(AppHelper.loggingEnabled ? 0xffffffff : 0xff1e1e1e);

        // Reads the size from the layout params set by applyLayout rather than the measured size,
        // because the list has not been measured yet at this point.
        int listWidth = listView.getLayoutParams().width;
        int listHeight = listView.getLayoutParams().height;
        adapter = new ItemAddRemoveAdapter(context, listWidth, listHeight);
        listView.setAdapter(adapter);

        // Runs only after the adapter, wheels, checkboxes and title view are assigned, so
        // updateViews can push the loaded slot state into them.
        reloadList();
        // This flag hides only the root view itself from accessibility services. Its children are
        // still reported, and the labelled buttons below carry the descriptions.
        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        btnBack.setContentDescription(Strings.get(900));
        btnMore.setContentDescription(Strings.get(901));
        btnHome.setContentDescription(Strings.get(908));

        // The buttons marked NO here are skipped themselves, while the button next to each one
        // carries the label text as its description.
        btnSave.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        btnRule.setContentDescription(Strings.get(601));
        btnHour.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        btnMinute.setContentDescription(Strings.get(602));
        btnRepeat.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        btnRepeat2.setContentDescription(Strings.get(603));
        btnAdd.setContentDescription(Strings.get(183));
        btnOff.setContentDescription(Strings.get(343));
        helpIcon.setContentDescription(Strings.get(719));
        enableCheckBox.setContentDescription(Strings.get(932));
    }

    /**
     * Handles the add row and the prompt for a stored entry. It first captures the wheel positions
     * into hourValue and minuteValue, so a later saveCurrentItem stores the time shown on screen.
     */
    public void onItemSelected(ItemRecord selectedItem) {

        if (hourWheel != null && minuteWheel != null) {
            hourValue = hourWheel.getCurrentItem();
            minuteValue = minuteWheel.getCurrentItem();
        }

        // Returns after the capture, so the wheel values are kept even when no scene is bound.
        if (scene == null)
            return;

        // Value 0 marks the add row built by reloadList. A stored entry whose text starts with "0"
        // also takes this branch.
        if (selectedItem.second == 0) {

            SyncState st = null;
            if (this.slotIndex == 1)
                st = scene.slot1;
            else if (this.slotIndex == 2)
                st = scene.slot2;
            else if (this.slotIndex == 3)
                st = scene.slot3;
            else if (this.slotIndex == 4)
                st = scene.slot4;
            else if (this.slotIndex == 5)
                st = scene.slot5;
            else if (this.slotIndex == 6)
                st = scene.slot6;

            // No stored timer yet: the first entry is free
            int freeIndex = 1;
            // Finds the first blank of the five entries and gives its 1-based position. For names
            // "a", "", "x", null, null the result is 2. If all five are filled, freeIndex stays 0.
            if (st != null) {
                freeIndex = 0;
                for (int i = 0; i < 5; i++) {
                    if (st.names[i] == null || st.names[i].isEmpty()) {
                        freeIndex = i + 1;
                        break;
                    }
                }
            }

            // Shows the toast when all five entries are filled, appending "5" to string 760.
            if (freeIndex == 0)
                AppHelper.showToast(context, Strings.get(760) + "5", Toast.LENGTH_SHORT);
            else {
                // The controller is reset and given a record that has only the free position set,
                // so the type menu opens on an empty entry for that position.
                controller.reset();
                ItemRecord newItem = new ItemRecord();
                newItem.first = freeIndex;
                controller.setItem(newItem);
                controller.showTypeMenu();
            }
        } else {
            // For a stored entry, opens a two-button dialog whose AlertInfo carries code 10073 and
            // the entry's 1-based position taken from first.
            AlertInfo alert = new AlertInfo();
            alert.code = 10073;
            alert.value = selectedItem.first;
            PopupController.showTwoButtonDialog(Strings.get(347), Strings.get(182), "", "", alert);
        }
    }

    /**
     * Rebuilds the rows from the bound slot and copies the slot's five flags into the page fields.
     * Toggles or wheel moves that were not saved are overwritten here. The add row always comes
     * last.
     */
    public final void reloadList() {
        List<ItemRecord> items = new ArrayList<>();

        if (scene != null) {
            SyncState st = null;
            if (this.slotIndex == 1)
                st = scene.slot1;
            else if (this.slotIndex == 2)
                st = scene.slot2;
            else if (this.slotIndex == 3)
                st = scene.slot3;
            else if (this.slotIndex == 4)
                st = scene.slot4;
            else if (this.slotIndex == 5)
                st = scene.slot5;
            else if (this.slotIndex == 6)
                st = scene.slot6;

            // An empty slot leaves the page fields unchanged, so values from earlier edits stay on
            // screen.
            if (st != null) {
                titleMode = st.count;
                enabled = st.flagOne;
                hourValue = st.flagTwo;
                minuteValue = st.flagThree;
                repeatFlag = st.flagFour;

                for (int i = 0; i < 5; i++) {
                    if (st.names[i] != null && !st.names[i].isEmpty()) {
                        // The -1 limit keeps trailing empty fields. Only the leading field is
                        // parsed here, and parseInt throws NumberFormatException if it is not an
                        // integer. For "2,1,8,30" at index 2 the row gets first 3 and second 2.
                        String[] parts = st.names[i].split(",", -1);
                        ItemRecord rec = new ItemRecord();
                        rec.first = (i + 1);
                        rec.second = Integer.parseInt(parts[0]);
                        rec.text = st.names[i];
                        items.add(rec);
                    }
                }
            }
        }

        // The add row uses first 0 and second 0, which onItemSelected and handleItemChoice read as
        // the add action.
        ItemRecord addItem = new ItemRecord();
        addItem.first = 0;
        addItem.second = 0;
        addItem.text = Strings.get(750);
        items.add(addItem);

        // Before bindPage the adapter is null, so the rows are dropped, but updateViews still
        // runs.
        if (adapter != null) {
            adapter.setItems(items);
        }

        updateViews();
    }

    /**
     * Pushes the page fields into the views. The null checks let it run before bindPage without
     * failing.
     */
    public final void updateViews() {
        if (titleMode == 2) {
            if (titleView != null)
                titleView.setText(Strings.get(751));
        } else {
            if (titleView != null)
                titleView.setText(Strings.get(720));
        }

        if (enabled == 1) {
            if (enableCheckBox != null)
                enableCheckBox.setTouchStateImage(R.drawable.icon_checkbox2_checked, R.drawable.icon_checkbox2_checked);
        } else {
            if (enableCheckBox != null)
                enableCheckBox.setTouchStateImage(R.drawable.icon_checkbox2, R.drawable.icon_checkbox2);
        }

        if (repeatFlag == 1) {
            if (repeatCheckBox != null)
                repeatCheckBox.setTouchStateImage(R.drawable.icon_checkbox2_checked, R.drawable.icon_checkbox2_checked);
        } else {
            if (repeatCheckBox != null)
                repeatCheckBox.setTouchStateImage(R.drawable.icon_checkbox2, R.drawable.icon_checkbox2);
        }

        if (hourWheel != null && minuteWheel != null) {
            // Passes the indices straight to the wheels. This works because each adapter starts at
            // 0.
            hourWheel.setCurrentItem(hourValue);
            minuteWheel.setCurrentItem(minuteValue);
        }

        // Shows at most one alert per call: type 12 until the pref "is_graphic_box12" equals 1,
        // then type 13 until "is_graphic_box13" equals 1. The check runs on every reload.
        if (Prefs.getInt("is_graphic_box12", 0) != 1) {
            AlertInfo info = new AlertInfo();
            info.type = 12;
            PopupController.showAlertDialog(info);
        } else {
            if (Prefs.getInt("is_graphic_box13", 0) != 1) {
                AlertInfo info = new AlertInfo();
                info.type = 13;
                PopupController.showAlertDialog(info);
            }
        }
    }

    /**
     * Changes only the field and the title. The slot gets the new mode on the next
     * saveCurrentItem, and the server gets it on the next saveTimerData.
     */
    public void setTitleMode(int mode) {
        titleMode = mode;
        if (titleView != null) {
            titleView.setText(
                Strings.get(titleMode == 2 ? 751 : 720)
            );
        }
    }

    /**
     * Flips only the page field and the checkbox image. The SyncState is not changed until
     * saveCurrentItem runs, and a reloadList before that discards the toggle.
     */
    public void toggleEnabled() {
        if (enabled == 0) {
            enabled = 1;
            if (enableCheckBox != null)
                enableCheckBox.setTouchStateImage(R.drawable.icon_checkbox2_checked, R.drawable.icon_checkbox2_checked);
        } else {
            enabled = 0;
            if (enableCheckBox != null)
                enableCheckBox.setTouchStateImage(R.drawable.icon_checkbox2, R.drawable.icon_checkbox2);
        }
    }

    /**
     * Works like toggleEnabled for repeatFlag, which is stored in flagFour.
     */
    public void toggleRepeat() {
        if (repeatFlag == 0) {
            repeatFlag = 1;
            if (repeatCheckBox != null)
                repeatCheckBox.setTouchStateImage(R.drawable.icon_checkbox2_checked, R.drawable.icon_checkbox2_checked);
        } else {
            repeatFlag = 0;
            if (repeatCheckBox != null)
                repeatCheckBox.setTouchStateImage(R.drawable.icon_checkbox2, R.drawable.icon_checkbox2);
        }
    }

    /**
     * Opens dialog 10065 with two options, labelled with the same strings 720 and 751 that
     * titleMode uses for the title. Both options use dark text and are both enabled.
     */
    public void showTypePicker() {
        MessageRecord record = new MessageRecord();
        PopupController.showTwoItemDialog(10065,
            new String[]{Strings.get(720), Strings.get(751)},
            new int[]{0xff1e1e1e, 0xff1e1e1e}, new boolean[]{true, true}, record);
    }

    /**
     * Reads the scene and both wheels without null checks, so bindPage must have run. A missing
     * slot is sent as five empty entries.
     */
    public void saveTimerData() {
        SyncState st = null;
        if (this.slotIndex == 1)
            st = scene.slot1;
        else if (this.slotIndex == 2)
            st = scene.slot2;
        else if (this.slotIndex == 3)
            st = scene.slot3;
        else if (this.slotIndex == 4)
            st = scene.slot4;
        else if (this.slotIndex == 5)
            st = scene.slot5;
        else if (this.slotIndex == 6)
            st = scene.slot6;

        String d1 = "";
        String d2 = "";
        String d3 = "";
        String d4 = "";
        String d5 = "";

        // Removes the session-count entries keyed by the slot's timestamp with suffixes "_1" to
        // "_5". For timestamp T the keys are "T_1" to "T_5", one for each of the five entries.
        if (st != null) {
            String k1 = st.timestamp + "_1";
            String k2 = st.timestamp + "_2";
            String k3 = st.timestamp + "_3";
            String k4 = st.timestamp + "_4";
            String k5 = st.timestamp + "_5";

            if (HiGoalApp.sessionCounts.containsKey(k1))
                HiGoalApp.sessionCounts.remove(k1);
            if (HiGoalApp.sessionCounts.containsKey(k2))
                HiGoalApp.sessionCounts.remove(k2);
            if (HiGoalApp.sessionCounts.containsKey(k3))
                HiGoalApp.sessionCounts.remove(k3);
            if (HiGoalApp.sessionCounts.containsKey(k4))
                HiGoalApp.sessionCounts.remove(k4);
            if (HiGoalApp.sessionCounts.containsKey(k5))
                HiGoalApp.sessionCounts.remove(k5);

            // A null entry is sent as an empty string, which reloadList and onItemSelected also
            // treat as a free entry.
            d1 = st.names[0] != null ? st.names[0] : "";
            d2 = st.names[1] != null ? st.names[1] : "";
            d3 = st.names[2] != null ? st.names[2] : "";
            d4 = st.names[3] != null ? st.names[3] : "";
            d5 = st.names[4] != null ? st.names[4] : "";
        }

        // The loading panel is shown before the request is built and sent.
        PopupController.showLoadingPanelB(1);

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.token);
        // The scene id goes through IdCodec.encode. timerId is the slot number from 1 to 6.
        params.put("sceneId", IdCodec.encode(scene.id));
        params.put("timerId", String.valueOf(this.slotIndex));
        params.put("timerType", String.valueOf(titleMode));
        params.put("timerData1", d1);
        params.put("timerData2", d2);
        params.put("timerData3", d3);
        params.put("timerData4", d4);
        params.put("timerData5", d5);

        // Delay time format: enable,hour,minute
        params.put("delayTime", enabled + "," + hourWheel.getCurrentItem() + "," + minuteWheel.getCurrentItem());
        // The delayTime value above reads the wheels directly rather than hourValue and
        // minuteValue, without zero padding. With enabled 1 and the wheels at 7 and 5 it is
        // "1,7,5".
        params.put("isRepeat", String.valueOf(repeatFlag));

        // Passes the page handler and code 82. setTimerEnabled passes the same code.
        RequestSender.sendRequest(handler, 82, "save_scene_timer_data2", params, "");
    }

    /**
     * Stores the controller's current entry in the bound slot and copies all page fields into it.
     * Does nothing if the controller has no item or its position is outside 1 to 5.
     */
    public void saveCurrentItem() {
        ItemRecord item = controller.getItem();
        if (item == null)
            return;

        // The position must be 1 to 5 because it indexes names as first minus 1.
        if (item.first < 1 || item.first > 5)
            return;

        SyncState st = null;
        if (this.slotIndex == 1)
            st = scene.slot1;
        else if (this.slotIndex == 2)
            st = scene.slot2;
        else if (this.slotIndex == 3)
            st = scene.slot3;
        else if (this.slotIndex == 4)
            st = scene.slot4;
        else if (this.slotIndex == 5)
            st = scene.slot5;
        else if (this.slotIndex == 6)
            st = scene.slot6;

        // If the slot is empty, a new SyncState is built. It becomes part of the scene only
        // through the assignment further down.
        if (st == null)
            st = new SyncState();

        hourWheel.getCurrentItem();
        minuteWheel.getCurrentItem();

        // hourValue and minuteValue hold whatever reloadList loaded or the last tap captured from
        // the wheels, not the wheels' state at this moment.
        st.count = titleMode;
        st.flagOne = enabled;
        st.flagTwo = hourValue;
        st.flagThree = minuteValue;
        st.names[item.first - 1] = item.text;
        st.flagFour = repeatFlag;

        // For an existing slot this assigns the same object again. For a new SyncState it is the
        // only step that attaches it to the scene.
        if (this.slotIndex == 1)
            scene.slot1 = st;
        else if (this.slotIndex == 2)
            scene.slot2 = st;
        else if (this.slotIndex == 3)
            scene.slot3 = st;
        else if (this.slotIndex == 4)
            scene.slot4 = st;
        else if (this.slotIndex == 5)
            scene.slot5 = st;
        else if (this.slotIndex == 6)
            scene.slot6 = st;

        // Reloading rebuilds the rows from the slot and shows any onboarding alert again if its
        // pref is still unset.
        reloadList();
    }

    /**
     * Blanks entry index (1 to 5) of the bound slot so the next add can reuse that position. An
     * empty slot stays null, and the list is still reloaded.
     */
    public void clearSlot(int index) {
        if (index < 1 || index > 5)
            return;

        SyncState st = null;
        if (this.slotIndex == 1)
            st = scene.slot1;
        else if (this.slotIndex == 2)
            st = scene.slot2;
        else if (this.slotIndex == 3)
            st = scene.slot3;
        else if (this.slotIndex == 4)
            st = scene.slot4;
        else if (this.slotIndex == 5)
            st = scene.slot5;
        else if (this.slotIndex == 6)
            st = scene.slot6;

        if (st != null) {
            // Sets the entry to "" rather than null. Both count as free, and saveTimerData sends
            // it as "".
            st.names[index - 1] = "";

            if (this.slotIndex == 1)
                scene.slot1 = st;
            else if (this.slotIndex == 2)
                scene.slot2 = st;
            else if (this.slotIndex == 3)
                scene.slot3 = st;
            else if (this.slotIndex == 4)
                scene.slot4 = st;
            else if (this.slotIndex == 5)
                scene.slot5 = st;
            else if (this.slotIndex == 6)
                scene.slot6 = st;
        }

        reloadList();
    }

    /**
     * Clears the screen and all ten scene slots, including slot7 to slot10, which the other
     * methods in this class never select.
     */
    public void resetTimer() {
        // titleMode returns to 1 only when the title view exists, so calling this before bindPage
        // leaves the mode unchanged.
        if (titleView != null) {
            titleMode = 1;
            titleView.setText(Strings.get(720));
        }

        // Sets the adapter directly to a single add row instead of calling reloadList, so no slot
        // state is read and no onboarding alert is shown.
        List<ItemRecord> items = new ArrayList<>();
        ItemRecord addItem = new ItemRecord();
        addItem.first = 0;
        addItem.second = 0;
        addItem.text = Strings.get(750);
        items.add(addItem);

        if (adapter != null)
            adapter.setItems(items);

        // hourValue and minuteValue are not cleared, but the wheels are moved to index 0 below.
        enabled = 0;
        repeatFlag = 0;

        // Reads scene without a null check, so a scene must be bound.
        scene.slot1 = null;
        scene.slot2 = null;
        scene.slot3 = null;
        scene.slot4 = null;
        scene.slot5 = null;
        scene.slot6 = null;
        scene.slot7 = null;
        scene.slot8 = null;
        scene.slot9 = null;
        scene.slot10 = null;

        if (enableCheckBox != null)
            enableCheckBox.setTouchStateImage(R.drawable.icon_checkbox2, R.drawable.icon_checkbox2);

        if (repeatCheckBox != null)
            repeatCheckBox.setTouchStateImage(R.drawable.icon_checkbox2, R.drawable.icon_checkbox2);

        if (hourWheel != null && minuteWheel != null) {
            hourWheel.setCurrentItem(0);
            minuteWheel.setCurrentItem(0);
        }
    }

    /**
     * Sends one enable flag for a timer on any scene without touching page state, apart from
     * replacing context and handler. The index and the flag are sent as given.
     */
    public void setTimerEnabled(Context ctx, Handler h, SceneItem s, int index, int enable) {
        this.context = ctx;
        this.handler = h;
        PopupController.showLoadingPanelB(1);

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.token);
        params.put("sceneId", IdCodec.encode(s.id));
        params.put("timerId", String.valueOf(index));
        params.put("enable", String.valueOf(enable));
        RequestSender.sendRequest(handler, 82, "enable_scene_timer_condition", params, "");
    }

    /**
     * Turns one stored entry into display text. The first field picks the kind (1 to 6) and the
     * second field usually picks a sub-kind. A null value or text with no comma is returned
     * unchanged, and an unknown kind gives "".
     */
    public String formatTimerText(String text) {
        if (text == null || !text.contains(","))
            return text;

        String[] parts = text.split(",", -1);
        int count = parts.length;
        StringBuffer sb = new StringBuffer();

        if (parts[0].equals("1")) {
            sb.append(Strings.get(288));
            sb.append(": ");

            boolean weekHoliday = false;
            int timeMode = 1;
            // Fields 17 and 18 decide the layout. With 19 or more fields where field 18 is "3",
            // the mode is 3 and field 17 gives the holiday flag. Otherwise field 17 set to "1" or
            // "0" gives mode 2. Fewer than 18 fields, or any other value, gives mode 1. For
            // example, 20 fields with field 17 "1" and field 18 "3" give holiday true and mode 3.
            if (count > 17) {
                if (count > 18) {
                    if (parts[18].equals("3")) {
                        weekHoliday = parts[17].equals("1");
                        timeMode = 3;
                    } else if (parts[17].equals("1")) {
                        weekHoliday = true;
                        timeMode = 2;
                    } else if (parts[17].equals("0")) {
                        weekHoliday = false;
                        timeMode = 2;
                    } else {
                        weekHoliday = false;
                        timeMode = 1;
                    }
                } else {
                    if (parts[17].equals("1")) {
                        weekHoliday = true;
                        timeMode = 2;
                    } else if (parts[17].equals("0")) {
                        weekHoliday = false;
                        timeMode = 2;
                    } else {
                        weekHoliday = false;
                        timeMode = 1;
                    }
                }
            } else {
                weekHoliday = false;
                timeMode = 1;
            }

            // Sub-kind 1 needs at least nine fields. Each of fields 2 to 8 that equals "1" adds
            // one of strings 281 to 287, joined by ", ". With only fields 2 and 4 set, the text is
            // string 281, ", ", string 283.
            if (parts[1].equals("1")) {
                String weekdays = "";
                if (count > 8) {
                    if (parts[2].equals("1"))
                        weekdays += Strings.get(281);
                    if (parts[3].equals("1")) {
                        if (weekdays.isEmpty())
                            weekdays += Strings.get(282);
                        else
                            weekdays += ", " + Strings.get(282);
                    }
                    if (parts[4].equals("1")) {
                        if (weekdays.isEmpty())
                            weekdays += Strings.get(283);
                        else
                            weekdays += ", " + Strings.get(283);
                    }
                    if (parts[5].equals("1")) {
                        if (weekdays.isEmpty())
                            weekdays += Strings.get(284);
                        else
                            weekdays += ", " + Strings.get(284);
                    }
                    if (parts[6].equals("1")) {
                        if (weekdays.isEmpty())
                            weekdays += Strings.get(285);
                        else
                            weekdays += ", " + Strings.get(285);
                    }
                    if (parts[7].equals("1")) {
                        if (weekdays.isEmpty())
                            weekdays += Strings.get(286);
                        else
                            weekdays += ", " + Strings.get(286);
                    }
                    if (parts[8].equals("1")) {
                        if (weekdays.isEmpty())
                            weekdays += Strings.get(287);
                        else
                            weekdays += ", " + Strings.get(287);
                    }
                }
                sb.append(weekdays);
            } else if (parts[1].equals("2")) {
                if (count > 10) {
                    // Uses the weekday names of the device controller's timer page, where 1 to 6
                    // are Monday to Saturday and 7 is Sunday. parseInt throws if field 9 or 10 is
                    // not an integer.
                    String start = HiGoalApp.deviceController.timerPage.getWeekdayName(Integer.parseInt(parts[9]));
                    String end = HiGoalApp.deviceController.timerPage.getWeekdayName(Integer.parseInt(parts[10]));
                    sb.append(start).append(" ~ ").append(end);
                }
            } else if (parts[1].equals("3")) {
                if (count > 16) {
                    // The date is built by prefixing. With fields 11, 12 and 13 equal to "A", "5"
                    // and "9" the result is "09/05/A": single-character parts get a leading zero.
                    // Fields 14 to 16 form the end the same way, and at least 17 fields are
                    // needed.
                    String startDate = parts[11];
                    startDate = parts[12].length() == 1
                        ? ("0" + parts[12] + "/" + startDate)
                        : (parts[12] + "/" + startDate);
                    startDate = parts[13].length() == 1
                        ? ("0" + parts[13] + "/" + startDate)
                        : (parts[13] + "/" + startDate);

                    String endDate = parts[14];
                    endDate = parts[15].length() == 1
                        ? ("0" + parts[15] + "/" + endDate)
                        : (parts[15] + "/" + endDate);
                    endDate = parts[16].length() == 1
                        ? ("0" + parts[16] + "/" + endDate)
                        : (parts[16] + "/" + endDate);

                    sb.append(startDate).append(" ~ ").append(endDate);
                }
            } else if (parts[1].equals("4")) {
                // Joins up to nine non-empty fields with ", ". The first of them is field 19, 18
                // or 17 for modes 3, 2 and 1, because in modes 3 and 2 the earlier fields are the
                // markers read above. When the holiday flag is set, nothing is listed.
                String timeText = "";
                if (!weekHoliday) {
                    if (timeMode == 3) {
                        for (int i = 0; i < 9; i++) {
                            int index = i + 19;
                            if (count > index && parts[index] != null && !parts[index].isEmpty()) {
                                if (timeText.isEmpty())
                                    timeText += parts[index];
                                else
                                    timeText += ", " + parts[index];
                            }
                        }
                    } else if (timeMode == 2) {
                        for (int i = 0; i < 9; i++) {
                            int index = i + 18;
                            if (count > index && parts[index] != null && !parts[index].isEmpty()) {
                                if (timeText.isEmpty())
                                    timeText += parts[index];
                                else
                                    timeText += ", " + parts[index];
                            }
                        }
                    } else if (timeMode == 1) {
                        for (int i = 0; i < 9; i++) {
                            int index = i + 17;
                            if (count > index && parts[index] != null && !parts[index].isEmpty()) {
                                if (timeText.isEmpty())
                                    timeText += parts[index];
                                else
                                    timeText += ", " + parts[index];
                            }
                        }
                    }
                }
                sb.append(timeText);
            }

            // The holiday suffix, string 873, follows whichever sub-kind was written above.
            if (weekHoliday) {
                sb.append(", ").append(Strings.get(873));
            }
        } else if (parts[0].equals("2")) {
            // Kind 2 with sub-kind 1 needs at least four fields and pads each part to two
            // characters: "2,1,7,5" gives the label followed by "07:05".
            sb.append(Strings.get(761));
            sb.append(": ");
            if (parts[1].equals("1")) {
                if (count > 3) {
                    String hourStr = parts[2].length() == 1 ? "0" + parts[2] : parts[2];
                    sb.append(hourStr).append(":");
                    String minStr = parts[3].length() == 1 ? "0" + parts[3] : parts[3];
                    sb.append(minStr);
                }
            } else if (parts[1].equals("2")) {
                // Needs at least eleven fields. A "2" in field 7 selects string 768, otherwise
                // 767. A "2" in field 8 selects 770, otherwise 769. Fields 9 and 10 are padded and
                // joined by a colon after string 765.
                if (count > 10) {
                    String condition = parts[7].equals("2")
                        ? Strings.get(768)
                        : Strings.get(767);
                    String targetType = parts[8].equals("2")
                        ? Strings.get(770)
                        : Strings.get(769);
                    sb.append(parts[4]);
                    sb.append(",");
                    sb.append(condition);
                    sb.append(",");
                    sb.append(targetType);
                    sb.append(",");
                    sb.append(Strings.get(765));
                    sb.append(" ");
                    String startMin = parts[9].length() == 1
                        ? "0" + parts[9]
                        : parts[9];
                    sb.append(startMin);
                    sb.append(":");
                    String endMin = parts[10].length() == 1
                        ? "0" + parts[10]
                        : parts[10];
                    sb.append(endMin);
                }
            } else if (parts[1].equals("3")) {
                // Needs at least fifteen fields. Fields 11 to 14 are each padded to two characters
                // and joined as "aa:bb ~ cc:dd".
                if (count > 14) {
                    String startMin = parts[11].length() == 1
                        ? "0" + parts[11]
                        : parts[11];
                    sb.append(startMin);
                    sb.append(":");
                    String endStart = parts[12].length() == 1
                        ? "0" + parts[12]
                        : parts[12];
                    sb.append(endStart);
                    sb.append(" ~ ");
                    String endStop = parts[13].length() == 1
                        ? "0" + parts[13]
                        : parts[13];
                    sb.append(endStop);
                    sb.append(":");
                    String endStopMin = parts[14].length() == 1
                        ? "0" + parts[14]
                        : parts[14];
                    sb.append(endStopMin);
                }
            }
        } else if (parts[0].equals("3")) {
            // Kind 3 always appends field 2 after the label, and both this kind and kind 6 read
            // field 2 without a count check. Each sub-kind adds text only when it has enough
            // fields.
            sb.append(Strings.get(732));
            sb.append(": ");
            sb.append(parts[2]);

            String tempText;
            if (parts[1].equals("1")) {
                if (count > 7) {
                    // For sub-kind 1, a "2" in field 6 gives "°F" and anything else gives "°C". A
                    // "2" in field 5 selects suffix 774, otherwise 773.
                    tempText = parts[6].equals("2") ? "°F" : "°C";
                    boolean isNight = parts[5].equals("2");
                    sb.append(",");
                    sb.append(Strings.get(731));
                    sb.append(": ");
                    if (isNight)
                        sb.append(parts[7]).append(tempText).append(" ").append(Strings.get(774));
                    else
                        sb.append(parts[7]).append(tempText).append(" ").append(Strings.get(773));
                }
            } else if (parts[1].equals("2")) {
                if (count > 8) {
                    sb.append(",");
                    sb.append(Strings.get(732));
                    sb.append(": ");
                    sb.append(parts[8]);
                }
            } else if (parts[1].equals("3")) {
                if (count > 11) {
                    // For sub-kind 3, field 10 picks the unit string (736 for "2", otherwise 737)
                    // and field 9 picks the suffix the same way as in sub-kind 1.
                    tempText = parts[10].equals("2") ? Strings.get(736) : Strings.get(737);
                    boolean isNight = parts[9].equals("2");
                    sb.append(",");
                    sb.append(Strings.get(733));
                    sb.append(": ");
                    if (isNight)
                        sb.append(parts[11]).append(tempText).append(" ").append(Strings.get(774));
                    else
                        sb.append(parts[11]).append(tempText).append(" ").append(Strings.get(773));
                }
            }
        } else if (parts[0].equals("4")) {
            // Kind 4 appends nothing, not even its label, unless there are at least seven fields.
            // A sub-kind other than 1 or 2 adds no name, and a unit field other than "1" or "2"
            // adds no unit.
            if (count > 6) {
                sb.append(Strings.get(383));
                sb.append(": ");
                if (parts[1].equals("1"))
                    sb.append(Strings.get(741));
                else if (parts[1].equals("2"))
                    sb.append(Strings.get(742));

                sb.append(",");
                sb.append(parts[2]);
                sb.append(",");
                sb.append(parts[5]);

                if (parts[6].equals("1"))
                    sb.append("m");
                else if (parts[6].equals("2"))
                    sb.append("ft");
            }
        } else if (parts[0].equals("5")) {
            sb.append(Strings.get(681));
            sb.append(": ");

            // With at least four fields, field 3 picks which later fields are shown. Each optional
            // field has its own count check, and a missing field falls back to the second string
            // of its pair. For example, sub-kind 1 without field 6 appends string 94.
            if (count > 3) {
                sb.append(parts[2]);

                if (parts[3].equals("1")) {
                    sb.append(",");
                    if (count > 5)
                        sb.append(parts[5]);

                    if (count > 6 && parts[6].equals("1"))
                        sb.append(",").append(Strings.get(93));
                    else
                        sb.append(",").append(Strings.get(94));
                } else if (parts[3].equals("2")) {
                    sb.append(",");
                    if (count > 8)
                        sb.append(parts[8]);

                    if (count > 9 && parts[9].equals("1"))
                        sb.append(",").append(Strings.get(398));
                    else
                        sb.append(",").append(Strings.get(397));
                } else if (parts[3].equals("3")) {
                    sb.append(",").append(Strings.get(746));

                    if (count > 10 && parts[10].equals("1"))
                        sb.append(",").append(Strings.get(864));
                    else
                        sb.append(",").append(Strings.get(865));
                } else if (parts[3].equals("4")) {
                    sb.append(",").append(Strings.get(749));

                    // This branch is reversed from the others: string 865 appears only when field
                    // 11 exists and equals "1", and 866 appears otherwise.
                    if (count <= 11 || !parts[11].equals("1"))
                        sb.append(",").append(Strings.get(866));
                    else
                        sb.append(",").append(Strings.get(865));
                }
            }
        } else if (parts[0].equals("6")) {
            // Kind 6 shows its label followed by field 2 as it is.
            sb.append(Strings.get(1064));
            sb.append(": ");
            sb.append(parts[2]);
        }

        // If the first field matched no kind, the buffer is still empty and "" is returned.
        return sb.toString();
    }

    public boolean isWaiting() {
        return this.waiting;
    }

    public TimerController getController() {
        return this.controller;
    }

    /**
     * The values are fixed English words rather than entries from Strings. Day 1 is Monday and day
     * 7 is Sunday, and anything outside 1 to 7 gives "".
     */
    public String getWeekdayName(int day) {
        if (day == 7) return "Sunday";
        if (day == 1) return "Monday";
        if (day == 2) return "Tuesday";
        if (day == 3) return "Wednesday";
        if (day == 4) return "Thursday";
        if (day == 5) return "Friday";
        if (day == 6) return "Saturday";
        return "";
    }

    /**
     * Entry point for row taps. It first captures the wheel positions the same way onItemSelected
     * does. A non-zero type opens the matching controller editor after a reset, and the add row
     * (type 0) is passed to onItemSelected.
     */
    public void handleItemChoice(ItemRecord record) {
        if (hourWheel != null && minuteWheel != null) {
            hourValue = hourWheel.getCurrentItem();
            minuteValue = minuteWheel.getCurrentItem();
        }

        if (record.second != 0) {
            waiting = true;
            controller.reset();
            controller.setItem(record);

            // Types 1 to 6 each map to one editor or panel. Types 3 and 4 also require the
            // app-wide location name, latitude and longitude to be non-null and non-empty.
            if (record.second == 1) {
                controller.showScheduleEditor();
            } else if (record.second == 3) {
                if (HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()
                    && HiGoalApp.latitude != null && !HiGoalApp.latitude.isEmpty()
                    && HiGoalApp.longitude != null && !HiGoalApp.longitude.isEmpty()) {
                    controller.showWeatherEditor();
                } else {
                    // If location data is missing, status dialog 10074 (type 3) or 10075 (type 4)
                    // shows string 789, while waiting stays true.
                    PopupController.showStatusDialog(10074, Strings.get(789));
                }
            } else if (record.second == 4) {
                if (HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()
                    && HiGoalApp.latitude != null && !HiGoalApp.latitude.isEmpty()
                    && HiGoalApp.longitude != null && !HiGoalApp.longitude.isEmpty()) {
                    controller.showDistanceEditor();
                } else {
                    PopupController.showStatusDialog(10075, Strings.get(789));
                }
            } else if (record.second == 5) {
                // Type 5 shows the device controller's condition panel instead of a
                // TimerController editor, after the controller has still been reset and given this
                // record.
                HiGoalApp.deviceController.conditionPanel.show(true);
            } else if (record.second == 2) {
                controller.showTimeEditor();
            } else if (record.second == 6) {
                controller.showCustomEditor();
            }
        } else {
            // Clearing waiting before the call means the add path and the stored-entry prompt in
            // onItemSelected both run with no editor pending.
            waiting = false;
            onItemSelected(record);
        }
    }
}
