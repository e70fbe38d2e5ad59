/*
 * Holds eighteen popup layouts as JSON text blocks, each a 360 by 640 canvas with a #80000000
 * scrim and an ordered views array giving type, tag, position, size and, where needed, text size,
 * colour, gravity, image or bg. Dk derives its dark variants by passing each string through
 * Dk.dark. That gives every image and pressed name a dark_ prefix and swaps the exact strings
 * #FF1E1E1E and #FFFFFFFF, so a colour spelled any other way here is left unchanged in the dark
 * theme. Most button labels are separate MyTextViews placed on the same rectangle as their
 * MyImageButton, under a different tag.
 */
package app.layout;

/**
 * Layout descriptors of the popups, light theme (see FloatWindow for the format). Dk holds the
 * dark ones. Each holds the views PopupController finds by tag; tag x00 covers the screen and
 * x01 is the dialog's frame.
 */
public class Lt {
    /**
     * Frame 1001 spans y 100 to 540, and button 1005 ends at 520, leaving 20 px below it. The 300
     * by 300 CalendarView 1002 sits between title 1003 and that button, and label 1004 has the
     * button's exact rectangle.
     */
    public static final String calendarDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":1000,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":1001,"x":20,"y":100,"w":320,"h":440,"bg":"#FFFFFFFF"},
            {"type":"MyTextView","tag":1003,"x":30,"y":110,"w":300,"h":40,"size":18,"color":"#FF1E1E1E"},
            {"type":"CalendarView","tag":1002,"x":30,"y":155,"w":300,"h":300},
            {"type":"MyImageButton","tag":1005,"x":90,"y":470,"w":180,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":1004,"x":90,"y":470,"w":180,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * Here 3101 covers the screen and 3102 is the frame. Button 3106 has the full row rectangle, x
     * 40 to 320 and y 400 to 440, which encloses checkbox image 3104 and left-aligned text 3105.
     * Button 3107 and label 3108 share the bottom rectangle.
     */
    public static final String alertDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":3101,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":3102,"x":20,"y":80,"w":320,"h":480,"bg":"#FFFFFFFF"},
            {"type":"MyImageView","tag":3103,"x":40,"y":95,"w":280,"h":290,"image":"alert03002001"},
            {"type":"MyImageButton","tag":3106,"x":40,"y":400,"w":280,"h":40,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":3104,"x":45,"y":405,"w":30,"h":30,"image":"icon_checkbox"},
            {"type":"MyTextView","tag":3105,"x":85,"y":400,"w":235,"h":40,"size":14,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyImageButton","tag":3107,"x":90,"y":490,"w":180,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":3108,"x":90,"y":490,"w":180,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * List 902 runs from y 90 to 480: it starts 10 px inside the frame's top and ends 10 px above
     * button 905 at y 490. Label 904 shares that button's rectangle, its tag one below the
     * button's.
     */
    public static final String listDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":900,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":901,"x":20,"y":80,"w":320,"h":480,"bg":"#FFFFFFFF"},
            {"type":"MyListView","tag":902,"x":30,"y":90,"w":300,"h":390},
            {"type":"MyImageButton","tag":905,"x":90,"y":490,"w":180,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":904,"x":90,"y":490,"w":180,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * The frame here is button 2114 drawn from the image color_ffffffff rather than a bg colour,
     * so Dk.dark renames it dark_color_ffffffff instead of swapping a colour. Its lowercase hex
     * would not match the uppercase #FFFFFFFF anyway. 2101 covers the screen, while 2100 is the
     * right bottom button with label 2108, and 2160 with 2161 form the left pair. Edit field 2102,
     * button 2103 and map 2113 sit above them.
     */
    public static final String mapPicker = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":2101,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageButton","tag":2114,"x":20,"y":60,"w":320,"h":520,"image":"color_ffffffff"},
            {"type":"MyEditText","tag":2102,"x":30,"y":70,"w":230,"h":44,"size":16,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyImageButton","tag":2103,"x":270,"y":70,"w":60,"h":44,"image":"image0040007"},
            {"type":"MyMapView","tag":2113,"x":30,"y":125,"w":300,"h":375},
            {"type":"MyImageButton","tag":2160,"x":30,"y":515,"w":140,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":2161,"x":30,"y":515,"w":140,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":2100,"x":190,"y":515,"w":140,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":2108,"x":190,"y":515,"w":140,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * Buttons 402 to 405 stack at a 60 px pitch from y 200: each is 50 px tall with a 10 px gap.
     * Each label tag is its button tag plus four, so 402 pairs with 406 and 405 with 409. Frame
     * 401 runs from 180 to 460, centred on y 320, half of 640, a centre the two-, three- and
     * five-item frames share.
     */
    public static final String fourItemDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":400,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":401,"x":20,"y":180,"w":320,"h":280,"bg":"#FFFFFFFF"},
            {"type":"MyImageButton","tag":402,"x":40,"y":200,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":406,"x":40,"y":200,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":403,"x":40,"y":260,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":407,"x":40,"y":260,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":404,"x":40,"y":320,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":408,"x":40,"y":320,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":405,"x":40,"y":380,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":409,"x":40,"y":380,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * Same scheme as the four-item layout with two rows. Frame 501 spans 240 to 400 around y 320,
     * and buttons 502 and 503 pair with labels 506 and 507.
     */
    public static final String twoItemDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":500,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":501,"x":20,"y":240,"w":320,"h":160,"bg":"#FFFFFFFF"},
            {"type":"MyImageButton","tag":502,"x":40,"y":260,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":506,"x":40,"y":260,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":503,"x":40,"y":320,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":507,"x":40,"y":320,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * Three rows of the same scheme. Frame 601, from 210 to 430, keeps the y 320 centre with 20 px
     * above the first button and 30 px below the last, which ends at 400.
     */
    public static final String threeItemDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":600,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":601,"x":20,"y":210,"w":320,"h":220,"bg":"#FFFFFFFF"},
            {"type":"MyImageButton","tag":602,"x":40,"y":230,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":606,"x":40,"y":230,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":603,"x":40,"y":290,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":607,"x":40,"y":290,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":604,"x":40,"y":350,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":608,"x":40,"y":350,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * The first four rows follow the plus-four tag rule, 802 to 806 through 805 to 809. The fifth
     * row uses button 810 with label 811, because 806 is already a label. Frame 801 spans 150 to
     * 490 around y 320, and the fifth button ends at 460.
     */
    public static final String fiveItemDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":800,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":801,"x":20,"y":150,"w":320,"h":340,"bg":"#FFFFFFFF"},
            {"type":"MyImageButton","tag":802,"x":40,"y":170,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":806,"x":40,"y":170,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":803,"x":40,"y":230,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":807,"x":40,"y":230,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":804,"x":40,"y":290,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":808,"x":40,"y":290,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":805,"x":40,"y":350,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":809,"x":40,"y":350,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":810,"x":40,"y":410,"w":280,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":811,"x":40,"y":410,"w":280,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * Screen cover is 2300 and the frame is 2304; 2301 is the 290 by 320 left-aligned body text.
     * Button 2302 sits 5 px inside the frame's top-right corner, beside title 2305. Button 2309
     * spans the row holding checkbox image 2307 and text 2308. Button 2303 with label 2306 ends 25
     * px above the frame's bottom at 580.
     */
    public static final String textAlert = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":2300,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":2304,"x":20,"y":60,"w":320,"h":520,"bg":"#FFFFFFFF"},
            {"type":"MyImageButton","tag":2302,"x":300,"y":65,"w":35,"h":35,"image":"icon_del2"},
            {"type":"MyTextView","tag":2305,"x":30,"y":70,"w":260,"h":40,"size":18,"color":"#FF1E1E1E"},
            {"type":"MyTextView","tag":2301,"x":35,"y":115,"w":290,"h":320,"size":14,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyImageButton","tag":2309,"x":30,"y":445,"w":300,"h":40,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":2307,"x":35,"y":450,"w":30,"h":30,"image":"icon_checkbox"},
            {"type":"MyTextView","tag":2308,"x":75,"y":445,"w":255,"h":40,"size":14,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyImageButton","tag":2303,"x":90,"y":505,"w":180,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":2306,"x":90,"y":505,"w":180,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * Frame 2201 spans y 200 to 440, centred on 320, and button 2205 sits 5 px inside its
     * top-right corner. Message 2202 is 100 px tall with no gravity key. Button 2203 and label
     * 2204 share one rectangle ending 25 px above the frame's bottom.
     */
    public static final String statusDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":2200,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":2201,"x":20,"y":200,"w":320,"h":240,"bg":"#FFFFFFFF"},
            {"type":"MyImageButton","tag":2205,"x":300,"y":205,"w":35,"h":35,"image":"icon_del2"},
            {"type":"MyTextView","tag":2202,"x":35,"y":245,"w":290,"h":100,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":2203,"x":90,"y":365,"w":180,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":2204,"x":90,"y":365,"w":180,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * WheelView 702 is 200 px wide at x 80, so its centre is x 180, the middle of the canvas. It
     * sits between title 703 and button 707, whose label is 708.
     */
    public static final String numericWheel = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":700,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":701,"x":20,"y":120,"w":320,"h":400,"bg":"#FFFFFFFF"},
            {"type":"MyTextView","tag":703,"x":30,"y":130,"w":300,"h":40,"size":18,"color":"#FF1E1E1E"},
            {"type":"WheelView","tag":702,"x":80,"y":180,"w":200,"h":250},
            {"type":"MyImageButton","tag":707,"x":90,"y":450,"w":180,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":708,"x":90,"y":450,"w":180,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * The bottom pairs cross over in tag order: the left button 205 at x 30 is labelled by 206,
     * and the right button 204 at x 190 by 207. The two 140 px buttons leave a 20 px gap between x
     * 170 and 190.
     */
    public static final String twoButtonDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":200,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":201,"x":20,"y":160,"w":320,"h":320,"bg":"#FFFFFFFF"},
            {"type":"MyTextView","tag":202,"x":30,"y":170,"w":300,"h":40,"size":18,"color":"#FF1E1E1E"},
            {"type":"MyTextView","tag":203,"x":35,"y":215,"w":290,"h":170,"size":14,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":205,"x":30,"y":400,"w":140,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":206,"x":30,"y":400,"w":140,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":204,"x":190,"y":400,"w":140,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":207,"x":190,"y":400,"w":140,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
    /**
     * Tag 101 is not a frame but an 80 px AnimatedView centred on x 180, y 300, with text 102
     * below it at y 350. Only the alpha images and the text colour match Dk.dark, so its dark form
     * changes those alone.
     */
    public static final String spinnerA = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":100,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"AnimatedView","tag":101,"x":140,"y":260,"w":80,"h":80},
            {"type":"MyTextView","tag":102,"x":30,"y":350,"w":300,"h":40,"size":14,"color":"#FF1E1E1E"}]}""";
    /**
     * Same geometry as spinnerA, with every tag raised by ten: 110, 111, 112.
     */
    public static final String spinnerB = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":110,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"AnimatedView","tag":111,"x":140,"y":260,"w":80,"h":80},
            {"type":"MyTextView","tag":112,"x":30,"y":350,"w":300,"h":40,"size":14,"color":"#FF1E1E1E"}]}""";
    /**
     * Identical to spinnerA apart from tags 120, 121 and 122.
     */
    public static final String spinnerC = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":120,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"AnimatedView","tag":121,"x":140,"y":260,"w":80,"h":80},
            {"type":"MyTextView","tag":122,"x":30,"y":350,"w":300,"h":40,"size":14,"color":"#FF1E1E1E"}]}""";
    /**
     * Identical to spinnerA apart from tags 130, 131 and 132. A change to the shared geometry has
     * to be repeated in all four spinner strings.
     */
    public static final String spinnerD = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":130,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"AnimatedView","tag":131,"x":140,"y":260,"w":80,"h":80},
            {"type":"MyTextView","tag":132,"x":30,"y":350,"w":300,"h":40,"size":14,"color":"#FF1E1E1E"}]}""";
    /**
     * Buttons 3003 to 3005 are 55 px tall at a 70 px pitch (185, 255, 325), labelled 3008 to 3010,
     * each its button's tag plus five. A second icon_del2 button, 3014, is 50 px square at x 155,
     * centred on x 180 below them. The first, 3015, sits in the frame's top-right corner beside
     * title 3013.
     */
    public static final String threeButtonPanel = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":3001,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":3002,"x":20,"y":120,"w":320,"h":400,"bg":"#FFFFFFFF"},
            {"type":"MyImageButton","tag":3015,"x":300,"y":125,"w":35,"h":35,"image":"icon_del2"},
            {"type":"MyTextView","tag":3013,"x":30,"y":130,"w":260,"h":40,"size":18,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":3003,"x":40,"y":185,"w":280,"h":55,"image":"image0040002"},
            {"type":"MyTextView","tag":3008,"x":40,"y":185,"w":280,"h":55,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":3004,"x":40,"y":255,"w":280,"h":55,"image":"image0040002"},
            {"type":"MyTextView","tag":3009,"x":40,"y":255,"w":280,"h":55,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":3005,"x":40,"y":325,"w":280,"h":55,"image":"image0040002"},
            {"type":"MyTextView","tag":3010,"x":40,"y":325,"w":280,"h":55,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":3014,"x":155,"y":405,"w":50,"h":50,"image":"icon_del2"}]}""";
    /**
     * Edit field 306 takes its background from the image color_e4f0c2, which Dk.dark renames
     * dark_color_e4f0c2, while its text colour #FF1E1E1E becomes #FFD8D8D8. As in twoButtonDialog,
     * the bottom pairs cross: left button 305 goes with label 308 and right button 304 with label
     * 307.
     */
    public static final String inputDialog = """
            {"w":360,"h":640,"bg":"#80000000","views":[
            {"type":"MyImageButton","tag":300,"x":0,"y":0,"w":360,"h":640,"image":"alpha","pressed":"alpha"},
            {"type":"MyImageView","tag":301,"x":20,"y":180,"w":320,"h":280,"bg":"#FFFFFFFF"},
            {"type":"MyTextView","tag":302,"x":30,"y":190,"w":300,"h":40,"size":18,"color":"#FF1E1E1E"},
            {"type":"MyEditText","tag":306,"x":40,"y":245,"w":280,"h":50,"size":16,"color":"#FF1E1E1E","image":"color_e4f0c2"},
            {"type":"MyImageButton","tag":305,"x":30,"y":380,"w":140,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":308,"x":30,"y":380,"w":140,"h":50,"size":16,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":304,"x":190,"y":380,"w":140,"h":50,"image":"image0040002"},
            {"type":"MyTextView","tag":307,"x":190,"y":380,"w":140,"h":50,"size":16,"color":"#FF1E1E1E"}]}""";
}
