/*
 * Translates gestures on a HorizontalListView into list actions: down and fling go straight to the
 * view's handlers, scroll adds the horizontal distance to scrollOffset and requests a layout, and
 * long press and confirmed tap hit-test each child on screen to fire the item listeners. Adapter
 * positions are derived as the left view index plus one plus the child's index.
 */
package app.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melvitra.library.android.view.HorizontalListView;

public class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    public HorizontalListView listView;

    public HorizontalListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen bounds, so the test holds however
     * the list or its parents are offset.
     */
    public static boolean isEventInView(MotionEvent e, View child) {

        Rect frame = new Rect();
        int[] xy = new int[2];
        child.getLocationOnScreen(xy);
        final int left = xy[0];
        final int right = left + child.getWidth();
        final int top = xy[1];
        final int bottom = top + child.getHeight();
        frame.set(left, top, right, bottom);

        return frame.contains((int)e.getRawX(), (int)e.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {

        // Only the first child containing the touch is reported, and the loop breaks even when no
        // listener is set. E.g. left view index 4 and child 0 give adapter position 5.
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isEventInView(e, child)) {
                if (HorizontalListView.getItemLongClickListener(listView) != null) {
                    HorizontalListView.getItemLongClickListener(listView).onItemLongClick(listView, child, HorizontalListView.getLeftViewIndex(listView) + 1 + i, listView.adapter.getItemId(HorizontalListView.getLeftViewIndex(listView) + 1 + i));
                }
                break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // The offset is changed under the view's lock; distanceX is the drag since the previous
        // scroll callback, positive when the finger moves left, and the cast drops its fraction.
        synchronized(listView){
            listView.scrollOffset += (int)distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (isEventInView(e, child)) {
                if (HorizontalListView.getItemClickListener(listView) != null) {
                    HorizontalListView.getItemClickListener(listView).onItemClick(listView, child, HorizontalListView.getLeftViewIndex(listView) + 1 + i, listView.adapter.getItemId(HorizontalListView.getLeftViewIndex(listView) + 1 + i));
                }
                // A tap also reports the item as selected, with the same position and id.
                if (HorizontalListView.getItemSelectedListener(listView) != null) {
                    HorizontalListView.getItemSelectedListener(listView).onItemSelected(listView, child, HorizontalListView.getLeftViewIndex(listView) + 1 + i, listView.adapter.getItemId(HorizontalListView.getLeftViewIndex(listView) + 1 + i));
                }
                break;
            }
        }
        // Returns true even when no child was hit.
        return true;
    }
}
