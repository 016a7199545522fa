/*
 * Callback contract for moving an item between two positions and removing the item at one
 * position.
 */
package com.store.devin.listener;

public interface OnItemCallbackListener {

    /**
     * 处理数据交换
     */
    void onMove(int fromPosition, int toPosition);

    /**
     * 处理数据删除
     */
    void onSwipe(int position);
}
