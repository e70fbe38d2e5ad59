// Stand-in: the Play Services account accessor binder interface (IAccountAccessor) under its short name; no members are called.
package com.google.android.gms.common.internal;

import android.os.IInterface;

public interface b_2 extends IInterface {
}
