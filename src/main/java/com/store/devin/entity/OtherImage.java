/*
 * Carries one image URL that can travel through a Parcel, for example inside an Intent or Bundle;
 * the Parcel holds nothing but that one string.
 */
package com.store.devin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherImage implements Parcelable {

    private String url;

    public OtherImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "OtherImage{url='" + url + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<OtherImage> CREATOR = new Parcelable.Creator<OtherImage>() {
        @Override
        public OtherImage createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote; any new field must be written
            // and read in the same order.
            return new OtherImage(source.readString());
        }

        @Override
        public OtherImage[] newArray(int size) {
            return new OtherImage[size];
        }
    };
}
