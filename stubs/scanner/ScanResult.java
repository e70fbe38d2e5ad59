/*
 * Stand-in: the result of a QR scan of the scanner intent API (see ScannerIntentBuilder).
 */
package scanner;

public class ScanResult {
    private final String contents;

    public ScanResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
