package verify;

import androidx.annotation.Keep;

/**
 * Marker constant that is kept by the proguard rules.
 */
@Keep
public final class ProguardCanary {
  @Keep public static final String canary = "gms_proguard_canary";
}
