/*
 * Turns hover events on one button, or on one of its items, into an activation by stepping a
 * three-value phase held in the shared HoverState. Hover-enter advances the phase while the same
 * target keeps being entered, keyed by a string stored in AppHelper.sessionId. Hover-exit posts
 * the activation message through HoverState once the phase has reached 2, then resets the phase
 * and times.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import app.toast.AppHelper;

public class HoverListener implements View.OnHoverListener {
  public HoverState state;

  public HoverListener(HoverState state) {
    this.state = state;
  }

  @Override
  public boolean onHover(View view, MotionEvent event) {
    // Enter and exit build the same target key: item id and index joined by an underscore when an
    // item is set, otherwise the host id, so items of one host count as separate targets.
    switch (event.getAction()) {
      case MotionEvent.ACTION_HOVER_ENTER:
        if (HoverState.getHost(state) == null) break;
        String hoverEnterStr;
        if (HoverState.getItem(state) != null)
          hoverEnterStr = String.valueOf(HoverState.getItem(state).id)
              + "_" + HoverState.getItem(state).index;
        else
          hoverEnterStr = String.valueOf(HoverState.getHost(state).id);
        // a different target restarts the sequence; the same target entered again within a second arms it
        if (!hoverEnterStr.equals(AppHelper.sessionId)) {
          HoverState.setPhase(state, 0);
          AppHelper.sessionId = hoverEnterStr;
        }
        else if (HoverState.getPhase(state) == 0) {
          HoverState.setPhase(state, 1);
          HoverState.setStartTime(state, System.currentTimeMillis());
        } else if (HoverState.getPhase(state) == 1) {
          HoverState.setEndTime(state, System.currentTimeMillis());
          // Example: the first repeat enter at t=0 arms with startTime 0; an enter at 400 gives
          // 400 < 1000 and moves to phase 2, while one at 1500 only restarts the window at 1500
          // and stays in phase 1.
          if (HoverState.getEndTime(state) - HoverState.getStartTime(state) >= 1000L) {
            HoverState.setStartTime(state, System.currentTimeMillis());
            break;
          }
          HoverState.setPhase(state, 2);
        }
        break;

      case MotionEvent.ACTION_HOVER_EXIT:
        if (HoverState.getHost(state) == null)
          break;
        String hoverExitStr;
        if (HoverState.getItem(state) != null)
          hoverExitStr = String.valueOf(HoverState.getItem(state).id)
              + "_" + HoverState.getItem(state).index;
        else
          hoverExitStr = String.valueOf(HoverState.getHost(state).id);
        // Exits before phase 2 leave the phase and times untouched, so the enter sequence carries
        // on across several exits.
        if (HoverState.getPhase(state) != 2)
          break;
        // leaving an armed target activates it
        if (hoverExitStr.equals(AppHelper.sessionId)
            && HoverState.getEndTime(state) - HoverState.getStartTime(state) < 1000L)
          if (HoverState.getItem(state) != null) {
            HoverState.sendItemMessage(state, view, HoverState.getItem(state));
          } else {
            HoverState.sendViewMessage(state, view);
          }

        // Once phase 2 was reached, the state resets on exit whether or not a message was sent.
        HoverState.setPhase(state, 0);
        HoverState.setStartTime(state, 0L);
        HoverState.setEndTime(state, 0L);
        break;
    }

    // Returning false leaves the hover event unconsumed, so the view's own hover handling still
    // runs.
    return false;
  }

}
