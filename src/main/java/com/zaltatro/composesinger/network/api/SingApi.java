/*
 * Declares Retrofit GET requests for song data: hot song lists, song details, lyric search and
 * download, KTV track download links and accompaniment search suggestions. Each method sends its
 * map as query parameters and carries a Domain-Name header: kg_sing for the first two and a
 * distinct key for each of the rest. getHotSongList also adds need_login_name kg_need_login. The
 * first two answers arrive inside KGSingResultEntity, searchKrc, downloadLrc and getKtvTrack map
 * straight to their own types, and suggestions come in a BaseListResultEntity.
 */
package com.zaltatro.composesinger.network.api;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseListResultEntity;
import com.zaltatro.composesinger.vo.DownloadLrcInfo;
import com.zaltatro.composesinger.vo.KGSingResultEntity;
import com.zaltatro.composesinger.vo.KtvTracker;
import com.zaltatro.composesinger.vo.SearchKrcInfo;
import com.zaltatro.composesinger.vo.SearchSuggestionEntity;
import com.zaltatro.composesinger.vo.SongInfo;
import com.zaltatro.composesinger.vo.TopHotSongList;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * No path starts with a slash, so Retrofit resolves each one against the base URL's path, which
 * must end in a slash. A null key or value in any query map makes Retrofit throw.
 */
public interface SingApi {

    /**
     * 获取热门歌曲列表
     */
    @Headers({"Domain-Name:kg_sing", "need_login_name:kg_need_login"})
    @GET("sing7/song/json/v2/cdn/song/get_effective_hot_song_list.do")
    LiveData<ApiResponse<KGSingResultEntity<TopHotSongList>>>
        getHotSongList(@QueryMap Map<String, Object> mParams);

    /**
     * 获取歌曲详情
     */
    @Headers({"Domain-Name:kg_sing"})
    @GET("sing7/json/v2/cdn/song/getSongInfo")
    LiveData<ApiResponse<KGSingResultEntity<SongInfo>>>
        getSongInfo(@QueryMap Map<String, Object> mParams);


    /**
     * 搜索歌词
     */
    @GET("sing7/song/json/v2/cdn/krcs_search.do")
    @Headers({"Domain-Name:kg_nsong_sing"})
    LiveData<ApiResponse<SearchKrcInfo>>
        searchKrc(@QueryMap Map<String, Object> mParams);

    /**
     * 下载歌词
     */
    @GET("download")
    @Headers({"Domain-Name:kg_lrc_sing"})
    LiveData<ApiResponse<DownloadLrcInfo>>
        downloadLrc(@QueryMap Map<String, Object> mParams);


    /**
     * 获取下载链接
     */
    @GET("query/download/url/ksong")
    @Headers({"Domain-Name:kg_ktv_track"})
    LiveData<ApiResponse<KtvTracker>>
        getKtvTrack(@QueryMap Map<String, Object> mParams);

    /**
     *  获取搜索词联想
     */
    @GET("getAccompanySearchTip")
    @Headers({"Domain-Name:kg_ktv_search_suggestion"})
    LiveData<ApiResponse<BaseListResultEntity<SearchSuggestionEntity>>> getAccompanySearchSuggestions(
            @QueryMap Map<String, Object> mParams);

}
