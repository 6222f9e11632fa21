/*
 * Exposes production-related data as LiveData built from request inputs: each load method puts a
 * request into its own input, and Transformations.switchMap turns it into the stream the
 * repository returns. Six production-list requests (user, feed, recent, recommended, by user, by
 * keyword) all feed one MediatorLiveData, so getProductionList shows whichever source emitted
 * last, after handleProductionResource rewraps it. On a successful list the same handler collects
 * production ids and creator user ids and triggers the share-count and content-extension-info
 * queries. This links the list flow to getShareCounts and getContentExtInfo. Banners, likes, share
 * recording, production-id lookup and recommended users each use their own input and switchMap.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.ProductionRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.BannerEntity;
import com.zaltatro.composesinger.vo.ContentExtInfoEntity;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.GetContentExtInfoEntity;
import com.zaltatro.composesinger.vo.HandleLikeResultEntity;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.ProductionShareCountEntity;
import com.zaltatro.composesinger.vo.RecommendUserEntity;
import com.zaltatro.composesinger.vo.Resource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ProductionViewModel extends ViewModel {
    private final ProductionRepository repository;

    private final SingleLiveEvent<ProductionQuery> userProductionsQuery;

    private final SingleLiveEvent<ProductionQuery> productionsQueryByPage;

    private final SingleLiveEvent<ProductionQuery> draftProductionsQuery;

    private final SingleLiveEvent<ProductionQuery> recommendedProductionsQuery;

    private final SingleLiveEvent<ProductionQuery> productionsByUserQuery;

    private final SingleLiveEvent<ProductionQuery> productionsByKeywordQuery;

    /**
     * Merged output of the six production-list streams; handleProductionResource writes the
     * rewrapped resource here, and the latest write wins regardless of which request produced it.
     */
    private final MediatorLiveData<Resource<MidPlatformListData<ProductionEntity>>> productionListResult;

    /**
     * Same object as productionListResult, typed as plain LiveData so callers of getProductionList
     * cannot set values on it.
     */
    private final LiveData<Resource<MidPlatformListData<ProductionEntity>>> productionList;

    private final SingleLiveEvent<String> productionIdInput;

    private final LiveData<Resource<String>> productionIdResult;
    /**
     * Input for the content-extension-info pipeline; it is written both by loadContentExtInfo and
     * by handleProductionResource after a successful list, so either path restarts the
     * contentExtInfo request.
     */
    private MediatorLiveData<GetContentExtInfoEntity> contentExtInfoQuery;
    private final LiveData<Resource<ContentExtInfoEntity>> contentExtInfo;
    /**
     * Input for share counts; like contentExtInfoQuery, it is set both directly by
     * loadProductionIdList and from successful production lists.
     */
    private final SingleLiveEvent<List<String>> productionIdListQuery;
    private final LiveData<Resource<List<ProductionShareCountEntity>>> shareCounts;
    /**
     * Its pipeline passes the id to repository.recordShare, and getProductionStatus exposes that
     * result.
     */
    private final SingleLiveEvent<String> productionIdForStatus;
    private final LiveData<Resource<String>> productionStatus;

    private final SingleLiveEvent<String> productionIdForLike;

    private final LiveData<Resource<HandleLikeResultEntity>> likeResult;

    /**
     * Only its emissions matter: the banners transform ignores the string and calls
     * repository.getBanners().
     */
    private final SingleLiveEvent<String> bannerTrigger;
    private final LiveData<Resource<List<BannerEntity>>> banners;
    private final SingleLiveEvent<PageParam> recommendUsersQuery;
    private final LiveData<Resource<MidPlatformListData<RecommendUserEntity>>> recommendUsers;


    public final LiveData<Resource<MidPlatformListData<ProductionEntity>>> getProductionList() {
        return this.productionList;
    }

    public final LiveData<Resource<String>> getProductionIdResult() {
        return this.productionIdResult;
    }

    public final LiveData<Resource<ContentExtInfoEntity>> getContentExtInfo() {
        return this.contentExtInfo;
    }

    public final LiveData<Resource<List<ProductionShareCountEntity>>> getShareCounts() {
        return this.shareCounts;
    }

    public final LiveData<Resource<String>> getProductionStatus() {
        return this.productionStatus;
    }

    public final LiveData<Resource<HandleLikeResultEntity>> getLikeResult() {
        return this.likeResult;
    }

    public final LiveData<Resource<List<BannerEntity>>> getBanners() {
        return this.banners;
    }

    public final LiveData<Resource<MidPlatformListData<RecommendUserEntity>>> getRecommendUsers() {
        return this.recommendUsers;
    }


    /**
     * Builds every pipeline up front; the six list streams are kept only as mediator sources added
     * at the end, so they are observed only while productionList has an active observer.
     */
    public ProductionViewModel() {
        this.repository = ProductionRepository.Companion.getInstance();
        this.userProductionsQuery = new SingleLiveEvent<>();
        this.productionsQueryByPage = new SingleLiveEvent<>();
        this.draftProductionsQuery = new SingleLiveEvent<>();
        this.recommendedProductionsQuery = new SingleLiveEvent<>();
        this.productionsByUserQuery = new SingleLiveEvent<>();
        this.productionsByKeywordQuery = new SingleLiveEvent<>();
        this.productionListResult = new MediatorLiveData<>();
        this.productionList = productionListResult;
        this.productionIdInput = new SingleLiveEvent<>();
        // This transform has no null check, so whatever productionIdInput holds goes straight to
        // repository.getProductionId; loadProductionId already rejects null.
        LiveData<Resource<String>> productionIdResult =
                Transformations.switchMap(productionIdInput, new Function1<String, LiveData<Resource<String>>>() {
                    @Override
                    public LiveData<Resource<String>> invoke(String input) {
                        return repository.getProductionId(input);
                    }
                });
        // checkExpressionValueIsNotNull throws IllegalStateException with the given text if
        // switchMap returned null; the same guard follows each switchMap below.
        Intrinsics.checkExpressionValueIsNotNull((Object) productionIdResult, "Transformations.switchMap(this) { transform(it) }");
        this.productionIdResult = productionIdResult;
        // A MediatorLiveData with no sources, used only as a settable input, unlike the
        // SingleLiveEvent inputs around it.
        this.contentExtInfoQuery = new MediatorLiveData<>();
        LiveData<Resource<ContentExtInfoEntity>> contentExtInfo =
                Transformations.switchMap(contentExtInfoQuery, new Function1<GetContentExtInfoEntity, LiveData<Resource<ContentExtInfoEntity>>>() {
                    @Override
                    public LiveData<Resource<ContentExtInfoEntity>> invoke(GetContentExtInfoEntity it) {
                        return repository.getContentExtInfo(it);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) contentExtInfo, "Transformations.switchMap(this) { transform(it) }");
        this.contentExtInfo = contentExtInfo;
        this.productionIdListQuery = new SingleLiveEvent<>();
        LiveData<Resource<List<ProductionShareCountEntity>>> shareCounts =
                Transformations.switchMap(productionIdListQuery, new Function1<List<String>, LiveData<Resource<List<ProductionShareCountEntity>>>>() {
                    @Override
                    public LiveData<Resource<List<ProductionShareCountEntity>>> invoke(List<String> it) {
                        return repository.getShareCounts(it);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) shareCounts, "Transformations.switchMap(this) { transform(it) }");
        this.shareCounts = shareCounts;
        this.productionIdForStatus = new SingleLiveEvent<>();
        LiveData<Resource<String>> productionStatus =
                Transformations.switchMap(productionIdForStatus, new Function1<String, LiveData<Resource<String>>>() {
                    @Override
                    public LiveData<Resource<String>> invoke(String it) {
                        return repository.recordShare(it);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) productionStatus, "Transformations.switchMap(this) { transform(it) }");
        this.productionStatus = productionStatus;
        this.productionIdForLike = new SingleLiveEvent<>();
        LiveData<Resource<HandleLikeResultEntity>> likeResult =
                Transformations.switchMap(productionIdForLike, new Function1<String, LiveData<Resource<HandleLikeResultEntity>>>() {
                    @Override
                    public LiveData<Resource<HandleLikeResultEntity>> invoke(String productionId) {
                        return repository.getLikeStatus(productionId);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) likeResult, "Transformations.switchMap(this) { transform(it) }");
        this.likeResult = likeResult;
        this.bannerTrigger = new SingleLiveEvent<>();
        LiveData<Resource<List<BannerEntity>>> banners =
                Transformations.switchMap(bannerTrigger, new Function1<String, LiveData<Resource<List<BannerEntity>>>>() {
                    @Override
                    public LiveData<Resource<List<BannerEntity>>> invoke(String it) {
                        return repository.getBanners();
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) banners, "Transformations.switchMap(this) { transform(it) }");
        this.banners = banners;
        this.recommendUsersQuery = new SingleLiveEvent<>();
        LiveData<Resource<MidPlatformListData<RecommendUserEntity>>> recommendUsers =
                Transformations.switchMap(recommendUsersQuery, new Function1<PageParam, LiveData<Resource<MidPlatformListData<RecommendUserEntity>>>>() {
                    @Override
                    public LiveData<Resource<MidPlatformListData<RecommendUserEntity>>> invoke(PageParam it) {
                        return repository.getRecommendUsers(it);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) recommendUsers, "Transformations.switchMap(this) { transform(it) }");
        this.recommendUsers = recommendUsers;
        LiveData<Resource<MidPlatformListData<ProductionEntity>>> userProductions =
                Transformations.switchMap(userProductionsQuery, new Function1<ProductionQuery, LiveData<Resource<MidPlatformListData<ProductionEntity>>>>() {
                    @Override
                    public LiveData<Resource<MidPlatformListData<ProductionEntity>>> invoke(ProductionQuery it) {
                        // getUserId may be null here and is passed through unchecked, unlike the
                        // productionsByUser transform below, which requires it.
                        return repository.getProductionList(it.getParam(), it.getUserId());
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) userProductions, "Transformations.switchMap(this) { transform(it) }");
        LiveData<Resource<MidPlatformListData<ProductionEntity>>> productionsByPage =
                Transformations.switchMap(productionsQueryByPage, new Function1<ProductionQuery, LiveData<Resource<MidPlatformListData<ProductionEntity>>>>() {
                    @Override
                    public LiveData<Resource<MidPlatformListData<ProductionEntity>>> invoke(ProductionQuery it) {
                        return repository.getFeedProductions(it.getParam());
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) productionsByPage, "Transformations.switchMap(this) { transform(it) }");
        LiveData<Resource<MidPlatformListData<ProductionEntity>>> draftProductions =
                Transformations.switchMap(draftProductionsQuery, new Function1<ProductionQuery, LiveData<Resource<MidPlatformListData<ProductionEntity>>>>() {
                    @Override
                    public LiveData<Resource<MidPlatformListData<ProductionEntity>>> invoke(ProductionQuery it) {
                        // Filled only by loadRecentProductions; its results come from
                        // repository.getRecentProductions.
                        return repository.getRecentProductions(it.getParam());
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) draftProductions, "Transformations.switchMap(this) { transform(it) }");
        LiveData<Resource<MidPlatformListData<ProductionEntity>>> recommendedProductions =
                Transformations.switchMap(recommendedProductionsQuery, new Function1<ProductionQuery, LiveData<Resource<MidPlatformListData<ProductionEntity>>>>() {
                    @Override
                    public LiveData<Resource<MidPlatformListData<ProductionEntity>>> invoke(ProductionQuery it) {
                        // Only the page parameter of the query is used; requests from
                        // loadRecommendedProductions carry null keyWord and userId anyway.
                        return repository.getUnblockedProductions(it.getParam(), 1);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) recommendedProductions, "Transformations.switchMap(this) { transform(it) }");
        LiveData<Resource<MidPlatformListData<ProductionEntity>>> productionsByUser =
                Transformations.switchMap(productionsByUserQuery, new Function1<ProductionQuery, LiveData<Resource<MidPlatformListData<ProductionEntity>>>>() {
                    @Override
                    public LiveData<Resource<MidPlatformListData<ProductionEntity>>> invoke(ProductionQuery it) {
                        String userId = it.getUserId();
                        // Throws NullPointerException on a missing user id; loadProductionsByUser,
                        // the only writer of this private input, already rejects a null id.
                        Intrinsics.checkNotNull(userId);
                        return repository.getUserProductions(it.getParam(), userId);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) productionsByUser, "Transformations.switchMap(this) { transform(it) }");
        LiveData<Resource<MidPlatformListData<ProductionEntity>>> productionsByKeyword =
                Transformations.switchMap(productionsByKeywordQuery, new Function1<ProductionQuery, LiveData<Resource<MidPlatformListData<ProductionEntity>>>>() {
                    @Override
                    public LiveData<Resource<MidPlatformListData<ProductionEntity>>> invoke(ProductionQuery it) {
                        String keyWord = it.getKeyWord();
                        // A null keyword, which searchProductions accepts, becomes an empty string
                        // before the repository call.
                        if (keyWord == null) {
                            keyWord = "";
                        }
                        return repository.searchProductions(it.getParam(), keyWord);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) productionsByKeyword, "Transformations.switchMap(this) { transform(it) }");
        // All six observers funnel into handleProductionResource; a new list source needs the same
        // addSource wiring, or its results never reach productionList.
        productionListResult.addSource(userProductions, new Observer<Resource<MidPlatformListData<ProductionEntity>>>() {
            @Override
            public final void onChanged(Resource<MidPlatformListData<ProductionEntity>> it) {
                // Throws if a source emits a null resource, before the handler reads its status.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                handleProductionResource(it);
            }
        });
        productionListResult.addSource(productionsByPage, new Observer<Resource<MidPlatformListData<ProductionEntity>>>() {
            @Override
            public final void onChanged(Resource<MidPlatformListData<ProductionEntity>> it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                handleProductionResource(it);
            }
        });
        productionListResult.addSource(draftProductions, new Observer<Resource<MidPlatformListData<ProductionEntity>>>() {
            @Override
            public final void onChanged(Resource<MidPlatformListData<ProductionEntity>> it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                handleProductionResource(it);
            }
        });
        productionListResult.addSource(recommendedProductions, new Observer<Resource<MidPlatformListData<ProductionEntity>>>() {
            @Override
            public final void onChanged(Resource<MidPlatformListData<ProductionEntity>> it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                handleProductionResource(it);
            }
        });
        productionListResult.addSource(productionsByUser, new Observer<Resource<MidPlatformListData<ProductionEntity>>>() {
            @Override
            public final void onChanged(Resource<MidPlatformListData<ProductionEntity>> it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                handleProductionResource(it);
            }
        });
        productionListResult.addSource(productionsByKeyword, new Observer<Resource<MidPlatformListData<ProductionEntity>>>() {
            @Override
            public final void onChanged(Resource<MidPlatformListData<ProductionEntity>> it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                handleProductionResource(it);
            }
        });

    }

    /**
     * Rewraps each incoming resource into productionListResult, keeping its data and request
     * params. LOADING and ERROR are written synchronously; SUCCESS is posted and then drives the
     * follow-up queries. Any status not handled by a case leaves the output untouched.
     */
    private void handleProductionResource(Resource<MidPlatformListData<ProductionEntity>> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                this.productionListResult.setValue(Resource.Companion.loading(
                        resource.getData(),
                        resource.getRequestParams()));
                return;
            case ERROR:
                MediatorLiveData<Resource<MidPlatformListData<ProductionEntity>>> listResult = this.productionListResult;
                Resource.Companion companion = Resource.Companion;
                String message = resource.getMessage();
                // A null error message throws NullPointerException here, and no error value is
                // published for that resource.
                Intrinsics.checkNotNull((Object) message);
                listResult.setValue(companion.error(
                        message,
                        resource.getData(),
                        resource.getErrorCode(),
                        resource.getRequestParams()));
                return;
            case SUCCESS:
                // postValue queues delivery to the main thread, so the share-count and
                // content-info inputs set below change before observers of productionList receive
                // this success. A setValue on productionListResult made before that delivery is
                // overwritten by it.
                this.productionListResult.postValue(Resource.Companion.success(
                        resource.getData(),
                        resource.getRequestParams()));
                // Ids keep list order and duplicates; productions without an id are skipped.
                List<String> productionIds = new ArrayList<String>();
                // The LinkedHashSet drops repeated creators while keeping first-seen order:
                // creators 7, 9, 7 give [7, 9].
                Set<Long> userIds = new LinkedHashSet<>();
                MidPlatformListData<ProductionEntity> pageData = resource.getData();
                if (pageData != null) {
                    List<ProductionEntity> productions = pageData.getList();
                    if (productions != null) {
                        for (ProductionEntity production : productions) {
                            String id = production.getId();
                            if (id != null) {
                                productionIds.add(id);
                            }
                            GUser creator = production.getUser();
                            if (creator != null) {
                                userIds.add(creator.getUserId());
                                // Each creator found in the page has its relation overwritten with
                                // -1, whatever value it held.
                                creator.setRelation(-1);
                            }
                        }
                    }
                }

                // Follow-up queries fire only when at least one production id was found; a page
                // whose productions all lack ids sends neither query, even if creators were
                // collected.
                if (!productionIds.isEmpty()) {
                    this.productionIdListQuery.setValue(productionIds);
                    // Sends the creator ids as a mutable list copied from the set, together with
                    // the same production id list given to the share-count query.
                    this.contentExtInfoQuery.setValue(new GetContentExtInfoEntity(kotlin.collections.CollectionsKt.toMutableList(userIds), productionIds));
                    return;
                }
                return;
        }
    }

    public final void loadUserProductions(PageParam param, String userId) {
        Intrinsics.checkNotNullParameter(param, "param");
        // Mask 2 nulls the keyword argument, so the query carries param and userId; userId itself
        // may be null.
        this.userProductionsQuery.setValue(new ProductionQuery(param, null, userId, 2, null));
    }

    public final void loadFeedProductions(PageParam param) {
        Intrinsics.checkNotNullParameter(param, "param");
        // Mask 6 sets bits 2 and 4, so both keyword and userId become null; the recent and
        // recommended loaders below build the same shape for their own inputs.
        this.productionsQueryByPage.setValue(new ProductionQuery(param, null, null, 6, null));
    }

    public final void loadRecentProductions(PageParam param) {
        Intrinsics.checkNotNullParameter(param, "param");
        this.draftProductionsQuery.setValue(new ProductionQuery(param, null, null, 6, null));
    }

    public final void loadRecommendedProductions(PageParam param) {
        Intrinsics.checkNotNullParameter(param, "param");
        this.recommendedProductionsQuery.setValue(new ProductionQuery(param, null, null, 6, null));
    }

    public final void loadProductionId(String productionId) {
        Intrinsics.checkNotNullParameter(productionId, "productionId");
        this.productionIdInput.setValue(productionId);
    }

    public final void loadProductionsByUser(PageParam param, String userId) {
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Uses the three-argument constructor with an explicit null keyword; the userId check
        // above keeps the later checkNotNull in the transform from failing.
        this.productionsByUserQuery.setValue(new ProductionQuery(param, null, userId));
    }

    public final void searchProductions(PageParam param, String keyWord) {
        Intrinsics.checkNotNullParameter(param, "param");
        // Mask 4 nulls userId and keeps keyWord, which may be null and is turned into an empty
        // string in the transform.
        this.productionsByKeywordQuery.setValue(new ProductionQuery(param, keyWord, null, 4, null));
    }

    /**
     * Fills in defaults: bit 1 of mask replaces userIds with null and bit 2 replaces productionIds
     * with null, so mask 3 passes two nulls to loadContentExtInfo.
     */
    public static void loadContentExtInfo$default(
            ProductionViewModel productionViewModel,
            List userIds, List productionIds, int mask, Object marker) {
        if ((mask & 1) != 0) {
            userIds = null;
        }
        if ((mask & 2) != 0) {
            productionIds = null;
        }
        productionViewModel.loadContentExtInfo(userIds, productionIds);
    }

    public final void loadContentExtInfo(List<Long> ids, List<String> productionIds) {
        // Either list may be null; the request goes to the same input that successful production
        // lists write, so the later of the two decides what contentExtInfo loads.
        this.contentExtInfoQuery.setValue(new GetContentExtInfoEntity(ids, productionIds));
    }

    public final void loadBanners() {
        // The posted string is ignored by the banners transform; each delivered emission re-runs
        // repository.getBanners().
        this.bannerTrigger.setValue("");
    }

    public final void handleLike(String productionId) {
        Intrinsics.checkNotNullParameter(productionId, "productionId");
        // Feeds the like pipeline, whose transform calls repository.getLikeStatus with this id;
        // results appear on getLikeResult.
        this.productionIdForLike.setValue(productionId);
    }

    /**
     * A pulled-down feed asks for the banners again, as the feed page did before.
     */
    public final void refresh() {
        loadBanners();
    }

    public final void loadProductionStatus(String productionId) {
        Intrinsics.checkNotNullParameter(productionId, "productionId");
        // The id goes to repository.recordShare, and its result is exposed by getProductionStatus.
        this.productionIdForStatus.setValue(productionId);
    }

    public final void loadRecommendUsers(PageParam param) {
        Intrinsics.checkNotNullParameter(param, "param");
        this.recommendUsersQuery.setValue(param);
    }

    /**
     * Same masking as loadContentExtInfo$default: bit 1 nulls userIds and bit 2 nulls
     * productionIds before delegating.
     */
    public static LiveData observeContentExtInfo$default(
            ProductionViewModel productionViewModel,
            List userIds, List productionIds, int mask, Object marker) {
        if ((mask & 1) != 0) {
            userIds = null;
        }
        if ((mask & 2) != 0) {
            productionIds = null;
        }
        return productionViewModel.observeContentExtInfo(userIds, productionIds);
    }

    /**
     * Builds a fresh, standalone pipeline per call rather than reusing contentExtInfoQuery, so
     * each returned LiveData serves only this request and is unaffected by list-driven updates.
     */
    public final LiveData<Resource<ContentExtInfoEntity>> observeContentExtInfo(List<Long> ids, List<String> productionIds) {
        MediatorLiveData<GetContentExtInfoEntity> input = new MediatorLiveData<>();
        // The input already holds its value when switchMap attaches, so the repository call
        // happens as soon as the returned LiveData gains an active observer.
        input.setValue(new GetContentExtInfoEntity(ids, productionIds));
        LiveData<Resource<ContentExtInfoEntity>> extInfo =
                Transformations.switchMap(input, new Function1<GetContentExtInfoEntity, LiveData<Resource<ContentExtInfoEntity>>>() {
                    @Override
                    public LiveData<Resource<ContentExtInfoEntity>> invoke(GetContentExtInfoEntity it) {
                        return repository.getContentExtInfo(it);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) extInfo, "Transformations.switchMap(this) { transform(it) }");
        return extInfo;
    }

    public final void loadProductionIdList(List<String> productionIds) {
        Intrinsics.checkNotNullParameter(productionIds, "productionIds");
        // Triggers only the share-count pipeline; unlike a successful list, it does not touch
        // contentExtInfoQuery.
        this.productionIdListQuery.setValue(productionIds);
    }

    /**
     * Immutable request for the production-list inputs: a required page parameter plus an optional
     * keyword and user id, compared by all three fields.
     */
    public static final class ProductionQuery {
        private final PageParam param;

        private final String keyWord;

        private final String userId;

        public ProductionQuery(PageParam param, String keyWord, String userId) {
            Intrinsics.checkNotNullParameter(param, "param");
            this.param = param;
            this.keyWord = keyWord;
            this.userId = userId;
        }

        /**
         * Mask-driven constructor: bit 2 of mask discards keyWord and bit 4 discards userId. The
         * loaders use 2 for the user list, 4 for search, and 6 for feed, recent and recommended.
         */
        public ProductionQuery(PageParam pageParam, String keyWord, String userId, int mask, DefaultConstructorMarker marker) {
            this(pageParam, (mask & 2) != 0 ? null : keyWord, (mask & 4) != 0 ? null : userId);
        }

        public final PageParam getParam() {
            return this.param;
        }

        public final String getKeyWord() {
            return this.keyWord;
        }

        public final String getUserId() {
            return this.userId;
        }

        /**
         * Equal when param, keyWord and userId all match, with two nulls counting as equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ProductionQuery)) {
                return false;
            }
            ProductionQuery productionQuery = (ProductionQuery) obj;
            if (!Intrinsics.areEqual(this.param, productionQuery.param)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.keyWord, (Object) productionQuery.keyWord)) {
                return false;
            }
            return Intrinsics.areEqual((Object) this.userId, (Object) productionQuery.userId);
        }

        public int hashCode() {
            // Combines the fields with multiplier 31, and a null string contributes 0: a param
            // hash of 1 with both strings null gives (1*31+0)*31+0 = 961.
            int hashCode = ((this.param.hashCode() * 31) + (this.keyWord == null ? 0 : this.keyWord.hashCode())) * 31;
            String userId = this.userId;
            return hashCode + (userId == null ? 0 : userId.hashCode());
        }

        public String toString() {
            return "GetProductions(param=" + this.param + ", keyWord=" + this.keyWord + ", userId=" + this.userId + ')';
        }
    }


}
