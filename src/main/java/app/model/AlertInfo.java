/*
 * A plain holder of seven public int fields, all zero when constructed.
 */
package app.model;

public class AlertInfo {
    public int boxId;
    public int code;
    public int id;
    public int messageId;
    public int requestCode;
    public int type;
    public int value;
}
