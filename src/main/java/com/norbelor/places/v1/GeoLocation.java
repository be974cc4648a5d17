/*
 * Address record for a geographic point. It inherits the coordinate part from LatLon and adds
 * eleven string components, ordered from country down to road and house number. Each component has
 * a plain setter and getter and stays null until set. GeocodeResponse returns lists of these for
 * both forward and reverse lookups.
 */
package com.norbelor.places.v1;

import java.io.Serializable;

/**
 * Declaring Serializable here makes the class serializable even if LatLon is not; in that case
 * Java restores LatLon's fields through its no-arg constructor rather than from the stream.
 */
public class GeoLocation extends LatLon implements Serializable {
    private String country;
    private String state;
    private String stateDistrict;
    private String administrative;
    private String postcode;
    private String county;
    private String city;
    private String suburb;
    private String cityDistrict;
    private String road;
    /**
     * Kept as text, so house numbers containing letters or ranges are stored exactly as given.
     */
    private String number;

    public void setAdministrative(String administrative) {
        this.administrative = administrative;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityDistrict(String cityDistrict) {
        this.cityDistrict = cityDistrict;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateDistrict(String stateDistrict) {
        this.stateDistrict = stateDistrict;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    @Override
    public String toString() {
        // Only the address components are printed and the inherited coordinates are left out, so
        // two points that share an address look identical in logs.
        return "GeoLocation(country=" + getCountry() + ", state=" + getState() + ", stateDistrict=" + getStateDistrict() + ", administrative=" + getAdministrative() + ", postcode=" + getPostcode() + ", county=" + getCounty() + ", city=" + getCity() + ", suburb=" + getSuburb() + ", cityDistrict=" + getCityDistrict() + ", road=" + getRoad() + ", number=" + getNumber() + ")";
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getStateDistrict() {
        return stateDistrict;
    }

    public String getAdministrative() {
        return administrative;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCounty() {
        return county;
    }

    public String getCity() {
        return city;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getCityDistrict() {
        return cityDistrict;
    }

    public String getRoad() {
        return road;
    }

    public String getNumber() {
        return number;
    }
}
