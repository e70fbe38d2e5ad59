/*
 * Holds layout strings as static constants. Thirteen are computed once, at class initialization,
 * by passing a LayoutConfig constant through Dk.dark. Two are JSON literals on a 640 by 360 page,
 * where each view gives a type, a numeric tag, x, y, w and h, and optionally an image, a text
 * size, a colour or a gravity. Reading any field first initializes LayoutConfig, because the
 * computed fields read its constants.
 */
package app.layout;

/**
 * The pages' other layouts: dark ones (the LayoutConfig page with dark_ images and dark colours)
 * and, for wide screens, the same views placed on a landscape page.
 */
public class ScreenLayouts {
    public static final String buttonDetailLayout = Dk.dark(LayoutConfig.buttonDetailLayout);
    public static final String layoutJson2 = Dk.dark(LayoutConfig.layoutJson2);
    /**
     * The names here differ from their sources: layoutJson40 reads layoutJson45, and the next
     * line's layoutJson42 reads layoutJson50, so trace a change by the value, not by the suffix.
     */
    public static final String layoutJson40 = Dk.dark(LayoutConfig.layoutJson45);
    public static final String layoutJson42 = Dk.dark(LayoutConfig.layoutJson50);
    /**
     * layoutJson6 is built from layoutJson7.
     */
    public static final String layoutJson6 = Dk.dark(LayoutConfig.layoutJson7);
    /**
     * Built from objectsJson2, not from a layoutJson constant.
     */
    public static final String layoutJsonPrimary = Dk.dark(LayoutConfig.objectsJson2);
    public static final String pairedButtonLayout = Dk.dark(LayoutConfig.pairedButtonLayout);
    public static final String scenarioSelectLayout = Dk.dark(LayoutConfig.scenarioSelectLayout);
    public static final String timerLayout = Dk.dark(LayoutConfig.timerLayout);
    public static final String unpairedButtonLayout = Dk.dark(LayoutConfig.unpairedButtonLayout);
    public static final String widgetsJson = Dk.dark(LayoutConfig.widgetsJson);
    public static final String widgetsJson2 = Dk.dark(LayoutConfig.widgetsJson2);
    /**
     * widgetsJson4 is built from layoutJson53, not from a widgets constant.
     */
    public static final String widgetsJson4 = Dk.dark(LayoutConfig.layoutJson53);
    /**
     * The top row has three 48-square buttons: tag 280000 at x 4, 280001 at x 536 and 280003 at x
     * 588. The last one ends at 636, which leaves 4 to the 640 edge. The grid starts at y 60,
     * below the row that ends at 52, and spans x 4 to 632.
     */
    public static final String browseScreenLayout = """
            {"w":640,"h":360,"views":[
            {"type":"MyImageButton","tag":280000,"x":4,"y":4,"w":48,"h":48,"image":"image0040002"},
            {"type":"MyImageButton","tag":280003,"x":588,"y":4,"w":48,"h":48,"image":"image0040002"},
            {"type":"MyImageButton","tag":280001,"x":536,"y":4,"w":48,"h":48,"image":"image0040002"},
            {"type":"MyGridView","tag":280010,"x":4,"y":60,"w":628,"h":256}]}""";
    /**
     * The top row matches the browse page, with a title text running from x 56 to 532 between the
     * buttons. Below it are two 312-wide columns at x 6 and x 322. The rows are 56 apart, at y 62,
     * 118, 174, 230 and 286, each 52 high with a gap of 4, so the last row ends at 338. Text
     * 167013 shares button 167012's rectangle, and text 167020 shares button 167019's.
     */
    public static final String dialogLayout = """
            {"w":640,"h":360,"views":[
            {"type":"MyImageButton","tag":167000,"x":4,"y":4,"w":48,"h":48,"image":"image0040002"},
            {"type":"MyImageButton","tag":167003,"x":588,"y":4,"w":48,"h":48,"image":"image0040002"},
            {"type":"MyImageButton","tag":167001,"x":536,"y":4,"w":48,"h":48,"image":"image0040002"},
            {"type":"MyTextView","tag":167008,"x":56,"y":4,"w":476,"h":48,"size":18,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":167002,"x":6,"y":62,"w":312,"h":52,"image":"image0040002"},
            {"type":"MyImageButton","tag":167009,"x":322,"y":62,"w":312,"h":52,"image":"image0040002"},
            {"type":"MyImageButton","tag":167010,"x":6,"y":118,"w":312,"h":52,"image":"image0040002"},
            {"type":"MyImageButton","tag":167011,"x":322,"y":118,"w":312,"h":52,"image":"image0040002"},
            {"type":"MyImageButton","tag":167012,"x":6,"y":174,"w":312,"h":52,"image":"image0040002"},
            {"type":"MyTextView","tag":167013,"x":6,"y":174,"w":312,"h":52,"size":14,"color":"#FF1E1E1E"},
            {"type":"MyTextView","tag":167014,"x":322,"y":174,"w":312,"h":52,"size":14,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyTextView","tag":167015,"x":6,"y":230,"w":312,"h":52,"size":14,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyTextView","tag":167016,"x":322,"y":230,"w":312,"h":52,"size":14,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyTextView","tag":167018,"x":6,"y":286,"w":312,"h":52,"size":14,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyImageButton","tag":167019,"x":322,"y":286,"w":312,"h":52,"image":"image0040002"},
            {"type":"MyTextView","tag":167020,"x":322,"y":286,"w":312,"h":52,"size":14,"color":"#FF1E1E1E"}]}""";
}
