/*
 * Plain data holder for a shop: a name, logo and image URLs and a page URL, each with a getter and
 * setter; PopupWindowUtils shows it and shares its name and URL.
 */
package com.store.devin.entity;

public class ShopEntity {
    private String name;
    private String logo;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
