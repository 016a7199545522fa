/*
 * Configures the shared DevinApp for this app: the app id comes from the manifest's meta-data
 * through AppIdApi, the base URL from the base_url string resource, and the main page is a fixed
 * URL.
 */
package com.store.storec;

import android.content.pm.PackageManager;

import com.store.devin.AppIdApi;
import com.store.devin.DevinApp;
import com.store.devin.listener.ApiKey;

public class StorecApp extends DevinApp {

    @Override
    protected ApiKey initAppId() {
        try {
            return new AppIdApi(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, so a miss is rethrown as an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String setBaseUrl() {
        return getString(R.string.base_url);
    }

    @Override
    public String baseMain() {
        return "http://www.storec.example";
    }
}
