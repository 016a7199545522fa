/*
 * Pairs a file path with an image server domain; Contract.MainModel's common call emits one and
 * commonList emits a list.
 */
package com.store.devin.entity;

public class ImageUtilsVo {

    private String filePath;
    private String imageServerDomain;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageServerDomain() {
        return imageServerDomain;
    }

    public void setImageServerDomain(String imageServerDomain) {
        this.imageServerDomain = imageServerDomain;
    }
}
