package com.quavanex.mvp.view.recycler;

import android.view.View;
import android.view.ViewGroup;

/**
 * Both callbacks pass the item as T together with its position.
 */
public interface OnItemClickListener<T> {
    /**
     * RecyclerView item的点击事件
     *
     * @param parent   Adapter非ViewHolder中的View
     * @param v        ViewHolder中item的View
     * @param position 点击的位置
     */
    void onItemClick(ViewGroup parent, View v, T data, int position);

    /**
     * RecyclerView item长按点击事件
     *
     * @param parent   Adapter非ViewHolder中的View
     * @param v        ViewHolder中item的View
     * @param position 点击的位置
     */
    boolean onItemLongClick(ViewGroup parent, View v, T data, int position);
}
