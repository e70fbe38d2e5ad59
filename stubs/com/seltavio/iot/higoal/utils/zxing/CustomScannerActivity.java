/*
 * Stand-in: the camera capture screen of the QR scanner. There is no camera here, so the screen
 * shows its prompt and closes without a result (a cancelled scan) when the user leaves it.
 */
package com.seltavio.iot.higoal.utils.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import scanner.ScannerIntentBuilder;

public class CustomScannerActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView prompt = new TextView(this);
        prompt.setText(getIntent().getStringExtra(ScannerIntentBuilder.PROMPT_MESSAGE));
        setContentView(prompt);
        setResult(RESULT_CANCELED);
    }
}
