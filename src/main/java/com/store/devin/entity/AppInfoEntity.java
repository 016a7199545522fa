/*
 * Holds an app's name, package name, path, version name and code, and whether it is a system app;
 * the constructor sets every field once, and the class offers no accessors.
 */
package com.store.devin.entity;

/**
 * The app's own information as the page reads it (getVersion).
 */
public class AppInfoEntity {
    private String name;
    private String packageName;
    private String packagePath;
    private String versionName;
    private int versionCode;
    private boolean isSystem;

    public AppInfoEntity(String name, String packageName, String packagePath, String versionName, int versionCode, boolean isSystem) {
        this.name = name;
        this.packageName = packageName;
        this.packagePath = packagePath;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.isSystem = isSystem;
    }
}
