/*
 * An immutable holder for a marketing-model file's language, content and date strings. All three
 * are set once in the constructor and only read afterwards.
 */
package com.melbenex.mobi.classes.MarketingModel;

/**
 * A downloaded marketing-model file: its language, its words (comma separated) and its date.
 */
public class MarketingModelFile {
    private final String language;
    private final String content;
    private final String date;

    public MarketingModelFile(String language, String content, String date) {
        this.language = language;
        this.content = content;
        this.date = date;
    }

    public String getLanguage() {
        return language;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
