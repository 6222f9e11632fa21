/*
 * Fetches the activation code list for one singer id. createCall builds a map of userid, token,
 * singer and source from the current user and the constructor argument, then sends it through the
 * repository's activation API. saveCallResult keeps the response data, and loadFromDb later hands
 * it out. Unlike ActivationCodeListFetch, this class needs no activation result, only the singer
 * string.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.ActivationCodeList;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class SingerActivationCodesFetch extends NetworkBoundResource<ActivationCodeList, BaseObjectResultEntity<ActivationCodeList>> {
    private ActivationCodeList codeList;
    final String singer;
    final SingerRepository repository;

    SingerActivationCodesFetch(String singer, SingerRepository repository, AppConfig2 executor) {
        super(executor);
        this.singer = singer;
        this.repository = repository;
    }

    @NotNull
    @Override
    protected LiveData<ApiResponse<BaseObjectResultEntity<ActivationCodeList>>> createCall() {
        Map param = new HashMap();
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        String token = "";
        String userId;
        // Absent user info or a null id gives an empty userid, and the token falls back to an
        // empty string the same way, so the request always carries both keys.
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
        param.put("singer", this.singer);
        // source is the integer 1, the same value ActivationCodeListFetch sends.
        param.put("source", 1);
        return SingerRepository.getActivationApi(this.repository).getActivationCodeList(param);
    }

    @Override
    protected void saveCallResult(@NotNull BaseObjectResultEntity<ActivationCodeList> item) {
        this.codeList = item.getData();
    }

    @Override
    protected boolean shouldFetch(@Nullable ActivationCodeList codeList) {
        // Always fetches, ignoring any list already held.
        return true;
    }

    @NotNull
    @Override
    protected LiveData<ActivationCodeList> loadFromDb() {
        return new ValueLiveData<>(this.codeList);
    }
}
