// Stand-in: the Play Services PendingResult type under its short name; no members are called.
package com.google.android.gms.common.api;

public interface l_2<R> {
}
