package app.pages;

import android.graphics.Color;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.model.AlertInfo;
import model.ConfigStore;
import app.prefs.Prefs;
import state.PageState;
import app.text.Strings;
import app.toast.AppHelper;

// One section of a larger page controller. It builds two settings pages, binding their views
// and setting their text and accessibility properties.
// Members used here and declared elsewhere in the class:
//   void refreshOptionRadios()
//   void refreshSelectionView()
//   void refreshCheckbox()
//   void refreshModeAndLabels()
//   void applyTheme()
//   void applyDayButtonStates()
//   void applyUnitStates()
//   void parseSettingsData()
//   void parseConditionData()
//   void updateMarker()
//   void applyMainButtonTheme()
//   void applyBottomPanelTheme()
//   void refreshDateViews()
//   void applyRadioTheme()
//   void refreshView()
public class TimerController {

    // Bound view references.
    public MyTextView firstLabel;
    public MyImageButton closeButton;
    public MyTextView secondLabel;
    public MyImageView backIcon;
    public MyTextView footerView;
    public MyImageView coordIconTwo;
    public MyTextView endDateView;
    public MyTextView countView;
    public MyImageButton backButton;
    public MyImageButton secondRowButton;
    public MyImageButton thirdRowButton;
    public MyImageButton saveButton;
    public MyImageButton closeButton2;
    public MyImageView checkIcon;
    public MyImageView dayIconOne;
    public MyImageView dayIconTwo;
    public MyImageView dayIconThree;
    public MyImageView dayIconFour;
    public MyImageView checkbox;
    public MyImageButton checkboxButton;
    public MyImageButton headerButtonOne;
    public MyImageButton closeButton3;
    public ConfigStore config;
    public MyImageButton addButton;
    public MyImageButton celsiusRadio;
    public MyImageButton secondRadio;
    public MyImageButton closeButton5;
    public MyImageButton backButton2;
    public PageState pageState;
    public MyImageButton actionButton1;
    public MyImageButton thirdRadio;
    public MyImageButton actionButton2;
    public MyTextView labelText;
    public MyImageButton actionButton3;
    public MyTextView coordLabelOne;
    public MyImageButton actionButton4;
    public MyTextView coordLabelTwo;
    public MyImageButton actionButton5;
    public MyTextView coordLabelThree;
    public MyImageButton closeButton6;
    public MyEditText latitudeInput;
    public MyImageButton actionButton6;
    public MyEditText longitudeInput;
    public MyTextView firstItemLabel;
    public MyImageButton clearButtonOne;
    public MyTextView detailLabel;
    public MyImageButton clearButtonTwo;
    public MyTextView allDayLabel;
    public MyImageView allDayIcon;
    public MyTextView titleView;
    public MyImageView iconView;
    public MyTextView alertLabel;
    public MyImageButton alertButton;
    public MyTextView colorLabel;
    public MyImageButton button2;
    public MyTextView busyLabel;
    public MyImageButton busyButton;
    public MyTextView lastItemLabel;
    public MyImageView statusIcon;
    public MyImageButton sectionButtonTwo;
    public MyImageButton firstInputButton;
    public MyImageButton sectionButtonThree;
    public MyImageView coordIconThree;
    public MyImageButton sectionButtonFour;
    public MyImageButton secondInputButton;
    // Layout / screen state.
    public final String pageTitle;
    public int screenWidth;
    public int[] imageArray;
    public int eventId;
    public int flagCount;
    public String name;
    public String latitudeText;
    public String longitudeText;
    public int displayValue;
    public int duration;
    public int i_countTextRefresh;
    public String savedName;
    public String savedLatitude;
    public String savedLongitude;

    /**
     * Builds the first settings page. It inflates the layout into the shared root view, binds
     * views by tag, sets texts, loads the settings, refreshes the dependent views and then sets
     * accessibility data.
     */
    public void buildLayout() {
        // Set before inflating, so the global screen code already names this page while the layout
        // is built and any popup is shown.
        HiGoalApp.screenCode = 1617;
        // The layout source depends on useLayoutA. The grid size passed to the helper is the same
        // 2 x 3 either way.
        HiGoalApp.currentLayout = HiGoalApp.useLayoutA ? ScreenLayouts.layoutJson42 : LayoutConfig.layoutJson50;
        HiGoalApp.gridColumns = 2;
        HiGoalApp.gridRows = 3;

        // Spacing is applied before inflating, using the row count just stored on HiGoalApp. These
        // statics outlive the page, and the next page builder overwrites them.
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.gridRows);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.currentLayout, HiGoalApp.gridColumns, HiGoalApp.gridRows);

        // The background is black when loggingEnabled is set and white otherwise. The footer text
        // colour below is fixed either way.
        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        // Each tag must exist in the layout inflated above. findViewWithTag returns null for an
        // unknown tag, and the first call on that view then throws NullPointerException. Lookups
        // only work after inflateLayout().
        MyImageButton dialogButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167100);
        MyImageButton actionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167103);
        MyImageButton dialogButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167101);
        MyTextView titleText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167108);
        titleText.setText(Strings.getString(288));
        this.actionButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167115);
        this.actionButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167112);
        this.actionButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167120);
        this.actionButton4 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167114);
        this.actionButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167113);
        this.closeButton6 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167116);
        this.actionButton6 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167121);
        this.firstItemLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167117);
        this.firstItemLabel.setText(Strings.getString(350));
        this.detailLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167119);
        this.detailLabel.setText(Strings.getString(351));
        this.allDayLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167111);
        this.allDayLabel.setText(Strings.getString(352));
        this.alertLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167109);
        this.alertLabel.setText(Strings.getString(353));
        this.colorLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167118);
        this.colorLabel.setText(Strings.getString(354));
        this.busyLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167102);
        this.busyLabel.setText(Strings.getString(355));
        this.lastItemLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167110);
        this.lastItemLabel.setText(Strings.getString(356));
        this.closeButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167122);
        MyTextView sectionTitleOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167124);
        sectionTitleOne.setText(Strings.getString(724));
        sectionTitleOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.sectionButtonTwo = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167125);
        MyTextView sectionTitleTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167126);
        sectionTitleTwo.setText(Strings.getString(725));
        sectionTitleTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView captionOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167127);
        // The label string gets a trailing colon here rather than in the string table. The same id
        // 359 is used again for captionThree.
        captionOne.setText(Strings.getString(359) + ":");
        captionOne.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        MyTextView captionTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167128);
        captionTwo.setText(Strings.getString(726) + ":");
        captionTwo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.checkIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167129);
        this.firstLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167131);
        this.firstLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.backButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167130);
        this.dayIconOne = (MyImageView) HiGoalApp.rootView.findViewWithTag(167133);
        this.secondLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(167135);
        this.secondLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.secondRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167134);
        this.sectionButtonThree = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167147);
        MyTextView sectionTitleThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167139);
        sectionTitleThree.setText(Strings.getString(727));
        MyTextView captionThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167144);
        captionThree.setText(Strings.getString(359) + ":");
        captionThree.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        MyTextView captionFour = (MyTextView) HiGoalApp.rootView.findViewWithTag(167137);
        captionFour.setText(Strings.getString(726) + ":");
        captionFour.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.dayIconTwo = (MyImageView) HiGoalApp.rootView.findViewWithTag(167146);
        this.footerView = (MyTextView) HiGoalApp.rootView.findViewWithTag(167140);
        this.footerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.thirdRowButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167138);
        this.dayIconThree = (MyImageView) HiGoalApp.rootView.findViewWithTag(167148);
        this.endDateView = (MyTextView) HiGoalApp.rootView.findViewWithTag(167143);
        this.endDateView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.saveButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167141);
        this.sectionButtonFour = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167153);
        MyTextView sectionTitleFour = (MyTextView) HiGoalApp.rootView.findViewWithTag(167150);
        sectionTitleFour.setText(Strings.getString(728));
        sectionTitleFour.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView captionFive = (MyTextView) HiGoalApp.rootView.findViewWithTag(167149);
        captionFive.setText(Strings.getString(729) + ":");
        captionFive.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.dayIconFour = (MyImageView) HiGoalApp.rootView.findViewWithTag(167152);
        this.countView = (MyTextView) HiGoalApp.rootView.findViewWithTag(167155);
        this.countView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.closeButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167151);
        MyImageButton dialogButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167156);
        MyImageButton dialogButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167157);
        MyImageButton dialogButton4 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167158);
        MyImageButton dialogButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167159);
        MyImageButton actionButton7 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167160);
        MyTextView footerText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167161);
        footerText.setText(Strings.getString(183));
        footerText.setTextColor(0xFF1E1E1E);
        this.checkbox = (MyImageView) HiGoalApp.rootView.findViewWithTag(167163);
        MyTextView checkboxText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167164);
        checkboxText.setText(Strings.getString(873));
        this.checkboxButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167165);

        // The settings must be parsed before pageMode is set and before the refresh calls below,
        // which run after both.
        parseSettingsData();
        config.pageMode = 1;

        applyDayButtonStates();
        refreshView();
        refreshDateViews();
        refreshSelectionView();
        applyMainButtonTheme();
        applyRadioTheme();
        refreshCheckbox();

        // The popup appears unless the preference is exactly 1. A missing key reads as 0, so it
        // shows on first visit. Nothing here sets the key.
        if (Prefs.getInt("is_graphic_box14",0) != 1) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.type = 14;
            PopupController.showAlertDialog(alertInfo);
        }

        // This marks only the root itself as not important. Its children are still reported,
        // because NO does not hide descendants, unlike NO_HIDE_DESCENDANTS.
        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        dialogButton.setContentDescription(Strings.getString(900));
        actionButton.setContentDescription(Strings.getString(908));
        dialogButton1.setContentDescription(Strings.getString(901));
        // The row buttons reuse the string ids of the visible row labels (350 to 356). A screen
        // reader then speaks the same text the label shows, so the ids must change together.
        this.actionButton1.setContentDescription(Strings.getString(350));
        this.actionButton2.setContentDescription(Strings.getString(351));
        this.actionButton3.setContentDescription(Strings.getString(352));
        this.actionButton4.setContentDescription(Strings.getString(353));
        this.actionButton5.setContentDescription(Strings.getString(354));
        this.closeButton6.setContentDescription(Strings.getString(355));
        this.actionButton6.setContentDescription(Strings.getString(356));
        // These buttons are left out of accessibility, so they have no content description.
        this.closeButton5.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.sectionButtonTwo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.backButton.setContentDescription(Strings.getString(933));
        this.secondRowButton.setContentDescription(Strings.getString(934));
        this.sectionButtonThree.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.thirdRowButton.setContentDescription(Strings.getString(935));
        this.saveButton.setContentDescription(Strings.getString(936));
        this.sectionButtonFour.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.closeButton2.setContentDescription(Strings.getString(937));
        dialogButton2.setContentDescription(Strings.getString(938));
        dialogButton3.setContentDescription(Strings.getString(939));
        dialogButton4.setContentDescription(Strings.getString(940));
        dialogButton5.setContentDescription(Strings.getString(728));
        actionButton7.setContentDescription(Strings.getString(183));
        this.checkboxButton.setContentDescription(Strings.getString(873));
    }

    // Counts ticks and runs updateMarker() whenever the count passes 50.
    public void tickRefresh() {
        // The check runs before the increment. Starting from 0, the first updateMarker() happens
        // on the 52nd call. After that the count restarts at 1, so it fires every 51 calls.
        if (this.i_countTextRefresh > 50) {
            this.i_countTextRefresh = 0;
            updateMarker();
        }
        this.i_countTextRefresh ++;
    }

    /**
     * Builds the second settings page. Unlike buildLayout(), it first copies the app-wide
     * coordinates into this page, then inflates and binds the views.
     */
    public void bindSavedValues() {
        HiGoalApp.screenCode = 1627;
        // The copy runs only when both coordinate strings are non-null and non-empty. Otherwise
        // name, latitudeText, longitudeText and the saved* fields keep whatever they held before.
        if (HiGoalApp.latitudeValue != null && HiGoalApp.longitudeValue != null && !HiGoalApp.latitudeValue.isEmpty() && !HiGoalApp.longitudeValue.isEmpty()) {
            // An empty or missing city name leaves this.name unchanged instead of blanking it.
            if (HiGoalApp.cityName != null && !HiGoalApp.cityName.isEmpty()) {
                this.name = HiGoalApp.cityName;
            }
            // The round trip through Double normalises the text, so "24" becomes "24.0" and
            // "-7.50" becomes "-7.5". Text that is not a number throws NumberFormatException here,
            // before any layout is inflated.
            this.latitudeText = String.valueOf(Double.parseDouble(HiGoalApp.latitudeValue));
            this.longitudeText = String.valueOf(Double.parseDouble(HiGoalApp.longitudeValue));
            // The saved* fields are set to the same values at the same moment, so right after
            // loading they equal name, latitudeText and longitudeText.
            this.savedName = this.name;
            this.savedLatitude = this.latitudeText;
            this.savedLongitude = this.longitudeText;
        }

        // Same 2 x 3 grid as the first page, from a different layout source chosen by useLayoutA.
        HiGoalApp.currentLayout = HiGoalApp.useLayoutA ? ScreenLayouts.widgetsJson4 : LayoutConfig.layoutJson53;
        HiGoalApp.gridColumns = 2;
        HiGoalApp.gridRows = 3;
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.gridRows);

        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.currentLayout, HiGoalApp.gridColumns, HiGoalApp.gridRows);

        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(Color.BLACK);
        } else {
            HiGoalApp.rootView.setBackgroundColor(Color.WHITE);
        }

        // Tags for this page are in the 1672xx range. Each must be present in the layout inflated
        // above, or the first call on it throws NullPointerException.
        MyImageButton dialogButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167244);
        MyImageButton actionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167200);
        MyImageButton dialogButton1 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167203);
        MyImageButton dialogButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167201);
        MyTextView titleText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167208);
        titleText.setText(Strings.getString(730));
        MyImageButton dialogButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167257);
        this.headerButtonOne = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167225);
        MyTextView sectionTitleOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167226);
        sectionTitleOne.setText(Strings.getString(731) + ":");
        sectionTitleOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView captionOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167227);
        captionOne.setText(Strings.getString(383) + ":");
        captionOne.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        MyImageView sectionIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167229);
        this.labelText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167231);
        this.labelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.clearButtonOne = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167230);
        // GONE hides the button and frees its layout space. It still receives a content
        // description further down.
        this.clearButtonOne.setVisibility(View.GONE);
        this.allDayIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167233);
        this.coordLabelOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167235);
        this.coordLabelOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.clearButtonTwo = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167234);
        MyImageButton dialogButton4 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167258);
        this.closeButton3 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167247);
        MyTextView sectionTitleTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167239);
        sectionTitleTwo.setText(Strings.getString(732) + ":");
        sectionTitleTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.statusIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167246);
        this.coordLabelTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167240);
        this.coordLabelTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.busyButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167238);
        MyImageButton dialogButton5 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167259);
        this.addButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167253);
        MyTextView sectionTitleThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167250);
        sectionTitleThree.setText(Strings.getString(733) + ":");
        sectionTitleThree.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyImageButton footerButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167260);
        MyTextView footerText = (MyTextView) HiGoalApp.rootView.findViewWithTag(167261);
        footerText.setText(Strings.getString(183));
        footerText.setTextColor(0xFF1E1E1E);
        this.backIcon = (MyImageView) HiGoalApp.rootView.findViewWithTag(167202);
        this.alertButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167228);
        this.celsiusRadio = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167209);
        this.button2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167237);
        this.secondRadio = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167210);
        MyTextView optionTextOne = (MyTextView) HiGoalApp.rootView.findViewWithTag(167211);
        optionTextOne.setText(Strings.getString(734));
        optionTextOne.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        MyTextView optionTextTwo = (MyTextView) HiGoalApp.rootView.findViewWithTag(167212);
        optionTextTwo.setText(Strings.getString(735));
        optionTextTwo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.coordIconThree = (MyImageView) HiGoalApp.rootView.findViewWithTag(167222);
        this.latitudeInput = (MyEditText) HiGoalApp.rootView.findViewWithTag(167213);
        // The hint is sample text shown only while the field is empty. It is not a default value.
        this.latitudeInput.setHint("24");
        this.latitudeInput.setHintTextColor(0xFFCCCCCC);
        this.latitudeInput.setSingleLine(true);
        this.latitudeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Only digits and a minus sign can be typed, with no decimal point. This matches the int
        // displayValue written into this field below.
        this.latitudeInput.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        this.firstInputButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167214);
        this.coordLabelThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167215);
        this.coordLabelThree.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.coordIconTwo = (MyImageView) HiGoalApp.rootView.findViewWithTag(167219);
        this.longitudeInput = (MyEditText) HiGoalApp.rootView.findViewWithTag(167216);
        this.longitudeInput.setHint("24");
        this.longitudeInput.setHintTextColor(0xFFCCCCCC);
        this.longitudeInput.setSingleLine(true);
        // Uses the plain number class without the signed or decimal flags, unlike the latitude
        // field, which takes its digits from a key listener.
        this.longitudeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.longitudeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.secondInputButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167241);
        this.thirdRadio = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167217);
        this.closeButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167243);
        this.backButton2 = (MyImageButton) HiGoalApp.rootView.findViewWithTag(167220);
        MyTextView optionTextThree = (MyTextView) HiGoalApp.rootView.findViewWithTag(167221);
        optionTextThree.setText(Strings.getString(736));
        optionTextThree.setGravity(Gravity.CENTER_VERTICAL);
        MyTextView optionTextFour = (MyTextView) HiGoalApp.rootView.findViewWithTag(167224);
        optionTextFour.setText(Strings.getString(737));
        optionTextFour.setGravity(Gravity.CENTER_VERTICAL);

        // parseConditionData() runs before the inputs are filled, so the fields show displayValue
        // and duration as they stand after it. pageMode is set before any refresh call reads it.
        parseConditionData();
        config.pageMode = 3;

        // String.valueOf on an int, so the field shows whole numbers only, for example 24 or -5.
        this.latitudeInput.setText(String.valueOf(this.displayValue));
        this.longitudeInput.setText(String.valueOf(this.duration));

        refreshModeAndLabels();
        applyTheme();
        applyUnitStates();
        applyBottomPanelTheme();
        refreshOptionRadios();

        // Same first-visit rule as the other page, with its own preference key and alert type, so
        // each page's popup is tracked separately.
        if (Prefs.getInt("is_graphic_box1401",0) != 1) {
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.type = 1401;
            PopupController.showAlertDialog(alertInfo);
        }

        // Only the root is excluded. Child views keep their own accessibility settings below.
        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        dialogButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        actionButton.setContentDescription(Strings.getString(900));
        dialogButton1.setContentDescription(Strings.getString(908));
        dialogButton2.setContentDescription(Strings.getString(901));
        // Several buttons reuse the string ids of the section titles above (731, 732, 733), so
        // spoken and shown text stay the same.
        dialogButton3.setContentDescription(Strings.getString(731));
        this.headerButtonOne.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.clearButtonOne.setContentDescription(Strings.getString(775));
        this.clearButtonTwo.setContentDescription(Strings.getString(941));
        dialogButton4.setContentDescription(Strings.getString(732));
        this.closeButton3.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.busyButton.setContentDescription(Strings.getString(942));
        dialogButton5.setContentDescription(Strings.getString(733));
        this.addButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        footerButton.setContentDescription(Strings.getString(183));
        this.alertButton.setContentDescription(Strings.getString(734));
        this.celsiusRadio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.button2.setContentDescription(Strings.getString(735));
        this.secondRadio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.firstInputButton.setContentDescription(Strings.getString(943));
        this.secondInputButton.setContentDescription(Strings.getString(945));
        this.thirdRadio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.closeButton.setContentDescription(Strings.getString(944));
        this.backButton2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
