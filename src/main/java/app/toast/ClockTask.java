/*
 * Advances the ClockState counter on each timer run, wrapping it back to 1000000 once it passes
 * 2000000000, and refreshes the time text about once every ten runs.
 */
package app.toast;

public class ClockTask extends java.util.TimerTask {
    @Override
    public void run() {
        ClockState.setCounter(ClockState.getCounter() + 1);
        if(ClockState.getCounter() > 2000000000){
            ClockState.setCounter(1000000);
        }
        if (ClockState.getTicks() > 9) {
            ClockState.setTicks(0);
            ClockState.updateTime();
        }
        ClockState.setTicks(ClockState.getTicks() + 1);
    }
}
