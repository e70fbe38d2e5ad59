/*
 * Requests a new layout of the wrapped HorizontalListView when run, so that request can be handed
 * to anything that runs a Runnable.
 */
package app.view;

import com.melvitra.library.android.view.HorizontalListView;

public class HorizontalListLayoutRunner implements Runnable {

    public HorizontalListView listView;

    public HorizontalListLayoutRunner (HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }

}
