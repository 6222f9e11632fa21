/*
 * Builds a singer-creation request from an avatar id, role id, name, gender and a list of KTV
 * productions, posts it through applySinger, and keeps the string in the reply's data field for
 * loadFromDb to return. Each production becomes one song map in a list under songs, in the list's
 * order. The stored id is null until saveCallResult has run, so loadFromDb only carries the
 * server's value after that.
 */
package com.zaltatro.composesinger.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.KtvProductionEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SingerCreateResource extends NetworkBoundResource {
    /**
     * Reply data from applySinger; null before a reply is stored or when the reply carries none.
     */
    private String resultId;

    @Override
    public void saveCallResult(Object item) {
        storeResult((BaseObjectResultEntity<String>) item);
    }

    @Override
    public boolean shouldFetch(Object data) {
        // validate returns true for any string, null included.
        return validate((String) data);
    }


    SingerCreateResource(
            @NotNull String avatarId,
            @NotNull String roleId,
            @NotNull String singerName,
            int gender,
            @NotNull List<KtvProductionEntity> ktvProductions,
            @NotNull VirtualSingerRepository2 repository,
            AppConfig2 appConfig
    ) {
        super(appConfig);
        this.avatarId = avatarId;
        this.roleId = roleId;
        this.singerName = singerName;
        this.gender = gender;
        this.ktvProductions = ktvProductions;
        this.repository = repository;
    }

    protected void storeResult(@NotNull BaseObjectResultEntity<String> item) {
        resultId = item.getData();
    }

    @NotNull
    @Override
    protected LiveData<String> loadFromDb() {
        // Wraps resultId as it stands at the time of the call, in a new LiveData each time.
        return (LiveData<String>) new ValueLiveData<>(resultId);
    }


    @Override
    protected LiveData<ApiResponse<BaseObjectResultEntity<String>>> createCall() {
        // LinkedHashMap keeps the keys in the order they are put here.
        Map<String, Object> map = new LinkedHashMap();
        map.put("avatar_id", this.avatarId);
        map.put("role_id", this.roleId);
        map.put("singer_name", this.singerName);
        map.put("gender", this.gender);
        List<Map<String, Object>> songs = new ArrayList<>();

        // An empty production list still sends songs, as an empty list.
        for (KtvProductionEntity production : this.ktvProductions) {
            Map songEntry = new LinkedHashMap();
            songEntry.put("song_id", production.getId());
            songEntry.put("source", production.getSource());
            String extend = production.getExtend();
            // A null or empty extend becomes the literal {} so every song entry has an extend
            // string; for example, extend "" is sent as "{}", while a non-empty value passes
            // through unchanged.
            songEntry.put("extend", TextUtils.isEmpty(extend) ? "{}" : extend);
            songs.add(songEntry);
        }

        map.put("songs", songs);
        // source is always sent as 0 at the top level, separate from each song's own source.
        map.put("source", 0);
        return this.repository.getSingerApi().applySinger(map);
    }

    protected boolean validate(@Nullable String data) {
        return true;
    }


    @NotNull
    private final String avatarId;

    @NotNull
    private final String roleId;

    @NotNull
    private final String singerName;
    private final int gender;

    @NotNull
    private final List<KtvProductionEntity> ktvProductions;

    @NotNull
    private final VirtualSingerRepository2 repository;
}
