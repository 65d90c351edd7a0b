/*
 * Holds one series as Gson reads it from the backend or from the favourites store, where the field
 * names are the JSON keys. The id is the value appended to App.urlEpisodeSeries to fetch the
 * episodes.
 */
package com.brivelin.aflamlit.model;

import java.io.Serializable;

/**
 * One series; its episodes are fetched by id.
 */
public class Series implements Serializable {

    private String id;
    private String name;
    private String description;
    private String year;
    private float rate;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }

    public float getRate() {
        return rate;
    }

    public String getImage() {
        return image;
    }
}
