package com.melbenex.mobi.utils.service;

import java.util.List;

/**
 * Told the products that the user owns, after a purchase or a refresh.
 */
public interface ServiceResult {
    void onResult(List<String> ownedProducts);
}
