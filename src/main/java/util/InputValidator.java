package util;

/**
 * Checks names typed by the user before they are sent. The separators of the app's lists and
 * records (',' ';' '/'), the form characters ('&' '='), quotes, backslashes, angle brackets, '|'
 * and control characters are not allowed.
 */
public class InputValidator {
    private static final String INVALID = ",;/\\&=\"'<>|";

    public static boolean containsInvalidChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == 0x7F || INVALID.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }
}
