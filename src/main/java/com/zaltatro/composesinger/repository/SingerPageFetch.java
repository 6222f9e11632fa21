/*
 * Loads one page of official singer configs and merges it into the locally stored singer
 * configuration. createCall sends the user id, token and page number. saveCallResult sorts the
 * returned list, marks each entry official and folds entries that have a config id into a copy of
 * SingerConfigManager's current map. It then writes that map's values as JSON under
 * KEY_SINGER_CONFIG and asks the manager to reset. loadFromDb hands back the sorted page list.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.utils.SingerConfigManager;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.MidPlatformListResultEntity;
import com.zaltatro.composesinger.vo.SingerConfigEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class SingerPageFetch extends NetworkBoundResource<List<SingerConfigEntity>, MidPlatformListResultEntity<SingerConfigEntity>> {
    private List<SingerConfigEntity> singerList;
    final int page;
    final SingerRepository repository;

    SingerPageFetch(int page, SingerRepository repository, AppConfig2 executor) {
        super(executor);
        this.page = page;
        this.repository = repository;
    }

    @NotNull
    @Override
    protected LiveData<ApiResponse<MidPlatformListResultEntity<SingerConfigEntity>>> createCall() {
        Map param = new HashMap();
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        String token = "";
        String userId;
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
        // The page number goes out as text, so page 2 becomes "2".
        param.put("page", String.valueOf(this.page));
        return SingerRepository.getActivationApi(this.repository).getOfficialSingerList(param);
    }

    @Override
    protected void saveCallResult(@NotNull MidPlatformListResultEntity<SingerConfigEntity> item) {
        // A response with no data or no list leaves singerList null and skips the sort, the merge
        // and the preference write entirely.
        List<SingerConfigEntity> list = null;
        MidPlatformListData<SingerConfigEntity> data = item.getData();
        if (data != null) {
            list = data.getList();
        }
        this.singerList = list;
        if (list != null) {
            // Sorts ascending by sort value, in place on the same list that loadFromDb later
            // returns: sort values 3, 1, 2 come out as 1, 2, 3.
            Collections.sort(list, (first, second) -> first.getSort() - second.getSort());
            // Works on a mutable copy of the manager's current config map, so stored entries
            // absent from this page stay in what gets written.
            Map params = MapsKt.toMutableMap(SingerConfigManager.Companion.get().getSingerConfigMap());
            for (SingerConfigEntity entity : list) {
                entity.setOfficial(true);
                // The role id becomes the singer id for official entries.
                entity.setSingerId(entity.getRoleId());
                String configId = entity.getConfigId();
                // Null or empty config ids are left out of the stored map but stay in singerList.
                // A matching id replaces the existing entry, so stored ids a and b plus page ids b
                // and "" give a and the new b.
                if (configId != null) {
                    boolean notEmpty = true;
                    if (configId.length() <= 0) {
                        notEmpty = false;
                    }
                    if (notEmpty) {
                        params.put(configId, entity);
                    }
                }
            }
            // Only the map values are written, as a JSON list; resetSingerConfig runs after the
            // write.
            AppPrefsBase.INSTANCE.putSharedString("KEY_SINGER_CONFIG", JsonUtils.toJson(params.values()));
            SingerConfigManager.Companion.get().resetSingerConfig();
        }
    }

    @Override
    protected boolean shouldFetch(@Nullable List<SingerConfigEntity> data) {
        return true;
    }

    @NotNull
    @Override
    protected LiveData<List<SingerConfigEntity>> loadFromDb() {
        return new ValueLiveData<>(this.singerList);
    }
}
