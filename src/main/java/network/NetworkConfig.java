package network;

/**
 * The network setting taken from field 5 of the server line.
 */
public class NetworkConfig {
    public static String server;

    public static void configure(String value) {
        server = value;
    }

    public static void setServer(String value) {
        configure(value);
    }
}
