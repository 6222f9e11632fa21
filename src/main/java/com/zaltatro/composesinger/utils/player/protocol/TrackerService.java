/*
 * Retrofit endpoints for the tracker; getFreeInfo sends each map entry as a query parameter and
 * returns the raw body for manual JSON parsing.
 */
package com.zaltatro.composesinger.utils.player.protocol;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface TrackerService {

    @GET
    Call<CommNetSongUrlInfo> getChargeInfo(@QueryMap Map<String, String> params);

    @GET("v1/common/get_tracker_url")
    Call<ResponseBody> getFreeInfo(@QueryMap Map<String, String> params);

}
