package app.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melvitra.library.android.view.DynamicPageView;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyGridView;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyListView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.MainActivity;
import com.seltavio.iot.higoal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.DeviceListAdapter;
import app.adapter.GroupedSummaryAdapter;
import app.adapter.LanguageAdapter;
import app.adapter.StringAdapter;
import app.codec.IdCodec;
import app.model.ButtonData;
import app.model.ButtonItem;
import app.model.CheckItem;
import app.model.DeviceState;
import app.model.InfraredDevice;
import app.model.ProtocolFrame;
import app.model.RoomItem;
import app.model.SceneItem;
import app.model.SettingsSnapshot;
import app.model.SourceInfo;
import app.model.VersionRecord;
import app.pages.HistoryPage;
import app.pages.Page14Ext;
import app.pages.RoomIconPage;
import app.pages.RoomScenePage;
import app.pages.SceneButtonPage;
import app.pages.SceneTimerPage;
import app.prefs.Prefs;
import app.text.Strings;
import app.toast.AppHelper;
import button.ScanPayload;

/**
 * The controller of the app (HiGoalApp.deviceController). It creates the managers of this package
 * and the pages, and owns the Handler they send with: each server reply comes back on it with
 * what = the request code and goes to the handle method of the manager or page that sent it. It
 * shows the screens: 1 the language picker, 3 the login screen (the home once logged in), built
 * here from the descriptors below, and the pages; view events, ticks and the activity's life
 * cycle reach the screen shown through it.
 */
public class AppState {
    public final String tag = "AppState";

    /** Screens built here, in design units of 360 x 640; dark() gives their night variants. */
    public static final String languageScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + "{\"type\":\"MyTextView\",\"tag\":11001,\"x\":20,\"y\":40,\"w\":320,\"h\":50,\"text\":\"Language\",\"size\":22,\"color\":\"#1E1E1E\"},"
            + "{\"type\":\"MyListView\",\"tag\":11010,\"x\":30,\"y\":110,\"w\":300,\"h\":480}]}";
    public static final String loginScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + "{\"type\":\"MyTextView\",\"tag\":12001,\"x\":20,\"y\":60,\"w\":320,\"h\":60,\"text\":\"HiGoal\",\"size\":28,\"color\":\"#1E1E1E\"},"
            + "{\"type\":\"MyEditText\",\"tag\":12002,\"x\":40,\"y\":170,\"w\":280,\"h\":48,\"bg\":\"#F0F0F0\",\"size\":16,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyEditText\",\"tag\":12003,\"x\":40,\"y\":230,\"w\":280,\"h\":48,\"bg\":\"#F0F0F0\",\"size\":16,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":12006,\"x\":40,\"y\":292,\"w\":28,\"h\":28,\"image\":\"icon_checkbox\",\"pressed\":\"icon_checkbox_checked\"},"
            + "{\"type\":\"MyTextView\",\"tag\":12007,\"x\":76,\"y\":290,\"w\":244,\"h\":32,\"text\":\"Remember password\",\"size\":14,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":12004,\"x\":40,\"y\":350,\"w\":280,\"h\":50,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":12005,\"x\":40,\"y\":350,\"w\":280,\"h\":50,\"text\":\"Log in\",\"size\":18,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":12009,\"x\":100,\"y\":590,\"w\":160,\"h\":30,\"bg\":\"#FFFFFF\"},"
            + "{\"type\":\"MyTextView\",\"tag\":12008,\"x\":100,\"y\":590,\"w\":160,\"h\":30,\"size\":12,\"color\":\"#999999\"}]}";
    public static final String homeScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + "{\"type\":\"MyTextView\",\"tag\":13001,\"x\":20,\"y\":20,\"w\":240,\"h\":50,\"size\":22,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13002,\"x\":270,\"y\":25,\"w\":80,\"h\":40,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13003,\"x\":270,\"y\":25,\"w\":80,\"h\":40,\"text\":\"Log out\",\"size\":14,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13004,\"x\":20,\"y\":80,\"w\":320,\"h\":30,\"size\":14,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyGridView\",\"tag\":13010,\"x\":10,\"y\":120,\"w\":340,\"h\":400},"
            + "{\"type\":\"MyImageButton\",\"tag\":13020,\"x\":10,\"y\":530,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13030,\"x\":10,\"y\":530,\"w\":82,\"h\":46,\"text\":\"Homes\",\"size\":13,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13021,\"x\":96,\"y\":530,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13031,\"x\":96,\"y\":530,\"w\":82,\"h\":46,\"text\":\"Account\",\"size\":13,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13022,\"x\":182,\"y\":530,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13032,\"x\":182,\"y\":530,\"w\":82,\"h\":46,\"text\":\"Hosts\",\"size\":13,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13023,\"x\":268,\"y\":530,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13033,\"x\":268,\"y\":530,\"w\":82,\"h\":46,\"text\":\"Scenes\",\"size\":13,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13024,\"x\":10,\"y\":582,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13034,\"x\":10,\"y\":582,\"w\":82,\"h\":46,\"text\":\"Remotes\",\"size\":13,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13025,\"x\":96,\"y\":582,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13035,\"x\":96,\"y\":582,\"w\":82,\"h\":46,\"text\":\"Messages\",\"size\":13,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13026,\"x\":182,\"y\":582,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13036,\"x\":182,\"y\":582,\"w\":82,\"h\":46,\"text\":\"Energy\",\"size\":13,\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":13027,\"x\":268,\"y\":582,\"w\":82,\"h\":46,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":13037,\"x\":268,\"y\":582,\"w\":82,\"h\":46,\"text\":\"History\",\"size\":13,\"color\":\"#FFFFFF\"}]}";

    /** The languages initAppState accepts that the picker's adapter names, with their codes. */
    public static final List<String> languageNames = Arrays.asList("English", "עברית", "русский");
    public static final List<String> languageCodes = Arrays.asList("EN", "HB", "RU");

    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            route(msg);
        }
    };

    public UserClass userClass;
    public UserClass dataSource;
    public HomeController homeController;
    public RoomManager roomManager;
    public AreaManager areaManager;
    public DeviceManager deviceManager;
    /** One store of hosts, their key states and links, under the names its callers use. */
    public DeviceStore deviceStore;
    public DeviceStore keyStore;
    public DeviceStore hostStore;
    public SceneManager sceneController;
    public InfraredManager infraredManager;
    public MessageManager messageManager;
    public NfcManager nfcManager;
    public EnergyPresenter energyPresenter;

    public HistoryPage historyPage = new HistoryPage();
    public Page14Ext page14Ext;
    public RoomIconPage roomIconPage = new RoomIconPage();
    public RoomScenePage roomScenePage = new RoomScenePage();
    /** The page of a scene's function buttons; its adapter reports each change through it. */
    public SceneButtonPage tapState = new SceneButtonPage();
    /** The page of one timer slot of a scene, which also formats its entries for the lists. */
    public SceneTimerPage timerPage = new SceneTimerPage();
    public SceneTimerPage serverIndex = timerPage;
    /** Opens the timer page's device-state condition once the scene's hosts are fetched. */
    public SceneManager conditionPanel;
    /** The paged view of the home's devices; model 13 shows it without its indicator. */
    public DynamicPageView viewState;
    /** The page of the current scene; its controller takes a scanned NFC tag link. */
    public AppState currentPage;

    public boolean initialized = false;
    public boolean autoRefresh = true;
    public boolean editMode = false;
    public boolean hideEmptyItems = false;
    public boolean useItemPercent = false;
    public boolean hasDefaultDevice = false;
    public boolean settingsChanged = false;

    public ButtonData selectedButton;
    public DeviceState deviceState;
    public SceneItem currentScene;
    public SceneItem currentSceneItem;
    public int timerSlot = 1;

    /** The screen shown (HiGoalApp.deviceModel follows it, so a change of size rebuilds it). */
    public int screen = 0;
    public LanguageAdapter languageAdapter;
    public MyEditText usernameInput;
    public MyEditText passwordInput;
    public MyImageButton rememberBox;
    public MyTextView versionLabel;
    public MyTextView homeTitle;
    public MyTextView homeStatus;
    public ViewGroup[] layers;
    /** The tag of the list-row button whose payload onPayload takes. */
    public int payloadTag;

    public AppState(Context context) {
        this.context = context;
        Activity activity = (Activity) context;
        HiGoalApp.rootView = HiGoalApp.rootLayout = activity.findViewById(R.id.main_content_layout);
        HiGoalApp.roomView = activity.findViewById(R.id.win_content_layout1);
        HiGoalApp.popupView = activity.findViewById(R.id.win_content_layout2);
        layers = new ViewGroup[]{activity.findViewById(R.id.left_content_layout), HiGoalApp.rootView,
                activity.findViewById(R.id.right_content_layout), HiGoalApp.roomView, HiGoalApp.popupView};
        HiGoalApp.roomView.setVisibility(View.GONE);
        HiGoalApp.popupView.setVisibility(View.GONE);

        userClass = dataSource = new UserClass(context, handler);
        homeController = new HomeController(context, handler);
        roomManager = new RoomManager(context, handler);
        areaManager = new AreaManager(context, handler);
        deviceManager = new DeviceManager(context, handler);
        deviceStore = keyStore = hostStore = new DeviceStore(context, handler);
        sceneController = conditionPanel = new SceneManager(context, handler);
        infraredManager = new InfraredManager(context, handler);
        messageManager = new MessageManager(context, handler);
        nfcManager = new NfcManager(context, handler);
        energyPresenter = new EnergyPresenter(context, handler);
        page14Ext = new Page14Ext(context, handler, deviceStore);
        viewState = new DynamicPageView(context);
    }

    /**
     * Hands a reply (what = request code, see RequestSender) or a message of a manager to the one
     * that waits for it. A reply no handle method reads shows its text.
     */
    public void route(Message msg) {
        switch (msg.what) {
            case 1: userClass.handleLoginResult(msg); break;
            case 12: userClass.handleGetPasswordResult(msg); break;
            case 10: userClass.handleUserInfoResult(msg); break;
            case 11: case 52: userClass.handleResetResult(msg); break;
            case 19: userClass.handleHomeUsersResult(msg); break;
            case 27: userClass.handleErrorResult(msg); break;
            case 0: case 51: userClass.handleOperationResult(msg); break;
            case 92: userClass.handleRegisterResult(msg); break;
            case 98: userClass.handleHomeRoomResult(msg); break;
            case 22: homeController.handleHomeInfo(msg); break;
            case 42: homeController.handleHomeList(msg); break;
            case 43: homeController.handleSimpleResult(msg); break;
            case 45: homeController.handleRoomSelection(msg); break;
            case 5: roomManager.handleResponse(msg); break;
            case 3: deviceManager.handleResponse(msg); break;
            case 23: areaManager.handleResponse(msg); break;
            case 21: deviceStore.handleHostListResult(msg); break;
            case 33: case 94: deviceStore.handleError(msg); break;
            case 4: sceneController.handleSceneListResult(msg); break;
            case 37: case 47: sceneController.handleTimerDataResult(msg); break;
            case 38: case 39: sceneController.handleRoomListResult(msg); break;
            case 40: case 41: sceneController.handleButtonListResult(msg); break;
            case 65: case 100: sceneController.handleSceneUpdateResult(msg); break;
            case 79: case 87: sceneController.handleSceneListWithRoom(msg); break;
            case 91: sceneController.handleGeofenceListResult(msg); break;
            case 96: sceneController.handleHostListResult(msg); break;
            case 55: case 56: case 57: infraredManager.handleDeviceListMessage(msg); break;
            case 74: case 75: infraredManager.handleSyncDataMessage(msg); break;
            case 58: onRemoteSaved(msg); break;
            case 59: case 60: case 63: onRemoteButtons(msg); break;
            case 66: case 67: onRemoteCodes(msg); break;
            case 28: messageManager.handleMessageListResponse(msg); break;
            case 29: messageManager.handleDeleteResponse(msg); break;
            case 103: nfcManager.handleBindResponse(msg); break;
            case 71: energyPresenter.handleHostListAndConfig(msg); break;
            case 68: case 70: energyPresenter.handleTypeEnergyResult(msg); break;
            case 69: energyPresenter.handleButtonPowerUpdate(msg); break;
            case 72: energyPresenter.onEnergyConfigSaved(msg); break;
            case 73: energyPresenter.onEnergyPricesSaved(msg); break;
            case 76: historyPage.handleResponse(msg); break;
            case 101: page14Ext.handleDeleteResult(msg); break;
            case 102: page14Ext.handleSaveResult(msg); break;
            case 80: roomScenePage.onRoomScenesReceived(msg); break;
            case 81: case 97: roomScenePage.onSaveResult(msg); break;
            case 49: roomScenePage.onButtonSceneSaved(msg); break;
            case 77: tapState.onFunctionButtonsReceived(msg); break;
            case 78: tapState.onSceneInfoReceived(msg); break;
            case 83: case 84: case 85: case 99: timerPage.getController().handleLocationResponse2(msg); break;
            case 86: timerPage.getController().handleLocationResponse(msg); break;
            case 93: timerPage.getController().handleDateList(msg); break;
            case 10017: case 10035: refresh(); break;
            case 10029:
                if (messageManager.getMessageAdapter() != null) {
                    messageManager.getMessageAdapter().setItems((List<VersionRecord>) msg.obj);
                }
                break;
            case 10095: page14Ext.handleRawPacket(msg); break;
            case 10096: AppHelper.showToast(context, (String) msg.obj, Toast.LENGTH_SHORT); break;
            case 10097: PopupController.showLoadingPanelB(1); break;
            case 10098: PopupController.stopSpinnerB(); break;
            default:
                if (msg.what < 10000 && msg.obj instanceof String[]) {
                    PopupController.stopSpinnerB();
                    AppHelper.showToast(context, Strings.get(msg.arg2), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /** Shows screen 1 (language picker), 3 (login, or home when logged in) or a page by number. */
    public void showScreen(int id) {
        if (id == 1) {
            enter(id);
            buildLanguageScreen();
        } else if (id == 3) {
            enter(id);
            if (HiGoalApp.loggedIn) {
                buildHomeScreen();
            } else {
                buildLoginScreen();
            }
        } else if (id == 28) {
            enter(id);
            roomIconPage.setup(context, handler);
        } else if (id == 1605 && currentScene != null) {
            enter(id);
            tapState.init(context, handler, currentScene);
        } else if (id == 1606 && currentScene != null) {
            enter(id);
            timerPage.bindPage(context, handler, currentScene, timerSlot);
        } else if (id == 2300) {
            showRemotesMenu();
        } else if (id == 2400) {
            showMessagesMenu();
        } else if (id == 2500) {
            showEnergyMenu();
        } else if (id == 2600) {
            showHistoryMenu();
        } else if (id == 27) {
            enter(id);
            historyPage.initView(context, handler);
        }
    }

    /** Screen id becomes the one shown; only the start screens leave the left-edge swipe off. */
    public final void enter(int id) {
        HiGoalApp.deviceModel = HiGoalApp.currentScreenId = screen = id;
        HiGoalApp.touchSequence = id == 1 || id == 3 ? 0 : 26;
        usernameInput = passwordInput = null;
        languageAdapter = null;
        homeTitle = null;
    }

    public void showPage(int id) {
        showScreen(id);
    }

    public void openPage(int id) {
        showScreen(id);
    }

    public void showStatus(int id) {
        showScreen(id);
    }

    /** Shows panel 1 (the page), 2 (the room panel) or 3 (the popup panel) over the page. */
    public void showPanel(int panel) {
        HiGoalApp.roomView.setVisibility(panel == 2 ? View.VISIBLE : View.GONE);
        HiGoalApp.popupView.setVisibility(panel == 3 ? View.VISIBLE : View.GONE);
    }

    /** Empties layer 1-5 (left, main, right, room panel, popup panel) before a rebuild. */
    public void resetTab(int tab) {
        if (tab >= 1 && tab <= layers.length && layers[tab - 1] != null) {
            layers[tab - 1].removeAllViews();
            if (tab > 3) {
                layers[tab - 1].setVisibility(View.GONE);
            }
        }
    }

    public final ViewGroup prepareRoot(String layout) {
        ViewGroup root = HiGoalApp.rootView;
        AppHelper.getHelper().preparePanel(root, 1);
        AppHelper.getHelper().applyLayout(root, AppHelper.loggingEnabled ? dark(layout) : layout, 2, 1);
        root.setBackgroundColor(AppHelper.loggingEnabled ? 0xFF000000 : 0xFFFFFFFF);
        return root;
    }

    /** The night variant of a light descriptor: dark colours and the dark_ images. */
    public static String dark(String layout) {
        return layout.replace("\"bg\":\"#FFFFFF\"", "\"bg\":\"#000000\"").replace("#1E1E1E", "#EEEEEE")
                .replace("#777777", "#AAAAAA").replace("#F0F0F0", "#2A2A2A").replace("\"image\":\"", "\"image\":\"dark_")
                .replace("\"pressed\":\"", "\"pressed\":\"dark_");
    }

    public final void buildLanguageScreen() {
        ViewGroup root = prepareRoot(languageScreenLayout);
        MyListView list = (MyListView) root.findViewWithTag(11010);
        list.setDividerHeight(0);
        languageAdapter = new LanguageAdapter(context, handler, list.getLayoutParams().width,
                AppHelper.dpToPx(context, 56));
        languageAdapter.setLabels(languageNames);
        list.setAdapter(languageAdapter);
    }

    public final void buildLoginScreen() {
        ViewGroup root = prepareRoot(loginScreenLayout);
        usernameInput = (MyEditText) root.findViewWithTag(12002);
        passwordInput = (MyEditText) root.findViewWithTag(12003);
        rememberBox = (MyImageButton) root.findViewWithTag(12006);
        versionLabel = (MyTextView) root.findViewWithTag(12008);
        usernameInput.setHint("Username");
        passwordInput.setHint("Password");
        usernameInput.setHintTextColor(AppHelper.loggingEnabled ? 0xFF777777 : 0xFF999999);
        passwordInput.setHintTextColor(AppHelper.loggingEnabled ? 0xFF777777 : 0xFF999999);
        usernameInput.setSingleLine(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        usernameInput.setText(Prefs.getString("username", ""));
        passwordInput.setText(Prefs.getString("password", ""));
        versionLabel.setText("V" + AppHelper.getAppVersionName(context)
                + (HiGoalApp.serverIndex == 1 ? " T" : HiGoalApp.serverIndex == 2 ? " D" : ""));
        showRemember();
        // The saved login of today is used again at once (login_date resets auto_login each day).
        if (Prefs.getInt("auto_login", 0) == 1 && usernameInput.getText().length() > 0
                && passwordInput.getText().length() > 0) {
            login();
        }
    }

    public final void showRemember() {
        String name = HiGoalApp.rememberPassword ? "icon_checkbox_checked" : "icon_checkbox";
        int res = AppHelper.getDrawableId(context, AppHelper.loggingEnabled ? "dark_" + name : name);
        rememberBox.setTouchStateImage(res, res);
    }

    public final void login() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            AppHelper.showToast(context, "Enter the username and the password", Toast.LENGTH_SHORT);
            return;
        }
        userClass.login(username, password);
    }

    public final void buildHomeScreen() {
        ViewGroup root = prepareRoot(homeScreenLayout);
        homeTitle = (MyTextView) root.findViewWithTag(13001);
        homeStatus = (MyTextView) root.findViewWithTag(13004);
        MyGridView grid = (MyGridView) root.findViewWithTag(13010);
        grid.setNumColumns(HiGoalApp.largeScreen ? 4 : 2);
        int width = grid.getLayoutParams().width / (HiGoalApp.largeScreen ? 4 : 2);
        roomManager.createAdapter(width, width);
        roomManager.updateAdapter(HiGoalApp.rooms);
        grid.setAdapter(roomManager.getAdapter());
        refresh();
    }

    /**
     * Routes a gesture on a view built from a descriptor by its tag; arg1 is the gesture (0 press,
     * 1 tap, 3 long press, 4 double tap, 5 drag released). The screens here act on taps.
     */
    public void onViewEvent(View view, int arg1) {
        if (arg1 != 1) {
            return;
        }
        if (view instanceof MyImageButton && ((MyImageButton) view).getTouchEventMsg().obj != null) {
            payloadTag = view.getTag() instanceof Integer ? (Integer) view.getTag() : 0;
            onPayload(((MyImageButton) view).getTouchEventMsg(), arg1);
            return;
        }
        Object tag = view.getTag();
        int id = tag instanceof Integer ? (Integer) tag : 0;
        switch (id) {
            case 12004: login(); break;
            case 12006:
                HiGoalApp.rememberPassword = !HiGoalApp.rememberPassword;
                showRemember();
                break;
            case 12009: HiGoalApp.switchServer(context, versionLabel); break;
            case 13002: logout(); break;
            case 13020: showHomesMenu(); break;
            case 13021: showAccountMenu(); break;
            case 13022: showHostsMenu(); break;
            case 13023: showScenesMenu(); break;
            case 13024: showRemotesMenu(); break;
            case 13025: showMessagesMenu(); break;
            case 13026: showEnergyMenu(); break;
            case 13027: showHistoryMenu(); break;
            case 23001: case 24001: case 25001: case 26001: case 270003: showScreen(3); break;
            case 23004: case 23021: case 23030: case 23031: case 23032: case 23033: case 23034: case 23035:
            case 23036: case 23037: case 23038: case 23039:
                onRemotesTap(id);
                break;
            case 24003: clearMessages(); break;
            case 25011: case 25012: case 25013: case 25014: case 25041: case 25043: case 25044: case 25045:
            case 25047:
                onEnergyTap(id);
                break;
            case 270000: showHistoryMenu(); break;
            case 270001: showScreen(27); break;
            default: break;
        }
    }

    /** A tap on a list row: the row's payload carries its position (what) and item (obj). */
    public void onPayload(ScanPayload payload, int arg1) {
        if (arg1 != 1) {
            return;
        }
        if (screen == 1 && payload.obj instanceof String) {
            int i = languageNames.indexOf(payload.obj);
            if (i >= 0) {
                String code = languageCodes.get(i);
                Prefs.putString("language", code);
                HiGoalApp.countryCode = HiGoalApp.language = HiGoalApp.languageCode = code;
                HiGoalApp.languageReady = true;
                showScreen(3);
            }
        } else if (payload.obj instanceof VersionRecord) {
            onMessageTap((VersionRecord) payload.obj);
        } else if (payload.obj instanceof InfraredDevice || payload.obj instanceof SourceInfo
                || screen == 2300 && payload.obj instanceof String) {
            onRemoteRowTap(payload);
        } else if (payload.obj instanceof SettingsSnapshot) {
            onEnergyRowTap((SettingsSnapshot) payload.obj);
        } else if (screen == 2600 && payload.obj instanceof String) {
            showHostHistory(payload.what);
        } else if (payload.obj instanceof RoomItem) {
            RoomItem room = (RoomItem) payload.obj;
            HiGoalApp.currentRoomId = HiGoalApp.roomId = room.id;
            HiGoalApp.currentRoomName = room.name;
            HiGoalApp.currentRoomIcon = room.icon;
            if (roomManager.getAdapter() != null) {
                roomManager.getAdapter().setSelectedPosition(payload.what);
            }
            refresh();
        }
    }

    public void logout() {
        Prefs.putInt("auto_login", 0);
        clearSession();
        showScreen(3);
    }

    /** Forgets the user's session; login calls it before it sends. */
    public void clearSession() {
        HiGoalApp.loggedIn = false;
        HiGoalApp.homeId = HiGoalApp.currentHomeId = 0;
        HiGoalApp.currentRoomId = HiGoalApp.roomId = 0;
        HiGoalApp.rooms.clear();
        currentScene = currentSceneItem = null;
        currentPage = null;
        deviceStore.clearHostStates();
        deviceStore.clearButtonValues();
    }

    /** After the login reply: the home marked selected (else the first) becomes the current one. */
    public void onLoginDataApplied() {
        for (String entry : HiGoalApp.homeEntries) {
            String[] f = entry.split(",", -1);
            if (HiGoalApp.homeId == 0 || (f.length > 3 && f[3].equals("1"))) {
                HiGoalApp.homeId = HiGoalApp.currentHomeId = Integer.parseInt(f[0]);
                HiGoalApp.locationName = f.length > 4 ? f[4] : "";
                HiGoalApp.latitude = f.length > 5 ? f[5] : "";
                HiGoalApp.longitude = f.length > 6 ? f[6] : "";
            }
        }
        showScreen(3);
        if (HiGoalApp.homeId > 0) {
            roomManager.getRoomList();
        }
    }

    public void onLoginSuccess() {
        showScreen(3);
    }

    public void onSecurityVerified() {
        showScreen(3);
    }

    public void onRoomListLoaded() {
        refresh();
    }

    /** Redraws the screen shown from the state the managers hold. */
    public void refresh() {
        if (screen == 3 && homeTitle != null) {
            String name = "";
            for (String entry : HiGoalApp.homeEntries) {
                String[] f = entry.split(",", -1);
                if (f.length > 1 && f[0].equals(String.valueOf(HiGoalApp.homeId))) {
                    name = f[1];
                }
            }
            homeTitle.setText(name);
            homeStatus.setText(HiGoalApp.nickName != null ? HiGoalApp.nickName : "");
            if (roomManager.getAdapter() != null) {
                roomManager.getAdapter().refresh();
            }
        } else if (screen == 2300) {
            refreshRemotes();
        } else if (screen == 2600) {
            refreshHistoryHosts();
        }
    }

    public void refreshViews() {
        refresh();
    }

    public void updateStatus() {
        refresh();
    }

    /** The UI tick (every 100 ms): the timer page's editor keeps its marker up to date. */
    public void update() {
        if (screen == 1606 && timerPage.getController() != null) {
            timerPage.getController().tickRefresh();
        }
    }

    /** The timer thread's tick (every 100 ms): host polling and timers, which post back. */
    public void onTimerTick() {
        if (HiGoalApp.loggedIn) {
            deviceStore.onTick();
            deviceManager.tick();
        }
    }

    /** A left-edge swipe (MainActivity forwards moves when touchSequence is 26) goes back. */
    public void onTouchMove(int x, int y) {
        if (x - MainActivity.touchDownX > HiGoalApp.rootView.getWidth() / 4) {
            HiGoalApp.touchSequence = 0;
            onBackPressed();
        }
    }

    /** Closes a dialog first; a page goes back to the home, the start screens leave the app. */
    public void onBackPressed() {
        if (PopupController.isDialogShown()) {
            PopupController.clearDialogCallback();
        } else if (screen == 1 || screen == 3) {
            ((Activity) context).finish();
        } else {
            showScreen(3);
        }
    }

    public void onPause() {
        settingsChanged = false;
    }

    public void onResume() {
        if (HiGoalApp.loggedIn && screen == 3) {
            refresh();
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        deviceStore.release();
    }

    /** A picture the user took or picked is saved under key; the screen shown redraws it. */
    public void onImageChanged(String key) {
        refresh();
    }

    /** The NFC manager takes the tag id of a scanned link for the current scene. */
    public NfcManager getController() {
        return nfcManager;
    }

    public void onSettingsChanged() {
        settingsChanged = true;
    }

    public void showHomes(List<ButtonItem> list) {
        refresh();
    }

    public void selectHome(ButtonItem item) {
        refresh();
    }

    public void showRooms(List<CheckItem> list, String authList) {
        refresh();
    }

    public void applyHomeRooms(int homeUid, String roomList) {
        refresh();
    }

    public void showRoomList(List<RoomItem> list) {
        roomManager.updateAdapter(list);
    }

    public void setHostList(List<DeviceState> hosts) {
        refresh();
    }

    public void onScenesLoaded(List<SceneItem> list) {
        refresh();
    }

    /** The scene picker of a host button (page 14) lists the home's scenes. */
    public void updateScenes(List<SceneItem> list) {
        if (HiGoalApp.currentPage == 14 && roomScenePage.adapter != null) {
            roomScenePage.adapter.replaceItems(list);
        }
    }

    public void showSceneTimers(SceneItem scene) {
        currentScene = currentSceneItem = scene;
        currentPage = this;
        showScreen(1606);
    }

    public void showSceneButtons() {
        currentPage = currentScene != null ? this : null;
        showScreen(1605);
    }

    public void showSceneRooms(int sceneId, String roomList) {
        refresh();
    }

    public void refreshSceneButtons() {
        refresh();
    }

    public void onSceneDeleted() {
        currentScene = currentSceneItem = null;
        currentPage = null;
        showScreen(3);
    }

    public void onRoomScenesEmpty() {
        hideRoomScenes();
    }

    public void showRoomSceneArea() {
        showPanel(2);
    }

    public void showRoomScenes() {
        showPanel(2);
    }

    public void hideRoomScenes() {
        showPanel(1);
    }

    public void showHostHint() {
        refresh();
    }

    public void showEmptyRoom() {
        showPanel(1);
    }

    public void updateRoomView() {
        refresh();
    }

    public void onDevicesLoaded(List<ProtocolFrame> list) {
        refresh();
    }

    public void onDeviceListFailed() {
        refresh();
    }

    public void onAreaListChanged() {
        refresh();
    }

    public void saveSyncData(String syncData) {
        hasDefaultDevice = syncData != null && !syncData.isEmpty();
    }

    /** The host has no remotes left: the list shown empties too. */
    public void clearDevices() {
        hasDefaultDevice = false;
        if (infraredManager.getDeviceAdapter() != null) {
            infraredManager.getDeviceAdapter().setItems(new ArrayList<InfraredDevice>());
        }
    }

    public void updateDeviceSyncData(int deviceId, String syncData) {
        InfraredDevice device = infraredManager.findDevice(deviceId);
        if (device != null) {
            device.syncData = syncData;
        }
    }

    /** The list of one period (type 0 day ... 3 year, dates yyyyMMdd): a row per host, then its buttons. */
    public void showEnergyItems(List<SettingsSnapshot> list, int type, int start, int end) {
        energyItems = list;
        if (screen != 2500) {
            return;
        }
        energyRange.setText(energyPeriods[type] + ": " + start + (start == end ? "" : " - " + end)
                + "   kWh x " + HiGoalApp.unitPrice);
        summaryAdapter.setItemsSummed(list);
        if (energyGroup != null) {
            buttonEnergyAdapter.setItemsForGroup(energyGroup, list);
        }
    }

    /** A button's power changed: the rows shown are drawn again. */
    public void refreshEnergyItems(List<SettingsSnapshot> list) {
        if (screen == 2500) {
            buttonEnergyAdapter.refresh();
            summaryAdapter.refresh();
        }
    }

    public void applyEnergyConfig(List<DeviceState> hosts, int isNotice, int isReport, String email, int powerTrigger,
                                  int priceTrigger, int wh, int price, int include, String hostListConfig) {
        energyNotice = isNotice;
        energyReport = isReport;
        energyConfig = new int[]{powerTrigger, priceTrigger, wh, price, include};
        energyHostList = hostListConfig;
        if (screen == 2500) {
            energyEmail.setText(email);
            showEnergyConfig();
        }
    }

    /*
     * The home screen's menu (tags 13020-13027) opens the screens of each group of jobs below.
     * Each group keeps its screens, descriptors and taps in its own section.
     */

    /* Homes, rooms and host buttons in rooms (A8-A10). */
    public void showHomesMenu() {
    }

    /* Account: register, password, profile, home users (A5-A7). */
    public void showAccountMenu() {
    }

    /* Hosts, host state, Wi-Fi provisioning, pairing, older devices and areas (A11-A15). */
    public void showHostsMenu() {
    }

    /* Scenes, their buttons, timers and conditions (A16-A20). */
    public void showScenesMenu() {
    }

    /* Infrared remotes (A23). */

    /** A button of the screens below: a coloured MyImageButton with its label (tag + 500) over it. */
    static String jobButton(int tag, int x, int y, int w, String text) {
        return "{\"type\":\"MyImageButton\",\"tag\":" + tag + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w
                + ",\"h\":40,\"bg\":\"#3A7BD5\"},{\"type\":\"MyTextView\",\"tag\":" + (tag + 500) + ",\"x\":" + x
                + ",\"y\":" + y + ",\"w\":" + w + ",\"h\":40,\"text\":\"" + text + "\",\"size\":13,\"color\":\"#FFFFFF\"}";
    }

    static String jobTitle(int tag, String text) {
        return jobButton(tag, 4, 4, 70, "Back") + ",{\"type\":\"MyTextView\",\"tag\":" + (tag + 1)
                + ",\"x\":80,\"y\":4,\"w\":200,\"h\":40,\"text\":\"" + text + "\",\"size\":20,\"color\":\"#1E1E1E\"}";
    }

    public static final String remotesScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + jobTitle(23001, "Remotes") + ","
            + "{\"type\":\"MyTextView\",\"tag\":23003,\"x\":10,\"y\":50,\"w\":250,\"h\":40,\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + jobButton(23004, 268, 50, 82, "Host") + ","
            + "{\"type\":\"MyListView\",\"tag\":23010,\"x\":10,\"y\":94,\"w\":340,\"h\":180},"
            + "{\"type\":\"MyEditText\",\"tag\":23020,\"x\":10,\"y\":280,\"w\":250,\"h\":40,\"bg\":\"#F0F0F0\",\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + jobButton(23021, 268, 280, 82, "AMP") + ","
            + jobButton(23030, 10, 326, 82, "Add") + "," + jobButton(23031, 96, 326, 82, "Copy") + ","
            + jobButton(23032, 182, 326, 82, "Delete") + "," + jobButton(23033, 268, 326, 82, "Learn") + ","
            + jobButton(23034, 10, 370, 82, "Codes") + "," + jobButton(23035, 96, 370, 82, "Buttons") + ","
            + jobButton(23036, 182, 370, 82, "Sync") + "," + jobButton(23037, 268, 370, 82, "To room") + ","
            + jobButton(23038, 10, 414, 164, "Save button") + "," + jobButton(23039, 186, 414, 164, "Delete button") + ","
            + "{\"type\":\"MyTextView\",\"tag\":23040,\"x\":10,\"y\":458,\"w\":340,\"h\":40,\"size\":12,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyListView\",\"tag\":23050,\"x\":10,\"y\":500,\"w\":340,\"h\":136}]}";
    public static final String[] remoteTypes = {"", "AMP", "TV", "SAT", "AC"};

    /** The host whose remotes are shown (id 0 before one is known), the remote type to add. */
    public int remoteHostId = 0;
    public int remoteHostIndex = 0;
    public int remoteType = 1;
    /** The lower list: 0 the brand index, 1 a brand's models, 2 the buttons of the selected remote. */
    public int remoteListMode = 0;
    public int remoteSlot = -1;
    public MyTextView remoteHostLabel;
    public MyTextView remoteInfo;
    public MyEditText remoteName;
    public MyListView remoteList;
    public StringAdapter remoteButtonAdapter;
    public List<Integer> remoteSlots = new ArrayList<>();
    public Map<String, String> remoteModelCodes = new HashMap<>();

    public void showRemotesMenu() {
        enter(2300);
        ViewGroup root = prepareRoot(remotesScreenLayout);
        remoteHostLabel = (MyTextView) root.findViewWithTag(23003);
        remoteName = (MyEditText) root.findViewWithTag(23020);
        remoteName.setSingleLine(true);
        remoteName.setHint("Name");
        remoteInfo = (MyTextView) root.findViewWithTag(23040);
        MyListView list = (MyListView) root.findViewWithTag(23010);
        int h = AppHelper.dpToPx(context, 56);
        infraredManager.initDeviceAdapter(list.getLayoutParams().width, h);
        list.setAdapter(infraredManager.getDeviceAdapter());
        remoteList = (MyListView) root.findViewWithTag(23050);
        infraredManager.initBrandAdapter(remoteList.getLayoutParams().width, h);
        remoteButtonAdapter = new StringAdapter(context, handler, remoteList.getLayoutParams().width, h);
        ((MyTextView) root.findViewWithTag(23521)).setText(remoteTypes[remoteType]);
        remoteHostId = 0;
        showBrandIndex();
        refreshRemotes();
        deviceStore.requestHostList();
    }

    /** IR hosts (types 12, 22, 32) first; any host can hold remotes. */
    public final DeviceState remoteHost() {
        List<DeviceState> hosts = new ArrayList<>();
        for (DeviceState host : deviceStore.hosts) {
            if (host.slot == 12 || host.slot == 22 || host.slot == 32) {
                hosts.add(host);
            }
        }
        for (DeviceState host : deviceStore.hosts) {
            if (!hosts.contains(host)) {
                hosts.add(host);
            }
        }
        return hosts.isEmpty() ? null : hosts.get(remoteHostIndex % hosts.size());
    }

    /** A host shown for the first time gets its remotes fetched. */
    public final void refreshRemotes() {
        DeviceState host = remoteHost();
        if (host == null) {
            remoteHostLabel.setText("No host");
        } else if (host.status != remoteHostId) {
            remoteHostId = host.status;
            remoteHostLabel.setText(host.tagOne);
            infraredManager.getDeviceAdapter().setItems(new ArrayList<InfraredDevice>());
            infraredManager.getDeviceAdapter().setSelectedItem(new InfraredDevice());
            infraredManager.getInfraredDeviceList(host);
        }
    }

    public final void showBrandIndex() {
        remoteListMode = 0;
        infraredManager.getBrandAdapter().setNames(remoteType == 3 ? DeviceCatalog.settopBoxBrands : DeviceCatalog.brandNames);
        remoteList.setAdapter(infraredManager.getBrandAdapter());
    }

    /** The selected remote as the last list holds it, or null with a hint when none is. */
    public final InfraredDevice selectedRemote() {
        int id = infraredManager.getDeviceAdapter().getSelectedItem().deviceId;
        InfraredDevice device = id != 0 ? infraredManager.findDevice(id) : null;
        if (device == null) {
            AppHelper.showToast(context, "Select a remote first", Toast.LENGTH_SHORT);
        }
        return device;
    }

    public final void showRemoteInfo(InfraredDevice device) {
        StringBuilder buttons = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            if (device.buttonNames[i] != null && !device.buttonNames[i].isEmpty()) {
                buttons.append(buttons.length() > 0 ? ", " : "").append(device.buttonNames[i]);
            }
        }
        remoteInfo.setText((device.name != null ? device.name : remoteTypes[device.type]) + "  code: "
                + device.infraredData + "  sync: " + device.syncData + (buttons.length() > 0 ? "  buttons: " + buttons : ""));
    }

    public void onRemotesTap(int id) {
        DeviceState host = remoteHost();
        String name = remoteName.getText().toString().trim();
        if (id == 23021) {
            remoteType = remoteType % 4 + 1;
            ((MyTextView) HiGoalApp.rootView.findViewWithTag(23521)).setText(remoteTypes[remoteType]);
            showBrandIndex();
            return;
        } else if (id == 23034) {
            showBrandIndex();
            return;
        } else if (host == null) {
            AppHelper.showToast(context, "No host", Toast.LENGTH_SHORT);
            return;
        }
        if (id == 23004) {
            remoteHostIndex++;
            refreshRemotes();
        } else if (id == 23030) {
            infraredManager.addInfraredDevice(remoteType, host.status, name, "");
        } else if (id == 23033) {
            infraredManager.infraredLearning("https://" + HiGoalApp.serverParts[0], HiGoalApp.serverIp,
                    "" + HiGoalApp.serverPort, host.nameText, host.tagOne);
        } else if (id == 23037) {
            List<InfraredDevice> checked = infraredManager.getDeviceAdapter().getCheckedItems();
            int roomId = HiGoalApp.roomId > 0 || HiGoalApp.rooms.isEmpty() ? HiGoalApp.roomId : HiGoalApp.rooms.get(0).id;
            if (checked.isEmpty() || roomId == 0) {
                AppHelper.showToast(context, checked.isEmpty() ? "Select a remote first" : "No room", Toast.LENGTH_SHORT);
                return;
            }
            StringBuilder ids = new StringBuilder();
            StringBuilder types = new StringBuilder();
            for (InfraredDevice device : checked) {
                ids.append(ids.length() > 0 ? "," : "").append(IdCodec.encodeId(device.deviceId));
                types.append(types.length() > 0 ? "," : "").append(device.type);
            }
            infraredManager.addInfraredDeviceToRoom(host.status, roomId, ids.toString(), types.toString());
        } else {
            InfraredDevice device = selectedRemote();
            if (device == null) {
                return;
            }
            if (id == 23031) {
                infraredManager.copyInfraredDevice(host.status, device.deviceId);
            } else if (id == 23032) {
                infraredManager.deleteInfraredDevice(host.status, device.deviceId);
            } else if (id == 23035) {
                infraredManager.getInfraredButtonList(device.deviceId);
            } else if (id == 23036 && !name.isEmpty()) {
                infraredManager.saveInfraredSyncData(device.deviceId, name);
            } else if (id == 23036) {
                infraredManager.getInfraredSyncData(device.deviceId);
            } else if (id == 23038) {
                int slot = remoteSlot;
                for (int i = 0; i < 50 && slot < 0; i++) {
                    slot = infraredManager.getButtonData(device.deviceId, i) == null ? i : -1;
                }
                infraredManager.saveInfraredButtonData(host.status, device.deviceId, slot, name,
                        device.infraredData != null ? device.infraredData : "");
            } else if (id == 23039 && remoteSlot >= 0) {
                infraredManager.deleteInfraredDeviceButton(device.deviceId, remoteSlot);
            }
        }
    }

    /** A remote is selected and checked; an index letter, brand, model or button of the lower list is taken. */
    public void onRemoteRowTap(ScanPayload payload) {
        if (payload.obj instanceof InfraredDevice && ((InfraredDevice) payload.obj).deviceId == 0) {
            onRemotesTap(23030);
        } else if (payload.obj instanceof InfraredDevice) {
            InfraredDevice device = (InfraredDevice) payload.obj;
            infraredManager.getDeviceAdapter().setSelectedItem(device);
            infraredManager.getDeviceAdapter().toggleChecked(device);
            remoteSlot = -1;
            showRemoteInfo(device);
        } else if (payload.obj instanceof String) {
            InfraredDevice device = selectedRemote();
            remoteSlot = remoteSlots.get(payload.what);
            if (device != null) {
                remoteName.setText(device.buttonNames[remoteSlot]);
            }
        } else {
            SourceInfo entry = (SourceInfo) payload.obj;
            InfraredDevice device;
            if (!entry.name.isEmpty()) {
                infraredManager.getInfraredBrandData(remoteType, entry.name);
            } else if (remoteListMode == 0) {
                infraredManager.getInfraredModelData(remoteType, entry.path, "");
            } else if ((device = selectedRemote()) != null) {
                infraredManager.saveInfraredData(device.deviceId, device.name != null ? device.name : "",
                        remoteModelCodes.get(entry.path));
            }
        }
    }

    /** The brands with codes under a letter (66) or a brand's models with their codes (67). */
    public void onRemoteCodes(Message msg) {
        PopupController.stopSpinnerB();
        try {
            String data = ((String[]) msg.obj)[0];
            if (msg.arg1 != 0 || data == null || data.isEmpty()) {
                AppHelper.showToast(context, Strings.get(msg.arg1 != 0 ? msg.arg2 : 38), Toast.LENGTH_SHORT);
                return;
            }
            JSONArray array = new JSONArray(data);
            List<String> names = new ArrayList<>();
            remoteModelCodes.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String name = item.getString(msg.what == 66 ? "brand" : "model");
                names.add(name);
                remoteModelCodes.put(name, item.optString("infraredData"));
            }
            Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
            remoteListMode = msg.what == 66 ? 0 : 1;
            infraredManager.getBrandAdapter().setNames(names.toArray(new String[0]));
            remoteList.setAdapter(infraredManager.getBrandAdapter());
        } catch (Exception ex) {
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_SHORT);
        }
    }

    /** A remote took a model's code (58): the host's remotes are fetched again. */
    public void onRemoteSaved(Message msg) {
        PopupController.stopSpinnerB();
        AppHelper.showToast(context, msg.arg1 == 0 ? "The code was saved" : Strings.get(msg.arg2), Toast.LENGTH_SHORT);
        if (msg.arg1 == 0 && remoteHost() != null) {
            infraredManager.getInfraredDeviceList(remoteHost());
        }
    }

    /** The buttons of the selected remote (59 saved, 60 listed, 63 deleted): slots 0-49 with name and code. */
    public void onRemoteButtons(Message msg) {
        PopupController.stopSpinnerB();
        try {
            String data = ((String[]) msg.obj)[0];
            if (msg.arg1 != 0) {
                AppHelper.showToast(context, Strings.get(msg.arg2), Toast.LENGTH_SHORT);
                return;
            }
            JSONArray array = new JSONArray(data.isEmpty() ? "[]" : data);
            String[] names = new String[50];
            String[] codes = new String[50];
            List<String> rows = new ArrayList<>();
            remoteSlots.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int slot = item.getInt("buttonId");
                names[slot] = item.getString("buttonName");
                codes[slot] = item.getString("infraredData");
                remoteSlots.add(slot);
                rows.add((slot + 1) + "  " + names[slot]);
            }
            InfraredDevice device = screen == 2300 ? selectedRemote() : null;
            if (device == null) {
                return;
            }
            infraredManager.setButtonData(device.deviceId, names, codes);
            remoteSlot = -1;
            remoteListMode = 2;
            remoteButtonAdapter.setItems(rows);
            remoteList.setAdapter(remoteButtonAdapter);
            showRemoteInfo(device);
        } catch (Exception ex) {
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_SHORT);
        }
    }

    /* Messages (A24). */
    public static final String messagesScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + jobTitle(24001, "Messages") + "," + jobButton(24003, 268, 4, 82, "Clear") + ","
            + "{\"type\":\"MyListView\",\"tag\":24010,\"x\":10,\"y\":50,\"w\":340,\"h\":586}]}";

    /** The server's newer messages join the kept ones; the reply (28, then 10029) lists the newest 100 kept. */
    public void showMessagesMenu() {
        enter(2400);
        ViewGroup root = prepareRoot(messagesScreenLayout);
        MyListView list = (MyListView) root.findViewWithTag(24010);
        list.setDividerHeight(0);
        messageManager.initMessageAdapter(list.getLayoutParams().width, AppHelper.dpToPx(context, 60));
        list.setAdapter(messageManager.getMessageAdapter());
        messageManager.getMessageList(Prefs.getInt("message_last_id", 0));
    }

    /** A closed message opens and is marked read; the open one closes; its button deletes it. */
    public void onMessageTap(VersionRecord message) {
        if (payloadTag == 90105) {
            messageManager.deleteMessage(message);
        } else {
            messageManager.markAsRead(message);
        }
    }

    /** Empties the kept list (the server keeps its messages; only newer ones come again). */
    public void clearMessages() {
        messageManager.clearMessages();
        messageManager.getMessageAdapter().setItems(new ArrayList<VersionRecord>());
        HiGoalApp.hasUnread = false;
    }

    /* Energy figures and prices (A25). */
    public static final String energyScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + jobTitle(25001, "Energy") + ","
            + jobButton(25011, 10, 50, 82, "Day") + "," + jobButton(25012, 96, 50, 82, "Week") + ","
            + jobButton(25013, 182, 50, 82, "Month") + "," + jobButton(25014, 268, 50, 82, "Year") + ","
            + "{\"type\":\"MyTextView\",\"tag\":25005,\"x\":10,\"y\":94,\"w\":340,\"h\":30,\"size\":13,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyListView\",\"tag\":25030,\"x\":10,\"y\":126,\"w\":340,\"h\":150},"
            + "{\"type\":\"MyListView\",\"tag\":25031,\"x\":10,\"y\":280,\"w\":340,\"h\":170},"
            + "{\"type\":\"MyEditText\",\"tag\":25040,\"x\":10,\"y\":456,\"w\":80,\"h\":40,\"bg\":\"#F0F0F0\",\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + jobButton(25041, 94, 456, 80, "Price") + ","
            + "{\"type\":\"MyEditText\",\"tag\":25042,\"x\":186,\"y\":456,\"w\":80,\"h\":40,\"bg\":\"#F0F0F0\",\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + jobButton(25043, 270, 456, 80, "Power") + ","
            + "{\"type\":\"MyImageButton\",\"tag\":25044,\"x\":10,\"y\":508,\"w\":28,\"h\":28,\"image\":\"icon_checkbox\"},"
            + "{\"type\":\"MyTextView\",\"tag\":25054,\"x\":44,\"y\":504,\"w\":120,\"h\":36,\"text\":\"Notify\",\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":25045,\"x\":182,\"y\":508,\"w\":28,\"h\":28,\"image\":\"icon_checkbox\"},"
            + "{\"type\":\"MyTextView\",\"tag\":25055,\"x\":216,\"y\":504,\"w\":120,\"h\":36,\"text\":\"Report\",\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyEditText\",\"tag\":25046,\"x\":10,\"y\":548,\"w\":250,\"h\":40,\"bg\":\"#F0F0F0\",\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + jobButton(25047, 268, 548, 82, "Save") + "]}";
    public static final String[] energyPeriods = {"Day", "Week", "Month", "Year"};

    public List<SettingsSnapshot> energyItems = new ArrayList<>();
    /** The host whose buttons the lower list shows, or null. */
    public SettingsSnapshot energyGroup;
    public int energyNotice;
    public int energyReport;
    /** powerTrigger, priceTrigger, WH, price, inclue, as the last config reply gave them. */
    public int[] energyConfig = new int[5];
    public String energyHostList = "";
    public GroupedSummaryAdapter summaryAdapter;
    public DeviceListAdapter buttonEnergyAdapter;
    public MyTextView energyRange;
    public MyEditText energyPriceInput;
    public MyEditText energyPowerInput;
    public MyEditText energyEmail;

    public void initSummaryAdapter(int width, int height) {
        summaryAdapter = new GroupedSummaryAdapter(context, width, height);
    }

    public GroupedSummaryAdapter getSummaryAdapter() {
        return summaryAdapter;
    }

    public void initButtonEnergyAdapter(int width, int height) {
        buttonEnergyAdapter = new DeviceListAdapter(context, width, height);
    }

    public DeviceListAdapter getButtonEnergyAdapter() {
        return buttonEnergyAdapter;
    }

    /** The day's figures and the settings come from the server; the cached periods show at once. */
    public void showEnergyMenu() {
        enter(2500);
        ViewGroup root = prepareRoot(energyScreenLayout);
        energyRange = (MyTextView) root.findViewWithTag(25005);
        energyPriceInput = (MyEditText) root.findViewWithTag(25040);
        energyPowerInput = (MyEditText) root.findViewWithTag(25042);
        energyEmail = (MyEditText) root.findViewWithTag(25046);
        energyPriceInput.setHint("Price");
        energyPowerInput.setHint("W");
        energyEmail.setHint("Email");
        MyListView summary = (MyListView) root.findViewWithTag(25030);
        MyListView buttons = (MyListView) root.findViewWithTag(25031);
        int h = AppHelper.dpToPx(context, 56);
        initSummaryAdapter(summary.getLayoutParams().width, h);
        initButtonEnergyAdapter(buttons.getLayoutParams().width, h);
        summary.setAdapter(getSummaryAdapter());
        buttons.setAdapter(getButtonEnergyAdapter());
        energyGroup = null;
        energyPresenter.requestHostEnergyList();
        energyPresenter.queryTypeEnergy(0);
    }

    public final void showEnergyConfig() {
        MyImageButton[] boxes = {(MyImageButton) HiGoalApp.rootView.findViewWithTag(25044),
                (MyImageButton) HiGoalApp.rootView.findViewWithTag(25045)};
        int[] values = {energyNotice, energyReport};
        for (int i = 0; i < 2; i++) {
            String name = values[i] == 1 ? "icon_checkbox_checked" : "icon_checkbox";
            int res = AppHelper.getDrawableId(context, AppHelper.loggingEnabled ? "dark_" + name : name);
            boxes[i].setTouchStateImage(res, res);
        }
    }

    public void onEnergyTap(int id) {
        if (id >= 25011 && id <= 25014) {
            energyPresenter.queryTypeEnergy(id - 25011);
        } else if (id == 25041) {
            try {
                HiGoalApp.powerPrice = Float.parseFloat(energyPriceInput.getText().toString().trim());
                energyPresenter.saveEnergyPrices();
            } catch (NumberFormatException e) {
                AppHelper.showToast(context, "Enter the price of a kWh", Toast.LENGTH_SHORT);
            }
        } else if (id == 25043) {
            int power;
            try {
                power = Integer.parseInt(energyPowerInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                AppHelper.showToast(context, "Enter the power in W", Toast.LENGTH_SHORT);
                return;
            }
            // Each checked button of the host shown gets the power.
            for (SettingsSnapshot item : buttonEnergyAdapter.getItems()) {
                if (item.enabled) {
                    energyPresenter.setHostButtonPower(item.major, item.minor, power);
                }
            }
        } else if (id == 25044 || id == 25045) {
            if (id == 25044) {
                energyNotice = 1 - energyNotice;
            } else {
                energyReport = 1 - energyReport;
            }
            showEnergyConfig();
        } else if (id == 25047) {
            energyPresenter.saveEnergyConfig(energyNotice, energyReport, energyEmail.getText().toString().trim(),
                    energyConfig[0], energyConfig[1], energyConfig[2], energyConfig[3], energyConfig[4], energyHostList);
        }
    }

    /** A host's row shows its buttons below; a button's mark picks it for a new power. */
    public void onEnergyRowTap(SettingsSnapshot item) {
        if (payloadTag == 180101) {
            energyGroup = item;
            buttonEnergyAdapter.setItemsForGroup(item, energyItems);
        } else if (payloadTag == 181107) {
            buttonEnergyAdapter.toggleSelection(item);
        }
    }

    /* History log (A26). */
    public static final String historyScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + jobTitle(26001, "History") + ","
            + "{\"type\":\"MyListView\",\"tag\":26010,\"x\":10,\"y\":50,\"w\":340,\"h\":586}]}";

    public StringAdapter historyHostAdapter;

    /** The hosts to choose from: all of them together, or one; the log itself is HistoryPage (27). */
    public void showHistoryMenu() {
        enter(2600);
        ViewGroup root = prepareRoot(historyScreenLayout);
        MyListView list = (MyListView) root.findViewWithTag(26010);
        list.setDividerHeight(0);
        historyHostAdapter = new StringAdapter(context, handler, list.getLayoutParams().width, AppHelper.dpToPx(context, 56));
        list.setAdapter(historyHostAdapter);
        refreshHistoryHosts();
        deviceStore.requestHostList();
    }

    public final void refreshHistoryHosts() {
        List<String> rows = new ArrayList<>();
        rows.add("All hosts");
        for (DeviceState host : deviceStore.hosts) {
            rows.add(host.tagOne);
        }
        historyHostAdapter.setItems(rows);
    }

    /** Row 0 asks the log of all hosts (batch, mode 2), another row the log of that host (mode 1). */
    public void showHostHistory(int row) {
        if (row > deviceStore.hosts.size()) {
            return;
        }
        enter(27);
        if (row == 0) {
            StringBuilder hostList = new StringBuilder();
            for (DeviceState host : deviceStore.hosts) {
                hostList.append(hostList.length() > 0 ? "," : "").append(IdCodec.encode(host.status));
            }
            historyPage.showHostHistory(context, handler, hostList.toString());
        } else {
            historyPage.showDeviceHistory(context, handler, deviceStore.hosts.get(row - 1));
        }
    }
}
