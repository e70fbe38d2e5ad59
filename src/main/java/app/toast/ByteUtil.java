package app.toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * Byte, number and distance helpers for the host frames and the geofences. Multi-byte numbers are
 * big-endian (network order).
 */
public class ByteUtil {

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] toBytes(int value) {
        return intToBytes(value);
    }

    /**
     * The inverse of intToBytes: the first four bytes, most significant first.
     */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    public static byte toByte(int value) {
        return (byte) value;
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }

    /**
     * The byte read as unsigned, 0 to 255.
     */
    public static int toInt(byte value) {
        return value & 0xFF;
    }

    public static byte[] encodeString(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    public static int byteLength(String str) {
        return encodeString(str).length;
    }

    /**
     * The 16-byte device key of a login token (its MD5 digest).
     */
    public static byte[] toKeyBytes(String token) {
        try {
            return MessageDigest.getInstance("MD5").digest(encodeString(token));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces zero bytes in place, which the host would read as the end of the key. A null key is
     * left as it is.
     */
    public static void normalizeKey(byte[] key) {
        if (key == null) {
            return;
        }
        for (int i = 0; i < key.length; i++) {
            if (key[i] == 0) {
                key[i] = (byte) 0xFF;
            }
        }
    }

    /**
     * Hex bytes separated by spaces, for the log.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String toMacString(byte[] mac) {
        return bytesToString(mac).replace(' ', ':');
    }

    public static int parseHex(String hex) {
        return Integer.parseInt(hex.trim(), 16);
    }

    /**
     * Rounds to six decimal places, about 0.1 m of latitude.
     */
    public static double roundOff(double value) {
        return Math.round(value * 1000000.0) / 1000000.0;
    }

    public static float roundFloat(float value) {
        return Math.round(value * 100.0f) / 100.0f;
    }

    public static float roundToPrecision(float value) {
        return roundFloat(value);
    }

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * A number field of the server setting, as the text the network settings take.
     */
    public static String convert(int value) {
        return String.valueOf(value);
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
