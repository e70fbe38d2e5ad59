package com.seltavio.iot.higoal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.location.LocationHelper;
import app.net.PostRequestThread;
import app.model.LayoutRecord;
import app.text.Strings;
import cloud.CloudServer;
import cloud.CloudState;

/** Location updates, the geofence service's reports to the cloud, the notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GeofenceTest {
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS};
    static Application app;
    static CloudServer cloud;

    /**
     * The cloud stand-in with user "ann", her home and a scene whose first timer holds timerData1,
     * and the app pointed at it as on a second start (permissions granted, English chosen).
     */
    static void startCloud(String timerData1) throws Exception {
        reset();
        cloud = serveCloud(1);
        shadowOf(app).grantPermissions(PERMISSIONS);
        app.getSharedPreferences("UserData", 0).edit().putString("language", "EN").commit();

        CloudState s = cloud.state;
        s.handle("send_verf_code", form("address", "ann@example.com"));
        s.handle("reg", form("username", "ann", "password", "secret1", "email", "ann@example.com", "callphone", "",
                "verfCode", s.lastCode("ann@example.com"), "project", "Home"));
        JSONObject login = data(s.handle("login", form("username", "ann", "password", "secret1")));
        String uid = login.getString("userId"), token = login.getString("token");
        String homeId = login.getJSONArray("homeList").getJSONObject(0).getString("id");
        s.handle("add_scene", form("uid", uid, "token", token, "homeId", "" + CloudState.dec(homeId), "name", "Arrive",
                "icon", "scene01"));
        String scenes = s.handle("get_scene_list", form("uid", uid, "token", token, "homeId", homeId)).body;
        String sceneId = new JSONObject(scenes).getJSONArray("data").getJSONObject(0).getString("id");
        s.handle("save_scene_timer_data2", form("uid", uid, "token", token, "sceneId", sceneId, "timerId", "1",
                "timerType", "1", "delayTime", "0,0,0", "isRepeat", "0", "timerData1", timerData1));
    }

    /** MainActivity started, "ann" logged in and the timers of her scene opened, as a user does. */
    static ActivityController<MainActivity> startAndOpenScene() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        run(300);
        HiGoalApp.deviceController.userClass.login("ann", "secret1");
        waitFor(() -> HiGoalApp.loggedIn);
        HiGoalApp.deviceController.sceneController.getSceneList();
        waitFor(() -> !HiGoalApp.deviceController.sceneController.scenes.isEmpty());
        HiGoalApp.deviceController.sceneController.getSceneTimerList(HiGoalApp.deviceController.sceneController.scenes.get(0).id);
        waitFor(() -> HiGoalApp.deviceController.currentPage != null);
        return c;
    }

    static Map<String, String> form(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    static JSONObject data(CloudState.Reply reply) throws Exception {
        return new JSONObject(reply.body).getJSONObject("data");
    }

    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The cloud stand-in, started and trusted, with the app pointed at it and at hosts on hostPort of this machine. */
    public static CloudServer serveCloud(int hostPort) throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start(0);
        CloudServer.trustCertificate();
        System.setProperty("higoal.server", cloud.address() + ";" + cloud.address() + ";127.0.0.1;" + hostPort + ";0;1;0;2;3");
        System.setProperty("higoal.device", "127.0.0.1");
        return cloud;
    }

    /** Stops the cloud stand-in and forgets its address. */
    public static void stopCloud(CloudServer cloud) {
        cloud.stop();
        System.clearProperty("higoal.server");
        System.clearProperty("higoal.device");
    }

    /** Replies come on other threads: lets them arrive and the main looper handle them. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            run(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A fix as the location manager reports it. */
    static void moveTo(String provider, double lat, double lng) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        run(10);
    }

    static String notificationText() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Clears what an activity or service of another test leaves in the process statics. */
    static void reset() {
        app = RuntimeEnvironment.getApplication();
        HiGoalApp.locationManager = null;
        HiGoalApp.uiHandler = null;
        HiGoalApp.sessionCounts.clear();
        HiGoalApp.pendingRequests.clear();
        HiGoalApp.foregroundHandled = false;
        HiGoalApp.loggedIn = false;
    }

    /** Replies still on their way are handled in the test that asked for them, not the next one. */
    static void settle() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PostRequestThread));
        run(10);
    }

    @After
    public void tearDown() throws InterruptedException {
        settle();
        // A geofence report still on its way fails on the stopped server; its one error toast
        // would come from this test's service in the next test.
        HiGoalApp.serverErrorReported = 1;
        if (cloud != null) {
            stopCloud(cloud);
            cloud = null;
        }
        reset();
    }

    @Test
    public void theServiceReportsEnteringAndLeavingAFenceToTheCloud() throws Exception {
        // A fence of 100 m around a point in Tel Aviv: "4,io,name,lat,lng,range,unit", unit 1 metres.
        startCloud("4,1,Office,32.0853,34.7818,100,1");
        ActivityController<MainActivity> c = startAndOpenScene();
        waitFor(() -> HiGoalApp.pendingRequests.size() == 1);
        String fence = HiGoalApp.pendingRequests.get(0).label;
        // The OS starts the service the activity asked for.
        Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create();

        int toasts = ShadowToast.shownToastCount();
        moveTo(LocationManager.GPS_PROVIDER, 32.0855, 34.7819);
        run(50000);
        waitFor(() -> Integer.valueOf(1).equals(cloud.state.fenceState("ann", fence)));
        // The app is in the foreground: no toast, but the notice that fences are watched.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(Strings.get(799), notificationText());

        moveTo(LocationManager.GPS_PROVIDER, 32.0953, 34.7819);
        run(50000);
        waitFor(() -> Integer.valueOf(2).equals(cloud.state.fenceState("ann", fence)));

        // Closing the app with fences pending leaves the exit notification and stops the updates.
        c.pause().stop().destroy();
        assertEquals(Strings.get(867), notificationText());
        assertNull(HiGoalApp.locationManager);
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());

        // After a restart and login, with no screen opened, the fence is watched again.
        reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        run(300);
        HiGoalApp.deviceController.userClass.login("ann", "secret1");
        waitFor(() -> HiGoalApp.pendingRequests.size() == 1);
        Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create();
        moveTo(LocationManager.GPS_PROVIDER, 32.0855, 34.7819);
        run(50000);
        waitFor(() -> Integer.valueOf(1).equals(cloud.state.fenceState("ann", fence)));
        moveTo(LocationManager.GPS_PROVIDER, 32.0953, 34.7819);
        run(50000);
        waitFor(() -> Integer.valueOf(2).equals(cloud.state.fenceState("ann", fence)));
    }

    @Test
    public void inTheBackgroundEachChangeIsToastedOnceAndFeetAreConverted() throws Exception {
        // 500 ft is 152 m: a point 200 m away is outside, one 100 m away inside.
        startCloud("4,1,Garden,32.0853,34.7818,500,2");
        startAndOpenScene();
        waitFor(() -> HiGoalApp.pendingRequests.size() == 1);
        String fence = HiGoalApp.pendingRequests.get(0).label;
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = 400;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create();

        moveTo(LocationManager.GPS_PROVIDER, 32.0853 + 200 / 111195.0, 34.7818);
        run(50000);
        assertEquals(Strings.get(827), ShadowToast.getTextOfLatestToast());
        waitFor(() -> Integer.valueOf(2).equals(cloud.state.fenceState("ann", fence)));
        moveTo(LocationManager.GPS_PROVIDER, 32.0853 + 100 / 111195.0, 34.7818);
        run(50000);
        assertEquals(Strings.get(826), ShadowToast.getTextOfLatestToast());
        waitFor(() -> Integer.valueOf(1).equals(cloud.state.fenceState("ann", fence)));
        // Staying inside is silent.
        int toasts = ShadowToast.shownToastCount();
        run(50000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // In the background the notice of watched fences is not raised.
        assertNull(notificationText());
    }

    @Test
    public void locationUpdatesNeedThePermissionsAndAnEnabledProvider() {
        reset();
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertEquals("Failure", LocationHelper.startLocationUpdates(app));
        assertEquals(Strings.get(772), ShadowToast.getTextOfLatestToast());
        assertNull(HiGoalApp.locationManager);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("Failure", LocationHelper.startLocationUpdates(app));
        assertEquals(Strings.get(783), ShadowToast.getTextOfLatestToast());
        // Nothing was registered, so a later call tries again; without GPS the network serves.
        assertNull(HiGoalApp.locationManager);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals("Success", LocationHelper.startLocationUpdates(app));
        assertEquals(Collections.singletonList(LocationHelper.listener),
                shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER));
        moveTo(LocationManager.NETWORK_PROVIDER, 31.7683, 35.2137);
        assertEquals(31.7683, HiGoalApp.lastLocation.getLatitude(), 1e-9);
        assertTrue(HiGoalApp.locationEnabled);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        run(10);
        assertFalse(HiGoalApp.locationEnabled);

        LocationHelper.stopLocationUpdates();
        assertNull(HiGoalApp.locationManager);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
