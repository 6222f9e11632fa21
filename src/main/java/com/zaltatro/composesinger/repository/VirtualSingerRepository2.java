/*
 * A lazily created single repository that exposes one LiveData-returning method per singer
 * operation. Each method builds a fresh NetworkBoundResource subclass, either one of this
 * package's named resources or an anonymous one, gives it this repository and the shared
 * AppConfig2, and returns its getResult. The two API services are created once per repository from
 * ApiClient, and the named resources reach them through package-private getters. Some replies have
 * side effects: the fetched singer is saved to LocalAccountStore, and the unregisterSinger reply
 * triggers a store refresh.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.network.api.SocialApi;
import com.zaltatro.composesinger.store.LocalAccountStore;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SaveUserInfoResultEntity;
import com.zaltatro.composesinger.vo.SingSongShowAlert;
import com.zaltatro.composesinger.vo.SingerImageEntity;
import com.zaltatro.composesinger.vo.VirtualSingerEntity;
import com.zaltatro.composesinger.vo.VirtualSingerResultEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VirtualSingerRepository2 {

    @Nullable
    private static VirtualSingerRepository2 instance;

    /**
     * Static holder, so callers write VirtualSingerRepository2.Companion.getInstance().
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        // Lazily creates the shared repository on first access.
        private VirtualSingerRepository2 getOrCreateInstance() {
            // The first call constructs the repository, and with it both services and appConfig.
            if (instance == null) {
                instance = new VirtualSingerRepository2();
            }

            return instance;
        }

        @NotNull
        public final VirtualSingerRepository2 getInstance() {
            return getOrCreateInstance();
        }
    }

    /**
     * Private, so instances come only from Companion.
     */
    private VirtualSingerRepository2() {
    }

    /**
     * Built while the singleton is constructed, so the first getInstance call also creates both
     * services.
     */
    private final ComposeApi singerApi = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
    private final SocialApi styleApi = ApiClient.Companion.getApiClient().createService(SocialApi.class);

    /**
     * Package-private, so the resource classes in this package can reach the services.
     */
    ComposeApi getSingerApi() {
        return singerApi;
    }

    SocialApi getStyleApi() {
        return styleApi;
    }

    @NotNull
    public final LiveData<Resource<String>> createSinger(@NotNull String avatarId, @NotNull String roleId, @NotNull String singerName, int gender, @NotNull List<KtvProductionEntity> ktvProductions) {
        // A new resource per call; calls share only this repository and appConfig.
        return (new SingerCreateResource(avatarId, roleId, singerName, gender, ktvProductions, this, this.appConfig)).getResult();
    }

    /**
     * Field initialisers run before the constructor body, so appConfig is set before any public
     * method can run even though it is declared after the services.
     */
    private AppConfig2 appConfig = AppConfig2.ThreadPoolProvider.getInstance();

    @NotNull
    public final LiveData<Resource<VirtualSingerEntity>> getMySinger() {
        return (new NetworkBoundResource(this.appConfig) {

            // The singer from the last reply, the same value that is passed to LocalAccountStore.
            private VirtualSingerEntity singer;

            @Override
            public void saveCallResult(Object baseObjectResultEntity) {
                storeResult((BaseObjectResultEntity<VirtualSingerResultEntity>) baseObjectResultEntity);
            }

            @Override
            public boolean shouldFetch(Object data) {
                return validate((VirtualSingerEntity) data);
            }

            protected void storeResult(@NotNull BaseObjectResultEntity<VirtualSingerResultEntity> item) {
                VirtualSingerResultEntity data;
                data = item.getData();
                // A reply without data stores a null singer, and null is passed to saveSinger as
                // well.
                singer = data != null ? data.getSinger() : null;
                LocalAccountStore.Companion.getInstance().saveSinger(singer);
            }

            @NotNull
            @Override
            protected LiveData<VirtualSingerEntity> loadFromDb() {
                return (LiveData<VirtualSingerEntity>) new ValueLiveData<>(singer);
            }

            @Override
            protected LiveData<ApiResponse<BaseObjectResultEntity<VirtualSingerResultEntity>>> createCall() {
                // Takes no request body.
                return VirtualSingerRepository2.this.singerApi.getMySingerDetail();
            }

            protected boolean validate(@Nullable VirtualSingerEntity data) {
                return true;
            }
        }).getResult();
    }

    @NotNull
    public final LiveData<Resource<SingSongShowAlert>> getSingSongShowAlert() {
        return (new NetworkBoundResource(this.appConfig) {
            // The alert from the last reply; null until one is stored.
            private SingSongShowAlert alert;

            @Override
            public void saveCallResult(Object baseObjectResultEntity) {
                storeResult((BaseObjectResultEntity<SingSongShowAlert>) baseObjectResultEntity);
            }

            @Override
            public boolean shouldFetch(Object data) {
                return validate((SingSongShowAlert) data);
            }

            protected void storeResult(@NotNull BaseObjectResultEntity<SingSongShowAlert> item) {
                alert = item.getData();
            }

            @NotNull
            @Override
            protected LiveData<SingSongShowAlert> loadFromDb() {
                return (LiveData<SingSongShowAlert>) new ValueLiveData<>(alert);
            }

            @Override
            protected LiveData<ApiResponse<BaseObjectResultEntity<SingSongShowAlert>>> createCall() {
                Map<String, Object> map = new LinkedHashMap<>();
                // Missing user info or a null token is sent as an empty string, so the token key
                // is always present.
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                String userIdParam = "";
                String token = userInfo != null ? userInfo.getToken() : null;
                if (token == null) {
                    token = "";
                }
                map.put("token", token);
                // User info is read a second time for the user id; a null user or a null id leaves
                // userid as an empty string.
                userInfo = ChannelVirtualSingerKt.getUserInfo();
                if (userInfo != null) {
                    String userId = userInfo.getUserId();
                    if (userId != null) {
                        userIdParam = userId;
                    }
                }
                map.put("userid", userIdParam);

                return VirtualSingerRepository2.this.singerApi.getSingSongShowAlert(map);
            }

            protected boolean validate(@Nullable SingSongShowAlert data) {
                return true;
            }
        }).getResult();
    }

    @NotNull
    public final LiveData<Resource<String>> getMetadata() {
        return (new NetworkBoundResource(this.appConfig) {

            // The reply's data string; null until a reply is stored.
            private String resultValue;

            @Override
            public void saveCallResult(Object baseObjectResultEntity) {
                storeResult((BaseObjectResultEntity<String>) baseObjectResultEntity);
            }

            @Override
            public boolean shouldFetch(Object data) {
                return validate((String) data);
            }

            protected void storeResult(@NotNull BaseObjectResultEntity<String> item) {
                resultValue = item.getData();
                // The account store is refreshed on every stored reply, whatever its data holds.
                LocalAccountStore.Companion.getInstance().refresh();
            }

            @NotNull
            @Override
            protected LiveData<String> loadFromDb() {
                return (LiveData<String>) new ValueLiveData<>(resultValue);
            }

            @NotNull
            @Override
            protected LiveData<ApiResponse<BaseObjectResultEntity<String>>> createCall() {
                // Calls unregisterSinger with no body; the reply's data string is what this
                // resource keeps.
                return VirtualSingerRepository2.this.singerApi.unregisterSinger();
            }

            protected boolean validate(@Nullable String data) {
                return true;
            }
        }).getResult();
    }

    @NotNull
    public final LiveData<Resource<String>> fetchSingerId(@NotNull String avatarId, @NotNull String roleId) {
        // Sends the avatar and role ids through updateSinger by way of SingerIdResource.
        return (new SingerIdResource(avatarId, roleId, this, this.appConfig)).getResult();
    }

    @NotNull
    public final LiveData<Resource<MidPlatformListData<SingerImageEntity>>> fetchSingerStyles(@NotNull PageParam param, @Nullable Integer gender) {
        // A null gender leaves the style query unfiltered; each stored reply also rewrites the
        // saved style config.
        return (new SingerStyleResource(param, gender, this, this.appConfig)).getResult();
    }

    @NotNull
    public final LiveData<Resource<SaveUserInfoResultEntity>> saveNickname(@NotNull String singerName) {
        // The name is sent as the nickname field.
        return (new SaveUserInfoResource(singerName, this, this.appConfig)).getResult();
    }
}
