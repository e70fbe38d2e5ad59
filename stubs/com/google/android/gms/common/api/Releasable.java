// Stand-in: the Play Services Releasable interface that DataBuffer extends.
package com.google.android.gms.common.api;

public interface Releasable {
    void release();
}
