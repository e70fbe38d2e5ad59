/*
 * Helpers for DataBuffers that copy out all items as frozen values and check the item count or the
 * paging tokens in the buffer's metadata.
 */
package app.data.buffer;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import androidx.annotation.Keep;

public final class DataBufferUtils {
    @NonNull
    @Keep
    public final static String NEXT_PAGE_TOKEN = "next_page_token";
    @NonNull
    @Keep
    public final static String PREV_PAGE_TOKEN = "prev_page_token";

    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> getAll(@NonNull DataBuffer<E> dataBuffer) {
        ArrayList<T> list = new ArrayList<T>(dataBuffer.getCount());
        try {
            for (E freezable : dataBuffer) {
                list.add(freezable.freeze());
            }
            return list;
        } finally {
            // The buffer is closed whether the loop finishes or freeze throws, so it cannot be
            // used after getAll; only the frozen copies outlive it.
            dataBuffer.close();
        }
    }

    public static boolean hasData(@NonNull DataBuffer<?> dataBuffer) {
        // A null buffer is handled despite the annotation and reports no data.
        return dataBuffer != null && dataBuffer.getCount() > 0;
    }

    public static boolean hasNextPage(@NonNull DataBuffer<?> dataBuffer) {
        Bundle metadata = dataBuffer.getMetadata();
        // A page counts as present only when its token key maps to a non-null string; a buffer
        // without metadata has neither a next nor a previous page.
        return metadata != null && metadata.getString(NEXT_PAGE_TOKEN) != null;
    }

    public static boolean hasPrevPage(@NonNull DataBuffer<?> dataBuffer) {
        Bundle metadata = dataBuffer.getMetadata();
        return metadata != null && metadata.getString(PREV_PAGE_TOKEN) != null;
    }
}
