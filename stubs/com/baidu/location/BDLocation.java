package com.baidu.location;

/**
 * Stand-in for the location service's result (not served by a registry): its type and address.
 */
public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeNetWorkLocation = 161;
    /** The position was found but could not be turned into an address. */
    public static final int TypeServerError = 167;

    private final int locType;
    private final Address address;

    public BDLocation(int locType, Address address) {
        this.locType = locType;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }
}
