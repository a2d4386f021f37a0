package com.melbenex.mobi.utils.network.api.params;

import java.util.HashMap;

/**
 * Per channel, the time of the newest source that the device has.
 */
public class GetSourcesParams extends ChannelParams {
    public GetSourcesParams(HashMap<String, Long> aVersions) {
        super(aVersions);
    }
}
