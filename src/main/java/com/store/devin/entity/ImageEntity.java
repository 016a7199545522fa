/*
 * Model of the upload response that Contract's upload calls emit as ImageEntity: one OtherImage
 * list per picture category, an error list and a single main picture. The getters and setters pass
 * the stored lists straight through, so changes made through a returned list show up in the
 * entity.
 */
package com.store.devin.entity;

import java.util.List;

/**
 * @Description: 接口返回的图片实体类
 */
public class ImageEntity {

    private List<OtherImage> cabPicUrls;
    private List<OtherImage> movingPicUrls;
    private List<OtherImage> outlinePicUrls;
    /**
     * Failed pictures are reported as OtherImage entries, the same type as the successful ones.
     */
    private List<OtherImage> picErrors;
    private List<OtherImage> rotatePicUrls;
    /**
     * The main picture is a single OtherImage rather than a list, and stays null until set.
     */
    private OtherImage newMainPicUrl;
    private List<OtherImage> newOtherPicUrls;

    public List<OtherImage> getCabPicUrls() {
        return cabPicUrls;
    }

    public void setCabPicUrls(List<OtherImage> cabPicUrls) {
        this.cabPicUrls = cabPicUrls;
    }

    public List<OtherImage> getMovingPicUrls() {
        return movingPicUrls;
    }

    public void setMovingPicUrls(List<OtherImage> movingPicUrls) {
        this.movingPicUrls = movingPicUrls;
    }

    public List<OtherImage> getOutlinePicUrls() {
        return outlinePicUrls;
    }

    public void setOutlinePicUrls(List<OtherImage> outlinePicUrls) {
        this.outlinePicUrls = outlinePicUrls;
    }

    public List<OtherImage> getPicErrors() {
        return picErrors;
    }

    public void setPicErrors(List<OtherImage> picErrors) {
        this.picErrors = picErrors;
    }

    public List<OtherImage> getRotatePicUrls() {
        return rotatePicUrls;
    }

    public void setRotatePicUrls(List<OtherImage> rotatePicUrls) {
        this.rotatePicUrls = rotatePicUrls;
    }

    public OtherImage getNewMainPicUrl() {
        return newMainPicUrl;
    }

    public void setNewMainPicUrl(OtherImage newMainPicUrl) {
        this.newMainPicUrl = newMainPicUrl;
    }

    public List<OtherImage> getNewOtherPicUrls() {
        return newOtherPicUrls;
    }

    public void setNewOtherPicUrls(List<OtherImage> newOtherPicUrls) {
        this.newOtherPicUrls = newOtherPicUrls;
    }

    /**
     * The log string covers only the first five lists; newMainPicUrl and newOtherPicUrls never
     * appear in it.
     */
    @Override
    public String toString() {
        return "ImageEntity{" +
                ", cabPicUrls=" + cabPicUrls +
                ", movingPicUrls=" + movingPicUrls +
                ", outlinePicUrls=" + outlinePicUrls +
                ", picErrors=" + picErrors +
                ", rotatePicUrls=" + rotatePicUrls +
                '}';
    }
}
