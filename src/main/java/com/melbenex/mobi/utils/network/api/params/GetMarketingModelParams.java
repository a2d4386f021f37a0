package com.melbenex.mobi.utils.network.api.params;

/**
 * The device asking for its marketing-model files.
 */
public class GetMarketingModelParams extends DeviceParams {
}
