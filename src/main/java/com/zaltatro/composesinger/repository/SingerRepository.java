/*
 * Gives access to singer and app configuration data over two network services. Each public method
 * builds a fresh NetworkBoundResource on the shared executor, either inline or as one of the
 * separate fetch classes, and returns its result LiveData; every call starts with empty held
 * state. The save steps for singer and style configs merge into the managers' current maps before
 * writing to shared preferences, so later responses add to or replace earlier entries. The single
 * instance comes from Companion.getInstance.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.network.api.SocialApi;
import com.zaltatro.composesinger.utils.AppConfigManager;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.utils.SingerConfigManager;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.utils.UserAppConfigManager;
import com.zaltatro.composesinger.vo.ActivationCodeList;
import com.zaltatro.composesinger.vo.ActivationSinger;
import com.zaltatro.composesinger.vo.AppConfig;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.ConfigMap;
import com.zaltatro.composesinger.vo.IndexAlert;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.MidPlatformListResultEntity;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SingerConfigEntity;
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity;
import com.zaltatro.composesinger.vo.UserAppConfig;
import com.zaltatro.composesinger.vo.UserAppConfigData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.MapsKt;

public final class SingerRepository {
    /**
     * Created on first use by Companion.ensureInstance and reused after that.
     */
    private static SingerRepository instance;

    public static final Companion Companion = new Companion();

    /**
     * Social service, used for the full singer and style config lists.
     */
    private final SocialApi singerApi;
    /**
     * Compose service, used for activation, app config, user config and index alert calls; the
     * fetch classes reach it through getActivationApi.
     */
    private final ComposeApi activationApi;
    private AppConfig2 executor;

    /**
     * Private, so instances come only through the companion.
     */
    private SingerRepository() {
        this.singerApi = ApiClient.Companion.getApiClient().createService(SocialApi.class);
        this.activationApi = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
        this.executor = AppConfig2.ThreadPoolProvider.getInstance();
    }

    /**
     * Static accessor that lets the fetch classes in this package reach the private activation
     * service.
     */
    public static final ComposeApi getActivationApi(SingerRepository singerRepository) {
        return singerRepository.activationApi;
    }

    /**
     * Fetches the whole official singer config list and merges it as SingerPageFetch does for one
     * page. It sorts ascending by sort value, marks entries official and copies role id to singer
     * id. Entries with a non-empty config id go into a copy of the manager's map, whose values are
     * written under KEY_SINGER_CONFIG before a reset.
     */
    public final LiveData<Resource<List<SingerConfigEntity>>> getSingerConfigs() {
        return new NetworkBoundResource<List<SingerConfigEntity>, MidPlatformListResultEntity<SingerConfigEntity>>(this.executor) {
            // Starts null on each call and is set only by saveCallResult.
            private List<SingerConfigEntity> configList;

            @Override
            protected void saveCallResult(@NotNull MidPlatformListResultEntity<SingerConfigEntity> item) {
                List<SingerConfigEntity> list = null;
                MidPlatformListData<SingerConfigEntity> data = item.getData();
                if (data != null) {
                    list = data.getList();
                }
                this.configList = list;
                // No data or no list means nothing is sorted, merged or written.
                if (list != null) {
                    Collections.sort(list, (first, second) -> first.getSort() - second.getSort());
                    Map params = MapsKt.toMutableMap(SingerConfigManager.Companion.get().getSingerConfigMap());
                    for (SingerConfigEntity entity : list) {
                        entity.setOfficial(true);
                        entity.setSingerId(entity.getRoleId());
                        String configId = entity.getConfigId();
                        if (configId != null) {
                            boolean notEmpty = true;
                            if (configId.length() <= 0) {
                                notEmpty = false;
                            }
                            if (notEmpty) {
                                // Replaces any stored entry with the same config id; null or empty
                                // ids are skipped here but remain in configList.
                                params.put(configId, entity);
                            }
                        }
                    }
                    AppPrefsBase.INSTANCE.putSharedString("KEY_SINGER_CONFIG", JsonUtils.toJson(params.values()));
                    SingerConfigManager.Companion.get().resetSingerConfig();
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable List<SingerConfigEntity> data) {
                return true;
            }

            @Override
            @NotNull
            protected LiveData<List<SingerConfigEntity>> loadFromDb() {
                return new ValueLiveData<>(this.configList);
            }

            @Override
            @NotNull
            protected LiveData<ApiResponse<MidPlatformListResultEntity<SingerConfigEntity>>> createCall() {
                Map param = new HashMap();
                param.put("biz", "gsinger_singer");
                param.put("content_ver", "2");
                // Both bounds pair a comparison operator with the app's own version code: for
                // version code 120 they read "<= 120" and ">= 120".
                param.put("f_min_clientver", "<= " + SystemUtil.getVersionCode(ComposeSingerApp.Companion.getInstance()));
                param.put("f_max_clientver", ">= " + SystemUtil.getVersionCode(ComposeSingerApp.Companion.getInstance()));
                return singerApi.getSingerConfigList(param);
            }
        }.getResult();
    }

    /**
     * Fetches the official singer style configs; unlike the singer list, these are not sorted.
     */
    public final LiveData<Resource<List<SingerStyleConfigEntity>>> getSingerStyleConfigs() {
        return new NetworkBoundResource<List<SingerStyleConfigEntity>, MidPlatformListResultEntity<SingerStyleConfigEntity>>(this.executor) {
            private List<SingerStyleConfigEntity> styleConfigList;

            @Override
            protected void saveCallResult(@NotNull MidPlatformListResultEntity<SingerStyleConfigEntity> item) {
                List<SingerStyleConfigEntity> list = null;
                MidPlatformListData<SingerStyleConfigEntity> data = item.getData();
                if (data != null) {
                    list = data.getList();
                }
                this.styleConfigList = list;
                if (list != null) {
                    Map params = MapsKt.toMutableMap(SingerConfigManager.Companion.get().getSingerStyleConfigMap());
                    for (SingerStyleConfigEntity entity : list) {
                        entity.setOfficial(true);
                        // Every entry is stamped with the fixed version 34600 before it is stored.
                        entity.setVersion(34600);
                        String id = entity.getId();
                        // Entries with a null or empty id are not stored, yet they still get their
                        // full URL set and their singer registered below.
                        if (id != null) {
                            boolean notEmpty = true;
                            if (id.length() <= 0) {
                                notEmpty = false;
                            }
                            if (notEmpty) {
                                params.put(id, entity);
                            }
                        }
                        // The image URL doubles as the full singer URL.
                        entity.setSingerFullUrl(entity.getImgUrl());
                        String singer = entity.getSinger();
                        if (singer != null) {
                            // Called for each entry with a non-null singer, so a singer with
                            // several styles triggers several calls.
                            SingerConfigManager.Companion.get().addOfficialSinger(singer);
                        }
                    }
                    // Written under its own key, after which resetSingerStyleConfig runs.
                    AppPrefsBase.INSTANCE.putSharedString("KEY_SINGER_STYLE_CONFIG", JsonUtils.toJson(params.values()));
                    SingerConfigManager.Companion.get().resetSingerStyleConfig();
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable List<SingerStyleConfigEntity> data) {
                return true;
            }

            @Override
            @NotNull
            protected LiveData<List<SingerStyleConfigEntity>> loadFromDb() {
                return new ValueLiveData<>(this.styleConfigList);
            }

            @Override
            @NotNull
            protected LiveData<ApiResponse<MidPlatformListResultEntity<SingerStyleConfigEntity>>> createCall() {
                Map param = new HashMap();
                param.put("biz", "gsinger_singer_style2");
                return singerApi.getSingerStyleConfigList(param);
            }
        }.getResult();
    }

    /**
     * Fetches the app-wide config for plat "1"; a non-null result is kept both in the held field
     * and in AppConfigManager.
     */
    public final LiveData<Resource<AppConfig>> getAppConfig() {
        return new NetworkBoundResource<AppConfig, BaseObjectResultEntity<AppConfig>>(this.executor) {
            private AppConfig appConfig;

            @Override
            protected void saveCallResult(@NotNull BaseObjectResultEntity<AppConfig> item) {
                // The field takes the data even when it is null; loadFromDb then wraps null while
                // the manager keeps its earlier config.
                this.appConfig = item.getData();
                AppConfig config = item.getData();
                if (config != null) {
                    AppConfigManager.Companion.get().setAppConfig(config);
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable AppConfig data) {
                return true;
            }

            @Override
            @NotNull
            protected LiveData<AppConfig> loadFromDb() {
                return new ValueLiveData<>(this.appConfig);
            }

            @Override
            @NotNull
            protected LiveData<ApiResponse<BaseObjectResultEntity<AppConfig>>> createCall() {
                Map param = new HashMap();
                param.put("plat", "1");
                return activationApi.getAppConfig(param);
            }
        }.getResult();
    }

    /**
     * Fetches the per-user config and reduces the response to its recommended-content value.
     */
    public final LiveData<Resource<UserAppConfig>> getUserAppConfig() {
        return new NetworkBoundResource<UserAppConfig, BaseObjectResultEntity<UserAppConfigData>>(this.executor) {
            // Null until saveCallResult finds a recommended-content entry.
            private UserAppConfig config;

            public final void setConfig(UserAppConfig userAppConfig) {
                this.config = userAppConfig;
            }

            public final UserAppConfig getConfig() {
                return this.config;
            }

            @Override
            protected void saveCallResult(@NotNull BaseObjectResultEntity<UserAppConfigData> item) {
                // The data, the config map and the recommend entry may each be null; any null
                // leaves config unset.
                UserAppConfigData data = item.getData();
                if (data != null) {
                    ConfigMap map = data.getConfigMap();
                    if (map != null) {
                        AppConfig.AppConfigModel configModel = map.getRecommendContent();
                        if (configModel != null) {
                            setConfig(new UserAppConfig(configModel.getValue()));
                        }
                    }
                }
                // The manager is updated only for a signed-in user with an id, and only when a
                // config was built; without a user the value still reaches loadFromDb.
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                if (userInfo != null && userInfo.getUserId() != null) {
                    UserAppConfig config = getConfig();
                    if (config != null) {
                        UserAppConfigManager.Companion.get().setUserAppConfig(config);
                    }
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable UserAppConfig userAppConfig) {
                return true;
            }

            @Override
            @NotNull
            protected LiveData<UserAppConfig> loadFromDb() {
                return new ValueLiveData<>(this.config);
            }

            @Override
            @NotNull
            protected LiveData<ApiResponse<BaseObjectResultEntity<UserAppConfigData>>> createCall() {
                Map param = new HashMap();
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                // Without user info, no userid or token keys are sent; with user info, both are
                // put even if null.
                if (userInfo != null) {
                    String userId = userInfo.getUserId();
                    param.put("userid", userId);
                    String token = userInfo.getToken();
                    param.put("token", token);
                }
                return activationApi.getUserAppConfig(param);
            }
        }.getResult();
    }

    /**
     * Delegates to UserConfigSaveFetch, which posts the recommended-content value.
     */
    @NotNull
    public final LiveData<Resource<String>> saveUserAppConfig(@NotNull UserAppConfig userAppConfig) {
        return new UserConfigSaveFetch(userAppConfig, this, this.executor).getResult();
    }

    /**
     * Fetches the home alert with no parameters and passes its data through unchanged.
     */
    public final LiveData<Resource<IndexAlert>> getIndexAlert() {
        return new NetworkBoundResource<IndexAlert, BaseObjectResultEntity<IndexAlert>>(this.executor) {
            private IndexAlert indexAlert;

            @Override
            protected void saveCallResult(@NotNull BaseObjectResultEntity<IndexAlert> item) {
                this.indexAlert = item.getData();
            }

            @Override
            protected boolean shouldFetch(@Nullable IndexAlert data) {
                return true;
            }

            @Override
            @NotNull
            protected LiveData<IndexAlert> loadFromDb() {
                return new ValueLiveData<>(this.indexAlert);
            }

            @Override
            @NotNull
            protected LiveData<ApiResponse<BaseObjectResultEntity<IndexAlert>>> createCall() {
                return activationApi.getIndexAlert();
            }
        }.getResult();
    }

    /**
     * Each page goes to SingerPageFetch, which merges it into the stored singer configs.
     */
    @NotNull
    public final LiveData<Resource<List<SingerConfigEntity>>> getSingerConfigsPage(int page) {
        return new SingerPageFetch(page, this, this.executor).getResult();
    }

    /**
     * Resolves a code to its singer through ActivationFetch.
     */
    @NotNull
    public final LiveData<Resource<ActivationSinger>> activateCode(@NotNull String code) {
        return new ActivationFetch(code, this, this.executor).getResult();
    }

    /**
     * Lists the codes for an earlier activation result; its code, plus the user's id and token,
     * form the request.
     */
    @NotNull
    public final LiveData<Resource<ActivationCodeList>> getActivationCodes(@NotNull ActivationSinger activationSinger) {
        return new ActivationCodeListFetch(activationSinger, this, this.executor).getResult();
    }

    /**
     * Lists codes by singer id alone.
     */
    @NotNull
    public final LiveData<Resource<ActivationCodeList>> getActivationCodesBySinger(@NotNull String singer) {
        return new SingerActivationCodesFetch(singer, this, this.executor).getResult();
    }

    /**
     * Companion is exposed as a static field, so callers write
     * SingerRepository.Companion.getInstance().
     */
    public static final class Companion {
        private Companion() {
        }

        // Lazily creates the shared repository.
        private final SingerRepository ensureInstance() {
            if (instance == null) {
                instance = new SingerRepository();
            }
            return instance;
        }

        @NotNull
        public final SingerRepository getInstance() {
            SingerRepository it = ensureInstance();
            Objects.requireNonNull(it);
            return it;
        }
    }
}
