/*
 * Shows a horizontally paged set of views built from JSON layout entries and reports taps on them
 * to a Handler. setPageViewData splits the item list into pages, starts a loader thread and calls
 * setupPages, which creates one hidden layout per page; refreshPages keeps the current page and
 * its neighbours built through buildPageViews, which records each created view's bounds as a
 * ViewItem in viewItems. dispatchTouchEvent drags every page layout by offsetX, hit-tests buttons
 * through handleTouch and, on release, picks a page, sets snapX and snapY and starts frameTicker
 * on scrollHandler. Button states come in through setListstats and setListStat and go out again as
 * messages from sendButtonEvents.
 */
package com.melvitra.library.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import items.PageItem;
import items.ViewItem;
import app.toast.AppHelper;
import app.view.DynamicPageScroller;
import app.view.DynamicPageTicker;

import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPageView extends RelativeLayout {
	public final String TAG = "DynamicPageView";
	/**
	 * Zero-based page index that the release handling passes to refreshPages when the pages are
	 * dragged past the first page.
	 */
	public final int defaultIndex = 0;
	public final int nextIndex = 1;
	public Context context;
	public Handler eventHandler;
	public int pageId;
	public int pageWidth = 0;
	public int pageHeight = 0;
	public boolean landscape = false;
	public int pageType = 0; //0: list
	public boolean pendingFlag = false;
	public boolean enabled = true;
	public int indicatorStyle = 0; 
	/**
	 * Index 0 holds the drawable for the current page's dot and index 1 the drawable for every
	 * other dot; a value of zero or less leaves that dot without an image.
	 */
	public int[] indicatorImages = new int[2];
	public JSONArray pageData;
	/**
	 * One layout per page, positioned side by side at i * pageWidth + offsetX; only the current
	 * page and its neighbours are kept visible and filled with views.
	 */
	public RelativeLayout[] pageLayouts;
	public RelativeLayout pageContainer;
	/**
	 * Holds the same list reference that setPageViewData receives, so clearAll empties the
	 * caller's list as well.
	 */
	public List<PageItem> pageItems = new ArrayList<PageItem>();
	/**
	 * Bounds and state of every view built so far, in a single horizontal coordinate space where
	 * page n's items are shifted right by (n - 1) * pageWidth.
	 */
	public List<ViewItem> viewItems = new ArrayList<ViewItem>();
	
	public Thread loaderThread; 
	/**
	 * Set to true before the loader thread starts and back to false in clearAll, which also
	 * interrupts that thread.
	 */
	public Boolean running = false;

	public Handler scrollHandler;
	/**
	 * Page number the indicator was last drawn for; updateIndicator rebuilds the dots only when
	 * asked for a different number, and zero forces a rebuild.
	 */
	public int indicatorPage   =  0;
	/**
	 * One-based page number; setPage clamps it to the range 1..pageCount.
	 */
	public int currentPage     =  1;
	public int pageCount       =  0;
	public int itemsPerPage    =  0;
	
	/**
	 * Current horizontal drag offset of the page strip in pixels; zero shows page 1, and
	 * -pageWidth shows page 2.
	 */
	public int offsetX         =  0;
	public int offsetY         =  0;
	public int indicatorSize   = 10;
	public int indicatorHeight = 10; 
	/**
	 * Target offsets for the scroll ticker, set to minus the chosen page's index times the page
	 * size when a drag ends.
	 */
	public int snapX           =  0;
	public int snapY           =  0;
	public int frameDelay      = 120;

	public RelativeLayout indicatorLayout;
	public boolean inputLocked  = false;
	/**
	 * Posted on scrollHandler by startTicker and constructed with this view, so it can reach the
	 * fields through the static accessors below.
	 */
	public Runnable frameTicker = new DynamicPageScroller(this);

	/**
	 * Set to 1 when a button is pressed in handleTouch and reset to 0 on every new press, on a
	 * drag beyond 30 pixels and after each release.
	 */
	public int clickState  =  0;
	public int clickViewId =  0;
	public int clickItemId =  0;
	public List clickedItems;
	
	/**
	 * Touch coordinates from the last ACTION_DOWN and the latest move; their difference gives the
	 * drag distance used for click and page-change decisions.
	 */
	public int downX   =  0;
	public int downY   =  0;
	public int lastX   =  0;
	public int lastY   =  0;
	public boolean moved = false;
	/**
	 * Offsets captured at press time, so a move sets offsetX to startX plus the drag distance
	 * instead of adding up deltas.
	 */
	public int startX  = 0;
	public int startY  = 0;

	public DynamicPageView(Context context) {
		super(context);
		this.context = context;
	}

	public DynamicPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.context = context;
	}

	public DynamicPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}

	/**
	 * Sets a software layer and stores the Handler that receives click and button-state messages
	 * and the page id sent as arg1 in those messages.
	 */
	public DynamicPageView(Context context, Handler eventHandle, int pageId) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.context = context;
		this.eventHandler = eventHandle;
		this.pageId = pageId;
	}

	/**
	 * Static accessors that take the view as an argument and read or write its fields directly.
	 */
	public static Handler getScrollHandler(DynamicPageView view) {
		return view.scrollHandler;
	}

	public static Boolean getRunning(DynamicPageView view) {
		return view.running;
	}

	public static int getClickState(DynamicPageView view) {
		return view.clickState;
	}

	public static int getClickViewId(DynamicPageView view) {
		return view.clickViewId;
	}

	public static int getClickItemId(DynamicPageView view) {
		return view.clickItemId;
	}

	public static List getClickedItems(DynamicPageView view) {
		return view.clickedItems;
	}

	public static Handler getEventHandler(DynamicPageView view) {
		return view.eventHandler;
	}

	public static void setScrollX(DynamicPageView view, int offsetX) {
		view.offsetX = offsetX;
	}

	public static void setInputLocked(DynamicPageView view, boolean locked) {
		view.inputLocked = locked;
	}

	public static RelativeLayout[] getPageLayouts(DynamicPageView view) {
		return view.pageLayouts;
	}

	public static void setOffsetY(DynamicPageView view, int offsetY) {
		view.offsetY = offsetY;
	}

	/**
	 * Reports false for every view, whatever its offsets.
	 */
	public static boolean isSnapping(DynamicPageView view) {
		return false;
	}

	public static int getOffsetX(DynamicPageView view) {
		return view.offsetX;
	}

	public static void setClickState(DynamicPageView view, int state) {
		view.clickState = state;
	}

	public static int getSnapX(DynamicPageView view) {
		return view.snapX;
	}

	public static int getPageWidth(DynamicPageView view) {
		return view.pageWidth;
	}

	public static void stopViewTicker(DynamicPageView view) {
		view.stopTicker();
	}

	public static int getOffsetY(DynamicPageView view) {
		return view.offsetY;
	}

	public static int getSnapY(DynamicPageView view) {
		return view.snapY;
	}

	public static int getPageHeight(DynamicPageView view) {
		return view.pageHeight;
	}

	public void setDynamicPageView(int pageId, Handler eventHandle) {
		this.pageId = pageId;
		this.eventHandler = eventHandle;
	}

	public void setIndicatorConfig(Boolean enabledFlag, int style, int[] images) {
		this.enabled = enabledFlag;
		this.indicatorStyle = style;
		this.indicatorImages = images;
	}
	
	public void setSize(int w, int h, boolean landscape) {
		this.pageWidth = w;
		this.pageHeight = h;
		this.landscape = landscape;
	}
	
	public void setPageViewType(int type) {
		this.pageType = type;
	}

	/**
	 * Creates the Handler only when none exists, so repeated calls never post frameTicker twice;
	 * the no-argument Handler is bound to the calling thread's Looper, so this must run on a
	 * thread that has one.
	 */
	public final void startTicker() {
		if( this.scrollHandler == null ) {
			this.scrollHandler = new Handler();
			this.scrollHandler.postDelayed(this.frameTicker, 33L);
		}
	}
	
	/**
	 * Sends message 10000016 for a released button. In list mode it is sent only if the button
	 * view is visible, and obj carries the button followed by every image or text item on the same
	 * page lying inside the button's bounds, each given the button's state and listIndex.
	 */
	public final void sendItemClick(ViewItem item) {
		if( pageType == 0 ) {
			int standard = ((MyImageButton)item.view).getVisibility();
			int high = View.VISIBLE;

			if( standard == high ) { 
				int i1 = item.left; //x start
				int i2 = item.top; //y start
				int i3 = item.right; //x end
				int i4 = item.bottom; //y end
				int i6 = item.page; //page id
				int i8 = item.state; //state
	
				// Derives the list position from the characters after index 4 of the mark; for
				// mark "list3" on page 2 with 4 items per page, listIndex = (2 - 1) * 4 + 3 = 7.
				if( item.mark.contains("list") ) {
					String listPos = item.mark;
					item.listIndex = ((i6 - 1) * itemsPerPage) + Integer.parseInt( listPos.substring(4, listPos.length()) );
				}
	
				List newClicks = new ArrayList();
				newClicks.add(item);
	
				int count = viewItems.size();
				for (int i=0; i < count; i++) {
					ViewItem vItem = (ViewItem)viewItems.get(i);
					if( vItem == null ) continue;
					
					int n = vItem.viewType;
					if( n != 0 && n != 1 ) continue;
	
					int x1 = vItem.left; //x start
					int y1 = vItem.top; //y start
					int x2 = vItem.right; //x end
					int y2 = vItem.bottom; //y end
					int pageId = vItem.page;
	
					if( pageId != i6 ) continue;
	
					// The right and bottom edges must be strictly inside the button, so an item
					// exactly as large as the button is not included.
					if( x1 >= i1 &&
						x2 <  i3 &&
						y1 >= i2 &&
						y2 <  i4 )
					{
						vItem.state = i8;
						vItem.listIndex = item.listIndex;
	
						newClicks.add(vItem);
					}
				}

				Message click = new Message();
				click.what = 10000016; // click event
				click.arg1 = pageId;
				click.arg2 = item.listIndex;
				click.obj  = newClicks;
				this.eventHandler.sendMessage(click);
			}
		} else {
			Message click = new Message();
			click.what = 10000016; // click event
			click.arg1 = pageId;
			click.arg2 = item.listIndex;
			this.eventHandler.sendMessage(click);
		}
	}

	/**
	 * For each button on a visible page, sends one 10000017 message whose obj lists the button and
	 * the image and text items inside it, after copying the button's state and listIndex onto
	 * them. Only list mode sends anything, and no message goes out when no page is visible.
	 */
	public final void sendButtonEvents() {
		int itemCount = this.viewItems.size();
		
		List vItems = new ArrayList();
		// Collects items page by page in page order, so the buttons are reported left to right
		// across the visible pages.
		for(int i=0; i<pageCount; i++) {
			if( this.pageLayouts[i].getVisibility() != View.VISIBLE ) continue;

			int n = i + 1;
			for(int j=0; j<itemCount; j++) {
				ViewItem vItem = (ViewItem)viewItems.get(j);
				if( vItem == null ) continue;
				
				if( vItem.page == n ) vItems.add(vItem);
			}
		}

		if( pageType == 0 ) {
			int itemCount2 = vItems.size();

			List newNodes = new ArrayList();
			for(int i=0; i<itemCount2; i++) {
				ViewItem vItem = (ViewItem)vItems.get(i);
				if( vItem == null ) continue;
				
				int n = vItem.viewType;
				if( n != 2 ) continue;

				newNodes.add(vItem);
			}

			int count = newNodes.size();
			for (int i=0; i<count; i++) {
				ViewItem node = (ViewItem)newNodes.get(i);
				int i1 = node.left; //x start
				int i2 = node.top; //y start
				int i3 = node.right; //x end
				int i4 = node.bottom; //y end
				int i6 = node.page; //page id
				int i8 = node.state; //state

				if( node.mark.contains("list") ) {
					String listPos = node.mark;
					node.listIndex = ((i6 - 1) * itemsPerPage) + Integer.parseInt( listPos.substring(4, listPos.length()) );
				}

				List newClicks = new ArrayList();
				newClicks.add(node);

				for (int j=0; j<itemCount2; j++) {
					ViewItem vItem = (ViewItem)vItems.get(j);
					if( vItem == null ) continue;
					
					int n = vItem.viewType;
					if( n != 0 && n != 1 ) continue;
	
					int x1 = vItem.left; //x start
					int y1 = vItem.top; //y start
					int x2 = vItem.right; //x end
					int y2 = vItem.bottom; //y end
					int pageId = vItem.page;
	
					if( pageId != i6 ) continue;
	
					if( x1 >= i1 &&
						x2 <  i3 &&
						y1 >= i2 &&
						y2 <  i4 )
					{
						vItem.state = i8;
						vItem.listIndex = node.listIndex;
	
						newClicks.add(vItem);
					}
				}
				
				Message click = new Message();
				click.what = 10000017; // button state update
				// Here pageId is the view's own field, because the local of the same name belongs
				// to the inner loop only.
				click.arg1 = pageId;
				click.obj  = newClicks;
				this.eventHandler.sendMessage(click);
			}
		}
	}

	/**
	 * Updates every item whose listIndex matches, buttons and their contained images and texts
	 * alike, then resends the button states for the visible pages.
	 */
	public void setListStat(int itemIdx, int itemStat) {
		if( pageType == 0 ) {
			if( this.viewItems != null ) {
				for (ViewItem thisItem:this.viewItems) {
					if( thisItem.listIndex == itemIdx ) thisItem.state = itemStat;
				}
				sendButtonEvents();
			}
		}
	}

	/**
	 * Each page item whose itemId equals msg and whose groupId equals id reads one status byte
	 * chosen by its kind: kind 1 reads optMsg[0] up to kind 4 reading optMsg[3], and 0xff gives
	 * state 1 and any other value state 0. The item's one-based position in pageItems is the
	 * listIndex updated, so the third matching entry updates listIndex 3. Other kinds change no
	 * state but still mark the list as changed.
	 */
	public void setListstats(int msg, int id, byte[] optMsg) {
		if( pageType == 0 ) {
			boolean changed = false;
			int pageItemCount = pageItems.size();
			for(int i=0; i<pageItemCount; i++) {
				PageItem thisPageItem = (PageItem)pageItems.get(i);
				if( thisPageItem.itemId == msg &&
					thisPageItem.groupId == id)
				{
					int itemIdx = i+1;
					switch( thisPageItem.kind ) {
					case  1:
						if( optMsg[0] != (byte)0xff ) setListStat(itemIdx, 0);
						else setListStat(itemIdx, 1);
						break;
					case  2:
						if( optMsg[1] != (byte)0xff ) setListStat(itemIdx, 0);
						else setListStat(itemIdx, 1);
						break;
					case  3:
						if( optMsg[2] != (byte)0xff ) setListStat(itemIdx, 0);
						else setListStat(itemIdx, 1);
						break;
					case  4:
						if( optMsg[3] != (byte)0xff ) setListStat(itemIdx, 0);
						else setListStat(itemIdx, 1);
						break;
					default:
						break;
					}
					changed = true;
				}
			}
			// Sends the button states once more after all matches, on top of the sends already
			// made by each setListStat call.
			if( changed ) sendButtonEvents();
		}
	}
	
	/**
	 * Does nothing beyond storing its arguments when the list is empty. Otherwise it resets to
	 * page 1 and computes the page count by rounding up, so 10 items at 4 per page give 3 pages.
	 * If pageData is not valid JSON, viewItems has already been cleared and the old pages stay on
	 * screen.
	 */
	public void setPageViewData(int itemsPerPage, List pageItems, String pageData) {
		this.itemsPerPage = itemsPerPage;
		this.pageItems = pageItems;

		try {
			int cnt = pageItems.size();
			if( cnt > 0 ) {
				// The loader thread is created once and reused across later calls until clearAll
				// drops it.
				if (this.loaderThread == null) {
					this.running = true;
					this.loaderThread = new Thread(new DynamicPageTicker(this));
					this.loaderThread.start();
				}
				// Setting indicatorPage to 0 makes the updateIndicator(1) call in setupPages
				// redraw the dots.
				indicatorPage = 0;
				currentPage = 1;
				pageCount   = (int) Math.ceil((float) cnt / itemsPerPage);
				viewItems.clear();
	
				setupPages( new JSONArray(pageData) );
			}
		} catch (JSONException ex) { ex.printStackTrace(); }
	}

	/**
	 * Returns null for an empty list or an index outside 0..size-1 instead of throwing.
	 */
	public PageItem getChild(int index) {
		PageItem result = null;

		int count = pageItems.size();
		if( count > 0 && index >= 0 && index < count)
			result = (PageItem)pageItems.get(index);
		return result;
	}

	/**
	 * Clamps the number before use; with no pages the value ends at 0, refreshPages then ignores
	 * index -1 and the ticker still starts toward offset 0.
	 */
	public void setPage(int num) {
		currentPage = num;

		if (num <= 0) currentPage = 1;
		if (currentPage > pageCount) currentPage = pageCount;

		int index = currentPage - 1;
		refreshPages(index);
		updateIndicator(currentPage);

		// The target offset is negative, so page 3 at 480 pixels wide snaps to -960.
		snapX = 0 - (index * pageWidth);
		snapY = 0;
		startTicker();
	}

	public int getPage() {
		return currentPage;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Builds a row of dots centred horizontally and placed 5 pixels above the bottom. With
	 * pageWidth 480, 3 pages and 10-pixel dots, the row is 3*10 + 2*5 = 40 wide, so it starts at
	 * 240 - 20 = 220.
	 */
	public final void updateIndicator(int currentPageIndex) {
		if( this.enabled == false ) return;

		// Style 1 draws wide 30 by 10 bars and any other style 10 by 10 dots.
		if( this.indicatorStyle == 1 ) {
			this.indicatorSize = 30;
			this.indicatorHeight = 10;
		} else {
			this.indicatorSize = 10;
			this.indicatorHeight = 10;
		}
		
		if( currentPageIndex != indicatorPage ) {
			indicatorPage = currentPageIndex;
			if (indicatorLayout != null) indicatorLayout.removeAllViews();

			if (pageCount > 0) {
				int margin = 5;
				int halfPage = (int) (pageWidth * 0.5);
				double betweenWidth = ((this.indicatorSize * pageCount) + ((pageCount - 1) * margin)) * 0.5; 
				int betweenPage = (int) (halfPage - betweenWidth);
				indicatorLayout = new RelativeLayout(context);

				RelativeLayout.LayoutParams relalay = new RelativeLayout.LayoutParams(pageWidth, this.indicatorSize);
				relalay.setMargins(betweenPage, pageHeight - this.indicatorHeight - margin, 0, 0);
				indicatorLayout.setLayoutParams(relalay);
				addView(indicatorLayout);

				for (int i=0; i<pageCount; i++) {
					ImageView iw = new ImageView(context);

					// The index given is one-based, so dot i is highlighted when i + 1 equals it.
					if ((i + 1) == currentPageIndex) {
						if( this.indicatorImages[0] > 0 ) iw.setImageResource( this.indicatorImages[0] );
					} else {
						if( this.indicatorImages[1] > 0 ) iw.setImageResource( this.indicatorImages[1] );
					}

					relalay = new RelativeLayout.LayoutParams(this.indicatorSize, this.indicatorHeight);
					iw.setLayoutParams(relalay);
					// Margins are set after the params are attached, which works because both
					// names refer to the same params object before the view is added.
					relalay.setMargins(i * (this.indicatorSize + margin), 0, 0, 0);
					indicatorLayout.addView(iw);
				}
			}
		}
	}

	/**
	 * Converts the zero-based page index to the one-based page number stored in each ViewItem and
	 * drops that page's items, so hit tests and button messages no longer see them.
	 */
	public final void removeItemsOnPage(int pageIndex) {
		if (viewItems != null) {
			int page = pageIndex + 1;
			for (Iterator iter = viewItems.iterator(); iter.hasNext();) {
				ViewItem item = (ViewItem) iter.next();
				if (item.page == page) iter.remove();
			}
		}
	}

	/**
	 * Keeps a window of up to three built pages around pageIndex: pages two away are emptied and
	 * hidden, and any of the previous, current and next pages that was hidden is shown and
	 * rebuilt. For index 3 of 6, pages 1 and 5 are cleared and pages 2, 3 and 4 are built if
	 * needed. An index outside 0..pageCount-1 or missing pageData makes the call do nothing.
	 */
	public final void refreshPages(int pageIndex) {
		if( pageData != null &&
			pageIndex >= 0 &&
			pageIndex < pageCount)
		{
			int n1 = pageIndex -1;
			int n2 = pageIndex; //curr
			int n3 = pageIndex +1;
			
			int n1a = pageIndex -2;
			int n3a = pageIndex +2;

			if( n1a >= 0 ) {
				if (pageLayouts[n1a] != null) {
					pageLayouts[n1a].removeAllViews();
					pageLayouts[n1a].setVisibility(View.GONE);
				}
				removeItemsOnPage(n1a);
			}

			if( n3a < pageCount ) {
				if (pageLayouts[n3a] != null) {
					pageLayouts[n3a].removeAllViews();
					pageLayouts[n3a].setVisibility(View.GONE);
				}
				removeItemsOnPage(n3a);
			}

			boolean btn1sub = false;
			boolean btn2sub = false;
			boolean btn3sub = false;

			// Showing the layout and dropping stale items comes before the rebuild, because
			// buildPageViews appends new ViewItems for that page.
			if (n1 >= 0 && pageLayouts[n1].getVisibility() == View.GONE) {
				pageLayouts[n1].setVisibility(View.VISIBLE);
				removeItemsOnPage(n1);
				btn1sub = true;
			}

			if (pageLayouts[n2].getVisibility() == View.GONE) {
				pageLayouts[n2].setVisibility(View.VISIBLE);
				removeItemsOnPage(n2);
				btn2sub = true;
			}

			if (n3 < pageCount && pageLayouts[n3].getVisibility() == View.GONE) {
				pageLayouts[n3].setVisibility(View.VISIBLE);
				removeItemsOnPage(n3);
				btn3sub = true;
			}

			if (btn1sub) {
				pageLayouts[n1].removeAllViews();
				buildPageViews(context, pageLayouts[n1], pageWidth, pageHeight, n1, pageData);
			}

			if (btn2sub) {
				pageLayouts[n2].removeAllViews();
				buildPageViews(context, pageLayouts[n2], pageWidth, pageHeight, n2, pageData);
			}

			if (btn3sub) {
				pageLayouts[n3].removeAllViews();
				buildPageViews(context, pageLayouts[n3], pageWidth, pageHeight, n3, pageData);
			}

			// Runs even when no page was rebuilt, so the handler always receives the button states
			// after a refresh.
			sendButtonEvents();
		}
	}

	/**
	 * Creates views for every entry in items on one page container and records each one in
	 * viewItems. The same full entry list is used for every page; only the id and the horizontal
	 * shift in the recorded bounds differ. Any exception stops the remaining entries for that page
	 * but keeps those already added.
	 */
	public final void buildPageViews(Context context, RelativeLayout pageContainer, int width, int height, int groupIndex, JSONArray items) {
		if( pageContainer != null ) {
			this.pageContainer = pageContainer;

			try {
				// scale from the reference width of the layout data
				float scale = 0;
				// For example, a portrait page 960 pixels wide gives scale 2.0, so an entry at x
				// 15 with width 100 is placed at 30 with width 200.
				if( this.landscape )
					scale = width / 1280.0f;
				else
					scale = width / 480.0f;

				int count = items.length();
				for (int i = 0; i < count; i++) {
					JSONObject reader = items.getJSONObject(i);

					int    id         = reader.getInt("id"); //id
					String type       = reader.getString("type"); //type
					String mark       = reader.getString("mark"); //mark
					int    startX     = reader.getInt("x");
					int    startY     = reader.getInt("y");
					int    sizeW      = reader.getInt("width");
					int    sizeH      = reader.getInt("height");
					int    visible    = reader.getInt("visible");
					int    locked     = reader.getInt("lock");
					int    transparent= reader.getInt("alpha");
					String layer      = reader.getString("location");
					String textColor  = reader.getString("fgcolor");
					String bgColor    = reader.getString("bgcolor");

					// Adding 0.5 before the int cast rounds non-negative values to the nearest
					// pixel.
					int x = (int) ((startX * scale) + 0.5);
					int y = (int) ((startY * scale) + 0.5);
					int w = (int) ((sizeW * scale) + 0.5);
					int h = (int) ((sizeH * scale) + 0.5);
					
					int ref = (groupIndex + 1);
					// Page index 1 and entry id 5 give view id 2 * 10000000 + 5 = 20000005, so the
					// same entry gets a distinct id on each page.
					int vid = (ref * 10000000) + id;
					// refreshPages empties the container before calling this, so on that path no
					// view is found and every entry is created anew; a found view is only re-laid
					// out and hidden, and gets no new ViewItem.
					View thisView = pageContainer.findViewById(vid);

					int fgColor = 0xFFFFFF; 
					// A colour like "#FF0000" becomes 0xFF0000; an empty string keeps the default
					// 0xFFFFFF.
					if( textColor.isEmpty() == false )
						fgColor = Integer.parseInt( textColor.replace("#", ""), 16 );

					if( bgColor.isEmpty() == false )
						Integer.parseInt( bgColor.replace("#", ""), 16 );
					
					// The alpha field is a percentage, so 50 becomes 0.5.
					float alpha = transparent / 100.0f;
					
					if( type.equals("image") ) {
						if( thisView != null ) {  //ImageView
							RelativeLayout.LayoutParams relaPara = new RelativeLayout.LayoutParams(w, h);
							relaPara.setMargins(x, y, 0, 0);
							thisView.setLayoutParams(relaPara);
							thisView.setVisibility(View.GONE);
							continue;
						}
						
						//create instance
						MyImageView imgView = new MyImageView(context);
						imgView.setId(vid);
						imgView.setAlpha(alpha);
						imgView.setScaleType(ImageView.ScaleType.FIT_XY);

						// Keeps only the text before the first dot, so "icon.png" looks up the
						// drawable named "icon".
						String imgName = reader.getString("image").split("\\.", -1)[0];
						int imgId = AppHelper.getDrawableId(context, imgName);
						imgView.setImageResource(imgId);

						ViewItem rowItem = new ViewItem();
						rowItem.listIndex = 0;
						rowItem.viewType = 0;
						// The page shift puts page 3 items at 2 * width plus their own x, matching
						// the content coordinates that handleTouch computes.
						rowItem.left = x + (groupIndex * width);
						rowItem.top = y;
						rowItem.right = rowItem.left + w;
						rowItem.bottom = y  + h;
						rowItem.page = ref;
						rowItem.mark = mark;
						rowItem.view = imgView;
						viewItems.add(rowItem);

						pageContainer.addView(imgView);

						RelativeLayout.LayoutParams relaPara = new RelativeLayout.LayoutParams(w, h);
						relaPara.setMargins(x, y, 0, 0);
						imgView.setLayoutParams(relaPara);
						// Every new view starts hidden; sendItemClick and handleTouch check a
						// button's visibility before reporting it in list mode.
						imgView.setVisibility(View.GONE);
					} else if( type.equals("text") ) {
						int fontSize = reader.getInt("size");
						int size = (int) ((fontSize * scale) + 0.5);
						if( thisView != null ) {
							RelativeLayout.LayoutParams relaPara = new RelativeLayout.LayoutParams(w, h);
							relaPara.setMargins(x, y, 0, 0);
							thisView.setLayoutParams(relaPara);
							((TextView)thisView).setTextSize(AppHelper.pxToSp(context, size));
							thisView.setVisibility(View.GONE);
							continue;
						}
						
						//create instance
						MyTextView txtView = new MyTextView(context);
						txtView.setId(vid);
						txtView.setAlpha(alpha);
						// The sequence "//n//" in the text marks a line break.
						txtView.setText(reader.getString("text").replace("//n//", "\n"));
						txtView.setTextSize(AppHelper.pxToSp(context, size));
						txtView.setTextColor(AppHelper.toOpaqueColor(fgColor));

						int align = reader.getInt("align");
						if( align == 1 ) txtView.setGravity(Gravity.CENTER);
						else if( align == 2 ) txtView.setGravity(Gravity.RIGHT);
						else txtView.setGravity(Gravity.LEFT);

						ViewItem rowItem = new ViewItem();
						rowItem.listIndex = 0;
						rowItem.viewType = 1;
						rowItem.left = x + (groupIndex * width);
						rowItem.top = y;
						rowItem.right = rowItem.left + w;
						rowItem.bottom = y + h;
						rowItem.page = ref;
						rowItem.mark = mark;
						rowItem.view = txtView;
						viewItems.add(rowItem);

						pageContainer.addView(txtView);

						RelativeLayout.LayoutParams relaPara = new RelativeLayout.LayoutParams(w, h);
						relaPara.setMargins(x, y, 0, 0);
						txtView.setLayoutParams(relaPara);
						txtView.setVisibility(View.GONE);
					} else if( type.equals("image_button") ) {
						if( thisView != null ) {
							RelativeLayout.LayoutParams relaPara = new RelativeLayout.LayoutParams(w, h);
							relaPara.setMargins(x, y, 0, 0);
							thisView.setLayoutParams(relaPara);
							thisView.setVisibility(View.GONE);
							continue;
						}
						
						//create instance
						MyImageButton imgView = new MyImageButton(context);
						imgView.setId(vid);
						imgView.setAlpha(alpha);
						imgView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

						String imgName = reader.getString("image").split("\\.", -1)[0];
						int res0 = AppHelper.getDrawableId(context, imgName);
						// The pressed image is looked up by appending "_pressed" to the base name,
						// so "ok.png" pairs "ok" with "ok_pressed".
						int res1 = AppHelper.getDrawableId(context, imgName + "_pressed");
						imgView.setTouchStateImage(res0, res1);

						ViewItem rowItem = new ViewItem();
						rowItem.listIndex = 0;
						rowItem.viewType = 2;
						rowItem.left = x + (groupIndex * width);
						rowItem.top = y;
						rowItem.right = rowItem.left + w;
						rowItem.bottom = y + h;
						rowItem.page = ref;
						rowItem.normalImage = res0;
						rowItem.pressedImage = res1;
						rowItem.mark = mark;
						rowItem.view = imgView;
						viewItems.add(rowItem);

						pageContainer.addView(imgView);

						RelativeLayout.LayoutParams relaPara = new RelativeLayout.LayoutParams(w, h);
						relaPara.setMargins(x, y, 0, 0);
						imgView.setLayoutParams(relaPara);
						imgView.setVisibility(View.GONE);
					}
				}
			} catch (Exception ex) { ex.printStackTrace(); }
		}
	}

	/**
	 * Replaces the page layouts with pageCount new hidden layouts, each pageWidth by pageHeight
	 * and placed at x = i * pageWidth. It then builds the window around currentPage and draws the
	 * indicator for page 1. Offsets reset to 0, so the strip starts at the first page.
	 */
	public final void setupPages(JSONArray items) {
		offsetX = 0;
		offsetY = 0;
		int index = 0;
		pageData = items;
		index = currentPage - 1;

		// A second call replaces the pages that an earlier call added.
		if (pageLayouts != null) {
			for (RelativeLayout old : pageLayouts) removeView(old);
		}
		pageLayouts = new RelativeLayout[pageCount];
		for (int i=0; i<pageCount; i++) {
			RelativeLayout.LayoutParams relalay = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
			relalay.setMargins(0, 0, 0, 0);

			pageLayouts[i] = new RelativeLayout(context);
			pageLayouts[i].setLayoutParams(relalay);
			pageLayouts[i].setX(i * pageWidth + offsetX);
			pageLayouts[i].setVisibility(View.GONE);
			addView(pageLayouts[i]);
		}

		refreshPages(index);
		updateIndicator(1);
	}

	/**
	 * Hit-tests the touch point against button items only and acts on the first button containing
	 * it. Subtracting offsetX turns a screen x into content x: with offsetX -480, a touch at 100
	 * becomes 580, which falls among page 2's items. On press it records the click in clickViewId,
	 * clickItemId, clickedItems and clickState; on release or cancel with less than 30 pixels of
	 * movement on both axes it sends the click through sendItemClick.
	 */
	public final void handleTouch(int stage, int px, int py, int dx, int dy) {
		if( inputLocked ) return;

		int x = px - offsetX;
		int itemCount = viewItems.size();
		for (int i=0; i<itemCount; i++) {
			ViewItem vItem = (ViewItem)viewItems.get(i);
			if( vItem == null ) continue;
			
			int n = vItem.viewType;
			if( n != 2 ) continue;

			int x1 = vItem.left; //x start
			int y1 = vItem.top; //y start
			int x2 = vItem.right; //x end
			int y2 = vItem.bottom; //y end

			if( x >= x1 &&
				x <  x2 &&
				py>= y1 &&
				py< y2 )
			{
				if( stage == MotionEvent.ACTION_DOWN ) {
					if( pageType == 0 ) { //list
						// In list mode a button counts only while its view is visible; the click
						// fields are then filled the same way sendItemClick builds its list.
						int standard = ((MyImageButton)vItem.view).getVisibility();
						int high = View.VISIBLE;

						if( standard == high ) { 
							int i1 = vItem.left; //x start
							int i2 = vItem.top; //y start
							int i3 = vItem.right; //x end
							int i4 = vItem.bottom; //y end
							int i6 = vItem.page; //page id
							int i8 = vItem.state; //state
				
							if( vItem.mark.contains("list") ) {
								String listPos = vItem.mark;
								vItem.listIndex = (((i6 - 1) * itemsPerPage) + Integer.parseInt( listPos.substring(4, listPos.length()) ));
							}
				
							List newClicks = new ArrayList();
							newClicks.add(vItem);
				
							int count = viewItems.size();
							for (int j=0; j < count; j++) {
								ViewItem thisItem = (ViewItem)viewItems.get(j);
								if( thisItem == null ) continue;
								
								int n1 = thisItem.viewType;
								if( n1 != 0 && n1 != 1 ) continue;
				
								int cx1 = thisItem.left; //x start
								int cy1 = thisItem.top; //y start
								int cx2 = thisItem.right; //x end
								int cy2 = thisItem.bottom; //y end
								int pageId = thisItem.page;
				
								if( pageId != i6 ) continue;
				
								if( cx1 >= i1 &&
									cx2 <  i3 &&
									cy1 >= i2 &&
									cy2 <  i4 )
								{
									thisItem.state = i8;
									thisItem.listIndex = vItem.listIndex;
				
									newClicks.add(thisItem);
								}
							}

							clickViewId = pageId;
							clickItemId = vItem.listIndex;
							clickedItems= newClicks;
							clickState  = 1;
						}
					} else {
						clickViewId = pageId;
						clickItemId = vItem.listIndex;
						clickedItems= null;
						clickState  = 1;
					}
					break;
				}

				if( stage == MotionEvent.ACTION_UP ||
					stage == MotionEvent.ACTION_CANCEL )
				{
					if (Math.abs(dx) < 30 && Math.abs(dy) < 30) sendItemClick(vItem);
					break;
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int)ev.getX();
		int y = (int)ev.getY();

		switch( ev.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			moved = true;
			downX = x;
			downY = y;
			lastX = x;
			lastY = y;
			startX = this.offsetX;
			startY = this.offsetY;
			clickState = 0;
			handleTouch(MotionEvent.ACTION_DOWN, x, y, 0, 0);
			return true;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			lastX = x;
			lastY = y;

			int vDeltaX = x - downX;
			int vDeltaY = y - downY;

			if (pageLayouts != null) {
				// A drag of more than 30 pixels on either axis cancels the pending click.
				if (Math.abs(vDeltaX) > 30 || Math.abs(vDeltaY) > 30) clickState = 0;
				this.offsetX = this.startX + vDeltaX;

				// All page layouts move together, so the page strip follows the finger
				// horizontally.
				for (int i=0, len=pageLayouts.length; i<len; i++) {
					int pageStartX = i * pageWidth + this.offsetX; 
					pageLayouts[i].setX(pageStartX);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moved = false;
			startX = this.offsetX;
			startY = this.offsetY;
			vDeltaX = lastX - downX;
			vDeltaY = lastY - downY;
			int index = 0;
			double curr = 0;

			// Releases run the button hit test with the full drag distance, which decides inside
			// handleTouch whether a click is sent.
			if (clickState < 10) handleTouch(MotionEvent.ACTION_UP, x, y, vDeltaX, vDeltaY);

			clickState = 0;
			if (!moved) {
				if (pageLayouts != null) {
					// Dragging right past the first page always returns to page 1.
					if (offsetX > 0) {
						snapX = 0;
						snapY = 0;
						currentPage = 1;
						refreshPages(defaultIndex);
						updateIndicator(currentPage);
					} else if (offsetX < 0) {
						int calcX = Math.abs(offsetX);
						index = currentPage - 1;
						// A page change needs more than 100 pixels of drag. With offsetX -700 and
						// pageWidth 480, a left drag gives ceil(700/480) = 2, capped at the last
						// page index, and a right drag gives floor = 1; a shorter drag keeps the
						// current page.
						if (Math.abs(vDeltaX) > 100) {
							if (vDeltaX < 0) curr = Math.ceil((float) calcX / pageWidth);
							else if (vDeltaX > 0) curr = Math.floor((float) calcX / pageWidth);
							index = (int) curr;
							if (index > (pageCount - 1)) index = pageCount - 1;
							currentPage = index + 1;
						}
						refreshPages(index);
						updateIndicator(currentPage);
						snapX = 0 - (index * pageWidth);
						snapY = 0;
					} else return true;
				} else {
					// Reached when no page layouts exist, and uses the vertical offset with the
					// same rules as the horizontal case.
					if (offsetY > 0) {
						snapX = 0;
						snapY = 0;
						currentPage = 1;
						refreshPages(defaultIndex);
						updateIndicator(currentPage);
					} else if (offsetY < 0) {
						int calcY = Math.abs(offsetY);
						index = currentPage - 1;
						if (Math.abs(vDeltaY) > 100) {
							if (vDeltaY < 0) curr = Math.ceil((float) calcY / pageHeight);
							else if (vDeltaY > 0) curr = Math.floor((float) calcY / pageHeight);
							index = (int) curr;
							if (index > (pageCount - 1)) index = pageCount - 1;
							currentPage = index + 1;
						}
						refreshPages(index);
						updateIndicator(currentPage);
						snapX = 0;
						snapY = 0 - (index * pageHeight);
					} else return true;
				}

				startTicker();
			}
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Stops the loader thread and the ticker, empties both item lists and removes every page
	 * layout, leaving pageCount 0; setPageViewData must be called again before the view shows
	 * pages.
	 */
	public void clearAll() {
		this.running = false;
		if( this.loaderThread != null ) {
			this.loaderThread.interrupt();
			this.loaderThread = null;
		}
		clickState = 0;
		stopTicker();

		this.pageItems.clear();
		this.viewItems.clear();

		if (this.pageLayouts != null) {
			for(int i=0; i<pageCount; i++) {
				if( this.pageLayouts[i] != null ) {
					this.pageLayouts[i].removeAllViews();
					removeView(this.pageLayouts[i]);
				}
			}
			this.pageLayouts = null;
		}
		pageCount = 0;

		if( this.pageContainer != null ) {
			this.pageContainer.removeAllViews();
			this.pageContainer = null;
		}
	}

	/**
	 * Removes any pending frameTicker and drops the Handler, so a later startTicker creates a new
	 * one and posts again.
	 */
	public final void stopTicker() {
		if( this.scrollHandler != null ) {
			this.scrollHandler.removeCallbacks(this.frameTicker);
			this.scrollHandler = null;
		}
	}
}
