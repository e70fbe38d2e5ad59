/*
 * Forward-only iterator over a DataBuffer that asks the buffer for each element by index, starts
 * before the first row and refuses removal.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.NoSuchElementException;

import androidx.annotation.Keep;

import util.Preconditions;

@Keep
public class DataBufferIterator<T> implements Iterator<T> {
    @NonNull
    public final DataBuffer<T> buffer;
    public int position;

    public DataBufferIterator(@NonNull DataBuffer<T> buffer) {
        this.buffer = Preconditions.checkNotNull(buffer);
        // Starting at -1 lets the first next() pre-increment to index 0.
        this.position = -1;
    }

    @Override
    public final boolean hasNext() {
        // getCount is read again on every call; with a count of 3, positions -1, 0 and 1 allow
        // another step and 2 does not, and for an empty buffer -1 < -1 is false at once.
        return this.position < this.buffer.getCount() - 1;
    }

    @NonNull
    @Override
    public T next() {
        if (this.hasNext()) {
            return this.buffer.get(++this.position);
        } else {
            int position = this.position;
            StringBuilder builder = new StringBuilder(46);
            builder.append("Cannot advance the iterator beyond ");
            builder.append(position);
            throw new NoSuchElementException(builder.toString());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
