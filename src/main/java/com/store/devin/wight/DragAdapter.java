/*
 * DragSortGridView calls onDataModelMove with the from and to positions after a drop.
 */
package com.store.devin.wight;

import android.widget.BaseAdapter;

/**
 * DragSortGridView 的适配器：拖动结束时移动数据
 */
public abstract class DragAdapter extends BaseAdapter {

    public abstract void onDataModelMove(int from, int to);
}
