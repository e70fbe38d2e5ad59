// Stand-in: the Play Services GoogleApiClient type under its short name; no members are called.
package com.google.android.gms.common.api;

public abstract class i_2 {
}
