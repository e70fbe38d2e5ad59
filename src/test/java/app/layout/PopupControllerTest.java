/*
 * Inflates the real main layout in an activity and installs a FloatWindow as AppHelper.helper. Its
 * UI messages go to a handler that keeps only button taps. Each test loops over the light and dark
 * themes and opens every dialog through PopupController's static methods. It then passes the shown
 * panel to check, which idles the main looper, checks that the expected tags carry text or an
 * image, and compares the frame's background with the theme's backdrop drawable. check ends by
 * tapping one tagged view. theme must be called before a dialog opens because both theme flags are
 * static fields.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.floatball.FloatWindow;
import app.model.AlertInfo;
import app.model.MessageRecord;
import app.model.StyleRecord;
import app.toast.AppHelper;

import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each PopupController dialog, built by FloatWindow from its Lt or Dk descriptor into its panel
 * of activity_main, in light and dark mode: the tags its code looks up are there, showing text or
 * an image, and a tap on a button reaches the UI handler as message 10000002.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupControllerTest {
    final List<Message> taps = new ArrayList<>();
    AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        // AppHelper.context and helper are static, so they must be set before init and before any
        // PopupController call.
        AppHelper.context = activity;
        AppHelper.helper = new FloatWindow();
        AppHelper.helper.init(activity);
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 10000002 and arg1 1 are kept; any other message on this
                // handler is dropped.
                if (msg.what == 10000002 && msg.arg1 == 1) taps.add(Message.obtain(msg));
            }
        };
        // The panels sit inside main_layout, and taps are reported to ui.
        AppHelper.helper.setMainLayout(activity.findViewById(R.id.main_layout), ui);
        HiGoalApp.language = "EN";
    }

    void theme(boolean dark) {
        // The two flags always switch together here, so each round runs with one consistent theme.
        AppHelper.loggingEnabled = dark;
        HiGoalApp.useDkLayouts = dark;
    }

    /** Checks the shown panel, its frame colour for the theme, its tags, and a tap on one button. */
    void check(boolean dark, ViewGroup panel, int button, int... tags) {
        // Idles the looper first, so that any posted show step has run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        for (int tag : tags) {
            View view = panel.findViewWithTag(tag);
            assertNotNull("tag " + tag, view);
            // A TextView only needs non-null text; an ImageView passes with either a drawable or a
            // background.
            if (view instanceof TextView) assertNotNull("text of " + tag, ((TextView) view).getText());
            else if (view instanceof ImageView) assertTrue("image of " + tag,
                    ((ImageView) view).getDrawable() != null || view.getBackground() != null);
        }
        int backdrop = dark ? R.drawable.dark_alpha : R.drawable.alpha;
        // The panel's first child carries the frame, and its background must come from dark_alpha
        // in dark mode or alpha otherwise.
        assertEquals(backdrop, shadowOf(panel.getChildAt(0).getBackground()).getCreatedFromResId());
        View target = panel.findViewWithTag(button);
        long now = SystemClock.uptimeMillis();
        // A down and an up at point 5,5, 50 ms apart, make one tap on the view.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The newest kept tap must carry the touched view as obj, so a tap reported for another
        // view, or no tap at all, fails here.
        assertSame(target, taps.get(taps.size() - 1).obj);
    }

    @Test
    public void itemDialogsOpenInBothThemes() {
        for (boolean dark : new boolean[]{false, true}) {
            theme(dark);
            PopupController.showTwoItemDialog(1, new String[]{"A", "B"}, new int[]{0, 0}, new boolean[]{true, true}, new MessageRecord());
            // After the panel, the first number is the button to tap and the rest are the tags
            // that must be present.
            check(dark, HiGoalApp.dialogPanel, 503, 500, 502, 503, 506, 507);
            PopupController.showThreeItemDialog(1, new String[]{"A", "B", "C"}, new MessageRecord());
            check(dark, HiGoalApp.dialogPanel, 604, 600, 602, 603, 604, 606, 607, 608);
            PopupController.showFourItemDialog(10005, new String[]{"A", "B", "C", "RECORD"}, new MessageRecord());
            check(dark, HiGoalApp.dialogPanel, 405, 400, 402, 403, 404, 405, 406, 407, 408, 409);
            PopupController.showFiveItemDialog(1, new String[]{"A", "B", "C", "D", "E"}, new MessageRecord());
            check(dark, HiGoalApp.dialogPanel, 810, 800, 802, 803, 804, 805, 806, 807, 808, 809, 810, 811);
        }
    }

    @Test
    public void messageDialogsOpenInBothThemes() {
        for (boolean dark : new boolean[]{false, true}) {
            theme(dark);
            AlertInfo alert = new AlertInfo();
            alert.type = 3;
            PopupController.showAlertDialog(alert);
            check(dark, HiGoalApp.alertPanel, 3106, 3101, 3103, 3104, 3105, 3106, 3107, 3108);
            PopupController.showTextAlert(1, "Title", "Message", true);
            check(dark, HiGoalApp.overlayPanel, 2309, 2300, 2301, 2302, 2303, 2305, 2306, 2307, 2308, 2309);
            PopupController.showStatusDialog(1, "Title");
            check(dark, HiGoalApp.overlayPanel, 2203, 2200, 2202, 2203, 2204, 2205);
            PopupController.showTwoButtonDialog("Title", "Message", "", "", new AlertInfo());
            check(dark, HiGoalApp.dialogPanel, 204, 200, 202, 203, 204, 205, 206, 207);
            PopupController.showThreeButtonPanel();
            check(dark, HiGoalApp.overlayPanel, 3004, 3001, 3003, 3004, 3005, 3008, 3009, 3010, 3013, 3014, 3015);
            StyleRecord edit = new StyleRecord();
            edit.style = "Name";
            edit.family = "Kitchen";
            edit.decoration = "text";
            PopupController.showInputDialog(1, edit);
            check(dark, HiGoalApp.dialogPanel, 305, 300, 302, 304, 305, 306, 307, 308);
        }
    }

    @Test
    public void pickerDialogsOpenInBothThemes() {
        for (boolean dark : new boolean[]{false, true}) {
            theme(dark);
            PopupController.showCalendarDialog(1, "Date");
            check(dark, HiGoalApp.dialogPanel, 1005, 1000, 1002, 1003, 1004, 1005);
            MessageRecord row = new MessageRecord();
            row.title = "Kitchen";
            row.id = -1;
            row.channel = row.tag = "";
            PopupController.showListDialog(1, "", Collections.singletonList(row), true);
            check(dark, HiGoalApp.dialogPanel, 905, 900, 902, 904, 905);
            // The list adapter holds exactly the one row passed in.
            assertEquals(1, PopupController.getListView().getAdapter().getCount());
            PopupController.showNumericWheel("Hour", 0, 23);
            check(dark, HiGoalApp.dialogPanel, 707, 700, 702, 703, 707, 708);
            PopupController.showMapPicker(1, "Home", 32.08, 34.78);
            // Tag 2100 is both the button tapped and one of the tags checked.
            check(dark, HiGoalApp.overlayPanel, 2100, 2100, 2102, 2103, 2108, 2113, 2114, 2160, 2161);
            assertNotNull(PopupController.map());
            // Map resources are released in each round, before the next theme opens the map picker
            // again.
            PopupController.releaseMapResources();
        }
    }

    @Test
    public void spinnersOpenInBothThemes() {
        for (boolean dark : new boolean[]{false, true}) {
            theme(dark);
            PopupController.showLoadingDialog(0, 8, 0);
            check(dark, HiGoalApp.progressPanel, 100, 100, 101, 102);
            PopupController.showLoadingPanelB(1);
            check(dark, HiGoalApp.loadingPanel, 110, 110, 111, 112);
            PopupController.showLoadingPanelA(-1);
            check(dark, HiGoalApp.progressPanel, 120, 120, 121, 122);
            PopupController.showLoadingPanelC();
            check(dark, HiGoalApp.loadingPanel, 130, 130, 131, 132);
            PopupController.stopSpinnerD();
            // Once both stop calls have run, the shared loading and progress panels must both be
            // hidden.
            PopupController.stopAllSpinners();
            assertEquals(View.GONE, HiGoalApp.loadingPanel.getVisibility());
            assertEquals(View.GONE, HiGoalApp.progressPanel.getVisibility());
        }
    }
}
