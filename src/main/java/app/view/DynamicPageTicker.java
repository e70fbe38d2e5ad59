/*
 * Runs a background loop that turns a click into timed events: while the view reports running, it
 * polls every 100 ms and, once a click has set the click state above zero, raises that state by
 * one per poll. At state 3 it sends a message with what 10000015 and at state 10 one with what
 * 10000018, both carrying the click view id, item id and clicked items, to the view's event
 * handler.
 */
package app.view;

import android.os.Message;

import com.melvitra.library.android.view.DynamicPageView;

public class DynamicPageTicker implements Runnable {

    public DynamicPageView dynamicPageView;

    public DynamicPageTicker(DynamicPageView dynamicPageView) {

        this.dynamicPageView = dynamicPageView;
    }

    @Override
    public void run() {

        while (DynamicPageView.getRunning(dynamicPageView)) {

            // If some item of this view was clicked
            if (DynamicPageView.getClickState(dynamicPageView) > 0) {

                // Count a state
                DynamicPageView.setClickState(dynamicPageView, DynamicPageView.getClickState(dynamicPageView) + 1);
                // A click state of 1 reaches 3 after two polls, about 200 ms, and 10 after nine
                // polls, about 900 ms; this loop never resets it, so each message is sent once per
                // climb.
                if (DynamicPageView.getClickState(dynamicPageView) == 3) {

                    Message message = new Message();

                    message.what = 10000015;
                    message.arg1 = DynamicPageView.getClickViewId(dynamicPageView);
                    message.arg2 = DynamicPageView.getClickItemId(dynamicPageView);
                    message.obj = DynamicPageView.getClickedItems(dynamicPageView);

                    // Send a message to event handler
                    DynamicPageView.getEventHandler(dynamicPageView).sendMessage(message);
                }

                if (DynamicPageView.getClickState(dynamicPageView) == 10) {

                    Message message = new Message();

                    message.what = 10000018;
                    message.arg1 = DynamicPageView.getClickViewId(dynamicPageView);
                    message.arg2 = DynamicPageView.getClickItemId(dynamicPageView);
                    message.obj = DynamicPageView.getClickedItems(dynamicPageView);

                    // Send a message to event handler
                    DynamicPageView.getEventHandler(dynamicPageView).sendMessage(message);
                }
            }

            // An interrupt ends the loop even while running is still true.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
