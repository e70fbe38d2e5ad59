// Stand-in: the Play Services ActivityTransitionRequest type; no members are called.
package com.google.android.gms.location;

public final class ActivityTransitionRequest {
}
