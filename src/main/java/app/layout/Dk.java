package app.layout;

/**
 * Layout descriptors of the popups, dark theme: the light ones of Lt with dark_ images and dark
 * colours.
 */
public class Dk {
    public static final String calendarDialog = dark(Lt.calendarDialog);
    public static final String alertDialog = dark(Lt.alertDialog);
    public static final String listDialog = dark(Lt.listDialog);
    public static final String mapPicker = dark(Lt.mapPicker);
    public static final String fourItemDialog = dark(Lt.fourItemDialog);
    public static final String twoItemDialog = dark(Lt.twoItemDialog);
    public static final String threeItemDialog = dark(Lt.threeItemDialog);
    public static final String fiveItemDialog = dark(Lt.fiveItemDialog);
    public static final String textAlert = dark(Lt.textAlert);
    public static final String statusDialog = dark(Lt.statusDialog);
    public static final String numericWheel = dark(Lt.numericWheel);
    public static final String twoButtonDialog = dark(Lt.twoButtonDialog);
    public static final String spinnerA = dark(Lt.spinnerA);
    public static final String spinnerB = dark(Lt.spinnerB);
    public static final String spinnerC = dark(Lt.spinnerC);
    public static final String spinnerD = dark(Lt.spinnerD);
    public static final String threeButtonPanel = dark(Lt.threeButtonPanel);
    public static final String inputDialog = dark(Lt.inputDialog);

    /** Light to dark: every image gets its dark_ twin, dark text turns light and white frames dark. */
    static String dark(String light) {
        return light.replace("\"image\":\"", "\"image\":\"dark_").replace("\"pressed\":\"", "\"pressed\":\"dark_")
                .replace("#FF1E1E1E", "#FFD8D8D8").replace("#FFFFFFFF", "#FF1E1E1E");
    }
}
