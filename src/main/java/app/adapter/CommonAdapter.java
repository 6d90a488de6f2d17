/*
 * Specializes the delegate adapter for lists with a single row layout. The constructor registers
 * one delegate that uses the given layout and passes each binding to the subclass's bindView.
 */
package app.adapter;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends DelegateAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> data) {
        super(context, data);
        addItemDelegate(new ItemDelegate<T>() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // This delegate accepts every item, so it is the fallback as view type 0, and it
                // claims all rows that no later-added delegate claims.
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {
                bindView(holder, t, position);
            }
        });
    }

    public abstract void bindView(CommonViewHolder holder, T item, int position);

}
