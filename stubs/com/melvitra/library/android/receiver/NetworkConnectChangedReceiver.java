// Stand-in: the UI library's connectivity receiver, registered by MainActivity for
// CONNECTIVITY_ACTION below API 29; the app reads nothing from it, so it takes the broadcast and
// does nothing more.
package com.melvitra.library.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
