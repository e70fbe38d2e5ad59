/*
 * Callbacks that report item changes by position range, plus one for a change to the whole set,
 * with a nested interface for adding and removing such listeners.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

public interface DataChangeListener {
    void onItemRangeChanged(int positionStart, int itemCount);
    void onItemRangeInserted(int positionStart, int itemCount);
    void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);
    void onItemRangeRemoved(int positionStart, int itemCount);
    void onChanged();

    interface DataChangeRegistrar {
        void registerObserver(@NonNull DataChangeListener observer);
        void unregisterObserver(@NonNull DataChangeListener observer);
    }
}
