/*
 * Handles looper messages for ApiAvailability: for message code 1 it fetches the current error
 * code and, when that code is user-resolvable, shows an error notification. Any other code is only
 * logged as a warning.
 */
package verify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import handler.AsyncHandler;

@SuppressLint({"HandlerLeak"})
public final class ApiAvailabilityHandler extends AsyncHandler {
  public final Context appContext;
  public final ApiAvailability apiAvailability;

  public ApiAvailabilityHandler(ApiAvailability apiAvailability, Context context) {
    // Uses the calling thread's looper when it has one, otherwise the main looper, so construction
    // from a thread without a looper still works.
    super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    this.apiAvailability = apiAvailability;
    this.appContext = context.getApplicationContext();
  }

  @Override
  public final void handleMessage(Message message) {
    int what = message.what;
    if (what != 1) {
      Log.w(
          "GoogleApiAvailability",
          new StringBuilder(50).append("Don't know how to handle this message: ").append(what).toString());
      return;
    }
    int errorCode = this.apiAvailability.getErrorCode(this.appContext);
    if (this.apiAvailability.isUserResolvable(errorCode)) {
      this.apiAvailability.showErrorNotification(this.appContext, errorCode);
    }
  }
}
