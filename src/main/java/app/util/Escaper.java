package app.util;

/**
 * Turns JSON unicode escapes (a backslash, u and four hex digits) into their characters, leaving
 * every other escape sequence as it is for JsonUtils.unescape.
 */
final class Escaper {
    static String normalize(String s) {
        StringBuilder out = null;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                if (s.charAt(i + 1) == 'u' && i + 6 <= s.length() && isHex(s, i + 2, i + 6)) {
                    if (out == null) {
                        out = new StringBuilder(s.length()).append(s, 0, i);
                    }
                    out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                // Any other escape pair is copied whole, so an escaped backslash before a u stays.
                if (out != null) {
                    out.append(c).append(s.charAt(i + 1));
                }
                i += 2;
                continue;
            }
            if (out != null) {
                out.append(c);
            }
            i++;
        }
        return out == null ? s : out.toString();
    }

    private static boolean isHex(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
