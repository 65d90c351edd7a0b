package com.brivelin.aflamlit.model;

/**
 * One episode of a series: its number as name, its video url and the series image.
 */
public class Episode {

    private String name;
    private String url;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
