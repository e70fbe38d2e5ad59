package app.view;

/**
 * Told by a ProgressBarV when its slider is pressed or moved.
 */
public interface VerticalTouchListener {
    void onTouch();
}
