/*
 * Contract for an indexed, countable row collection that holds resources: it can be iterated,
 * released or closed, and may carry a metadata Bundle such as paging tokens.
 */
package app.data.buffer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Releasable;

import java.io.Closeable;
import java.util.Iterator;

import androidx.annotation.Keep;

public interface DataBuffer<T> extends Iterable<T>, Releasable, Closeable {
    @Nullable
    @Keep
    Bundle getMetadata();

    T get(int index);

    @Override
    void release();

    @Override
    void close();

    int getCount();

    @Deprecated
    boolean isClosed();

    @NonNull
    @Override
    Iterator<T> iterator();

    /**
     * Unlike iterator(), the implementation in AbstractDataBuffer hands back one reused element
     * that is repositioned on each step.
     */
    @NonNull
    Iterator<T> movableIterator();
}
