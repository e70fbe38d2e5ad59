/*
 * Shows one scene's function buttons in HiGoalApp.rootView, lets them be edited in a
 * DeviceAdapter, and posts the whole list back. init sets HiGoalApp.currentScreenId to 1605, lays
 * out the page, creates the adapter and requests the list right away. onFunctionButtonsReceived
 * fills the adapter from the reply. removeFunctionButton and updateFunctionButton change the
 * adapter only locally until saveFunctionButtons sends everything. That send is gated by state,
 * which setIdleStyle sets to 0 and setActiveStyle sets to 3. onSceneInfoReceived parses one scene,
 * stores it as the controller's currentScene and opens page 1603.
 */
package app.pages;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.DeviceAdapter;
import app.codec.IdCodec;
import app.layout.LayoutConfig;
import app.layout.PopupController;
import app.layout.ScreenLayouts;
import app.model.SceneItem;
import app.model.TaskRecord;
import app.net2.RequestSender;
import app.text.Strings;
import app.toast.AppHelper;

public class SceneButtonPage {
    /**
     * Used only as the log tag in the two reply handlers.
     */
    public final String pageTag = "Page1605";
    public Handler handler;
    public SceneItem scene;
    public Context context;
    public MyImageButton actionButton;
    public MyTextView nameLabel;
    public DeviceAdapter adapter;
    /**
     * saveFunctionButtons needs a value of at least 1. In this class only setActiveStyle sets such
     * a value (3).
     */
    public int state = 0;

    /**
     * Resets state to 0, which blocks saveFunctionButtons, and greys the label and action button.
     * Views are null-checked, so before init only state changes.
     */
    public void setIdleStyle() {
        this.state = 0;
        TextView label = this.nameLabel;
        if (label != null) {
            label.setTextColor(0xFF777777);
        }

        MyImageButton button = this.actionButton;
        if (button != null) {
            button.setTouchStateImage(R.drawable.image0010010, R.drawable.image0010010);
        }

    }

    /**
     * Sets state to 3, which enables saveFunctionButtons, and gives the label and button their
     * active colour and images.
     */
    public void setActiveStyle() {
        this.state = 3;
        TextView label = this.nameLabel;
        if (label != null) {
            label.setTextColor(0xFF1E1E1E);
        }

        MyImageButton button = this.actionButton;
        if (button != null) {
            button.setTouchStateImage(R.drawable.image0010009, R.drawable.image0010009_pressed);
        }

    }

    /**
     * Needs scene to be set, because its id is encoded into the request sent under code 77.
     */
    public final void requestFunctionButtons() {
        PopupController.showLoadingPanelB(1);
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.authToken);
        params.put("sceneId", IdCodec.encode(this.scene.id));
        RequestSender.send(this.handler, 77, "get_scene_function_buttons", params, "");
    }

    /**
     * The scene must be stored before requestFunctionButtons, which reads scene.id. The layout
     * must be applied before any findViewWithTag lookup.
     */
    public void init(Context context, Handler handler, SceneItem scene) {
        this.context = context;
        this.handler = handler;
        this.scene = scene;
        // A global value that other pages read to know which page is showing.
        HiGoalApp.currentScreenId = 1605;
        if (HiGoalApp.useNewLayout) {
            HiGoalApp.pageLayout = ScreenLayouts.layoutJsonPrimary;
        } else {
            HiGoalApp.pageLayout = LayoutConfig.objectsJson2;
        }

        HiGoalApp.layoutSlot = 1;
        HiGoalApp.buttonCount = 3;
        AppHelper.getHelper().preparePanel(HiGoalApp.rootView, HiGoalApp.buttonCount);
        AppHelper.getHelper().applyLayout(HiGoalApp.rootView, HiGoalApp.pageLayout, HiGoalApp.layoutSlot, HiGoalApp.buttonCount);
        if (AppHelper.loggingEnabled) {
            HiGoalApp.rootView.setBackgroundColor(0xFF000000);
        } else {
            HiGoalApp.rootView.setBackgroundColor(0xFFFFFFFF);
        }

        MyImageButton backButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(165000);
        MyImageButton homeButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(165003);
        MyImageButton menuButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(165001);
        MyTextView sceneNameLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(165006);
        sceneNameLabel.setText(scene.name);
        MyImageButton infoButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(165009);
        MyImageButton tourButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(165012);
        MyImageButton editButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(165013);
        MyTextView funcLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(165004);
        funcLabel.setText(Strings.getText(237));
        ListView funcList = (ListView) HiGoalApp.rootView.findViewWithTag(165007);
        funcList.setCacheColorHint(0);
        funcList.setSelector(new ColorDrawable(0));
        // Sizes are read after applyLayout, so the adapter gets the list's laid-out width and
        // height.
        int width = funcList.getLayoutParams().width;
        int height = funcList.getLayoutParams().height;
        this.adapter = new DeviceAdapter(this.context, width, height);
        funcList.setAdapter(this.adapter);
        this.requestFunctionButtons();
        this.actionButton = (MyImageButton) HiGoalApp.rootView.findViewWithTag(165008);
        this.nameLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(165010);
        // This dark colour does not last: setIdleStyle below turns the label grey (0xFF777777) and
        // sets state to 0.
        this.nameLabel.setText(Strings.getText(183));
        this.nameLabel.setTextColor(0xFF1E1E1E);
        MyTextView startLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(165011);
        startLabel.setText(Strings.getText(714));
        startLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        MyTextView endLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(165017);
        endLabel.setText(Strings.getText(713));
        endLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        MyTextView actionLabel = (MyTextView) HiGoalApp.rootView.findViewWithTag(165018);
        actionLabel.setText(Strings.getText(715));
        actionLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.setIdleStyle();
        // The root itself is left out. Descendants are still reported, so the buttons below get
        // their own descriptions.
        HiGoalApp.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        backButton.setContentDescription(Strings.getText(900));
        homeButton.setContentDescription(Strings.getText(908));
        menuButton.setContentDescription(Strings.getText(901));
        infoButton.setContentDescription(Strings.getText(864));
        tourButton.setContentDescription(Strings.getText(914));
        editButton.setContentDescription(Strings.getText(665));
        this.actionButton.setContentDescription(Strings.getText(183));
    }

    /**
     * On success the scene is rebuilt from obj[0] even when the result is empty, and page 1603
     * still opens. Both outcomes end in the same toast call with flag 1. Any exception, such as a
     * missing key, logs the error and shows string 38.
     */
    public void onSceneInfoReceived(Message message) {
        Context toastContext;
        String toastText;
        try {
            int resultCode = message.arg1;
            int stringResId = message.arg2;
            String resultJson = ((String[]) message.obj)[0];
            if (resultCode == 0) {
                PopupController.stopSpinnerB();
                if (resultJson != null && !resultJson.isEmpty()) {
                    JSONObject json = new JSONObject(resultJson);
                    SceneItem updated = new SceneItem();
                    String idStr = json.getString("id");
                    String homeIdStr = json.getString("homeId");
                    updated.id = (int) IdCodec.decode(idStr);
                    updated.homeId = (int) IdCodec.decode(homeIdStr);
                    updated.name = json.getString("name");
                    updated.icon = json.getString("icon");
                    updated.timerStat = json.getInt("timerStat");
                    updated.lockStat = json.getInt("lockStat");
                    updated.visualStat = json.getInt("visualStat");
                    updated.muteStat = json.getInt("muteStat");
                    // The value is discarded, but a missing "new" key throws and skips the update
                    // and the page change.
                    json.getInt("new");
                    if (updated.timerStat > 0) {
                        updated.hasTimer = true;
                    } else {
                        updated.hasTimer = false;
                    }

                    // The parsed scene replaces the controller's currentScene and its entry in the
                    // scene list, so other pages see the new values.
                    HiGoalApp.deviceController.currentScene = updated;
                    HiGoalApp.deviceController.sceneController.updateSceneInListHelper(updated);
                }

                HiGoalApp.deviceController.openPage(1603);
                toastContext = this.context;
                toastText = Strings.getText(stringResId);
            } else {
                PopupController.stopSpinnerB();
                toastContext = this.context;
                toastText = Strings.getText(stringResId);
            }

            AppHelper.showToast(toastContext, toastText, 1);
        } catch (Exception e) {
            Log.e(this.pageTag, e.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(this.context, Strings.getText(38), 1);
        }

    }

    /**
     * obj[0] is a JSON array of function items. A success reply with an empty result shows string
     * 38. Any parse error throws into the catch and also shows string 38, and the adapter keeps
     * its previous items.
     */
    public void onFunctionButtonsReceived(Message message) {
        try {
            int resultCode = message.arg1;
            int stringResId = message.arg2;
            String resultJson = ((String[]) message.obj)[0];

            if (resultCode == 0) {
                PopupController.stopSpinnerB();
                if (resultJson != null && !resultJson.isEmpty()) {
                    JSONArray array = new JSONArray(resultJson);
                    int count = array.length();
                    List<TaskRecord> list = new ArrayList<>();

                    for (int i = 0; i < count; ++i) {
                        JSONObject item = (JSONObject) array.get(i);
                        String idStr = item.getString("id");
                        String name = item.getString("name");
                        String iconPath = item.getString("icon");
                        int type = item.getInt("type");

                        // Items of types 7, 12, 14, 22 and 31 are left out of the list
                        if (type != 7 && type != 12 && type != 14 && type != 22 && type != 31) {
                            // A missing func_button gives "" and so the default {0, 0, 0}. "1,0,2"
                            // gives {1, 0, 2}.
                            String buttonDataRaw = item.optString("func_button", "");
                            int[] buttonData = new int[]{0, 0, 0};

                            if (buttonDataRaw != null && !buttonDataRaw.isEmpty()) {
                                // The -1 limit keeps trailing empty parts, so "1,2," yields an
                                // empty third part and parseInt throws. Fewer than three parts
                                // also throws, which discards the whole list.
                                String[] parts = buttonDataRaw.split(",", -1);
                                buttonData[0] = Integer.parseInt(parts[0]);
                                buttonData[1] = Integer.parseInt(parts[1]);
                                buttonData[2] = Integer.parseInt(parts[2]);
                            }

                            TaskRecord scenario = new TaskRecord();
                            // kind is the index in the server array, counting skipped items.
                            // If item 1 has type 7, the kept items get kinds 0 and 2.
                            scenario.kind = i;
                            scenario.id = (int) IdCodec.decode(idStr);
                            scenario.name = name;
                            scenario.icon = iconPath;
                            scenario.deviceType = type;
                            scenario.filterStates = buttonData;
                            list.add(scenario);
                        }
                    }

                    // The adapter is replaced in one call, so an all-skipped array leaves an empty
                    // list.
                    if (this.adapter != null) {
                        this.adapter.replaceItems(list);
                    }
                } else {
                    PopupController.stopSpinnerB();
                    AppHelper.showToast(this.context, Strings.getText(38), 0);
                }
            } else {
                PopupController.stopSpinnerB();
                AppHelper.showToast(this.context, Strings.getText(stringResId), 1);
            }

        } catch (Exception e) {
            Log.e(this.pageTag, e.toString());
            PopupController.stopSpinnerB();
            AppHelper.showToast(this.context, Strings.getText(38), 1);
        }
    }

    /**
     * Sends every adapter item, not only changed ones, as the request tagged 78. An empty adapter
     * sends an empty funcButtonList. Each record must have at least three filterStates entries.
     */
    public void saveFunctionButtons() {
        // Nothing is sent while state is below 1, and the spinner is not opened either.
        if (this.state >= 1) {
            if (this.adapter != null) {
                PopupController.showLoadingPanelB(1);
                List<TaskRecord> items = this.adapter.getItems();
                int count = items.size();
                StringBuffer buffer = new StringBuffer();

                // Entries are "id,b0,b1,b2" joined with ';'
                for (int i = 0; i < count; ++i) {
                    TaskRecord record = items.get(i);
                    if (i != 0) {
                        buffer.append(";");
                    }

                    // A record with id 12 and filterStates {1, 0, 2} becomes "enc(12),1,0,2". Two
                    // records give "enc(a),…;enc(b),…".
                    buffer.append(IdCodec.encode(record.id));
                    buffer.append(",");
                    buffer.append(record.filterStates[0]);
                    buffer.append(",");
                    buffer.append(record.filterStates[1]);
                    buffer.append(",");
                    buffer.append(record.filterStates[2]);
                }

                Map<String, String> params = new HashMap<>();
                params.put("uid", HiGoalApp.userId);
                params.put("token", HiGoalApp.authToken);
                params.put("sceneId", IdCodec.encode(this.scene.id));
                params.put("funcButtonList", buffer.toString());
                RequestSender.send(this.handler, 78, "add_function_buttons_to_scene", params, "");
            }

        }
    }

    /**
     * Only changes the adapter. The server sees the removal on the next saveFunctionButtons.
     */
    public void removeFunctionButton(int position) {
        if (this.adapter != null) {
            this.adapter.removeItem(position);
        }

    }

    /**
     * The adapter takes the record first and the position second, the reverse of this method's
     * parameters.
     */
    public void updateFunctionButton(int position, TaskRecord selectedScenario) {
        if (this.adapter != null) {
            this.adapter.updateItem(selectedScenario, position);
        }

    }
}
