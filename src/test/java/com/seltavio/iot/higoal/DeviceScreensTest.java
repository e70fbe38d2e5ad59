/*
 * Robolectric tests for how MainActivity hands work to other apps' screens and takes their
 * answers. A test sets a pending flag or field on HiGoalApp, lets the main looper run so the
 * activity acts on it, then takes the next started-for-result intent from the shadow activity and
 * answers with receiveResult as that app would. The camera, gallery and crop steps pass real JPEG
 * bytes through the content resolver, so the cropped picture ends up in ImageCache and on the
 * image view. Setup, teardown, looper running and the cloud for the scan test come from
 * GeofenceTest's helpers.
 */
package com.seltavio.iot.higoal;

import static com.seltavio.iot.higoal.GeofenceTest.run;
import static com.seltavio.iot.higoal.GeofenceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.model.LatLng;
import com.melvitra.library.android.view.custom.MyImageView;
import com.seltavio.iot.higoal.utils.zxing.CustomScannerActivity;

import app.codec.IdCodec;
import app.layout.PopupController;
import app.text.Strings;
import cache.ImageCache;
import scanner.ScannerIntentBuilder;

/**
 * QR scan of a tag link, a picture from the camera or the gallery, the settings screens and
 * the map picker: the screens of other apps the program opens, each answered
 * as Android answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceScreensTest {
    /**
     * Set in setUp for the whole test, and used to reach the package manager, content resolver and
     * preferences.
     */
    Application app;
    MainActivity activity;

    @Before
    public void setUp() {
        GeofenceTest.reset();
        app = RuntimeEnvironment.getApplication();
        // All of GeofenceTest's permissions are granted up front, so only the gallery test, which
        // denies two of them, sees the permission dialog. External storage is also reported as
        // mounted.
        shadowOf(app).grantPermissions(GeofenceTest.PERMISSIONS);
        app.getSharedPreferences("UserData", 0).edit().putString("language", "EN").commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        // Teardown goes through a new GeofenceTest instance, so both test classes clean up the
        // same way.
        new GeofenceTest().tearDown();
    }

    void start() {
        // setup() takes the activity through create, start and resume before the looper runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(300);
    }

    /** The next screen the activity started for a result, after the tick that handles the flags. */
    ShadowActivity.IntentForResult next() {
        // The pending flags are acted on only when the looper runs, so a test that reads straight
        // after setting one would find no started screen.
        run(200);
        // This call removes the intent from the shadow's queue, so each call returns the next
        // screen started, or null when none is left.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** An app on the device that answers intents like this one. */
    void install(Intent intent, String pkg) {
        // The ResolveInfo is registered with the shadow package manager, so resolving an intent
        // equal to this one finds a handler; the activity name is the package name plus .Main.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static byte[] jpeg(int w, int h) {
        // A solid blue bitmap compressed at quality 90, so decoding the bytes gives a w by h
        // picture again.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The crop screen: reads its input, scales it to the size asked and writes it where asked. */
    void crop(ShadowActivity.IntentForResult crop) throws Exception {
        Bitmap in;
        // The input is read from the crop intent's data URI, which is the picture chosen or taken
        // in the step before.
        try (InputStream is = app.getContentResolver().openInputStream(crop.intent.getData())) {
            in = BitmapFactory.decodeStream(is);
        }
        // Missing extras read as 0, which createScaledBitmap rejects, so the test fails if the
        // activity leaves out the output size.
        Bitmap out = Bitmap.createScaledBitmap(in, crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true);
        Uri target = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = app.getContentResolver().openOutputStream(target)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The answer is RESULT_OK with the target URI as data, the same URI the crop intent named
        // in EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(target));
    }

    /** The tag the cloud holds for the user's scene. */
    static String boundTag() {
        try {
            // The scene list is asked for with the logged-in user's uid, token and encoded home
            // id, and the nfcTag of the first scene is returned.
            String list = GeofenceTest.cloud.state.handle("get_scene_list", GeofenceTest.form("uid", HiGoalApp.userId,
                    "token", HiGoalApp.token, "homeId", IdCodec.encode(HiGoalApp.homeId))).body;
            return new org.json.JSONObject(list).getJSONArray("data").getJSONObject(0).getString("nfcTag");
        } catch (Exception e) {
            // Any failure becomes an unchecked AssertionError; a BooleanSupplier passed to waitFor
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    static String dialogMessage() {
        // The dialog's message text sits in the view tagged 203.
        return ((TextView) HiGoalApp.dialogPanel.findViewWithTag(203)).getText().toString();
    }

    /** What a screen asks for a picture sets before the next tick. */
    MyImageView askForPicture(int requestType, int cropType, String key) {
        // The view becomes the logo image that receives the result, and key goes into serverHost,
        // which here serves as the ImageCache key asserted later. The request type selects the
        // source: in these tests 1 leads to the camera and 2 to the gallery.
        MyImageView view = new MyImageView(activity);
        HiGoalApp.logoImage = view;
        HiGoalApp.serverHost = key;
        HiGoalApp.pendingRequestType = requestType;
        HiGoalApp.pendingCropType = cropType;
        HiGoalApp.pendingImagePick = true;
        return view;
    }

    @Test
    public void aPhotoIsTakenCroppedCachedAndShown() throws Exception {
        // Without a resolvable camera app, the capture intent would have nothing to start.
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        start();
        MyImageView view = askForPicture(1, 2, "user_icon");
        ShadowActivity.IntentForResult capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Request type 1 gives request code 10080.
        assertEquals(10080, capture.requestCode);
        // The camera writes the photo through the app's file provider.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = app.getContentResolver().openOutputStream(photo)) {
            os.write(jpeg(400, 300));
        }
        // The photo is already at the EXTRA_OUTPUT URI, so the result carries no data intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The crop is started while the capture result is handled, so no looper run is needed
        // before reading it.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(10082, crop.requestCode);
        // Crop type 2 asks for a square 128 by 128 output.
        assertEquals(128, crop.intent.getIntExtra("outputX", 0));
        assertEquals(128, crop.intent.getIntExtra("outputY", 0));
        crop(crop);

        // The view shows the very bitmap instance held in HiGoalApp.cachedBitmap.
        assertSame(HiGoalApp.cachedBitmap, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
        // The cropped picture is stored under the key passed to askForPicture.
        assertNotNull(ImageCache.load("images", "user_icon"));
    }

    @Test
    public void aGalleryPictureNeedsItsPermissionAndIsCroppedFourToThree() throws Exception {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        install(pick, "com.example.gallery");
        // Both permissions are refused, so each kind of request ends at the permission dialog
        // instead of another app.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        start();
        // Refused permissions: the dialog tells which one, and carries the request.
        askForPicture(2, 1, "home_1");
        run(200);
        // Each dialog's message depends on the permission that is missing, and its callback keeps
        // the request code of the request that was refused.
        assertEquals(Strings.get(839), dialogMessage());
        assertEquals(10081, PopupController.dialogCallback.requestCode);
        askForPicture(1, 1, "home_1");
        run(200);
        assertEquals(Strings.get(838), dialogMessage());
        assertEquals(10080, PopupController.dialogCallback.requestCode);

        // Only the media permission is granted, and the gallery request needs only that one.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        askForPicture(2, 1, "home_1");
        ShadowActivity.IntentForResult chooser = next();
        assertEquals(10081, chooser.requestCode);
        // The gallery pick goes out wrapped in a chooser; filterEquals compares the inner intent's
        // action, data, type, class and categories with the installed pick intent.
        assertTrue(pick.filterEquals(chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)));
        // The gallery hands back one of its pictures.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these JPEG bytes when the returned URI is opened.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg(640, 480)));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Crop type 1 asks for a 4 to 3 aspect and a 160 by 120 output.
        assertEquals(4, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(3, crop.intent.getIntExtra("aspectY", 0));
        assertEquals(160, crop.intent.getIntExtra("outputX", 0));
        assertEquals(120, crop.intent.getIntExtra("outputY", 0));
        crop(crop);
        assertNotNull(ImageCache.load("images", "home_1"));
    }

    @Test
    public void aScannedTagLinkIsBoundToTheOpenScene() throws Exception {
        // The cloud runs and the user is logged in with a scene page open before the scan is asked
        // for.
        GeofenceTest.startCloud("");
        GeofenceTest.startAndOpenScene();
        // The activity is the one startAndOpenScene created, and it is taken from the device
        // controller's context.
        activity = (MainActivity) HiGoalApp.deviceController.context;
        HiGoalApp.pendingQrScanner = true;
        ShadowActivity.IntentForResult scan = next();
        assertEquals(10099, scan.requestCode);
        // The scan opens the app's own scanner activity, limited to QR codes and showing a prompt.
        assertEquals(CustomScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("QR_CODE", scan.intent.getStringExtra(ScannerIntentBuilder.SCAN_FORMATS));
        assertEquals(Strings.get(1068), scan.intent.getStringExtra(ScannerIntentBuilder.PROMPT_MESSAGE));

        // The tag bound here is the last path segment of the scanned link, 04A1B2C3.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(ScannerIntentBuilder.SCAN_RESULT, "https://cdn.iotvendor.example/nfc/04A1B2C3"));
        assertEquals(Strings.get(1066), ShadowToast.getTextOfLatestToast());
        // The binding reaches the cloud asynchronously, so the test polls until the scene's nfcTag
        // matches.
        waitFor(() -> "04A1B2C3".equals(boundTag()));

        // Another link, and a scan the user left.
        HiGoalApp.pendingQrScanner = true;
        scan = next();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(ScannerIntentBuilder.SCAN_RESULT, "https://example.com/nfc/99"));
        // A link on another host shows a different toast, and the bound tag stays the same.
        assertEquals(Strings.get(1067), ShadowToast.getTextOfLatestToast());
        HiGoalApp.pendingQrScanner = true;
        scan = next();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan shows its own toast and binds nothing.
        assertEquals(Strings.get(1065), ShadowToast.getTextOfLatestToast());
        assertEquals("04A1B2C3", boundTag());

        // With no page open a link binds nothing: no request (and no spinner) starts.
        waitFor(() -> HiGoalApp.loadingPanel.getVisibility() == View.GONE);
        // The test first waits for the spinner to be GONE, so any spinner seen afterwards can only
        // come from this result. The result is handled directly through onActivityResult with
        // currentPage cleared.
        HiGoalApp.deviceController.currentPage = null;
        activity.onActivityResult(10099, Activity.RESULT_OK,
                new Intent().putExtra(ScannerIntentBuilder.SCAN_RESULT, "https://cdn.iotvendor.example/nfc/77"));
        assertEquals(View.GONE, HiGoalApp.loadingPanel.getVisibility());

        // The scene's page opened from the scenes list binds a link too.
        HiGoalApp.deviceController.showScreen(13);
        // Screen 13 lists the scenes, and the list is filled asynchronously, hence the wait for
        // rows.
        android.widget.AbsListView scenes = (android.widget.AbsListView) HiGoalApp.rootView.findViewWithTag(16303);
        waitFor(() -> scenes.getAdapter().getCount() > 0);
        WiringTest.tap(scenes.getAdapter().getView(0, null, scenes).findViewWithTag(160104));
        // The scene page opened from the list starts the scan itself through this button, so
        // pendingQrScanner is not set here.
        WiringTest.tap(16337);
        scan = next();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(ScannerIntentBuilder.SCAN_RESULT, "https://cdn.iotvendor.example/nfc/88"));
        waitFor(() -> "88".equals(boundTag()));
    }

    @Test
    public void theWifiAndLocationSettingsOpenOnRequest() {
        start();
        // Each flag starts exactly one settings intent, which next() reads after a looper run.
        HiGoalApp.pendingWifiSettings = true;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().intent.getAction());
        HiGoalApp.pendingLocationSettings = true;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().intent.getAction());
    }

    @Test
    public void theMapPickerReturnsThePointTapped() {
        start();
        // The picker opens on the overlay with the map in the container tagged 2113, and the
        // selected point starts at the coordinates passed in.
        PopupController.showMapPicker(3, "Office", 32.0853, 34.7818);
        run(100);
        assertEquals(View.VISIBLE, HiGoalApp.overlayPanel.getVisibility());
        ViewGroup container = (ViewGroup) HiGoalApp.overlayPanel.findViewWithTag(2113);
        View map = container.getChildAt(0);
        assertNotNull("the map is shown", map);
        assertEquals(new LatLng(32.0853, 34.7818), PopupController.getSelectedLatLng());

        // A tap right of and above the centre: east and north of the start point.
        long t = SystemClock.uptimeMillis();
        // 40 px right of the centre and 40 px up, since screen y grows downward. The up event
        // follows 50 ms after the down at the same spot, so the map sees a tap.
        float x = map.getWidth() / 2f + 40, y = map.getHeight() / 2f - 40;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        LatLng picked = PopupController.getSelectedLatLng();
        assertTrue(picked.latitude > 32.0853);
        assertTrue(picked.longitude > 34.7818);
        // The target marker moved to the point picked.
        assertEquals(picked, PopupController.targetMarker.marker.getPosition());
    }
}
