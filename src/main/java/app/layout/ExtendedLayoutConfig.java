/*
 * Describes one 600 by 120 row in the same JSON layout format as the popups in Lt. A full-width
 * alpha button 80150 comes first in the views array. It is followed by row-level views 80151 to
 * 80154, 80160 and 80170, then five identical device slots placed side by side. No code here
 * builds or changes the string; it is a fixed constant.
 */
package app.layout;

/**
 * The host grid row with five device slots instead of three (HiGoalApp.extendedLayout).
 */
public class ExtendedLayoutConfig {
    /**
     * Slot i (0 to 4) starts at x 3 + 120i, giving 3, 123, 243, 363 and 483, and the last ends at
     * 597, leaving the same 3 px margin as the first. Each slot has a 114 px square button
     * 80100+i, a 6 px strip 80110+i along its top and a 40 px image 80120+i at offset 37, centred
     * since (114 - 40) / 2 = 37. It also has text 80130+i, a 26 px button 80140+i at offset 84
     * covered exactly by image view 80161+i, and a 20 px image 80171+i at offset 3. Those two tag
     * runs start at 61 and 71 because 80160 and 80170 belong to the row-level views.
     */
    public static final String layoutJson13 = """
            {"w":600,"h":120,"views":[
            {"type":"MyImageButton","tag":80150,"x":0,"y":0,"w":600,"h":120,"image":"alpha"},
            {"type":"MyImageView","tag":80151,"x":5,"y":5,"w":50,"h":50},
            {"type":"MyImageView","tag":80152,"x":510,"y":10,"w":30,"h":30},
            {"type":"MyTextView","tag":80153,"x":60,"y":5,"w":440,"h":50,"size":16,"color":"#FF1E1E1E","gravity":"left"},
            {"type":"MyImageButton","tag":80154,"x":545,"y":5,"w":50,"h":50,"image":"image0040002"},
            {"type":"MyImageView","tag":80160,"x":5,"y":60,"w":30,"h":30},
            {"type":"MyImageView","tag":80170,"x":510,"y":50,"w":30,"h":30},
            {"type":"MyImageButton","tag":80100,"x":3,"y":3,"w":114,"h":114,"image":"image0040002"},
            {"type":"MyImageView","tag":80110,"x":3,"y":3,"w":114,"h":6},
            {"type":"MyImageView","tag":80120,"x":40,"y":14,"w":40,"h":40},
            {"type":"MyTextView","tag":80130,"x":4,"y":60,"w":112,"h":40,"size":12,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":80140,"x":87,"y":8,"w":26,"h":26,"image":"image0040002"},
            {"type":"MyImageView","tag":80161,"x":87,"y":8,"w":26,"h":26},
            {"type":"MyImageView","tag":80171,"x":6,"y":8,"w":20,"h":20},
            {"type":"MyImageButton","tag":80101,"x":123,"y":3,"w":114,"h":114,"image":"image0040002"},
            {"type":"MyImageView","tag":80111,"x":123,"y":3,"w":114,"h":6},
            {"type":"MyImageView","tag":80121,"x":160,"y":14,"w":40,"h":40},
            {"type":"MyTextView","tag":80131,"x":124,"y":60,"w":112,"h":40,"size":12,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":80141,"x":207,"y":8,"w":26,"h":26,"image":"image0040002"},
            {"type":"MyImageView","tag":80162,"x":207,"y":8,"w":26,"h":26},
            {"type":"MyImageView","tag":80172,"x":126,"y":8,"w":20,"h":20},
            {"type":"MyImageButton","tag":80102,"x":243,"y":3,"w":114,"h":114,"image":"image0040002"},
            {"type":"MyImageView","tag":80112,"x":243,"y":3,"w":114,"h":6},
            {"type":"MyImageView","tag":80122,"x":280,"y":14,"w":40,"h":40},
            {"type":"MyTextView","tag":80132,"x":244,"y":60,"w":112,"h":40,"size":12,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":80142,"x":327,"y":8,"w":26,"h":26,"image":"image0040002"},
            {"type":"MyImageView","tag":80163,"x":327,"y":8,"w":26,"h":26},
            {"type":"MyImageView","tag":80173,"x":246,"y":8,"w":20,"h":20},
            {"type":"MyImageButton","tag":80103,"x":363,"y":3,"w":114,"h":114,"image":"image0040002"},
            {"type":"MyImageView","tag":80113,"x":363,"y":3,"w":114,"h":6},
            {"type":"MyImageView","tag":80123,"x":400,"y":14,"w":40,"h":40},
            {"type":"MyTextView","tag":80133,"x":364,"y":60,"w":112,"h":40,"size":12,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":80143,"x":447,"y":8,"w":26,"h":26,"image":"image0040002"},
            {"type":"MyImageView","tag":80164,"x":447,"y":8,"w":26,"h":26},
            {"type":"MyImageView","tag":80174,"x":366,"y":8,"w":20,"h":20},
            {"type":"MyImageButton","tag":80104,"x":483,"y":3,"w":114,"h":114,"image":"image0040002"},
            {"type":"MyImageView","tag":80114,"x":483,"y":3,"w":114,"h":6},
            {"type":"MyImageView","tag":80124,"x":520,"y":14,"w":40,"h":40},
            {"type":"MyTextView","tag":80134,"x":484,"y":60,"w":112,"h":40,"size":12,"color":"#FF1E1E1E"},
            {"type":"MyImageButton","tag":80144,"x":567,"y":8,"w":26,"h":26,"image":"image0040002"},
            {"type":"MyImageView","tag":80165,"x":567,"y":8,"w":26,"h":26},
            {"type":"MyImageView","tag":80175,"x":486,"y":8,"w":20,"h":20}]}""";
}
