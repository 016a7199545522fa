/*
 * Unlike the real library's own positioning service, each start takes the device's last network
 * fix on a new thread, geocodes it with Android's Geocoder and posts one result to all listeners
 * on the main thread, dropped if stop came first.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location service (not served by a registry): the device's last network location, its
 * address from Android's Geocoder, delivered on the main thread.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        new Thread(() -> {
            BDLocation location = locate();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            });
        }).start();
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        Location last;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            last = null;
        }
        if (last == null) {
            return new BDLocation(BDLocation.TypeNone, null);
        }
        try {
            List<android.location.Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return new BDLocation(BDLocation.TypeServerError, null);
            }
            android.location.Address place = found.get(0);
            Address address = new Address();
            address.address = place.getAddressLine(0);
            address.country = place.getCountryName();
            address.province = place.getAdminArea();
            address.city = place.getLocality();
            address.district = place.getSubLocality();
            address.street = place.getThoroughfare();
            return new BDLocation(BDLocation.TypeNetWorkLocation, address);
        } catch (IOException e) {
            return new BDLocation(BDLocation.TypeServerError, null);
        }
    }
}
