/*
 * Iterator that fetches only one element and then repositions it for each later row. Every value
 * it returns is the same object, so an element kept from an earlier step changes when next() is
 * called again, and callers must copy what they need before advancing.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import java.util.NoSuchElementException;

import util.Preconditions;

import androidx.annotation.Keep;

@Keep
public class MovableDataBufferIterator<T> extends DataBufferIterator<T> {
    public T current;

    public MovableDataBufferIterator(@NonNull DataBuffer<T> dataBuffer) {
        super(dataBuffer);
    }

    @Override
    @NonNull
    public final T next() {
        if (this.hasNext()) {
            // the first reference is reused and moved to each later row
            if (++this.position == 0) {
                // Only a DataBufferRef can be repositioned, so any other element type fails here
                // on the first step.
                current = Preconditions.checkNotNull(this.buffer.get(0));
                if (current instanceof DataBufferRef) {
                    return current;
                } else {
                    Class<?> clazz = current.getClass();
                    StringBuilder builder = new StringBuilder(44);
                    builder.append("DataBuffer reference of type ");
                    builder.append(clazz);
                    builder.append(" is not movable");
                    throw new IllegalStateException(builder.toString());
                }
            } else {
                ((DataBufferRef) Preconditions.checkNotNull(current)).setPosition(this.position);
                return this.current;
            }
        } else {
            // Past the end this throws the same way the base class does and leaves position and
            // the shared element unchanged.
            int position = this.position;
            StringBuilder builder = new StringBuilder(46);
            builder.append("Cannot advance the iterator beyond ");
            builder.append(position);
            throw new NoSuchElementException(builder.toString());
        }
    }
}
