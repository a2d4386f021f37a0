/*
 * Appends noRedirect=true to a recommendation's url; the leading & expects a query string to be
 * present already.
 */
package com.fentario.OBSDK.Click;

import com.fentario.OBSDK.Entities.OBRecommendation;

public class ClickUrlBuilder {

    public String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl() + "&noRedirect=true";
    }
}
