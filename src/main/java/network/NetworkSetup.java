package network;

/**
 * The network settings taken from fields 7 and 8 of the server line.
 */
public class NetworkSetup {
    public static String first;
    public static String second;

    public static void configure(String firstValue, String secondValue) {
        first = firstValue;
        second = secondValue;
    }
}
