package com.chinaums.pppay.unify;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service (not served by a registry): records each pay request and never pays.
 */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    public final List<UnifyPayRequest> sent = new ArrayList<>();

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        sent.add(request);
    }
}
