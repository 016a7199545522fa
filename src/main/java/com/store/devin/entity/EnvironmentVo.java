/*
 * Wraps one name set at construction and has no accessors.
 */
package com.store.devin.entity;

public class EnvironmentVo {
    String name;

    public EnvironmentVo(String name) {
        this.name = name;
    }
}
