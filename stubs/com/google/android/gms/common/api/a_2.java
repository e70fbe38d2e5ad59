// Stand-in: the Play Services Api descriptor (a named API a client connects to) under its short name,
// with its options types (d_2 = ApiOptions, d_2.d_3 = NoOptions).
package com.google.android.gms.common.api;

public final class a_2<O extends a_2.d_2> {
    public final String name;

    public a_2(String name) {
        this.name = name;
    }

    public interface d_2 {
        final class d_3 implements d_2 {
            private d_3() {}
        }
    }
}
