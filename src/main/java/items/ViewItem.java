package items;

import android.view.View;

/**
 * A view placed on a DynamicPageView page. viewType 0 is an image, 1 a text and 2 a button; the
 * rectangle is in strip coordinates, page is 1-based, and mark "listN" ties it to row N of the page.
 */
public class ViewItem {
	public View view;
	public int viewType;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int page;
	public int state;
	public int listIndex;
	public int normalImage;
	public int pressedImage;
	public String mark;
}
