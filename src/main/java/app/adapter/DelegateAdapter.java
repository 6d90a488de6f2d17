/*
 * Turns data items into list rows through registered item delegates. getView picks the delegate
 * that matches an item. It then inflates that delegate's layout, or reuses the holder stored on a
 * recycled view, and binds through the delegate manager. Delegates must be added before any rows
 * are requested, because the lookups throw when no delegate matches. Each inflated view gets one
 * click listener, which reports the holder's current position to the single listener set through
 * setOnItemClickListener. createAllItemViews instead inflates one unbound view for each registered
 * view type.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import java.util.List;

public class DelegateAdapter<T> {
    public static final String TAG = "d";

    public final ItemDelegateManager delegates;
    public final Context context;
    public final List<T> data;

    public DelegateAdapter(Context context, final List<T> data) {
        this.context = context;
        this.data = data;
        delegates = new ItemDelegateManager();
    }

    /**
     * Maps each view type key to a newly inflated view, in key order. For example, two registered
     * delegates give keys 0 and 1, each with its own view.
     */
    public SparseArrayCompat<View> createAllItemViews(ViewGroup parent) {
        final SparseArrayCompat<ItemDelegate<T>> delegates = getDelegates();
        final int n = delegates.size();
        SparseArrayCompat<View> result = new SparseArrayCompat<>();
        for (int i = 0; i < n; i++) {
            final ItemDelegate<T> delegate = delegates.valueAt(i);
            final View view = createView(delegate, parent);
            int viewType = getViewType(delegates, i);
            Log.i(TAG, "getAllTyeView: itemViewType = " + viewType);
            result.put(viewType, view);
        }
        return result;
    }

    public SparseArrayCompat<ItemDelegate<T>> getDelegates() {
        return delegates.getDelegates();
    }

    /**
     * Counts view types, not data rows: it gives the delegate count, or 1 when no delegates are
     * registered. getCount gives the number of rows.
     */
    public int getItemCount() {
        return hasDelegates() ? delegates.getDelegateCount() : 1;
    }

    public final boolean hasDelegates() {
        return delegates.getDelegateCount() > 0;
    }

    /**
     * With no delegates every position maps to type 0. Otherwise it is the key of the most
     * recently added delegate that claims the item.
     */
    public int getItemViewType(int position) {
        return hasDelegates() ? delegates.getItemViewType(data.get(position), position) : 0;
    }

    public final int getViewType(SparseArrayCompat<ItemDelegate<T>> delegates, int pos) {
        return delegates.keyAt(pos);
    }

    public View createView(ItemDelegate<T> delegate, ViewGroup parent) {
        final int layoutId = delegate.getLayoutId();
        final View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Position -1 marks a holder that is not tied to any data row, and that value is what a
        // click on this view reports.
        final CommonViewHolder holder = new CommonViewHolder(context, itemView, parent, -1);
        setClickListener(holder, holder.getItemView());
        return itemView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemDelegate delegate = delegates.getDelegate(data.get(position), position);
        final int layoutId = delegate.getLayoutId();
        final CommonViewHolder holder;
        View itemView;
        // With no view to recycle, the layout is inflated against the parent for its layout params
        // but not attached. The list adds the returned view itself.
        if (null == convertView) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, itemView, parent, position);
            setClickListener(holder, holder.getItemView());
        } else {
            itemView = convertView;
            // A recycled view carries the holder that its constructor set as the tag. Updating the
            // position keeps the click listener pointing at the row now shown, because the
            // listener reads holder.position at click time.
            holder = (CommonViewHolder) itemView.getTag();
            holder.position = position;
        }
        bindView(holder, getItem(position), position);
        return itemView;
    }

    private void bindView(CommonViewHolder holder, T item, int position) {
        delegates.convert(holder, item, position);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * The listener field is read at click time, so a listener set after rows are created still
     * receives clicks, and a null listener ignores them.
     */
    public void setClickListener(final CommonViewHolder holder, View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(holder.position, view);
                }
            }
        });
    }

    /**
     * Returns this so calls can be chained. Delegates get their view type keys in the order they
     * are added.
     */
    public DelegateAdapter<T> addItemDelegate(ItemDelegate<T> delegate) {
        delegates.addDelegate(delegate);
        return this;
    }

    public int getCount() {
        // A null data list counts as zero rows and is never dereferenced here.
        return null == data ? 0 : data.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public ItemClickListener onItemClickListener;

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
