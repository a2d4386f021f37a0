/*
 * An immutable news item built either from server JSON plus a channel the caller supplies, or
 * field by field from stored values. The JSON constructor only reads each key and passes the
 * values to the full constructor.
 */
package com.melbenex.mobi.classes.news;

import org.json.JSONObject;

/**
 * One news item of a channel, as the server sends it and the store keeps it.
 */
public class CNews {
    private final long id;
    private final String channel;
    private final int sourceId;
    private final String title;
    private final String description;
    private final String link;
    private final String image;
    private final long time;

    public CNews(String channel, JSONObject json) {
        // Missing keys read as 0 for numbers and as empty strings for text, so a partial item
        // still builds. The channel always comes from the argument, never from the JSON.
        this(json.optLong("id"), channel, json.optInt("source_id"), json.optString("title"),
                json.optString("description"), json.optString("link"), json.optString("image"), json.optLong("time"));
    }

    public CNews(long id, String channel, int sourceId, String title, String description, String link, String image, long time) {
        this.id = id;
        this.channel = channel;
        this.sourceId = sourceId;
        this.title = title;
        this.description = description;
        this.link = link;
        this.image = image;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public long getTime() {
        return time;
    }
}
