package com.zyao89.view.zloading;

/**
 * Stand-in for the loading dialog's styles (not served by a registry).
 */
public enum Z_TYPE {
    STAR_LOADING
}
