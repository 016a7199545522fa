/*
 * Tracks each gesture in onTouchEvent: down records the raw pointer and the view's position, a
 * move past the touch slop switches to dragging and cancels the pressed state, and while dragging
 * the view follows the finger, clamped inside its parent; an up that ends a drag is consumed, and
 * every other event goes to AppCompatButton.
 */
package com.store.devin.wight;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 可在父布局内拖动的悬浮按钮，未拖动的点击照常触发点击事件
 */
public class DragFloatActionButton extends AppCompatButton {

    /**
     * Distance in pixels the finger must travel before a gesture counts as a drag.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX, downY, startX, startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable while the view itself moves under the finger,
                // unlike view-relative ones.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // 开始拖动：取消按下状态，松手时不再算点击
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Clamped to 0 through the parent's width minus the button's; e.g. with a
                    // parent 1080 wide and a button 200 wide, startX 900 plus dx 100 gives 1000,
                    // clamped to 880.
                    setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
