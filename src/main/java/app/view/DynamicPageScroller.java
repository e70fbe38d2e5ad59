/*
 * Animates a DynamicPageView toward its snap position, one step per run: each tick moves the
 * offset by frameDelay toward the snap value, clamps it so it never passes the snap, and places
 * every page at its index times the page size plus the offset. The horizontal offset is used when
 * isSnapping is false and the vertical one when it is true. Input stays locked while moving; on
 * reaching the snap, or with no page layouts, input is unlocked, stopViewTicker is called and run
 * returns without reposting. Otherwise it reposts itself on the scroll handler every 33 ms.
 */
package app.view;

import app.toast.AppHelper;

import com.melvitra.library.android.view.DynamicPageView;

public class DynamicPageScroller implements Runnable {

    public DynamicPageView dynamicPageView;

    public DynamicPageScroller (DynamicPageView dynamicPageView) {
        this.dynamicPageView = dynamicPageView;
    }

    @Override
    public void run () {

        // While debug mode is on no step is taken, but the runnable still reposts below, so
        // stepping picks up again once the flag is cleared.
        if (!AppHelper.debugEnabled) {

            // If no page layouts are specified - stop scroller
            if (DynamicPageView.getPageLayouts(dynamicPageView) == null) {

                // Set scroll mode on
                DynamicPageView.setInputLocked(dynamicPageView, false);

                // Stop scroller
                DynamicPageView.stopViewTicker(dynamicPageView);

                return;
            }

            // isSnapping picks the axis: false animates X through setScrollX, true animates Y
            // through setOffsetY.
            if (!DynamicPageView.isSnapping(dynamicPageView)) {

                // Offset right of the snap steps left. E.g. offset 250, snap 100, frameDelay 40
                // gives 210, 170, 130, then 90, which the clamp below lifts to 100.
                if (DynamicPageView.getOffsetX(dynamicPageView) > DynamicPageView.getSnapX(dynamicPageView)) {

                    // Lock input
                    DynamicPageView.setInputLocked(dynamicPageView, true);

                    DynamicPageView.setScrollX(dynamicPageView, DynamicPageView.getOffsetX(dynamicPageView) - dynamicPageView.frameDelay);

                    // Clamping makes the last step land exactly on the snap; without it the
                    // equality test below would never match and the offset would swing back and
                    // forth around the snap.
                    if (DynamicPageView.getOffsetX(dynamicPageView) < DynamicPageView.getSnapX(dynamicPageView))
                        DynamicPageView.setScrollX(dynamicPageView, DynamicPageView.getSnapX(dynamicPageView));

                    // Set page layouts positions
                    int pageLayoutsLength = DynamicPageView.getPageLayouts(dynamicPageView).length;
                    // The page layouts array was checked for null at the top, so its length is
                    // read here without a further check.
                    for (int pageCounter = 0; pageCounter < pageLayoutsLength; pageCounter++) {
                        // Page i sits at i times the page width plus the offset, e.g. width 300
                        // and offset 100 place pages at 100, 400 and 700; null slots are left
                        // alone.
                        int pagePosX = (pageCounter * DynamicPageView.getPageWidth(dynamicPageView)) + DynamicPageView.getOffsetX(dynamicPageView);

                        if (DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter] != null) DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter].setX(pagePosX);
                    }

                    // Reaching the snap ends the animation; returning here skips the repost at the
                    // end of run.
                    if (DynamicPageView.getOffsetX(dynamicPageView) == DynamicPageView.getSnapX(dynamicPageView)) {

                        // Set scroll mode on
                        DynamicPageView.setInputLocked(dynamicPageView, false);

                        // Stop scroller
                        DynamicPageView.stopViewTicker(dynamicPageView);
                        return;
                    }
                } else if (DynamicPageView.getOffsetX(dynamicPageView) < DynamicPageView.getSnapX(dynamicPageView)) {

                    // Lock input
                    DynamicPageView.setInputLocked(dynamicPageView, true);

                    // Mirror of the branch above for an offset left of the snap: step right by
                    // frameDelay, then clamp down to the snap.
                    DynamicPageView.setScrollX(dynamicPageView, DynamicPageView.getOffsetX(dynamicPageView) + dynamicPageView.frameDelay);

                    if (DynamicPageView.getOffsetX(dynamicPageView) > DynamicPageView.getSnapX(dynamicPageView))
                        DynamicPageView.setScrollX(dynamicPageView, DynamicPageView.getSnapX(dynamicPageView));

                    // Set page layouts positions
                    int pageLayoutsLength = DynamicPageView.getPageLayouts(dynamicPageView).length;
                    for (int pageCounter = 0; pageCounter < pageLayoutsLength; pageCounter++) {
                        int pagePosX = (pageCounter * DynamicPageView.getPageWidth(dynamicPageView)) + DynamicPageView.getOffsetX(dynamicPageView);

                        if (DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter] != null)
                            DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter].setX(pagePosX);
                    }

                    if (DynamicPageView.getOffsetX(dynamicPageView) == DynamicPageView.getSnapX(dynamicPageView)) {

                        // Set scroll mode on
                        DynamicPageView.setInputLocked(dynamicPageView, false);

                        // Stop scroller
                        DynamicPageView.stopViewTicker(dynamicPageView);
                        return;
                    }
                } else {

                    // Set scroll mode on
                    DynamicPageView.setInputLocked(dynamicPageView, false);

                    // Stop scroller
                    DynamicPageView.stopViewTicker(dynamicPageView);
                    // The offset already equals the snap, so nothing moves; input is unlocked and
                    // no repost follows.
                    return;
                }
            } else {

                // Vertical counterpart: offset Y moves by frameDelay toward snap Y, is clamped
                // there, and pages are placed at index times page height plus offset.
                if (DynamicPageView.getOffsetY(dynamicPageView) > DynamicPageView.getSnapY(dynamicPageView)) {

                    // Lock input
                    DynamicPageView.setInputLocked(dynamicPageView, true);

                    DynamicPageView.setOffsetY (dynamicPageView, DynamicPageView.getOffsetY(dynamicPageView) - dynamicPageView.frameDelay);

                    if (DynamicPageView.getOffsetY(dynamicPageView) < DynamicPageView.getSnapY(dynamicPageView))
                        DynamicPageView.setOffsetY(dynamicPageView, DynamicPageView.getSnapY(dynamicPageView));

                    // Set page layouts positions
                    int pageLayoutsLength = DynamicPageView.getPageLayouts(dynamicPageView).length;
                    for (int pageCounter = 0; pageCounter < pageLayoutsLength; pageCounter++) {
                        // E.g. page height 500 and offset Y -200 place pages at -200, 300 and 800.
                        int pagePosY = (pageCounter * DynamicPageView.getPageHeight(dynamicPageView)) + DynamicPageView.getOffsetY(dynamicPageView);

                        if (DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter] != null)
                            DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter].setY(pagePosY);
                    }

                    if (DynamicPageView.getOffsetY(dynamicPageView) == DynamicPageView.getSnapY(dynamicPageView)) {

                        // Set scroll mode on
                        DynamicPageView.setInputLocked(dynamicPageView, false);

                        // Stop scroller
                        DynamicPageView.stopViewTicker(dynamicPageView);
                        return;
                    }
                } else if (DynamicPageView.getOffsetY(dynamicPageView) < DynamicPageView.getSnapY(dynamicPageView)) {

                    // Lock input
                    DynamicPageView.setInputLocked(dynamicPageView, true);

                    DynamicPageView.setOffsetY(dynamicPageView, DynamicPageView.getOffsetY(dynamicPageView) + dynamicPageView.frameDelay);

                    if (DynamicPageView.getOffsetY(dynamicPageView) > DynamicPageView.getSnapY(dynamicPageView))
                        DynamicPageView.setOffsetY(dynamicPageView, DynamicPageView.getSnapY(dynamicPageView));

                    // Set page layouts positions
                    int pageLayoutsLength = DynamicPageView.getPageLayouts(dynamicPageView).length;
                    for (int pageCounter = 0; pageCounter < pageLayoutsLength; pageCounter++) {
                        int pagePosY = (pageCounter * DynamicPageView.getPageHeight(dynamicPageView)) + DynamicPageView.getOffsetY(dynamicPageView);

                        if (DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter] != null)
                            DynamicPageView.getPageLayouts(dynamicPageView)[pageCounter].setY(pagePosY);
                    }

                    if (DynamicPageView.getOffsetY(dynamicPageView) == DynamicPageView.getSnapY(dynamicPageView)) {

                        // Set scroll mode on
                        DynamicPageView.setInputLocked(dynamicPageView, false);

                        // Stop scroller
                        DynamicPageView.stopViewTicker(dynamicPageView);
                        return;
                    }
                } else {

                    // Set scroll mode on
                    DynamicPageView.setInputLocked(dynamicPageView, false);

                    // Stop scroller
                    DynamicPageView.stopViewTicker(dynamicPageView);
                    // Same stop as the horizontal case when offset Y already equals snap Y.
                    return;
                }

            }
        }

        // Reached only when no branch above returned; 33 ms gives roughly 30 steps per second.
        if (DynamicPageView.getScrollHandler(dynamicPageView) != null) {
            DynamicPageView.getScrollHandler(dynamicPageView).postDelayed(this, 33L);
        }
    }

}
