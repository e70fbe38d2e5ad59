/*
 * Base DataBuffer backed by an optional DataHolder: counts, metadata and closing all go to the
 * holder, and each method treats a null holder as an empty, already closed buffer. Subclasses
 * supply get(index), and both iterators read through this buffer's getCount and get.
 */
package app.data.buffer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

import androidx.annotation.Keep;

public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {
    @Keep
    @Nullable
    public final DataHolder dataHolder;

    @Keep
    public AbstractDataBuffer(@Nullable DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    @Nullable
    @Keep
    public final Bundle getMetadata() {
        if (dataHolder == null) {
            return null;
        } else {
            return dataHolder.getMetadata();
        }
    }

    @Override
    public abstract T get(int index);

    @Override
    public void release() {
        if (dataHolder != null) {
            dataHolder.close();
        }
    }

    @Override
    public final void close() {
        // close is final and goes through release, so a subclass that overrides release also
        // changes what close and try-with-resources do.
        release();
    }

    @Override
    public int getCount() {
        if (dataHolder == null) {
            return 0;
        } else {
            return dataHolder.getCount();
        }
    }

    @Override
    @Deprecated
    public boolean isClosed() {
        // A null holder counts as closed, which matches the zero count that getCount reports for
        // it.
        return dataHolder == null || dataHolder.isClosed();
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return new DataBufferIterator<T>(this);
    }

    @NonNull
    @Override
    public Iterator<T> movableIterator() { return new MovableDataBufferIterator<T>(this); }
}
