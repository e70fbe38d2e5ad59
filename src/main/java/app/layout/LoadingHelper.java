package app.layout;

/**
 * The loading spinner UserClass shows while a request runs: spinner B of PopupController.
 */
public class LoadingHelper {
    public static void show(int startDelay) {
        PopupController.showLoadingPanelB(startDelay);
    }

    public static void hide() {
        PopupController.stopSpinnerB();
    }
}
