/*
 * Gets a single location fix from the Baidu location SDK: each request builds its own
 * LocationClient on the application context, registers a listener and starts it, and the first
 * location received is handed to the caller's MyLocationListener.
 */
package com.store.devin.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.Utils;

/**
 * 单次定位：拿到一次位置后停止定位并交给调用方
 */
public class BdLocationUtil {
    private static final BdLocationUtil INSTANCE = new BdLocationUtil();

    public static BdLocationUtil getInstance() {
        return INSTANCE;
    }

    public void requestLocation(MyLocationListener listener) {
        LocationClient client = new LocationClient(Utils.getApp());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping before the callback means no later fix from this client reaches the
                // caller.
                client.stop();
                listener.myLocation(location);
            }
        });
        client.start();
    }

    public interface MyLocationListener {
        void myLocation(BDLocation location);
    }
}
