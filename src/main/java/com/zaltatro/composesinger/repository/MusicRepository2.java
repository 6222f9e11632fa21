/*
 * Exposes song-related server requests (hot song list, song details, lyric search and download,
 * KTV tracker lookup and recording upload), each as LiveData of Resource built from an anonymous
 * NetworkBoundResource. Every method fills a parameter map in createCall and sends it through one
 * of two service interfaces created once in the constructor. The response is unwrapped in
 * saveCallResult into a field of that anonymous instance, and loadFromDb wraps that same field in
 * a ValueLiveData, so results live only in memory. Callers reach one shared instance through
 * Companion.getInstance(), and every request uses the same ThreadPoolProvider held in session.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.ThreadPoolProvider;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.network.api.SingApi;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.utils.encrypt.MD5Util;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.BaseResultEntity;
import com.zaltatro.composesinger.vo.DownloadLrcInfo;
import com.zaltatro.composesinger.vo.KGSingResultEntity;
import com.zaltatro.composesinger.vo.KtvTracker;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchKrcInfo;
import com.zaltatro.composesinger.vo.SongInfo;
import com.zaltatro.composesinger.vo.TopHotSongList;
import com.zaltatro.composesinger.vo.UploadRecordEntity;
import com.zaltatro.datacollect.log.DataCollectLogger;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * 歌曲相关的数据访问层
 */
public final class MusicRepository2 {
    /**
     * Public entry point for the singleton; the constructor is private, so outside code can only
     * get an instance through Companion.getInstance().
     */
    public static final Companion Companion  = new Companion();

    /**
     * Null until the first getInstance() call creates it; every later call returns this same
     * object.
     */
    private static MusicRepository2 instance;

    /**
     * songApi serves every read request in this class, while uploadApi is used only by
     * uploadRecord.
     */
    private final SingApi songApi;
    private final ComposeApi uploadApi;

    /**
     * Passed to the constructor of every NetworkBoundResource created here, so all requests share
     * one thread pool provider.
     */
    private ThreadPoolProvider session;

    private MusicRepository2() {
        songApi = ApiClient.Companion.getApiClient().createService(SingApi.class);
        uploadApi = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
        this.session = ThreadPoolProvider.Companion.getInstance();
    }

    /**
     * page and size are sent unchanged as query values, and the list is taken from the
     * KGSingResultEntity wrapper with getData().
     */
    public final LiveData<Resource<TopHotSongList>> getTopHotSongList(final int page, final int size) {
        return (new NetworkBoundResource<TopHotSongList, KGSingResultEntity<TopHotSongList>>(session) {

            // Each call builds a new anonymous object, so this field is never shared between
            // calls; it is null until saveCallResult stores a response.
            private TopHotSongList topHotSongList;

            @Override
            protected void saveCallResult(KGSingResultEntity<TopHotSongList> item) {
                Intrinsics.checkNotNullParameter(item, "item");
                this.topHotSongList = item.getData();
            }

            @Override
            protected boolean shouldFetch(TopHotSongList data) {
                return isValid(data);
            }

            @Override
            protected LiveData<TopHotSongList> loadFromDb() {
                // Returns whatever saveCallResult last stored, or a null value if nothing has been
                // saved yet.
                return new ValueLiveData<>(this.topHotSongList);
            }

            @Override
            protected LiveData<ApiResponse<KGSingResultEntity<TopHotSongList>>> createCall() {
                Map<String,Object> params = new HashMap<String, Object>();
                params.put("page", page);
                params.put("size", size);
                return songApi.getHotSongList(params);
            }

            protected boolean isValid(TopHotSongList topHotSongList) {
                return true;
            }
        }).getResult();
    }

    /**
     * Uses the same in-memory pattern as getTopHotSongList, with the SongInfo taken from the
     * wrapper's data field.
     */
    public final LiveData<Resource<SongInfo>> getSongInfo(final int opusId, final int songId) {
        return (new NetworkBoundResource<SongInfo, KGSingResultEntity<SongInfo>>(session) {

            private SongInfo songInfo;

            @Override
            protected void saveCallResult(KGSingResultEntity<SongInfo> item) {
                Intrinsics.checkNotNullParameter(item, "item");
                this.songInfo = item.getData();
            }

            @Override
            protected boolean shouldFetch(SongInfo data) {
                return isValid(data);
            }

            @Override
            protected LiveData<SongInfo> loadFromDb() {
                return new ValueLiveData<>(this.songInfo);
            }

            @Override
            protected LiveData<ApiResponse<KGSingResultEntity<SongInfo>>> createCall() {
                Map<String,Object> params = new HashMap<String, Object>();
                params.put("opusId", opusId);
                // A fresh millisecond timestamp on each call makes every request URL distinct, for
                // example opusId=1&timestamp=1700000000000&songId=2.
                params.put("timestamp", System.currentTimeMillis());
                params.put("songId", songId);
                return songApi.getSongInfo(params);
            }

            protected boolean isValid(SongInfo songInfo) {
                return true;
            }
        }).getResult();

    }

    /**
     * All four string arguments must be non-null or the checks below throw; duration is sent as
     * given. The response body is the SearchKrcInfo itself, with no wrapper, so saveCallResult
     * stores it whole.
     */
    public final LiveData<Resource<SearchKrcInfo>> searchKrc(final String man,final String keyword,final String hash,final String songId,final int duration) {
        Intrinsics.checkNotNullParameter(man, "man");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(hash, "hash");
        Intrinsics.checkNotNullParameter(songId, "songId");
        return (new NetworkBoundResource<SearchKrcInfo, SearchKrcInfo>(session) {

            private SearchKrcInfo searchResult;

            @Override
            protected void saveCallResult(SearchKrcInfo item) {
                Intrinsics.checkNotNullParameter(item, "item");
                this.searchResult = item;
            }

            @Override
            protected boolean shouldFetch(SearchKrcInfo data) {
                // Always fetches, because the cached field is empty for every new instance anyway.
                return true;
            }

            @Override
            protected LiveData<SearchKrcInfo> loadFromDb() {
                return new ValueLiveData<>(this.searchResult);
            }

            @Override
            protected LiveData<ApiResponse<SearchKrcInfo>> createCall() {
                Map<String,Object> params = new HashMap<String, Object>();
                params.put("man", man);
                params.put("client", "mobi");
                params.put("keyword", keyword);
                // The app's version code is sent as a decimal string, for example 42 becomes "42".
                params.put("ver", String.valueOf((com.zaltatro.composesinger.utils.SystemUtil.getVersionCode(ComposeSingerApp.Companion.getInstance()))));
                params.put("duration", duration);
                params.put("songId", songId);
                params.put("hash", hash);
                // The sign is computed over every entry put into the map so far, so any new
                // parameter must be added before this line; sign itself is added afterwards and is
                // not part of its own input.
                String sign =  com.zaltatro.composesinger.utils.SignUtil.getGetSign(params);
                Intrinsics.checkNotNullExpressionValue(sign, "getGetSign(params)");
                params.put("sign", sign);
                // Logs the complete map, including the sign, just before the request is made.
                DataCollectLogger.log("params--", params.toString());
                return songApi.searchKrc(params);
            }

        }).getResult();

    }


    /**
     * Both arguments must be non-null. lrcId is sent under the key id, and fmt is fixed to krc.
     */
    public final LiveData<Resource<DownloadLrcInfo>> downloadLrc(final String lrcId,final String accesskey) {
        Intrinsics.checkNotNullParameter(lrcId, "lrcId");
        Intrinsics.checkNotNullParameter(accesskey, "accesskey");
        return (new NetworkBoundResource<DownloadLrcInfo, DownloadLrcInfo>(session) {

            private DownloadLrcInfo lrcInfo;

            @Override
            protected void saveCallResult(DownloadLrcInfo item) {
                Intrinsics.checkNotNullParameter(item, "item");
                this.lrcInfo = item;
            }

            @Override
            protected boolean shouldFetch(DownloadLrcInfo data) {
                return true;
            }

            @Override
            protected LiveData<DownloadLrcInfo> loadFromDb() {
                return new ValueLiveData<>(this.lrcInfo);
            }

            @Override
            protected LiveData<ApiResponse<DownloadLrcInfo>> createCall() {
                Map<String,Object> params = new HashMap<String, Object>();
                params.put("client", "mobi");
                params.put("ver", String.valueOf((SystemUtil.getVersionCode(ComposeSingerApp.Companion.getInstance()))));
                params.put("fmt", "krc");
                params.put("id", lrcId);
                params.put("accesskey", accesskey);
                params.put("charset", "");
                return songApi.downloadLrc(params);
            }

        }).getResult();

    }


    /**
     * hash must be non-null; it is the only caller-supplied value and goes into both the query and
     * the sign.
     */
    public final LiveData<Resource<KtvTracker>> getKtvTracker(final String hash) {
        Intrinsics.checkNotNullParameter(hash, "hash");
        return (new NetworkBoundResource<KtvTracker, KtvTracker>(session) {

            private KtvTracker tracker;

            @Override
            protected void saveCallResult(KtvTracker item) {
                Intrinsics.checkNotNullParameter(item, "item");
                this.tracker = item;
            }

            @Override
            protected boolean shouldFetch(KtvTracker data) {
                return true;
            }

            @Override
            protected LiveData<KtvTracker> loadFromDb() {
                return new ValueLiveData<>(this.tracker);
            }

            @Override
            protected LiveData<ApiResponse<KtvTracker>> createCall() {
                Map<String,Object> params = new HashMap<String, Object>();
                String bucket = "ksongaud";
                String pid = "YOUR_PID";
                String trackerKey = "YOUR_TRACKER_KEY";
                params.put("bucket", bucket);
                // Changing any of the four strings or the order they are joined in gives a
                // different sign.
                String sign = MD5Util.getMd5(bucket + hash + pid + trackerKey);// bucket + hash + pid + trackerKey 的md5
                Intrinsics.checkNotNullExpressionValue(sign, "MD5Util.getMd5(bucket + hash + pid + trackerKey)");
                params.put("sign", sign);
                params.put("version", String.valueOf((SystemUtil.getVersionCode(ComposeSingerApp.Companion.getInstance()))));// app版本号
                params.put("pid", pid);
                params.put("hash", hash);
                params.put("appid", "YOUR_APP_ID");
                // getUserInfo() is read twice. A missing user, or a missing id or token, is sent
                // as an empty string, so the userid and token keys are always present.
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                String userId = null == userInfo ? null : userInfo.getUserId();
                params.put("userid", null == userId ? "" : userId);
                UserInfo userInfo2 = ChannelVirtualSingerKt.getUserInfo();
                String token = null == userInfo2 ? null : userInfo2.getToken();
                params.put("token", null == token ? "" : token);
                return songApi.getKtvTrack(params);
            }

        }).getResult();

    }

    /**
     * Sends two maps to createKtvProduction: params0 carries the user credentials and params
     * carries the recording fields, and the two are passed as separate arguments.
     */
    public final LiveData<Resource<BaseResultEntity>> uploadRecord(UploadRecordEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        return (new NetworkBoundResource<BaseResultEntity, BaseObjectResultEntity<BaseResultEntity>>(session) {

            private BaseResultEntity uploadResult;

            @Override
            protected void saveCallResult(BaseObjectResultEntity<BaseResultEntity> item) {
                Intrinsics.checkNotNullParameter(item, "item");
                this.uploadResult = item.getData();
            }

            @Override
            protected boolean shouldFetch(BaseResultEntity data) {
                return isValid(data);
            }

            @Override
            protected LiveData<BaseResultEntity> loadFromDb() {
                return new ValueLiveData<>(this.uploadResult);
            }

            @Override
            protected LiveData<ApiResponse<BaseObjectResultEntity<BaseResultEntity>>> createCall() {
                HashMap<String,Object> params0 = new HashMap<String, Object>();
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                // With no logged-in user, params0 stays empty. With a user, both userId and token
                // must be non-null, otherwise the checks throw before the request is made.
                if (null != userInfo) {
                    Map<String,Object> params = params0;
                    String userId = userInfo.getUserId();
                    Intrinsics.checkNotNullExpressionValue(userId, "it.userId");
                    params.put("userid", userId);
                    String token = userInfo.getToken();
                    Intrinsics.checkNotNullExpressionValue(token, "it.token");
                    params.put("token", token);
                }
                // The entity fields are copied as they are; HashMap accepts null values, so an
                // unset field becomes a null entry.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("filename", entity.getFilename());
                params.put("lyrics", entity.getLyrics());
                params.put("song_id", entity.getSong_id());
                params.put("song_name", entity.getSong_name());
                params.put("cover_url", entity.getCover_url());
                params.put("author", entity.getAuthor());
                params.put("voice_type", entity.getVoice_type());

                return uploadApi.createKtvProduction(params0, params);
            }

            protected boolean isValid(BaseResultEntity entity) {
                return true;
            }
        }).getResult();

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the instance on the first call and returns the stored one on every later call.
         */
        private final MusicRepository2 ensureInstance() {
            if (MusicRepository2.instance == null) {
                MusicRepository2.instance = new MusicRepository2();
            }
            return MusicRepository2.instance;
        }

        public final MusicRepository2 getInstance() {
            MusicRepository2 it = ensureInstance();
            // Always passes, because ensureInstance never returns null.
            Intrinsics.checkNotNull(it);
            return it;
        }

    }
}
