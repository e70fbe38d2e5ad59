package com.seltavio.iot.higoal;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.melvitra.library.android.view.custom.MyImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import app.model.ButtonData;
import app.model.DeviceState;
import app.model.ProgramState;
import app.net2.PacketParser;
import button.ScanPayload;
import cloud.CloudServer;
import gateway.GatewayHost;

/**
 * Starts the program (README, "Start"): the cloud and host stand-ins on 127.0.0.1, then
 * MainActivity on Robolectric as on a first start with the start-up permissions granted. It prints
 * the screen shown and draws it to target/screen-*.png: the language picker, then, after English
 * is tapped, the login screen. A new user "demo" (password "demo") with a home and a 2-button
 * stand-in host then logs in, opens Hosts, opens the host and switches its button 1 on and off.
 * -Dnight=1 starts in night mode. Not a test: run it by name.
 */
// Conscrypt, which Robolectric installs by default, breaks the JDK's TLS (its EC groups).
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        GatewayHost host = new GatewayHost(0);
        CloudServer cloud = GeofenceTest.serveCloud(host.getPort());
        cloud.state.relayPort = host.getPort();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.allStartupPermissions());
        if ("1".equals(System.getProperty("night"))) {
            RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putInt("is_night", 1).commit();
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(4000);
        show(activity, "screen-1");

        ListView list = (ListView) HiGoalApp.rootView.findViewWithTag(11010);
        if (list != null && list.getChildCount() > 0) {
            System.out.println("Tapping English");
            View row = list.getChildAt(0).findViewWithTag(10100);
            long t = SystemClock.uptimeMillis();
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            run(1000);
            show(activity, "screen-2");
            hostsWalk(activity, demoAccount(cloud));
        }
        host.close();
        cloud.stop();
    }

    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Makes the account "demo" with a home "Flat" and the host "Hall" it owns; returns its id. */
    static int demoAccount(CloudServer cloud) {
        Map<String, String> p = new HashMap<>();
        p.put("address", "demo@example.org");
        cloud.state.handle("send_verf_code", p);
        p.put("verfCode", cloud.state.lastCode("demo@example.org"));
        p.put("email", "demo@example.org");
        p.put("username", "demo");
        p.put("password", "demo");
        p.put("project", "Flat");
        cloud.state.handle("reg", p);
        return cloud.state.addHost("demo", "aa:bb:cc:00:00:01", 4, "Hall", 2);
    }

    /** Logs in as demo, lists the hosts, opens Hall and presses its button 1 twice. */
    static void hostsWalk(MainActivity activity, int hostId) throws Exception {
        System.out.println("Logging in as demo");
        ((EditText) HiGoalApp.rootView.findViewWithTag(12002)).setText("demo");
        ((EditText) HiGoalApp.rootView.findViewWithTag(12003)).setText("demo");
        tap(HiGoalApp.rootView.findViewWithTag(12004));
        waitFor(() -> HiGoalApp.loggedIn && PacketParser.connected);
        show(activity, "screen-3");
        tap(HiGoalApp.rootView.findViewWithTag(13022));
        waitFor(() -> find(HiGoalApp.rootView, p -> p.obj instanceof ProgramState && hostOf(p) != null) != null);
        for (DeviceState h : HiGoalApp.deviceController.deviceStore.getHosts()) {
            System.out.println("Host listed: " + h.tagOne + " (" + h.nameText + ")");
        }
        show(activity, "screen-4");
        tap(find(HiGoalApp.rootView, p -> p.obj instanceof ProgramState && hostOf(p) != null && hostOf(p).status == hostId));
        Predicate<ScanPayload> button1 = p -> p.obj instanceof ButtonData && ((ButtonData) p.obj).index == 1;
        waitFor(() -> find(HiGoalApp.rootView, button1) != null && HiGoalApp.deviceController.deviceStore.getHostStatus(hostId) != null
                && !HiGoalApp.deviceController.deviceStore.getHostStatus(hostId).ready);
        for (String state : new String[]{"on", "off"}) {
            tap(find(HiGoalApp.rootView, button1));
            // The cell draws a button that is on with its normal image, one that is off pressed.
            int onImage = "1".equals(System.getProperty("night")) ? R.drawable.dark_light4 : R.drawable.light4;
            waitFor(() -> (find(HiGoalApp.rootView, button1).getTouchEventMsg().stateImageRes == onImage) == state.equals("on"));
            System.out.println("Button 1 pressed: shown " + state);
            show(activity, state.equals("on") ? "screen-5" : "screen-6");
        }
    }

    static DeviceState hostOf(ScanPayload p) {
        ProgramState s = (ProgramState) p.obj;
        DeviceState[] row = {s.primaryState, s.secondaryState, s.tertiaryState};
        return s.code == 1 && p.arg < 3 && p.id >= 80100 && p.id <= 80102 ? row[p.arg] : null;
    }

    /** The button on screen whose touch payload matches. */
    static MyImageButton find(View v, Predicate<ScanPayload> match) {
        if (v instanceof MyImageButton && ((MyImageButton) v).getTouchEventMsg().obj != null
                && match.test(((MyImageButton) v).getTouchEventMsg())) {
            return (MyImageButton) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MyImageButton found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        run(100);
    }

    /** Lets the main looper and the network threads run until done holds (at most a minute). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            run(20);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the screen did not show what was expected");
        }
    }

    static void show(MainActivity activity, String name) throws Exception {
        int screen = HiGoalApp.deviceController.screen;
        String what = screen == 1 ? "language picker" : screen == 3 && HiGoalApp.loggedIn ? "home"
                : screen == 3 ? "login screen" : "page " + screen;
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + what + " (" + screen + "), drawn to " + file.getPath());
    }
}
