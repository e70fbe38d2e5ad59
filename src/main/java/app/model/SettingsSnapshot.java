/*
 * A public-field record whose one method, copy(), returns a new instance with every field set from
 * this one.
 */
package app.model;

public class SettingsSnapshot {
    public boolean enabled;
    public int flags;
    public int group;
    public int kind;
    public int major;
    public int minor;
    public int order;
    public String owner;
    public float ratio;
    public String source;
    public String subtitle;
    public String title;

    /**
     * All twelve fields are copied one by one. The four Strings are shared references, which is
     * harmless because Strings are immutable. A field added to the class must also be added here,
     * or the copy keeps that field's default.
     */
    public SettingsSnapshot copy() {
        SettingsSnapshot s = new SettingsSnapshot();
        s.enabled = enabled;
        s.flags = flags;
        s.group = group;
        s.kind = kind;
        s.major = major;
        s.minor = minor;
        s.order = order;
        s.owner = owner;
        s.ratio = ratio;
        s.source = source;
        s.subtitle = subtitle;
        s.title = title;
        return s;
    }
}
