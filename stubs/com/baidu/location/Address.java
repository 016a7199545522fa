package com.baidu.location;

/**
 * Stand-in for the location service's address (not served by a registry).
 */
public class Address {
    public String address;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
}
