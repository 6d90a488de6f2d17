/*
 * Wraps one inflated row view and caches its child views by id. It stores itself as the row's tag,
 * so a recycled view can give back its holder and its current position.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {
    public SparseArray<View> views;
    public int position;
    public View itemView;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        this.itemView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int layoutId) {
        // Each id is looked up once and then served from the cache. A null result is stored as
        // null, which the next get cannot tell from a miss, so a missing id is searched again on
        // every call.
        View view = views.get(layoutId);
        if (null == view) {
            view = itemView.findViewById(layoutId);
            views.put(layoutId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }
}
