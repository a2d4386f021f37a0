package com.melbenex.mobi.utils.network.api.params;

/**
 * The device asking for the store's products.
 */
public class GetProductsParams extends DeviceParams {
}
