/*
 * Holds one live channel as Gson reads it from the backend: its display name, logo and stream url.
 */
package com.brivelin.aflamlit.model;

/**
 * One live channel.
 */
public class Channels {

    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
