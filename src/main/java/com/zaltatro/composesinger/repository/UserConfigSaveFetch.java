/*
 * Sends the user's recommended-content setting to the server. createCall builds two maps: one with
 * the signed-in user's id and token, and a body of the form {configs: {recommend_content: value}}.
 * It posts both through the repository's activation API, and saveCallResult keeps nothing from the
 * response.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseResultEntity;
import com.zaltatro.composesinger.vo.UserAppConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class UserConfigSaveFetch extends NetworkBoundResource<String, BaseResultEntity> {
    private String content;
    final UserAppConfig userAppConfig;
    final SingerRepository repository;

    UserConfigSaveFetch(UserAppConfig userAppConfig, SingerRepository repository, AppConfig2 executor) {
        super(executor);
        this.userAppConfig = userAppConfig;
        this.repository = repository;
    }

    @NotNull
    @Override
    protected LiveData<ApiResponse<BaseResultEntity>> createCall() {
        Map param = new HashMap();
        // Body map; its configs entry is always present and holds an empty map when the value is
        // null.
        Map config = new HashMap();
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        // With no user, no userid or token keys are sent; a user with null fields still gets both
        // keys, with null values.
        if (userInfo != null) {
            param.put("userid", userInfo.getUserId());
            param.put("token", userInfo.getToken());
        }
        Map recommendContent = new HashMap();
        String value = this.userAppConfig.getRecommendContent();
        if (value != null) {
            recommendContent.put("recommend_content", value);
        }
        config.put("configs", recommendContent);
        return SingerRepository.getActivationApi(this.repository).setUserAppConfig(param, config);
    }

    @Override
    protected void saveCallResult(@NotNull BaseResultEntity item) {
    }

    @Override
    protected boolean shouldFetch(@Nullable String data) {
        // Always sends, so the save runs on every call.
        return true;
    }

    @NotNull
    @Override
    protected LiveData<String> loadFromDb() {
        return new ValueLiveData<>(this.content);
    }
}
