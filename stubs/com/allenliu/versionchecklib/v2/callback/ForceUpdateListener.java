package com.allenliu.versionchecklib.v2.callback;

/**
 * Stand-in for the forced-update listener (not served by a registry): run when a forced update is refused.
 */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
