/*
 * Shares production-related requests between screens. Each public method stores an argument in a
 * trigger, Transformations.switchMap turns the trigger into a repository call, and the result is
 * wrapped in CSingerUnPeekLiveData before a getter exposes it. Detail, list and like requests go
 * through ProductionRepository, the status query goes through KtvRepository, and a pending id
 * passes through a mapper with no repository at all. Draft deletion works differently: it calls
 * the draft repository directly and sets a plain MutableLiveData with the outcome.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;
import com.zaltatro.composesinger.db.dao.RepositoryHolder;
import com.zaltatro.composesinger.repository.KtvRepository;
import com.zaltatro.composesinger.repository.ProductionRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.utils.CSingerUnPeekLiveData;
import com.zaltatro.composesinger.vo.HandleLikeResultEntity;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.Resource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result streams wrap the switchMap output in CSingerUnPeekLiveData; request inputs are one-shot
 * events.
 */
public final class ProductionSharedViewModel extends ViewModel {

    private final ProductionRepository repository;

    /**
     * Kept apart from repository because only the task-status query goes to KtvRepository.
     */
    private final KtvRepository statusRepository;

    /**
     * Id inputs use UnPeekLiveData, and list, status and like inputs use SingleLiveEvent.
     */
    private final UnPeekLiveData<String> productionIdTrigger;

    /**
     * Unlike the other wrapped results, this one is built over a stream of plain ids rather than
     * Resource values.
     */
    private final CSingerUnPeekLiveData<String> idEvent;

    private final LiveData<Resource<String>> productionDetail;

    private final SingleLiveEvent<PageParam> pageParamTrigger;

    private final LiveData<Resource<MidPlatformListData<ProductionEntity>>> productionList;

    /**
     * getSelectedIndex hands out this very instance, so a set on it is seen by every binding that
     * holds it.
     */
    private ObservableInt selectedIndex;

    private final SingleLiveEvent<Integer> statusIdTrigger;

    private final LiveData<Resource<Integer>> statusResult;
    private final UnPeekLiveData<String> pendingIdTrigger;
    private final SingleLiveEvent<String> likeIdTrigger;

    private final LiveData<Resource<HandleLikeResultEntity>> likeResult;

    /**
     * A plain MutableLiveData with no trigger. deleteDraft sets it directly, and its last value is
     * replayed to any observer that attaches later.
     */
    private final MutableLiveData<Resource<Integer>> deleteDraftLiveData = new MutableLiveData<>();

    /**
     * deleteDraftLiveData is already built by its field initializer when this body runs. Each
     * trigger is created here before the switchMap call that takes it as source.
     */
    public ProductionSharedViewModel() {
        this.repository = ProductionRepository.Companion.getInstance();
        this.statusRepository = KtvRepository.Companion.getInstance();
        this.productionIdTrigger = new UnPeekLiveData<>();
        this.pageParamTrigger = new SingleLiveEvent<PageParam>();
        this.statusIdTrigger = new SingleLiveEvent<Integer>();
        this.pendingIdTrigger = new UnPeekLiveData<>();
        this.likeIdTrigger = new SingleLiveEvent<String>();

        LiveData<Resource<String>> rawDetail =
                Transformations.switchMap(
                        productionIdTrigger,
                        it -> repository.getProductionId(it)
                );
        Intrinsics.checkNotNullExpressionValue(rawDetail, "Transformations.switchMap(this) { transform(it) }");
        // The wrapper is what getProductionDetail returns, so observers subscribe to it rather
        // than to the raw switchMap result.
        this.productionDetail = new CSingerUnPeekLiveData<>(rawDetail);

        // The list request always passes 2 as its second argument along with the page parameters.
        LiveData<Resource<MidPlatformListData<ProductionEntity>>> rawList =
                Transformations.switchMap(
                        pageParamTrigger,
                        it -> repository.getUnblockedProductions(it, 2)
                );
        Intrinsics.checkNotNullExpressionValue(rawList, "Transformations.switchMap(this) { transform(it) }");
        this.productionList = new CSingerUnPeekLiveData<>(rawList);

        // Starts at index 0; ObservableInt lets data binding follow selection changes without
        // LiveData.
        this.selectedIndex = new ObservableInt(0);

        // The boxed task id goes to statusRepository rather than repository, and the call yields a
        // Resource holding an Integer.
        LiveData<Resource<Integer>> rawStatus =
                Transformations.switchMap(
                        statusIdTrigger,
                        it -> statusRepository.queryTaskStatus(it)
                );
        Intrinsics.checkNotNullExpressionValue(rawStatus, "Transformations.switchMap(this) { transform(it) }");
        this.statusResult = new CSingerUnPeekLiveData<>(rawStatus);

        // No repository call here: the mapper turns the pending id straight into a LiveData
        // carrying that id.
        LiveData<String> rawId =
                Transformations.switchMap(
                        pendingIdTrigger,
                        new ProductionIdMapper<>()
                );
        Intrinsics.checkNotNullExpressionValue(rawId, "Transformations.switchMap(this) { transform(it) }");
        // idEvent is exposed with its concrete type, unlike the other results, which are exposed
        // as LiveData.
        this.idEvent = new CSingerUnPeekLiveData<>(rawId);

        LiveData<Resource<HandleLikeResultEntity>> rawLike =
                Transformations.switchMap(
                        likeIdTrigger,
                        it -> repository.getLikeStatus(it)
                );
        Intrinsics.checkNotNullExpressionValue(rawLike, "Transformations.switchMap(this) { transform(it) }");
        this.likeResult = new CSingerUnPeekLiveData<>(rawLike);
    }

    /**
     * Observers receive here the ids passed to notifyProductionDeleted, after the mapper turns
     * each one into a LiveData.
     */
    public final CSingerUnPeekLiveData<String> getIdEvent() {
        return this.idEvent;
    }

    public final LiveData<Resource<String>> getProductionDetail() {
        return this.productionDetail;
    }

    public final LiveData<Resource<MidPlatformListData<ProductionEntity>>> getProductionList() {
        return this.productionList;
    }

    public final ObservableInt getSelectedIndex() {
        return this.selectedIndex;
    }

    public final LiveData<Resource<Integer>> getStatusResult() {
        return this.statusResult;
    }

    public final LiveData<Resource<HandleLikeResultEntity>> getLikeResult() {
        return this.likeResult;
    }

    /**
     * Null is rejected before the trigger is set, so getProductionId never receives a null id.
     */
    public final void queryProductionDetail(String productionId) {
        Intrinsics.checkNotNullParameter(productionId, "productionId");
        this.productionIdTrigger.setValue(productionId);
    }

    /**
     * Only forwards the id: it reaches observers of getIdEvent through pendingIdTrigger and the
     * mapper.
     */
    public final void notifyProductionDeleted(String productionId) {
        Intrinsics.checkNotNullParameter(productionId, "productionId");
        this.pendingIdTrigger.setValue(productionId);
    }

    /**
     * Each call issues a new status query for the latest task id.
     */
    public final void queryStatus(int taskId) {
        this.statusIdTrigger.setValue(taskId);
    }

    /**
     * Each PageParam starts one list request, sent with the fixed second argument set in the
     * constructor.
     */
    public final void queryProductionList(PageParam param) {
        Intrinsics.checkNotNullParameter(param, "param");
        this.pageParamTrigger.setValue(param);
    }

    public final LiveData<Resource<Integer>> getDeleteDraftLiveData() {
        return this.deleteDraftLiveData;
    }

    /**
     * Deletes the melody draft stored under this id and answers with the id.
     */
    public final void deleteDraft(int draftId) {
        // The int id is passed as its decimal string, so draft 42 is deleted as "42".
        RepositoryHolder.getInstance().getDraftRepository().deleteDraft(String.valueOf(draftId));
        // Success is set straight after the call and carries the draft id with null as its second
        // argument; nothing returned by the delete call feeds into it, and setValue requires the
        // main thread.
        this.deleteDraftLiveData.setValue(Resource.Companion.success(draftId, null));
    }

    public final void likeProduction(String productionId) {
        Intrinsics.checkNotNullParameter(productionId, "productionId");
        // Each call asks getLikeStatus about this id, and the outcome reaches getLikeResult.
        this.likeIdTrigger.setValue(productionId);
    }
}
