package com.seltavio.iot.higoal;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cloud.CloudServer;
import gateway.GatewayHost;

/**
 * Starts the program (README, "Start"): the cloud and host stand-ins on 127.0.0.1, then
 * MainActivity on Robolectric as on a first start with the start-up permissions granted. It prints
 * the screen shown and draws it to target/screen-*.png: the language picker, then, after English
 * is tapped, the login screen. -Dnight=1 starts in night mode. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start(0);
        CloudServer.trustCertificate();
        GatewayHost host = new GatewayHost(0);
        cloud.state.relayPort = host.getPort();
        System.setProperty("higoal.server", cloud.address() + ";" + cloud.address() + ";127.0.0.1;"
                + host.getPort() + ";0;1;0;2;3");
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
        }
        host.close();
        cloud.stop();
    }

    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
