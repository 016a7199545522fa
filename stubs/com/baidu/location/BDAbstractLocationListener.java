package com.baidu.location;

/**
 * Stand-in for the location service's listener (not served by a registry).
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
