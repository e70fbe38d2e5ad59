/*
 * Runs a repeating geofence check every 50 seconds while the service exists, keeping its state in
 * static fields of HiGoalApp. On each run it compares the last known location with the circle of
 * each pending LayoutRecord and tracks inside/outside per key in sessionCounts. Changes of state
 * raise one toast per kind through a main-thread Handler, and each run posts a summary of all
 * records as a form to a server. onCreate starts the loop only when no shared handler exists, and
 * onDestroy stops it by removing the task and clearing that handler.
 */
package com.seltavio.iot.higoal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.toast.ByteUtil;

import app.text.Strings;

import app.model.LayoutRecord;

public class MyService extends Service {

    private static final String TAG = "MyService";

    private Context context;
    /**
     * Pause between runs in milliseconds, used for the first schedule and for every repost.
     */
    private int delayMillis = 50000;

    /**
     * One client is shared by every post this service makes.
     */
    private okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    /**
     * Builds a URL-encoded form from every map entry and enqueues it, so the caller returns at
     * once without waiting for the network; a null map sends nothing.
     */
    private void postForm(String urlString, Map<String, String> nameValuePairs) {
        if (nameValuePairs == null) return;

        FormBody.Builder bodyBuilder = new FormBody.Builder();

        Set<Map.Entry<String, String>> entries = nameValuePairs.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            bodyBuilder.add(entry.getKey(), entry.getValue());
        }

        FormBody body = bodyBuilder.build();

        Request request = new Request.Builder()
                .url(urlString)
                .post(body)
                .build();

        // OkHttp runs these callbacks on its own background thread, which is why failures are
        // reported through the handler instead of showing a toast here.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Report a server error only once
                if (HiGoalApp.serverErrorReported == 0) {
                    // This service never sets the flag back to 0, so later failures stay silent.
                    HiGoalApp.serverErrorReported = 1;
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The response body is never read; closing releases the connection.
                response.close();
            }
        });
    }

    /**
     * Message codes come from the geofence task and the HTTP callback: 1 no location, 2 entry, 3
     * exit, 4 post failure, 5 pending requests seen while the app is in front.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            String message;

            switch(msg.what) {
                case 1:
                    message = "Geofence Service: "+Strings.get(771);
                    showToast(message);
                    break;
                case 2:
                    message = Strings.get(826);
                    showToast(message);
                    break;
                case 3:
                    message = Strings.get(827);
                    showToast(message);
                    break;
                case 4:
                    message = "Geofence Service: "+Strings.get(38);
                    showToast(message);
                    break;
                case 5:
                    message = Strings.get(799);
                    // Code 5 uses a notification, so the foreground check in showToast does not
                    // apply to it.
                    HiGoalApp.showNotification(context, message);
                    break;
            }


        }
    };


    /**
     * Toasts appear only while the app is not in the foreground; a null context (before onCreate)
     * or a null message is silently ignored.
     */
    private void showToast(String message) {
        if (context == null || message == null) return;
        if (!HiGoalApp.isAppInForeground(context)) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null rejects binding, so the service is only used in started form.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();

        // Gives the handler and the task a context; until this line it is null.
        context = this;

        // Stored in a shared static so onDestroy can remove it from the handler.
        HiGoalApp.uiTask = new Runnable() {
            @Override
            public void run() {

                try {
                    if (HiGoalApp.isAppInForeground(context)) {
                        // foregroundHandled latches to true and this service never clears it, so
                        // message 5 is sent at most once.
                        if (!HiGoalApp.foregroundHandled) {
                            HiGoalApp.foregroundHandled = true;

                            if (HiGoalApp.geofenceEnabled) {
                                if (HiGoalApp.pendingRequests.size() > 0) {
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }
                    }

                    // While paused nothing is checked and nothing is reposted, so the loop stops.
                    if (!HiGoalApp.geofencePaused) {
                        if (HiGoalApp.locationEnabled && HiGoalApp.geofenceEnabled) {

                            float lat;
                            float lon;
                            float r_lat;
                            float r_lon;
                            int r;
                            float r2;

                            if (HiGoalApp.lastLocation == null) {
                                // Without a location no comparison and no POST happen this run;
                                // the toast is shown once only.
                                if (HiGoalApp.locationErrorReported == 0) {
                                    HiGoalApp.locationErrorReported = 1;
                                    handler.sendEmptyMessage(1);
                                }
                            } else {
                                lat = (float) HiGoalApp.lastLocation.getLatitude();
                                lon = (float) HiGoalApp.lastLocation.getLongitude();

                                // Both points go through roundOff before distance, so the device
                                // and record coordinates are rounded the same way.
                                double latitude = ByteUtil.roundOff(lat);
                                double longitude = ByteUtil.roundOff(lon);

                                int status;
                                double val;

                                // These flags start true, and any record that changes clears one,
                                // so a run raises at most one entry and one exit toast however
                                // many records change.
                                boolean enterAlertOff = true;
                                boolean exitAlertOff = true;

                                StringBuilder sbFence = new StringBuilder();
                                StringBuilder sbData = new StringBuilder();

                                for (LayoutRecord layoutRecord : HiGoalApp.pendingRequests) {
                                    String key = layoutRecord.label;
                                    // scaleY holds the record latitude and scaleX its longitude.
                                    r_lat = layoutRecord.scaleY;
                                    r_lon = layoutRecord.scaleX;
                                    double recordLatitude = ByteUtil.roundOff(r_lat);
                                    double recordLongitude = ByteUtil.roundOff(r_lon);
                                    // Unit 2 means the radius is in feet; convert it to metres
                                    r = layoutRecord.paddingTop == 2 ? (int) (layoutRecord.paddingLeft / 3.28084f) : layoutRecord.paddingLeft;
                                    // Example: paddingLeft 328 with paddingTop 2 gives r =
                                    // (int)(328 / 3.28084) = 99 m; any other unit keeps 328 as is.
                                    r2 = (float) ByteUtil.distance(latitude, longitude, recordLatitude, recordLongitude);
                                    val = ByteUtil.roundOff(r2);
                                    // Every record is logged each run with the same shared
                                    // HiGoalApp.status, whether or not its state changed.
                                    sbData.append("key: ").append(key).append(", stat: ").append(HiGoalApp.status).append(", dist: ").append(val).append(", radius: ").append(r).append(";");

                                    // The edge is inside: val 99.0 with r 99 counts as entered,
                                    // while 99.5 counts as exited.
                                    if (val <= r) {
                                        // Entered
                                        status = 1;

                                        // sessionCounts holds 1 for inside and 2 for outside; an
                                        // alert fires only on first sighting or a change. Example:
                                        // first run outside puts 2 (exit alert), a second run
                                        // outside keeps 2 (silent), then inside replaces it with 1
                                        // (entry alert).
                                        if (HiGoalApp.sessionCounts.containsKey(key)) {

                                            if (HiGoalApp.sessionCounts.get(key) == 2) {
                                                HiGoalApp.sessionCounts.replace(key, 1);
                                                enterAlertOff = false;
                                            }

                                        } else {
                                            HiGoalApp.sessionCounts.put(key, 1);
                                            enterAlertOff = false;
                                        }

                                        // Every record is listed each run as key_status separated
                                        // by spaces, for example "home_1 work_2 ".
                                        sbFence.append(key).append("_").append(status).append(" ");

                                    } else {
                                        // Exited
                                        status = 2;

                                        if (HiGoalApp.sessionCounts.containsKey(key)) {
                                            if (HiGoalApp.sessionCounts.get(key) == 1) {
                                                HiGoalApp.sessionCounts.replace(key, 2);
                                                exitAlertOff = false;

                                            }

                                        } else {
                                            HiGoalApp.sessionCounts.put(key, 2);
                                            exitAlertOff = false;
                                        }

                                        sbFence.append(key).append("_").append(status).append(" ");

                                    }
                                }

                                if (!enterAlertOff) {
                                    handler.sendEmptyMessage(2);
                                }

                                if (!exitAlertOff) {
                                    handler.sendEmptyMessage(3);
                                }

                                {
                                    // Drops the trailing space and semicolon; with no pending
                                    // records both strings stay empty but are still posted.
                                    if (sbFence.length() > 0)
                                        sbFence.setLength(sbFence.length() - 1);

                                    if (sbData.length() > 0)
                                        sbData.setLength(sbData.length() - 1);
                                    String url;
                                    Map<String, String> postParameters;

                                    postParameters = new HashMap<String, String>();
                                    postParameters.put("uid", HiGoalApp.userId);
                                    postParameters.put("token", HiGoalApp.authToken);

                                    postParameters.put("geofence", sbFence.toString());
                                    postParameters.put("data", sbData.toString());

                                    // serverParts[0] is used unless useBackupServer selects
                                    // serverParts[1].
                                    url = "https://" + HiGoalApp.serverParts[0];
                                    if (HiGoalApp.useBackupServer)
                                        url = "https://" + HiGoalApp.serverParts[1];
                                    url += "/geofence_event";

                                    // The post goes out on every run that has a location, even
                                    // when no record changed state.
                                    postForm(url, postParameters);
                                }
                            }
                        }

                        if (HiGoalApp.uiHandler != null) {
                            // The task reposts itself only while geofencing is not paused. Once
                            // paused, the loop ends here. An exception thrown earlier in the try
                            // skips this repost, and the catch below reposts instead.
                            HiGoalApp.uiHandler.postDelayed(this, delayMillis);
                        }
                    }

                } catch (Exception e) {
                    // Reposts even after a failure inside the run, so one bad record or a null map
                    // entry does not end the loop; a paused state or a cleared handler still stops
                    // it.
                    if (HiGoalApp.uiHandler != null && !HiGoalApp.geofencePaused) {
                        HiGoalApp.uiHandler.postDelayed(this, delayMillis);
                    }
                }
            }
        };

        // Only an onCreate that finds no handler creates one and schedules a run. Others only replace
        // HiGoalApp.uiTask, while the already posted chain keeps reposting its own instance.
        if (HiGoalApp.uiHandler == null) {
            // onCreate runs on the main thread, so this handler and every run of the task use the
            // main looper; the first run waits one full delay.
            HiGoalApp.uiHandler = new Handler();
            HiGoalApp.uiHandler.postDelayed(HiGoalApp.uiTask, delayMillis);
        }

    }

    @Override
    public void onDestroy() {
        if (HiGoalApp.uiHandler != null) {
            // Clearing the handler also stops a task that is midway through a run, because both
            // repost paths check it; a later onCreate then starts a new loop.
            HiGoalApp.uiHandler.removeCallbacks(HiGoalApp.uiTask);
            HiGoalApp.uiHandler = null;
        }
        super.onDestroy();
    }
}
