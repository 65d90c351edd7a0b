package com.brivelin.aflamlit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One wrestling show. Its fields carry Movie's names, because DetailsWretlingActivity writes the
 * kept favourites back through Movie.
 */
public class Wrestling implements Serializable {

    @SerializedName("film_name")
    private String name;
    private String description;
    @SerializedName("publish_year")
    private String year;
    @SerializedName("img_link")
    private String image;
    @SerializedName("watch_link")
    private String url;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
