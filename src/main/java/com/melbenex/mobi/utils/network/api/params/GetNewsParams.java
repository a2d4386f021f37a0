package com.melbenex.mobi.utils.network.api.params;

import java.util.HashMap;

/**
 * Per channel, the time of the newest news item that the device has.
 */
public class GetNewsParams extends ChannelParams {
    public GetNewsParams(HashMap<String, Long> aVersions) {
        super(aVersions);
    }
}
