/*
 * Reads sharing, channel and analytics keys from the application's manifest meta-data into fields,
 * then serves them two ways: bean-style getX methods and the ApiKey interface methods, which
 * return the same fields. Setters overwrite those fields, so a later setter changes what both
 * kinds of accessor return. DevinApp's initUmeng reads whichever ApiKey its subclass supplies,
 * once at startup, so setters called after that do not reach the SDKs it has already configured.
 */
package com.store.devin;

import android.content.pm.ApplicationInfo;

import com.store.devin.listener.ApiKey;

public class AppIdApi implements ApiKey {
    private String wxId;
    private String wxKey;
    private String qqId;
    private String qqKey;
    private String channel;
    private String AppKey;
    private String secret;

    /**
     * Requires appInfo.metaData to be non-null, which Android provides only when the
     * ApplicationInfo was loaded with meta-data. A missing string key leaves its field null. The
     * QQ id is read as an int, so a missing or non-integer entry becomes "0", while 1105 becomes
     * "1105".
     */
    public AppIdApi(ApplicationInfo appInfo) {
        //获取wxid
        wxId = appInfo.metaData.getString("wxId");
        //获取wxKey
        wxKey = appInfo.metaData.getString("wxKey");

        //获取qqId
        qqId = appInfo.metaData.getInt("qqAppID") + "";
        //获取qqKey
        qqKey = appInfo.metaData.getString("qqKey");

        channel = appInfo.metaData.getString("channel");

        AppKey = appInfo.metaData.getString("umengId");
        secret = appInfo.metaData.getString("umSecret");
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public void setWxKey(String wxKey) {
        this.wxKey = wxKey;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxKey() {
        return wxKey;
    }

    public String getQqId() {
        return qqId;
    }

    public String getQqKey() {
        return qqKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return AppKey;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public String wxId() {
        return wxId;
    }

    @Override
    public String channel() {
        return channel;
    }

    @Override
    public String wxKey() {
        return wxKey;
    }

    @Override
    public String qqId() {
        return qqId;
    }

    @Override
    public String qqKey() {
        return qqKey;
    }

    @Override
    public String secret() {
        return secret;
    }

    @Override
    public String AppKey() {
        return AppKey;
    }
}
