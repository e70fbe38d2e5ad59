/*
 * Keeps the app's shared state in public static fields that other code reads and writes directly,
 * next to static helpers for permissions, Wi-Fi, connectivity, notifications, version checks and
 * input checks. Some fields alias one another from class initialisation: pendingRequests is
 * layoutRecords, sessionCounts is commandResendCount and rooms is roomItems, while language and
 * languageCode copy countryCode. showNotification and clearNotification share notificationShown
 * and the NotificationManager in service, which must be assigned before either runs. checkLocation
 * runs collectMissingPermissions and copies its result into locationFlags. switchServer counts
 * taps, cycles serverIndex, splits the chosen decoded config into serverConfig and serverParts and
 * records serverId, and initDevices needs deviceController and overlayPanel set before it builds
 * the popups and shows the page that deviceModel selects.
 */
package com.seltavio.iot.higoal;

import androidx.core.content.ContextCompat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.PatternMatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.toast.AppHelper;
import app.toast.ByteUtil;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;

import storage.DataStore;

import settings.DeviceSettings;
import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import network.Config;
import network.NetworkConfig;
import network.NetworkSetup;

import app.text.Strings;

import app.model.RoomItem;
import app.model.SceneItem;
import app.model.TimedRecord;
import app.model.ProtocolFrame;
import app.model.LayoutRecord;
import app.model.DeviceState;
import app.model.StatusRecord;
import app.model.MessageRecord;
import app.model.SlotInfo;

import app.layout.PopupController;
import app.layout.AppState;

import androidx.core.app.NotificationCompat;

public class HiGoalApp {
    public static final String touchSwitchName = "touchswitch";
    /**
     * The suffix is the name above with one leading underscore, so a key ending in it can be split
     * at its last underscore to give the plain name back.
     */
    public static final String touchSwitchSuffix = "_touchswitch";

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int RANGE_MIN = 0;
    public static final int RANGE_MAX = 100;
    public static final int DEFAULT_LIMIT = 30;
    public static final boolean DEBUG = false;

    /**
     * The codes from 0 to 103 run one per number with no gap, so each constant's value equals the
     * number in its name.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;
    public static final int CODE_78 = 78;
    public static final int CODE_79 = 79;
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;
    public static final int CODE_85 = 85;
    public static final int CODE_86 = 86;
    public static final int CODE_87 = 87;
    public static final int CODE_88 = 88;
    public static final int CODE_89 = 89;
    public static final int CODE_90 = 90;
    public static final int CODE_91 = 91;
    public static final int CODE_92 = 92;
    public static final int CODE_93 = 93;
    public static final int CODE_94 = 94;
    public static final int CODE_95 = 95;
    public static final int CODE_96 = 96;
    public static final int CODE_97 = 97;
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;

    /**
     * The codes from 10001 to 10099 also run without a gap, but the names that end in _ALT repeat
     * a value already held by the plain name with the same number.
     */
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10007 = 10007;
    public static final int CODE_10008 = 10008;
    public static final int CODE_10009 = 10009;
    public static final int CODE_10010 = 10010;
    public static final int CODE_10011 = 10011;
    public static final int CODE_10012 = 10012;
    public static final int CODE_10013 = 10013;
    public static final int CODE_10014 = 10014;
    public static final int CODE_10015 = 10015;
    public static final int CODE_10016 = 10016;
    public static final int CODE_10017 = 10017;
    public static final int CODE_10018 = 10018;
    public static final int CODE_10019 = 10019;
    /**
     * This holds 10019, the same value as CODE_10019, so a switch statement cannot list both as
     * case labels: Java rejects two case labels with one constant value.
     */
    public static final int CODE_10019_ALT = 10019;
    public static final int CODE_10020 = 10020;
    public static final int CODE_10021 = 10021;
    public static final int CODE_10022 = 10022;
    public static final int CODE_10023 = 10023;
    public static final int CODE_10024 = 10024;
    public static final int CODE_10025 = 10025;
    public static final int CODE_10026 = 10026;
    public static final int CODE_10027 = 10027;
    public static final int CODE_10028 = 10028;
    public static final int CODE_10029 = 10029;
    public static final int CODE_10030 = 10030;
    public static final int CODE_10031 = 10031;
    public static final int CODE_10032 = 10032;
    public static final int CODE_10033 = 10033;
    public static final int CODE_10034 = 10034;
    public static final int CODE_10035 = 10035;
    public static final int CODE_10036 = 10036;
    public static final int CODE_10037 = 10037;
    public static final int CODE_10038 = 10038;
    public static final int CODE_10039 = 10039;
    public static final int CODE_10040 = 10040;
    /**
     * Equal to CODE_10040; a switch or map keyed on these codes treats the two names as one entry.
     */
    public static final int CODE_10040_ALT = 10040;
    public static final int CODE_10041 = 10041;
    public static final int CODE_10042 = 10042;
    public static final int CODE_10043 = 10043;
    public static final int CODE_10044 = 10044;
    public static final int CODE_10045 = 10045;
    public static final int CODE_10046 = 10046;
    public static final int CODE_10047 = 10047;
    public static final int CODE_10048 = 10048;
    public static final int CODE_10049 = 10049;
    public static final int CODE_10050 = 10050;
    public static final int CODE_10051 = 10051;
    public static final int CODE_10052 = 10052;
    public static final int CODE_10053 = 10053;
    public static final int CODE_10054 = 10054;
    public static final int CODE_10055 = 10055;
    public static final int CODE_10056 = 10056;
    public static final int CODE_10057 = 10057;
    public static final int CODE_10058 = 10058;
    public static final int CODE_10059 = 10059;
    public static final int CODE_10060 = 10060;
    public static final int CODE_10061 = 10061;
    public static final int CODE_10062 = 10062;
    public static final int CODE_10063 = 10063;
    public static final int CODE_10064 = 10064;
    public static final int CODE_10065 = 10065;
    public static final int CODE_10066 = 10066;
    public static final int CODE_10067 = 10067;
    /**
     * Equal to CODE_10067; code comparing against either name gets the same result for the same
     * input.
     */
    public static final int CODE_10067_ALT = 10067;
    public static final int CODE_10068 = 10068;
    public static final int CODE_10069 = 10069;
    public static final int CODE_10070 = 10070;
    public static final int CODE_10071 = 10071;
    public static final int CODE_10072 = 10072;
    public static final int CODE_10073 = 10073;
    public static final int CODE_10074 = 10074;
    public static final int CODE_10075 = 10075;
    public static final int CODE_10076 = 10076;
    public static final int CODE_10077 = 10077;
    public static final int CODE_10078 = 10078;
    public static final int CODE_10079 = 10079;
    public static final int CODE_10080 = 10080;
    public static final int CODE_10081 = 10081;
    public static final int CODE_10082 = 10082;
    public static final int CODE_10083 = 10083;
    public static final int CODE_10084 = 10084;
    public static final int CODE_10085 = 10085;
    public static final int CODE_10086 = 10086;
    /**
     * These five repeat CODE_10082 to CODE_10086 in order, so CODE_10084_ALT == CODE_10084 is
     * true, and the same case-label rule applies to each pair.
     */
    public static final int CODE_10082_ALT = 10082;
    public static final int CODE_10083_ALT = 10083;
    public static final int CODE_10084_ALT = 10084;
    public static final int CODE_10085_ALT = 10085;
    public static final int CODE_10086_ALT = 10086;
    public static final int CODE_10087 = 10087;
    public static final int CODE_10088 = 10088;
    public static final int CODE_10089 = 10089;
    public static final int CODE_10090 = 10090;
    public static final int CODE_10091 = 10091;
    public static final int CODE_10092 = 10092;
    public static final int CODE_10093 = 10093;
    public static final int CODE_10094 = 10094;
    public static final int CODE_10095 = 10095;
    public static final int CODE_10096 = 10096;
    public static final int CODE_10097 = 10097;
    public static final int CODE_10098 = 10098;
    public static final int CODE_10099 = 10099;

    public static RelativeLayout firstLayout;
    public static RelativeLayout secondLayout;
    public static RelativeLayout thirdLayout;
    public static RelativeLayout fourthLayout;
    public static RelativeLayout fifthLayout;
    public static RelativeLayout sixthLayout;
    public static RelativeLayout seventhLayout;
    public static RelativeLayout eighthLayout;
    public static RelativeLayout ninthLayout;
    public static String overlayLayout;
    public static RelativeLayout tenthLayout;
    public static RelativeLayout eleventhLayout;
    public static ImageView statusImage;
    public static MyImageView logoImage;

    public static String firstText;
    public static String secondText;
    public static String thirdText;
    public static String fourthText;
    public static String fifthText;
    public static String sixthText;
    public static String seventhText;
    public static String eighthText;
    public static String ninthText;
    public static String tenthText;
    public static String eleventhText;
    public static String twelfthText;

    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    public static int sixthValue;
    public static int seventhValue;
    public static int eighthValue;
    public static int ninthValue;
    public static int tenthValue;
    public static int eleventhValue;
    public static int twelfthValue;
    public static int thirteenthValue;
    public static int fourteenthValue;
    public static int fifteenthValue;
    public static int sixteenthValue;
    public static int seventeenthValue;
    public static int eighteenthValue;
    public static int nineteenthValue;
    public static int twentiethValue;
    /**
     * Read by initDevices to choose the first page: 1820 and 1830 both show page 18, 13 first
     * turns off auto refresh and the view state, and any other value is passed to showPage as the
     * page number unchanged.
     */
    public static int deviceModel;
    public static int twentyFirstValue;
    public static int twentySecondValue;

    public static DataStore dataStore;
    public static Object lockObject;
    /**
     * Used by showNotification and clearNotification without a null check; nothing in this class
     * assigns it, so it must be assigned before either of them runs.
     */
    public static NotificationManager service;
    /**
     * language and languageCode take this value once, when the class is initialised; assigning a
     * new code here later leaves those two fields unchanged unless they are assigned as well.
     */
    public static String countryCode = "CN";
    public static boolean firstFlag;
    public static AppState deviceController;
    public static boolean secondFlag;
    public static boolean fourthFlag = true;
    public static boolean thirdFlag = true;
    public static boolean fifthFlag;
    public static long firstTimestamp;
    public static DeviceSettings deviceSettings;
    /**
     * Holds 2000 milliseconds, two seconds, as a long.
     */
    public static long delayMillis = 2000L;
    public static boolean sixthFlag;
    public static Handler handler;
    public static Runnable pendingRunnable;
    public static boolean seventhFlag;
    public static byte[] rawBytes;

    /**
     * pendingRequests is set to this same list object at class initialisation; adding to either is
     * seen through both, but assigning a new list to this field later leaves pendingRequests still
     * pointing at the old one.
     */
    public static List<LayoutRecord> layoutRecords = new ArrayList<>();
    /**
     * The same map object as sessionCounts, with the same rule as the list above: put and remove
     * are shared, but a reassignment of either field splits the two apart.
     */
    public static ConcurrentHashMap<String, Integer> commandResendCount = new ConcurrentHashMap<>();
    public static String thirteenthText = "";
    public static String fourteenthText = "";
    public static long configVersion = 2021120101L;
    public static boolean eighthFlag = false;
    public static boolean ninthFlag = false;
    /**
     * Starts as ten null slots; switchServer replaces the whole array with the fields of the
     * decoded config, so before its first switch every element read here is null.
     */
    public static String[] serverConfig = new String[10];
    public static boolean tenthFlag = false;
    public static boolean eleventhFlag = true;
    public static boolean twelfthFlag = true;
    public static boolean thirteenthFlag = false;
    /**
     * Encoded, and kept so: Config.decode hands back the ';'-separated server line of the app's
     * setting for any of them. serverIndex 0, 1 and 2 pick this config and the two below in that
     * order.
     */
    public static String productionServerConfig = "7e707d81707d397374727a6c773979707f45433c3f3e467e707d81707d397374727a6c773979707f45433c3f3e463c443d393c4143393f393c46403b3b3b462e5374727a6c776a56443b7443766f717677737540437d7f463d3b3b46554243417152463d43463c3d3d";
    /**
     * Encoded the same way as productionServerConfig and decoded only in switchServer, when
     * serverIndex has just become 1.
     */
    public static String externalTestServerConfig = "7f707e7f397374727a6c773979707f467f707e7f397374727a6c773979707f463c443d393c4143393f393c46403b3b3b462e5374727a6c776a56443b7443766f717677737540437d7f463d3b3b46554243417152463d43463c3d3d";
    /**
     * Decoded only in switchServer, when serverIndex has just become 2.
     */
    public static String internalTestServerConfig = "737239828282387e7a717f396e7a7845443c3f3e46737239828282387e7a717f396e7a7845443c3f3e463c443d393c4143393f393c46403b3b3b462e5374727a6c776a56443b7443766f717677737540437d7f463d3b3b46554243417152463d43463c3d3d";
    public static boolean fourteenthFlag = false;
    public static String fifteenthText = "";
    public static String sixteenthText = "";
    public static int twentyThirdValue = 0;
    public static int twentyFourthValue = 0;
    public static boolean fifteenthFlag = false;
    public static boolean sixteenthFlag = false;
    public static boolean seventeenthFlag = false;
    public static int twentyFifthValue = 0;
    public static String storagePath = "android/data/com.seltavio.iot.higoal";
    public static boolean eighteenthFlag = false;
    public static int twentySixthValue = 0;
    public static int twentySeventhValue = 0;
    public static boolean nineteenthFlag = false;
    public static int twentyEighthValue = 0;
    public static Bitmap bitmap = null;
    public static boolean twentiethFlag = false;
    public static boolean twentyFirstFlag = false;
    /**
     * Built by collectMissingPermissions as one word per denied permission, each with a leading
     * space; an empty string means every permission checked on this SDK level is granted. For
     * example, on SDK 33 with images granted but camera and fine location denied it becomes "
     * Camera Location1".
     */
    public static String missingPermissions = "";
    public static boolean twentySecondFlag = false;
    public static boolean twentyThirdFlag = false;
    /**
     * Set only by switchServer to 0, 1 or 2 and stored under "server_id"; the value follows the
     * host text in the decoded config, not serverIndex itself.
     */
    public static int serverId = 0;
    public static int twentyNinthValue = 0;
    public static String seventeenthText = "";
    public static String eighteenthText = "";
    public static String nineteenthText = "";
    public static String twentiethText = "";
    public static String twentyFirstText = "";
    public static String twentySecondText = "";
    public static String twentyThirdText = "";
    public static String twentyFourthText = "";
    public static String twentyFifthText = "";
    public static int thirtiethValue = 0;
    public static int thirtyFirstValue = 0;
    public static boolean twentyFourthFlag = true;
    public static int thirtySecondValue = 0;
    public static String twentySixthText = "";
    public static String twentySeventhText = "";
    public static String twentyEighthText = "";
    public static String twentyNinthText = "";
    public static String thirtiethText = "";
    public static String thirtyFirstText = "";
    public static String thirtySecondText = "";
    public static int thirtyThirdValue = 0;
    public static String thirtyThirdText = "";
    public static String thirtyFourthText = "";
    public static String thirtyFifthText = "";
    public static int thirtyFourthValue = 0;
    public static String thirtySixthText = "";
    public static String thirtySeventhText = "";
    public static String thirtyEighthText = "";
    public static int thirtyFifthValue = 0;
    public static String thirtyNinthText = "";
    public static String fortiethText = "";
    public static String fortyFirstText = "";
    public static int thirtySixthValue = 0;
    public static String fortySecondText = "";
    public static String fortyThirdText = "";
    public static String fortyFourthText = "";
    public static int thirtySeventhValue = 0;
    public static String fortyFifthText = "";
    public static String fortySixthText = "";
    public static String fortySeventhText = "";
    public static List<String> firstStrings = new ArrayList<>();
    public static List<String> secondStrings = new ArrayList<>();
    /**
     * The same list object as rooms; replacing this field with a new list would leave rooms
     * pointing at the old one.
     */
    public static List<RoomItem> roomItems = new ArrayList<>();
    public static List<DeviceState> deviceStates = new ArrayList<>();
    public static List<StatusRecord> statusRecords = new ArrayList<>();
    public static List<ProtocolFrame> protocolFrames = new ArrayList<>();
    public static List<SceneItem> sceneItems = new ArrayList<>();
    /**
     * 51 slots, all null until filled elsewhere; an index outside 0 to 50 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static TimedRecord[] timedRecords = new TimedRecord[51];
    public static List<MessageRecord> messageRecords = new ArrayList<>();
    /**
     * Starts at 10001, the value of CODE_10001.
     */
    public static int currentCode = 10001;
    public static String fortyEighthText = "";
    public static boolean twentyFifthFlag = false;
    public static int thirtyEighthValue = 0;
    public static int thirtyNinthValue = 0;
    public static int fortiethValue = 0;
    public static boolean twentySixthFlag = false;
    public static long secondTimestamp = 0L;
    public static boolean twentySeventhFlag = false;
    public static float scaleFactor = 0.55F;
    /**
     * isLocationEnabled does not read this field; it fetches its own LocationManager on each call.
     */
    public static LocationManager locationManager = null;
    public static Location lastLocation = null;
    /**
     * A boxed Boolean starting at FALSE; unboxing it in a condition throws NullPointerException if
     * it is ever set to null.
     */
    public static Boolean twentyEighthFlag = Boolean.FALSE;
    public static String fortyNinthText = "";
    public static String fiftiethText = "";
    public static int fortyFirstValue = 0;
    public static int fortySecondValue = 0;
    /**
     * Set by showNotification before it posts and cleared by clearNotification, so a second clear
     * with nothing posted does nothing.
     */
    public static boolean notificationShown = false;
    /**
     * switchServer increments this on each call and switches only on the call that makes it
     * exactly 5; the method itself never resets it.
     */
    public static int tapCount = 0;
    /**
     * switchServer moves it from 0 to 1 on the first tap and leaves it at 1 after that.
     */
    public static int tapStarted = 0;
    /**
     * Cycles 0, 1, 2 and back to 0 in switchServer; 0 picks productionServerConfig, 1 the external
     * test config and 2 the internal test config.
     */
    public static int serverIndex = 0;

    // Start-up state and the views of activity_main, set by MainActivity.
    public static RelativeLayout launchLayout;
    public static RelativeLayout leftContentLayout;
    public static RelativeLayout mainContentLayout;
    public static RelativeLayout rightContentLayout;
    public static RelativeLayout winLayout1;
    public static RelativeLayout winLayout2;
    public static RelativeLayout winLayout3;
    public static RelativeLayout layoutA;
    public static RelativeLayout layoutB;
    public static RelativeLayout layoutC;
    public static RelativeLayout layoutD;
    public static RelativeLayout mainLayout;
    public static boolean statusBarTransparent;
    public static boolean navBarTransparent;
    public static boolean appReady;
    public static boolean splashPending;
    public static boolean splashPortrait;
    public static boolean largeScreen;
    public static boolean pendingImagePick;
    public static boolean pendingWifiSettings;
    public static boolean pendingLocationSettings;
    public static boolean pendingQrScanner;
    public static boolean packetFlag;
    public static boolean languageReady;
    public static boolean newUser;
    public static boolean screenFlag;
    public static boolean resumed;
    public static boolean appDestroyed;
    /**
     * When set, closing the app with geofences pending leaves a notification.
     */
    public static boolean notifyOnExit = true;
    public static int launchProgress;
    public static int touchSequence;
    public static int pendingRequestType;
    public static int pendingCropType;
    public static int thumbnailSize;
    /**
     * Key under which a picked image is saved in the "images" cache.
     */
    public static String serverHost;
    public static String appDataPath;
    public static String lastTextA;
    public static String lastTextB;
    /**
     * The ';'-separated server fields; [0] and [1] are the host:port of the main and backup server.
     */
    public static String[] serverParts;
    public static Bitmap cachedBitmap;
    public static List<Object> listA = new ArrayList<>();
    public static List<Object> listB = new ArrayList<>();
    public static List<Object> listC = new ArrayList<>();
    public static List<Object> listD = new ArrayList<>();
    public static List<Object> listE = new ArrayList<>();
    public static List<Object> listF = new ArrayList<>();

    // Geofence service (MyService) state.
    public static Handler uiHandler;
    public static Runnable uiTask;
    /**
     * The geofences, the same list object as layoutRecords.
     */
    public static List<LayoutRecord> pendingRequests = layoutRecords;
    /**
     * Inside (1) or outside (2) per geofence key, the same map object as commandResendCount.
     */
    public static ConcurrentHashMap<String, Integer> sessionCounts = commandResendCount;
    public static boolean foregroundHandled;
    public static boolean geofenceEnabled = true;
    public static boolean geofencePaused;
    public static boolean locationEnabled;
    public static boolean useBackupServer;
    public static int locationErrorReported;
    public static int serverErrorReported;
    public static int status;

    // The login. token, userToken, authToken and accessToken hold one value, as do userId and
    // uid; UserClass sets them together.
    public static String userId;
    public static String uid;
    public static String token;
    public static String userToken;
    public static String authToken;
    public static String accessToken;
    public static int userNumber;
    public static byte[] keyBytes;
    public static String savedUsername;
    public static String savedPassword;
    public static boolean rememberPassword = true;
    public static boolean loggedIn;
    public static String email;
    public static String cellphone;
    public static String nickName;
    public static String userSign;
    public static String userIcon;
    public static int permission;
    public static int userLevel;
    public static int pageCode;
    public static String serverIp;
    public static String serverIp2;
    public static int serverPort;
    public static int serverPort2;
    /**
     * Like timedRecords, 51 null slots with valid indexes 0 to 50.
     */
    public static SlotInfo[] deviceSlots = new SlotInfo[51];
    public static List<String> homeEntries = new ArrayList<>();
    public static List<String> areaEntries = new ArrayList<>();

    // The current home, area, room and scene.
    public static int homeId;
    public static int currentHomeId;
    public static int selectedHomeId;
    public static int areaId;
    public static int roomId;
    public static int currentRoomId;
    public static int selectedRoomId;
    public static int selectedDeviceId;
    public static int currentSceneId;
    public static int deviceType;
    public static int hostCount;
    public static int activeSceneId;
    public static String activeSceneName;
    public static String activeSceneIcon;
    public static String currentRoomName;
    public static String currentRoomIcon;
    public static List<String> homeItems = new ArrayList<>();
    public static List<String> areaItems = new ArrayList<>();
    public static List<String> areaList = new ArrayList<>();
    public static List<String> homeRecords = new ArrayList<>();
    /**
     * The rooms of the current home, the same list object as roomItems.
     */
    public static List<RoomItem> rooms = roomItems;
    public static List<MessageRecord> sceneHosts = new ArrayList<>();
    public static boolean connected;
    public static boolean hasUnread;
    public static int pendingCount;
    public static float powerPrice;
    public static float unitPrice;

    // Locations used by the timer conditions.
    public static String locationName;
    public static String latitude;
    public static String longitude;
    public static String latitudeText;
    public static String longitudeText;
    public static String cityName;
    public static String latitudeValue;
    public static String longitudeValue;
    public static String savedLocationName;
    public static String savedLatitude;
    public static String savedLongitude;
    public static String homeAddress;
    public static String homeLat;
    public static String homeLng;
    public static String gatewayId;
    public static String gatewayAddress;
    public static String gatewayKey;
    /**
     * Set by checkLocation from missingPermissions.
     */
    public static String locationFlags = "";
    /**
     * The language, kept equal to countryCode.
     */
    public static String language = countryCode;
    /**
     * Copied from countryCode at class initialisation, like language; the two copies do not track
     * later changes to countryCode.
     */
    public static String languageCode = countryCode;

    // Device provisioning (NetConfigurator).
    public static boolean busy;
    public static boolean configActive;
    public static boolean useAltServer;
    public static boolean useThirdServer;
    // Host names of NetConfigurator's host-name layout (flags[0] != 0, which nothing sets).
    public static String defaultHost;
    public static int defaultPort = 8080;
    public static String altHost;
    public static int altPort = 8080;
    public static int devicePort = 17670;

    // Panels of the popups and pages, the layout descriptors applied to them and their levels.
    public static ViewGroup dialogPanel;
    /**
     * initDevices sets this panel to GONE after the popups are built, so it must be assigned
     * before initDevices runs.
     */
    public static ViewGroup overlayPanel;
    public static ViewGroup alertPanel;
    public static ViewGroup loadingPanel;
    public static ViewGroup progressPanel;
    public static ViewGroup rootView;
    public static ViewGroup rootLayout;
    public static ViewGroup popupView;
    public static ViewGroup roomView;
    public static String dialogLayout;
    public static String alertLayout;
    public static String loadingLayout;
    public static String progressLayout;
    public static String currentLayout;
    public static String layoutJson;
    public static String pageLayout;
    public static String roomLayout;
    public static String screenLayout;
    public static int dialogMode;
    public static int dialogLevel;
    public static int overlayMode;
    public static int overlayLevel;
    public static int alertMode;
    public static int alertLevel;
    public static int loadingMode;
    public static int loadingLevel;
    public static int progressMode;
    public static int progressLevel;
    public static int layoutMode;
    public static int layoutLevel;
    public static int layoutScale;
    public static int layoutScaleIndex;
    public static int layoutStyle;
    public static int layoutSlot;
    public static int layoutColorKey;
    public static int layoutWidthMode;
    public static int layoutHeightMode;
    public static int layoutPrimaryMode;
    public static int layoutSecondaryMode;
    public static int layerIndex;
    public static int displayMode;
    public static int orientation;
    public static int zoomFactor;
    public static int gridColumns;
    public static int gridRows;
    public static int buttonCount;
    public static int roomButtonCount;
    public static int roomLayoutSlot;
    public static int currentPage;
    public static int currentPageId;
    public static int currentScreenId;
    public static int screenCode;
    public static int stateCode;
    /**
     * Dark (Dk) popup layouts, kept equal to the night flag AppHelper.loggingEnabled.
     */
    public static boolean useDkLayouts;
    public static boolean useAltLayout;
    public static boolean useAltLayouts;
    public static boolean useAlternateLayout;
    public static boolean useScreenLayouts;
    public static boolean useLayoutA;
    public static boolean useNewLayout;
    public static boolean alternateLayout;
    public static boolean wideScreen;
    public static boolean isTablet;
    public static boolean wideLayout;
    public static boolean listLayoutOption;
    public static boolean itemLayoutFlag;
    public static boolean extendedLayout;
    public static boolean layoutOption;
    public static boolean viewSizeByResolution;
    public static boolean SHOW_BORDER;
    public static boolean pressedImagesDisabled;
    /**
     * One shared Toolbar created when the class initialises; its two buttons stay null until code
     * assigns them.
     */
    public static Toolbar toolbar = new Toolbar();

    /**
     * The two buttons of a page's title bar.
     */
    public static class Toolbar {
        public MyImageButton primaryButton;
        public MyImageButton secondaryButton;
    }

    /**
     * The plain negation of isAppInBackground, so it also answers true when the app's process is
     * missing from the running list, because isAppInBackground answers false in that case.
     */
    public static boolean isAppInForeground(Context context) {
        return !isAppInBackground(context);
    }

    /**
     * Refreshes missingPermissions and copies it to locationFlags.
     */
    public static void checkLocation(Context context) {
        collectMissingPermissions(context);
        // Runs after the scan, so locationFlags receives this call's result rather than the one
        // from an earlier scan.
        locationFlags = missingPermissions;
    }

    /**
     * True when either the GPS provider or the network provider is on; a missing LocationManager
     * gives false rather than throwing.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Holds at most one outstanding Wi-Fi request: connectWifiNetwork unregisters the previous
     * callback before it registers a new one, and the callback clears this field when its own
     * request fails.
     */
    private static ConnectivityManager.NetworkCallback wifiCallback;

    /**
     * Asks the system for a Wi-Fi network through ConnectivityManager.requestNetwork on SDK 29 and
     * later; on older SDK levels the method returns without doing anything. The request is
     * asynchronous, so the method returns before the network is joined and reports no result to
     * its caller.
     */
    public static void connectWifiNetwork(Context context, String ssid, String password, String cachedSSID, String cachedPassword, int authType) {
        if (Build.VERSION.SDK_INT >= 29) {
            // The SSID is a prefix pattern, not an exact name: "Plug" also matches networks named
            // "Plug_01" or "PlugA". The password is passed as a WPA2 passphrase.
            WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder().setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX)).setWpa2Passphrase(password).build();
            // Dropping the internet capability lets the request match a Wi-Fi network that offers
            // no internet access.
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).setNetworkSpecifier(specifier).build();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unregistering the old callback releases its request, so only the newest SSID is
            // being asked for; the field is cleared before it is replaced.
            if (wifiCallback != null) {
                cm.unregisterNetworkCallback(wifiCallback);
                wifiCallback = null;
            }
            wifiCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                }

                @Override
                public void onUnavailable() {
                    // The identity check keeps a late failure from an older, replaced request from
                    // clearing the callback that now belongs to a newer request.
                    if (wifiCallback == this) {
                        wifiCallback = null;
                    }
                }
            };
            cm.requestNetwork(request, wifiCallback);
        }

    }

    /**
     * Turns each byte into one char by a plain cast, which sign-extends: byte 0x41 becomes 'A',
     * but byte 0xFF (-1) becomes char 0xFFFF, not 0x00FF. A null array throws
     * NullPointerException.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append((char) bytes[i]);
        }
        return stringBuffer.toString();
    }

    /**
     * Keeps only the low eight bits of each char: 'A' gives 0x41 and char 0x00E9 gives 0xE9 (-23).
     * Because of this, stringToBytes(bytesToString(b)) returns every byte of b unchanged, while
     * bytesToString(stringToBytes(s)) gives s back only when every char is at most 0x7F.
     */
    public static byte[] stringToBytes(String str) {
        char[] charArray = str.toCharArray();
        byte[] bArr = new byte[charArray.length];
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte) charArray[i];
        }
        return bArr;
    }

    /**
     * Returns true for every context; the argument is not read.
     */
    public static boolean isAllowed(Context context) {
        return true;
    }

    /**
     * Starts from an empty string and appends one word for each permission that
     * checkSelfPermission does not report as granted (granted is 0). On SDK 33 and later only
     * READ_MEDIA_IMAGES stands for storage; below that the write and the read storage permissions
     * are checked separately as Storage1 and Storage2.
     */
    public static void collectMissingPermissions(Context context) {
        missingPermissions = "";
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") != 0) {
                missingPermissions += " Storage";
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                missingPermissions += " Storage1";
            }
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                missingPermissions += " Storage2";
            }
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
            missingPermissions += " Camera";
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE") != 0) {
            missingPermissions += " WiFi State";
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            missingPermissions += " Location1";
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            missingPermissions += " Location2";
        }
        // Background location is checked only from SDK 29, the level where that permission exists;
        // on older devices Location3 is never added.
        if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
            missingPermissions += " Location3";
        }
    }

    /**
     * On SDK levels above 30 this answers true without asking WifiManager. Below that it is true
     * when Wi-Fi is enabled or still in WIFI_STATE_ENABLING, which is state 2, so a radio that is
     * still starting already counts as on.
     */
    public static boolean isWifiOn(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return Build.VERSION.SDK_INT > 30 || wifiManager.isWifiEnabled() || wifiManager.getWifiState() == 2;
    }

    /**
     * Removes the notification that showNotification posted, and acts only while notificationShown
     * is set.
     */
    public static void clearNotification() {
        if (notificationShown) {
            notificationShown = false;
            if (Build.VERSION.SDK_INT >= 26) {
                // On SDK 26 and later the whole channel "001" is deleted, which also removes any
                // notification still posted on it; showNotification creates the channel again the
                // next time it runs.
                service.deleteNotificationChannel("001");
            } else {
                // Below SDK 26 there are no channels, so the notification is cancelled by the id 1
                // that showNotification posts it under.
                service.cancel(1);
            }
        }
    }

    /**
     * Returns null when there is no ConnectivityManager or Wi-Fi is not connected, an empty string
     * when connection info is missing or its SSID is empty, and otherwise the SSID with its quotes
     * removed and trimmed, so "\"Office\"" becomes "Office". When Android hides the real name, its
     * "<unknown ssid>" text is returned as it is.
     */
    public static String getWifiSsid(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        String str = null;
        // Network type 1 is ConnectivityManager.TYPE_WIFI, so only a Wi-Fi connection is
        // considered here.
        if (connectivityManager.getNetworkInfo(1).isConnected()) {
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifiInfo == null || wifiInfo.getSSID().isEmpty()) {
                str = "";
            } else {
                str = wifiInfo.getSSID();
            }
        }
        return (str == null || str.isEmpty()) ? str : str.replaceAll("\"", "").trim();
    }

    /**
     * Checks the groups in order and the first match wins. Every code from 1 to 32 belongs to
     * exactly one group, so 1, 8, 16 and 24 give "8B", 7, 14, 23 and 30 give "SOCKET", 12, 22 and
     * 32 give "IR", 31 gives "PIMA" and 160 gives "C4"; zero, negatives and any other number give
     * "OTHER".
     */
    public static String getDeviceTypeName(int i) {
        return (i == 1 || i == 8 || i == 16 || i == 24) ? "8B" : (i == 2 || i == 9 || i == 17 || i == 25) ? "6B" : (i == 3 || i == 13 || i == 18 || i == 26) ? "PT" : (i == 4 || i == 11 || i == 19 || i == 27) ? "2B" : (i == 5 || i == 10 || i == 20 || i == 28) ? "4B" : (i == 6 || i == 15 || i == 21 || i == 29) ? "2R" : (i == 7 || i == 14 || i == 23 || i == 30) ? "SOCKET" : (i == 12 || i == 22 || i == 32) ? "IR" : i == 31 ? "PIMA" : i == 160 ? "C4" : "OTHER";
    }

    /**
     * Opens the system's app-details page for the package named in the literal, not the one
     * returned by context. No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be
     * an Activity; starting an activity this way from a non-activity context fails on Android.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", "com.seltavio.iot.higoal", null));
        context.startActivity(intent);
    }

    /**
     * Looks for the process whose name equals this app's package name and answers from that entry
     * alone. It returns true only for importance exactly 400; any other importance, or no matching
     * process, gives false.
     */
    public static boolean isAppInBackground(Context context) {
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                // importance 400: the process is cached in the background
                if (runningAppProcessInfo.importance == 400) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Reads the string as major.minor.patch and compares the patch with a minimum that depends on
     * both major and minor. Minor 0, 1, 3 and 4 have such tables; any other minor, and any major
     * absent from its minor's table, passes. For example "4.0.24" fails because major 4 needs
     * patch 25 with minor 0, "4.0.25" passes, "1.1.10" fails, "3.4.2" passes and "9.0.1" passes
     * because minor 0 has no rule for major 9. Null or empty returns false.
     */
    public static boolean isVersionSupported(String versionStr) {
        if (versionStr == null || versionStr.isEmpty()) {
            return false;
        }
        // The limit -1 keeps trailing empty strings, so "1.0." gives three parts with an empty
        // last part, and parseInt then throws NumberFormatException; a string with fewer than
        // three parts, such as "1.0", throws ArrayIndexOutOfBoundsException at parts[2].
        String[] parts = versionStr.split("\\.", -1);
        int major = Integer.parseInt(parts[0]);
        int minor = Integer.parseInt(parts[1]);
        int patch = Integer.parseInt(parts[2]);
        if (minor == 0) {
            return (major != 8 || patch >= 9) &&
                    (major != 6 || patch >= 12) &&
                    (major != 1 || patch >= 13) &&
                    (major != 2 || patch >= 9) &&
                    (major != 3 || patch >= 11) &&
                    (major != 4 || patch >= 25) &&
                    (major != 5 || patch >= 19);
        } else if (minor == 1) {
            return major != 1 || patch >= 11;
        } else if (minor == 3) {
            return (major != 8 || patch >= 26) &&
                    (major != 6 || patch >= 25) &&
                    (major != 2 || patch >= 21) &&
                    (major != 3 || patch >= 4) &&
                    (major != 4 || patch >= 23) &&
                    (major != 7 || patch >= 11);
        } else if (minor != 4) {
            return true;
        } else {
            return (major != 8 || patch >= 8) &&
                    (major != 6 || patch >= 8) &&
                    (major != 1 || patch >= 3) &&
                    (major != 2 || patch >= 8) &&
                    (major != 3 || patch >= 2) &&
                    (major != 4 || patch >= 8) &&
                    (major != 5 || patch >= 3) &&
                    (major != 7 || patch >= 2);
        }
    }

    /**
     * Accepts digits optionally followed by one dot and more digits: "12" and "12.5" pass, while
     * "12.", ".5", "-1" and "" fail. A null argument throws NullPointerException from matcher.
     */
    public static boolean isNumeric(String str) {
        return Pattern.compile("^[0-9]+(\\.[0-9]+)?$").matcher(str).find();
    }

    /**
     * The star lets the empty string pass, and leading zeros are allowed, so "" and "007" are both
     * true while "7a" is false.
     */
    public static boolean isDigitsOnly(String str) {
        return Pattern.compile("^[0-9]*$").matcher(str).find();
    }

    /**
     * From SDK 29 (Q) the active network must report both internet and validated capabilities, so
     * a Wi-Fi network without internet access, like the one connectWifiNetwork may join, counts as
     * not connected. Below Q only NetworkInfo.isConnected is consulted.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return actNw != null
                    && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && actNw.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Uses matches, so the whole string must fit: digits, an optional dot, then up to two more
     * digits. "3", "3." and "3.14" pass, while "3.141", ".5" and "-3" fail; a string of digits
     * alone, such as "3141", also passes.
     */
    public static boolean isDecimalTwoPlaces(String str) {
        return Pattern.compile("^\\d+\\.?\\d{0,2}$").matcher(str).matches();
    }

    /**
     * deviceController and overlayPanel must be set before this is called. All popups are built
     * and tabs 1 to 5 are reset before any page is shown.
     */
    public static void initDevices() {
        // The controller is marked initialised before any popup is built or any tab is reset.
        deviceController.initialized = true;
        PopupController.initFirstPopup();
        PopupController.initSecondPopup();
        PopupController.initThirdPopup();
        PopupController.initFourthPopup();
        PopupController.initFifthPopup();
        PopupController.initSixthPopup();
        PopupController.initSeventhPopup();
        PopupController.initEighthPopup();
        PopupController.initNinthPopup();
        PopupController.initTenthPopup();
        PopupController.initEleventhPopup();
        PopupController.initTwelfthPopup();
        PopupController.initThirteenthPopup();
        PopupController.initFourteenthPopup();
        PopupController.initFifteenthPopup();
        // Tabs 1 to 5 are reset only after all fifteen popups exist.
        deviceController.resetTab(1);
        deviceController.resetTab(2);
        deviceController.resetTab(3);
        deviceController.resetTab(4);
        deviceController.resetTab(5);
        overlayPanel.setVisibility(View.GONE);
        // deviceModel is read once here, and the chosen page is shown before refreshViews and
        // updateStatus run.
        int i = deviceModel;
        if (i == 1820 || i == 1830) {
            deviceController.showPage(18);
        } else if (i == 13) {
            // For model 13 auto refresh and the view state are turned off before showPage, so that
            // page is shown with both already disabled.
            deviceController.autoRefresh = false;
            deviceController.viewState.enabled = false;
            deviceController.showPage(i);
        } else {
            deviceController.showPage(i);
        }
        deviceController.refreshViews();
        // A local with the field's name reads the field again, and updateStatus runs last, after
        // refreshViews.
        AppState deviceController = HiGoalApp.deviceController;
        if (deviceController != null) {
            deviceController.updateStatus();
        }
    }

    /**
     * Sets notificationShown first, then posts under id 1, so each call replaces the notification
     * from the previous call and clearNotification can find it by that id.
     */
    public static void showNotification(Context context, String str) {
        notificationShown = true;
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists under "001" does not make a second one;
            // Android keeps the existing channel and only refreshes its name.
            NotificationChannel channel = new NotificationChannel("001", "HiGoal", NotificationManager.IMPORTANCE_HIGH);
            service.createNotificationChannel(channel);
            // On SDK 26 and later the title comes from Strings and the text is the str argument;
            // the notification is dismissed when the user taps it.
            builder = new NotificationCompat.Builder(context, "001").setContentTitle(Strings.get(869)).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setAutoCancel(true);
        } else {
            // Below SDK 26 the channel id is not used by the platform, and both the title and the
            // text come from Strings, so the str argument does not appear in this notification.
            builder = new NotificationCompat.Builder(context, "location").setAutoCancel(true).setContentTitle(Strings.get(798)).setContentText(Strings.get(799)).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        Notification notification = builder.build();
        service.notify(1, notification);
    }

    // The fifth tap moves on to the next server: production, external test, internal test
    public static void switchServer(Context context, MyTextView myTextView) {
        // Only the call that raises the count to exactly 5 switches servers; calls before and
        // after that only increment the count.
        int count = ++tapCount;
        if (tapStarted == 0) {
            tapStarted = 1;
        }
        if (count == 5) {
            // Wraps after 2, so the first switch from the starting value 0 moves to 1, the
            // external test config, and a switch from 2 goes back to 0.
            if (++serverIndex > 2) {
                serverIndex = 0;
            }
            String str;
            String message;
            if (serverIndex == 1) {
                str = Config.decode(externalTestServerConfig);
                message = "Switch version to external test server";
            } else if (serverIndex == 2) {
                str = Config.decode(internalTestServerConfig);
                message = "Switch version to internal test server";
            } else {
                str = Config.decode(productionServerConfig);
                message = "Switch version to production server";
            }
            // The toast is shown before the decoded config is split and parsed, so it still
            // appears when a later parse throws.
            AppHelper.showToast(context, message, 0);
            // The decoded text must split on ';' into at least nine fields. Fields 5, 7 and 8 must
            // parse as integers, or this throws. serverConfig is replaced, not filled, so its length
            // follows the decoded text; serverParts, which the requests read, is the same array.
            serverConfig = serverParts = str.split(";");
            NetworkConfig.setServer(ByteUtil.convert(Integer.parseInt(serverConfig[5])));
            NetworkSetup.configure(ByteUtil.convert(Integer.parseInt(serverConfig[7])), ByteUtil.convert(Integer.parseInt(serverConfig[8])));
            // The version name is read here to build the label text for the view shown below.
            String p = AppHelper.getAppVersionName(context);

            // The server id is decided by substrings of field 0, tested in this order, and the
            // first match wins: a host containing "server." or "hg-g1." gives id 0 even if it also
            // contains "hg.".
            if (serverConfig[0].contains("server.") || serverConfig[0].contains("hg-g1.")) {
                serverId = 0;
                // The id is saved under "server_id" before the text view is checked, so it is
                // stored even when the view is null.
                Prefs.putInt("server_id", 0);
                if (myTextView == null) {
                    return;
                }
                // Id 0 shows "V" plus the version name with no suffix, for example "V2.3.1".
                myTextView.setText(new StringBuilder().append("V").append(p).toString());
                return;
            }

            if (serverConfig[0].contains("hg.") || serverConfig[0].contains("hg-g3.")) {
                // Id 2 is reached only when the host matched none of the id-0 substrings.
                serverId = 2;
                Prefs.putInt("server_id", 2);
                if (myTextView == null) {
                    return;
                }
                // Id 2 adds " D" after the version, for example "V2.3.1 D".
                myTextView.setText(new StringBuilder().append("V").append(p).append(" D").toString());
                return;
            }

            // Any host that matches neither group gets id 1.
            serverId = 1;
            Prefs.putInt("server_id", 1);
            if (myTextView == null) {
                return;
            }
            // Id 1 adds " T" after the version, for example "V2.3.1 T".
            myTextView.setText(new StringBuilder().append("V").append(p).append(" T").toString());
        }

    }
}
