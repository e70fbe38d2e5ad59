package button;

/**
 * What a touch on a MyImageButton carries to the handler (message 10000004): what is the
 * position or code, id the view id, arg and obj the caller's values. imageRes and stateImageRes
 * are the pressed and normal backgrounds the touch helpers switch between.
 */
public class ScanPayload {
	public int what;
	public int id;
	public int arg;
	public int index;
	public Object obj;
	public int imageRes;
	public int stateImageRes;
}
