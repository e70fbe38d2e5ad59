// Stand-in: the Play Services API-client interface (HasApiKey) under its short name; no members are called.
package com.google.android.gms.common.api;

public interface j_2<O extends a_2.d_2> {
}
