package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the pull-to-refresh header/footer callbacks (not served by a registry).
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
