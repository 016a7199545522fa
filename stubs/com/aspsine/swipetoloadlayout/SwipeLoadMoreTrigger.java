package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the load-more footer callback (not served by a registry).
 */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
