/*
 * Resolves an activation code to the singer it unlocks. createCall sends the signed-in user's id
 * and token together with the code to the activation API. saveCallResult keeps the returned
 * singer, and loadFromDb wraps that kept value. Every load requests the network.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.ActivationSinger;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class ActivationFetch extends NetworkBoundResource<ActivationSinger, BaseObjectResultEntity<ActivationSinger>> {
    /**
     * Set only from response data, so it is null before a response arrives or when the response
     * has no data.
     */
    private ActivationSinger singer;
    final String code;
    final SingerRepository repository;

    ActivationFetch(String code, SingerRepository repository, AppConfig2 executor) {
        super(executor);
        this.code = code;
        this.repository = repository;
    }

    @NotNull
    @Override
    protected LiveData<ApiResponse<BaseObjectResultEntity<ActivationSinger>>> createCall() {
        Map param = new HashMap();
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        String token = "";
        String userId;
        // A missing user or a null id gives userid ""; the second lookup below gives the token the
        // same empty fallback, so both keys are always present.
        if (userInfo == null || (userId = userInfo.getUserId()) == null) {
            userId = "";
        }
        param.put("userid", userId);
        UserInfo currentUser = ChannelVirtualSingerKt.getUserInfo();
        if (currentUser != null) {
            String userToken = currentUser.getToken();
            if (userToken != null) {
                token = userToken;
            }
        }
        param.put("token", token);
        // The code is sent exactly as given; a null code is stored in the HashMap as a null value.
        param.put("code", this.code);
        return SingerRepository.getActivationApi(this.repository).getSingerByActivationCode(param);
    }

    @Override
    protected void saveCallResult(@NotNull BaseObjectResultEntity<ActivationSinger> item) {
        this.singer = item.getData();
    }

    @Override
    protected boolean shouldFetch(@Nullable ActivationSinger data) {
        return true;
    }

    @NotNull
    @Override
    protected LiveData<ActivationSinger> loadFromDb() {
        return new ValueLiveData<>(this.singer);
    }
}
