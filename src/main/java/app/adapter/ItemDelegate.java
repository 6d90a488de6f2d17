/*
 * Describes one kind of row: its layout, which items it claims, and how to bind them.
 */
package app.adapter;

public interface ItemDelegate<T> {
    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T t, int position);
}
