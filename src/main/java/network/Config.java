package network;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The server setting. decode does not read its argument: it hands back the server line of the
 * setting that ships with the app (the resource server.conf beside this class), or the value of
 * the system property "higoal.server" when a test or the launcher has set one. The line holds at
 * least nine ';'-separated fields: [0] and [1] the host:port of the main and backup server, [5],
 * [7] and [8] integers for NetworkConfig and NetworkSetup.
 */
public class Config {
    public static final String PROPERTY = "higoal.server";
    /**
     * Set by tests and the launcher beside PROPERTY: the address of this machine, which
     * NetConfigurator then sends a device in place of its fixed server addresses.
     */
    public static final String DEVICE_PROPERTY = "higoal.device";
    /**
     * Set by AppHelper.init.
     */
    public static String mask;

    public static String deviceServer(String address) {
        return System.getProperty(DEVICE_PROPERTY, address);
    }

    public static String decode(String key) {
        String line = System.getProperty(PROPERTY);
        if (line != null && !line.isEmpty()) {
            return line.trim();
        }
        try (InputStream in = Config.class.getResourceAsStream("server.conf")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String l = reader.readLine(); l != null; l = reader.readLine()) {
                if (!l.trim().isEmpty() && !l.startsWith("#")) {
                    return l.trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("server.conf cannot be read", e);
        }
        throw new IllegalStateException("server.conf holds no server line");
    }
}
