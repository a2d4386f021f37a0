package com.melbenex.mobi.bus;

import java.io.Serializable;
import java.util.ArrayList;

public class BusEventMarketingWords  implements Serializable {

    private ArrayList<String> words;
    private String language;

    public BusEventMarketingWords(String aAction, ArrayList<String> aWords) {
        language = aAction;
        words = aWords;
    }

    public ArrayList<String> getWords() {
        return words;
    }

    public String getLanguage() {
        return language;
    }

}
