/*
 * Parcelable settings for a group of other images: a rank flag, a minimum and maximum count, a
 * title and the image list. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because the parcel carries no field names. CREATOR is what Android uses to rebuild
 * the object from a parcel.
 */
package com.store.devin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OtherModel implements Parcelable {

    private boolean rank = true;
    private int minAmount;
    private int maxAmount = 50;

    private String title = "其他图片";

    private List<OtherImage> image;


    /**
     * A new instance keeps the field defaults: rank true, minimum 0, maximum 50, the default title
     * and a null image list.
     */
    public OtherModel() {

    }


    public boolean isRank() {
        return rank;
    }

    public void setRank(boolean rank) {
        this.rank = rank;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OtherImage> getImage() {
        return image;
    }

    public void setImage(List<OtherImage> image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "OtherModel{" +
                "rank=" + rank +
                ", minAmount=" + minAmount +
                ", maxAmount=" + maxAmount +
                ", title='" + title + '\'' +
                ", image=" + image +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.rank ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minAmount);
        dest.writeInt(this.maxAmount);
        dest.writeString(this.title);
        // A null list is written as a -1 length, which createTypedArrayList reads back as null
        // rather than as an empty list.
        dest.writeTypedList(image);
    }

    protected OtherModel(Parcel in) {
        this.rank = in.readByte() != 0;
        this.minAmount = in.readInt();
        this.maxAmount = in.readInt();
        this.title = in.readString();
        this.image = in.createTypedArrayList(OtherImage.CREATOR);
    }

    public static final Parcelable.Creator<OtherModel> CREATOR = new Parcelable.Creator<OtherModel>() {
        @Override
        public OtherModel createFromParcel(Parcel source) {
            return new OtherModel(source);
        }

        @Override
        public OtherModel[] newArray(int size) {
            return new OtherModel[size];
        }
    };
}
