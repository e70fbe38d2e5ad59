/*
 * Holds the per-button touch state shared by TouchListener on the UI thread and the PressWatcher
 * thread, and decides on release which gesture, if any, the touch was. Each instance creates its
 * own TouchListener bound to itself. Down, move and up events update positions, timers and the
 * pending flag here. The watcher is started and stopped through startWorker and stopWorker, and
 * handleUp posts drag-release, double-tap or tap messages to the AppHelper handler.
 */
package app.touch;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import input.ButtonTouchListener;
import button.ScanPayload;
import app.toast.AppHelper;

/******************************************************************************
 * Description: Handles touch action button
 *****************************************************************************/
public class TouchState {
  public ButtonTouchListener host;
  public ScanPayload item;
  /**
   * Loop condition of PressWatcher; set true when a watcher starts and false by stopWorker.
   */
  public Boolean active = Boolean.FALSE;
  public Thread worker;
  public int deltaX = 0;
  public int deltaY = 0;
  public int viewX = 0;
  public int viewY = 0;
  public int downX = 0;
  public int downY = 0;
  /**
   * Time of the down that armed a long press, or 0 when none is armed; the watcher only counts
   * while it is above 0.
   */
  public long pressTime = 0;
  /**
   * Double-tap counter: 0 idle, 1 after the first down, 2 after the second.
   */
  public int pressState = 0;
  /**
   * Time of the first down of a possible double tap.
   */
  public long clickTime = 0;
  public Boolean pending = Boolean.FALSE;
  public View.OnTouchListener touchListener;

  public TouchState(ButtonTouchListener listener, ScanPayload item) {
    this.touchListener = new TouchListener(this);
    this.host = listener;
    this.item = item;
  }

  /**
   * Clearing active makes a watcher between checks stop at its next loop test, and the interrupt
   * wakes it from its sleep at once.
   */
  public final void stopWorker() {
    active = false;
    if (worker != null) {
      worker.interrupt();
      worker = null;
    }
  }

  /**
   * Does nothing while a worker reference is held, so a new watcher starts only after cancelWorker
   * has cleared the previous one.
   */
  public static void startWorker(TouchState state, View view) {
    if (state.worker == null) {
      state.active = true;
      state.worker = new Thread(new PressWatcher(state, view));
      state.worker.start();
    }
  }

  /**
   * Does nothing when host is null. The drag branch reports the release with arg1 5 and sends no
   * tap. Otherwise the long press is cancelled first, then double tap and click are tried in that
   * order.
   */
  public static void handleUp(TouchState state, View view, MotionEvent event) {
    if (state.host != null) {
      if (state.item != null)
        view.setBackgroundResource(state.item.stateImageRes);

      if (state.host.movable == 1 && state.host.locked == 0) {
        Message message = new Message();
        if (!state.host.sendItem) {
          message.what = 10000002;
          message.obj = view;
        } else {
          message.what = 10000004;
          message.obj = state.item;
        }
        message.arg1 = 5; //drag released
        AppHelper.getHelper().getHandler().sendMessage(message);
      } else {
        if (state.host.longPress == 1) {
          cancelWorker(state);
          state.pressTime = 0;
        }
        // A double-tap host returns here on every release, so it never sends a single tap. At
        // pressState 1 the first release keeps the window open for the second down.
        if (state.host.doubleTap == 1) {
          if (state.pressState == 2) {
            // Measured from the first down to the second release. Example: first down at 0, second
            // down at 300, release at 350 gives 350 < 500 and sends; a release at 600 sends
            // nothing but still resets.
            if (System.currentTimeMillis() - state.clickTime < 500L) {
              Message message = new Message();
              if (state.host.sendItem) {
                message.what = 10000004;
                message.obj = state.item;
              } else {
                message.what = 10000002;
                message.obj = view;
              }
              message.arg1 = 4; //double tap touch
              AppHelper.getHelper().getHandler().sendMessage(message);
            }
            state.pressState = 0;
            state.clickTime = 0;
            state.pressTime = 0;
          }
          return;
        }
        // A tap needs the click flag and a pending press that no long press consumed.
        if (state.host.click != 1 || !state.pending)
          return;
        int deltaX = (int) Math.abs(event.getRawX() - state.downX);
        int deltaY = (int) Math.abs(event.getRawY() - state.downY);
        int slop = AppHelper.getHelper().touchSlop;
        // Uses this release's distance from the down point rather than the deltas stored during
        // moves. Example: with slop 8, a move of 5 and 3 pixels sends the tap, while 12 pixels in
        // x clears pending without a message.
        if (deltaX <= slop && deltaY <= slop) {
          Message message = new Message();
          if (!state.host.sendItem) {
            message.what = 10000002;
            message.obj = view;
          } else {
            message.what = 10000004;
            message.obj = state.item;
          }
          message.arg1 = 1; //touch
          AppHelper.getHelper().getHandler().sendMessage(message);
          state.pending = Boolean.FALSE;
          state.pressState = 0;
          state.clickTime = 0;
          state.pressTime = 0;
          return;
        }
        state.pending = Boolean.FALSE;
      }
      // Reached after a drag release or a release that moved too far; resets the double-tap and
      // press timers.
      state.pressState = 0;
      state.clickTime = 0;
      state.pressTime = 0;
    }
  }

  public static void setViewX(TouchState state, int x) {
    state.viewX = x;
  }

  public static void setViewY(TouchState state, int y) {
    state.viewY = y;
  }

  public static int getViewX(TouchState state) {
    return state.viewX;
  }

  public static int getViewY(TouchState state) {
    return state.viewY;
  }

  public static void setDeltaX(TouchState state, int x) {
    state.deltaX = x;
  }

  public static void setDeltaY(TouchState state, int y) {
    state.deltaY = y;
  }

  public static int getDeltaX(TouchState state) {
    return state.deltaX;
  }

  public static int getDeltaY(TouchState state) {
    return state.deltaY;
  }

  public static void setDownX(TouchState state, int x) {
    state.downX = x;
  }

  public static void setDownY(TouchState state, int y) {
    state.downY = y;
  }

  public static int getDownX(TouchState state) {
    return state.downX;
  }

  public static int getDownY(TouchState state) {
    return state.downY;
  }

  public static void setPressTime(TouchState state, long value) {
    state.pressTime = value;
  }

  public static long getPressTime(TouchState state) {
    return state.pressTime;
  }

  public static void setClickTime(TouchState state, long value) {
    state.clickTime = value;
  }

  public static void setPressState(TouchState state, int value) {
    state.pressState = value;
  }

  public static int getPressState(TouchState state) {
    return state.pressState;
  }

  public static void setPending(TouchState state, Boolean value) {
    state.pending = value;
  }

  public static ScanPayload getItem(TouchState state) {
    return state.item;
  }

  public static ButtonTouchListener getHost(TouchState state) {
    return state.host;
  }

  public static void cancelWorker(TouchState touchState) {
    touchState.stopWorker();
  }

  public static Boolean isActive(TouchState state) {
    return state.active;
  }
}
