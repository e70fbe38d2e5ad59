/*
 * Fan-out listener: it keeps a set of other DataChangeListeners and forwards each callback it
 * receives, with the same arguments, to every listener registered at that moment.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import java.util.HashSet;

public final class DataChangeObservable implements DataChangeListener, DataChangeListener.DataChangeRegistrar {
    /**
     * Because this is a HashSet, registering the same listener twice keeps one entry and gives one
     * call per event, and the order of delivery between listeners is unspecified.
     */
    public HashSet<DataChangeListener> listeners = new HashSet<DataChangeListener>();

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        for (DataChangeListener observer : listeners) {
            observer.onItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        for (DataChangeListener observer : listeners) {
            observer.onItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        for (DataChangeListener observer : listeners) {
            observer.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    }

    @Override
    public void registerObserver(@NonNull DataChangeListener observer) {
        listeners.add(observer);
    }

    @Override
    public void unregisterObserver(@NonNull DataChangeListener observer) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(observer);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        for (DataChangeListener observer : listeners) {
            observer.onItemRangeRemoved(positionStart, itemCount);
        }
    }

    @Override
    public void onChanged() {
        for (DataChangeListener observer : listeners) {
            observer.onChanged();
        }
    }

    /**
     * After clear, hasObservers reports false until a listener is registered again.
     */
    public void clear() {
        listeners.clear();
    }

    public boolean hasObservers() {
        return !listeners.isEmpty();
    }
}
