/*
 * Plain data holder for one goods item: title, text, price, unit, image, uri, label and shop name,
 * each with a getter and setter; PopupWindowUtils reads them to fill and share the goods popup.
 */
package com.store.devin.entity;

public class Goods {
    private String title;
    private String text;
    private String price;
    private String unit;
    private String image;
    /**
     * Link that the goods popup's share button sends along with the title and text.
     */
    private String uri;
    private String label;
    private String shopName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public String toString() {
        // Only title, price, unit and uri appear; text, image, label and shop name are left out,
        // and unset fields print as null, e.g. Goods{title='Tea', price='12', unit='box',
        // uri='null'}.
        return "Goods{title='" + title + "', price='" + price + "', unit='" + unit + "', uri='" + uri + "'}";
    }
}
