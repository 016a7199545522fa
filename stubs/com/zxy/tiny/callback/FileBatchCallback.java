package com.zxy.tiny.callback;

/**
 * Stand-in for Tiny's FileBatchCallback (not served by a registry): the compressed files' paths,
 * or isSuccess false and null.
 */
public interface FileBatchCallback {

    void callback(boolean isSuccess, String[] outfile);
}
