/*
 * In drag mode dispatchTouchEvent takes every touch: down picks the item under the finger unless
 * it is one of the fixed trailing items, moves translate that child with the finger, and an up on
 * a different movable item asks the DragAdapter to move the data and refreshes the grid. Cancel
 * only restores the view. Outside drag mode touches reach GridView as usual.
 */
package com.store.devin.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：排序模式下把一项拖到另一项的位置，由 DragAdapter 移动数据
 */
public class DragSortGridView extends GridView {

    private boolean dragable;
    private int footNoPositionChangeItemCount;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX, downY;

    public DragSortGridView(Context context) {
        super(context);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 切换排序模式
     */
    public void setDragModel() {
        dragable = !dragable;
    }

    public boolean isDragable() {
        return dragable;
    }

    /**
     * 末尾 count 项不参与排序
     */
    public void setFootNoPositionChangeItemCount(int count) {
        footNoPositionChangeItemCount = count;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragable) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = movablePosition(ev);
                if (dragPosition != INVALID_POSITION) {
                    // getChildAt indexes the visible children, so the adapter position is offset
                    // by the first visible position.
                    dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                    downX = ev.getX();
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                }
                // An up over a fixed item or empty space yields INVALID_POSITION, so nothing
                // moves.
                int to = movablePosition(ev);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragPosition != INVALID_POSITION
                        && to != INVALID_POSITION && to != dragPosition) {
                    // The adapter must be a DragAdapter, or this cast throws.
                    DragAdapter adapter = (DragAdapter) getAdapter();
                    adapter.onDataModelMove(dragPosition, to);
                    adapter.notifyDataSetChanged();
                }
                dragPosition = INVALID_POSITION;
                dragView = null;
                break;
        }
        // Every event is consumed without reaching super, so while sorting the children get no
        // touches and the grid neither scrolls nor fires item clicks.
        return true;
    }

    private int movablePosition(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        // Positions at or past the count minus the fixed count are not movable; e.g. 10 items with
        // 2 fixed leaves 0 to 7 movable and maps 8 and 9 to INVALID_POSITION, and a point off any
        // item already gives INVALID_POSITION (-1).
        return position >= getAdapter().getCount() - footNoPositionChangeItemCount ? INVALID_POSITION : position;
    }
}
