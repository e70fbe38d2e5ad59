package app.model;

public class StyleRecord {
    public String align;
    public String decoration;
    public String family;
    public int fontSize;
    public String style;
}
