/*
 * Stand-in: the QR scanner intent API the app calls (an IntentIntegrator-style builder, which
 * ships as an AAR). It builds the intent that starts the capture activity and reads the scanned
 * text back from that activity's result.
 */
package scanner;

import android.app.Activity;
import android.content.Intent;

public class ScannerIntentBuilder {
    public static final String ACTION = "com.google.zxing.client.android.SCAN";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_FORMATS = "SCAN_FORMATS";
    public static final String PROMPT_MESSAGE = "PROMPT_MESSAGE";
    public static final String SCAN_CAMERA_ID = "SCAN_CAMERA_ID";

    private final Activity activity;
    private Class<?> captureActivity;
    private String formats;
    private String prompt;
    private int cameraId = -1;

    public ScannerIntentBuilder(Activity activity) {
        this.activity = activity;
    }

    public ScannerIntentBuilder setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public ScannerIntentBuilder setDesiredBarcodeFormats(String formats) {
        this.formats = formats;
        return this;
    }

    public ScannerIntentBuilder setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public ScannerIntentBuilder setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public Intent createScanIntent() {
        Intent intent = new Intent(activity, captureActivity);
        intent.setAction(ACTION);
        intent.putExtra(SCAN_FORMATS, formats);
        intent.putExtra(PROMPT_MESSAGE, prompt);
        if (cameraId >= 0) {
            intent.putExtra(SCAN_CAMERA_ID, cameraId);
        }
        return intent;
    }

    /** A cancelled scan gives a result without contents. */
    public static ScanResult parseActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            return new ScanResult(data.getStringExtra(SCAN_RESULT));
        }
        return new ScanResult(null);
    }
}
