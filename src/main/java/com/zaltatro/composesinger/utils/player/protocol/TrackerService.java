package com.zaltatro.composesinger.utils.player.protocol;

import f.ae;

import h.b_2;
import h.c.f_2;
import h.c.u;

import java.util.Map;

public interface TrackerService {

    /**
     * No relative path is given here, so the caller must provide a full URL.
     */
    @f_2
    b_2<CommNetSongUrlInfo> getChargeInfo(@u Map<String, String> params);

    /**
     * Returns the raw body, which UrlRequestor parses with FreeNetsongUrlResponsePackage.
     */
    @f_2(a = "v1/common/get_tracker_url")
    b_2<ae> getFreeInfo(@u Map<String, String> params);

}
