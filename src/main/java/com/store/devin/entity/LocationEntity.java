/*
 * Holds country, province, city and district strings, with no constructor or accessors.
 */
package com.store.devin.entity;

public class LocationEntity {

    private String country;
    private String province;
    private String city;
    private String district;

}
