package items;

/**
 * One row of a DynamicPageView list: the device (itemId) and group it shows, and which state byte
 * (kind 1 to 4) sets its buttons.
 */
public class PageItem {
	public int itemId;
	public int groupId;
	public int kind;
}
