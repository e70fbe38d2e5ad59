package util;

/**
 * Checks names that the user types before they are sent: the server's lists are separated by
 * ',', ';' and '/', so a name holding one of them would split into two entries.
 */
public class InputValidator {

    public static boolean containsInvalidChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (",;/".indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
