package com.melbenex.mobi.utils.network.api.params;

/**
 * The device asking for its ads.
 */
public class GetAdsParams extends DeviceParams {
}
