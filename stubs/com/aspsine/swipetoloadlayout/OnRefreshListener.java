package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the pull-to-refresh listener (not served by a registry).
 */
public interface OnRefreshListener {
    void onRefresh();
}
