/*
 * Holds the per-button hover state that HoverListener reads and advances through these static
 * accessors, and posts activation messages to the handler of the AppHelper singleton. Each
 * instance builds its own HoverListener bound to itself, so a view registered with hoverListener
 * shares this one phase and time window.
 */
package app.touch;

import android.os.Message;
import android.view.View;

import input.ButtonTouchListener;
import button.ScanPayload;
import app.toast.AppHelper;

/******************************************************************************
 * Description: Handles hover action button
 *****************************************************************************/
public class HoverState {
  public ButtonTouchListener host;
  public ScanPayload item;
  /**
   * 0 is reset, 1 means startTime holds an armed window, and 2 means the next exit of the same
   * target posts a message.
   */
  public int phase = 0;
  public View.OnHoverListener hoverListener;
  public long startTime = 0;
  public long endTime = 0;

  public HoverState(ButtonTouchListener listener) {
    hoverListener = new HoverListener(this);
    host = listener;
  }

  /**
   * When item is null, HoverListener keys the target by the host id and posts the view message
   * instead of the item message.
   */
  public void setItem(ScanPayload item) {
    this.item = item;
  }

  /**
   * Both senders set arg1 to 1, the same value the touch path uses for a plain tap. They differ
   * only in the what code and in whether obj carries the view or the item.
   */
  public static void sendViewMessage(final HoverState state, View view) {
    Message message = new Message();
    message.what = 10000002;
    message.obj = view;
    message.arg1 = 1;
    AppHelper.getHelper().getHandler().sendMessage(message);
  }

  public static void sendItemMessage(final HoverState state, View view, ScanPayload item) {
    Message message = new Message();
    message.what = 10000004;
    message.obj = item;
    message.arg1 = 1;
    AppHelper.getHelper().getHandler().sendMessage(message);
  }

  public static int getPhase(HoverState state) {
    return state.phase;
  }

  public static void setPhase(HoverState state, int phase) {
    state.phase = phase;
  }

  public static ScanPayload getItem(HoverState state) {
    return state.item;
  }

  public static ButtonTouchListener getHost(HoverState state) {
    return state.host;
  }

  public static void setStartTime(HoverState state, long time) {
    state.startTime = time;
  }

  public static void setEndTime(HoverState state, long time) {
    state.endTime = time;
  }

  public static long getEndTime(HoverState state) {
    return state.endTime;
  }

  public static long getStartTime(HoverState state) {
    return state.startTime;
  }
}
