// Stand-in: the Play Services error thrown when the certificate checker is not ready, under its short name.
package com.google.android.gms.common;

public final class zzae extends IllegalStateException {
    public zzae() {
        super("Certificate checker is not ready");
    }
}
