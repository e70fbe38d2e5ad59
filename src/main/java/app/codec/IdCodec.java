package app.codec;

/**
 * The form in which the server sends and takes ids: "i" followed by the id in base 36, so an
 * encoded id holds only letters, digits and '-' and never the list separators ',' ';' '/' or the
 * form characters '&' '='. decode also takes a plain decimal id unchanged, and gives 0 for an
 * empty text.
 */
public class IdCodec {
    private static final String PREFIX = "i";

    public static String encode(long id) {
        return PREFIX + Long.toString(id, 36);
    }

    public static String encodeId(long id) {
        return encode(id);
    }

    public static String toHostId(long id) {
        return encode(id);
    }

    public static long decode(String text) {
        String s = text == null ? "" : text.trim();
        if (s.isEmpty()) {
            return 0;
        }
        if (s.startsWith(PREFIX)) {
            return Long.parseLong(s.substring(PREFIX.length()), 36);
        }
        return Long.parseLong(s);
    }

    public static long decodeId(String text) {
        return decode(text);
    }

    public static long parseId(String text) {
        return decode(text);
    }
}
