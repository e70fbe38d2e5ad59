/*
 * Runs the whole user interface from one object. The constructor finds the activity's five layers
 * and gives every manager and page the same main-looper Handler, so each server reply and manager
 * message comes back through route, which picks the receiver by message code. showScreen first
 * calls enter, which records the screen number and drops stale view references, then fills the
 * main layer from a JSON descriptor through prepareRoot. Taps arrive by view tag in onViewEvent,
 * list rows as payloads in onPayload, and dialog answers by their opening code in onDialogAnswer;
 * each section below owns one group of screens, tags and codes. State is shared through
 * HiGoalApp's static fields and the screen field, which many handlers check before they touch
 * views, because a reply can arrive after the user has moved to another screen.
 */
package app.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.melvitra.library.android.view.DynamicPageView;
import com.melvitra.library.android.view.custom.MyEditText;
import com.melvitra.library.android.view.custom.MyGridView;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyListView;
import com.melvitra.library.android.view.custom.MyTextView;
import com.seltavio.iot.higoal.HiGoalApp;
import com.seltavio.iot.higoal.MainActivity;
import com.seltavio.iot.higoal.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import app.adapter.ButtonListAdapter;
import app.adapter.CheckableListAdapter;
import app.adapter.DeviceListAdapter;
import app.adapter.GroupedSummaryAdapter;
import app.adapter.ImageSelectAdapter;
import app.adapter.LanguageAdapter;
import app.adapter.RoomListAdapter;
import app.adapter.StringAdapter;
import app.adapter.StringListAdapter;
import app.codec.IdCodec;
import app.net2.RequestSender;
import app.adapter.ItemGridAdapter;
import app.adapter.ShutterAdapter;
import app.model.AlertInfo;
import app.model.ButtonData;
import app.model.ButtonItem;
import app.model.ButtonSyncEntry;
import app.model.CheckItem;
import app.model.DeviceState;
import app.model.HomeItem;
import app.model.InfraredDevice;
import app.model.ItemRecord;
import app.model.LabelRecord;
import app.model.MessageRecord;
import app.model.KeyState;
import app.model.ProgramState;
import app.model.ProtocolFrame;
import app.model.RoomItem;
import app.model.SceneItem;
import app.model.SettingsSnapshot;
import app.model.TaskRecord;
import app.model.SourceInfo;
import app.model.StatusRecord;
import app.model.VersionRecord;
import app.net2.NetConfigurator;
import app.net2.PacketParser;
import app.pages.HistoryPage;
import app.pages.Page14Ext;
import app.pages.RoomIconPage;
import app.pages.RoomScenePage;
import app.pages.SceneButtonPage;
import app.pages.SceneTimerPage;
import app.pages.TimerController;
import app.prefs.Prefs;
import app.text.Strings;
import app.toast.AppHelper;
import app.toast.ByteUtil;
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
    /**
     * Login tags: 12002 and 12003 take the username and the password, 12006 is the remember tick
     * whose image showRemember swaps, and 12004 is the login button under its label 12005. The
     * white button 12009 lies under the version label 12008, and onViewEvent uses it to switch the
     * server. Register and forgot password come from button(), so their labels are 12510 and
     * 12512.
     */
    public static final String loginScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + "{\"type\":\"MyTextView\",\"tag\":12001,\"x\":20,\"y\":60,\"w\":320,\"h\":60,\"text\":\"HiGoal\",\"size\":28,\"color\":\"#1E1E1E\"},"
            + "{\"type\":\"MyEditText\",\"tag\":12002,\"x\":40,\"y\":170,\"w\":280,\"h\":48,\"bg\":\"#F0F0F0\",\"size\":16,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyEditText\",\"tag\":12003,\"x\":40,\"y\":230,\"w\":280,\"h\":48,\"bg\":\"#F0F0F0\",\"size\":16,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":12006,\"x\":40,\"y\":292,\"w\":28,\"h\":28,\"image\":\"icon_checkbox\",\"pressed\":\"icon_checkbox_checked\"},"
            + "{\"type\":\"MyTextView\",\"tag\":12007,\"x\":76,\"y\":290,\"w\":244,\"h\":32,\"text\":\"Remember password\",\"size\":14,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyImageButton\",\"tag\":12004,\"x\":40,\"y\":350,\"w\":280,\"h\":50,\"bg\":\"#3A7BD5\"},"
            + "{\"type\":\"MyTextView\",\"tag\":12005,\"x\":40,\"y\":350,\"w\":280,\"h\":50,\"text\":\"Log in\",\"size\":18,\"color\":\"#FFFFFF\"},"
            + button(12010, 40, 420, 130, 40, "Register") + "," + button(12012, 190, 420, 130, 40, "Forgot password") + ","
            + "{\"type\":\"MyImageButton\",\"tag\":12009,\"x\":100,\"y\":590,\"w\":160,\"h\":30,\"bg\":\"#FFFFFF\"},"
            + "{\"type\":\"MyTextView\",\"tag\":12008,\"x\":100,\"y\":590,\"w\":160,\"h\":30,\"size\":12,\"color\":\"#999999\"}]}";
    /**
     * Home tags: refresh fills the title 13001 and the status 13004, 13002 logs out, and the grid
     * 13010 holds the rooms. Each of the eight menu buttons 13020-13027 carries a label ten tags
     * higher (13030-13037), and onViewEvent sends each button to its section's menu.
     */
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

    /** The languages initAppState accepts, as the picker names them, with their codes. */
    public static final List<String> languageNames = Arrays.asList("English", "עברית", "русский", "中文");
    /**
     * Pairs by index with languageNames. onPayload finds the index of the tapped name and stores
     * the code at that index, so the two lists must keep the same order and length.
     */
    public static final List<String> languageCodes = Arrays.asList("EN", "HB", "RU", "CN");

    /**
     * The activity this state was built with. The constructor and onBackPressed cast it to
     * Activity, and onTouchMove casts it to MainActivity.
     */
    public Context context;
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the main thread,
     * where route and the handlers it calls touch views.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            route(msg);
        }
    };

    /**
     * userClass and dataSource are two names for the one UserClass the constructor creates.
     */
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
    /**
     * The same SceneManager object as conditionPanel; the constructor assigns both in one
     * statement.
     */
    public SceneManager sceneController;
    public InfraredManager infraredManager;
    public MessageManager messageManager;
    public NfcManager nfcManager;
    public EnergyPresenter energyPresenter;

    /**
     * These pages are created when the field is initialised and get their context and handler
     * later, in the setup, initView, init or bindPage calls that showScreen makes.
     */
    public HistoryPage historyPage = new HistoryPage();
    /**
     * Created in the constructor and not here because it needs deviceStore, which is still null
     * while field initialisers run.
     */
    public Page14Ext page14Ext;
    public RoomIconPage roomIconPage = new RoomIconPage();
    public RoomScenePage roomScenePage = new RoomScenePage();
    /** The page of a scene's function buttons; its adapter reports each change through it. */
    public SceneButtonPage tapState = new SceneButtonPage();
    /** The page of one timer slot of a scene, which also formats its entries for the lists. */
    public SceneTimerPage timerPage = new SceneTimerPage();
    /**
     * Another name for timerPage, the same object.
     */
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
    /** Set at login: the scenes' geofences are fetched once the room list has come. */
    public boolean geofencesDue = false;

    /**
     * The host button picked in the list dialog of code 16320 on the scene page; deviceState holds
     * its host. Both are set just before the room scene picker opens.
     */
    public ButtonData selectedButton;
    public DeviceState deviceState;
    public SceneItem currentScene;
    public SceneItem currentSceneItem;
    /**
     * The timer slot, 1 to 6, that page 1606 opens. The timer buttons 16321-16326 set it to the
     * tag minus 16320, so 16324 gives slot 4.
     */
    public int timerSlot = 1;

    /** The screen shown (HiGoalApp.deviceModel follows it, so a change of size rebuilds it). */
    public int screen = 0;
    /**
     * The view references from here on belong to the screen last built. enter nulls the two
     * inputs, the language adapter and the home title, so a late tap or reply cannot write into
     * views of a screen that is gone.
     */
    public LanguageAdapter languageAdapter;
    public MyEditText usernameInput;
    public MyEditText passwordInput;
    public MyImageButton rememberBox;
    public MyTextView versionLabel;
    public MyTextView homeTitle;
    public MyTextView homeStatus;
    /**
     * Layers 1-5 in resetTab's numbering, stored from index 0: left, main, right, room panel and
     * popup panel.
     */
    public ViewGroup[] layers;
    /** The tag of the list-row button whose payload onPayload takes. */
    public int payloadTag;

    /**
     * Looks the layers up by id, so it must run after the activity has set its content view; the
     * room and popup panels are hidden at once.
     */
    public AppState(Context context) {
        this.context = context;
        Activity activity = (Activity) context;
        // rootView and rootLayout are the same main layer; prepareRoot and every findViewWithTag
        // lookup in this class go through rootView.
        HiGoalApp.rootView = HiGoalApp.rootLayout = activity.findViewById(R.id.main_content_layout);
        HiGoalApp.roomView = activity.findViewById(R.id.win_content_layout1);
        HiGoalApp.popupView = activity.findViewById(R.id.win_content_layout2);
        layers = new ViewGroup[]{activity.findViewById(R.id.left_content_layout), HiGoalApp.rootView,
                activity.findViewById(R.id.right_content_layout), HiGoalApp.roomView, HiGoalApp.popupView};
        // Both panels start hidden; showPanel makes at most one of them visible over the page.
        HiGoalApp.roomView.setVisibility(View.GONE);
        HiGoalApp.popupView.setVisibility(View.GONE);

        // Every manager gets the same handler, which is how their replies reach route.
        userClass = dataSource = new UserClass(context, handler);
        homeController = new HomeController(context, handler);
        roomManager = new RoomManager(context, handler);
        areaManager = new AreaManager(context, handler);
        deviceManager = new DeviceManager(context, handler);
        // One DeviceStore under three names, so code that uses any of them sees the same hosts,
        // states and links.
        deviceStore = keyStore = hostStore = new DeviceStore(context, handler);
        sceneController = conditionPanel = new SceneManager(context, handler);
        infraredManager = new InfraredManager(context, handler);
        messageManager = new MessageManager(context, handler);
        nfcManager = new NfcManager(context, handler);
        energyPresenter = new EnergyPresenter(context, handler);
        // Created after deviceStore because it is handed that store.
        page14Ext = new Page14Ext(context, handler, deviceStore);
        viewState = new DynamicPageView(context);
    }

    /**
     * Hands a reply (what = request code, see RequestSender) or a message of a manager to the one
     * that waits for it. A reply no handle method reads shows its text.
     */
    public void route(Message msg) {
        // Codes below 10000 are request codes of server replies, and the default branch only
        // reports those; codes from 10000 up come from the app's own parts. Several codes share
        // one handler because their replies have the same shape.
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
            // After the home info reply, onHomesChanged checks that the current home still exists
            // and picks another one if it does not.
            case 22: homeController.handleHomeInfo(msg); onHomesChanged(); break;
            case 42: homeController.handleHomeList(msg); break;
            case 43: homeController.handleSimpleResult(msg); break;
            case 45: homeController.handleRoomSelection(msg); break;
            case 5: roomManager.handleResponse(msg); break;
            // Replies 34 and 36 both carry a room's host buttons; onRoomHostsLoaded fills the
            // upper list of screen 23.
            case 34: case 36: onRoomHostsLoaded(msg); break;
            case 3: deviceManager.handleResponse(msg); break;
            case 23: areaManager.handleResponse(msg); break;
            case 21: deviceStore.handleHostListResult(msg); break;
            case 33: case 94: deviceStore.handleError(msg); break;
            case 4: sceneController.handleSceneListResult(msg); break;
            case 37: case 47: case 82: sceneController.handleTimerDataResult(msg); break;
            case 38: case 39: sceneController.handleRoomListResult(msg); break;
            case 40: case 41: sceneController.handleButtonListResult(msg); break;
            case 65: case 100: sceneController.handleSceneUpdateResult(msg); break;
            case 79: case 87: sceneController.handleSceneListWithRoom(msg); break;
            case 91: sceneController.handleGeofenceListResult(msg); break;
            case 96: sceneController.handleHostListResult(msg); break;
            // While page 1604 is shown, a successful remote list (arg1 0) opens the remote picker
            // at once. This is how picking a host for the scene leads on to picking one of its
            // remotes.
            case 55: case 56: case 57: infraredManager.handleDeviceListMessage(msg); if (screen == 1604 && msg.arg1 == 0) pickSceneRemote(); break;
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
            // Reply 86 goes to whichever controller owns the map picker now: the home locator for
            // code 41015, else the timer page's controller.
            case 86: mapOwner().handleLocationResponse(msg); break;
            // Reply 120 answers the home location sent by onMapPicked; the home list is then
            // loaded again so the new place shows.
            case 120: homeLocator.handleLocationResponse2(msg); homeController.refreshHomeList(); refresh(); break;
            case 93: timerPage.getController().handleDateList(msg); break;
            // 10017 and 10035 only ask for the screen shown to be drawn again.
            case 10017: case 10035: refresh(); break;
            case 10029:
                // The message list may not be built yet; then these items are dropped.
                if (messageManager.getMessageAdapter() != null) {
                    messageManager.getMessageAdapter().setItems((List<VersionRecord>) msg.obj);
                }
                break;
            case 10095: page14Ext.handleRawPacket(msg); break;
            // 10096 carries a ready text in obj, while the default branch below looks its text up
            // by arg2.
            case 10096: AppHelper.showToast(context, (String) msg.obj, Toast.LENGTH_SHORT); break;
            case 10097: PopupController.showLoadingPanelB(1); break;
            case 10098: PopupController.stopSpinnerB(); break;
            // NetConfigurator's progress and result messages; onConfigMessage turns each into text
            // for the provisioning screen or a toast.
            case 10009: case 10015: case 10016: case 10018: case 10020: case 10021: case 10028: onConfigMessage(msg); break;
            default:
                // A reply that no case names still closes the loading spinner and shows the error
                // text for arg2, so the spinner is not left showing. An internal message (10000
                // and up) or a reply whose obj is not a String[] is ignored.
                if (msg.what < 10000 && msg.obj instanceof String[]) {
                    PopupController.stopSpinnerB();
                    AppHelper.showToast(context, Strings.get(msg.arg2), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /** Shows screen 1 (language picker), 3 (login, or home when logged in) or a page by number. */
    public void showScreen(int id) {
        // Each branch calls enter before it builds, so screen already holds the new number while
        // the builder and any reply it causes run. The account screens and the menu screens
        // 2300-2600 call enter themselves.
        if (id == 1) {
            enter(id);
            buildLanguageScreen();
        } else if (id == 3) {
            enter(id);
            // Screen 3 serves both states: it shows the home screen once HiGoalApp.loggedIn is
            // set, and the login screen before that.
            if (HiGoalApp.loggedIn) {
                buildHomeScreen();
            } else {
                buildLoginScreen();
            }
        } else if (id == 28) {
            enter(id);
            roomIconPage.setup(context, handler);
        } else if (id >= 21 && id <= 23) {
            enter(id);
            buildHomesScreen(id);
        } else if (id >= 501 && id <= 508) {
            showAccountScreen(id);
        } else if (id == 13 || (id == 1603 || id == 1604) && currentScene != null) {
            enter(id);
            buildScenesScreen(id);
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
        } else if (id == 14 || id == 1400 || id == 1402 || id == 1403) {
            enter(id);
            buildHostScreen(id);
        }
    }

    /** Screen id becomes the one shown; only the start screens leave the left-edge swipe off. */
    public final void enter(int id) {
        // deviceModel, currentScreenId and screen all take the id; screen is the value that
        // refresh, route and the tap handlers compare against.
        HiGoalApp.deviceModel = HiGoalApp.currentScreenId = screen = id;
        // 26 is the value MainActivity needs to forward moves to onTouchMove; 0 on screens 1 and 3
        // keeps the swipe off where going back would finish the activity.
        HiGoalApp.touchSequence = id == 1 || id == 3 ? 0 : 26;
        // The builder of the new screen sets again whichever of these it has; a screen without
        // them leaves them null, which refresh and showAccountScreen test for.
        usernameInput = passwordInput = null;
        languageAdapter = null;
        homeTitle = null;
    }

    /**
     * showPage, openPage and showStatus are further names for showScreen.
     */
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
        // Panel 1 hides both panels, so the page under them shows again; any value other than 2 or
        // 3 has the same effect.
        HiGoalApp.roomView.setVisibility(panel == 2 ? View.VISIBLE : View.GONE);
        HiGoalApp.popupView.setVisibility(panel == 3 ? View.VISIBLE : View.GONE);
    }

    /** Empties layer 1-5 (left, main, right, room panel, popup panel) before a rebuild. */
    public void resetTab(int tab) {
        // A tab outside 1 to the layer count, or a layer not found, is skipped. Worked: tab 4
        // empties layers[3], the room panel, and hides it; tabs 1-3 are only emptied and stay
        // visible.
        if (tab >= 1 && tab <= layers.length && layers[tab - 1] != null) {
            layers[tab - 1].removeAllViews();
            if (tab > 3) {
                layers[tab - 1].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every screen built here goes through this: the main layer is emptied and rebuilt from the
     * descriptor, in its night variant when AppHelper.loggingEnabled is set. The root's colour is
     * set after applyLayout, so it is the colour that stays.
     */
    public final ViewGroup prepareRoot(String layout) {
        ViewGroup root = HiGoalApp.rootView;
        AppHelper.getHelper().preparePanel(root, 1);
        AppHelper.getHelper().applyLayout(root, AppHelper.loggingEnabled ? dark(layout) : layout, 2, 1);
        root.setBackgroundColor(AppHelper.loggingEnabled ? 0xFF000000 : 0xFFFFFFFF);
        return root;
    }

    /** The night variant of a light descriptor: dark colours and the dark_ images. */
    public static String dark(String layout) {
        // Plain text replacement: only a background written exactly as "bg":"#FFFFFF" turns black,
        // so white text and the blue buttons stay; the white button 12009 of the login screen
        // turns black too. Every image and pressed image name gains the dark_ prefix, and the dark
        // drawables are looked up under those names.
        return layout.replace("\"bg\":\"#FFFFFF\"", "\"bg\":\"#000000\"").replace("#1E1E1E", "#EEEEEE")
                .replace("#777777", "#AAAAAA").replace("#F0F0F0", "#2A2A2A").replace("\"image\":\"", "\"image\":\"dark_")
                .replace("\"pressed\":\"", "\"pressed\":\"dark_");
    }

    public final void buildLanguageScreen() {
        // Rows are the list's width by 56 dp. The width comes from the layout params that
        // applyLayout set, because the list has not been measured yet.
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
        // These four views exist only in the login descriptor; the calls below need them, so their
        // tags must match it.
        usernameInput = (MyEditText) root.findViewWithTag(12002);
        passwordInput = (MyEditText) root.findViewWithTag(12003);
        rememberBox = (MyImageButton) root.findViewWithTag(12006);
        versionLabel = (MyTextView) root.findViewWithTag(12008);
        usernameInput.setHint("Username");
        passwordInput.setHint("Password");
        usernameInput.setHintTextColor(AppHelper.loggingEnabled ? 0xFF777777 : 0xFF999999);
        passwordInput.setHintTextColor(AppHelper.loggingEnabled ? 0xFF777777 : 0xFF999999);
        usernameInput.setSingleLine(true);
        // The password variation masks the text only together with TYPE_CLASS_TEXT. The typeface
        // is set back to the default afterwards, because Android switches a password field to a
        // monospace face.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        // Prefs holds the credentials of the last remembered login, or empty texts when there are
        // none.
        usernameInput.setText(Prefs.getString("username", ""));
        passwordInput.setText(Prefs.getString("password", ""));
        // Server index 1 adds " T" and 2 adds " D" to the version; any other index adds nothing.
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
        // The box shows its state only by image: both touch states get the same drawable, so
        // pressing it does not change its look.
        String name = HiGoalApp.rememberPassword ? "icon_checkbox_checked" : "icon_checkbox";
        int res = AppHelper.getDrawableId(context, AppHelper.loggingEnabled ? "dark_" + name : name);
        rememberBox.setTouchStateImage(res, res);
    }

    public final void login() {
        // Only the username is trimmed; the password is sent as typed, spaces included.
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
        // Large screens get four columns and the others two. Each cell is square, its side the
        // grid's scaled width divided by the column count.
        grid.setNumColumns(HiGoalApp.largeScreen ? 4 : 2);
        int width = grid.getLayoutParams().width / (HiGoalApp.largeScreen ? 4 : 2);
        roomManager.createAdapter(width, width);
        // The adapter is filled with the rooms already held; refresh then sets the title and the
        // status line.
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
        // A list row's button carries a payload in its touch message. It goes to onPayload, with
        // its tag noted in payloadTag, before any of the tag lookups below.
        if (view instanceof MyImageButton && ((MyImageButton) view).getTouchEventMsg().obj != null) {
            payloadTag = view.getTag() instanceof Integer ? (Integer) view.getTag() : 0;
            onPayload(((MyImageButton) view).getTouchEventMsg(), arg1);
            return;
        }
        Object tag = view.getTag();
        int id = tag instanceof Integer ? (Integer) tag : 0;
        // Scene tags have their own handler: 16300-16399 on screens 13, 1603 and 1604,
        // 165000-167999 on the function button, timer and condition pages, and 230001-230009 on
        // the room scene picker.
        if (id >= 16300 && id < 16400 || id >= 165000 && id < 168000 || id > 230000 && id < 230010) {
            onScenesTap(id);
            return;
        }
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
            // The buttons of PopupController's dialogs; onDialogTap reads each dialog's code and
            // choice before closing it.
            case 204: case 205: case 304: case 305: case 402: case 403: case 404: case 405: case 502: case 503:
            case 602: case 603: case 604: case 802: case 803: case 804: case 805: case 810: case 905: case 1005:
            case 2203: case 2205: case 3106: case 3107:
                onDialogTap(id);
                break;
            // The Back buttons of the remotes, messages, energy and history screens, and 270003,
            // all lead to screen 3.
            case 23001: case 24001: case 25001: case 26001: case 270003: showScreen(3); break;
            case 23004: case 23021: case 23030: case 23031: case 23032: case 23033: case 23034: case 23035:
            case 23036: case 23037: case 23038: case 23039:
                onRemotesTap(id);
                break;
            case 24003: clearMessages(); break;
            case 25011: case 25012: case 25013: case 25014: case 25015: case 25041: case 25043: case 25044: case 25045:
            case 25047:
                onEnergyTap(id);
                break;
            // 270000 goes back to the history host list of screen 2600.
            case 270000: showHistoryMenu(); break;
            case 270001: showScreen(27); break;
            case 2100: onMapPicked(); break;
            case 2160: PopupController.releaseMapResources(); break;
            case 41010: case 41011: case 41012: case 41013: case 41014: case 41015: case 41031: case 41032: case 280000:
                onHomesTap(id);
                break;
            case 12010: case 12012: case 42010: case 42011: case 42012: case 42013: case 42014: case 42015: case 42016:
            case 42017: case 42018: case 42019: case 42020: case 42021: case 42022:
                onAccountTap(id);
                break;
            case 14001: case 14011: case 14012: case 14013: case 14101: case 14104: case 14106: case 14107:
            case 14108: case 14109: case 14113: case 14201: case 14207: case 14208: case 14209: case 14301:
            case 14307: case 14308: case 14309: case 14310: case 14313: case 14314: case 14315:
            case 146001: case 146004: case 146005: case 147001: case 147004: case 147005:
            case 148001: case 148004: case 148005: case 148009: case 148012: case 148014:
                onHostsEvent(id);
                break;
            case 707: case 2103: case 2302: case 2303: case 2309: case 3003: case 3004: case 3005: case 3014: case 3015:
                onPopupTap(id);
                break;
            default: break;
        }
    }

    /** A tap on a list row: the row's payload carries its position (what) and item (obj). */
    public void onPayload(ScanPayload payload, int arg1) {
        if (arg1 != 1) {
            return;
        }
        // Payload 950 is a row of a list dialog, which can show over any screen, so it is tested
        // before the cases that depend on the screen.
        if (payload.id == 950 && payload.obj instanceof MessageRecord) {
            onListRow((MessageRecord) payload.obj);
        } else if (onScenesRow(payload)) {
            return;
        } else if (screen == 1 && payload.obj instanceof String) {
            int i = languageNames.indexOf(payload.obj);
            if (i >= 0) {
                String code = languageCodes.get(i);
                Prefs.putString("language", code);
                HiGoalApp.countryCode = HiGoalApp.language = HiGoalApp.languageCode = code;
                HiGoalApp.languageReady = true;
                showScreen(3);
            }
        } else if (screen == 2400 && payload.obj instanceof VersionRecord) {
            onMessageTap((VersionRecord) payload.obj);
        } else if (screen == 2300) {
            onRemoteRowTap(payload);
        } else if (screen == 2500 && payload.obj instanceof SettingsSnapshot) {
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
        } else if (onPictureRow(payload)) {
            return;
        } else if (payload.obj instanceof HomeItem && screen == 21) {
            chooseHome((HomeItem) payload.obj);
        } else if (screen == 23 || screen == 28) {
            onHomesRow(payload);
        } else if (screen == 507 || screen == 508) {
            onAccountRow(payload);
        } else if (payload.obj instanceof ProgramState || payload.obj instanceof ButtonData) {
            onHostsPayload(payload);
        }
    }

    /**
     * A tap on a button of a PopupController dialog: the dialog closes and onDialogAnswer gets the
     * code it was opened with, the choice (the item 1, 2, ...; 1 OK, 0 cancel or close) and its
     * record, text or date. The alert's close keeps its "do not show again" tick.
     */
    public final void onDialogTap(int id) {
        int code;
        int choice = 1;
        Object item = null;
        // 204 and 205 are the alert's OK and cancel; the callback is read before it is cleared.
        if (id == 204 || id == 205) {
            AlertInfo alert = PopupController.dialogCallback;
            PopupController.clearDialogCallback();
            code = alert != null ? alert.code : 0;
            choice = id == 204 ? 1 : 0;
            item = alert;
        } else if (id == 304 || id == 305) {
            code = PopupController.getInputRequestType();
            item = PopupController.getInputText();
            choice = id == 304 ? 1 : 0;
            PopupController.clearInputDialog();
        } else if (id >= 402 && id <= 405) {
            code = PopupController.getFourItemsCode();
            item = PopupController.fourItemsCallback;
            // The four item buttons start at 402, so choice = id - 401: 402 gives item 1, 405 item
            // 4.
            choice = id - 401;
            PopupController.clearFourItemsDialog();
        } else if (id == 502 || id == 503) {
            code = PopupController.getTwoItemsCode();
            item = PopupController.twoItemsCallback;
            // The two item buttons: 502 gives item 1 and 503 item 2.
            choice = id - 501;
            PopupController.clearTwoItemsDialog();
        } else if (id >= 602 && id <= 604) {
            code = PopupController.getThreeItemsCode();
            item = PopupController.threeItemsCallback;
            choice = id - 601;
            PopupController.clearThreeItemsDialog();
        } else if (id >= 802 && id <= 810) {
            code = PopupController.getFiveItemsCode();
            item = PopupController.fiveItemsCallback;
            // The five item buttons are 802-805 for items 1-4 and 810 for item 5.
            choice = id == 810 ? 5 : id - 801;
            PopupController.clearFiveItemsDialog();
        } else if (id == 905) {
            // The answer reads the ticked rows before the list closes.
            onDialogAnswer(PopupController.getListCode(), 1, null);
            PopupController.clearListDialog();
            return;
        } else if (id == 1005) {
            // The calendar's OK keeps choice 1 and hands on the date picked as the item.
            code = PopupController.getCalendarCode();
            item = PopupController.getSelectedDate();
            PopupController.clearCalendarDialog();
        } else if (id == 2203 || id == 2205) {
            // 2203 is the status dialog's OK and 2205 its cancel; the overlay is only hidden.
            code = PopupController.getStatusCode();
            choice = id == 2203 ? 1 : 0;
            PopupController.hideOverlayView();
        } else {
            // What is left, 3106 and 3107, belongs to the text alert: 3106 only flips its tick and
            // keeps it open, 3107 closes it, first storing is_graphic_box plus the alert's type as
            // 1 when the tick is set. Neither reaches onDialogAnswer.
            AlertInfo alert = PopupController.getAlertCallback();
            if (id == 3106) {
                PopupController.toggleCheckbox();
            } else {
                if (alert != null && PopupController.isCheckboxChecked()) {
                    Prefs.putInt("is_graphic_box" + alert.type, 1);
                }
                PopupController.clearAlertDialog();
            }
            return;
        }
        onDialogAnswer(code, choice, item);
    }

    /** A row of a list dialog: a dialog without OK button closes on the one row picked, else the row is ticked. */
    public final void onListRow(MessageRecord row) {
        // With an OK button the list takes several rows: the row is only handed to the list's
        // adapter, and the answer waits for the OK button (905).
        if (PopupController.hasListButton()) {
            PopupController.setAdapterItem(row);
            return;
        }
        // A single pick: only the chosen row is left marked read, so code that reads the list
        // items can find it too.
        for (MessageRecord r : PopupController.getListItems()) {
            r.read = r == row;
        }
        onDialogAnswer(PopupController.getListCode(), 1, row);
        PopupController.clearListDialog();
    }

    /** The answer to a dialog goes by the code it was opened with to the part that opened it. */
    public void onDialogAnswer(int code, int choice, Object item) {
        // Scene codes are 15 (a new scene's name), 10065-10090 (the timer slot and its condition
        // editor) and 16301-16399 (the lists and confirmations of the scene screens).
        if (code == 15 || code >= 10065 && code <= 10090 || code > 16300 && code < 16400) {
            onScenesDialog(code, choice, item);
        } else if (code == PICTURE_SOURCE) {
            // The two-item dialog gives choice 1 or 2, which becomes the camera or gallery
            // request.
            pickPicture(choice);
        } else if (item instanceof AlertInfo && ((AlertInfo) item).requestCode > 0) {
            // A permission the camera or the gallery needs was refused: OK opens the app's settings.
            if (choice == 1) HiGoalApp.openAppSettings(context);
        } else if (item instanceof AlertInfo && choice == 1) {
            // Any other confirmed alert (OK on a two-button dialog opened with an AlertInfo) goes
            // to the hosts section by its code.
            onDialogConfirmed(code);
        }
    }

    public void logout() {
        // auto_login is cleared first, so the login screen built next does not log straight back
        // in.
        Prefs.putInt("auto_login", 0);
        clearSession();
        showScreen(3);
    }

    /** Forgets the user's session; login calls it before it sends. */
    public void clearSession() {
        // Resets the home and the room under both of their field names and drops the data kept per
        // home, so a new login starts from nothing.
        HiGoalApp.loggedIn = false;
        HiGoalApp.homeId = HiGoalApp.currentHomeId = 0;
        HiGoalApp.currentRoomId = HiGoalApp.roomId = 0;
        HiGoalApp.rooms.clear();
        energyPresenter.clearAllItems();
        currentScene = currentSceneItem = null;
        currentPage = null;
        deviceStore.clearHostStates();
        deviceStore.clearButtonValues();
    }

    /** After the login reply: the home marked selected (else the first) becomes the current one. */
    public void onLoginDataApplied() {
        // The login reply has stored the host server's address: the host link opens on it.
        PacketParser.reset();
        // chooseCurrentHome runs before showScreen(3), so the home screen's title finds the chosen
        // home.
        chooseCurrentHome();
        showScreen(3);
        // Without a home there are no rooms to fetch and no geofences to wait for.
        if (HiGoalApp.homeId > 0) {
            geofencesDue = true;
            roomManager.getRoomList();
        }
    }

    public void onLoginSuccess() {
        showScreen(3);
    }

    /** The code is right: the forgotten-password screen now takes the new password. */
    public void onSecurityVerified() {
        // Only the forgotten-password screen stays; a code verified from any other screen leads to
        // the start screen.
        if (screen == 503) {
            accountStatus.setText("Account " + HiGoalApp.savedUsername + ": enter a new password");
        } else {
            showScreen(3);
        }
    }

    /** A current room that is gone (deleted) gives way to the first one. */
    public void onRoomListLoaded() {
        // The current room id is checked against the new list. When it is gone, the first room, or
        // none (id 0 and empty texts), takes its place under both room fields.
        if (roomManager.findRoomById(HiGoalApp.currentRoomId) == null) {
            RoomItem first = roomManager.getRoomAt(0);
            HiGoalApp.currentRoomId = HiGoalApp.roomId = first != null ? first.id : 0;
            HiGoalApp.currentRoomName = first != null ? first.name : "";
            HiGoalApp.currentRoomIcon = first != null ? first.icon : "";
        }
        // Screen 22 lists the rooms, so it gets the new list; the other screens redraw through
        // refresh.
        if (screen == 22) {
            roomListAdapter.setItems(HiGoalApp.rooms);
        }
        refresh();
        // The flag is cleared before the request, so a second room list does not ask again.
        if (geofencesDue) {
            geofencesDue = false;
            sceneController.getGeofenceList();
        }
    }

    /** Redraws the screen shown from the state the managers hold. */
    public void refresh() {
        // homeTitle is non-null only after buildHomeScreen, because enter nulls it; this is what
        // tells the home screen from the login screen, which share number 3.
        if (screen == 3 && homeTitle != null) {
            String name = "";
            // Home entries are comma-separated, with the id first and the URL-encoded name second;
            // a later entry with the same id overrides an earlier one.
            for (String entry : HiGoalApp.homeEntries) {
                String[] f = entry.split(",", -1);
                if (f.length > 1 && f[0].equals(String.valueOf(HiGoalApp.homeId))) {
                    name = Uri.decode(f[1]);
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
        } else if (screen == 21 || screen == 22) {
            showHomesSelection();
        } else if (screen == 23) {
            showHostButtons();
        }
        // Runs after the branch above on every screen; it acts only on 1400, 14 and 1403.
        refreshHostScreens();
    }

    /**
     * refreshViews and updateStatus are further names for refresh.
     */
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
        // A move counts once: swipeActive is cleared before going back, so later moves of the same
        // gesture do nothing. Worked: on a root 1080 pixels wide, a move more than 270 pixels to
        // the right of the touch-down point goes back.
        if (((MainActivity) context).swipeActive && x - MainActivity.touchDownX > HiGoalApp.rootView.getWidth() / 4) {
            ((MainActivity) context).swipeActive = false;
            onBackPressed();
        }
    }

    /** Closes a dialog first; a page goes back to the home, the start screens leave the app. */
    public void onBackPressed() {
        // An open dialog only has its callback cleared; the screen under it stays.
        if (PopupController.isDialogShown()) {
            PopupController.clearDialogCallback();
        } else if (screen == 1 || screen == 3) {
            ((Activity) context).finish();
        } else if (!scenesBack()) {
            // scenesBack handles the scene pages' own steps back; any other page returns to screen
            // 3.
            showScreen(3);
        }
    }

    public void onPause() {
        settingsChanged = false;
    }

    public void onResume() {
        // On return, only the logged-in home screen is drawn again; other screens keep what they
        // showed.
        if (HiGoalApp.loggedIn && screen == 3) {
            refresh();
        }
    }

    public void onDestroy() {
        // Pending replies and ticks are dropped from the handler, so nothing reaches route after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        deviceStore.release();
    }

    /** A picture the user took or picked is saved under key; the screen shown redraws it. */
    public void onImageChanged(String key) {
        // onPictureSaved ignores a key other than the one asked for, yet the screen is drawn again
        // either way.
        onPictureSaved(key);
        refresh();
    }

    /** The NFC manager takes the tag id of a scanned link for the current scene. */
    public NfcManager getController() {
        return nfcManager;
    }

    public void onSettingsChanged() {
        settingsChanged = true;
    }

    /** The home users (reply 19). */
    public void showHomes(List<ButtonItem> list) {
        // The home user list acts only while screen 507 is shown; the pick is reset because row
        // positions may now hold other users.
        if (screen == 507) {
            pickedUser = null;
            homeUserAdapter.setItems(list);
            accountStatus.setText(list.size() + " home users");
        }
    }

    /** A home user just added: its homes and rooms are chosen next. */
    public void selectHome(ButtonItem item) {
        // The new user is picked first, because screen 508 reads pickedUser and is not built
        // without one.
        pickedUser = item;
        showScreen(508);
    }

    /** The homes and rooms of the account (reply 98), those the home user may use checked. */
    public void showRooms(List<CheckItem> list, String authList) {
        // authList holds the granted ids as plain decimals split by commas; empty pieces, as from
        // an empty list, are skipped.
        if (screen == 508) {
            userAccessAdapter.setItems(list);
            for (String id : authList.split(",")) {
                if (!id.isEmpty()) {
                    userAccessAdapter.checkIds(new int[]{Integer.parseInt(id)});
                }
            }
            // A home (type 1) is also checked when any checked room (type 2) has its id as
            // groupId. Worked: room 7 checked with groupId 3 checks home 3.
            for (CheckItem room : list) {
                for (CheckItem home : list) {
                    home.checked |= home.type == 1 && room.type == 2 && room.checked && room.groupId == home.id;
                }
            }
            // A home is also checked when its id is one of the comma-separated entries of
            // pickedUser.g. Wrapping both sides in commas keeps id 4 from matching inside ",14,".
            for (CheckItem home : list) {
                home.checked |= home.type == 1 && ("," + pickedUser.g + ",").contains("," + home.id + ",");
            }
            userAccessAdapter.refresh();
        }
    }

    /** A home user's rooms in one home were saved (reply 45). */
    public void applyHomeRooms(int homeUid, String roomList) {
        if (screen == 508) {
            accountStatus.setText("Saved");
        }
    }

    public void showRoomList(List<RoomItem> list) {
        roomManager.updateAdapter(list);
    }

    public void setHostList(List<DeviceState> hosts) {
        // A new host list redraws what depends on it: the host groups on 1400, the host page on
        // 14, and the room device panel elsewhere.
        if (screen == 1400) {
            showHostItems();
        } else if (screen == 14) {
            bindHostScreen(false);
        } else {
            updateRoomView();
        }
    }

    /** The home's scenes arrived: screen 13 lists them, a scene's page follows its scene (gone once deleted). */
    public void onScenesLoaded(List<SceneItem> list) {
        refresh();
        if (screen == 13) {
            showScenesStatus();
        } else if (screen == 1603 && currentScene != null) {
            // The loop keeps the last scene with the current id. When none has it and it is the
            // scene just deleted, the page closes; when none has it otherwise, the page stays as
            // it was.
            SceneItem found = null;
            for (SceneItem s : list) {
                found = s.id == currentScene.id ? s : found;
            }
            if (found == null && currentScene.id == deletedScene) {
                onSceneDeleted();
            } else if (found != null) {
                currentScene = currentSceneItem = found;
                bindScenePage();
            }
        }
    }

    /** The scene picker of a host button (page 14) lists the home's scenes, the current scene marked. */
    public void updateScenes(List<SceneItem> list) {
        // HiGoalApp.currentPage is 14 after a host button was picked from the scene page's list,
        // which opens this scene picker.
        if (HiGoalApp.currentPage == 14 && roomScenePage.adapter != null) {
            roomScenePage.adapter.replaceItems(list);
            // The current scene is marked in the picker when the selection is another scene.
            if (currentScene != null && roomScenePage.adapter.getSelectedItem().id != currentScene.id) {
                roomScenePage.adapter.toggleSelection(currentScene.id);
            }
        }
    }

    /** A scene's timers arrived: the slot asked for opens; a timer switched on or off leaves the scene's page shown. */
    public void showSceneTimers(SceneItem scene) {
        // timerAsked tells the callers apart: a tap on a timer button sets it, and its reply opens
        // the slot; a switch on or off leaves it clear, and page 1603 is only bound again. The
        // flag is cleared once used.
        currentScene = currentSceneItem = scene;
        currentPage = this;
        if (screen == 1603 && !timerAsked) {
            bindScenePage();
        } else {
            timerAsked = false;
            showScreen(1606);
        }
    }

    /** A scene's devices in the current room arrived (SceneManager's lists): page 1604 shows them. */
    public void showSceneButtons() {
        // Without a current scene currentPage stays null, and showScreen(1604) then does nothing,
        // since that page needs a scene.
        currentPage = currentScene != null ? this : null;
        showScreen(1604);
    }

    public void showSceneRooms(int sceneId, String roomList) {
        // The rooms are kept per scene even while another page is shown, so bindScenePage can show
        // them later.
        sceneRooms.put(sceneId, roomList);
        if (screen == 1603 && currentScene != null && currentScene.id == sceneId) {
            bindScenePage();
        }
    }

    public void refreshSceneButtons() {
        // Page 1604 is built again from scratch, since its text lists all of the scene's buttons
        // at once.
        if (screen == 1604) {
            showScreen(1604);
        }
    }

    public void onSceneDeleted() {
        currentScene = currentSceneItem = null;
        currentPage = null;
        showScreen(13);
    }

    /**
     * onRoomScenesEmpty, showRoomSceneArea, showRoomScenes and hideRoomScenes only redraw screen
     * 13's status line; the list itself belongs to SceneManager.
     */
    public void onRoomScenesEmpty() {
        hideRoomScenes();
    }

    /** The current room's scenes arrived (screen 13 lists them in SceneManager's room list). */
    public void showRoomSceneArea() {
        showScenesStatus();
    }

    public void showRoomScenes() {
        showScenesStatus();
    }

    public void hideRoomScenes() {
        showScenesStatus();
    }

    /** A room with hosts but no scenes: the panel shows the room's host buttons. */
    public void showHostHint() {
        updateRoomView();
    }

    public void showEmptyRoom() {
        // Either adapter may not exist yet, before screen 14 has been built.
        if (buttonAdapter != null) buttonAdapter.replaceItems(new ArrayList<>());
        if (shutterAdapter != null) shutterAdapter.setItems(new ArrayList<>());
        showPanel(1);
    }

    /** Fills the device panel with the buttons of its hosts: screen 14's host, else the room's. */
    public void updateRoomView() {
        List<ButtonData> buttons = new ArrayList<>();
        List<ButtonData> shutters = new ArrayList<>();
        for (DeviceState host : deviceStore.getHosts()) {
            // On screen 14 only the shown host counts (a host's id is its status field); on any
            // other screen, every host in the current room.
            if (screen == 14 ? host.status == shownHostId : host.roomId == HiGoalApp.roomId) {
                addPanelItems(host, buttons, shutters);
            }
        }
        if (buttonAdapter != null) buttonAdapter.replaceItems(buttons);
        if (shutterAdapter != null) shutterAdapter.setItems(shutters);
        refresh();
    }

    public void onDevicesLoaded(List<ProtocolFrame> list) {
        // 14318 is the message line of the older-device screen: a new list clears it and a refused
        // change writes there.
        setHostText(14318, "");
        refresh();
    }

    public void onDeviceListFailed() {
        setHostText(14318, "The server did not take the change");
        refresh();
    }

    public void onAreaListChanged() {
        refresh();
    }

    public void saveSyncData(String syncData) {
        // Only whether sync data is present is kept, not the data itself.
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
        // The remote is updated in InfraredManager's list; its info line is drawn again only on
        // the remotes screen.
        InfraredDevice device = infraredManager.findDevice(deviceId);
        if (device != null) {
            device.syncData = syncData;
            if (screen == 2300) showRemoteInfo(device);
        }
    }

    /** The list of one period (type 0 day ... 3 year, dates yyyyMMdd): a row per host, then its buttons. */
    public void showEnergyItems(List<SettingsSnapshot> list, int type, int start, int end) {
        // The list and the first day are kept before the screen check, so the Earlier button and a
        // tap on a host row work from them even when the reply came while another screen was
        // shown.
        energyItems = list;
        energyStart = start;
        if (screen != 2500) {
            return;
        }
        // When start equals end, a single day is shown; otherwise both ends, then the unit price.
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
        // Kept in fields so that Save on the energy screen sends them back unchanged; only notice,
        // report and the email come from the screen.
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

    /** Screens 21 (homes) and 22 (rooms of the current home): a list, a name and five buttons. */
    public static final String homesScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + "{\"type\":\"MyTextView\",\"tag\":41001,\"x\":20,\"y\":20,\"w\":240,\"h\":50,\"size\":22,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + button(41010, 270, 25, 80, 40, "Back") + ","
            + "{\"type\":\"MyListView\",\"tag\":41002,\"x\":10,\"y\":80,\"w\":340,\"h\":290},"
            + "{\"type\":\"MyTextView\",\"tag\":41004,\"x\":20,\"y\":372,\"w\":320,\"h\":30,\"size\":14,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + field(41003, 20, 405, 320) + ","
            + button(41011, 20, 462, 100, 46, "") + "," + button(41012, 130, 462, 100, 46, "") + ","
            + button(41013, 240, 462, 100, 46, "") + "," + button(41014, 20, 518, 155, 46, "") + ","
            + button(41015, 185, 518, 155, 46, "") + "]}";
    /** Screen 23: the host buttons in the current room, and the home's host buttons to add. */
    public static final String roomHostsScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + "{\"type\":\"MyTextView\",\"tag\":41001,\"x\":20,\"y\":20,\"w\":240,\"h\":50,\"size\":22,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
            + button(41010, 270, 25, 80, 40, "Back") + ","
            + "{\"type\":\"MyListView\",\"tag\":41002,\"x\":10,\"y\":80,\"w\":340,\"h\":200},"
            + "{\"type\":\"MyTextView\",\"tag\":41005,\"x\":20,\"y\":285,\"w\":320,\"h\":30,\"text\":\"Host buttons of the home\",\"size\":14,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + "{\"type\":\"MyListView\",\"tag\":41006,\"x\":10,\"y\":318,\"w\":340,\"h\":190},"
            + "{\"type\":\"MyTextView\",\"tag\":41004,\"x\":20,\"y\":512,\"w\":320,\"h\":30,\"size\":14,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + button(41031, 20, 550, 155, 46, "Remove") + "," + button(41032, 185, 550, 155, 46, "Add") + "]}";

    /** A button of the screens here: the image button (tag) under its label (tag + 500). */
    static String button(int tag, int x, int y, int w, int h, String text) {
        // Both views share the place, and the label is added after the button so it draws over it.
        // Worked: button(41010, 270, 25, 80, 40, "Back") gives the image button 41010 and the
        // label 41510, both at 270,25 and 80 by 40. The text has no trailing comma; callers join
        // the pieces with ",".
        String place = ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w + ",\"h\":" + h;
        return "{\"type\":\"MyImageButton\",\"tag\":" + tag + place + ",\"bg\":\"#3A7BD5\"},"
                + "{\"type\":\"MyTextView\",\"tag\":" + (tag + 500) + place + ",\"text\":\"" + text
                + "\",\"size\":14,\"color\":\"#FFFFFF\"}";
    }

    static String field(int tag, int x, int y, int w) {
        // Fields are 44 design units high with the light input background that dark() swaps.
        return "{\"type\":\"MyEditText\",\"tag\":" + tag + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w
                + ",\"h\":44,\"bg\":\"#F0F0F0\",\"size\":16,\"color\":\"#1E1E1E\",\"gravity\":\"left\"}";
    }

    /**
     * The name field of screens 21 and 22; screen 23 has none.
     */
    public MyEditText nameInput;
    public MyTextView selectionLabel;
    public RoomListAdapter roomListAdapter;
    /** Screen 23: the room's host buttons and the home's host buttons, each row {hostId, button, type}. */
    public StringListAdapter roomHostAdapter, hostButtonAdapter;
    /**
     * Each list is kept in the same order as its adapter's rows, so a row position indexes
     * straight into it.
     */
    public List<int[]> roomHosts = new ArrayList<>(), hostButtons = new ArrayList<>();
    /** Opens the map picker at the current home's location and reads the reply that stores a new one. */
    public TimerController homeLocator;
    /**
     * -1 means nothing is picked; at most one of the two is picked at a time.
     */
    public int pickedRoomHost = -1, pickedHostButton = -1;

    public void showHomesMenu() {
        showScreen(21);
    }

    public final void buildHomesScreen(int id) {
        // Screens 21 and 22 share one descriptor and differ only in the labels and the list's
        // adapter; 23 has its own.
        ViewGroup root = prepareRoot(id == 23 ? roomHostsScreenLayout : homesScreenLayout);
        MyTextView title = (MyTextView) root.findViewWithTag(41001);
        MyListView list = (MyListView) root.findViewWithTag(41002);
        selectionLabel = (MyTextView) root.findViewWithTag(41004);
        int w = list.getLayoutParams().width, h = AppHelper.dpToPx(context, 56);
        if (id == 21) {
            title.setText("Homes");
            // The labels go to 41511-41515, the label tags that button() gives the buttons
            // 41011-41015.
            labelButtons(root, "Add", "Rename", "Delete", "Rooms", "Location");
            homeController.createHomeDialog(w, h);
            list.setAdapter(homeController.getHomeDialog());
            homeController.refreshHomeList();
        } else if (id == 22) {
            title.setText(currentHomeName());
            labelButtons(root, "Add", "Rename", "Delete", "Icon", "Host buttons");
            roomListAdapter = new RoomListAdapter(context, w, h);
            list.setAdapter(roomListAdapter);
            roomListAdapter.setItems(HiGoalApp.rooms);
        } else {
            title.setText(HiGoalApp.currentRoomName);
            roomHostAdapter = new StringListAdapter(context, w, h);
            hostButtonAdapter = new StringListAdapter(context, w, h);
            list.setAdapter(roomHostAdapter);
            ((MyListView) root.findViewWithTag(41006)).setAdapter(hostButtonAdapter);
            pickedRoomHost = pickedHostButton = -1;
            roomManager.getRoomHostList();
            // All hosts of the home are offered, not only those placed in this room.
            int room = HiGoalApp.roomId;
            // roomId is put back right after the call, so the rest of the app keeps the current
            // room.
            HiGoalApp.roomId = 0;
            deviceStore.requestHostList();
            HiGoalApp.roomId = room;
        }
        // enter does not null nameInput, so on screen 23 it still points at the last name field
        // built; its readers check the screen first.
        if (id != 23) {
            nameInput = (MyEditText) root.findViewWithTag(41003);
            nameInput.setHint("Name");
            nameInput.setHintTextColor(AppHelper.loggingEnabled ? 0xFF777777 : 0xFF999999);
            nameInput.setSingleLine(true);
        }
        showHomesSelection();
    }

    final void labelButtons(ViewGroup root, String... labels) {
        for (int i = 0; i < labels.length; i++) {
            ((MyTextView) root.findViewWithTag(41511 + i)).setText(labels[i]);
        }
    }

    public final String currentHomeName() {
        // The first entry with the current id gives the name, URL-decoded; with none, the result
        // is an empty text.
        for (String entry : HiGoalApp.homeEntries) {
            String[] f = entry.split(",", -1);
            if (f.length > 1 && f[0].equals(String.valueOf(HiGoalApp.homeId))) {
                return Uri.decode(f[1]);
            }
        }
        return "";
    }

    /** The current home (screen 21), room (22) or picked host button (23) under the list. */
    public final void showHomesSelection() {
        if (screen == 21) {
            String place = HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty()
                    ? " (" + HiGoalApp.locationName + ")" : "";
            selectionLabel.setText(HiGoalApp.homeId > 0 ? "Current home: " + currentHomeName() + place : "No home yet");
        } else if (screen == 22) {
            selectionLabel.setText(roomManager.findRoomById(HiGoalApp.currentRoomId) != null
                    ? "Room: " + HiGoalApp.currentRoomName : "No room yet");
        } else if (screen == 23) {
            // Screen 23 shows whichever row is picked, from the room's list first.
            selectionLabel.setText(pickedRoomHost >= 0 ? "To remove: " + roomHostAdapter.getItem(pickedRoomHost)
                    : pickedHostButton >= 0 ? "To add: " + hostButtonAdapter.getItem(pickedHostButton) : "");
        }
    }

    /** Taps on the buttons of screens 21-23 (and the room icon page, 28). */
    public final void onHomesTap(int tag) {
        // The name is read once for every branch; on screen 23 it is empty.
        String name = nameInput != null && screen != 23 ? nameInput.getText().toString().trim() : "";
        ImageSelectAdapter homes = homeController.getHomeDialog();
        // The home picked in the list, null when there is none; it may differ from the current
        // home.
        HomeItem home = homes != null ? homes.getSelectedItem() : null;
        boolean hasRoom = roomManager.findRoomById(HiGoalApp.currentRoomId) != null;
        if (tag == 41010 || tag == 280000) {
            // Back climbs one level: 23 and 28 to 22, 22 to 21, and 21 to the home screen 3.
            showScreen(screen == 23 || screen == 28 ? 22 : screen == 22 ? 21 : 3);
        } else if (screen == 21 && tag == 41011) {
            if (name.isEmpty()) {
                AppHelper.showToast(context, Strings.get(120), Toast.LENGTH_SHORT);
            } else {
                homeController.addProject(name, "");
            }
        } else if (screen == 21 && (tag == 41012 || tag == 41013) && home == null) {
            AppHelper.showToast(context, "Choose a home", Toast.LENGTH_SHORT);
        } else if (screen == 21 && tag == 41012) {
            homeController.changeProjectInfo(home.id, name, home.imgPath);
        } else if (screen == 21 && tag == 41013) {
            homeController.deleteProject(home.id, home.imgPath);
        } else if (screen == 21 && HiGoalApp.homeId == 0) {
            AppHelper.showToast(context, "Add a home first", Toast.LENGTH_SHORT);
        } else if (screen == 21 && tag == 41014) {
            showScreen(22);
        } else if (screen == 21 && tag == 41015) {
            // The locator is made once and kept. 41015 is the code the map picker comes back with,
            // which onMapPicked and mapOwner check.
            homeLocator = homeLocator != null ? homeLocator : new TimerController(context, handler, null, 0);
            homeLocator.requestLocation(41015);
        } else if (screen == 22 && tag == 41011) {
            roomManager.addRoom(name, "");
        } else if (screen == 22 && !hasRoom) {
            AppHelper.showToast(context, "Choose a room", Toast.LENGTH_SHORT);
        } else if (screen == 22 && tag == 41012) {
            roomManager.changeRoomInfo(HiGoalApp.currentRoomId, name, "");
        } else if (screen == 22 && tag == 41013) {
            roomManager.deleteRoom(HiGoalApp.currentRoomId, HiGoalApp.currentRoomIcon);
        } else if (screen == 22 && tag == 41014) {
            showScreen(28);
        } else if (screen == 22 && tag == 41015) {
            showScreen(23);
        } else if (tag == 41031 && pickedRoomHost >= 0) {
            // Rows are {hostId, buttonId, type}; deleteRoomHost takes the button, the room, the
            // host and the type, in that order.
            int[] e = roomHosts.get(pickedRoomHost);
            roomManager.deleteRoomHost(e[1], HiGoalApp.currentRoomId, e[0], e[2]);
        } else if (tag == 41032 && pickedHostButton >= 0) {
            int[] b = hostButtons.get(pickedHostButton);
            // Rows are {host id, button}; the room goes in IdCodec's form and the button as a
            // decimal text.
            roomManager.addHostButtonToRoom(b[0], IdCodec.encode(HiGoalApp.currentRoomId), String.valueOf(b[1]));
        } else if (screen == 23) {
            AppHelper.showToast(context, "Choose a host button", Toast.LENGTH_SHORT);
        }
    }

    /** The map picker's OK: the point is the current home's location (41015) or a timer condition's. */
    public final void onMapPicked() {
        // A code other than 41015 belongs to a timer condition: the map is released and its
        // controller asks for the place under that code.
        if (PopupController.getLocationCode() != 41015) {
            PopupController.releaseMapResources();
            if (timerPage.getController() != null) {
                timerPage.getController().queryGlobalLocation(PopupController.getLocationCode());
            }
            return;
        }
        // The point is read before the map's resources are released.
        LatLng at = PopupController.getSelectedLatLng();
        PopupController.releaseMapResources();
        PopupController.showLoadingPanelB(1);
        Map<String, String> params = new HashMap<>();
        params.put("uid", HiGoalApp.userId);
        params.put("token", HiGoalApp.token);
        // The home id goes in IdCodec's form; the reply comes back to route as 120.
        params.put("homeId", IdCodec.encode(HiGoalApp.homeId));
        params.put("project", "HiGoal_AWS");
        params.put("latitude", String.valueOf(at.latitude));
        params.put("longitude", String.valueOf(at.longitude));
        RequestSender.send(handler, 120, "query_global_location", params, "");
    }

    /** A tapped home becomes the current one, and its rooms are fetched. */
    public final void chooseHome(HomeItem home) {
        homeController.getHomeDialog().setSelectedPosition(home.id);
        HiGoalApp.homeId = HiGoalApp.currentHomeId = home.id;
        HiGoalApp.locationName = home.homeAddress;
        HiGoalApp.latitude = home.homeLat;
        HiGoalApp.longitude = home.homeLng;
        // The previous home's rooms are dropped before the new ones are fetched, so no screen
        // shows a room of the wrong home.
        HiGoalApp.currentRoomId = HiGoalApp.roomId = 0;
        HiGoalApp.rooms.clear();
        // The energy figures kept are the last home's.
        energyPresenter.clearAllItems();
        // Only screen 21 sends a HomeItem here, where nameInput is the name field; the row's text
        // fills it for a rename.
        nameInput.setText(home.text);
        showHomesSelection();
        roomManager.getRoomList();
    }

    /**
     * After the home list changed (add, rename, delete): a current home that is gone gives way to
     * the one the server marks selected, else the first; with no home left there are no rooms.
     */
    public void onHomesChanged() {
        int current = HiGoalApp.homeId;
        boolean found = false;
        for (String entry : HiGoalApp.homeEntries) {
            // An entry belongs to the current home when it starts with the id and a comma. Worked:
            // homeId 4 matches an entry "4,..." but not "40,..."; with homeId 0 nothing matches,
            // so a home is chosen.
            found |= entry.startsWith(current + ",");
        }
        if (!found) {
            HiGoalApp.homeId = HiGoalApp.currentHomeId = 0;
            // homeId is zeroed first, so chooseCurrentHome takes the first entry when none is
            // marked.
            chooseCurrentHome();
            HiGoalApp.currentRoomId = HiGoalApp.roomId = 0;
            HiGoalApp.rooms.clear();
            homeController.refreshHomeList();
            if (HiGoalApp.homeId > 0) {
                roomManager.getRoomList();
            }
        }
        if (screen == 21) {
            showHomesSelection();
        }
    }

    /** The home marked selected (else the first) becomes the current one. */
    public final void chooseCurrentHome() {
        for (String entry : HiGoalApp.homeEntries) {
            String[] f = entry.split(",", -1);
            // With homeId 0 the first entry is taken, and any later entry whose fourth field is
            // "1" replaces it, so the last marked entry wins. With a home already set, only a
            // marked entry replaces it.
            if (HiGoalApp.homeId == 0 || (f.length > 3 && f[3].equals("1"))) {
                HiGoalApp.homeId = HiGoalApp.currentHomeId = Integer.parseInt(f[0]);
                // The fifth to seventh fields, when present, give the URL-encoded place name and
                // the latitude and longitude as texts; a missing field gives an empty text.
                HiGoalApp.locationName = f.length > 4 ? Uri.decode(f[4]) : "";
                HiGoalApp.latitude = f.length > 5 ? f[5] : "";
                HiGoalApp.longitude = f.length > 6 ? f[6] : "";
            }
        }
    }

    /** Replies 34 and 36: the host buttons of the room, [{hostId, buttonId, type, hostName, buttonName}]. */
    public void onRoomHostsLoaded(Message msg) {
        // The spinner is stopped first, so it also closes on an error reply or on bad data.
        PopupController.stopSpinnerB();
        try {
            if (msg.arg1 != 0) {
                AppHelper.showToast(context, Strings.get(msg.arg2), Toast.LENGTH_SHORT);
                return;
            }
            JSONArray array = new JSONArray(((String[]) msg.obj)[0]);
            List<String> labels = new ArrayList<>();
            roomHosts.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // hostId is read with IdCodec.decode, which takes both its encoded form and a
                // plain decimal.
                roomHosts.add(new int[]{(int) IdCodec.decode(o.getString("hostId")), o.getInt("buttonId"), o.getInt("type")});
                String button = o.optString("buttonName", "");
                labels.add(o.getString("hostName") + ", button " + o.getInt("buttonId") + (button.isEmpty() ? "" : " " + button));
            }
            // A new list drops the pick, whose position may now point at another row; the entries
            // are kept even when screen 23 is no longer shown.
            pickedRoomHost = -1;
            if (screen == 23) {
                roomHostAdapter.setItems(labels);
                showHomesSelection();
            }
        } catch (Exception e) {
            // Any parse failure shows the same generic text.
            AppHelper.showToast(context, Strings.get(38), Toast.LENGTH_SHORT);
        }
    }

    /** Screen 23 lists every button (type set) of the hosts the store holds; a pick stays while they do. */
    public final void showHostButtons() {
        List<String> labels = new ArrayList<>();
        hostButtons.clear();
        for (DeviceState host : deviceStore.getHosts()) {
            // Each host has eight button places, and a place with a type other than 0 is offered.
            // Worked: types {1, 0, 2, 0, ...} give rows for buttons 1 and 3.
            for (int b = 0; b < 8; b++) {
                if (host.buttonTypes[b] != 0) {
                    hostButtons.add(new int[]{host.status, b + 1});
                    labels.add(host.tagOne + ", button " + (b + 1) + (host.labels[b].isEmpty() ? "" : " " + host.labels[b]));
                }
            }
        }
        // The adapter is refilled only when the labels change, so a redraw does not lose the
        // user's pick.
        if (!labels.equals(hostButtonAdapter.items)) {
            pickedHostButton = -1;
            hostButtonAdapter.setItems(labels);
        }
        showHomesSelection();
    }

    /** A row of screen 23's lists (a String) or an icon of page 28 (a LabelRecord) was tapped. */
    public final void onHomesRow(ScanPayload payload) {
        if (screen == 28 && payload.obj instanceof LabelRecord) {
            // On page 28 the tapped icon becomes the current room's icon; the rooms screen is
            // shown before the change is sent.
            roomIconPage.adapter.setSelectedPosition(payload.what);
            showScreen(22);
            roomManager.changeRoomInfo(HiGoalApp.currentRoomId, "", ((LabelRecord) payload.obj).text);
        } else if (screen == 23 && payload.what < roomHostAdapter.getCount() && roomHostAdapter.getItem(payload.what) == payload.obj) {
            pickedRoomHost = payload.what;
            pickedHostButton = -1;
            showHomesSelection();
        } else if (screen == 23) {
            pickedHostButton = payload.what;
            pickedRoomHost = -1;
            showHomesSelection();
        }
    }

    /* Account: register, password, profile, home users (A5-A7). */

    /** Screens 501 (register), 503 (forgotten password), 504 (account), 507 (home users), 508 (their homes and rooms). */
    static String accountLayout(String views) {
        // Every account screen has the title 42001 and a Back button 42010 (label 42510). The
        // views text must not end in a comma, since the array is closed right after it.
        return "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
                + "{\"type\":\"MyTextView\",\"tag\":42001,\"x\":20,\"y\":20,\"w\":240,\"h\":50,\"size\":22,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},"
                + button(42010, 270, 25, 80, 40, "Back") + "," + views + "]}";
    }

    static String status(int y) {
        return "{\"type\":\"MyTextView\",\"tag\":42009,\"x\":20,\"y\":" + y
                + ",\"w\":320,\"h\":34,\"size\":14,\"color\":\"#777777\",\"gravity\":\"left\"}";
    }

    static String list(int y, int h) {
        // The list 42030, one per account screen that has a list.
        return "{\"type\":\"MyListView\",\"tag\":42030,\"x\":10,\"y\":" + y + ",\"w\":340,\"h\":" + h + "}";
    }

    /**
     * Register: username 42002, password 42003, email 42004 and code 42005, with Send code 42011
     * and Register 42012.
     */
    public static final String registerScreenLayout = accountLayout(field(42002, 20, 90, 320) + "," + field(42003, 20, 145, 320)
            + "," + field(42004, 20, 200, 320) + "," + field(42005, 20, 255, 200) + "," + button(42011, 230, 255, 110, 44, "Send code")
            + "," + button(42012, 20, 320, 320, 50, "Register") + "," + status(380));
    /**
     * The forgotten-password screen uses the same tags for the same jobs: 42004 the email, 42005
     * the code and 42003 the new password, so onAccountTap reads the same tags on both screens.
     */
    public static final String forgotScreenLayout = accountLayout(field(42004, 20, 90, 200) + "," + button(42011, 230, 90, 110, 44, "Send code")
            + "," + field(42005, 20, 145, 200) + "," + button(42013, 230, 145, 110, 44, "Verify") + "," + status(200)
            + "," + field(42003, 20, 240, 320) + "," + button(42014, 20, 300, 320, 50, "Save password"));
    /**
     * Account: the nickname 42006 and email 42004 with their Save, then the old (42007) and new
     * (42008) passwords.
     */
    public static final String accountScreenLayout = accountLayout(status(75) + "," + field(42006, 20, 110, 320) + ","
            + field(42004, 20, 165, 320) + "," + button(42015, 20, 220, 320, 46, "Save profile") + "," + field(42007, 20, 290, 320)
            + "," + field(42008, 20, 345, 320) + "," + button(42016, 20, 400, 320, 46, "Change password") + ","
            + button(42017, 20, 480, 320, 46, "Home users"));
    /**
     * Home users: the list, then username and password fields to add a user or to change the
     * picked one.
     */
    public static final String homeUsersScreenLayout = accountLayout(list(80, 250) + "," + status(335) + "," + field(42002, 20, 370, 320)
            + "," + field(42003, 20, 420, 320) + "," + button(42018, 20, 475, 100, 46, "Add") + "," + button(42019, 130, 475, 100, 46, "Save")
            + "," + button(42020, 240, 475, 100, 46, "Delete") + "," + button(42021, 20, 530, 320, 46, "Homes and rooms"));
    public static final String userAccessScreenLayout = accountLayout(list(80, 420) + "," + status(505) + ","
            + button(42022, 20, 545, 320, 46, "Save"));

    public MyTextView accountStatus;
    public ButtonListAdapter homeUserAdapter;
    public CheckableListAdapter userAccessAdapter;
    /** The home user picked in the list of screen 507 (a new one is picked when added). */
    public ButtonItem pickedUser;

    public void showAccountMenu() {
        showScreen(504);
    }

    /** Shows an account screen; 502 (the reply to reg) is the login screen with the new account filled in. */
    public final void showAccountScreen(int id) {
        // 502 is not a screen of its own: the registered username is saved, the login screen is
        // built, and its inputs are filled afterwards, because building it reads the saved prefs
        // into them.
        if (id == 502) {
            Prefs.putString("username", userClass.getUsername());
            showScreen(3);
            // usernameInput is null when screen 3 became the home screen, as when already logged
            // in.
            if (usernameInput != null) {
                usernameInput.setText(userClass.getUsername());
                passwordInput.setText(userClass.getPassword());
            }
            AppHelper.showToast(context, "Your account is ready: log in", Toast.LENGTH_SHORT);
            return;
        }
        // 508 needs a picked user. Without one, and for 502's neighbours 505 and 506, no layout is
        // found and nothing is shown.
        String layout = id == 501 ? registerScreenLayout : id == 503 ? forgotScreenLayout : id == 504 ? accountScreenLayout
                : id == 507 ? homeUsersScreenLayout : id == 508 && pickedUser != null ? userAccessScreenLayout : null;
        if (layout == null) {
            return;
        }
        enter(id);
        ViewGroup root = prepareRoot(layout);
        // Hints follow the tags 42002-42008 in order; index 1 is the password, or the new password
        // on the forgotten-password screen, and indexes 5 and 6 are the old and new passwords. A
        // tag the screen lacks is skipped.
        String[] hints = {"Username", id == 503 ? "New password" : "Password", "Email", "Verification code", "Nickname",
                "Old password", "New password"};
        for (int i = 0; i < hints.length; i++) {
            MyEditText input = (MyEditText) root.findViewWithTag(42002 + i);
            if (input != null) {
                input.setHint(hints[i]);
                input.setHintTextColor(AppHelper.loggingEnabled ? 0xFF777777 : 0xFF999999);
                input.setSingleLine(true);
                if (i == 1 || i >= 5) {
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    input.setTypeface(Typeface.DEFAULT);
                }
            }
        }
        accountStatus = (MyTextView) root.findViewWithTag(42009);
        MyTextView title = (MyTextView) root.findViewWithTag(42001);
        MyListView list = (MyListView) root.findViewWithTag(42030);
        int h = AppHelper.dpToPx(context, 56);
        if (id == 501) {
            title.setText("Register");
        } else if (id == 503) {
            title.setText("Forgot password");
        } else if (id == 504) {
            title.setText("Account");
            accountStatus.setText(HiGoalApp.savedUsername);
            input(42006).setText(HiGoalApp.nickName);
            input(42004).setText(HiGoalApp.email);
        } else if (id == 507) {
            title.setText("Home users");
            pickedUser = null;
            homeUserAdapter = new ButtonListAdapter(context, list.getLayoutParams().width, h);
            list.setAdapter(homeUserAdapter);
            userClass.getHomeUserList();
        } else {
            title.setText(pickedUser.name);
            accountStatus.setText("Homes and rooms this user may use");
            userAccessAdapter = new CheckableListAdapter(context, list.getLayoutParams().width, h);
            list.setAdapter(userAccessAdapter);
            // Reply 98 brings the homes and rooms, which showRooms shows.
            userClass.getRoomList(pickedUser.id);
        }
    }

    /**
     * Looks the tag up on the main layer; null when the screen shown has no such input.
     */
    final MyEditText input(int tag) {
        return (MyEditText) HiGoalApp.rootView.findViewWithTag(tag);
    }

    final String text(int tag) {
        MyEditText input = input(tag);
        // A missing input reads as an empty text, which the tap handlers test for.
        return input != null ? input.getText().toString().trim() : "";
    }

    /** Taps on the login screen's register and forgot-password buttons and on the account screens. */
    public final void onAccountTap(int tag) {
        if (tag == 12010 || tag == 12012) {
            showScreen(tag == 12010 ? 501 : 503);
        } else if (tag == 42010) {
            // Back: 508 to 507, 507 to 504, and any other account screen to 3.
            showScreen(screen == 508 ? 507 : screen == 507 ? 504 : 3);
        } else if (tag == 42011 && text(42004).isEmpty()) {
            AppHelper.showToast(context, "Enter the email", Toast.LENGTH_SHORT);
        } else if (tag == 42011) {
            userClass.sendVerifyCode(text(42004));
        } else if (tag == 42012 && (text(42002).isEmpty() || text(42003).isEmpty())) {
            AppHelper.showToast(context, "Enter the username and the password", Toast.LENGTH_SHORT);
        } else if (tag == 42012) {
            // Register's further arguments, which these screens do not ask for, are sent empty.
            userClass.register(text(42002), text(42003), text(42005), text(42004), "", "", "", "");
        } else if (tag == 42013) {
            userClass.verifySecurityCode(text(42004), text(42005));
        } else if (tag == 42014) {
            userClass.resetPassword(text(42004), text(42003));
        } else if (tag == 42015) {
            userClass.saveUserInfo(text(42006), HiGoalApp.userIcon, text(42004));
        } else if (tag == 42016) {
            userClass.changePassword(text(42007), text(42008));
        } else if (tag == 42017) {
            showScreen(507);
        } else if (tag == 42018) {
            // A new home user gets the current home, encoded, or an empty text when there is none.
            userClass.addHomeUser(text(42002), text(42003), HiGoalApp.homeId > 0 ? IdCodec.encode(HiGoalApp.homeId) : "");
        } else if (pickedUser == null && screen == 507) {
            AppHelper.showToast(context, "Choose a user", Toast.LENGTH_SHORT);
        } else if (tag == 42019) {
            userClass.changeHomeUserInfo(pickedUser.id, text(42002), text(42003));
        } else if (tag == 42020) {
            userClass.deleteHomeUser(pickedUser.id);
        } else if (tag == 42021) {
            showScreen(508);
        } else if (tag == 42022) {
            saveUserAccess();
        }
    }

    /** Each home with a checked room (or checked itself) is granted with its checked rooms. */
    public final void saveUserAccess() {
        StringBuilder homes = new StringBuilder();
        // Each home (type 1) collects its checked rooms (type 2 with groupId equal to the home's
        // id) as encoded ids. A home that is checked or has a checked room is sent with its rooms,
        // one request per home, then the whole home list in one request. Worked: home 3 unchecked
        // with room 7 checked sends rooms "i7" and adds "i3" to the list.
        for (CheckItem home : userAccessAdapter.getItems()) {
            StringBuilder rooms = new StringBuilder();
            for (CheckItem room : userAccessAdapter.getItems()) {
                if (room.type == 2 && room.groupId == home.id && room.checked) {
                    rooms.append(rooms.length() > 0 ? "," : "").append(IdCodec.encode(room.id));
                }
            }
            if (home.type == 1 && (home.checked || rooms.length() > 0)) {
                homes.append(homes.length() > 0 ? "," : "").append(IdCodec.encode(home.id));
                homeController.saveUserHomeRoom(pickedUser.id, home.id, rooms.toString());
            }
        }
        homeController.changeUserHomeList(pickedUser.id, homes.toString());
    }

    /** A row of the home users (507) picks the user; a home or room (508) is checked or not. */
    public final void onAccountRow(ScanPayload payload) {
        if (screen == 507 && payload.obj instanceof ButtonItem) {
            pickedUser = (ButtonItem) payload.obj;
            // The name field takes the picked user's name, so Save can change it.
            input(42002).setText(pickedUser.name);
            accountStatus.setText("User: " + pickedUser.name);
        } else if (screen == 508 && payload.obj instanceof CheckItem) {
            userAccessAdapter.toggleItem(((CheckItem) payload.obj).id);
        }
    }

    /* Hosts, host state, Wi-Fi provisioning, pairing, older devices and areas (A11-A15). */

    /** A button of the descriptors below: a coloured area with its label (tag + 20) on it. */
    static String hostButton(int tag, int x, int y, int w, String text) {
        // Unlike button(), the label is tag + 20 and the text ends in a comma, so these pieces are
        // joined straight on; hostScreen drops the last comma.
        return "{\"type\":\"MyImageButton\",\"tag\":" + tag + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w + ",\"h\":40,\"bg\":\"#3A7BD5\"},"
                + "{\"type\":\"MyTextView\",\"tag\":" + (tag + 20) + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w
                + ",\"h\":40,\"text\":\"" + text + "\",\"size\":13,\"color\":\"#FFFFFF\"},";
    }

    static String hostInput(int tag, int x, int y, int w) {
        return "{\"type\":\"MyEditText\",\"tag\":" + tag + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w
                + ",\"h\":40,\"bg\":\"#F0F0F0\",\"size\":14,\"color\":\"#1E1E1E\",\"gravity\":\"left\"},";
    }

    static String hostText(int tag, int x, int y, int w, int h, String text, int size) {
        return "{\"type\":\"MyTextView\",\"tag\":" + tag + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w + ",\"h\":" + h
                + ",\"text\":\"" + text + "\",\"size\":" + size + ",\"color\":\"#1E1E1E\",\"gravity\":\"left\"},";
    }

    /**
     * The back button is tag + 1 (label tag + 21) and the title tag + 2. The substring drops the
     * trailing comma of the last piece, so views must not be empty.
     */
    static String hostScreen(int tag, String title, String views) {
        return "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":[" + hostButton(tag + 1, 4, 8, 48, "<")
                + hostText(tag + 2, 60, 4, 290, 48, title, 22) + views.substring(0, views.length() - 1) + "]}";
    }

    /** Screen 1400: the hosts of the home, grouped by type (DeviceStore's DeviceGridAdapter). */
    public static final String hostsScreenLayout = hostScreen(14000, "Hosts",
            "{\"type\":\"MyListView\",\"tag\":14010,\"x\":0,\"y\":60,\"w\":360,\"h\":440},"
            + hostText(14003, 10, 500, 340, 36, "", 13) + hostButton(14011, 6, 540, 112, "Upgrade all")
            + hostButton(14012, 124, 540, 112, "Add device") + hostButton(14013, 242, 540, 112, "Older devices"));
    /** Screen 14: one host, its buttons switched by a tap (or paired in pairing mode). */
    public static final String hostScreenLayout = hostScreen(14100, "",
            hostInput(14103, 10, 60, 225) + hostButton(14104, 240, 60, 110, "Rename")
            + hostInput(14105, 10, 106, 225) + hostButton(14106, 240, 106, 110, "Save")
            + hostButton(14107, 10, 152, 110, "Delete") + hostButton(14108, 125, 152, 110, "Upgrade")
            + hostButton(14109, 240, 152, 110, "Pairing off") + hostText(14112, 10, 198, 225, 40, "", 13)
            + hostButton(14113, 240, 198, 110, "Batch pair")
            + "{\"type\":\"MyGridView\",\"tag\":14110,\"x\":0,\"y\":244,\"w\":360,\"h\":276},"
            + "{\"type\":\"MyListView\",\"tag\":14111,\"x\":0,\"y\":520,\"w\":360,\"h\":120},");
    /** Screen 1402: Wi-Fi provisioning of a new device (NetConfigurator). */
    public static final String provisionScreenLayout = hostScreen(14200, "Add a device",
            hostInput(14203, 10, 60, 340) + hostInput(14204, 10, 106, 340) + hostInput(14205, 10, 152, 340)
            + hostInput(14206, 10, 198, 340) + hostButton(14207, 10, 250, 165, "Via device Wi-Fi")
            + hostButton(14208, 185, 250, 165, "Device on network") + hostButton(14209, 10, 300, 340, "Cancel")
            + hostText(14210, 10, 350, 340, 80, "", 16));
    /** Screen 1403: the older device and area lists (DeviceManager, AreaManager). */
    public static final String olderScreenLayout = hostScreen(14300, "Older devices",
            hostInput(14303, 10, 60, 105) + hostInput(14304, 125, 60, 105) + hostInput(14305, 240, 60, 110)
            + hostButton(14307, 10, 106, 80, "Add") + hostButton(14308, 95, 106, 80, "Change")
            + hostButton(14309, 180, 106, 80, "Delete") + hostButton(14310, 265, 106, 85, "Refresh")
            + hostText(14316, 10, 152, 340, 180, "", 13) + hostInput(14311, 10, 340, 225) + hostInput(14312, 240, 340, 110)
            + hostButton(14313, 10, 386, 105, "Add area") + hostButton(14314, 125, 386, 105, "Change")
            + hostButton(14315, 240, 386, 110, "Delete") + hostText(14317, 10, 432, 340, 150, "", 13)
            + hostText(14318, 10, 590, 340, 40, "", 13));

    /** The room device panel: lights and switches, and shutters (2R hosts), of the panel's hosts. */
    public ItemGridAdapter buttonAdapter;
    public ShutterAdapter shutterAdapter;
    /** The host of screen 14, by id (a reload of the list makes new DeviceStates). */
    public int shownHostId = 0;
    /**
     * Set by the pairing button on screen 14 and cleared when another host is opened; while it is
     * set, a tap on a button shows its pairing instead of switching it.
     */
    public boolean pairMode = false;
    /** The button chosen to pair from; the next button tapped in pairing mode is its target. */
    public ButtonData pairSource;
    /**
     * Made on the first visit to screen 1402 and kept.
     */
    public NetConfigurator netConfigurator;
    /**
     * Group numbers 1-9 that are folded in the host list; a group not in the set is open.
     */
    public java.util.Set<Integer> collapsedGroups = new java.util.HashSet<>();

    public void initButtonAdapter(int width, int height) {
        buttonAdapter = new ItemGridAdapter(context, width, height);
    }

    public ItemGridAdapter getButtonAdapter() {
        return buttonAdapter;
    }

    public void initShutterAdapter(int width, int height) {
        shutterAdapter = new ShutterAdapter(context, width, height);
    }

    public ShutterAdapter getShutterAdapter() {
        return shutterAdapter;
    }

    public void showHostsMenu() {
        showScreen(1400);
    }

    public final View hostView(int tag) {
        return HiGoalApp.rootView.findViewWithTag(tag);
    }

    public final void setHostText(int tag, String text) {
        View v = hostView(tag);
        if (v instanceof android.widget.TextView) {
            ((android.widget.TextView) v).setText(text);
        }
    }

    public final String hostInputText(int tag) {
        View v = hostView(tag);
        return v instanceof MyEditText ? ((MyEditText) v).getText().toString().trim() : "";
    }

    /**
     * Anything that is not a plain integer, empty text included, reads as 0.
     */
    public final int hostInputNumber(int tag) {
        try {
            return Integer.parseInt(hostInputText(tag));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Builds screen 1400, 14, 1402 or 1403 (showScreen has entered it). */
    public final void buildHostScreen(int id) {
        if (id == 1400) {
            // Rows are a third of the list's width high, to fit three hosts a row.
            MyListView list = (MyListView) prepareRoot(hostsScreenLayout).findViewWithTag(14010);
            list.setDividerHeight(0);
            int width = list.getLayoutParams().width;
            deviceStore.createListener(width, width / 3);
            list.setAdapter(deviceStore.getListener());
            showHostItems();
            // The list shows the hosts held now and asks for a fresh list; setHostList draws it
            // again when it comes.
            deviceStore.requestHostList();
        } else if (id == 14) {
            ViewGroup root = prepareRoot(hostScreenLayout);
            ((MyEditText) root.findViewWithTag(14103)).setHint("Host name");
            ((MyEditText) root.findViewWithTag(14105)).setHint("Button names: a;b;c");
            MyGridView grid = (MyGridView) root.findViewWithTag(14110);
            grid.setNumColumns(3);
            int cell = grid.getLayoutParams().width / 3;
            // Three square cells a row; shutter rows are a sixth of the list's width high.
            initButtonAdapter(cell, cell);
            grid.setAdapter(buttonAdapter);
            MyListView shutters = (MyListView) root.findViewWithTag(14111);
            shutters.setDividerHeight(0);
            initShutterAdapter(shutters.getLayoutParams().width, shutters.getLayoutParams().width / 6);
            shutters.setAdapter(shutterAdapter);
            // The inputs are filled only here, when the screen is built, so a later redraw keeps
            // what the user typed.
            bindHostScreen(true);
        } else if (id == 1402) {
            prepareRoot(provisionScreenLayout);
            String[] hints = {"Device Wi-Fi name", "Device Wi-Fi password", "Home Wi-Fi name", "Home Wi-Fi password"};
            for (int i = 0; i < 4; i++) {
                ((MyEditText) hostView(14203 + i)).setHint(hints[i]);
            }
            if (netConfigurator == null) {
                netConfigurator = new NetConfigurator(context, handler);
            }
        } else if (id == 1403) {
            prepareRoot(olderScreenLayout);
            String[] hints = {"Host id", "Device id", "Name"};
            for (int i = 0; i < 3; i++) {
                ((MyEditText) hostView(14303 + i)).setHint(hints[i]);
            }
            ((MyEditText) hostView(14311)).setHint("Area name");
            ((MyEditText) hostView(14312)).setHint("Area id");
            deviceManager.initAdapter(340, 60);
            areaManager.initAdapter(340, 60);
            // The area manager takes the current home before its list is shown.
            areaManager.homeId = HiGoalApp.homeId;
            showOlderDevices();
            deviceManager.fetchDeviceList();
        }
    }

    /** Groups of the host list, in upgradeByType's numbering (1 8B ... 9 other), and their names. */
    public static final List<String> hostGroups = Arrays.asList("8B", "6B", "PT", "2B", "4B", "2R", "SOCKET", "IR", "OTHER");
    /**
     * String ids for the group headers: index g - 1 for group g.
     */
    public static final int[] hostGroupNames = {300, 301, 302, 303, 304, 307, 306, 305, 309};

    public static int hostGroup(DeviceState host) {
        // A type name not in the list falls to group 9. Worked: "2R" is at index 5, so it is group
        // 6, the shutter hosts of addPanelItems.
        int g = hostGroups.indexOf(HiGoalApp.getDeviceTypeName(host.slot));
        return g < 0 ? 9 : g + 1;
    }

    /** Fills the host list: a header a group (tap: fold; its mark: upgrade the type), hosts in threes. */
    public final void showHostItems() {
        List<ProgramState> items = new ArrayList<>();
        List<DeviceState> hosts = deviceStore.getHosts();
        // Each group gets a header (code 0) holding its number in slot and whether it is open in
        // flagOne, then rows (code 1) of up to three hosts.
        for (int g = 1; g <= 9; g++) {
            ProgramState header = new ProgramState();
            header.code = 0;
            header.slot = g;
            header.label = Strings.get(hostGroupNames[g - 1]).trim();
            header.flagOne = !collapsedGroups.contains(g);
            List<DeviceState> group = new ArrayList<>();
            for (DeviceState host : hosts) {
                if (hostGroup(host) == g) {
                    KeyState state = deviceStore.getHostStatus(host.status);
                    // An upgrade is flagged (posY 1) only when the host has reported a state, a
                    // title is held for its type in deviceSlots and the host's version differs
                    // from it; the header's flagTwo is set when any host of the group is flagged.
                    String latest = HiGoalApp.deviceSlots != null && HiGoalApp.deviceSlots[host.slot] != null
                            ? HiGoalApp.deviceSlots[host.slot].title : null;
                    // mode numbers the hosts from 1 within their group; posX, posZ and selected
                    // take isNew, whether a state is held, and signal.
                    host.mode = group.size() + 1;
                    host.posX = host.isNew;
                    host.posY = state != null && latest != null && !host.version.isEmpty() && !host.version.equals(latest) ? 1 : 0;
                    host.posZ = state != null ? 1 : 0;
                    host.selected = host.signal;
                    header.flagTwo |= host.posY == 1;
                    group.add(host);
                    // The list asks each host for its state, which also tells it is online.
                    deviceStore.enqueueValue(host.status, host.slot);
                }
            }
            // size counts the hosts even when the group is folded; an empty group is left out,
            // header included.
            header.size = group.size();
            if (group.isEmpty()) {
                continue;
            }
            items.add(header);
            // A folded group (flagOne false) adds no rows. Worked: seven hosts give rows of hosts
            // 1-3, 4-6 and 7, the last with two empty places.
            for (int i = 0; header.flagOne && i < group.size(); i += 3) {
                ProgramState row = new ProgramState();
                row.code = 1;
                row.primaryState = group.get(i);
                row.secondaryState = i + 1 < group.size() ? group.get(i + 1) : null;
                row.tertiaryState = i + 2 < group.size() ? group.get(i + 2) : null;
                items.add(row);
            }
        }
        deviceStore.notifyListener(0, items);
        setHostText(14003, hosts.isEmpty() ? "No hosts yet" : "");
    }

    public final DeviceState shownHost() {
        return deviceStore.findHostById(shownHostId);
    }

    /** Screen 14 from the host's data; the inputs are filled only when the screen is built. */
    public final void bindHostScreen(boolean fillInputs) {
        DeviceState host = shownHost();
        if (host == null) {
            return;
        }
        // The title is the host's own name, or nameText when it has none.
        String name = host.tagOne != null && !host.tagOne.isEmpty() ? host.tagOne : host.nameText;
        setHostText(14102, name);
        // 14129 is the label of the pairing button 14109.
        setHostText(14129, pairMode ? "Pairing on" : "Pairing off");
        if (fillInputs) {
            ((MyEditText) hostView(14103)).setText(host.tagOne);
            ((MyEditText) hostView(14105)).setText(String.join(";", Arrays.copyOf(host.labels, hostButtonCount(host))));
        }
        updateRoomView();
    }

    public static int hostButtonCount(DeviceState host) {
        // Counts up to the highest place with a type, gaps included. Worked: types only at places
        // 1 and 4 give 4.
        int n = 0;
        for (int i = 0; i < 8; i++) {
            if (host.buttonTypes[i] != 0) {
                n = i + 1;
            }
        }
        return n;
    }

    /** The panel items of a host: a shutter row for a 2R host, else a cell a button. */
    public final void addPanelItems(DeviceState host, List<ButtonData> buttons, List<ButtonData> shutters) {
        // A 2R host gives one shutter row, whatever its button types, with channel 1 to open and 2
        // to close, named by its first label.
        if (hostGroup(host) == 6) {
            ButtonData s = new ButtonData();
            s.deviceId = s.hostId = host.status;
            s.deviceType = host.slot;
            s.mode = 3;
            s.openChannel = 1;
            s.closeChannel = 2;
            s.name = host.labels[0];
            shutters.add(s);
            return;
        }
        // Any other host gives one cell for each typed button place, numbered 1-8.
        for (int i = 1; i <= 8; i++) {
            if (host.buttonTypes[i - 1] != 0) {
                ButtonData b = new ButtonData();
                b.deviceId = b.hostId = host.status;
                b.index = b.buttonId = i;
                b.type = b.hostType = host.slot;
                b.kind = 1;
                b.label = b.name = host.labels[i - 1];
                b.roomId = host.roomId;
                buttons.add(b);
            }
        }
    }

    /** A host button as the pairing page reads it: type is the button's own type. */
    public final ButtonData pairButton(long hostId, int buttonId) {
        DeviceState host = deviceStore.findHostById(hostId);
        // Null for an unknown host or a button outside 1-8.
        if (host == null || buttonId < 1 || buttonId > 8) {
            return null;
        }
        ButtonData b = new ButtonData();
        b.hostId = b.deviceId = host.status;
        b.buttonId = b.index = buttonId;
        b.hostType = host.slot;
        b.type = host.buttonTypes[buttonId - 1];
        b.name = host.labels[buttonId - 1];
        // macAddress is taken from nameText, and is empty when that is null.
        b.macAddress = host.nameText != null ? host.nameText : "";
        return b;
    }

    /**
     * Switches a button (or shutter channel) of a host: frame 01 02 with the host id at 9-12, the
     * device type at 14, the button at 15 and 16 0xFF to turn it on or 0 to turn it off, the
     * opposite of the state last read. The host answers with its new state (as to 01 01).
     */
    public final void switchButton(int hostId, int type, int button) {
        KeyState state = deviceStore.getHostStatus(hostId);
        // The button's state byte sits two places after its number in keyBlock. With no state
        // held, or a block too short, the button counts as off, so the tap turns it on. Worked:
        // button 3 reads keyBlock[5]; 0xFF there sends 0.
        boolean on = state != null && state.keyBlock != null && button + 2 < state.keyBlock.length
                && state.keyBlock[button + 2] == (byte) 0xFF;
        byte[] frame = new byte[48];
        byte[] head = {-86, 90, 1, 1, 1, 2, 1, 2, 1};
        System.arraycopy(head, 0, frame, 0, head.length);
        // The host id fills the four bytes from place 9.
        System.arraycopy(ByteUtil.intToBytes(hostId), 0, frame, 9, 4);
        frame[14] = (byte) type;
        frame[15] = (byte) button;
        frame[16] = (byte) (on ? 0 : 0xFF);
        frame[47] = 1;
        PacketParser.sendPacket(frame);
    }

    /** Taps on the host list rows and on the device panel. */
    public final void onHostsPayload(ScanPayload payload) {
        if (payload.obj instanceof ProgramState) {
            ProgramState item = (ProgramState) payload.obj;
            // 80150 is a group header: a folded group is opened, an open one folded, and the list
            // is built again at once.
            if (payload.id == 80150) {
                if (!collapsedGroups.remove(item.slot)) {
                    collapsedGroups.add(item.slot);
                }
                showHostItems();
            } else if (payload.id == 80154) {
                deviceStore.upgradeByType(item.slot);
            } else if (payload.id >= 80100 && payload.id <= 80104) {
                // 80100-80104 are the places of a row, and payload.arg picks the host among them;
                // opening a host leaves pairing mode.
                DeviceState[] row = {item.primaryState, item.secondaryState, item.tertiaryState, item.quaternaryState, item.quinaryState};
                if (row[payload.arg] != null) {
                    shownHostId = row[payload.arg].status;
                    pairMode = false;
                    showScreen(14);
                }
            } else if (payload.id >= 80140 && payload.id <= 80144) {
                // 80140-80144 are the upgrade marks of the hosts in a row.
                deviceStore.upgradeHost(payload.arg, item);
            }
        } else if (payload.obj instanceof ButtonData) {
            ButtonData b = (ButtonData) payload.obj;
            if (payload.id == 130200) {
                // Shutter rows: 130200 opens and 130203 closes, each by switching its channel.
                shutterAdapter.setSelectedFirst(b);
                switchButton(b.deviceId, b.deviceType, b.openChannel);
            } else if (payload.id == 130203) {
                shutterAdapter.setSelectedSecond(b);
                switchButton(b.deviceId, b.deviceType, b.closeChannel);
            } else if (pairMode && screen == 14) {
                ButtonData target = pairButton(b.hostId, b.buttonId);
                if (pairSource != null && (pairSource.hostId != target.hostId || pairSource.buttonId != target.buttonId)) {
                    page14Ext.showPairedButton(target);
                } else {
                    page14Ext.showButtonDetail(target, 0, deviceStore.getLinkState(target.hostId));
                }
            } else {
                buttonAdapter.setSelectedItem(b);
                switchButton(b.deviceId, b.type, b.index);
            }
        }
    }

    /** Unpairs a button from the button it is paired with, of any link type (bind type 0). */
    public final void unpairButton(ButtonData b) {
        // The first link that has the button as slave or as master is undone, with the master
        // passed first. With no such link, or a null button, a message is shown instead.
        for (StatusRecord link : HiGoalApp.statusRecords) {
            if (b == null) {
                break;
            } else if (link.slaveHostId == b.hostId && link.slaveButtonId == b.buttonId) {
                page14Ext.runBindFlow(1, 0, pairButton(link.masterHostId, link.masterButtonId), b);
                return;
            } else if (link.masterHostId == b.hostId && link.masterButtonId == b.buttonId) {
                page14Ext.runBindFlow(1, 0, b, pairButton(link.slaveHostId, link.slaveButtonId));
                return;
            }
        }
        AppHelper.showToast(context, Strings.get(1032), Toast.LENGTH_SHORT);
    }

    /** The answer of a two-button dialog (PopupController.showTwoButtonDialog) by its code. */
    public void onDialogConfirmed(int code) {
        if (code == 10093) {
            unpairButton(page14Ext.getCurrentButton());
        } else if (code == 10094) {
            page14Ext.sendBindCommand(1, page14Ext.getCurrentButton());
        } else if (code == 14107 && shownHost() != null) {
            deviceStore.deleteHost(shownHostId, shownHost().tagTwo);
            showScreen(1400);
        }
    }

    /** Taps on the views of screens 1400, 14, 1402, 1403 and of the pairing popups (page 14). */
    public final void onHostsEvent(int id) {
        DeviceState host = shownHost();
        ButtonData current = page14Ext.getCurrentButton();
        switch (id) {
            case 14001: case 14201: case 14301: showScreen(3); break;
            case 14101:
                // Leaving the host page ends its pairing runs.
                page14Ext.reset();
                showScreen(1400);
                break;
            case 14011: deviceStore.upgradeAllHosts(); break;
            case 14012: showScreen(1402); break;
            case 14013: showScreen(1403); break;
            case 14104:
                if (host != null) deviceStore.renameHost(host.status, hostInputText(14103), host.tagTwo);
                break;
            case 14106:
                if (host != null) {
                    // Names are split on ';' keeping empty ones; places past the names given keep
                    // their labels. Worked: "Hall;;Door" sets place 1 to Hall, clears place 2 and
                    // sets place 3 to Door.
                    String[] names = hostInputText(14105).split(";", -1);
                    host.tagOne = hostInputText(14103);
                    for (int i = 0; i < 8; i++) {
                        host.labels[i] = i < names.length ? names[i].trim() : host.labels[i];
                    }
                    deviceStore.saveHost(host);
                    bindHostScreen(false);
                }
                break;
            case 14107:
                if (host != null) {
                    AlertInfo info = new AlertInfo();
                    info.code = 14107;
                    PopupController.showTwoButtonDialog(Strings.get(347), Strings.get(347) + " " + host.tagOne + "?", "", "", info);
                }
                break;
            case 14108:
                if (host != null) {
                    // An item holding only this host lets the host list's upgrade call serve the
                    // host page, at place 0.
                    ProgramState item = new ProgramState();
                    item.primaryState = host;
                    deviceStore.upgradeHost(0, item);
                }
                break;
            case 14109:
                // Turning pairing off also drops the source button; turning it on keeps one chosen
                // earlier.
                pairMode = !pairMode;
                pairSource = pairMode ? pairSource : null;
                setHostText(14112, pairMode ? "Tap a button to see its pairing" : "");
                bindHostScreen(false);
                break;
            case 14113:
                if (pairSource == null || host == null) {
                    setHostText(14112, "Choose the button to pair from first");
                } else {
                    List<ButtonData[]> pairs = new ArrayList<>();
                    // Buttons are paired place by place, 1 with 1 up to 8, wherever both hosts
                    // have a typed button.
                    for (int i = 1; i <= 8; i++) {
                        ButtonData from = pairButton(pairSource.hostId, i);
                        ButtonData to = pairButton(host.status, i);
                        if (from != null && to != null && from.type != 0 && to.type != 0) {
                            pairs.add(new ButtonData[]{from, to});
                        }
                    }
                    page14Ext.runBatchBind(pairs);
                    pairSource = null;
                }
                break;
            case 14207:
                // Provisioning needs the phone on Wi-Fi; wifiMissing shows why and the tap stops
                // here.
                if (wifiMissing()) break;
                // Via the device's Wi-Fi takes both networks; a device already on the network
                // needs the home network only.
                netConfigurator.configureNetwork(hostInputText(14203), hostInputText(14204), hostInputText(14205), hostInputText(14206), 1);
                break;
            case 14208:
                if (wifiMissing()) break;
                netConfigurator.configureDevice(hostInputText(14205), hostInputText(14206), 1);
                break;
            case 14209:
                netConfigurator.cancelConfig();
                setHostText(14210, "Cancelled");
                break;
            case 14307: {
                DeviceState known = deviceStore.findHostById(hostInputNumber(14303));
                // A new older device takes the type of the known host with that id, else type 1.
                deviceManager.addDevice(hostInputNumber(14303), hostInputNumber(14304), known != null ? known.slot : 1);
                break;
            }
            case 14308:
                deviceManager.modifyDevice(hostInputNumber(14303), hostInputNumber(14304), hostInputText(14305), "");
                break;
            case 14309: deviceManager.deleteDevice(hostInputNumber(14303), hostInputNumber(14304), ""); break;
            case 14310: deviceManager.fetchDeviceList(); break;
            case 14313: areaManager.addArea(hostInputText(14311), ""); break;
            case 14314: areaManager.modifyArea(hostInputNumber(14312), hostInputText(14311), ""); break;
            case 14315: areaManager.deleteArea(hostInputNumber(14312), ""); break;
            case 146001: page14Ext.hideBindPanel(); pairSource = null; break;
            case 146004: case 146005:
                page14Ext.hideBindPanel();
                // 146004 passes 1 and 146005 passes 0 as the second argument; the bind runs from
                // the chosen source to the current button.
                page14Ext.runBindFlow(1, id == 146004 ? 1 : 0, pairSource, current);
                pairSource = null;
                break;
            case 147001: case 147005: page14Ext.hideSavePanel(); break;
            case 147004: page14Ext.hideSavePanel(); unpairButton(current); break;
            case 148001: page14Ext.hideDeletePanel(); break;
            case 148004:
                page14Ext.hideDeletePanel();
                // The current button becomes the source; the next button tapped in pairing mode is
                // its target.
                pairSource = current;
                setHostText(14112, "Now tap the button to pair with");
                break;
            case 148005: page14Ext.showUnpairedButton(context, handler, current); break;
            case 148009: case 148012: page14Ext.showDeleteDialog(current); break;
            case 148014: page14Ext.showUnbindDialog(current); break;
            default: break;
        }
    }

    /** What the provisioning run reports (NetConfigurator's messages). */
    public final void onConfigMessage(Message msg) {
        // Progress after a cancel is dropped; results are still shown.
        if (msg.what == 10009 && netConfigurator.cancelled) return;
        String text;
        switch (msg.what) {
            case 10009: text = "Setting up the device: " + msg.arg1 + "%"; break;
            case 10015: text = "The Wi-Fi name is longer than 32 bytes"; break;
            case 10016: text = "The Wi-Fi password is longer than 32 bytes"; break;
            case 10020: text = "The device did not answer. Is it in setup mode?"; break;
            case 10021: text = "The device stopped answering. Please try again."; break;
            // 10018 and 10028 reach the default: the device is set up and the host list is fetched
            // again.
            default: text = "The device is set up"; deviceStore.requestHostList(); break;
        }
        // Off screen 1402 only results show, as toasts; progress messages do not.
        if (screen == 1402) {
            setHostText(14210, text);
        } else if (msg.what != 10009) {
            AppHelper.showToast(context, text, Toast.LENGTH_LONG);
        }
    }

    /** Screen 1403's lists: the older devices with the state the host reports, the home's areas. */
    public final void showOlderDevices() {
        StringBuilder devices = new StringBuilder();
        for (ProtocolFrame d : deviceManager.devices) {
            // Device states are keyed host_device; a first byte of 0xFF shows on, any other off,
            // and no state shows nothing.
            byte[] state = deviceManager.getDeviceBytes(d.mode + "_" + d.count);
            devices.append("Host ").append(d.mode).append(", device ").append(d.count).append(": ").append(d.title)
                    .append(state == null ? "" : state[0] == (byte) 0xFF ? " (on)" : " (off)").append("\n");
        }
        StringBuilder areas = new StringBuilder();
        for (String area : HiGoalApp.areaList) {
            String[] f = area.split(",", -1);
            // Area entries are id, home id and name; only the current home's areas are listed.
            if (f.length > 2 && f[1].equals(String.valueOf(HiGoalApp.homeId))) {
                areas.append("Area ").append(f[0]).append(": ").append(f[2]).append("\n");
            }
        }
        setHostText(14316, devices.toString().trim());
        setHostText(14317, areas.toString().trim());
    }

    /** Redraws the screens of this section from the store (a host reply, a tick). */
    public final void refreshHostScreens() {
        if (screen == 1400 && deviceStore.getListener() != null) {
            deviceStore.getListener().refresh();
        } else if (screen == 14) {
            if (buttonAdapter != null) buttonAdapter.refresh();
            if (shutterAdapter != null) shutterAdapter.refresh();
        } else if (screen == 1403) {
            showOlderDevices();
        }
    }

    /* Scenes, their buttons, timers and conditions (A16-A20). */

    static String sceneText(int tag, int x, int y, int w, int h, int size) {
        return "{\"type\":\"MyTextView\",\"tag\":" + tag + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w + ",\"h\":" + h
                + ",\"size\":" + size + ",\"color\":\"#1E1E1E\",\"gravity\":\"left\"}";
    }

    /** Screen 13: the home's scenes or the current room's, a name to add one, the room's choice of scenes and a scene of the room's state. */
    public static final String scenesScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + sceneText(16301, 20, 20, 240, 50, 22) + "," + button(16302, 270, 25, 80, 40, "Back") + ","
            + "{\"type\":\"MyListView\",\"tag\":16303,\"x\":10,\"y\":80,\"w\":340,\"h\":300},"
            + sceneText(16304, 20, 384, 320, 30, 14) + "," + field(16305, 20, 418, 320) + ","
            + button(16306, 20, 472, 100, 46, "Add") + "," + button(16307, 130, 472, 100, 46, "All") + ","
            + button(16308, 240, 472, 100, 46, "In room") + "," + button(16309, 20, 528, 320, 46, "Choose the room's scenes") + ","
            + button(16310, 20, 584, 320, 46, "Save the room's state as a scene") + "]}";
    /** Screen 1603: one scene; its name, rooms, devices, function buttons, the host button it runs from, its six timers and its NFC tag. */
    public static final String sceneScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + sceneText(16311, 20, 20, 240, 50, 22) + "," + button(16312, 270, 25, 80, 40, "Back") + ","
            + field(16313, 20, 80, 215) + "," + button(16314, 240, 80, 110, 44, "Rename") + ","
            + button(16315, 20, 134, 100, 46, "Delete") + "," + button(16316, 130, 134, 100, 46, "Buttons") + ","
            + button(16317, 240, 134, 100, 46, "Devices") + "," + sceneText(16318, 20, 186, 320, 44, 14) + ","
            + button(16319, 20, 234, 155, 46, "Add to room") + "," + button(16320, 185, 234, 155, 46, "Host button") + ","
            + button(16321, 20, 300, 100, 46, "Timer 1") + "," + button(16322, 130, 300, 100, 46, "Timer 2") + ","
            + button(16323, 240, 300, 100, 46, "Timer 3") + "," + button(16331, 20, 350, 100, 36, "") + ","
            + button(16332, 130, 350, 100, 36, "") + "," + button(16333, 240, 350, 100, 36, "") + ","
            + button(16324, 20, 410, 100, 46, "Timer 4") + "," + button(16325, 130, 410, 100, 46, "Timer 5") + ","
            + button(16326, 240, 410, 100, 46, "Timer 6") + "," + button(16334, 20, 460, 100, 36, "") + ","
            + button(16335, 130, 460, 100, 36, "") + "," + button(16336, 240, 460, 100, 36, "") + ","
            + sceneText(16339, 20, 510, 320, 60, 13) + "," + button(16337, 20, 580, 320, 46, "Scan an NFC tag link") + "]}";
    /** Screen 1604: the scene's devices in the current room, as get_scene_button_list gives them; its IR buttons are added, removed and saved. */
    public static final String sceneDevicesScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + sceneText(16341, 20, 20, 240, 50, 22) + "," + button(16342, 270, 25, 80, 40, "Back") + ","
            + sceneText(16343, 20, 80, 320, 480, 14) + "," + button(16344, 20, 574, 100, 46, "Add IR") + ","
            + button(16345, 130, 574, 100, 46, "Remove") + "," + button(16346, 240, 574, 100, 46, "Save") + "]}";

    public MyTextView scenesStatus;
    /** Screen 13 lists the current room's scenes (else the home's). */
    public boolean roomScenesShown = false;
    /** A timer slot was asked for on the scene's page: its reply opens the slot. */
    public boolean timerAsked = false;
    /** The rooms of each scene (encoded ids, as get_scene_room_list gives them). */
    public Map<Integer, String> sceneRooms = new HashMap<>();
    /** The scene whose deletion was confirmed; the scene list without it closes its page. */
    public int deletedScene = 0;
    /** Timer slots 1-6 of the current scene switched off on its page. */
    public boolean[] timerOff = new boolean[7];
    /** The remote whose buttons page 1604 offers to the scene. */
    public InfraredDevice sceneRemote;

    /** A row of the list dialogs of page 1604. */
    static MessageRecord sceneRow(String title, int kind, int code) {
        // id -1 marks a row of these pickers; kind and code carry what onScenesDialog reads back,
        // such as the remote, the slot or the list of an IR entry.
        MessageRecord row = new MessageRecord();
        row.id = -1;
        row.title = title;
        row.kind = kind;
        row.code = code;
        return row;
    }

    /** A list dialog of page 1604 (its code comes back to onScenesDialog), or a hint when it would be empty. */
    public final void showSceneList(int code, String title, List<MessageRecord> rows) {
        if (rows.isEmpty()) {
            AppHelper.showToast(context, "No " + title.toLowerCase(), Toast.LENGTH_SHORT);
        } else {
            // An empty list never opens; the toast names what is missing.
            PopupController.showListDialog(code, title, rows, false);
        }
    }

    /** The home's hosts, whose remotes InfraredManager then fetches (55, pickSceneRemote). */
    public final void pickSceneHost() {
        List<MessageRecord> rows = new ArrayList<>();
        for (DeviceState host : deviceStore.getHosts()) {
            MessageRecord row = sceneRow(host.tagOne, 0, 0);
            // The host rides in the row's payload; the answer to code 16344 fetches its remotes.
            row.payload = host;
            rows.add(row);
        }
        showSceneList(16344, "Hosts", rows);
    }

    /** The picked host's remotes (InfraredManager's list without its add row), whose buttons are fetched next (60). */
    public final void pickSceneRemote() {
        List<MessageRecord> rows = new ArrayList<>();
        for (InfraredDevice d : infraredManager.devices) {
            // deviceId 0 is the list's add row and is left out; a remote without a name is shown
            // by its type. Worked: type 6 with five type names shows remoteTypes[1].
            if (d.deviceId != 0) {
                rows.add(sceneRow(d.name != null ? d.name : remoteTypes[d.type % remoteTypes.length], d.deviceId, 0));
            }
        }
        showSceneList(16347, "Remotes", rows);
    }

    /** The picked remote's buttons (slots 0-49 of a button list reply), kept in InfraredManager. */
    public final void pickSceneButton(String[] names, String[] codes) {
        infraredManager.setButtonData(sceneRemote.deviceId, names, codes);
        List<MessageRecord> rows = new ArrayList<>();
        // Only slots with a name become rows, with the slot as kind.
        for (int i = 0; i < 50; i++) {
            if (sceneRemote.buttonNames[i] != null) {
                rows.add(sceneRow(sceneRemote.buttonNames[i], i, 0));
            }
        }
        showSceneList(16348, "Buttons", rows);
    }

    /**
     * The remote's button in slot joins the scene: addButton's new entry in the list of its mode
     * (2 for type 4, the air conditioners, 3 for the other remotes) takes the button's ids and code.
     */
    public final void addSceneIrButton(int slot) {
        int mode = sceneRemote.type == 4 ? 2 : 3;
        sceneController.addButton(mode);
        ButtonSyncEntry b = new ButtonSyncEntry();
        // The entry's index is the mode's counter after addButton, minus one; updateButton then
        // fills that entry.
        b.index = (mode == 2 ? sceneController.primaryButtonCounter : sceneController.secondaryButtonCounter) - 1;
        b.hostId = sceneRemote.hostId;
        b.deviceId = sceneRemote.deviceId;
        b.deviceType = sceneRemote.type;
        b.buttonId = slot;
        b.buttonName = sceneRemote.buttonNames[slot];
        b.buttonData = sceneRemote.buttonData[slot];
        b.syncData = sceneRemote.syncData != null ? sceneRemote.syncData : "";
        // New IR entries get a delay of 1.0, which page 1604 shows with "s".
        b.delay = "1.0";
        sceneController.updateButton(mode, b);
        refreshSceneButtons();
    }

    /** The scene's IR buttons in the room, to pick one to remove. */
    public final void pickSceneIrEntry() {
        List<MessageRecord> rows = new ArrayList<>();
        for (ButtonSyncEntry b : sceneController.primaryButtons) {
            // The row code keeps the list the entry is in, 2 or 3, so removeButton knows which
            // list to take it from.
            rows.add(sceneRow(b.buttonName, b.index, 2));
        }
        for (ButtonSyncEntry b : sceneController.secondaryButtons) {
            rows.add(sceneRow(b.buttonName, b.index, 3));
        }
        showSceneList(16345, "IR buttons", rows);
    }

    public void showScenesMenu() {
        // The menu always opens on the home's scenes.
        roomScenesShown = false;
        showScreen(13);
    }

    public final String sceneInput(int tag) {
        View v = HiGoalApp.rootView.findViewWithTag(tag);
        return v instanceof MyEditText ? ((MyEditText) v).getText().toString().trim() : "";
    }

    public final void setSceneText(int tag, String text) {
        View v = HiGoalApp.rootView.findViewWithTag(tag);
        if (v instanceof MyTextView) {
            ((MyTextView) v).setText(text);
        }
    }

    /** Builds screen 13, 1603 or 1604 (showScreen has entered it). */
    public final void buildScenesScreen(int id) {
        if (id == 13) {
            ViewGroup root = prepareRoot(scenesScreenLayout);
            scenesStatus = (MyTextView) root.findViewWithTag(16304);
            ((MyEditText) root.findViewWithTag(16305)).setHint("Scene name");
            setSceneText(16301, "Scenes");
            // listScenes sets roomScenesShown, so the request below matches the list chosen; the
            // room list needs a current room.
            listScenes(roomScenesShown && HiGoalApp.currentRoomId > 0);
            if (roomScenesShown) {
                sceneController.getRoomSceneList(true);
            } else {
                sceneController.getSceneList();
            }
        } else if (id == 1603) {
            prepareRoot(sceneScreenLayout);
            ((MyEditText) HiGoalApp.rootView.findViewWithTag(16313)).setText(currentScene.name);
            bindScenePage();
            sceneController.getSceneRoomList(currentScene.id);
            // The host buttons a scene can be bound to are those of all the home's hosts.
            int room = HiGoalApp.roomId;
            HiGoalApp.roomId = 0;
            deviceStore.requestHostList();
            HiGoalApp.roomId = room;
        } else {
            prepareRoot(sceneDevicesScreenLayout);
            setSceneText(16341, currentScene.name);
            // Page 1604 is plain text: the room, each host's button figures by host name (or
            // encoded id), then each IR entry with its delay.
            StringBuilder sb = new StringBuilder(HiGoalApp.currentRoomName != null ? HiGoalApp.currentRoomName + "\n" : "");
            for (Map.Entry<Integer, int[]> e : sceneController.buttonStats.entrySet()) {
                DeviceState host = deviceStore.findHostById(e.getKey());
                sb.append(host != null ? host.tagOne : IdCodec.encode(e.getKey())).append(": ")
                        .append(Arrays.toString(e.getValue())).append("\n");
            }
            for (List<ButtonSyncEntry> entries : Arrays.asList(sceneController.primaryButtons, sceneController.secondaryButtons)) {
                for (ButtonSyncEntry b : entries) {
                    sb.append(b.buttonName).append(" (").append(b.delay).append(" s)\n");
                }
            }
            setSceneText(16343, sb.toString());
        }
    }

    /** Screen 13 lists the current room's scenes (SceneManager's room list) or the home's. */
    public final void listScenes(boolean room) {
        roomScenesShown = room;
        MyListView list = (MyListView) HiGoalApp.rootView.findViewWithTag(16303);
        list.setDividerHeight(0);
        int w = list.getLayoutParams().width, h = AppHelper.dpToPx(context, 56);
        if (room) {
            sceneController.createSceneHostHelper(w, h);
            list.setAdapter(sceneController.getSceneHostHelper());
        } else {
            sceneController.createSceneListHelper(w, h);
            list.setAdapter(sceneController.getSceneListHelper());
        }
        showScenesStatus();
    }

    /** Screen 13's line under the list: what it lists. */
    public final void showScenesStatus() {
        if (screen == 13 && scenesStatus != null) {
            scenesStatus.setText(roomScenesShown ? "Scenes in " + HiGoalApp.currentRoomName
                    : HiGoalApp.currentRoomId > 0 ? "All scenes; room: " + HiGoalApp.currentRoomName : "All scenes");
        }
    }

    /** Page 1603 from the current scene: name, rooms and whether each timer slot is off. */
    public final void bindScenePage() {
        setSceneText(16311, currentScene.name);
        StringBuilder rooms = new StringBuilder();
        String list = sceneRooms.get(currentScene.id);
        // Each encoded room id is shown by the room's name when HiGoalApp.rooms holds it, else as
        // the encoded text.
        for (String encoded : list != null ? list.split(",") : new String[0]) {
            String name = encoded;
            for (RoomItem r : HiGoalApp.rooms) {
                name = !encoded.isEmpty() && r.id == IdCodec.decode(encoded) ? r.name : name;
            }
            rooms.append(rooms.length() > 0 ? ", " : "").append(name);
        }
        setSceneText(16318, "Rooms: " + rooms);
        for (int n = 1; n <= 6; n++) {
            // Labels 17031-17036 belong to the on/off buttons 16331-16336.
            setSceneText(16330 + n + 500, timerOff[n] ? "Turn on" : "Turn off");
        }
        setSceneText(16339, currentScene.timerEnabled ? "Timers on" : currentScene.timerPaused ? "Timers paused" : "");
    }

    /**
     * The current room's host buttons (slot = button, mode 1) and shutters (mode 3) with their
     * states now: SceneManager asks for the new scene's name, then sends them as its host data.
     */
    public final void saveRoomAsScene() {
        RoomItem room = roomManager.findRoomById(HiGoalApp.roomId);
        if (room == null) {
            AppHelper.showToast(context, "Choose a room on the home screen", Toast.LENGTH_SHORT);
            return;
        }
        List<ButtonData> buttons = new ArrayList<>();
        List<ButtonData> shutters = new ArrayList<>();
        for (DeviceState host : deviceStore.getHosts()) {
            if (host.roomId == room.id) {
                addPanelItems(host, buttons, shutters);
            }
        }
        for (ButtonData b : buttons) {
            // Buttons go as mode 1 with their number as slot; shutters keep the mode 3 that
            // addPanelItems gave them, with their open channel as slot.
            b.slot = b.index;
            b.mode = 1;
        }
        for (ButtonData b : shutters) {
            b.slot = b.openChannel;
            b.roomId = room.id;
        }
        buttons.addAll(shutters);
        sceneController.sendHostData(deviceStore, room, buttons);
    }

    /** The back key on the scene screens: the scene picker closes, else the page before; false where it is the home. */
    public final boolean scenesBack() {
        // A panel open over screen 13 or 1603 is closed first.
        if ((screen == 13 || screen == 1603) && HiGoalApp.roomView.getVisibility() == View.VISIBLE) {
            HiGoalApp.currentPage = 0;
            showPanel(1);
        } else if (screen == 1606 && HiGoalApp.currentScreenId != 1606) {
            showScreen(1606);
        } else if (screen == 1603) {
            showScreen(13);
        } else if (screen >= 1604 && screen <= 1606) {
            showScreen(1603);
        } else {
            return false;
        }
        return true;
    }

    /** Taps on screens 13, 1603, 1604, the function buttons (1605), a timer slot (1606) and its condition editor (1607-1667). */
    public final void onScenesTap(int id) {
        TimerController c = timerPage.getController();
        switch (id) {
            case 16302: showScreen(3); break;
            case 16306: sceneController.addScene(sceneInput(16305), ""); break;
            case 16307: case 16308:
                // In room needs a current room; All does not.
                if (id == 16308 && HiGoalApp.currentRoomId <= 0) {
                    AppHelper.showToast(context, "Choose a room on the home screen", Toast.LENGTH_SHORT);
                    break;
                }
                roomScenesShown = id == 16308;
                showScreen(13);
                break;
            case 16309:
                if (HiGoalApp.currentRoomId <= 0) {
                    AppHelper.showToast(context, "Choose a room on the home screen", Toast.LENGTH_SHORT);
                    break;
                }
                // The room's scene picker opens with no host button bound.
                roomScenePage.bind(null, 0);
                roomScenePage.init(context, handler);
                break;
            case 16310: saveRoomAsScene(); break;
            case 16312: showScreen(13); break;
            case 16314: sceneController.changeSceneInfo(currentScene.id, sceneInput(16313), ""); break;
            case 16315: {
                AlertInfo confirm = new AlertInfo();
                confirm.code = 16315;
                PopupController.showTwoButtonDialog(Strings.get(347), currentScene.name, "", "", confirm);
                break;
            }
            case 16316: showScreen(1605); break;
            case 16317:
                sceneController.reset();
                sceneController.getSceneButtonList(currentScene.id, HiGoalApp.currentRoomId);
                break;
            case 16319: {
                // No room, or a room already in the scene, is refused; otherwise the room joins
                // the encoded list. Worked: rooms "i1" and current room 2 send "i1,i2".
                String rooms = sceneRooms.containsKey(currentScene.id) ? sceneRooms.get(currentScene.id) : "";
                String room = IdCodec.encode(HiGoalApp.currentRoomId);
                if (HiGoalApp.currentRoomId <= 0 || Arrays.asList(rooms.split(",")).contains(room)) {
                    AppHelper.showToast(context, "Choose a room it is not in on the home screen", Toast.LENGTH_SHORT);
                } else {
                    sceneController.addRoomToScene(currentScene.id, rooms.isEmpty() ? room : rooms + "," + room);
                }
                break;
            }
            case 16320: pickHostButton(); break;
            case 16321: case 16322: case 16323: case 16324: case 16325: case 16326:
                // Timer tags 16321-16326 give slots 1-6; the reply to the timer list then opens
                // the slot through showSceneTimers.
                timerSlot = id - 16320;
                timerAsked = true;
                sceneController.getSceneTimerList(currentScene.id);
                break;
            case 16331: case 16332: case 16333: case 16334: case 16335: case 16336: {
                // On/off tags 16331-16336 give slots 1-6; a slot now off sends 0, else 1.
                int n = id - 16330;
                timerOff[n] = !timerOff[n];
                timerPage.setTimerEnabled(context, handler, currentScene, n, timerOff[n] ? 0 : 1);
                break;
            }
            case 16337: HiGoalApp.pendingQrScanner = true; break;
            case 16342: case 165000: case 166000: showScreen(1603); break;
            case 16344: pickSceneHost(); break;
            case 16345: pickSceneIrEntry(); break;
            case 16346:
                // Each list goes as a copy: saveButtonList empties the scene's list before it reads the one given.
                sceneController.saveButtonList(currentScene.id, HiGoalApp.currentRoomId, 2, new ArrayList<>(sceneController.primaryButtons));
                sceneController.saveButtonList(currentScene.id, HiGoalApp.currentRoomId, 3, new ArrayList<>(sceneController.secondaryButtons));
                break;
            case 165003: case 166003: case 167003: case 167103: case 167203: case 167303: case 167403: case 167503: case 167603:
                showScreen(3);
                break;
            case 165009: case 165012: case 165013:
                // The three filter tags cycle filters 1, 2 and 3.
                tapState.adapter.cycleFilter(id == 165009 ? 1 : id == 165012 ? 2 : 3);
                break;
            case 165008: tapState.saveFunctionButtons(); break;
            case 166013: timerPage.showTypePicker(); break;
            case 166019: timerPage.toggleEnabled(); break;
            case 166044: timerPage.toggleRepeat(); break;
            case 166007: timerPage.saveTimerData(); break;
            case 166021:
                // The slot is cleared on the server and the page is reset at once.
                sceneController.clearSceneTimerData(currentScene.id, timerSlot);
                timerPage.resetTimer();
                break;
            case 230001: case 230002:
                HiGoalApp.currentPage = 0;
                showPanel(1);
                break;
            case 230005:
                // Page 13's save is answered with the room's scenes, which the list then shows.
                if (HiGoalApp.currentScreenId == 13 && screen == 13) {
                    listScenes(true);
                }
                roomScenePage.saveScene();
                HiGoalApp.currentPage = 0;
                showPanel(1);
                break;
            default:
                if (c != null && id >= 167000 && id < 168000) {
                    onConditionTap(c, id);
                }
                break;
        }
    }

    /** Taps on the condition editor: its menu (1607) and the six kinds (1617 ... 1667). */
    public final void onConditionTap(TimerController c, int id) {
        // Time, weather and distance need the home's place: without all three texts, a status
        // dialog opens with that editor's code, and its OK asks for the location under that code
        // (onScenesDialog).
        boolean located = HiGoalApp.locationName != null && !HiGoalApp.locationName.isEmpty() && HiGoalApp.latitude != null
                && !HiGoalApp.latitude.isEmpty() && HiGoalApp.longitude != null && !HiGoalApp.longitude.isEmpty();
        switch (id) {
            case 167000: case 167100: case 167200: case 167300: case 167400: case 167500: case 167600:
                showScreen(1606);
                break;
            case 167002: c.showScheduleEditor(); break;
            case 167010:
                if (located) c.showTimeEditor(); else PopupController.showStatusDialog(10076, Strings.get(789));
                break;
            case 167012:
                if (located) c.showWeatherEditor(); else PopupController.showStatusDialog(10074, Strings.get(789));
                break;
            case 167009:
                if (located) c.showDistanceEditor(); else PopupController.showStatusDialog(10075, Strings.get(789));
                break;
            case 167011: conditionPanel.show(true); break;
            case 167019: c.showCustomEditor(); break;
            // 1617 schedule: the days Sunday to Saturday, the four kinds, their pickers, the holiday tick.
            case 167115: c.toggleDay(0); break;
            case 167112: c.toggleDay(1); break;
            case 167120: c.toggleDay(2); break;
            case 167114: c.toggleDay(3); break;
            case 167113: c.toggleDay(4); break;
            case 167116: c.toggleDay(5); break;
            case 167121: c.toggleDay(6); break;
            case 167122: c.selectSlot(1); break;
            case 167125: c.selectSlot(2); break;
            case 167147: c.selectSlot(3); break;
            case 167153: c.selectSlot(4); break;
            case 167130: c.showModeDialog(1); break;
            case 167134: c.showModeDialog(2); break;
            case 167138: c.showSelectionDialog(1); break;
            case 167141: c.showSelectionDialog(2); break;
            case 167151: c.queryHolidays(); break;
            // The holiday tick flips mode between 0 and 1.
            case 167165: c.setMode(c.getMode() == 1 ? 0 : 1); break;
            case 167160: saveCondition(c.buildSchedule()); break;
            // 1627 weather: the three kinds, above/below, the weather list, the units.
            case 167225: case 167257: c.toggleCategory(1); break;
            case 167247: case 167258: c.toggleCategory(2); break;
            case 167253: case 167259: c.toggleCategory(3); break;
            case 167234: c.showSecondDialog(); break;
            case 167238: c.showWeekdayDialog(); break;
            case 167228: case 167209: c.setTemperatureScale(1); break;
            case 167237: case 167210: c.setTemperatureScale(2); break;
            case 167243: c.showUnitDialog(); break;
            case 167220: case 167217:
                c.comparison = id == 167220 ? 1 : 2;
                c.applyUnitStates();
                break;
            case 167260: saveCondition(c.buildParams()); break;
            // 1637 distance: metres or feet, enter or leave, where from.
            case 167343: case 167320: c.setLengthUnit(1); break;
            case 167341: case 167317: c.setLengthUnit(2); break;
            case 167302: c.selectItem(1); break;
            case 167310: c.selectItem(2); break;
            case 167333: case 167322: c.selectMode(1); break;
            case 167334: case 167326: c.selectMode(2); break;
            case 167346: case 167344: c.selectMode(3); break;
            case 167360: saveCondition(c.buildSettingsCommand()); break;
            // 1647 device state: switch, shutter, sensor, alarm; the device, its channels and states.
            case 167457: case 167425: c.selectOption(1); break;
            case 167458: case 167447: c.selectOption(2); break;
            case 167459: case 167453: c.selectOption(3); break;
            case 167420: case 167445: c.selectOption(4); break;
            case 167430: conditionPanel.show(false); break;
            case 167434: c.buildZoneItems(); break;
            case 167437: c.buildItems(); break;
            case 167409: c.showOptionDialog(1); break;
            case 167442: c.showOptionDialog(2); break;
            case 167414: c.showOptionDialog(3); break;
            case 167421: c.showOptionDialog(4); break;
            case 167460: saveCondition(c.buildScheduleCommand()); break;
            // 1657 time: at a time, at sunrise or sunset with an offset, or between two times.
            case 167522: c.selectOptionIndex(1); break;
            case 167525: c.selectOptionIndex(2); break;
            case 167553: c.selectOptionIndex(3); break;
            case 167534: c.showFirstDialog(); break;
            case 167538: c.showOptionDialog(); break;
            case 167560: saveCondition(c.buildTimerCommand()); break;
            // 1667 custom.
            case 167660: saveCondition(c.buildHeaderCommand()); break;
            default: break;
        }
    }

    /** A condition the editor built goes into its place in the timer slot, which is shown again. */
    public final void saveCondition(boolean built) {
        // A builder that returned false leaves the editor open.
        if (built) {
            timerPage.saveCurrentItem();
            showScreen(1606);
        }
    }

    /** The host buttons of the home's hosts, to pick the one that runs the current scene. */
    public final void pickHostButton() {
        List<MessageRecord> rows = new ArrayList<>();
        for (DeviceState host : deviceStore.getHosts()) {
            for (int b = 0; b < 8; b++) {
                if (host.buttonTypes[b] != 0) {
                    MessageRecord row = new MessageRecord();
                    row.id = -1;
                    // kind carries the button number 1-8 and the payload the host; the answer to
                    // 16320 reads both.
                    row.kind = b + 1;
                    row.payload = host;
                    row.title = host.tagOne + ", button " + (b + 1) + (host.labels[b].isEmpty() ? "" : " " + host.labels[b]);
                    rows.add(row);
                }
            }
        }
        if (rows.isEmpty()) {
            AppHelper.showToast(context, Strings.get(518), Toast.LENGTH_SHORT);
        } else {
            PopupController.showListDialog(16320, "Host button", rows, false);
        }
    }

    /** Rows of the scene lists, the room's scene picker, a timer slot, the function buttons and the editors' lists. */
    public final boolean onScenesRow(ScanPayload payload) {
        Object item = payload.obj;
        if ((payload.id == 160104 || payload.id == 161104) && item instanceof SceneItem) {
            // Another scene starts with all timer slots shown as on; reopening the same scene
            // keeps them.
            if (currentScene == null || currentScene.id != ((SceneItem) item).id) {
                timerOff = new boolean[7];
            }
            currentScene = currentSceneItem = (SceneItem) item;
            currentPage = this;
            showScreen(1603);
        } else if (payload.id == 230104 && item instanceof SceneItem && roomScenePage.adapter != null) {
            roomScenePage.adapter.toggleSelection(((SceneItem) item).id);
        } else if (payload.id == 166100 && item instanceof ItemRecord) {
            timerPage.onItemSelected((ItemRecord) item);
        } else if (payload.id == 166102 && item instanceof ItemRecord) {
            timerPage.handleItemChoice((ItemRecord) item);
        } else if ((payload.id == 165006 || payload.id == 165001 || payload.id == 165007) && item instanceof TaskRecord) {
            // 165006, 165001 and 165007 toggle states 1, 2 and 3 of a function button.
            tapState.adapter.toggleState((TaskRecord) item, payload.id == 165006 ? 1 : payload.id == 165001 ? 2 : 3);
        } else if (payload.id == 167350 && item instanceof ButtonItem && timerPage.getController() != null) {
            timerPage.getController().dispatchEvent((ButtonItem) item);
        } else {
            return false;
        }
        return true;
    }

    /** Answers to the dialogs of the scene screens, the timer slot (10065, 10073) and its condition editor. */
    public final void onScenesDialog(int code, int choice, Object item) {
        TimerController c = timerPage.getController();
        MessageRecord row = item instanceof MessageRecord ? (MessageRecord) item : null;
        if (code == 15) {
            // A new scene is sent with its host data only when SceneManager takes its name.
            if (choice == 1 && sceneController.setSceneName((String) item)) {
                sceneController.addSceneWithHostData("");
            }
        } else if (code == 16315) {
            if (choice == 1) {
                // The id is kept so that the scene list without it closes the page
                // (onScenesLoaded).
                deletedScene = currentScene.id;
                sceneController.deleteScene(currentScene.id, currentScene.icon);
            }
        } else if (code == 16320) {
            selectedButton = new ButtonData();
            // The button comes from the row's kind (1-8) and its host from the payload;
            // currentPage 14 makes updateScenes fill the picker that opens.
            selectedButton.hostId = row.payload.status;
            selectedButton.buttonId = row.kind;
            selectedButton.deviceType = row.payload.slot;
            deviceState = row.payload;
            HiGoalApp.currentPage = 14;
            roomScenePage.bind(null, 0);
            roomScenePage.init(context, handler);
        } else if (code == 16344) {
            infraredManager.getInfraredDeviceList(row.payload);
        } else if (code == 16347) {
            sceneRemote = infraredManager.findDevice(row.kind);
            infraredManager.getInfraredButtonList(row.kind);
        } else if (code == 16348) {
            addSceneIrButton(row.kind);
        } else if (code == 16345) {
            sceneController.removeButton(row.code, row.kind);
        } else if (code == 10065) {
            timerPage.setTitleMode(choice);
        } else if (code == 10073) {
            if (choice == 1) {
                timerPage.clearSlot(((AlertInfo) item).value);
            }
        } else if (c == null || choice == 0) {
            return;
        } else if (code == 10066) {
            c.pickFirstSelection();
        } else if (code == 10067) {
            if (item instanceof String) {
                c.setDateFromString((String) item);
            } else {
                c.collectSelectedItems();
            }
        } else if (code == 10068) {
            c.setOnOffState(choice);
        } else if (code == 10069) {
            c.setEnableState(choice);
        } else if (code == 10070) {
            c.setTemperatureLevel(choice);
        } else if (code == 10071) {
            // endDay takes the choice itself, the item picked.
            c.endDay = choice;
            c.applyUnitStates();
        } else if (code == 10072) {
            c.saveSelectedDays();
        } else if (code == 10074 || code == 10075 || code == 10076 || code == 10086) {
            c.requestLocation(code);
        } else if (code == 10087) {
            c.setDevice(row.payload);
        } else if (code == 10088) {
            c.setFirstValue(row.kind, row.title);
        } else if (code == 10089) {
            c.setSecondValue(row.kind, row.title);
        } else if (code == 10090) {
            c.setLabelText(row.kind, choice);
        }
    }

    /* Infrared remotes (A23). */

    /** A button of the screens below: a coloured MyImageButton with its label (tag + 500) over it. */
    static String jobButton(int tag, int x, int y, int w, String text) {
        // Like button(), but 40 high with size 13 labels; tag + 500 is the label.
        return "{\"type\":\"MyImageButton\",\"tag\":" + tag + ",\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w
                + ",\"h\":40,\"bg\":\"#3A7BD5\"},{\"type\":\"MyTextView\",\"tag\":" + (tag + 500) + ",\"x\":" + x
                + ",\"y\":" + y + ",\"w\":" + w + ",\"h\":40,\"text\":\"" + text + "\",\"size\":13,\"color\":\"#FFFFFF\"}";
    }

    /**
     * Back is tag with its label tag + 500, and the title is tag + 1.
     */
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
    /**
     * Type names by number 1-4; index 0 is empty so a type indexes straight in.
     */
    public static final String[] remoteTypes = {"", "AMP", "TV", "SAT", "AC"};

    /** The host whose remotes are shown (id 0 before one is known), the remote type to add. */
    public int remoteHostId = 0;
    /**
     * Counts taps on the Host button; remoteHost takes it modulo the host count.
     */
    public int remoteHostIndex = 0;
    public int remoteType = 1;
    /** The lower list: 0 the brand index, 1 a brand's models, 2 the buttons of the selected remote. */
    public int remoteListMode = 0;
    /**
     * The button slot (0-49) picked in the lower list, -1 for none; Save button then takes the
     * first free slot.
     */
    public int remoteSlot = -1;
    public MyTextView remoteHostLabel;
    public MyTextView remoteInfo;
    public MyEditText remoteName;
    public MyListView remoteList;
    public StringAdapter remoteButtonAdapter;
    /**
     * Slots by row position of the button list.
     */
    public List<Integer> remoteSlots = new ArrayList<>();
    /**
     * Codes by brand or model name, from the last code reply.
     */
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
        // remoteHostId 0 makes refreshRemotes fetch the remotes of the host it picks.
        remoteHostId = 0;
        showBrandIndex();
        refreshRemotes();
        deviceStore.requestHostList();
    }

    /** IR hosts (types 12, 22, 32) first; any host can hold remotes. */
    public final DeviceState remoteHost() {
        List<DeviceState> hosts = new ArrayList<>();
        for (DeviceState host : deviceStore.hosts) {
            // Worked: hosts A (type 1), B (type 22) and C (type 12) are ordered B, C, A;
            // remoteHostIndex 4 picks 4 % 3 = 1, host C.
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
        // Type 3 has its own brand names; the other types share one list.
        infraredManager.getBrandAdapter().setNames(remoteType == 3 ? DeviceCatalog.settopBoxBrands : DeviceCatalog.brandNames);
        remoteList.setAdapter(infraredManager.getBrandAdapter());
    }

    /** The selected remote as the last list holds it, or null with a hint when none is. */
    public final InfraredDevice selectedRemote() {
        // deviceId 0, nothing picked or the add row, means no remote is selected.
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
            // Cycles 1, 2, 3, 4 and back to 1, as 4 % 4 + 1 = 1.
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
            // Without a current room the first room is used; with no rooms the id stays 0 and the
            // request stops below.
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
                // With no slot picked, the first slot with no code held is taken; the slot stays
                // -1 when all 50 are taken. Worked: codes in slots 0 and 1 give slot 2.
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
        // The list's add row adds a remote, as the Add button does.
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
            // A String row is a button of the selected remote: its slot comes from remoteSlots by
            // position, and its name fills the name field for Save button.
            remoteSlot = remoteSlots.get(payload.what);
            if (device != null) {
                remoteName.setText(device.buttonNames[remoteSlot]);
            }
        } else if (payload.obj instanceof SourceInfo) {
            SourceInfo entry = (SourceInfo) payload.obj;
            InfraredDevice device;
            // A SourceInfo with a name fetches that brand's codes; a nameless one in index mode
            // fetches the models under its path; in model mode its path names a model whose code
            // goes to the selected remote.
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
                // Reply 66 names brands and 67 models; each name keeps its code for a later pick.
                String name = item.getString(msg.what == 66 ? "brand" : "model");
                names.add(name);
                remoteModelCodes.put(name, item.optString("infraredData"));
            }
            // Names are sorted case-insensitively; the codes are found by name, so their order
            // does not matter.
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
        // On success the host's remotes are fetched again to show the new code.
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
            // An empty reply is read as an empty list.
            JSONArray array = new JSONArray(data.isEmpty() ? "[]" : data);
            String[] names = new String[50];
            String[] codes = new String[50];
            List<String> rows = new ArrayList<>();
            remoteSlots.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // buttonId is the slot, 0-49, and indexes the 50-place arrays.
                int slot = item.getInt("buttonId");
                names[slot] = item.getString("buttonName");
                codes[slot] = item.getString("infraredData");
                remoteSlots.add(slot);
                // Rows show the slot counted from 1.
                rows.add((slot + 1) + "  " + names[slot]);
            }
            // On page 1604 the buttons go to the scene's button picker instead of the remotes
            // screen.
            if (screen == 1604) {
                pickSceneButton(names, codes);
                return;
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
        // Only messages after the id kept in message_last_id are asked for.
        messageManager.getMessageList(Prefs.getInt("message_last_id", 0));
    }

    /** A closed message opens and is marked read; the open one closes; its button deletes it. */
    public void onMessageTap(VersionRecord message) {
        // payloadTag 90105 is the row's delete button; any other part of the row opens or closes
        // it.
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
        // The unread mark is cleared along with the list.
        HiGoalApp.hasUnread = false;
    }

    /* Energy figures and prices (A25). */
    public static final String energyScreenLayout = "{\"w\":360,\"h\":640,\"bg\":\"#FFFFFF\",\"views\":["
            + jobTitle(25001, "Energy") + ","
            + jobButton(25011, 10, 50, 82, "Day") + "," + jobButton(25012, 96, 50, 82, "Week") + ","
            + jobButton(25013, 182, 50, 82, "Month") + "," + jobButton(25014, 268, 50, 82, "Year") + ","
            + "{\"type\":\"MyTextView\",\"tag\":25005,\"x\":10,\"y\":94,\"w\":256,\"h\":30,\"size\":13,\"color\":\"#777777\",\"gravity\":\"left\"},"
            + jobButton(25015, 270, 88, 80, "Earlier") + ","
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
    /**
     * Names by period type 0-3, as showEnergyItems indexes them.
     */
    public static final String[] energyPeriods = {"Day", "Week", "Month", "Year"};

    public List<SettingsSnapshot> energyItems = new ArrayList<>();
    /** The host whose buttons the lower list shows, or null. */
    public SettingsSnapshot energyGroup;
    /** The first day (yyyymmdd) of the period shown. */
    public int energyStart;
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
        // No host is open in the lower list until a row is tapped; the day figures (type 0) are
        // asked for.
        energyGroup = null;
        energyPresenter.requestHostEnergyList();
        energyPresenter.queryTypeEnergy(0);
    }

    public final void showEnergyConfig() {
        // The two ticks are drawn from energyNotice and energyReport, 1 as checked.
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
            // Tags 25011-25014 ask for types 0-3, day to year.
            energyPresenter.queryTypeEnergy(id - 25011);
        } else if (id == 25015) {
            // The period before the one shown holds the day before its first day (yyyymmdd).
            Calendar day = Calendar.getInstance();
            // yyyymmdd is split by division: year = start / 10000, month = start / 100 % 100 less
            // 1, since Calendar counts months from 0, and day = start % 100; the day before is
            // sent in the same form.
            day.set(energyStart / 10000, energyStart / 100 % 100 - 1, energyStart % 100);
            day.add(Calendar.DAY_OF_MONTH, -1);
            energyPresenter.queryTypeDateEnergy(energyPresenter.currentEnergyMode,
                    new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
        } else if (id == 25041) {
            try {
                // The price is stored in HiGoalApp before saving; a text that does not parse
                // leaves it unchanged.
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
                // 1 - x flips the value between 0 and 1.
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
        // 180101 is a host's row and 181107 a button's mark.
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
        // Row 0 is All hosts, so row n is hosts[n - 1].
        rows.add("All hosts");
        for (DeviceState host : deviceStore.hosts) {
            rows.add(host.tagOne);
        }
        historyHostAdapter.setItems(rows);
    }

    /** Row 0 asks the log of all hosts (batch, mode 2), another row the log of that host (mode 1). */
    public void showHostHistory(int row) {
        // Rows past the last host are ignored.
        if (row > deviceStore.hosts.size()) {
            return;
        }
        enter(27);
        if (row == 0) {
            StringBuilder hostList = new StringBuilder();
            for (DeviceState host : deviceStore.hosts) {
                // All hosts go as one comma list of encoded ids.
                hostList.append(hostList.length() > 0 ? "," : "").append(IdCodec.encode(host.status));
            }
            historyPage.showHostHistory(context, handler, hostList.toString());
        } else {
            historyPage.showDeviceHistory(context, handler, deviceStore.hosts.get(row - 1));
        }
    }

    /* Dialogs' own buttons and the activity's requests: pictures, tag scans, settings screens. */

    /** The two-item dialog asking where a picture comes from: 1 the camera, 2 the gallery. */
    public static final int PICTURE_SOURCE = 10091;
    /** The picture asked for: its key in the image cache (the icon sent), its crop, the home it is for (else the room). */
    public String pictureKey;
    public int pictureCrop;
    public HomeItem pictureHome;

    /** The map picker's search, the text alert's close and tick, the wheel's close, the three-button panel's choice and close. */
    public final void onPopupTap(int id) {
        if (id == 2103) {
            // The search goes to the controller whose map picker is shown.
            mapOwner().searchCity();
        } else if (id == 2309) {
            PopupController.toggleLoginPermission();
        } else if (id == 2302 || id == 2303) {
            PopupController.clearLoginPermission();
        } else if (id == 707) {
            PopupController.initEleventhPopup();
        } else if (id >= 3003 && id <= 3005) {
            // 3003-3005 choose buttons 0-2.
            PopupController.setButtonState(id - 3003);
        } else {
            PopupController.hideOverlayAndGetState();
        }
    }

    /** The page whose map picker is shown: the home's location (41015) or the timer page's conditions. */
    public final TimerController mapOwner() {
        // With no timer page controller, the home locator is used even for other codes.
        return PopupController.getLocationCode() == 41015 || timerPage.getController() == null ? homeLocator : timerPage.getController();
    }

    /** A home's Edit button (screen 21) or page 28's first icon, "icon_image", asks for a picture. */
    public final boolean onPictureRow(ScanPayload payload) {
        if (screen == 21 && payload.id == 110104 && payload.obj instanceof HomeItem) {
            pictureHome = (HomeItem) payload.obj;
            // Keys are home_ or room_ plus the id, and onPictureSaved matches them exactly.
            pictureKey = "home_" + pictureHome.id;
            pictureCrop = 1;
        } else if (screen == 28 && payload.obj instanceof LabelRecord && ((LabelRecord) payload.obj).level == 0) {
            pictureHome = null;
            pictureKey = "room_" + HiGoalApp.currentRoomId;
            pictureCrop = 0;
        } else {
            return false;
        }
        PopupController.showTwoItemDialog(PICTURE_SOURCE, new String[]{"Take a photo", "Choose from the gallery"},
                new int[]{0xFF1E1E1E, 0xFF1E1E1E}, new boolean[]{true, true}, new app.model.MessageRecord());
        return true;
    }

    /** MainActivity's next tick opens the camera (1) or the gallery (2); the crop is saved under pictureKey. */
    public final void pickPicture(int source) {
        HiGoalApp.logoImage = null;
        // The key travels to MainActivity in HiGoalApp.serverHost.
        HiGoalApp.serverHost = pictureKey;
        HiGoalApp.pendingRequestType = source;
        HiGoalApp.pendingCropType = pictureCrop;
        // The flag is set last, after the fields the request reads.
        HiGoalApp.pendingImagePick = true;
    }

    /** The picture asked for is cached: it becomes the home's image or the room's icon. */
    public final void onPictureSaved(String key) {
        // A key other than the one asked for is ignored, and the key is cleared once used, so a
        // repeat does nothing.
        if (key == null || !key.equals(pictureKey)) {
            return;
        }
        if (pictureHome != null) {
            // A home keeps its name and takes the key as its image; for a room the name is sent
            // empty.
            homeController.changeProjectInfo(pictureHome.id, pictureHome.text, key);
        } else {
            roomManager.changeRoomInfo(HiGoalApp.currentRoomId, "", key);
        }
        pictureKey = null;
    }

    /** Provisioning needs the phone on Wi-Fi: without it, MainActivity's next tick opens the Wi-Fi settings. */
    public final boolean wifiMissing() {
        if (HiGoalApp.getWifiSsid(context) != null) {
            return false;
        }
        setHostText(14210, "Connect the phone to Wi-Fi first");
        // MainActivity's next tick reads this flag.
        HiGoalApp.pendingWifiSettings = true;
        return true;
    }
}
