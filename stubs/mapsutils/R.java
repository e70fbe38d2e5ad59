// Stand-in: the maps-utils library's resource ids (its R class), pointing at the app's own resources of the same names.
package mapsutils;

public final class R {
    public static final class drawable {
        public static final int amu_bubble_mask = com.seltavio.iot.higoal.R.drawable.amu_bubble_mask;
        public static final int amu_bubble_shadow = com.seltavio.iot.higoal.R.drawable.amu_bubble_shadow;
    }

    public static final class layout {
        public static final int amu_text_bubble = com.seltavio.iot.higoal.R.layout.amu_text_bubble;
    }

    public static final class id {
        public static final int amu_text = com.seltavio.iot.higoal.R.id.amu_text;
    }

    public static final class style {
        public static final int amu_Bubble_TextAppearance_Dark = com.seltavio.iot.higoal.R.style.amu_Bubble_TextAppearance_Dark;
        public static final int amu_Bubble_TextAppearance_Light = com.seltavio.iot.higoal.R.style.amu_Bubble_TextAppearance_Light;
    }
}
