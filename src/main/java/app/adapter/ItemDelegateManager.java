/*
 * Keeps delegates keyed by view type, and each key is the count of delegates at the time of
 * adding. An item resolves to the most recently added delegate that claims it. getItemViewType,
 * getDelegate and convert all scan from last to first, so they agree on the delegate for a given
 * item. Each of them throws IllegalArgumentException when no delegate matches.
 */
package app.adapter;

import androidx.collection.SparseArrayCompat;

public class ItemDelegateManager<T> {
    public SparseArrayCompat<ItemDelegate<T>> delegates;

    public ItemDelegateManager() {
        delegates = new SparseArrayCompat<>();
    }

    public SparseArrayCompat<ItemDelegate<T>> getDelegates() {
        return delegates;
    }

    public int getDelegateCount() {
        return delegates.size();
    }

    public ItemDelegateManager<T> addDelegate(ItemDelegate<T> delegate) {
        // The key equals the current size, so keys run 0, 1, 2 in the order added. A null delegate
        // is skipped and takes no key: adding A, null, B gives A=0 and B=1.
        final int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        // Scanning from the newest lets a specific delegate added later take precedence over an
        // earlier catch-all, such as the one CommonAdapter registers.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            final ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position))
                return delegates.keyAt(i);
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(CommonViewHolder holder, T item, int position) {
        final int delegateNum = delegates.size();
        // Uses the same newest-first order as getItemViewType, so the delegate whose layout was
        // inflated binds the row. No match throws.
        for (int i = delegateNum - 1; i >= 0; i--) {
            final ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemDelegate getDelegate(T item, int position) {
        for (int i = delegates.size() - 1; i >= 0; i--) {
            final ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
