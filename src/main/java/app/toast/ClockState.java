package app.toast;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared clock state written from the Timer thread. timeText stays empty until the first update,
 * about 1.1 s after start.
 */
public class ClockState {

    public static int counter = 1000000;

    public static int ticks; // Counts 10ths of seconds

    // Textual representation of the current system time
    public static volatile String timeText = "";
    public static byte[] timeBytes = new byte[7];

    public static final long BUILD_ID = 2022010101L;

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int cnt) {
        counter = cnt;
    }

    public static int getTicks() {
        return ticks;
    }

    public static void setTicks(int t) {
        ticks = t;
    }

    /**
     * Updates the underlying text which represents the system time
     */
    public static void updateTime() {

        final Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, and day is 0 for Sunday. Fields aren't zero-padded, so 9:05
        // appears as "9:5".
        final int month = cal.get(Calendar.MONTH) + 1;
        final int date = cal.get(Calendar.DATE);
        final int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        final int hr = cal.get(Calendar.HOUR_OF_DAY);
        final int min = cal.get(Calendar.MINUTE);
        final int sec = cal.get(Calendar.SECOND);

        timeText = year + "-" + month + "-" + date + " " + hr + ":" + min + ":" + sec;

        // Stored as an offset from 2000 so the year fits in a byte.
        timeBytes[0] = (byte) (year - 2000);
        timeBytes[1] = (byte) month;
        timeBytes[2] = (byte) date;
        timeBytes[3] = (byte) day;
        timeBytes[4] = (byte) hr;
        timeBytes[5] = (byte) min;
        timeBytes[6] = (byte) sec;
    }

    public static Timer timer;

    // The single TimerTask for the timer
    public static TimerTask timerTask;

    /**
     * Cancels the timer and its task.
     */
    public static void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns the current tick count
     *
     * @return The tick count
     */
    public static int getTickCount() {
        return ticks;
    }

    public static void start() {
        // Only schedules when no timer exists, so repeated calls keep one task. stop clears timer,
        // so a later start builds a new one.
        ticks = 0;
        if (timer == null) {
            timerTask = new ClockTask();
            timer = new Timer();
            // Run the task every 100ms
            timer.schedule(timerTask, 100, 100);
        }
    }

}
