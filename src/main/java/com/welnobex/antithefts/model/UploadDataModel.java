/*
 * Holds one upload record of username, URL and time string; @IgnoreExtraProperties makes Firebase
 * Realtime Database mapping skip stored properties that have no matching field.
 */
package com.welnobex.antithefts.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class UploadDataModel {

    public String username;
    public String url;
    public String datetaken;

    public UploadDataModel(String username, String url, String datetaken){

        this.username=username;
        this.url=url;
        this.datetaken=datetaken;

    }

    public String getUsername() {
        return username;
    }

    public String getUrl() {
        return url;
    }

    public String getDatetaken() {
        return datetaken;
    }
}
