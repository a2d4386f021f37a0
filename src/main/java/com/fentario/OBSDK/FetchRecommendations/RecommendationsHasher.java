/*
 * Picks by isPaid alone; because getOriginalUrl falls back to the url field, an organic item
 * without orig_url still opens the click address.
 */
package com.fentario.OBSDK.FetchRecommendations;

import com.fentario.OBSDK.Entities.OBRecommendation;

/**
 * The address that a click on a recommendation opens: the tracked click address of a paid item,
 * the page itself for an organic one.
 */
public class RecommendationsHasher {
    public String getUrlForRecommendation(OBRecommendation recommendation) {
        return recommendation.isPaid() ? recommendation.getUrl() : recommendation.getOriginalUrl();
    }
}
