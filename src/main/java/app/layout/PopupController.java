/*
 * Shows and tears down the app's popups from static state over five shared panels that initialize
 * takes from the activity, so initialize must run before any show method. Each show method takes a
 * Dk or Lt layout by useDkLayouts, calls preparePanel then applyLayout on its panel, finds child
 * views by integer tag, fills them and makes the panel visible. Request codes, callbacks and views
 * stay in static fields for the getters to read when a button is handled. The matching clear, stop
 * or release method resets those fields and hides the panel, whichever popup it carries.
 */
package app.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.OptionAdapter;
import app.model.AlertInfo;
import app.model.MessageRecord;
import app.model.StyleRecord;
import app.prefs.Prefs;
import app.text.Texts;
import app.toast.AppHelper;
import app.wheel.NumericWheelAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvitra.library.android.view.AnimatedView;
import com.melvitra.library.android.view.CalendarView;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.melvitra.library.android.view.wheelview.WheelView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.List;

/**
 * PopupController - Manages the popup dialogs, overlays, and panels of the app.
 *
 * Handles: alert dialogs, list dialogs, input dialogs, calendar, wheel picker,
 * map markers/camera, loading spinners and progress indicators.
 */
public class PopupController {

    // --- Application context and threading ---
    public static Context appContext;
    /**
     * Set by initialize and handed to each OptionAdapter the list dialog builds; countdownTick
     * sends message 10011 through it, so it must be non-null before a countdown reaches zero.
     */
    public static Handler handler;

    // --- Calendar dialog state ---
    public static CalendarView calendarView;
    /**
     * Request code of the calendar being shown; clearCalendarDialog puts it back to 0, so
     * getCalendarCode reads 0 once the calendar has been closed through that method.
     */
    public static int calendarCode;

    // --- Alert dialog state ---
    public static AlertInfo alertCallback;
    /**
     * Cleared to false by showAlertDialog and clearAlertDialog and flipped by toggleCheckbox, so
     * isCheckboxChecked reflects only the taps made since the alert was last shown.
     */
    public static boolean checkboxChecked;
    /**
     * checkboxView comes from the alert panel (tag 3104) and loginCheckbox from the text alert
     * overlay (tag 2307); the two toggle methods swap their images between the checked and
     * unchecked icons.
     */
    public static MyImageView checkboxView, loginCheckbox;
    /**
     * Flipped by toggleLoginPermission, which also writes 1 or 0 to the login_permission
     * preference; clearLoginPermission sets it false without touching the preference, so the two
     * can differ afterwards.
     */
    public static boolean loginPermission;

    // --- Two-, three-, five-, and four-item dialog state ---
    public static int twoItemsCode, threeItemsCode, fiveItemsCode, fourItemsCode;
    /**
     * Last code passed to setButtonState and returned by hideOverlayAndGetState; hiding the
     * overlay does not reset it, so a later read returns the previous choice.
     */
    public static int buttonState;
    /**
     * Each callback is stored by its show method only after that method's guard passes, and is set
     * back to null, with its code reset to 0, by the matching clear method.
     */
    public static MessageRecord twoItemsCallback, threeItemsCallback, fiveItemsCallback, fourItemsCallback;

    // --- Dialog ListView state ---
    public static int listCode;
    /**
     * Mirrors the isListButtonShown argument of showListDialog; the OptionAdapter receives it too,
     * and both hasListButton and isListButtonShown return it.
     */
    public static boolean listButtonShown;
    public static ListView listView;
    /**
     * Built inside the list's pre-draw listener rather than in showListDialog itself, so it stays
     * null, and getListItems returns null, until the list has been measured once; clearListDialog
     * drops both the view and the adapter.
     */
    public static OptionAdapter listAdapter;

    // --- Input dialog state ---
    public static int inputRequestType;
    /**
     * Kept after clearInputDialog, which resets only the request type and item, so getInputText
     * keeps returning the last dialog's text until another input dialog is shown.
     */
    public static MyEditText inputEditText;
    /**
     * Item passed to showInputDialog; its style, family and decoration fields give the dialog's
     * title, initial text and number mode.
     */
    public static StyleRecord inputItem;

    // --- Wheel picker state ---
    public static WheelView wheelView;

    // --- Dialog AnimatedView spinner state ---
    public static AnimatedView spinnerA, spinnerB, spinnerC, spinnerD;
    /**
     * loadingShown belongs to showLoadingPanelC and stopSpinnerD, progressShown to
     * showLoadingDialog and stopAllSpinners, and dialogShown to showTwoButtonDialog and
     * clearDialogCallback; the other show and stop methods leave these flags as they are.
     */
    public static boolean loadingShown, progressShown, dialogShown;
    /**
     * -1 means no message; showLoadingDialog stores whatever id it was given, even a negative one
     * that shows empty text, and stopAllSpinners puts it back to -1.
     */
    public static int progressMessageId = -1;

    // --- Two-button dialog and countdown state ---
    public static AlertInfo dialogCallback;
    /**
     * remainingCount is counted down by countdownTick; totalCount is stored next to it by
     * setCountdownAndShow.
     */
    public static int remainingCount, totalCount;

    // --- locationSearch state ---
    public static int locationCode;
    public static MyEditText locationEditText;
    /**
     * Holds the value last computed by getSearchText; it starts empty and changes only when that
     * getter runs, not while the user types.
     */
    public static String searchText = "";

    // --- Map state ---
    public static GoogleMap map;
    /**
     * Both are removed from the map and nulled by releaseMapResources; targetMarker is also
     * replaced on each map tap and by moveMapToTarget.
     */
    public static Marker targetMarker, secondaryMarker;
    /**
     * Set to the start coordinates when the picker opens, then to each tapped point or
     * moveMapToTarget target; releaseMapResources keeps it, so getSelectedLatLng still returns the
     * last point after the map is released.
     */
    public static LatLng selectedLatLng;
    /**
     * Filled by showThreeButtonPanel; setButtonState dereferences all three, so that panel has to
     * have been shown first.
     */
    public static MyImageButton mapButtonA, mapButtonB, mapButtonC;
    /**
     * statusCode holds the code of the last status dialog shown and is read back through
     * getStatusCode.
     */
    public static int statusCode, alternateCode;
    /**
     * Starting map position; showMapPicker overwrites both with its arguments on every call, so
     * these literals matter only to code that reads them before any picker has opened.
     */
    public static double defaultLatitude = 37.42190, defaultLongitude = -122.084;

    // Hides the dialog overlay view without clearing dialog state.
    public static void hideDialogPanel() { HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Hides the map overlay view and returns the current button state.
    public static int hideOverlayAndGetState() { HiGoalApp.overlayPanel.setVisibility(View.GONE); return buttonState; }

    // Finalizes the dialog by clearing shown state, callback, and hiding the panel.
    public static void clearDialogCallback() { dialogShown = false; dialogCallback = null; HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Passes a single item to the list dialog adapter, if one exists.
    public static void setAdapterItem(MessageRecord item) { if (listAdapter != null) listAdapter.updateItem(item); }

    // Hides the map overlay view.
    public static void hideOverlayPanel() { HiGoalApp.overlayPanel.setVisibility(View.GONE); }

    // Moves map camera to a specified latitude and longitude with zoom.
    public static void moveMapToTarget(double lat, double lng) {
        // Nothing happens until the picker's map is ready. The previous target marker goes through
        // remove() before the field is replaced, so only one target marker is tracked. The new one is
        // passed 240.0f where the picker passes 0.0f, and selectedLatLng follows the new target.
        if (map != null) { LatLng target = new LatLng(lat, lng); map.moveCamera(CameraUpdateFactory.newLatLng(target)); map.moveCamera(CameraUpdateFactory.zoomTo(15.0f));
            if (targetMarker != null) targetMarker.remove();
            targetMarker = map.c(new MarkerOptions().position(target).title("New Target Marker").icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
            selectedLatLng = target;
        }
    }

    // Stops spinner B animation.
    public static void stopSpinnerB() {
        // d() is called on spinner B and the reference cleared, so a repeat call skips the
        // spinner. Spinner B can sit on the loading panel (showLoadingPanelB) or the progress
        // panel (showLoadingDialog type 1); this method hides the loading panel.
        if (spinnerB != null) { spinnerB.d(); spinnerB = null; } HiGoalApp.loadingPanel.setVisibility(View.GONE);
    }

    // Stores the countdown values and shows the loading dialog.
    public static void setCountdownAndShow(int type, int remaining, int total, int messageId, int itemCount) {
        // The counters are stored first and then the spinner is shown. Example: remaining 3 means
        // the third countdownTick after this call sends message 10011. itemCount is forwarded to
        // showLoadingDialog as its third argument.
        remainingCount = remaining; totalCount = total; showLoadingDialog(type, messageId, itemCount);
    }

    // Stops spinner C animation.
    public static void stopSpinnerC() {
        // Stops spinner C and hides the progress panel, but leaves progressShown and
        // progressMessageId as they were; stopAllSpinners is the method that resets those two.
        if (spinnerC != null) { spinnerC.d(); spinnerC = null; } HiGoalApp.progressPanel.setVisibility(View.GONE);
    }

    // Stops spinner D and clears the loading shown state.
    public static void stopSpinnerD() {
        // This is where loadingShown is cleared, so isLoadingShown turns false here and not in
        // stopSpinnerB, which hides the same panel.
        if (spinnerD != null) { spinnerD.d(); spinnerD = null; } loadingShown = false; HiGoalApp.loadingPanel.setVisibility(View.GONE);
    }

    // Stops all spinner animations and resets progress shown state.
    public static void stopAllSpinners() {
        // Spinner D is not touched here; initThirteenthPopup calls stopSpinnerD as well to cover
        // it. Each spinner is nulled after d(), so a second call skips them.
        if (spinnerA != null) { spinnerA.d(); spinnerA = null; } if (spinnerB != null) { spinnerB.d(); spinnerB = null; }
        // The progress flags are reset and the progress panel hidden even when no spinner was
        // running.
        if (spinnerC != null) { spinnerC.d(); spinnerC = null; } progressShown = false; progressMessageId = -1; HiGoalApp.progressPanel.setVisibility(View.GONE);
    }

    // Shows the calendar picker dialog with a title and a cancel button.
    public static void showCalendarDialog(int code, String title) {
        // Mode 2 and level 10 are the values every dialogPanel popup in this class uses; they are
        // stored in the app fields and then passed to preparePanel and applyLayout.
        HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.calendarDialog : Lt.calendarDialog; HiGoalApp.dialogMode = 2;
        HiGoalApp.dialogLevel = 10; AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel); AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        // Children are looked up by integer tag after applyLayout, so the tags must match those of
        // the chosen layout; a missing tag gives null and the next call on it throws
        // NullPointerException.
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(1000); MyTextView titleTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(1003); titleTextView.setText(title);
        // Each calendar bitmap is decoded from resources anew every time the calendar is shown;
        // this class keeps none of them between showings.
        calendarView = (CalendarView) HiGoalApp.dialogPanel.findViewWithTag(1002); Bitmap calendarBackground = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.calendar_view_bg); calendarView.setBackGround(calendarBackground);
        // Only the exact string HB selects HB; every other language value falls back to EN.
        calendarView.setLanguage((HiGoalApp.language.equals("HB") ? "HB" : "EN"));
        Bitmap selectIndicator = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.calendar_view_btn1);
        calendarView.setSelectListImage(selectIndicator); Bitmap prevButtonNormal = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.calendar_view_btn2);
        Bitmap prevButtonPressed = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.calendar_view_btn2_pressed); calendarView.setPrevButtonImage(prevButtonNormal, prevButtonPressed);
        Bitmap nextButtonNormal = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.calendar_view_btn3);
        Bitmap nextButtonPressed = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.calendar_view_btn3_pressed); calendarView.setNextButtonImage(nextButtonNormal, nextButtonPressed);
        // Marks today as the calendar's current date, formatted with the yyyy-MM-dd pattern that
        // the calendar view is given.
        calendarView.setCurrentDate(true, AppHelper.formatNow("yyyy-MM-dd"));
        MyImageButton cancelButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(1005); MyTextView cancelTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(1004);
        // calendarCode is stored only after all views have been set up, just before the panel
        // becomes visible; if a lookup above throws, the previous code stays in place.
        cancelTextView.setText(Texts.get(338)); cancelTextView.setTextColor(-14803426); calendarCode = code; HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The panel and the OK button are excluded from accessibility, while the cancel button
        // gets text 338 as its spoken label, matching its visible label.
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); cancelButton.setContentDescription(Texts.get(338));
    }

    // Shows the alert dialog whose image depends on the alert type and language.
    public static void showAlertDialog(AlertInfo alertCallback) {
        HiGoalApp.alertLayout = HiGoalApp.useDkLayouts ? Dk.alertDialog : Lt.alertDialog;
        HiGoalApp.alertMode = 2;
        HiGoalApp.alertLevel = 9;
        // The alert panel uses mode 2 and level 9, one below the level 10 of the dialogPanel
        // popups.
        AppHelper.getHelper().preparePanel(HiGoalApp.alertPanel, HiGoalApp.alertLevel); AppHelper.getHelper().applyLayout(HiGoalApp.alertPanel, HiGoalApp.alertLayout, HiGoalApp.alertMode, HiGoalApp.alertLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.alertPanel.findViewWithTag(3101); MyImageView alertImageView = (MyImageView) HiGoalApp.alertPanel.findViewWithTag(3103);
        checkboxView = (MyImageView) HiGoalApp.alertPanel.findViewWithTag(3104); MyTextView checkboxLabel = (MyTextView) HiGoalApp.alertPanel.findViewWithTag(3105);
        MyImageButton checkboxButton = (MyImageButton) HiGoalApp.alertPanel.findViewWithTag(3106); MyImageButton cancelButton = (MyImageButton) HiGoalApp.alertPanel.findViewWithTag(3107);
        // The checkbox label and cancel text are filled for every alert type; only the image below
        // depends on the type.
        MyTextView cancelTextView = (MyTextView) HiGoalApp.alertPanel.findViewWithTag(3108); checkboxLabel.setText(Texts.get(856));
        cancelTextView.setText(Texts.get(623)); cancelTextView.setTextColor(-14803426);
        // loggingEnabled chooses the dark_ drawable set, otherwise the plain set; inside each, the
        // type picks a pair and HB takes the first named drawable. Types 2 and 4 share one pair,
        // and 14, 1401 and 1402 share another. An unlisted type matches no case, so the image view
        // keeps what the layout gave it. Example: type 5 in EN with loggingEnabled off shows
        // alert03002007.
        if (AppHelper.loggingEnabled) {
            switch (alertCallback.type) { case 1: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002004 : R.drawable.dark_alert03002003); break;
            } case 2: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002002 : R.drawable.dark_alert03002001); break;
            } case 3: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002006 : R.drawable.dark_alert03002005); break;
            } case 4: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002002 : R.drawable.dark_alert03002001); break;
            } case 5: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002008 : R.drawable.dark_alert03002007); break;
            } case 6: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002010 : R.drawable.dark_alert03002009); break;
            } case 7: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002012 : R.drawable.dark_alert03002011); break;
            } case 8: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002014 : R.drawable.dark_alert03002013); break;
            } case 9: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002016 : R.drawable.dark_alert03002015); break;
            } case 10: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002018 : R.drawable.dark_alert03002017); break;
            } case 11: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002020 : R.drawable.dark_alert03002019); break;
            } case 12: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002022 : R.drawable.dark_alert03002021); break;
            } case 13: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002024 : R.drawable.dark_alert03002023); break;
            } case 14: case 1401: case 1402: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002026 : R.drawable.dark_alert03002025); break;
            } case 15: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002028 : R.drawable.dark_alert03002027); break;
            } case 16: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002030 : R.drawable.dark_alert03002029); break;
            } case 17: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002032 : R.drawable.dark_alert03002031); break;
            } case 18: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.dark_alert03002034 : R.drawable.dark_alert03002033); break;
            }}
        } else {
            // Same type-to-image table as above with the plain drawables; the two tables have to
            // be kept in step when a type is added.
            switch (alertCallback.type) { case 1: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002004 : R.drawable.alert03002003); break;
            } case 2: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002002 : R.drawable.alert03002001); break;
            } case 3: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002006 : R.drawable.alert03002005); break;
            } case 4: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002002 : R.drawable.alert03002001); break;
            } case 5: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002008 : R.drawable.alert03002007); break;
            } case 6: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002010 : R.drawable.alert03002009); break;
            } case 7: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002012 : R.drawable.alert03002011); break;
            } case 8: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002014 : R.drawable.alert03002013); break;
            } case 9: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002016 : R.drawable.alert03002015); break;
            } case 10: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002018 : R.drawable.alert03002017); break;
            } case 11: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002020 : R.drawable.alert03002019); break;
            } case 12: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002022 : R.drawable.alert03002021); break;
            } case 13: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002024 : R.drawable.alert03002023); break;
            } case 14: case 1401: case 1402: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002026 : R.drawable.alert03002025); break;
            } case 15: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002028 : R.drawable.alert03002027); break;
            } case 16: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002030 : R.drawable.alert03002029); break;
            } case 17: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002032 : R.drawable.alert03002031); break;
            } case 18: {
                alertImageView.setImage(HiGoalApp.language.equals("HB") ? R.drawable.alert03002034 : R.drawable.alert03002033); break;
            }}
        }
        // The parameter shadows the static field, so the class name is needed to store it;
        // getAlertCallback returns it until clearAlertDialog sets it to null.
        PopupController.alertCallback = alertCallback;
        // checkboxChecked starts false on every showing, so isCheckboxChecked reports only taps
        // made on this alert.
        checkboxChecked = false; HiGoalApp.alertPanel.setVisibility(View.VISIBLE); HiGoalApp.alertPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The checkbox button is described with text 832, and the cancel button with text 623, the
        // same text as its visible label.
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); checkboxButton.setContentDescription(Texts.get(832));
        cancelButton.setContentDescription(Texts.get(623));
    }

    // Shows the list picker dialog with selectable items.
    public static void showListDialog(int code, String defaultText, List<MessageRecord> listItems, boolean isListButtonShown) {
        // The flag is stored before the layout is applied because the pre-draw listener below
        // hands it to the adapter later.
        listButtonShown = isListButtonShown; HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.listDialog : Lt.listDialog;
        HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        // The list gets a transparent cache hint and selector and a zero divider height, so no
        // default divider or selection highlight shows between rows.
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(900); listView = (ListView) HiGoalApp.dialogPanel.findViewWithTag(902); listView.setCacheColorHint(0);
        listView.setDividerHeight(0); listView.setSelector(new ColorDrawable(0)); MyImageButton cancelButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(905);
        MyTextView cancelTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(904); cancelTextView.setText(Texts.get(338)); cancelTextView.setTextColor(-14803426);
        // With the flag off, both the cancel button and its text are removed from layout, and the
        // list keeps its measured height.
        if (isListButtonShown) { cancelButton.setVisibility(View.VISIBLE); cancelTextView.setVisibility(View.VISIBLE); } else { cancelButton.setVisibility(View.GONE); cancelTextView.setVisibility(View.GONE); }
        // The adapter needs the list's real size, which exists only after measurement, so its
        // creation waits for the first pre-draw pass with both sides above zero. onPreDraw returns
        // false each time, cancelling that draw pass; once the listener is removed, later passes
        // draw normally.
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() { int layoutTop = listView.getTop(); int measuredHeight = listView.getMeasuredHeight(); int measuredWidth = listView.getMeasuredWidth();
                // Builds the adapter once the list has been measured; with a cancel button the list ends above it.
                if (measuredWidth > 0 && measuredHeight > 0) { listView.getViewTreeObserver().removeOnPreDrawListener(this); if (isListButtonShown) { measuredHeight = cancelButton.getTop() - layoutTop - 30; listView.getLayoutParams().height = measuredHeight; } listAdapter = new OptionAdapter(appContext, handler, listButtonShown, measuredWidth, measuredHeight);
                    // With a cancel button whose top is 900 and a list top of 100, the list height
                    // becomes 900 - 100 - 30 = 770 and the adapter is built with 770. Items are
                    // set after setAdapter, on the adapter just created.
                    listView.setAdapter(listAdapter); listAdapter.setItems(listItems);
                } return false;
            }
        }); listCode = code; HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // listCode is stored before the adapter exists, so a handler reading getListCode can see
        // the code while getListItems still returns null.
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); cancelButton.setContentDescription(Texts.get(338));
    }

    // Shows a map-based location picker with coordinate selection.
    public static void showMapPicker(int code, String address, double lat, double lng) {
        HiGoalApp.overlayLayout = HiGoalApp.useDkLayouts ? Dk.mapPicker : Lt.mapPicker;
        // The picker uses overlay mode 2 and level 6, the same as the text alert and the status
        // dialog.
        HiGoalApp.overlayMode = 2; HiGoalApp.overlayLevel = 6;
        AppHelper.getHelper().preparePanel(HiGoalApp.overlayPanel, HiGoalApp.overlayLevel); AppHelper.getHelper().applyLayout(HiGoalApp.overlayPanel, HiGoalApp.overlayLayout, HiGoalApp.overlayMode, HiGoalApp.overlayLevel);
        // Both defaults and selectedLatLng take the given coordinates, and target keeps them for
        // the map callback that runs later; if the user confirms without tapping,
        // getSelectedLatLng returns these.
        defaultLatitude = lat; defaultLongitude = lng; LatLng target = selectedLatLng = new LatLng(defaultLatitude, defaultLongitude);
        // The close button gets the same drawable for both touch states, the dark_ one when
        // loggingEnabled is set.
        MyImageButton closeButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2114); closeButton.setTouchStateImage(AppHelper.loggingEnabled ? R.drawable.dark_color_ffffffff : R.drawable.color_ffffffff, AppHelper.loggingEnabled ? R.drawable.dark_color_ffffffff : R.drawable.color_ffffffff);
        MyImageButton okButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2100); MyTextView okLabel = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2108);
        // The OK label shows text 775, while the OK button's spoken description further down uses
        // text 900.
        okLabel.setText(Texts.get(775)); MyImageButton cancelButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2160); MyTextView cancelLabel = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2161);
        // The map fragment is attached only once the container has a non-zero size, through a
        // pre-draw listener that removes itself on that first pass.
        cancelLabel.setText(Texts.get(338)); RelativeLayout mapContainer = (RelativeLayout) HiGoalApp.overlayPanel.findViewWithTag(2113); mapContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() { int measuredHeight = mapContainer.getMeasuredHeight();
                // Attaches the map fragment once the container has been measured.
                if (mapContainer.getMeasuredWidth() > 0 && measuredHeight > 0) {
                    // The stored context is cast to AppCompatActivity to reach its fragment
                    // manager, so initialize must have been given such an activity; any other
                    // Context throws ClassCastException here.
                    mapContainer.getViewTreeObserver().removeOnPreDrawListener(this); androidx.fragment.app.FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
                    // A new SupportMapFragment replaces whatever fragment sat in the container on
                    // each opening; getMapAsync then delivers the map on the main thread once it
                    // is ready.
                    SupportMapFragment mapFragment = SupportMapFragment.newInstance(); fragmentManager.beginTransaction().replace(mapContainer.getId(), mapFragment).commit();
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap readyMap) {
                            // The map is stored before the marker calls because they read it back
                            // through map().
                            setMap(readyMap);
                            // The result of c() becomes targetMarker at the start coordinates with
                            // hue 0.0f; moveMapToTarget passes 240.0f instead. Zoom is set to 15
                            // first and then the camera is centred on target.
                            setTargetMarker(map().c(new MarkerOptions().position(target).title("Target Marker").icon(BitmapDescriptorFactory.defaultMarker(0.0f))));
                            map().moveCamera(CameraUpdateFactory.zoomTo(15.0f));
                            map().moveCamera(CameraUpdateFactory.newLatLng(target));
                            // Each tap moves the selection: selectedLatLng is updated first, the
                            // old target marker is removed, and the result of c() at the tapped
                            // point is stored, so one target marker is tracked at a time.
                            map().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                                @Override
                                public void onMapClick(LatLng latLng) {
                                    setSelectedLatLng(latLng);
                                    if (getTargetMarker() != null) {
                                        getTargetMarker().remove();
                                    }
                                    setTargetMarker(map().c(new MarkerOptions().position(latLng).title("Target Marker").icon(BitmapDescriptorFactory.defaultMarker(0.0f))));
                                }
                            });
                        }
                    });
                } return false;
            }
        }); locationEditText = (MyEditText) HiGoalApp.overlayPanel.findViewWithTag(2102); locationEditText.setHint(Texts.get(784));
        // Hint text 784 is shown in a fixed hint color and the field is kept to a single line.
        locationEditText.setHintTextColor(-3355444); locationEditText.setSingleLine(true);
        // The listener returns true for GO and DONE, consuming those actions without doing
        // anything else; the typed text is read later through getSearchText, which also turns '+'
        // into spaces.
        locationEditText.setImeOptions(EditorInfo.IME_ACTION_GO); locationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { return actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE; }
        }); locationEditText.setText(address); locationCode = code; HiGoalApp.checkLocation(appContext);
        // At most one toast is shown. Location being off, with text 783, takes precedence over the
        // "Location1" flag, with text 772; it also opens the location settings on the next UI tick.
        if (!HiGoalApp.isLocationEnabled(appContext)) { Toast.makeText(appContext, Texts.get(783), Toast.LENGTH_LONG).show(); HiGoalApp.pendingLocationSettings = true; }
        else if (HiGoalApp.locationFlags.contains("Location1")) { Toast.makeText(appContext, Texts.get(772), Toast.LENGTH_LONG).show(); } MyImageButton browserButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2103);
        // The overlay is shown after the toasts are posted; the map inside it appears only when
        // the fragment's map is ready.
        HiGoalApp.overlayPanel.setVisibility(View.VISIBLE); HiGoalApp.overlayPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The close button is hidden from accessibility and the OK button gets text 900 as its
        // spoken label.
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); okButton.setContentDescription(Texts.get(900));
        cancelButton.setContentDescription(Texts.get(338));
    }

    // Shows a four-item selection dialog.
    public static void showFourItemDialog(int code, String[] items, MessageRecord fourItemsCallback) {
        // A failed check returns before anything is stored or shown, so the previous four-item
        // code and callback remain. A null items array throws here.
        if (code < 1 || items.length < 4 || fourItemsCallback == null) return;
        fourItemsCode = code; PopupController.fourItemsCallback = fourItemsCallback;
        HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.fourItemDialog : Lt.fourItemDialog;
        HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(400);
        MyImageButton item1Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(402); MyImageButton item2Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(403);
        MyImageButton item3Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(404); MyImageButton item4Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(405);
        MyTextView item1TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(406); MyTextView item2TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(407);
        MyTextView item3TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(408); MyTextView item4TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(409);

        // An empty string hides both the row's text and its button; a non-empty one sets the text
        // and shows the button. Each entry must be non-null, since equals is called on it.
        if (!items[0].equals("")) { item1TextView.setText(items[0]); item1Button.setVisibility(View.VISIBLE); }
        else { item1TextView.setVisibility(View.GONE); item1Button.setVisibility(View.GONE); }
        if (!items[1].equals("")) { item2TextView.setText(items[1]); item2Button.setVisibility(View.VISIBLE); }
        else { item2TextView.setVisibility(View.GONE); item2Button.setVisibility(View.GONE); }
        if (!items[2].equals("")) { item3TextView.setText(items[2]); item3Button.setVisibility(View.VISIBLE); }
        else { item3TextView.setVisibility(View.GONE); item3Button.setVisibility(View.GONE); }
        if (items.length > 3 && !items[3].equals("")) { item4TextView.setText(items[2]); item4Button.setVisibility(View.VISIBLE); }
        else { item4TextView.setVisibility(View.GONE); item4Button.setVisibility(View.GONE); } if (AppHelper.loggingEnabled) {
            // For code 10005 only, item 1 is dimmed when pendingCount is above 0. The else pairs
            // with the inner if, so for any other code item 1 keeps its layout color.
            if (fourItemsCode == 10005)
                if (HiGoalApp.pendingCount > 0) {
                    item1TextView.setTextColor(-8947849);
                } else item1TextView.setTextColor(-2565928);
            // Items 2 and 3 get the same fixed color in this branch, whatever the code.
            item2TextView.setTextColor(-2565928); item3TextView.setTextColor(-2565928);
            // This block sets the fourth row's final text and visibility from items[3]; the else
            // branch below does the same for the other theme.
            if (items.length > 3 && !items[3].equals("")) { item4TextView.setText(items[3]); item4Button.setVisibility(View.VISIBLE);
                // When the fourth label equals RECORD or either of two other fixed strings it gets
                // a distinct color; any other label gets the color of items 2 and 3.
                if (items[3].equals("RECORD") || items[3].equals("\u05d4\u05e7\u05dc\u05d8\u05d4") || items[3].equals("\u8bb0\u5f55")) { item4TextView.setTextColor(-65536); }
                else { item4TextView.setTextColor(-2565928); }
            } else { item4TextView.setVisibility(View.GONE); item4Button.setVisibility(View.GONE); }
        } else { if (fourItemsCode == 10005)
                if (HiGoalApp.pendingCount > 0) {
                    // Same 10005 rule as above with the non-dark colors; the following else again
                    // pairs with the inner if.
                    item1TextView.setTextColor(-3355444);
                } else { item1TextView.setTextColor(-14803426); } item2TextView.setTextColor(-14803426); item3TextView.setTextColor(-14803426); if (items.length > 3 && !items[3].equals("")) {
                // The fourth row is filled from items[3] again, with the same three-string test
                // choosing its color.
                item4TextView.setText(items[3]); item4Button.setVisibility(View.VISIBLE); if (items[3].equals("RECORD") || items[3].equals("\u05d4\u05e7\u05dc\u05d8\u05d4") || items[3].equals("\u8bb0\u5f55")) {
                    item4TextView.setTextColor(-65536);
                } else {
                    // Non-matching fourth labels get a different color here than in the dark
                    // branch.
                    item4TextView.setTextColor(-16711423);
                }
            } else { item4TextView.setVisibility(View.GONE); item4Button.setVisibility(View.GONE); }
        } HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Each button's spoken label is read back from its text view after all texts are set, so a
        // hidden row reports whatever text its view already held.
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); item1Button.setContentDescription(item1TextView.getText().toString());
        item2Button.setContentDescription(item2TextView.getText().toString()); item3Button.setContentDescription(item3TextView.getText().toString());
        item4Button.setContentDescription(item4TextView.getText().toString());
    }

    // Shows a two-item dialog with the given texts, colors and button visibility.
    public static void showTwoItemDialog(int code, String[] items, int[] fontColors, boolean[] visibleItems, MessageRecord twoItemsCallback) {
        // Returns with nothing changed when the code is below 1, fewer than two items are given,
        // or the callback is null.
        if (code < 1 || items.length < 2 || twoItemsCallback == null) return; twoItemsCode = code; PopupController.twoItemsCallback = twoItemsCallback;
        // With loggingEnabled set, both colors are overwritten with -1 in the caller's own array,
        // so the caller sees the change after the call.
        if (AppHelper.loggingEnabled) { fontColors[0] = -1; fontColors[1] = -1; }
        HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.twoItemDialog : Lt.twoItemDialog;
        HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(500);
        MyImageButton item1Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(502); MyImageButton item2Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(503);
        // Texts 346 and 347 are defaults; a non-empty item below replaces them.
        MyTextView item1TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(506); item1TextView.setText(Texts.get(346));
        MyTextView item2TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(507); item2TextView.setText(Texts.get(347));

        // fontColors and visibleItems are indexed at 0 and 1, so each needs at least two entries.
        // With non-empty text the color is applied and visibleItems decides only the button, so
        // the text stays visible even when its button is gone.
        if (!items[0].equals("")) { item1TextView.setText(items[0]); item1TextView.setTextColor(fontColors[0]);
            if (visibleItems[0]) { item1Button.setVisibility(View.VISIBLE); } else { item1Button.setVisibility(View.GONE); }
        } else { item1TextView.setVisibility(View.GONE); item1Button.setVisibility(View.GONE); }
        if (!items[1].equals("")) { item2TextView.setText(items[1]); item2TextView.setTextColor(fontColors[1]);
            if (visibleItems[1]) { item2Button.setVisibility(View.VISIBLE); } else { item2Button.setVisibility(View.GONE); }
        } else { item2TextView.setVisibility(View.GONE); item2Button.setVisibility(View.GONE); }
        HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); item1Button.setContentDescription(item1TextView.getText().toString());
        item2Button.setContentDescription(item2TextView.getText().toString());
    }

    // Shows a three-item selection dialog.
    public static void showThreeItemDialog(int code, String[] items, MessageRecord threeItemsCallback) {
        // Same guard as the other item dialogs, here needing at least three items.
        if (code < 1 || items.length < 3 || threeItemsCallback == null) return;
        threeItemsCode = code; PopupController.threeItemsCallback = threeItemsCallback;
        HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.threeItemDialog : Lt.threeItemDialog;
        HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(600);
        MyImageButton item1Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(602); MyImageButton item2Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(603);
        MyImageButton item3Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(604); MyTextView item1TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(606);
        MyTextView item2TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(607); MyTextView item3TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(608);

        if (!items[0].equals("")) { item1TextView.setText(items[0]); item1Button.setVisibility(View.VISIBLE); }
        else { item1TextView.setVisibility(View.GONE); item1Button.setVisibility(View.GONE); }
        if (!items[1].equals("")) { item2TextView.setText(items[1]); item2Button.setVisibility(View.VISIBLE); }
        else { item2TextView.setVisibility(View.GONE); item2Button.setVisibility(View.GONE); }
        if (!items[2].equals("")) { item3TextView.setText(items[2]); item3Button.setVisibility(View.VISIBLE); }
        else { item3TextView.setVisibility(View.GONE); item3Button.setVisibility(View.GONE); }
        // For code 10005 the first item's color depends on two switches: loggingEnabled picks the
        // color pair and pendingCount above 0 picks the dimmed member. Example: loggingEnabled off
        // with pendingCount 2 gives -3355444, with pendingCount 0 gives -14803426.
        if (threeItemsCode == 10005) item1TextView.setTextColor(AppHelper.loggingEnabled
                ? (HiGoalApp.pendingCount > 0 ? -8947849 : -1) : (HiGoalApp.pendingCount > 0 ? -3355444 : -14803426));
        HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); item1Button.setContentDescription(item1TextView.getText().toString());
        item2Button.setContentDescription(item2TextView.getText().toString()); item3Button.setContentDescription(item3TextView.getText().toString());
    }

    // Shows a five-item selection dialog.
    public static void showFiveItemDialog(int code, String[] items, MessageRecord fiveItemsCallback) {
        // Needs at least five items, because items[0] to items[4] are read below without a further
        // length check.
        if (code < 1 || items.length < 5 || fiveItemsCallback == null) return;
        fiveItemsCode = code; PopupController.fiveItemsCallback = fiveItemsCallback;
        HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.fiveItemDialog : Lt.fiveItemDialog;
        HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(800); MyImageButton item1Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(802);
        MyImageButton item2Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(803); MyImageButton item3Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(804);
        MyImageButton item4Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(805); MyImageButton item5Button = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(810);
        MyTextView item1TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(806); MyTextView item2TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(807);
        MyTextView item3TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(808); MyTextView item4TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(809);
        MyTextView item5TextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(811);

        // Code 10034 gives item 1 one image for both touch states and swaps its two text colors
        // relative to other codes, for either value of loggingEnabled.
        if (code == 10034) { item1Button.setTouchStateImage(R.drawable.image0050008, R.drawable.image0050008);
            if (AppHelper.loggingEnabled) {
                item1TextView.setTextColor(-14803426);
            } else item1TextView.setTextColor(-1);
        }
        else { item1Button.setTouchStateImage(R.drawable.image0040002, R.drawable.image0040002_pressed);
            if (AppHelper.loggingEnabled) {
                item1TextView.setTextColor(-1);
            } else item1TextView.setTextColor(-14803426);
        }
        // Rows follow the same empty-string rule as the other item dialogs: empty hides the text
        // and button, anything else fills and shows them.
        if (!items[0].equals("")) { item1TextView.setText(items[0]); item1Button.setVisibility(View.VISIBLE); }
        else { item1TextView.setVisibility(View.GONE); item1Button.setVisibility(View.GONE); }
        if (!items[1].equals("")) { item2TextView.setText(items[1]); item2Button.setVisibility(View.VISIBLE); }
        else { item2TextView.setVisibility(View.GONE); item2Button.setVisibility(View.GONE); }
        if (!items[2].equals("")) { item3TextView.setText(items[2]); item3Button.setVisibility(View.VISIBLE); }
        else { item3TextView.setVisibility(View.GONE); item3Button.setVisibility(View.GONE); }
        if (!items[3].equals("")) { item4TextView.setText(items[3]); item4Button.setVisibility(View.VISIBLE); }
        else { item4TextView.setVisibility(View.GONE); item4Button.setVisibility(View.GONE); }
        if (!items[4].equals("")) { item5TextView.setText(items[4]); item5Button.setVisibility(View.VISIBLE); }
        else { item5TextView.setVisibility(View.GONE); item5Button.setVisibility(View.GONE); }
        HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); item1Button.setContentDescription(item1TextView.getText().toString());
        item2Button.setContentDescription(item2TextView.getText().toString()); item3Button.setContentDescription(item3TextView.getText().toString());
        item4Button.setContentDescription(item4TextView.getText().toString()); item5Button.setContentDescription(item5TextView.getText().toString());
    }

    // Shows an alert panel with title/message and optional checkbox.
    public static void showTextAlert(int code, String title, String message, boolean checkboxVisible) {
        // The text alert takes the overlay panel with mode 2 and level 6, so it shares that panel
        // with the map picker and status dialog.
        HiGoalApp.overlayLayout = HiGoalApp.useDkLayouts ? Dk.textAlert : Lt.textAlert;
        HiGoalApp.overlayMode = 2; HiGoalApp.overlayLevel = 6;
        AppHelper.getHelper().preparePanel(HiGoalApp.overlayPanel, HiGoalApp.overlayLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.overlayPanel, HiGoalApp.overlayLayout, HiGoalApp.overlayMode, HiGoalApp.overlayLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2300); MyImageButton cancelButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2302);
        MyTextView titleTextView = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2305); MyTextView messageTextView = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2301);
        MyImageButton checkboxButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2303); MyTextView closeTextView = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2306);
        // loginCheckbox is kept in a static field because toggleLoginPermission updates it later,
        // and does so only while the checkbox is visible.
        closeTextView.setText(Texts.get(119)); loginCheckbox = (MyImageView) HiGoalApp.overlayPanel.findViewWithTag(2307);
        MyTextView checkboxLabel = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2308); checkboxLabel.setText(Texts.get(832));
        checkboxLabel.setGravity(Gravity.CENTER_VERTICAL); MyImageButton checkboxTextButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2309);

        // The checkbox, its label and the button over the label are shown or hidden together by
        // the checkboxVisible argument.
        if (checkboxVisible) { loginCheckbox.setVisibility(View.VISIBLE); checkboxLabel.setVisibility(View.VISIBLE); checkboxTextButton.setVisibility(View.VISIBLE); }
        else { loginCheckbox.setVisibility(View.GONE); checkboxLabel.setVisibility(View.GONE); checkboxTextButton.setVisibility(View.GONE); }
        titleTextView.setText(title); messageTextView.setText(message);
        // HB text is aligned right and every other language left.
        messageTextView.setGravity(HiGoalApp.language.equals("HB") ? Gravity.RIGHT : Gravity.LEFT); HiGoalApp.overlayPanel.setVisibility(View.VISIBLE);
        HiGoalApp.overlayPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The cancel button is described with text 397 and the button at tag 2303 with text 119,
        // the same text as the close label.
        cancelButton.setContentDescription(Texts.get(397)); checkboxButton.setContentDescription(Texts.get(119));
        checkboxTextButton.setContentDescription(Texts.get(832));
    }

    // Shows a status dialog with a title and two buttons.
    public static void showStatusDialog(int code, String title) {
        HiGoalApp.overlayLayout = HiGoalApp.useDkLayouts ? Dk.statusDialog : Lt.statusDialog;
        HiGoalApp.overlayMode = 2; HiGoalApp.overlayLevel = 6;
        AppHelper.getHelper().preparePanel(HiGoalApp.overlayPanel, HiGoalApp.overlayLevel);
        AppHelper.getHelper().applyLayout(HiGoalApp.overlayPanel, HiGoalApp.overlayLayout, HiGoalApp.overlayMode, HiGoalApp.overlayLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2200); MyTextView titleTextView = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2202);
        MyImageButton cancelButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2203); MyTextView closeTextView = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(2204);
        closeTextView.setText(Texts.get(8)); MyImageButton closeButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(2205);
        // statusCode is stored right before the panel is shown; getStatusCode reads it when one of
        // the buttons is handled.
        statusCode = code; titleTextView.setText(title); HiGoalApp.overlayPanel.setVisibility(View.VISIBLE);
        HiGoalApp.overlayPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The cancel button reuses text 8 from its label, and the close button gets text 397.
        cancelButton.setContentDescription(Texts.get(8)); closeButton.setContentDescription(Texts.get(397));
    }

    // Shows a number wheel picker dialog with scroll selection.
    public static void showNumericWheel(String title, int minValue, int maxValue) {
        HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.numericWheel : Lt.numericWheel; HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel); AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(700); wheelView = (WheelView) HiGoalApp.dialogPanel.findViewWithTag(702);
        // Values run from minValue to maxValue, formatted with %02d, so 5 shows as 05 and 12 as
        // 12.
        NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(appContext, minValue, maxValue, "%02d"); wheelAdapter.setTextColor(-14803426); wheelView.setViewAdapter(wheelAdapter);
        // The wheel wraps from the last value back to the first and shows five rows at once.
        wheelView.setCyclic(true); wheelView.setVisibleItems(5); MyTextView titleTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(703);
        titleTextView.setText(title); MyImageButton cancelButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(707);
        MyTextView cancelTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(708); cancelTextView.setText(Texts.get(434));
        // getWheelValue reads this wheel's current item until initEleventhPopup drops the
        // reference.
        HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); cancelButton.setContentDescription(Texts.get(434));
    }

    // Shows a two-button alert dialog with a callback; empty button texts fall back to defaults.
    public static void showTwoButtonDialog(String title, String message, String cancelText, String confirmText, AlertInfo alertCallback) {
        HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.twoButtonDialog : Lt.twoButtonDialog;
        HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        // The two-button dialog also uses dialogPanel with mode 2 and level 10.
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel); AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(200); MyTextView titleTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(202);
        MyTextView messageTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(203); MyImageButton confirmButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(204);
        MyImageButton cancelButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(205); MyTextView cancelTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(206);
        cancelTextView.setTextColor(-14803426); MyTextView confirmTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(207); confirmTextView.setTextColor(-14803426);
        // dialogCallback is stored before the texts are filled and stays until clearDialogCallback
        // sets it to null.
        dialogCallback = alertCallback; titleTextView.setText(title); messageTextView.setText(message);
        // Null or empty cancel text falls back to text 9, and in the same way confirm text falls
        // back to text 8.
        if (cancelText != null && !cancelText.isEmpty()) { cancelTextView.setText(cancelText); }
        else cancelTextView.setText(Texts.get(9));
        if (confirmText != null && !confirmText.isEmpty()) { confirmTextView.setText(confirmText); }
        else confirmTextView.setText(Texts.get(8)); dialogShown = true; HiGoalApp.dialogPanel.setVisibility(View.VISIBLE);
        HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Spoken labels are read back from the text views, so they match whichever text, given or
        // fallback, was set.
        confirmButton.setContentDescription(confirmTextView.getText().toString()); cancelButton.setContentDescription(cancelTextView.getText().toString());
    }

    // Shows spinner B on the loading panel.
    public static void showLoadingPanelB(int startDelay) {
        HiGoalApp.loadingLayout = HiGoalApp.useDkLayouts ? Dk.spinnerB : Lt.spinnerB;
        // Spinner B goes on the loading panel with mode 1 and level 8, between the progress
        // panel's level 7 and the alert's level 9.
        HiGoalApp.loadingMode = 1; HiGoalApp.loadingLevel = 8;
        AppHelper.getHelper().preparePanel(HiGoalApp.loadingPanel, HiGoalApp.loadingLevel); AppHelper.getHelper().applyLayout(HiGoalApp.loadingPanel, HiGoalApp.loadingLayout, HiGoalApp.loadingMode, HiGoalApp.loadingLevel);
        HiGoalApp.loadingPanel.setVisibility(View.VISIBLE); MyImageButton cancelButton = (MyImageButton) HiGoalApp.loadingPanel.findViewWithTag(110);
        spinnerB = (AnimatedView) HiGoalApp.loadingPanel.findViewWithTag(111); Bitmap spinner = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress);
        // The spinner image is handed to spinner B, then animation mode 4, 15 and scaling are set
        // before h() is called on it.
        spinnerB.setBackGroundImage(spinner); spinnerB.setBGAnimMode(4, 15); spinnerB.setScale(true, true);
        spinnerB.h(); MyTextView messageTextView = (MyTextView) HiGoalApp.loadingPanel.findViewWithTag(112);
        // The message view is cleared, so this variant shows no text.
        messageTextView.setText(""); HiGoalApp.loadingPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        cancelButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // Shows spinner C on the progress panel with an empty message.
    public static void showLoadingPanelA(int messageId) {
        // It shows spinner C on the progress panel but does not set progressShown or
        // progressMessageId, so isProgressShown keeps its previous value.
        HiGoalApp.progressLayout = HiGoalApp.useDkLayouts ? Dk.spinnerC : Lt.spinnerC;
        HiGoalApp.progressMode = 1; HiGoalApp.progressLevel = 7;
        AppHelper.getHelper().preparePanel(HiGoalApp.progressPanel, HiGoalApp.progressLevel); AppHelper.getHelper().applyLayout(HiGoalApp.progressPanel, HiGoalApp.progressLayout, HiGoalApp.progressMode, HiGoalApp.progressLevel);
        HiGoalApp.progressPanel.setVisibility(View.VISIBLE); MyImageButton cancelButton = (MyImageButton) HiGoalApp.progressPanel.findViewWithTag(120);
        spinnerC = (AnimatedView) HiGoalApp.progressPanel.findViewWithTag(121); Bitmap spinner = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress);
        spinnerC.setBackGroundImage(spinner); spinnerC.setBGAnimMode(4, 15); spinnerC.setScale(true, true);
        spinnerC.h(); MyTextView messageTextView = (MyTextView) HiGoalApp.progressPanel.findViewWithTag(122);
        messageTextView.setText(""); HiGoalApp.progressPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        cancelButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // Shows spinner D on the loading panel and marks loading as shown.
    public static void showLoadingPanelC() {
        // Spinner D shares the loading panel with spinner B but is found under tags 130 to 132.
        HiGoalApp.loadingLayout = HiGoalApp.useDkLayouts ? Dk.spinnerD : Lt.spinnerD;
        HiGoalApp.loadingMode = 1; HiGoalApp.loadingLevel = 8;
        AppHelper.getHelper().preparePanel(HiGoalApp.loadingPanel, HiGoalApp.loadingLevel); AppHelper.getHelper().applyLayout(HiGoalApp.loadingPanel, HiGoalApp.loadingLayout, HiGoalApp.loadingMode, HiGoalApp.loadingLevel);
        // loadingShown is set before the spinner is set up, so it is already true if a lookup
        // below fails.
        loadingShown = true; HiGoalApp.loadingPanel.setVisibility(View.VISIBLE);
        MyImageButton cancelButton = (MyImageButton) HiGoalApp.loadingPanel.findViewWithTag(130); spinnerD = (AnimatedView) HiGoalApp.loadingPanel.findViewWithTag(131);
        Bitmap spinner = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress); spinnerD.setBackGroundImage(spinner);
        spinnerD.setBGAnimMode(4, 15); spinnerD.setScale(true, true); spinnerD.h();
        MyTextView messageTextView = (MyTextView) HiGoalApp.loadingPanel.findViewWithTag(132); messageTextView.setText("");
        HiGoalApp.loadingPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); cancelButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // Shows a loading spinner on the progress panel; a negative message id shows no text.
    public static void showLoadingDialog(int type, int messageId, int itemCount) {
        // Every branch of the switch assigns cancelButton, so the call after the switch has a view
        // to act on.
        MyImageButton cancelButton = null;
        MyTextView messageTextView = null;
        Bitmap spinner;
        // Type 1 shows spinner B with tags 110 to 112, type 2 spinner C with tags 120 to 122, and
        // any other type, such as 0 or 3, spinner A with tags 100 to 102. All three use the
        // progress panel with mode 1 and level 7 and set progressShown.
        switch (type) {
            case 1:
                HiGoalApp.progressLayout = HiGoalApp.useDkLayouts ? Dk.spinnerB : Lt.spinnerB; HiGoalApp.progressMode = 1; HiGoalApp.progressLevel = 7;
                AppHelper.getHelper().preparePanel(HiGoalApp.progressPanel, HiGoalApp.progressLevel);
                AppHelper.getHelper().applyLayout(HiGoalApp.progressPanel, HiGoalApp.progressLayout, HiGoalApp.progressMode, HiGoalApp.progressLevel); progressShown = true;
                HiGoalApp.progressPanel.setVisibility(View.VISIBLE); cancelButton = (MyImageButton) HiGoalApp.progressPanel.findViewWithTag(110);
                spinnerB = (AnimatedView) HiGoalApp.progressPanel.findViewWithTag(111);
                spinner = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress);
                spinnerB.setBackGroundImage(spinner); spinnerB.setBGAnimMode(4, 15);
                spinnerB.setScale(true, true); spinnerB.h(); messageTextView = (MyTextView) HiGoalApp.progressPanel.findViewWithTag(112);
                // The id is stored even when negative; stopAllSpinners later resets it to -1.
                progressMessageId = messageId;
                // A negative id, such as the -1 default, leaves the message empty instead of
                // looking up a text.
                if (messageId < 0) { messageTextView.setText(""); } else messageTextView.setText(Texts.get(messageId)); break;
            case 2:
                HiGoalApp.progressLayout = HiGoalApp.useDkLayouts ? Dk.spinnerC : Lt.spinnerC; HiGoalApp.progressMode = 1; HiGoalApp.progressLevel = 7;
                AppHelper.getHelper().preparePanel(HiGoalApp.progressPanel, HiGoalApp.progressLevel);
                AppHelper.getHelper().applyLayout(HiGoalApp.progressPanel, HiGoalApp.progressLayout, HiGoalApp.progressMode, HiGoalApp.progressLevel); progressShown = true;
                HiGoalApp.progressPanel.setVisibility(View.VISIBLE); cancelButton = (MyImageButton) HiGoalApp.progressPanel.findViewWithTag(120);
                spinnerC = (AnimatedView) HiGoalApp.progressPanel.findViewWithTag(121);
                spinner = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress);
                spinnerC.setBackGroundImage(spinner); spinnerC.setBGAnimMode(4, 15);
                spinnerC.setScale(true, true); spinnerC.h(); messageTextView = (MyTextView) HiGoalApp.progressPanel.findViewWithTag(122);
                progressMessageId = messageId;
                if (messageId < 0) { messageTextView.setText(""); } else messageTextView.setText(Texts.get(messageId)); break;
            default:
                HiGoalApp.progressLayout = HiGoalApp.useDkLayouts ? Dk.spinnerA : Lt.spinnerA; HiGoalApp.progressMode = 1; HiGoalApp.progressLevel = 7;
                AppHelper.getHelper().preparePanel(HiGoalApp.progressPanel, HiGoalApp.progressLevel);
                AppHelper.getHelper().applyLayout(HiGoalApp.progressPanel, HiGoalApp.progressLayout, HiGoalApp.progressMode, HiGoalApp.progressLevel); progressShown = true;
                // Spinner A's views start at tag 100, ten below spinner B's.
                HiGoalApp.progressPanel.setVisibility(View.VISIBLE); cancelButton = (MyImageButton) HiGoalApp.progressPanel.findViewWithTag(100);
                spinnerA = (AnimatedView) HiGoalApp.progressPanel.findViewWithTag(101);
                spinner = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress);
                spinnerA.setBackGroundImage(spinner); spinnerA.setBGAnimMode(4, 15);
                spinnerA.setScale(true, true); spinnerA.h(); messageTextView = (MyTextView) HiGoalApp.progressPanel.findViewWithTag(102);
                progressMessageId = messageId;
                if (messageId < 0) { messageTextView.setText(""); } else messageTextView.setText(Texts.get(messageId)); break;
        } HiGoalApp.progressPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The cancel button of whichever spinner was chosen is hidden from accessibility.
        cancelButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // Stores and returns the location text with '+' replaced by spaces, or "" without an input field.
    public static String getSearchText() { if (locationEditText == null) return ""; return searchText = locationEditText.getText().toString().replace("+", " "); }

    // Returns the callback registered for the current alert dialog.
    public static AlertInfo getAlertCallback() { return alertCallback; }

    // Returns whether the alert dialog custom checkbox is selected.
    public static boolean isCheckboxChecked() { return checkboxChecked; }

    // Toggles the stored login permission preference and its checkbox image.
    public static void toggleLoginPermission() { if (loginCheckbox == null || loginCheckbox.getVisibility() != View.VISIBLE) return; int prefValue;
        // Returns early unless loginCheckbox exists and is visible. Otherwise the flag flips and
        // the new state is stored: false becomes true with preference value 1 and the checked
        // icon, true becomes false with 0 and the plain icon.
        if (!loginPermission) { prefValue = 1; loginPermission = true; loginCheckbox.setImageResource(R.drawable.icon_checkbox_checked); } else { prefValue = 0; loginPermission = false; loginCheckbox.setImageResource(R.drawable.icon_checkbox); } Prefs.putInt("login_permission", prefValue);
    }

    // Returns the item shown in the input dialog.
    public static StyleRecord getInputItem() { return inputItem; }

    // Returns the current dialog list view
    public static ListView getListView() { return listView; }

    // Returns the current text from the input dialog EditText.
    public static String getInputText() { return inputEditText != null ? inputEditText.getText().toString() : ""; }

    // Returns the adapter of the dialog list view.
    public static OptionAdapter getListAdapter() { return listAdapter; }

    // Returns the input request type currently displayed in the input dialog.
    public static int getInputRequestType() { return inputRequestType; }

    // Sets the adapter used by the dialog list view.
    public static OptionAdapter setListAdapter(OptionAdapter newPopup) { listAdapter = newPopup; return newPopup; }

    // Returns the currently selected map latitude/longitude.
    public static LatLng getSelectedLatLng() { return selectedLatLng; }

    // Returns the application context used for views, adapters, and fragments.
    public static Context getContext() { return appContext; }

    // Returns the map-picker request code.
    public static int getLocationCode() { return locationCode; }

    // Returns the handler used for popup callbacks.
    public static Handler getHandler() { return handler; }

    // Returns the visible dialog list items.
    public static List<MessageRecord> getListItems() { return (listAdapter != null) ? listAdapter.getItems() : null; }

    // Returns whether the list dialog close/cancel button is visible.
    public static boolean hasListButton() { return listButtonShown; }

    // Returns the callback handler for the four-item dialog.
    public static MessageRecord getFourItemsCallback() { return fourItemsCallback; }

    // Returns the active map instance.
    public static GoogleMap map() { return map; }

    // Returns the callback handler for the five-item dialog.
    public static MessageRecord getFiveItemsCallback() { return fiveItemsCallback; }

    // Sets the active map instance.
    public static GoogleMap setMap(GoogleMap mMap) { map = mMap; return mMap; }

    // Returns the selected date text from the calendar dialog.
    public static String getSelectedDate() { return calendarView != null ? calendarView.getSelectDate() : null; }

    // Returns the current target map marker.
    public static Marker getTargetMarker() { return targetMarker; }

    // Returns the alternate code.
    public static int getAlternateCode() { return alternateCode; }

    // Sets the current target map marker.
    public static Marker setTargetMarker(Marker marker) { targetMarker = marker; return marker; }

    // Returns the status dialog request code.
    public static int getStatusCode() { return statusCode; }

    // Sets the selected map latitude/longitude.
    public static LatLng setSelectedLatLng(LatLng latLng) { selectedLatLng = latLng; return latLng; }

    // Returns the request code of the four-item dialog.
    public static int getFourItemsCode() { return fourItemsCode; }

    // Toggles the alert dialog checkbox and its image.
    public static void toggleCheckbox() { if (!checkboxChecked) { checkboxChecked = true; if (checkboxView == null) return; checkboxView.setImage(R.drawable.icon_checkbox_checked); }
        else { checkboxChecked = false;
            // checkboxChecked flips before the null test, so the state still toggles when no
            // checkbox view is held; only the image update is skipped.
            if (checkboxView == null) return; checkboxView.setImage(R.drawable.icon_checkbox);
        }
    }

    // Returns the callback code for the two-item dialog.
    public static int getTwoItemsCode() { return twoItemsCode; }

    // Shows the overlay panel with three selectable buttons.
    public static void showThreeButtonPanel() {
        HiGoalApp.overlayLayout = HiGoalApp.useDkLayouts ? Dk.threeButtonPanel : Lt.threeButtonPanel;
        HiGoalApp.overlayMode = 1;
        HiGoalApp.overlayLevel = 6; AppHelper.getHelper().preparePanel(HiGoalApp.overlayPanel, HiGoalApp.overlayLevel); AppHelper.getHelper().applyLayout(HiGoalApp.overlayPanel, HiGoalApp.overlayLayout,
                HiGoalApp.overlayMode, HiGoalApp.overlayLevel);
        MyImageButton okButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(3001);
        mapButtonA = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(3003); mapButtonA.setTouchStateImage(R.drawable.alert02002_pressed, R.drawable.alert02002);
        mapButtonB = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(3004); mapButtonB.setTouchStateImage(R.drawable.alert02002, R.drawable.alert02002_pressed);
        mapButtonC = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(3005); mapButtonC.setTouchStateImage(R.drawable.alert02002, R.drawable.alert02002_pressed);
        MyImageButton cancelButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(3014); MyImageButton cancelAltButton = (MyImageButton) HiGoalApp.overlayPanel.findViewWithTag(3015);
        MyTextView titleTextView = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(3013); titleTextView.setText(Texts.get(849));
        MyTextView actionA = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(3008); actionA.setText(Texts.get(846));
        MyTextView actionB = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(3009); actionB.setText(Texts.get(847));
        MyTextView actionC = (MyTextView) HiGoalApp.overlayPanel.findViewWithTag(3010); actionC.setText(Texts.get(848)); HiGoalApp.overlayPanel.setVisibility(View.VISIBLE);
        HiGoalApp.overlayPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mapButtonA.setContentDescription(Texts.get(846)); mapButtonB.setContentDescription(Texts.get(847));
        mapButtonC.setContentDescription(Texts.get(848)); cancelButton.setContentDescription(Texts.get(9));
        cancelAltButton.setContentDescription(Texts.get(623));
    }

    // Returns the request code of the three-item dialog.
    public static int getThreeItemsCode() { return threeItemsCode; }

    // Stores the selected button and highlights it among the three panel buttons.
    public static void setButtonState(int buttonCode) {
        // buttonState is stored first, before any button image is touched.
        buttonState = buttonCode;
        // Code 1 puts A in the normal-first order and B in the pressed-first order, and C is set
        // by the last line. Code 2 gives C the pressed-first order and returns. Any other code, 0
        // included, gives A the pressed-first order, the arrangement showThreeButtonPanel starts
        // with.
        if (buttonCode == 1) {
            mapButtonA.setTouchStateImage(R.drawable.alert02002, R.drawable.alert02002_pressed);
            mapButtonB.setTouchStateImage(R.drawable.alert02002_pressed, R.drawable.alert02002);
        } else if (buttonCode == 2) { mapButtonA.setTouchStateImage(R.drawable.alert02002, R.drawable.alert02002_pressed);
            mapButtonB.setTouchStateImage(R.drawable.alert02002, R.drawable.alert02002_pressed);
            // The return skips the final line, which would otherwise put C back into the
            // normal-first order.
            mapButtonC.setTouchStateImage(R.drawable.alert02002_pressed, R.drawable.alert02002); return; } else { mapButtonA.setTouchStateImage(R.drawable.alert02002_pressed, R.drawable.alert02002); mapButtonB.setTouchStateImage(R.drawable.alert02002, R.drawable.alert02002_pressed);
        } mapButtonC.setTouchStateImage(R.drawable.alert02002, R.drawable.alert02002_pressed);
    }

    // Returns the request code of the five-item dialog.
    public static int getFiveItemsCode() {
        // Read when the five-item dialog's buttons are handled; clearFiveItemsDialog resets it to
        // 0.
        return fiveItemsCode;
    }

    // Hides and resets the alert dialog and its callback.
    public static void clearAlertDialog() { checkboxChecked = false; alertCallback = null; HiGoalApp.alertPanel.setVisibility(View.GONE); }

    // Returns the callback code for the list dialog.
    public static int getListCode() { return listCode; }

    // Hides the input dialog and resets input-related state.
    public static void clearInputDialog() { inputRequestType = 0; inputItem = null; AppHelper.hideKeyboard(appContext); HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Returns the callback code for the calendar dialog.
    public static int getCalendarCode() { return calendarCode; }

    // Releases map markers, the map object, and hides the map overlay.
    public static void releaseMapResources() { clearLocationInput(); if (targetMarker != null) { targetMarker.remove();
            // The reference is dropped after remove(), so a later moveMapToTarget or tap does not reach
            // it again. selectedLatLng and the default coordinates keep their last values.
            targetMarker = null;
        } if (secondaryMarker != null) { secondaryMarker.remove();
            // secondaryMarker is dropped the same way; then map.clear() empties the map and the
            // map reference is released, so moveMapToTarget does nothing until a new picker's map
            // is ready.
            secondaryMarker = null;
        } if (map != null) { map.clear(); map = null; } HiGoalApp.overlayPanel.setVisibility(View.GONE); }

    // Returns true when a dialog panel is currently shown.
    public static boolean isDialogShown() { return dialogShown; }

    // Hides and resets the four-item dialog and its callback.
    public static void clearFourItemsDialog() { fourItemsCode = 0; fourItemsCallback = null; HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Get wheel value from number wheel dialog
    public static int getWheelValue() { return wheelView != null ? wheelView.getCurrentItem() : -1; }

    // Hides and resets the two-item dialog and its callback.
    public static void clearTwoItemsDialog() { twoItemsCode = 0; twoItemsCallback = null; HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Returns true when loading panel D is currently shown.
    public static boolean isLoadingShown() { return loadingShown; }

	// Hides and resets the three-item dialog and its callback.
    public static void clearThreeItemsDialog() { threeItemsCode = 0; threeItemsCallback = null; HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Returns true when a spinner progress panel is currently shown.
    public static boolean isProgressShown() { return progressShown; }

    // Hides and resets the five-item dialog and its callback.
    public static void clearFiveItemsDialog() { fiveItemsCode = 0; fiveItemsCallback = null; HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Hides the location input keyboard.
    public static void clearLocationInput() { if (locationEditText != null) { AppHelper.hideKeyboard(appContext); } }

    // Hides and resets the list dialog and its callback.
    public static void clearListDialog() { listCode = 0; listView = null; listAdapter = null; HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Stores the application context and the Handler used for popup callbacks, and takes the five
    // panels from the activity's layers, hidden until a popup is shown.
    public static void initialize(Context context, Handler h) { appContext = context; handler = h;
        // The context must be an Activity, since the panels are looked up in its layout;
        // showMapPicker later needs it to be an AppCompatActivity.
        Activity activity = (Activity) context; HiGoalApp.overlayPanel = activity.findViewById(R.id.win_content_layout3);
        HiGoalApp.progressPanel = activity.findViewById(R.id.win_content_layout4); HiGoalApp.loadingPanel = activity.findViewById(R.id.win_content_layout4_1);
        HiGoalApp.alertPanel = activity.findViewById(R.id.win_content_layout4_2); HiGoalApp.dialogPanel = activity.findViewById(R.id.win_content_layout5);
        // All panels start hidden and the alert, loading and spinner state is reset, as if every
        // popup had just been closed.
        hideDialogPanel(); hideOverlayPanel(); clearAlertDialog(); stopSpinnerD(); stopAllSpinners();
    }

    // The popups in the order of this file, each closed and reset, as after a change of screen size.
    public static void initFirstPopup() { clearCalendarDialog(); }
    /**
     * Alert: clears the checkbox flag and the callback and hides the alert panel.
     */
    public static void initSecondPopup() { clearAlertDialog(); }
    /**
     * List: drops the list view and adapter, resets the list code and hides dialogPanel.
     */
    public static void initThirdPopup() { clearListDialog(); }
    /**
     * Map picker: hides the keyboard, removes the markers and releases the map.
     */
    public static void initFourthPopup() { releaseMapResources(); }
    /**
     * Four-item dialog: resets its code to 0 and its callback to null.
     */
    public static void initFifthPopup() { clearFourItemsDialog(); }
    /**
     * Two-item dialog: resets its code to 0 and its callback to null.
     */
    public static void initSixthPopup() { clearTwoItemsDialog(); }
    /**
     * Three-item dialog: resets its code to 0 and its callback to null.
     */
    public static void initSeventhPopup() { clearThreeItemsDialog(); }
    /**
     * Five-item dialog: resets its code to 0 and its callback to null.
     */
    public static void initEighthPopup() { clearFiveItemsDialog(); }
    /**
     * Resets loginPermission and hides the overlay; the stored preference keeps its value.
     */
    public static void initNinthPopup() { clearLoginPermission(); }
    /**
     * Hides the overlay without resetting any overlay state.
     */
    public static void initTenthPopup() { hideOverlayView(); }
    /**
     * Dropping wheelView makes getWheelValue return -1 until the wheel is shown again.
     */
    public static void initEleventhPopup() { wheelView = null; hideDialogPanel(); }
    /**
     * Clears dialogShown and dialogCallback and hides dialogPanel.
     */
    public static void initTwelfthPopup() { clearDialogCallback(); }
    /**
     * stopAllSpinners leaves spinner D alone, so stopSpinnerD runs as well.
     */
    public static void initThirteenthPopup() { stopAllSpinners(); stopSpinnerD(); }
    /**
     * The returned button state is ignored; buttonState itself is left as it was.
     */
    public static void initFourteenthPopup() { hideOverlayAndGetState(); }
    /**
     * Resets the input request type and item and hides the keyboard.
     */
    public static void initFifteenthPopup() { clearInputDialog(); }

    // Hides and resets the calendar dialog and its callback.
    public static void clearCalendarDialog() { calendarCode = 0; if (calendarView != null) { calendarView.a(); calendarView = null; } HiGoalApp.dialogPanel.setVisibility(View.GONE); }

    // Returns whether the custom list dialog close/cancel button is visible
    public static boolean isListButtonShown() { return listButtonShown; }

    // Resets the login permission flag and hides the overlay panel.
    public static void clearLoginPermission() { loginPermission = false; HiGoalApp.overlayPanel.setVisibility(View.GONE); }

    // Decrements the countdown and sends message 10011 when it reaches zero.
    public static void countdownTick() { if (remainingCount <= 0) return;
        // Zero or negative counts are ignored, so message 10011 goes out once per countdown.
        // Example: remainingCount 2 becomes 1 on the first tick and 0 on the second, which sends
        // the message; later ticks do nothing.
        remainingCount--; if (remainingCount == 0) handler.sendEmptyMessage(10011); }

    // Hides the overlay panel.
    public static void hideOverlayView() { HiGoalApp.overlayPanel.setVisibility(View.GONE); }

    // Shows the single-line text input dialog.
    public static void showInputDialog(int code, StyleRecord editItem) {
        // inputRequestType and inputItem are stored before any view work; editItem must be
        // non-null, since its fields are read below.
        inputRequestType = code; inputItem = editItem; HiGoalApp.dialogLayout = HiGoalApp.useDkLayouts ? Dk.inputDialog : Lt.inputDialog;
        HiGoalApp.dialogMode = 2; HiGoalApp.dialogLevel = 10;
        AppHelper.getHelper().preparePanel(HiGoalApp.dialogPanel, HiGoalApp.dialogLevel); AppHelper.getHelper().applyLayout(HiGoalApp.dialogPanel, HiGoalApp.dialogLayout, HiGoalApp.dialogMode, HiGoalApp.dialogLevel);
        // The panel is made visible before its fields are filled, unlike the other dialogs in this
        // class.
        HiGoalApp.dialogPanel.setVisibility(View.VISIBLE); MyImageButton okButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(300);
        MyTextView titleTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(302); titleTextView.setText(editItem.style);
        inputEditText = (MyEditText) HiGoalApp.dialogPanel.findViewWithTag(306); inputEditText.setGravity(Gravity.CENTER_VERTICAL);
        // Only a decoration equal to number switches the field to numeric input; otherwise the
        // layout's input type stays.
        inputEditText.setSingleLine(true); if (editItem.decoration.equals("number")) inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field starts with the item's family text.
        inputEditText.setText(editItem.family); MyImageButton confirmButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(304);
        MyImageButton cancelButton = (MyImageButton) HiGoalApp.dialogPanel.findViewWithTag(305); MyTextView confirmTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(307); confirmTextView.setTextColor(-14803426);
        // Code 16 labels the confirm button with text 1063 and any other code with text 183; the
        // spoken label set below is 183 in both cases.
        confirmTextView.setText(code == 16 ? Texts.get(1063) : Texts.get(183));
        // Cancel uses text 9, the same fallback the two-button dialog uses for its cancel button.
        MyTextView cancelTextView = (MyTextView) HiGoalApp.dialogPanel.findViewWithTag(308); cancelTextView.setText(Texts.get(9)); cancelTextView.setTextColor(-14803426);
        HiGoalApp.dialogPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); okButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        confirmButton.setContentDescription(Texts.get(183)); cancelButton.setContentDescription(Texts.get(9));
    }
}
