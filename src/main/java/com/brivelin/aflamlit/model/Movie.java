/*
 * Carries one film between the backend's JSON, the screens and the favourites store. Gson fills it
 * from the backend's keys, and the favourites store holds it as JSON under the same keys. Because
 * the rating is a float, an element whose rating is not a number fails to read, and the home lists
 * drop it.
 */
package com.brivelin.aflamlit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One film. The serialized names are the backend's keys, which DetailsMovieActivity also reads by
 * hand; Wrestling uses the same names so that its favourites can be rewritten through Movie.
 */
public class Movie implements Serializable {

    private String id;
    @SerializedName("film_name")
    private String name;
    private String description;
    @SerializedName("publish_year")
    private String year;
    /**
     * Gson rejects a rating that is not numeric, and MainActivity.load then skips the whole
     * element rather than failing the list.
     */
    @SerializedName("rating")
    private float rate;
    @SerializedName("img_link")
    private String image;
    @SerializedName("watch_link")
    private String url;
    @SerializedName("film_cat")
    private String movieType;
    /**
     * This field has no serialized name, so it is read from a backend key literally named type; it
     * also has no setter.
     */
    private String type;
    /**
     * This field has no annotation, so the backend key is the field name itself, film_ads.
     */
    private String film_ads;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getType() {
        return type;
    }

    public String getFilm_ads() {
        return film_ads;
    }

    public void setFilm_ads(String film_ads) {
        this.film_ads = film_ads;
    }
}
