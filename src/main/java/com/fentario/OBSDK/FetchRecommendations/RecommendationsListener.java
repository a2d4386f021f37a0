/*
 * Receives either a parsed OBRecommendationsResponse on success, or an OutbrainException holding
 * the server's error text or wrapping the underlying exception on failure.
 */
package com.fentario.OBSDK.FetchRecommendations;

import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.OutbrainException;

/**
 * Told the outcome of a recommendations request, on the main thread.
 */
public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response);

    void onOutbrainRecommendationsFailure(OutbrainException exception);
}
