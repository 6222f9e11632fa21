/*
 * Builds one list of production rows for the drafts screen from two stores: plain drafts read
 * through DraftRepository.listAll and unpublished change-lyric drafts read through
 * ChangeLyricDraftRepository.loadUnpublished. Each source has its own mapper into
 * ProductionEntity, which fills the fields a draft lacks with empty strings, zeros and fixed
 * codes. The two lists are concatenated and then sorted newest first. Both repositories are taken
 * from the RepositoryHolder singleton when the view model is created, and each getProductions call
 * queries them again.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.db.dao.ChangeLyricDraftRepository;
import com.zaltatro.composesinger.db.dao.DraftRepository;
import com.zaltatro.composesinger.db.dao.RepositoryHolder;
import com.zaltatro.composesinger.utils.DateUtil;
import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity;
import com.zaltatro.composesinger.vo.DraftEntity;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.ProductionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

public final class DraftListViewModel extends ViewModel {
    private final ChangeLyricDraftRepository changeLyricDraftDao = RepositoryHolder.getInstance().getChangeLyricDraftRepository();
    private final DraftRepository draftDao = RepositoryHolder.getInstance().getDraftRepository();

    public final List<ProductionEntity> getProductions() {
        List<ProductionEntity> productions = new ArrayList<>();
        productions.addAll(getDraftProductions());
        productions.addAll(getChangeLyricProductions());
        // Lists of zero or one element are returned unsorted; Collections.sort is stable, so rows
        // with equal updatedAt keep draft rows ahead of change-lyric rows.
        if (productions.size() > 1) {
            Collections.sort(productions, new UpdatedAtComparator<>());
        }
        return productions;
    }

    // Newest first: orders by updatedAt descending, a null value counting as the smallest.
    public static final class UpdatedAtComparator<T> implements Comparator<ProductionEntity> {
        UpdatedAtComparator() {
        }

        @Override
        public final int compare(ProductionEntity first, ProductionEntity second) {
            // Passing second before first reverses the natural order, so a later value sorts
            // earlier; the raw Comparable casts need both values to be mutually comparable at
            // runtime.
            return ComparisonsKt.compareValues((Comparable) second.getUpdatedAt(), (Comparable) first.getUpdatedAt());
        }
    }

    /**
     * Maps each row by index, null rows included; a null row yields an entry with empty id and
     * title, null singer fields and times formatted from 0.
     */
    private final List<ProductionEntity> getDraftProductions() {
        List<DraftEntity> listAll = this.draftDao.listAll();
        List<ProductionEntity> arrayList = new ArrayList<>();
        int size = listAll.size();
        for (int i = 0; i < size; i++) {
            String rawId;
            String id;
            if (listAll.get(i) == null || (rawId = listAll.get(i).id) == null || (id = rawId.toString()) == null) {
                id = "";
            }
            String title;
            if (listAll.get(i) == null || (title = listAll.get(i).getTitle()) == null) {
                title = "";
            }
            String empty = "";
            String singer = listAll.get(i) == null ? null : listAll.get(i).getSinger();
            String singerImage = listAll.get(i) == null ? null : listAll.get(i).getSingerImage();
            // The seconds-precision pattern fills this field, while the GUser and the argument
            // after it format the same update time with dateFormatYMD5.
            String formatData = DateUtil.formatData(DateUtil.FORMAT_yyyy_MM_dd_HH_mm_ss, listAll.get(i) == null ? 0L : listAll.get(i).getUpdateTime());
            // The remaining ProductionEntity parameters take their defaults.
            arrayList.add(new ProductionEntity(id, title, empty, empty, 0, 0, 0, false, singer, empty, singerImage, empty, empty, empty, empty, empty, formatData, 0, new GUser(0L, DateUtil.formatData(DateUtil.dateFormatYMD5, listAll.get(i) == null ? 0L : listAll.get(i).getUpdateTime()), empty, -1, empty, DateUtil.formatData(DateUtil.dateFormatYMD5, listAll.get(i) == null ? 0L : listAll.get(i).getUpdateTime())), DateUtil.formatData(DateUtil.dateFormatYMD5, listAll.get(i) == null ? 0L : listAll.get(i).getUpdateTime()), 3, 1, null, 0, 0, "", "", 0L, ""));
        }
        return arrayList;
    }

    private final List<ProductionEntity> getChangeLyricProductions() {
        return toProductionEntities(this.changeLyricDraftDao.loadUnpublished());
    }

    /**
     * Returns an empty list for null input and skips null elements, so the result may be shorter
     * than the input.
     */
    private final List<ProductionEntity> toProductionEntities(List<? extends ChangeLyricDraftEntity> list) {
        List<ProductionEntity> arrayList = new ArrayList<>();
        if (list != null) {
            for (ChangeLyricDraftEntity changeLyricDraftEntity : list) {
                if (changeLyricDraftEntity != null) {
                    arrayList.add(toProductionEntity(changeLyricDraftEntity));
                }
            }
        }
        return arrayList;
    }

    /**
     * Differs from the plain-draft mapping: the singer fields come from getSingerId and
     * getSingerStyleConfigId, and the constant after 3 is 4 instead of 1; a null id or title
     * becomes an empty string.
     */
    private final ProductionEntity toProductionEntity(ChangeLyricDraftEntity changeLyricDraftEntity) {
        Long rawId = changeLyricDraftEntity.getId();
        String id;
        if (rawId == null || (id = String.valueOf(rawId)) == null) {
            id = "";
        }
        String title = changeLyricDraftEntity.getTitle();
        String nonNullTitle = title == null ? "" : title;
        String singerId = changeLyricDraftEntity.getSingerId();
        String singerStyleConfigId = changeLyricDraftEntity.getSingerStyleConfigId();
        String singerStyleConfigId2 = changeLyricDraftEntity.getSingerStyleConfigId();
        String empty = "";
        // Every formatted date in the entity comes from getUpdateTimeMillis, so they all describe
        // one instant in two patterns.
        String formatData = DateUtil.formatData(DateUtil.FORMAT_yyyy_MM_dd_HH_mm_ss, changeLyricDraftEntity.getUpdateTimeMillis());
        // The remaining ProductionEntity parameters take their defaults.
        return new ProductionEntity(id, nonNullTitle, empty, empty, 0, 0, 0, false, singerId, singerStyleConfigId, singerStyleConfigId2, empty, empty, empty, empty, empty, formatData, 0, new GUser(0L, DateUtil.formatData(DateUtil.dateFormatYMD5, changeLyricDraftEntity.getUpdateTimeMillis()), empty, -1, empty, DateUtil.formatData(DateUtil.dateFormatYMD5, changeLyricDraftEntity.getUpdateTimeMillis())), DateUtil.formatData(DateUtil.dateFormatYMD5, changeLyricDraftEntity.getUpdateTimeMillis()), 3, 4, null, 0, 0, "", "", 0L, "");
    }
}
