/*
 * Interface of string accessors that supply ids, keys, a channel and a secret.
 */
package com.store.devin.listener;

public interface ApiKey {
    String wxId();
    String channel();
    String wxKey();
    String qqId();
    String qqKey();
    String secret();
    String AppKey();
}
