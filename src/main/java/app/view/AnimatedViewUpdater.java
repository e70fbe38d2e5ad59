/*
 * Drives an AnimatedView frame loop on its handler: each run refreshes the view when it is running
 * and debug mode is off, then reposts itself after the view's animation delay.
 */
package app.view;

import app.toast.AppHelper;

import com.melvitra.library.android.view.AnimatedView;

public class AnimatedViewUpdater implements Runnable {

    public AnimatedView animatedView;

    public AnimatedViewUpdater(AnimatedView animatedView){
        this.animatedView = animatedView;
    }

    @Override
    public void run() {

        if (!AppHelper.debugEnabled) {

            if (AnimatedView.isRunning(animatedView)) {
                animatedView.refresh();
            }
        }

        // A null handler ends the loop.
        if (AnimatedView.getHandler(animatedView) != null) {
            AnimatedView.getHandler(animatedView).postDelayed(this, AnimatedView.getAnimDelay(animatedView));
        }
    }
}
