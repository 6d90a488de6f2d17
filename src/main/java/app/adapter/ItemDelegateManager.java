package app.adapter;

import e.e.h_2;

public class ItemDelegateManager<T> {
    public h_2<ItemDelegate<T>> delegates;

    public ItemDelegateManager() {
        delegates = new h_2<>();
    }

    public h_2<ItemDelegate<T>> getDelegates() {
        return delegates;
    }

    public int getDelegateCount() {
        return delegates.c();
    }

    /**
     * The view type is the delegate count before adding, so types run 0, 1, 2 in the order added.
     * A null delegate is ignored and takes no type.
     */
    public ItemDelegateManager<T> addDelegate(ItemDelegate<T> delegate) {
        final int viewType = delegates.c();
        if (delegate != null) {
            delegates.c(viewType, delegate);
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        // Searches from the newest delegate back, so a later delegate that also matches takes
        // precedence. No match throws.
        for (int i = delegates.c() - 1; i >= 0; i--) {
            final ItemDelegate<T> delegate = delegates.f(i);
            if (delegate.isForViewType(item, position))
                return delegates.d(i);
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(CommonViewHolder holder, T item, int position) {
        final int delegateNum = delegates.c();
        // Checks delegates from the oldest first. The first match binds the row, and no match
        // throws.
        for (int i = 0; i < delegateNum; i++) {
            final ItemDelegate<T> delegate = delegates.f(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    /**
     * Uses the same newest-first order as getItemViewType.
     */
    public ItemDelegate getDelegate(T item, int position) {
        for (int i = delegates.c() - 1; i >= 0; i--) {
            final ItemDelegate<T> delegate = delegates.f(i);
            if (delegate.isForViewType(item, position)) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
