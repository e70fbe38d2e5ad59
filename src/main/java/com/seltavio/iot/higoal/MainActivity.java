/*
 * Hosts the whole app UI in one activity whose views, flags and controller live in static
 * HiGoalApp fields shared with the rest of the program. onCreate styles the system bars and binds
 * the layouts. It picks and decodes a server config string, splits it on ';' to set up networking,
 * and starts a 100 ms timer; it then waits for the first measured layout before asking for
 * permissions and running initAppState. Messages posted to uiHandler drive onUiTick, which
 * advances the launch screen, manages orientation and runs actions other code requests through
 * HiGoalApp pending flags. Picking an image chains requestImagePick, a camera or gallery activity,
 * a crop activity and onActivityResult, passing state through fields such as cameraFile,
 * pickedUri, cropOutputUri and targetKey that must be set before each result arrives.
 */
package com.seltavio.iot.higoal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.melvitra.library.android.receiver.NetworkConnectChangedReceiver;
import com.melvitra.library.android.view.custom.MyImageView;
import com.seltavio.iot.higoal.utils.zxing.CustomScannerActivity;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.model.AlertInfo;

import cache.ImageCache;

import app.location.LocationHelper;

import model.Callback;
import button.ScanPayload;
import model.ScreenSize;

import network.Config;
import network.NetworkConfig;
import network.NetworkSetup;

import app.net2.PacketParser;

import scanner.ScanResult;
import scanner.ScannerIntentBuilder;

import settings.DeviceSettings;

import storage.DataStore;
import app.prefs.Prefs;

import app.text.Strings;

import app.layout.AppState;
import app.layout.PopupController;

import app.toast.AppHelper;
import app.toast.ByteUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class MainActivity extends AppCompatActivity {
	public final String TAG                 = "MainActivity";
	/**
	 * Request code for the batch of permissions asked for at startup; its result resumes startup
	 * in onRequestPermissionsResult.
	 */
	public static final int PERMISSION_REQUEST_STARTUP = 4;
	/**
	 * When a result arrives with this code and the first permission is granted, location updates
	 * start.
	 */
	public static final int PERMISSION_REQUEST_CAMERA = 5;
	/**
	 * On Android 11 and later, onActivityResult ignores results carrying any of these three codes.
	 */
	public static final int REQUEST_PERMISSION_FILES = 0x3E9;
	public static final int REQUEST_PERMISSION_MEDIA = 0x3EA;
	/**
	 * Also the code used when requestLocationPermissions asks for fine or background location.
	 */
	public static final int REQUEST_PERMISSION_LOCATION = 0x3EB;
	/**
	 * Set to this activity in onCreate; it is null before that, so nothing may use it earlier.
	 */
	public Context                mContext       = null;
	/**
	 * Registered only below Android 10; from Android 10 on, networkCallback is used instead.
	 */
	public NetworkConnectChangedReceiver connectivityReceiver = new NetworkConnectChangedReceiver();

	public boolean launchDone = false;

	public File           tempFile   = null;
	/**
	 * Photo file handed to the camera app; result 10080 reads it to start cropping or deletes it
	 * on cancel.
	 */
	public File           cameraFile = null;

	/**
	 * Runs on the looper of the thread that builds the activity and is handed to AppHelper in
	 * onCreate so posted messages arrive here. Message 10000001 runs onUiTick with obj as an
	 * optional string; 10000002 passes a View and arg1 to the controller; 10000004 passes a
	 * ScanPayload and arg1 code; 10000003 parses packets.
	 */
	@SuppressLint("HandlerLeak")
	public Handler         uiHandler     = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10000002: {
					// A missing view is ignored, and the controller gets the event only once it
					// exists.
					if (msg.obj != null) {
						View view = (View) msg.obj;
						int  item = msg.arg1;

						if (view != null && HiGoalApp.deviceController != null) {
							HiGoalApp.deviceController.onViewEvent(view, item);
						}
					}
				}
				break;
				case 10000004: {
					// obj must be a ScanPayload or null here, or the cast throws
					// ClassCastException.
					ScanPayload toast = (ScanPayload) msg.obj;

					if (toast != null) {
						int code = msg.arg1;
						// 辅助回调
						if (HiGoalApp.deviceController != null) {
							HiGoalApp.deviceController.onPayload(toast, code);
						}
					}
				}
				break;
				case 10000001: {
					// obj may be null; onUiTick treats null as no screen change.
					String state = (String) msg.obj;
					onUiTick(state);
				}
				break;
				case 10000003:
					// Packets are parsed only while packetFlag is set, and the controller
					// refreshes after each parse so it shows the new data.
					if (HiGoalApp.packetFlag) {
						PacketParser.process();
						if (HiGoalApp.deviceController != null) {
							HiGoalApp.deviceController.refresh();
						}
					}
					break;
			}
		}
	};
	/**
	 * Static touch coordinates written by dispatchTouchEvent: the down point and the latest point
	 * of the current gesture.
	 */
	public static int       touchDownX;
	public static int       touchDownY;
	public static int       touchX;
	public static int       touchY;
	/**
	 * While true, dispatchTouchEvent consumes events instead of passing them to the view tree.
	 */
	public boolean          swipeActive = false;
	/**
	 * Registered for Wi-Fi networks on Android 10 and later; both handlers do nothing.
	 */
	@RequiresApi(api = 21)
	public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
		@Override
		public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
		}

		@Override
		public void onLost(Network network) {
		}
	};
	/**
	 * Created once in onCreate and cancelled in onDestroy; the task fires every 100 ms on the
	 * Timer's own thread, not the UI thread.
	 */
	public Timer          timer    = null;
	public TimerTask      timerTask      = null;
	/**
	 * Target view and cache key for a picked image, set by requestImagePick and read when crop
	 * result 10082 arrives.
	 */
	public MyImageView    targetImageView = null;
	public String         targetKey;
	/**
	 * Output of the crop activity on Android 10 and lower, set by startCropIntent.
	 */
	public Uri            cropOutputUri  = null;
	public int            minScaleX      = 1;
	public int            minScaleY      = 1;
	public int            maxWidthPx     = 256;
	public int            maxHeightPx    = 256;
	/**
	 * 1 selects the camera, any other value the gallery.
	 */
	public int            requestType          = 0;
	/**
	 * Sets the crop shape: 1 gives 4:3 at 160x120, 2 gives 1:1 at 128x128, any other value gives
	 * 1:1 at 64x64.
	 */
	public int            cropType       = 0;
	/**
	 * Crop output on Android 11 and later, set by startCropIntentAndroid11; result 10082 returns
	 * early while it is null.
	 */
	public Uri            pickedUri = null;
	/**
	 * Timestamped so that successive crops do not overwrite each other's file.
	 */
	public String         cropFileName;

	// 检测定时器
	public int checkCount = 0;
	/**
	 * Last orientation requested by onUiTick: -1 none yet, 1 portrait, 0 landscape, 2 sensor.
	 * Comparing against it keeps setRequestedOrientation from being called again for the same
	 * mode.
	 */
	public int containAdRewardInfo = -1;

	/**
	 * Called for each message 10000001. Once appReady is set, launchProgress counts up one per
	 * call and the launch layout is hidden on reaching 30; from 0 that takes 30 calls, and
	 * initAppState may start it at 30 to skip the count.
	 */
	public void onUiTick(String showToast) {
		if (HiGoalApp.appReady) {
			if (HiGoalApp.launchProgress < 30) {
				HiGoalApp.launchProgress++;
				if (HiGoalApp.launchProgress >= 30) {
					if (HiGoalApp.launchLayout != null) {
						HiGoalApp.launchLayout.setVisibility(View.GONE);
					}
				}
			}
		}

		// splashPending is only cleared here.
		if (HiGoalApp.splashPending) {
			HiGoalApp.splashPending = false;
		}

		// 获取用户旋转屏幕的设置
		checkCount++;

		// checkCount goes 1 to 11 and resets when it passes 10, so rotation is checked once every
		// 11 calls.
		if (checkCount > 10) {
			checkCount = 0;

			int autoRotate = 0;
			// If the setting cannot be read, autoRotate stays 0 and a fixed orientation is
			// applied.
			try {
				// 自动旋转是否开启
				autoRotate = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			// 获取手机当前方向
			int orientation = mContext.getResources().getConfiguration().orientation;

			// With auto-rotate off, normal screens are held in portrait and large screens in
			// landscape; with it on, the sensor decides.
			if (autoRotate == 0) {
				// 未开启自动旋转时固定方向
				if (!HiGoalApp.largeScreen) {
					if (this.containAdRewardInfo != 1) {
						this.containAdRewardInfo = 1;
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else {
					if (this.containAdRewardInfo != 0) {
						containAdRewardInfo = 0;
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			} else {
				// 已开启自动旋转
				if (this.containAdRewardInfo != 2) {
					this.containAdRewardInfo = 2;
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}

		if (showToast != null) {
			// splashPortrait becomes true when the screen is wider than tall, the same rule the
			// pre-draw listener in onCreate uses; devices are then initialised again for the new
			// size.
			if (showToast.equals("SCREEN_SIZE_CHANGE")) {
				AppHelper.getHelper().refreshScreenSize();
				ScreenSize screen = AppHelper.getHelper().getScreenSize();
				int        w      = screen.width;
				int        h      = screen.height;

				if (h < w) {
					HiGoalApp.splashPortrait = true;
				} else {
					HiGoalApp.splashPortrait = false;
				}
				HiGoalApp.initDevices();
			}
		}

		// Actions requested through pending flags run here on the UI thread once the controller
		// exists. Each flag is cleared before its action so the next tick does not repeat it.
		if (HiGoalApp.deviceController != null) {
			HiGoalApp.deviceController.update();

			if (HiGoalApp.pendingImagePick) {
				HiGoalApp.pendingImagePick = false;
				// logoImage serves as the target view and serverHost as the cache key for the
				// picked image.
				requestImagePick(HiGoalApp.pendingRequestType, HiGoalApp.pendingCropType, HiGoalApp.logoImage, HiGoalApp.serverHost);
			}
			if (HiGoalApp.pendingWifiSettings) {
				HiGoalApp.pendingWifiSettings = false;
				openWifiSettings();
			}
			if (HiGoalApp.pendingLocationSettings) {
				HiGoalApp.pendingLocationSettings = false;
				openLocationSettings();
			}
			if (HiGoalApp.pendingQrScanner) {
				HiGoalApp.pendingQrScanner = false;
				startQrScanner();
			}
		}
	}

	/**
	 * While the launch layout is visible this activity does no swipe tracking, and swipeActive
	 * keeps its previous value. Otherwise AppHelper sees every event first, then left-edge swipe
	 * tracking runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean     skip  = false;
		if (HiGoalApp.launchLayout != null && HiGoalApp.launchLayout.getVisibility() == View.VISIBLE) {
			skip = true;   // 启动画面显示时不处理
		}

		if (!skip) {
			AppHelper.getHelper().dispatchTouch(event);

			// Below touchSequence 5, swipe tracking is off and every event reaches the views.
			if (HiGoalApp.touchSequence < 5) {
				swipeActive = false;
			} else {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						touchDownX = (int) event.getX();
						touchDownY = (int) event.getY();
						touchX = touchDownX;
						touchY = touchDownY;

						// A swipe starts only within 50 px of the left edge and below y 100: a
						// touch down at (30, 200) starts one, one at (30, 80) does not.
						if (touchDownX < 50 && touchDownY > 100) {   // 识别屏幕最左侧
							swipeActive = true;
						} else {
							swipeActive = false;
						}
					}
					break;
					case MotionEvent.ACTION_MOVE: {
						touchX = (int) event.getX();
						touchY = (int) event.getY();

						// Move coordinates go to the controller only while touchSequence is 26.
						if (HiGoalApp.touchSequence == 26) {
							HiGoalApp.deviceController.onTouchMove(touchX, touchY);
						}
					}
					break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: {
						if (swipeActive) {
							// Horizontal travel over 50 px cancels the swipe and lets the up event
							// through: down at x 20, up at x 90 gives 70, which cancels it; up at
							// x 60 gives 40, and the event is consumed.
							if (Math.abs(touchX - touchDownX)       // x方向位移过大
									> 50) {
								swipeActive = false;
							}
						}
					}
					break;
					// Any other action, such as a second pointer, ends the swipe.
					default:
						swipeActive = false;
						break;
				}
			}
		}

		// 响应用户的点击、滑动事件
		if (swipeActive) {
			// 有效触屏操作:拖屏
			return true;
		}

		// Reached only when no swipe is active, so every event of a left-edge swipe, from down to
		// up, is kept from the view tree.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Does not call super, so Back never closes the activity by default; the controller alone
	 * decides.
	 */
	@Override
	public void onBackPressed() {
		if (HiGoalApp.deviceController != null) {
			HiGoalApp.deviceController.onBackPressed();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.requestWindowFeature(1);    // 隐藏顶部标题栏

		System.out.println("onCreate()");
		Callback callback = new Callback();
		// All three branches set both callback flags to true. Translucent flags are cleared and
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so the transparent bar colours take effect.
		// The callback must be filled in before AppHelper.init below receives it.
		if (HiGoalApp.statusBarTransparent && HiGoalApp.navBarTransparent) {
			callback.translucentStatus = true;
			callback.translucentNavigation = true;

			Window w = this.getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			w.getDecorView().setSystemUiVisibility(0x700);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.TRANSPARENT);
			w.setNavigationBarColor(Color.TRANSPARENT);
		} else if (HiGoalApp.statusBarTransparent) {
			callback.translucentStatus = true;
			callback.translucentNavigation = true;

			Window w = this.getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.TRANSPARENT);
		} else if (HiGoalApp.navBarTransparent) {
			callback.translucentStatus = true;
			callback.translucentNavigation = true;

			Window w = this.getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			w.getDecorView().setSystemUiVisibility(0x700);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setNavigationBarColor(Color.TRANSPARENT);
		}

		setContentView(R.layout.activity_main);

		Intent intent = this.getIntent();

		intent.getScheme();
		intent.getData();

		mContext = this;

		// Must precede every AppHelper.getHelper call below.
		AppHelper.init(HiGoalApp.configVersion, this, callback);

		HiGoalApp.largeScreen = AppHelper.isLargeScreen(mContext);

		// 1 selects the external test config, 2 the internal test config; 0 or any other value
		// keeps production.
		HiGoalApp.serverIndex = Prefs.getInt("server_id", 0);

		String server = HiGoalApp.productionServerConfig;
		if (HiGoalApp.serverIndex == 1) {
			server = HiGoalApp.externalTestServerConfig;
		} else if (HiGoalApp.serverIndex == 2) {
			server = HiGoalApp.internalTestServerConfig;
		}

		// The decoded config is split on ';' further down.
		server = Config.decode(server);
		Prefs.init("UserData");

		HiGoalApp.dataStore = new DataStore(mContext);
		// Created here; before this point the null checks on deviceController elsewhere skip its
		// calls.
		HiGoalApp.deviceController = new AppState(mContext);

		// 各布局拦截点击事件
		HiGoalApp.launchLayout = findViewById(R.id.launch_layout);
		// The empty click listeners make each layout take taps itself, so taps do not fall through
		// to views stacked beneath it.
		HiGoalApp.launchLayout.setBackgroundColor(0xFFFFFFFF);
		HiGoalApp.launchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				return;
			}
		});

		HiGoalApp.statusImage = findViewById(R.id.launch_image);

		HiGoalApp.leftContentLayout = findViewById(R.id.left_content_layout);
		HiGoalApp.leftContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.mainContentLayout = findViewById(R.id.main_content_layout);
		HiGoalApp.mainContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.rightContentLayout = findViewById(R.id.right_content_layout);
		HiGoalApp.rightContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		// Hands the three content panels to the helper.
		AppHelper.getHelper().setContentLayouts(0,
				HiGoalApp.leftContentLayout,
				HiGoalApp.mainContentLayout,
				HiGoalApp.rightContentLayout);

		HiGoalApp.winLayout1 = findViewById(R.id.win_content_layout1);
		HiGoalApp.winLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.winLayout2 = findViewById(R.id.win_content_layout2);
		HiGoalApp.winLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.winLayout3 = findViewById(R.id.win_content_layout3);
		HiGoalApp.winLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.layoutA = findViewById(R.id.win_content_layout4);
		HiGoalApp.layoutA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.layoutB = findViewById(R.id.win_content_layout4_1);
		HiGoalApp.layoutB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.layoutC = findViewById(R.id.win_content_layout4_2);
		HiGoalApp.layoutC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.layoutD = findViewById(R.id.win_content_layout5);
		HiGoalApp.layoutD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		HiGoalApp.mainLayout    = findViewById(R.id.main_layout);
		// Gives the helper the root layout and uiHandler, its channel for posting messages back
		// here.
		AppHelper.getHelper().setMainLayout(HiGoalApp.mainLayout, uiHandler);

		// Base folder used for the camera temp file below Android 11.
		HiGoalApp.appDataPath = AppHelper.getSdcardPath();
		HiGoalApp.appDataPath += "/Android/data/com.seltavio.iot.higoal";

		HiGoalApp.service = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// onDestroy unregisters through the same Android 10 split, so each mechanism is removed
		// the way it was added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			registerNetworkCallback(mContext);
		} else {
			if (connectivityReceiver != null) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

				this.registerReceiver(connectivityReceiver, intentFilter);
			}
		}

		// The config needs at least nine ';' fields, with numeric fields at indexes 5, 7 and 8;
		// fewer fields or non-numeric text throws here and stops onCreate.
		HiGoalApp.serverParts = server.split(";");

		int nt = Integer.parseInt(HiGoalApp.serverParts[5]);
		NetworkConfig.configure(ByteUtil.convert(nt));
		NetworkSetup.configure(ByteUtil.convert(Integer.parseInt(HiGoalApp.serverParts[7])), ByteUtil.convert(Integer.parseInt(HiGoalApp.serverParts[8])));

		// The host in field 0 decides serverId: "server." or "hg-g1." gives 0, "hg." or "hg-g3."
		// gives 2, anything else 1. The first test wins when several match.
		if (HiGoalApp.serverParts[0].contains("server.") || HiGoalApp.serverParts[0].contains("hg-g1.")) {
			HiGoalApp.serverId = 0;
		} else if (HiGoalApp.serverParts[0].contains("hg.") || HiGoalApp.serverParts[0].contains("hg-g3.")) {
			HiGoalApp.serverId = 2;
		} else {
			HiGoalApp.serverId = 1;
		}

		// is_night equal to 1 turns on loggingEnabled, which then selects the black background and
		// dark splash images.
		if (Prefs.getInt("is_night", 0) == 1) {
			AppHelper.loggingEnabled = HiGoalApp.useDkLayouts = true;
		} else {
			AppHelper.loggingEnabled = HiGoalApp.useDkLayouts = false;
		}

		HiGoalApp.screenFlag = false;

		if (AppHelper.loggingEnabled) {
			HiGoalApp.mainContentLayout.setBackgroundColor(0xFF000000);
		} else {
			HiGoalApp.mainContentLayout.setBackgroundColor(0xFFFFFFFF);
		}

		if (HiGoalApp.deviceSettings == null) {
			HiGoalApp.deviceSettings = new DeviceSettings();
		}

		// First run after 100 ms, then every 100 ms; onTimerTick therefore runs off the UI thread.
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					if (HiGoalApp.deviceController != null) {
						HiGoalApp.deviceController.onTimerTick();
					}
				}
			};
		}

		if (timer == null) {
			if (timerTask != null) {
				timer = new Timer();
				timer.schedule(timerTask, 100L, 100L);
			}
		}

		// Waits for a draw pass with a non-zero measured size, then removes itself so the body
		// runs once. Returning false cancels that pass. A layout not measured as portrait gets the
		// horizontal splash and splashPortrait true. Permissions are requested only after this, so
		// the splash is showing first.
		HiGoalApp.mainLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						int w = HiGoalApp.mainLayout.getMeasuredWidth();
						int h = HiGoalApp.mainLayout.getMeasuredHeight();

						if (h > 0 && w > 0) {
							HiGoalApp.mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);

							boolean portrait = AppHelper.isPortrait(mContext);
							if (portrait == false) {
								HiGoalApp.splashPortrait = true;
								if (AppHelper.loggingEnabled) {
									HiGoalApp.statusImage.setImageResource(R.drawable.dark_splash_screen_h);
								} else {
									HiGoalApp.statusImage.setImageResource(R.drawable.splash_screen_h);
								}
							} else {
								HiGoalApp.splashPortrait = false;
								if (AppHelper.loggingEnabled) {
									HiGoalApp.statusImage.setImageResource(R.drawable.dark_splash_screen);
								} else {
									HiGoalApp.statusImage.setImageResource(R.drawable.splash_screen);
								}
							}

							initAfterPermissions();
						}

						return false;
					}
				});
	}

	/**
	 * Undoes onCreate: stops the service, drops queued work, cancels the timer and unregisters
	 * network listening.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy()");

		mContext.stopService(new Intent(mContext, MyService.class));

		if (HiGoalApp.uiHandler != null) {
			if (HiGoalApp.uiTask != null) {
				HiGoalApp.uiHandler.removeCallbacks(HiGoalApp.uiTask);
			}
			HiGoalApp.uiHandler = null;
		}

		HiGoalApp.appDestroyed = true;
		HiGoalApp.uiTask = null;

		HiGoalApp.lastTextA = "";
		HiGoalApp.lastTextB = "";

		// 显示应用程序中剩下的通知
		if (HiGoalApp.notifyOnExit && (HiGoalApp.pendingRequests.size() > 0)) {
			String toastMsg = Strings.get(867);
			HiGoalApp.showNotification(mContext, toastMsg);
		}

		HiGoalApp.pendingRequests.clear();
		LocationHelper.stopLocationUpdates();

		// Drops queued messages so onUiTick cannot run after the activity is gone.
		uiHandler.removeCallbacksAndMessages(null);

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		AppHelper.release();

		if (HiGoalApp.deviceController != null) {
			HiGoalApp.deviceController.onDestroy();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			unregisterNetworkCallback2(mContext);
		} else {
			if (connectivityReceiver != null) {
				this.unregisterReceiver(connectivityReceiver);
			}
		}
	}

	/**
	 * debugEnabled stays true while paused; onResume sets it back to false.
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause()");
		AppHelper.debugEnabled = true;

		if (HiGoalApp.deviceController != null) {
			HiGoalApp.deviceController.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume()");
		AppHelper.debugEnabled = false;
		// If the screen shape no longer matches splashPortrait, a SCREEN_SIZE_CHANGE message is
		// queued; for example, a landscape screen with splashPortrait false posts one. onUiTick
		// handles it after onResume returns.
		AppHelper.getHelper().refreshScreenSize();
		ScreenSize screen = AppHelper.getHelper().getScreenSize();
		if (screen.height < screen.width) {
			if (HiGoalApp.splashPortrait != true) {
				if (uiHandler != null) {
					Message message = new Message();
					message.what = 10000001;
					message.obj = "SCREEN_SIZE_CHANGE";
					uiHandler.sendMessage(message);
				}
			}
		} else {
			if (HiGoalApp.splashPortrait != false) {
				if (uiHandler != null) {
					Message message = new Message();
					message.what = 10000001;
					message.obj = "SCREEN_SIZE_CHANGE";
					uiHandler.sendMessage(message);
				}
			}
		}
		if (HiGoalApp.deviceController != null) {
			HiGoalApp.deviceController.onResume();
		}
		// Shown notifications are cleared only while requests are pending.
		HiGoalApp.resumed = false;
		if (HiGoalApp.pendingRequests.size() > 0) {
			HiGoalApp.clearNotification();
		}
	}

	/**
	 * For the startup request, startup continues whatever the user chose, once grantResults is
	 * non-empty. If the request is interrupted and grantResults is empty, startup does not
	 * continue here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_STARTUP: {
				if (grantResults.length > 0) {
					int result = grantResults[0];
					requestLocationPermissions();
					HiGoalApp.collectMissingPermissions(mContext);
					initAppState();
				}
			}
			break;
			case PERMISSION_REQUEST_CAMERA: {
				if (grantResults.length > 0
						&& grantResults[0] == PERMISSION_GRANTED) {
					LocationHelper.startLocationUpdates(mContext);
				}
			}
			break;
		}
	}

	/**
	 * Page numbers are passed to the helper unchanged.
	 */
	public void switchToPage2() {
		AppHelper.getHelper().switchPage(2);
	}

	public void switchToPage1() {
		AppHelper.getHelper().switchPage(1);
	}

	public void switchToPage3() {
		AppHelper.getHelper().switchPage(3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On Android 11 and later, results for these three codes stop here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (requestCode == REQUEST_PERMISSION_FILES ||
					requestCode == REQUEST_PERMISSION_MEDIA ||
					requestCode == REQUEST_PERMISSION_LOCATION) {
				return;
			}
		}

		// Camera result: a file of length 0 is ignored. On success the photo goes to the crop
		// activity, and on cancel the file is deleted.
		if (requestCode == 10080) {
			if (cameraFile != null && cameraFile.length() > 0) {
				if (resultCode == Activity.RESULT_OK) {
					// 这里在原文件上操作裁剪
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						// Android 11 and later crop through a FileProvider URI and the Android 11
						// crop path; Android 7 to 10 also use FileProvider; below 7 a plain file
						// URI is used.
						Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", cameraFile);
						if (uri == null) {
							return;
						}
						startCropIntentAndroid11(uri);
					} else {
						Uri uri;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", cameraFile);
						} else {
							uri = Uri.fromFile(cameraFile);
						}
						if (uri == null) {
							return;
						}
						startCropIntent(uri);
					}
				} else {
					if (cameraFile.exists()) {
						cameraFile.delete();
					}
				}
			}
		} else if (requestCode == 10081) {
			// Gallery result: the chosen image's URI goes straight to cropping, and any failure is
			// shown as a toast with the exception text.
			if (resultCode == Activity.RESULT_OK && data != null) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						startCropIntentAndroid11(data.getData());
					} else {
						startCropIntent(data.getData());
					}
				} catch (Exception e) {
					Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 10082) {
			// Crop result: Android 11 and later read the bitmap from pickedUri, earlier versions
			// decode cropOutputUri. If thumbnailSize is above 0 the bitmap is scaled first, then
			// saved under "images" with targetKey and shown in targetImageView.
			if (resultCode == Activity.RESULT_OK && data != null) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						if (pickedUri == null) {
							return;
						}
						Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pickedUri);
						if (photo == null) {
							return;
						}
						if (HiGoalApp.thumbnailSize > 0) {
							photo = ImageCache.scale(photo, HiGoalApp.thumbnailSize);
							ImageCache.save("images", targetKey, photo);
							// The previously cached bitmap is recycled to free its pixels before
							// the new one replaces it.
							if (HiGoalApp.cachedBitmap != null) {
								HiGoalApp.cachedBitmap.recycle();
								HiGoalApp.cachedBitmap = null;
							}
							HiGoalApp.cachedBitmap = photo;
							if (targetImageView != null) {
								targetImageView.setImageBitmap(photo);
							}
						} else {
							ImageCache.save("images", targetKey, photo);
							if (HiGoalApp.cachedBitmap != null) {
								HiGoalApp.cachedBitmap.recycle();
								HiGoalApp.cachedBitmap = null;
							}
							HiGoalApp.cachedBitmap = photo;
							if (targetImageView != null) {
								targetImageView.setImageBitmap(photo);
							}
						}
					} else {
						Bitmap photo;
						// try-with-resources closes the stream even if decoding throws.
						try (InputStream cropStream = getContentResolver().openInputStream(cropOutputUri)) {
							photo = BitmapFactory.decodeStream(cropStream);
						}
						if (HiGoalApp.thumbnailSize > 0) {
							photo = ImageCache.scale(photo, HiGoalApp.thumbnailSize);
							ImageCache.save("images", targetKey, photo);
							if (HiGoalApp.cachedBitmap != null) {
								HiGoalApp.cachedBitmap.recycle();
								HiGoalApp.cachedBitmap = null;
							}
							HiGoalApp.cachedBitmap = photo;
							if (targetImageView != null) {
								targetImageView.setImageBitmap(photo);
							}
						} else {
							ImageCache.save("images", targetKey, photo);
							if (HiGoalApp.cachedBitmap != null) {
								HiGoalApp.cachedBitmap.recycle();
								HiGoalApp.cachedBitmap = null;
							}
							HiGoalApp.cachedBitmap = photo;
							if (targetImageView != null) {
								targetImageView.setImageBitmap(photo);
							}
					    }
					}
					// Reached only when no exception was thrown, so the controller is told only
					// about a completed change.
					if (HiGoalApp.deviceController != null) {
						HiGoalApp.deviceController.onImageChanged(targetKey);
					}
				} catch (Exception e) {
					Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 10099) {
            // QR result: empty contents give one toast. Text with the expected prefix passes its
            // last '/' segment to the current page as the vendor id, and any other text gives a
            // third toast.
            ScanResult scanResult = ScannerIntentBuilder.parseActivityResult(resultCode, data);
            if (scanResult != null) {
                String      resultString;
                String[]    subStr;

                if (scanResult.getContents() == null) {
                    Toast.makeText(this, Strings.get(1065), Toast.LENGTH_LONG).show();
                } else {
                    resultString = scanResult.getContents();
                    boolean valid = resultString.startsWith("https://cdn.iotvendor.example/nfc/");
                    if (valid) {
                        String vendorId = "";
                        // The -1 limit keeps trailing empty fields: "…/nfc/AB12" gives "AB12",
                        // while a trailing slash gives an empty id.
                        subStr = resultString.split("/", -1);
                        vendorId = subStr[subStr.length - 1];

                        if (HiGoalApp.deviceController.currentPage != null) {
                            HiGoalApp.deviceController.currentPage.getController().handleVendorId(vendorId);
                        }
                        Toast.makeText(this, Strings.get(1066), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, Strings.get(1067), Toast.LENGTH_LONG).show();  // no valid QR code
                    }
				}
            }
        }
	}

	/**
	 * Runs once permissions are settled. It marks the app ready, records first launch and daily
	 * login, starts the service and location updates, clears the shared lists and shows either the
	 * language picker or the main screen.
	 */
	public final void initAppState() {
		String language;
		HiGoalApp.appReady = true;

		int isNew = Prefs.getInt("is_new", 1);
		// is_new defaults to 1, so only the first run sees newUser true; it is stored as 2
		// afterwards.
		if (isNew == 1) {
			HiGoalApp.newUser = true;
			Prefs.putInt("is_new", 2);
		} else {
			HiGoalApp.newUser = false;
		}

		int date = AppHelper.getDateInt();
		// A second launch on the same date sets progress to 30, the limit in onUiTick, and hides
		// the launch layout at once. A new date restarts the count from 0 and resets auto_login.
		if (Prefs.getInt("login_date", 0) == date) {
			HiGoalApp.launchProgress = 30;
			HiGoalApp.launchLayout.setVisibility(View.GONE);
		} else {
			HiGoalApp.launchProgress = 0;
			Prefs.putInt("login_date", date);
			Prefs.putInt("auto_login", 0);
		}

		mContext.startService(new Intent(mContext, MyService.class));
		LocationHelper.startLocationUpdates(mContext);

		HiGoalApp.touchSequence = 0;

		HiGoalApp.listA.clear();
		HiGoalApp.listB.clear();
		HiGoalApp.listC.clear();
		HiGoalApp.listD.clear();
		HiGoalApp.listE.clear();
		HiGoalApp.listF.clear();

		// A saved code sets all three language fields to that code and shows screen 3. Empty or
		// unknown text falls back to EN, leaves languageReady false and shows screen 1.
		language = Prefs.getString("language", "");
		if (language.equals("CN")) {
			HiGoalApp.countryCode = HiGoalApp.language = HiGoalApp.languageCode = "CN";
		} else if (language.equals("EN")) {
			HiGoalApp.countryCode = HiGoalApp.language = HiGoalApp.languageCode = "EN";
		} else if (language.equals("HB")) {
			HiGoalApp.countryCode = HiGoalApp.language = HiGoalApp.languageCode = "HB";
		} else if (language.equals("RU")) {
			HiGoalApp.countryCode = HiGoalApp.language = HiGoalApp.languageCode = "RU";
		} else {
			HiGoalApp.countryCode = HiGoalApp.language = HiGoalApp.languageCode = "EN";
			HiGoalApp.languageReady = false;
			HiGoalApp.deviceController.showScreen(1);  // ready for select language
			return;
        }

		HiGoalApp.languageReady = true;
		HiGoalApp.deviceController.showScreen(3);
		return;
	}

	// 将Uri内容复制到指定文件
	public final boolean copyUriToFile(Context context, Uri uri, String path) {
		// Copies in 1 KB chunks. Any exception, including a null stream from openInputStream,
		// returns false and may leave a partial file at path. Both streams are closed in finally.
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = context.getContentResolver().openInputStream(uri);
			fileOutputStream = new FileOutputStream(path);
			byte[] buffer = new byte[1024];
			int n;
			while ((n = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, n);
				fileOutputStream.flush();
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * True when at least one activity can handle ACTION_IMAGE_CAPTURE.
	 */
	public boolean hasCameraApp() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfos.size() > 0)
			return true;
		return false;
	}

	/**
	 * If a permission request was started, onRequestPermissionsResult runs the same three steps
	 * when the user answers. Otherwise they run at once.
	 */
	public final void initAfterPermissions() {
		if (!requestMissingPermissions()) {
			requestLocationPermissions();
			HiGoalApp.collectMissingPermissions(mContext);
			initAppState();
		}
	}

	/**
	 * Request code 0 has no branch in onActivityResult, so the result is ignored; the same holds
	 * for openWifiSettings.
	 */
	public final void openLocationSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(intent, 0);
		return;
	}

	public final void openWifiSettings() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivityForResult(intent, 0);
		return;
	}

	// 拍照获取图片
	public final void launchCamera() {
		// Without camera permission, a two-button dialog is shown with request code 10080 in its
		// AlertInfo. With it, the camera is launched only when a camera app exists and external
		// storage is mounted; otherwise nothing happens.
		int	cameraAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		if (cameraAccess == PERMISSION_GRANTED) {
			try {
				if (hasCameraApp()) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// Android 11 and later write a new timestamped JPEG in the public Pictures
						// folder. Earlier versions reuse one temp.png under appDataPath/cache,
						// deleting and recreating it each time.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							String fileAbsolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
							File   file = new File(fileAbsolutePath);
							if (!file.exists()) {
								file.mkdirs();
							}
							cameraFile = new File(fileAbsolutePath, "camera_" + System.currentTimeMillis() + ".jpg");
							openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", cameraFile));
						} else {
							File   file = new File(HiGoalApp.appDataPath + "/cache");
							if (!file.exists()) {
								file.mkdirs();
							}
							cameraFile = new File(HiGoalApp.appDataPath + "/cache", "temp.png");
							if (cameraFile.exists()) {
								cameraFile.delete();
							}
							cameraFile.createNewFile();
							Uri uri;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", cameraFile);
								if (uri == null) {
									// A null URI returns without launching the camera.
									return;
								} else {
									openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								}
							} else {
								uri = Uri.fromFile(cameraFile);
								if (uri == null) {
									return;
								} else {
									openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								}
							}
						}
						startActivityForResult(openCameraIntent, 10080);
					}
				}
			} catch (Exception e) {
				// Any failure while preparing the file or intent is reported with a toast.
				e.printStackTrace();
				Toast.makeText(mContext, Strings.get(542), Toast.LENGTH_LONG).show();
			}
		} else {
			AlertInfo alert = new AlertInfo();
			alert.requestCode = 10080;
			String confirmInfo = Strings.get(626);
			String         exitInfo = Strings.get(838);
			PopupController.showTwoButtonDialog(confirmInfo, exitInfo, "", "", alert);

		}
	}

	/**
	 * Android 13 and later check READ_MEDIA_IMAGES, earlier versions READ_EXTERNAL_STORAGE. If it
	 * is granted, a chooser opens only when some app can pick images. If not, a dialog carrying
	 * request code 10081 is shown.
	 */
	public final void launchGalleryPicker() {
		try {
			Intent intent = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				int mediaAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
				if (mediaAccess == PERMISSION_GRANTED) {
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivityForResult(Intent.createChooser(intent, "Select Picture"), 10081);
					}
				} else {
					AlertInfo alert = new AlertInfo();
					alert.requestCode = 10081;
					String info = Strings.get(626);
					String                  exitInfo = Strings.get(839);
					PopupController.showTwoButtonDialog(info, exitInfo, "", "", alert);

				}
			} else {
				int filesAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
				if (filesAccess == PERMISSION_GRANTED) {
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivityForResult(Intent.createChooser(intent, "Select Picture"), 10081);
					}
				} else {
					AlertInfo alert = new AlertInfo();
					alert.requestCode = 10081;
					String info = Strings.get(626);
					String                  exitInfo = Strings.get(839);
					PopupController.showTwoButtonDialog(info, exitInfo, "", "", alert);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, Strings.get(535), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Crop path for Android 10 and lower. It recreates crop.png in the external cache, and an
	 * IOException there is only logged before the crop request goes ahead. The result arrives as
	 * 10082 and is read from cropOutputUri.
	 */
	public final void startCropIntent(Uri uri) {
		File   file = new File(getExternalCacheDir(), "crop.png");
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			cropOutputUri = Uri.fromFile(file);
			Intent intent = new Intent("com.android.camera.action.CROP");
			//改变类型 常用可分为：image/*、audio/*
			intent.setDataAndType(uri, "image/*");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			//是否可以剪切
			intent.putExtra("crop", "true");
			//比例
			intent.putExtra("scale", true);

			// cropType 1 gives 4:3 at 8*20 by 6*20, that is 160x120; 2 gives 128x128; any other
			// value 64x64.
			if (cropType == 1) {
				intent.putExtra("aspectX", 4);
				intent.putExtra("aspectY", 3);
				intent.putExtra("outputX", 8 * 20);
				intent.putExtra("outputY", 6 * 20);
			} else if (cropType == 2) {
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 8 * 16);
				intent.putExtra("outputY", 8 * 16);
			} else {
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 8 * 8);
				intent.putExtra("outputY", 8 * 8);
			}

			//是否返回图像
			intent.putExtra("return-data", false);

			// 裁剪结果的输出地址与格式
			intent.putExtra("output", cropOutputUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 10082);
		} catch (Exception e) {
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Crop path for Android 11 and later; the result arrives as 10082 and is read from pickedUri.
	 */
	@RequiresApi(api = Build.VERSION_CODES.R)
	public final void startCropIntentAndroid11(Uri uri) {
		try {
			cropFileName = "Crop_" + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent("com.android.camera.action.CROP");

			//是否可以剪切
			intent.putExtra("crop", "true");
			//比例
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);

			if (cropType == 1) {
				intent.putExtra("aspectX", 4);
				intent.putExtra("aspectY", 3);
				intent.putExtra("outputX", 8 * 20);
				intent.putExtra("outputY", 6 * 20);
			} else if (cropType == 2) {
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 8 * 16);
				intent.putExtra("outputY", 8 * 16);
			} else {
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 8 * 8);
				intent.putExtra("outputY", 8 * 8);
			}

			//是否返回图像
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);


			// On Android 12 and later the source is copied into the cache, and that copy is both
			// input and output of the crop. If the copy fails pickedUri is null, and result 10082
			// then returns early. On Android 11 the source is cropped into a file at the external
			// storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				// 先复制到缓存目录，再裁剪该副本
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				pickedUri = copyToCacheAndGetUri(mContext, uri, cropFileName);
				intent.setDataAndType(pickedUri, "image/*");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, pickedUri);
			} else {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.setDataAndType(uri, "image/*");
				File file  = Environment.getExternalStorageDirectory();
				File cropFile = new File(file, cropFileName);
				pickedUri = Uri.fromFile(cropFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, pickedUri);
			}

			startActivityForResult(intent, 10082);
		} catch (Exception e) {
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only Wi-Fi networks are reported to networkCallback. It pairs with
	 * unregisterNetworkCallback2 in onDestroy.
	 */
	public final void registerNetworkCallback(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		// 只监听WiFi网络
		builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		NetworkRequest request = builder.build();
		connectivityManager.registerNetworkCallback(request, networkCallback);
	}

	public final void unregisterNetworkCallback2(Context context) {
		// 注销
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unregistering a callback that was never registered makes ConnectivityManager throw
		// IllegalArgumentException, so this must follow registerNetworkCallback.
		connectivityManager.unregisterNetworkCallback(networkCallback);
	}


	public final void requestLocationPermissions() {
		// Acts only on Android 10 and later when fine location is granted and background location
		// is not.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PERMISSION_GRANTED) {
			// If a rationale is due for background location, a dialog explains and the request
			// follows when it is dismissed. If one is due for fine location, dismissing the dialog
			// opens this app's settings page. Otherwise fine location is requested directly.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(Strings.get(840));
				builder.setMessage(Strings.get(841));
				builder.setPositiveButton(android.R.string.ok, null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						ActivityCompat.requestPermissions(MainActivity.this,
								new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
								REQUEST_PERMISSION_LOCATION);
					}
				});
				builder.show();

			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(Strings.get(840));
				builder.setMessage(Strings.get(841));
				builder.setPositiveButton(android.R.string.ok, null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri    uri    = Uri.fromParts("package", mContext.getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				});
				builder.show();
			} else {

				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						REQUEST_PERMISSION_LOCATION);

			}
		}
	}

	// 请求缺少的权限，已发起请求时返回true
	public final boolean requestMissingPermissions() {
		// Permissions whose rationale the system would show are left out, so they are not asked
		// again here. Below Android 6 nothing is requested and false is returned.
		boolean waiting = false;
		// Android 11 and later ask for image or storage read access by version, plus camera, fine
		// and coarse location, and notifications.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			String[] permissions;
			List<String> items = new ArrayList<String>();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if ((ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_MEDIA_IMAGES) != PERMISSION_GRANTED)
						&& //应用没有该权限
						! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
					items.add(Manifest.permission.READ_MEDIA_IMAGES);
				}
			} else {
				if ((ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED)
						&& //应用没有该权限
						! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					items.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				}
				if ((ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED)
						&& //应用没有该权限
						! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					items.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				items.add(Manifest.permission.CAMERA);
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				items.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				items.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.POST_NOTIFICATIONS) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
				items.add(Manifest.permission.POST_NOTIFICATIONS);
			}

			int len = items.size();
			if (len > 0) {
				permissions = new String[len];
				waiting  = true;
				items.toArray(permissions);
				// All missing permissions go in one request, answered under
				// PERMISSION_REQUEST_STARTUP.
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_STARTUP);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionList = new ArrayList<>();
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				permissionList.add(Manifest.permission.CAMERA);
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if ((ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED)
					&& //应用没有该权限
					! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if ((ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PERMISSION_GRANTED)
						&& //应用没有该权限
						! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
					permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
				}
			}

			int len = permissionList.size();
			if (len > 0) {
				String[] permissions = new String[len];
				waiting = true;
				permissionList.toArray(permissions);
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_STARTUP);
			}
		}
		return waiting;
	}

	/**
	 * Copies into the external cache when storage is mounted, else the internal cache. Returns a
	 * FileProvider URI on Android 7 and later, a file URI below that, and null if the copy fails.
	 */
	public final Uri copyToCacheAndGetUri(Context context, Uri sourceUri, String fileName) {
		String sp = ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) ? context.getExternalCacheDir().getAbsolutePath() : context.getCacheDir().getAbsolutePath()) + File.separator + fileName;
		if (copyUriToFile(context, sourceUri, sp)) {
			File file = new File(sp);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
			} else {
				return Uri.fromFile(file);
			}
		}
		return null;
	}

	/**
	 * Scans QR codes only, with camera id 0; the result arrives in onActivityResult as 10099.
	 */
	public final void startQrScanner() {
		ScannerIntentBuilder builder = new ScannerIntentBuilder(this);
		builder.setCaptureActivity(CustomScannerActivity.class);
		builder.setDesiredBarcodeFormats("QR_CODE");
		builder.setPrompt(Strings.get(1068));
		builder.setCameraId(0);
		startActivityForResult(builder.createScanIntent(), 10099);
	}

	/**
	 * Stores the request type, crop shape, target view and key before launching, because the crop
	 * result later reads them from these fields.
	 */
	public void requestImagePick(int requestType, int cropType, MyImageView imageView, String tempKey) {
		this.requestType = requestType;
		this.cropType = cropType;
		targetImageView = imageView;
		targetKey = tempKey;

		if (requestType == 1) {  // 拍摄照片
			launchCamera();
		} else {   // 从相册中获取
			launchGalleryPicker();
		}
	}

}
