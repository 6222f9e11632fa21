/*
 * Drives the change-lyric screens: it turns request calls into network results and manages lyric
 * drafts kept through ChangeLyricDraftRepository. Each network stream pairs a SingleLiveEvent
 * trigger with Transformations.switchMap. Setting a trigger value calls the matching
 * ChangeLyricRepository method, and observers of the mapped LiveData follow the newest request's
 * source. switchMap reacts to its trigger only while the mapped LiveData is observed. Helper
 * methods compare and count edits in MusicInfo section lists. The draft methods build, save,
 * update and convert ChangeLyricDraftEntity objects.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.db.dao.ChangeLyricDraftRepository;
import com.zaltatro.composesinger.db.dao.RepositoryHolder;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.utils.SnowflakeIdWorker;
import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity;
import com.zaltatro.composesinger.vo.ChangeLyricMaterial;
import com.zaltatro.composesinger.vo.ChangeLyricMaterialDetailData;
import com.zaltatro.composesinger.vo.ChangeLyricMaterialListData;
import com.zaltatro.composesinger.vo.ChangeLyricSongDetailData;
import com.zaltatro.composesinger.vo.ChangeLyricSongListData;
import com.zaltatro.composesinger.vo.ChangeLyricSynthetizeResult;
import com.zaltatro.composesinger.vo.CreateSynthetizeChangeLyricTaskResult;
import com.zaltatro.composesinger.vo.ImageInfo;
import com.zaltatro.composesinger.vo.MusicInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SectionInfo;
import com.zaltatro.composesinger.vo.SingerInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class ChangeLyricViewModel extends ViewModel {

    /**
     * This is the shared singleton, so every instance of this ViewModel uses the same repository
     * and ComposeApi.
     */
    private final ChangeLyricRepository repository = ChangeLyricRepository.Companion.getInstance();
    /**
     * Draft storage from RepositoryHolder; its insert, save, update and findById are called
     * directly, not through LiveData.
     */
    private final ChangeLyricDraftRepository draftDao;
    /**
     * Trigger for songList. fetchSongList takes only the PageParam, so the singerId part of these
     * params is not sent.
     */
    private final SingleLiveEvent<GetProductionsParams> productionsRequest;
    private final LiveData<Resource<ChangeLyricSongListData>> songList;

    /**
     * Song id trigger for songDetail.
     */
    private final SingleLiveEvent<Long> songDetailId;
    private final LiveData<Resource<ChangeLyricSongDetailData>> songDetail;

    /**
     * Trigger for materialList; here both the page and the singer are sent.
     */
    private final SingleLiveEvent<GetProductionsParams> materialListRequest;
    private final LiveData<Resource<ChangeLyricMaterialListData>> materialList;

    /**
     * Material id trigger for materialDetail.
     */
    private final SingleLiveEvent<Long> materialDetailId;
    private final LiveData<Resource<ChangeLyricMaterialDetailData>> materialDetail;

    /**
     * Carries the material id, sections, task type and singer into synthesizeLyric.
     */
    private final SingleLiveEvent<SynthesizeChangeLyricParams> synthesizeRequest;
    private final LiveData<Resource<CreateSynthetizeChangeLyricTaskResult>> synthesizeTask;

    /**
     * Task hash trigger; each value set here fetches that task's synthesis result.
     */
    private final SingleLiveEvent<String> synthesizeResultHash;
    private final LiveData<Resource<ChangeLyricSynthetizeResult>> synthesizeResult;

    public ChangeLyricViewModel() {
        draftDao = RepositoryHolder.getInstance().getChangeLyricDraftRepository();
        SingleLiveEvent<GetProductionsParams> request = new SingleLiveEvent<>();
        productionsRequest = request;
        // switchMap calls this for each new trigger value and stops forwarding the previous
        // request's LiveData, so a late reply to an older request does not reach songList
        // observers.
        this.songList = Transformations.switchMap(request, new Function1<GetProductionsParams, LiveData<Resource<ChangeLyricSongListData>>>() {
            @Override
            public final LiveData<Resource<ChangeLyricSongListData>> invoke(GetProductionsParams getProductionsParams) {
                return repository.fetchSongList(getProductionsParams.getParam());
            }
        });

        SingleLiveEvent<Long> id = new SingleLiveEvent<>();
        songDetailId = id;
        this.songDetail = Transformations.switchMap(id, new Function1<Long, LiveData<Resource<ChangeLyricSongDetailData>>>() {
            @Override
            public final LiveData<Resource<ChangeLyricSongDetailData>> invoke(Long id) {
                // longValue() unboxes the id, so a null trigger value would throw
                // NullPointerException here.
                return repository.fetchSongDetail(id.longValue());
            }
        });

        SingleLiveEvent<GetProductionsParams> materialRequest = new SingleLiveEvent<>();
        materialListRequest = materialRequest;
        this.materialList = Transformations.switchMap(materialRequest, new Function1<GetProductionsParams, LiveData<Resource<ChangeLyricMaterialListData>>>() {
            @Override
            public final LiveData<Resource<ChangeLyricMaterialListData>> invoke(GetProductionsParams getProductionsParams) {
                // The page and the singer filter both come from the same params object.
                return repository.fetchMaterialList(getProductionsParams.getParam(), getProductionsParams.getSingerId());
            }
        });

        SingleLiveEvent<Long> detailId = new SingleLiveEvent<>();
        materialDetailId = detailId;
        this.materialDetail = Transformations.switchMap(detailId, new Function1<Long, LiveData<Resource<ChangeLyricMaterialDetailData>>>() {
                    @Override
                    public final LiveData<Resource<ChangeLyricMaterialDetailData>> invoke(Long id) {
                        return repository.fetchMaterialDetail(id.longValue());
                    }
                });

        SingleLiveEvent<SynthesizeChangeLyricParams> synthesizeRequest = new SingleLiveEvent<>();
        this.synthesizeRequest = synthesizeRequest;
        this.synthesizeTask = Transformations.switchMap(synthesizeRequest, new Function1<SynthesizeChangeLyricParams, LiveData<Resource<CreateSynthetizeChangeLyricTaskResult>>>() {
                    @Override
                    public final LiveData<Resource<CreateSynthetizeChangeLyricTaskResult>> invoke(SynthesizeChangeLyricParams synthesizeChangeLyricParams) {
                        // Each call builds a new NetworkBoundResource in the repository, so the
                        // observed task result always belongs to the newest request.
                        return repository.synthesizeLyric(synthesizeChangeLyricParams.getMaterialId(), synthesizeChangeLyricParams.getMusicInfoList(), synthesizeChangeLyricParams.getTaskType(), synthesizeChangeLyricParams.getSingerId());
                    }
                });

        SingleLiveEvent<String> synthesizeResultHash = new SingleLiveEvent<>();
        this.synthesizeResultHash = synthesizeResultHash;
        this.synthesizeResult = Transformations.switchMap(synthesizeResultHash, new Function1<String, LiveData<Resource<ChangeLyricSynthetizeResult>>>() {
                    @Override
                    public final LiveData<Resource<ChangeLyricSynthetizeResult>> invoke(String hash) {
                        return repository.fetchSynthetizeResult(hash);
                    }
                });
    }

    public final LiveData<Resource<ChangeLyricMaterialListData>> getMaterialList() {
        return this.materialList;
    }

    public final LiveData<Resource<ChangeLyricMaterialDetailData>> getMaterialDetail() {
        return this.materialDetail;
    }

    public final LiveData<Resource<CreateSynthetizeChangeLyricTaskResult>> getSynthesizeTask() {
        return this.synthesizeTask;
    }

    public final LiveData<Resource<ChangeLyricSynthetizeResult>> getSynthesizeResult() {
        return this.synthesizeResult;
    }

    /**
     * Only sets the trigger; the fetch itself starts through the switchMap built in the
     * constructor.
     */
    public final void requestMaterialList(PageParam param, String singerId) {
        this.materialListRequest.setValue(new GetProductionsParams(param, singerId));
    }

    public final void requestMaterialDetail(long id) {
        this.materialDetailId.setValue(Long.valueOf(id));
    }

    /**
     * Task type 1; synthesizeSongTypeTwo differs only in sending 2.
     */
    public final void synthesizeSong(long materialId, List<MusicInfo> musicInfoList, String singerId) {
        requestSynthesize(materialId, musicInfoList, 1, singerId);
    }

    public final void synthesizeSongTypeTwo(long materialId, List<MusicInfo> musicInfoList, String singerId) {
        requestSynthesize(materialId, musicInfoList, 2, singerId);
    }

    private final void requestSynthesize(long materialId, List<MusicInfo> musicInfoList, int taskType, String singerId) {
        this.synthesizeRequest.setValue(new SynthesizeChangeLyricParams(materialId, musicInfoList, taskType, singerId));
    }

    /**
     * Each call fetches again through synthesizeResult, even for a hash that was requested before,
     * because the repository builds a new request each time.
     */
    public final void requestSynthesizeResult(String synthetizeHash) {
        this.synthesizeResultHash.setValue(synthetizeHash);
    }

    // True when both infos have section lists of the same size and some section's new Chinese lyric differs.
    public final boolean hasLyricDifference(MusicInfo oldInfo, MusicInfo newInfo) {
        // If either info or either section list is null, the result is no difference.
        List<SectionInfo> newSections = (newInfo != null) ? newInfo.getSectionInfos() : null;
        if (newSections == null || ((oldInfo != null) ? oldInfo.getSectionInfos() : null) == null) {
            return false;
        }
        List<SectionInfo> newSizeSections = newInfo.getSectionInfos();
        List<SectionInfo> oldSizeSections = oldInfo.getSectionInfos();
        // The sizes are boxed and compared with areEqual. Different section counts report no
        // difference rather than true.
        if (!Intrinsics.areEqual((Object) ((newSizeSections == null) ? null : Integer.valueOf(newSizeSections.size())),
                (Object) ((oldSizeSections == null) ? null : Integer.valueOf(oldSizeSections.size())))) {
            return false;
        }
        List<SectionInfo> rangeSections = newInfo.getSectionInfos();
        IntRange indices = (rangeSections == null) ? null : CollectionsKt.getIndices(rangeSections);
        // indices is non-null here because the section list was checked above. For an empty list,
        // first is 0 and last is -1, so the loop never runs and the method returns false.
        int index = indices.getFirst();
        int lastIndex = indices.getLast();
        if (index <= lastIndex) {
            boolean different = false;
            // Example: new lyrics [a, b, c] against old [a, x, c] return true at index 1, while
            // equal lyrics run up to lastIndex and return false. Only getNewCnLyric is compared,
            // so a change in pinyin alone counts as no difference.
            while (true) {
                int next = index + 1;
                if (!Intrinsics.areEqual((Object) newInfo.getSectionInfos().get(index).getNewCnLyric(), (Object) oldInfo.getSectionInfos().get(index).getNewCnLyric())) {
                    return true;
                }
                if (index == lastIndex) {
                    return different;
                }
                index = next;
            }
        }
        return false;
    }

    /**
     * Compares two material details entry by entry with hasLyricDifference and returns true as
     * soon as one pair differs.
     */
    public final boolean hasMaterialLyricDifference(ChangeLyricMaterialDetailData oldDetail, ChangeLyricMaterialDetailData newDetail) {
        List<MusicInfo> newMusicInfo = (newDetail != null) ? newDetail.getMusicInfo() : null;
        if (newMusicInfo != null) {
            // A null detail or a null music info list on either side gives false.
            if (((oldDetail == null) ? null : oldDetail.getMusicInfo()) != null) {
                // A different number of MusicInfo entries gives false, not true.
                if (newDetail.getMusicInfo().size() != oldDetail.getMusicInfo().size()) {
                    return false;
                }
                int size = newDetail.getMusicInfo().size();
                int i = 0;
                while (i < size) {
                    int next = i + 1;
                    if (hasLyricDifference(oldDetail.getMusicInfo().get(i), newDetail.getMusicInfo().get(i))) {
                        return true;
                    }
                    i = next;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Counts sections whose isLyricChanged() is true; a null info or a null section list gives 0.
     */
    public final int countChangedSections(MusicInfo musicInfo) {
        List<SectionInfo> sectionInfos;
        int i = 0;
        if (musicInfo != null && (sectionInfos = musicInfo.getSectionInfos()) != null) {
            for (SectionInfo sectionInfo : sectionInfos) {
                if (sectionInfo.isLyricChanged()) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Sums countChangedSections over every MusicInfo. Example: entries with 2, 0 and 1 changed
     * sections give 3.
     */
    public final int countChangedSectionsInMaterial(ChangeLyricMaterialDetailData detail) {
        List<MusicInfo> musicInfo;
        int i = 0;
        if (detail != null && (musicInfo = detail.getMusicInfo()) != null) {
            for (MusicInfo musicInfoItem : musicInfo) {
                i += countChangedSections(musicInfoItem);
            }
        }
        return i;
    }

    /**
     * Sets both new lyrics of every section to null in place, so the caller's objects change; a
     * null info or list does nothing.
     */
    public final void clearNewLyrics(MusicInfo musicInfo) {
        List<SectionInfo> sectionInfos;
        if (musicInfo != null && (sectionInfos = musicInfo.getSectionInfos()) != null) {
            for (SectionInfo sectionInfo : sectionInfos) {
                sectionInfo.setNewCnLyric(null);
                sectionInfo.setNewPyLyric(null);
            }
        }
    }

    /**
     * Assigns the source's section list, pre-listen MD5 and pre-listen URL to the target. A null
     * source or a null target leaves everything unchanged.
     */
    public final void copyPreListenAndSections(MusicInfo source, MusicInfo target) {
        if (source == null) {
            return;
        }
        if (target != null) {
            target.setSectionInfos(source.getSectionInfos());
        }
        if (target != null) {
            target.setPreListenMd5(source.getPreListenMd5());
        }
        if (target == null) {
            return;
        }
        target.setPreListenUrl(source.getPreListenUrl());
    }

    // Default-argument bridge: bits 0x40 and 0x80 of the mask leave extra1 and extra2 null.
    public static ChangeLyricDraftEntity createDraft$default(ChangeLyricViewModel viewModel, Long draftId, ChangeLyricMaterial changeLyricMaterial, List musicInfoList, String singerId, String singerStyleConfigId, boolean publishSuccess, String extra1, String extra2, int mask, Object marker) {
        return viewModel.createDraft(draftId, changeLyricMaterial, musicInfoList, singerId, singerStyleConfigId, publishSuccess, (mask & 64) != 0 ? null : extra1, (mask & 128) != 0 ? null : extra2);
    }

    /**
     * changeLyricMaterial must be non-null because it is dereferenced at once. A null material id
     * becomes 0, and a missing singer name or user id becomes an empty string, while the title and
     * cover picture stay null when absent.
     */
    public final ChangeLyricDraftEntity createDraft(Long draftId, ChangeLyricMaterial changeLyricMaterial, List<MusicInfo> musicInfoList, String singerId, String singerStyleConfigId, boolean publishSuccess, String extra1, String extra2) {
        // One timestamp is read and passed twice to the entity constructor, so both time fields of
        // a new draft start out equal.
        long currentTimeMillis = System.currentTimeMillis();
        Long id = changeLyricMaterial.getId();
        long materialId = id != null ? id.longValue() : 0L;
        String title = changeLyricMaterial.getTitle();
        ImageInfo imageInfo = changeLyricMaterial.getImageInfo();
        String defaultPic = imageInfo != null ? imageInfo.getDefaultPic() : null;
        SingerInfo singerInfo = changeLyricMaterial.getSingerInfo();
        String singerName = singerInfo != null ? singerInfo.getSingerName() : null;
        if (singerName == null) {
            singerName = "";
        }
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        String userId = userInfo != null ? userInfo.getUserId() : null;
        if (userId == null) {
            userId = "";
        }
        return new ChangeLyricDraftEntity(draftId, materialId, currentTimeMillis, currentTimeMillis, title, defaultPic, musicInfoList, singerId, singerName, singerStyleConfigId, userId, publishSuccess, extra1, extra2);
    }

    /**
     * Unlike saveNewDraft, the caller supplies the whole entity, id included, and gets back the
     * long that insert returns.
     */
    public final long insertDraft(ChangeLyricDraftEntity draft) {
        return this.draftDao.insert(draft);
    }

    // Default-argument bridge: bits 0x20 and 0x40 of the mask leave extra1 and extra2 null.
    public static void saveNewDraft$default(ChangeLyricViewModel viewModel, ChangeLyricMaterial changeLyricMaterial, List musicInfoList, String singerId, String singerStyleConfigId, boolean publishSuccess, String extra1, String extra2, int mask, Object marker) {
        viewModel.saveNewDraft(changeLyricMaterial, musicInfoList, singerId, singerStyleConfigId, publishSuccess, (mask & 32) != 0 ? null : extra1, (mask & 64) != 0 ? null : extra2);
    }

    /**
     * A new SnowflakeIdWorker with both arguments set to 1 is built on every call, and its
     * nextId() becomes the draft id. The entity is then written with save rather than insert.
     */
    public final void saveNewDraft(ChangeLyricMaterial changeLyricMaterial, List<MusicInfo> musicInfoList, String singerId, String singerStyleConfigId, boolean publishSuccess, String extra1, String extra2) {
        this.draftDao.save(createDraft(Long.valueOf(new SnowflakeIdWorker(1L, 1L).nextId()), changeLyricMaterial, musicInfoList, singerId, singerStyleConfigId, publishSuccess, extra1, extra2));
    }

    /**
     * Mutates the given entity in place: it sets the update time to now and replaces the music
     * list and the publish flag, then writes the entity with update.
     */
    public final void updatePublishedDraft(ChangeLyricDraftEntity changeLyricDraftEntity, List<MusicInfo> musicInfoList, boolean publishSuccess) {
        changeLyricDraftEntity.setUpdateTimeMillis(System.currentTimeMillis());
        changeLyricDraftEntity.setMusicInfoList(musicInfoList);
        changeLyricDraftEntity.setIsPublishSuccess(publishSuccess);
        this.draftDao.update(changeLyricDraftEntity);
    }

    /**
     * Writes the entity as given; unlike updatePublishedDraft, it does not refresh the update
     * time.
     */
    public final void updateDraft(ChangeLyricDraftEntity draft) {
        this.draftDao.update(draft);
    }

    public final ChangeLyricDraftEntity findDraft(long id) {
        return this.draftDao.findById(id);
    }

    /**
     * Rebuilds a material detail from a saved draft. Each MusicInfo goes through clone(), so the
     * returned detail holds what clone() returns rather than the draft's own entries, and a null
     * list gives an empty one. The image URL and the original singer name are wrapped in ImageInfo
     * and SingerInfo; the second argument is an empty string and the last three are null.
     */
    public final ChangeLyricMaterialDetailData draftToMaterialDetail(ChangeLyricDraftEntity changeLyricDraftEntity) {
        List<MusicInfo> musicInfoCopies = new ArrayList<>();
        List<MusicInfo> musicInfoList = changeLyricDraftEntity.getMusicInfoList();
        if (musicInfoList != null) {
            for (MusicInfo musicInfo : musicInfoList) {
                musicInfoCopies.add(musicInfo.clone());
            }
        }
        return new ChangeLyricMaterialDetailData(
                new ImageInfo(changeLyricDraftEntity.getImageUrl()), "",
                new SingerInfo(changeLyricDraftEntity.getOriginalSingerName()), changeLyricDraftEntity.getTitle(),
                musicInfoCopies, null, null, null);
    }

    /**
     * Trigger value for both list requests: the song list uses only param, while the material list
     * uses both fields. equals compares both fields by value, and hashCode calls hashCode on both,
     * so it needs both to be non-null.
     */
    public static final class GetProductionsParams {
        private final PageParam param;
        private final String singerId;

        public GetProductionsParams(PageParam param, String singerId) {
            this.param = param;
            this.singerId = singerId;
        }

        public final PageParam getParam() {
            return this.param;
        }

        public final String getSingerId() {
            return this.singerId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GetProductionsParams)) {
                return false;
            }
            GetProductionsParams getProductionsParams = (GetProductionsParams) other;
            return Intrinsics.areEqual(this.param, getProductionsParams.param) && Intrinsics.areEqual((Object) this.singerId, (Object) getProductionsParams.singerId);
        }

        public int hashCode() {
            return (this.param.hashCode() * 31) + this.singerId.hashCode();
        }

        public String toString() {
            return "GetProductions(param=" + this.param + ", singerId=" + this.singerId + ')';
        }
    }

    /**
     * Trigger value for synthesizeTask; within this class, taskType is set only to 1 or 2, by
     * synthesizeSong and synthesizeSongTypeTwo. equals compares musicInfoList with the list's own
     * equals, and hashCode needs the list and singerId to be non-null.
     */
    public static final class SynthesizeChangeLyricParams {
        private final long materialId;
        private final List<MusicInfo> musicInfoList;
        private final int taskType;
        private final String singerId;

        public SynthesizeChangeLyricParams(long materialId, List<MusicInfo> musicInfoList, int taskType, String singerId) {
            this.materialId = materialId;
            this.musicInfoList = musicInfoList;
            this.taskType = taskType;
            this.singerId = singerId;
        }

        public final long getMaterialId() {
            return this.materialId;
        }

        public final List<MusicInfo> getMusicInfoList() {
            return this.musicInfoList;
        }

        public final int getTaskType() {
            return this.taskType;
        }

        public final String getSingerId() {
            return this.singerId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SynthesizeChangeLyricParams)) {
                return false;
            }
            SynthesizeChangeLyricParams synthesizeChangeLyricParams = (SynthesizeChangeLyricParams) other;
            return this.materialId == synthesizeChangeLyricParams.materialId && Intrinsics.areEqual(this.musicInfoList, synthesizeChangeLyricParams.musicInfoList) && this.taskType == synthesizeChangeLyricParams.taskType && Intrinsics.areEqual((Object) this.singerId, (Object) synthesizeChangeLyricParams.singerId);
        }

        public int hashCode() {
            // Each field's hash is added after the running total is multiplied by 31, so equal
            // params always give equal hashes.
            return (((((Long.hashCode(this.materialId) * 31) + this.musicInfoList.hashCode()) * 31) + this.taskType) * 31) + this.singerId.hashCode();
        }

        public String toString() {
            return "SynthetizeChangeLyricSong(materialId=" + this.materialId + ", musicInfoList=" + this.musicInfoList + ", taskType=" + this.taskType + ", singerId=" + this.singerId + ')';
        }
    }
}
