/*
 * Public host, port and secure fields; port is zero until set.
 */
package app.model;

public class ConnectionInfo {
    public String host;
    public int port;
    public boolean secure;
}
