/*
 * Routes raw touch events for one button into its TouchState and, through the AppHelper handler,
 * to the rest of the app. The host's flags choose the mode. A movable, unlocked host is dragged
 * with the finger. Otherwise down arms the long-press watcher and the double-tap counter, posts an
 * immediate press message, and leaves the release to TouchState.handleUp. Outside and cancel
 * events restore the idle background and clear every timer.
 */
package app.touch;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.toast.AppHelper;

public class TouchListener implements View.OnTouchListener {
  public TouchState state;

  public TouchListener(TouchState state) {
    this.state = state;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // getAction is compared unmasked, so secondary-finger down and up events fall to the default
    // branch.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        if (TouchState.getHost(state) == null)
          break;
        if (TouchState.getItem(state) != null)
          view.setBackgroundResource(TouchState.getItem(state).imageRes);

        // Raw screen coordinates are kept so that later moves compare against the same origin even
        // while the view itself is moving.
        TouchState.setDownX(state, (int) event.getRawX());
        TouchState.setDownY(state, (int) event.getRawY());
        // Drag mode records the view's starting position and skips all press gestures; no message
        // is sent on down.
        if (TouchState.getHost(state).movable == 1 && TouchState.getHost(state).locked == 0) {
          TouchState.setViewX(state, (int) view.getX());
          TouchState.setViewY(state, (int) view.getY());
        } else {
          if (TouchState.getHost(state).longPress == 1) {
            TouchState.setPressTime(state, System.currentTimeMillis());
            TouchState.startWorker(state, view);
          }
          if (TouchState.getHost(state).doubleTap == 1) {
            // The first down arms the double-tap window at clickTime, and the second moves the
            // counter to 2 so handleUp can test it. A further down while at 2 leaves it unchanged.
            if (TouchState.getPressState(state) == 0) {
              TouchState.setPressState(state, 1);
              TouchState.setClickTime(state, System.currentTimeMillis());
            } else if (TouchState.getPressState(state) == 1) {
              TouchState.setPressState(state, 2);
            }
          }

          // pending marks that a tap may still be sent on release; PressWatcher clears it if the
          // long press fires.
          TouchState.setPending(state, Boolean.TRUE);
          Message message = new Message();
          if (!TouchState.getHost(state).sendItem) {
            message.what = 10000002;
            message.obj = view;
          } else {
            message.what = 10000004;
            message.obj = TouchState.getItem(state);
          }
          // arg1 0 announces the press itself, before it is known which gesture it will become.
          message.arg1 = 0;
          AppHelper.getHelper().getHandler().sendMessage(message);
        }
        break;
      }

      case MotionEvent.ACTION_UP:
        TouchState.handleUp(state, view, event);
        break;

      case MotionEvent.ACTION_MOVE: {
        if (TouchState.getHost(state) == null)
          break;
        if (TouchState.getHost(state).movable == 1 && TouchState.getHost(state).locked == 0) {
          TouchState.setDeltaX(state, (int) Math.abs(event.getRawX() - TouchState.getDownX(state)));
          TouchState.setDeltaY(state, (int) Math.abs(event.getRawY() - TouchState.getDownY(state)));
          // The view follows the finger by the raw offset from the down point. Example: view at
          // x=100, down at raw 300, move to raw 340 gives setX(140).
          view.setX(TouchState.getViewX(state) + (int) (event.getRawX() - TouchState.getDownX(state)));
          view.setY(TouchState.getViewY(state) + (int) (event.getRawY() - TouchState.getDownY(state)));
        } else if (TouchState.getHost(state).longPress == 1) {
          TouchState.setDeltaX(state, (int) Math.abs(event.getRawX() - TouchState.getDownX(state)));
          TouchState.setDeltaY(state, (int) Math.abs(event.getRawY() - TouchState.getDownY(state)));
          int slop = AppHelper.getHelper().touchSlop;
          // Moving past the touch slop on either axis cancels the long press; the pending tap is
          // checked against the slop again on release.
          if (TouchState.getDeltaX(state) > slop || TouchState.getDeltaY(state) > slop) {
            TouchState.setPressTime(state, 0L);
            TouchState.cancelWorker(state);
          }
        }
        break;
      }

      case MotionEvent.ACTION_OUTSIDE:
      case MotionEvent.ACTION_CANCEL:
        if (TouchState.getItem(state) != null)
          view.setBackgroundResource(TouchState.getItem(state).stateImageRes);
        break;

      default:
        // Other actions are consumed without the reset below.
        return true;
    }

    // Runs after the background has been restored. It stops the watcher and clears the double-tap
    // and press timers so the next down starts fresh.
    switch (event.getAction()) {
      case MotionEvent.ACTION_OUTSIDE:
      case MotionEvent.ACTION_CANCEL:
        TouchState.cancelWorker(state);
        TouchState.setPressState(state, 0);
        TouchState.setClickTime(state, 0L);
        TouchState.setPressTime(state, 0L);
    }

    return true;
  }
}
