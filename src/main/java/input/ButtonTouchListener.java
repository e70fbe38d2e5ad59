package input;

/**
 * How a touchable view reacts: the My* views install their touch and hover helpers when one of the
 * modes is 1, and app.touch reads the gesture flags. A new listener handles a plain tap and sends
 * the view (message 10000002).
 */
public class ButtonTouchListener {
	public int id;
	public int type;

	/** Modes: any of them at 1 makes a My* view install its touch handling. */
	public int pressMode = 0;
	public int clickMode = 1;
	public int hoverMode = 0;
	public int dragMode = 0;

	/** Gestures: 1 turns one on; a movable view that is not locked only drags. */
	public int click = 1;
	public int longPress = 0;
	public int doubleTap = 0;
	public int movable = 0;
	public int locked = 0;

	/** true sends the view's ScanPayload (message 10000004) instead of the view itself. */
	public boolean sendItem = false;

	public boolean enabled = true;
	public int holdDelay;
	public int repeatDelay;
	public int offsetX;
	public int offsetY;
}
