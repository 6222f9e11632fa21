/*
 * Looks up the activation codes tied to one activation result. getMetadata builds a request map
 * from the signed-in user's id and token plus the activation code, and createCall posts that map
 * through the repository's activation API. saveCallResult keeps the response's data object in
 * codeList, and loadFromDb hands that value back, so callers see whatever this instance last
 * received. shouldFetch asks for the network on every load.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.ActivationCodeList;
import com.zaltatro.composesinger.vo.ActivationSinger;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public final class ActivationCodeListFetch extends NetworkBoundResource<ActivationCodeList, BaseObjectResultEntity<ActivationCodeList>> {
    /**
     * Set only from response data, so it is null before a response arrives or when the response
     * carries no data.
     */
    private ActivationCodeList codeList;
    final ActivationSinger activationSinger;
    final SingerRepository repository;

    ActivationCodeListFetch(ActivationSinger activationSinger, SingerRepository repository, AppConfig2 executor) {
        super(executor);
        this.activationSinger = activationSinger;
        this.repository = repository;
    }

    @NotNull
    @Override
    protected LiveData<ApiResponse<BaseObjectResultEntity<ActivationCodeList>>> createCall() {
        // Only the first map of the metadata pair (userid, token, code, source) is sent; the
        // singer and singerName map is not part of this request.
        return SingerRepository.getActivationApi(this.repository).activateCode((Map) getMetadata().getFirst());
    }

    @Override
    protected void saveCallResult(@NotNull BaseObjectResultEntity<ActivationCodeList> item) {
        this.codeList = item.getData();
    }

    @Override
    protected boolean shouldFetch(@Nullable ActivationCodeList data) {
        // Every load goes to the network, whatever list is already held.
        return true;
    }

    @NotNull
    @Override
    protected LiveData<ActivationCodeList> loadFromDb() {
        return new ValueLiveData<>(this.codeList);
    }

    @NotNull
    @Override
    protected Pair<Map<String, Object>, Map<String, Object>> getMetadata() {
        Map<String, Object> param = new HashMap<>();
        // The base constructor asks for the metadata before the singer field is set.
        if (this.activationSinger == null) {
            return new Pair<>(param, new HashMap<>());
        }
        // A missing user or a null id both give an empty userid.
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        String token = "";
        String userId;
        if (userInfo == null || (userId = userInfo.getUserId()) == null) {
            userId = "";
        }
        param.put("userid", userId);
        // The token is read from a fresh getUserInfo call and falls back to empty the same way, so
        // with no signed-in user the request carries userid "" and token "".
        UserInfo currentUser = ChannelVirtualSingerKt.getUserInfo();
        if (currentUser != null) {
            String userToken = currentUser.getToken();
            if (userToken != null) {
                token = userToken;
            }
        }
        param.put("token", token);
        param.put("code", this.activationSinger.getCode());
        // source goes out as the integer 1, not as a string.
        param.put("source", 1);
        // The second map carries the singer id and display name next to the request parameters.
        Map<String, Object> extra = new HashMap<>();
        extra.put("singer", this.activationSinger.getSinger());
        extra.put("singerName", this.activationSinger.getSingerName());
        return new Pair<>(param, extra);
    }
}
