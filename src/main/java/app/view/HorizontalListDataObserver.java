/*
 * Relays adapter data changes to a HorizontalListView: a change sets the view's data-changed flag
 * while holding the view's lock, and an invalidation resets the view; both then invalidate and
 * request a fresh layout.
 */
package app.view;

import android.database.DataSetObserver;

import com.melvitra.library.android.view.HorizontalListView;

public class HorizontalListDataObserver extends DataSetObserver {

    public HorizontalListView listView;

    public HorizontalListDataObserver (HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {

        // Set data changed flag to true
        synchronized(listView){
            HorizontalListView.setDataChanged(listView, true);
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {

        // Reset variables
        HorizontalListView.reset(listView);
        listView.invalidate();
        listView.requestLayout();
    }

}
