/*
 * Fetches one page of singer style images, optionally filtered by gender, from the style API and
 * keeps the returned page for loadFromDb. On each stored reply it also merges every entry with a
 * non-empty id into a copy of SingerConfigManager's style config map. It then writes the merged
 * values to shared preferences under KEY_SINGER_STYLE_CONFIG and asks SingerConfigManager to reset
 * its style config. Entries from the reply replace existing ones with the same id, and existing
 * ones absent from the reply are kept.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.utils.SingerConfigManager;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.MidPlatformListResultEntity;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.SingerImageEntity;
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SingerStyleResource extends NetworkBoundResource {
    /**
     * The page from the last reply; null before one is stored or when the reply has no data.
     */
    private MidPlatformListData<SingerImageEntity> styleList;

    @Override
    public void saveCallResult(Object item) {
        storeResult((MidPlatformListResultEntity<SingerImageEntity>) item);
    }

    @Override
    public boolean shouldFetch(Object data) {
        // validate accepts any value, so this is always true.
        return validate((MidPlatformListData<SingerImageEntity>) data);
    }

    SingerStyleResource(
            @NotNull PageParam param,
            @Nullable Integer gender,
            VirtualSingerRepository2 repository,
            AppConfig2 appConfig
    ) {
        super(appConfig);
        this.param = param;
        this.gender = gender;
        this.repository = repository;
    }

    protected void storeResult(@NotNull MidPlatformListResultEntity<SingerImageEntity> item) {
        this.styleList = item.getData();
        // A mutable copy is taken so entries can be added or replaced before the map is written
        // back.
        Map currentConfigMap = MapsKt.toMutableMap(SingerConfigManager.Companion.get().getSingerStyleConfigMap());
        List<SingerImageEntity> styles;
        // A missing page leaves styles null: nothing is merged, but the current map is still
        // written back and the config reset.
        if (styleList != null) {
            styles = styleList.getList();
        } else {
            styles = null;
        }

        if (styles != null) {
            for (SingerImageEntity configItem : styles) {
                // The empty strings are the constructor's defaults
                SingerStyleConfigEntity styleConfig = new SingerStyleConfigEntity("", "", configItem.getGColorList() != null ? configItem.getGColorList() : "",
                        configItem.getId(), configItem.getHalfUrl() != null ? configItem.getHalfUrl() : "", "",
                        "", configItem.getRoleId(), "", configItem.getBgCardUrl(), configItem.getFullUrl() != null ? configItem.getFullUrl() : "", false);

                // Every entry built here gets the same fixed version.
                styleConfig.setVersion(34600);
                String id = configItem.getId();
                // Entries with a null or empty id are skipped; if one page repeats an id, the
                // later entry overwrites the earlier.
                if ((id != null) && (id.length() > 0)) {
                    currentConfigMap.put(id, styleConfig);
                }
            }
        }
        // Only the map's values are serialised, as a JSON collection, and the write comes before
        // the manager is reset.
        AppPrefsBase.INSTANCE_2.putSharedString("KEY_SINGER_STYLE_CONFIG", JsonUtils.toJson(currentConfigMap.values()));
        SingerConfigManager.Companion.get().resetSingerStyleConfig();
    }

    @NotNull
    @Override
    protected LiveData<MidPlatformListData<SingerImageEntity>> loadFromDb() {
        return (LiveData<MidPlatformListData<SingerImageEntity>>) new ValueLiveData<>(styleList);
    }


    @Override
    protected LiveData<ApiResponse<MidPlatformListResultEntity<SingerImageEntity>>> createCall() {
        Map<String, Object> map = new LinkedHashMap();
        // Paging comes from PageParam; for example, page number 1 with length 20 sends page=1 and
        // pagesize=20.
        map.put("page", param.getPageNum());
        map.put("pagesize", param.getPageLen());
        map.put("biz", "gsinger_virtual_style");
        Integer genderValue = gender;
        // f_gender is added only when a gender is given; null leaves the key out of the query.
        if (genderValue != null) {
            map.put("f_gender", genderValue.intValue());
        }

        return repository.getStyleApi().getSingerImageList(map);
    }

    protected boolean validate(@Nullable MidPlatformListData<SingerImageEntity> data) {
        return true;
    }


    @NotNull
    private final PageParam param;

    @Nullable
    private final Integer gender;
    private final VirtualSingerRepository2 repository;
}
