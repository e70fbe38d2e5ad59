package app.model;

public class StyleRecord {
    public String align;
    /** Only "number" changes the input dialog's input type; the one caller leaves it unset. */
    public String decoration = "";
    public String family;
    public int fontSize;
    public String style;
}
