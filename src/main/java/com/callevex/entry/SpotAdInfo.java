package com.callevex.entry;

/**
 * One self-promotion ad: its image and the link a click opens.
 */
public class SpotAdInfo {
    private final String id;
    private final String imageUrl;
    private final String link;

    public SpotAdInfo(String id, String imageUrl, String link) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
