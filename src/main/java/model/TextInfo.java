package model;

/**
 * Text lines an AnimatedView draws over its layers. Each array that is set holds one entry per line
 * of texts: size in sp, colour, offsets in px and gravity ("upper_left", "middle", ...).
 */
public class TextInfo {
	public String[] texts;
	public float[] sizes;
	public int[] colors;
	public float[] offsetsX;
	public float[] offsetsY;
	public String[] gravities;
}
