/*
 * Turns a list, array or iterable of Freezable items into a new ArrayList that holds each item's
 * freeze() result, in source order.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class FreezableUtils {
    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> fromList(@NonNull ArrayList<E> list) {
        // The list is presized to the source length because each element yields exactly one
        // result; fromIterable cannot know its size in advance.
        ArrayList<T> result = new ArrayList<T>(list.size());
        for (int i = 0, size = list.size(); i < size; i++) {
            result.add(list.get(i).freeze());
        }
        return result;
    }

    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> fromArray(@NonNull E[] array) {
        ArrayList<T> result = new ArrayList<T>(array.length);
        for (int i = 0; i < array.length; i++) {
            // A null element throws NullPointerException here, and no partial list is returned.
            result.add(array[i].freeze());
        }
        return result;
    }

    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> fromIterable(@NonNull Iterable<E> iterable) {
        ArrayList<T> result = new ArrayList<T>();
        for (E e : iterable) {
            result.add(e.freeze());
        }
        return result;
    }
}
