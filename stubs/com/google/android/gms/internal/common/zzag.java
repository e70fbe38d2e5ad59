// Stand-in: the Play Services immutable list under its short name (zzl = empty list, zzk = copy of a list).
package com.google.android.gms.internal.common;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class zzag<E> extends AbstractList<E> {
    private final List<E> items;

    private zzag(List<E> items) {
        this.items = items;
    }

    public static <E> zzag<E> zzl() {
        return new zzag<>(new ArrayList<>());
    }

    public static <E> zzag<E> zzk(List<? extends E> list) {
        return new zzag<>(new ArrayList<>(list));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
