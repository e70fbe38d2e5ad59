/*
 * Two public String fields, both null until set, with no behaviour.
 */
package app.model;

public class ButtonInfo {
    public String data;
    public String icon;
}
