package app.view;

/**
 * Told by a ProgressBarH when its slider is pressed or moved.
 */
public interface TouchListener {
    void onTouch();
}
