/*
 * A plain holder of one picture's id, image URL, time and page, set through setters and read
 * through getters. views has only a getter, so within this class it stays at the int default 0.
 */
package com.calbero.images.model;

/**
 * One picture of the older version's pager: FavActivity fills it from a Provider row, and
 * adapter.ImagesAdapter shows it. views stays 0 for a favourites row, which has no view count.
 */
public class Feed {
    private int id;
    private int views;
    private String imageUrl;
    private String time;
    private String page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getViews() {
        return views;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // Setters store the value as given, null included.
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
