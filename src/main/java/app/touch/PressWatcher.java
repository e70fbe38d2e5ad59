/*
 * Background poll that fires the long-press message for a TouchState once the press has lasted
 * over a second. It reads pressTime and active, which TouchListener and TouchState clear from the
 * UI thread to cancel it. It resets pending and the double-tap counter itself, so the following
 * release is not also taken as a tap or a double tap.
 */
package app.touch;

import android.os.Message;
import android.view.View;

import app.toast.AppHelper;

public class PressWatcher implements Runnable {
  public TouchState state;
  /*******************************************************************************
   * Description: Thread to handle call back when button is held down for over a second
   ******************************************************************************/

  public final View view;

  public PressWatcher(TouchState state, View view) {
    this.state = state;
    this.view = view;
  }

  @Override
  public void run() {
    // Each pass either fires, sleeps 100 ms and checks again, or ends, so the message goes out
    // between about 1000 and 1100 ms after the press. Example: with a press at t=0, checks at 0,
    // 100 … 1000 are not above 1000, and the check near 1100 fires.
    while (TouchState.isActive(state)) {
      if (TouchState.getPressTime(state) > 0) {
        if (System.currentTimeMillis() - TouchState.getPressTime(state) > 1000L) {
          Message message = new Message();
          if (!TouchState.getHost(state).sendItem) {
            message.what = 10000002;
            message.obj = view;
          } else {
            message.what = 10000004;
            message.obj = TouchState.getItem(state);
          }
          message.arg1 = 3; //longpress touch
          AppHelper.getHelper().getHandler().sendMessage(message);
          TouchState.setPending(state, Boolean.FALSE);
          TouchState.setPressState(state, 0);
          TouchState.setClickTime(state, 0L);
        } else {
          try {
            Thread.sleep(100L);
          } catch (InterruptedException ex) {
            return;
          }
          continue;
        }
      }
      // Reached after firing, or when a move or release had already cleared pressTime; the loop
      // reaches this point at most once.
      TouchState.setPressTime(state, 0);
      break;
    }
  }
}
