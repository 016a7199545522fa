/*
 * Fetches version information with an EasyHttp GET and returns it as an Observable parsed into
 * VersionInfo.
 */
package com.store.devin.mvp.model;

import com.store.devin.contract.Contract;
import com.store.devin.entity.VersionInfo;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

public class ShapModel implements Contract.ShapModel {
    @Override
    public Observable<VersionInfo> getVersion() {
        return EasyHttp.get("merchant/common/getVersion").execute(VersionInfo.class);
    }
}
