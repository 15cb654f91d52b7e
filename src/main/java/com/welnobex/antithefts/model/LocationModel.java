/*
 * Holds one location record: a username, latitude and longitude as doubles, and a time string. All
 * fields are public, with read-only getters, and an empty constructor sits beside the full one.
 */
package com.welnobex.antithefts.model;

public class LocationModel {

    public String username;
    public double latitude;
    public double longitude;
    public String datetaken;

    public LocationModel(){}

    public LocationModel(String username, double latitude, double longitude, String datetaken){

        this.username=username;
        this.latitude=latitude;
        this.longitude=longitude;
        this.datetaken=datetaken;

    }

    public String getUsername() {
        return username;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDatetaken() {
        return datetaken;
    }
}
