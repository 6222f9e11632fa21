/*
 * Manages KTV productions through KtvRepository: loading pages, saving and deleting production
 * lists, and reading the virtual singer training status. Simple operations follow the
 * trigger-plus-switchMap pattern. The multi-page load is a loop: the MediatorLiveData
 * productionResult listens to page responses, and on each successful page with more to come it
 * advances the shared pageInfo and sets nextPageTrigger again. Items from every page collect in
 * loadedProductions and are published once, inside the last page's data. flag is a plain state
 * holder that setFlag writes.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.KtvRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SingKtvListData;
import com.zaltatro.composesinger.vo.VirtualSingerTrainStatusEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Loads the user's KTV productions in two ways. loadPage fetches a single page, and the
 * nextPageTrigger chain walks through every page of size 100 and merges them into
 * productionResult.
 */
public final class MyKtvProductionViewModel extends ViewModel {
    private final int pageSize;
    /**
     * A single repository instance, read inside each transform when its trigger fires.
     */
    private final KtvRepository repository;
    /**
     * Drives the one-off page load from loadPage, and is unrelated to nextPageTrigger and the
     * merged result.
     */
    private final SingleLiveEvent<PageRequest> pageParamTrigger;
    private final LiveData<Resource<SingKtvListData<KtvProductionEntity>>> productionPages;
    /**
     * The mutable paging cursor used by the chain; only the success handler advances it.
     */
    private PageInfo pageInfo;
    private final SingleLiveEvent<PageRequest> nextPageTrigger;
    /**
     * The merged multi-page result. It also reports each page's LOADING and ERROR states while the
     * chain runs.
     */
    private final MediatorLiveData<Resource<SingKtvListData<KtvProductionEntity>>> productionResult;
    private final List<KtvProductionEntity> loadedProductions;
    /**
     * The same object as productionResult, held under a second name.
     */
    private final MediatorLiveData<Resource<SingKtvListData<KtvProductionEntity>>> productionResultView;
    /**
     * Holds the list given to saveProductions, and its result is productionSaveResult.
     */
    private SingleLiveEvent<List<KtvProductionEntity>> productionSaveTrigger;
    private final LiveData<Resource<String>> productionSaveResult;
    private final SingleLiveEvent<List<KtvProductionEntity>> productionListSource;
    private final LiveData<List<KtvProductionEntity>> productionList;
    /**
     * Backs flag: setFlag writes it and getFlag exposes it read-only.
     */
    private final SingleLiveEvent<Boolean> flagSource;
    private final LiveData<Boolean> flag;
    /**
     * Holds the list given to deleteProductions, which is sent with submitProductions.
     */
    private final SingleLiveEvent<List<KtvProductionEntity>> deleteTrigger;
    private final LiveData<Resource<String>> deleteResult;
    private final SingleLiveEvent<String> trainStatusTrigger;
    private final LiveData<Resource<VirtualSingerTrainStatusEntity>> trainStatus;

    public MyKtvProductionViewModel() {
        this.repository = KtvRepository.Companion.getInstance();
        // Sets the page length for both the initial PageInfo and every follow-up request in the
        // paging chain.
        this.pageSize = 100;
        this.pageParamTrigger = new SingleLiveEvent<>();
        LiveData data = Transformations.switchMap((LiveData) this.pageParamTrigger, (Function1) (new Function1() {
            public final LiveData transform(PageRequest request) {
                // Each loadPage call fetches exactly the page its PageParam names, and has no
                // effect on pageInfo or loadedProductions.
                return repository.fetchSingKtvList(request.getPageParam());
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((PageRequest) input);
            }
        }));
        this.productionPages = data;
        // Paging state for the chain starts at page 1. It is never reset, so a later run of the
        // chain would continue from the last page reached.
        this.pageInfo = new PageInfo(1, this.pageSize);
        // Each value is a request for the next page. Setting it from the success handler keeps the
        // loop going until isNext is not 1.
        this.nextPageTrigger = new SingleLiveEvent<>();
        this.productionResult = new MediatorLiveData<>();
        // Accumulates items across all pages of the chain. It is never cleared, so the final list
        // contains every item received since this ViewModel was created.
        this.loadedProductions = (List) (new ArrayList());
        this.productionResultView = this.productionResult;
        this.productionSaveTrigger = new SingleLiveEvent<>();
        data = Transformations.switchMap((LiveData) this.productionSaveTrigger, (Function1) (new Function1() {
            public final LiveData transform(List it) {
                // Saving uses submitProductionsNullable, while deletion below uses
                // submitProductions. Both receive the list exactly as passed.
                return repository.submitProductionsNullable(it);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((List) input);
            }
        }));
        this.productionSaveResult = data;
        this.productionListSource = new SingleLiveEvent<>();
        // Exposed as read-only LiveData, so only this class can post new values.
        this.productionList = (LiveData) this.productionListSource;
        this.flagSource = new SingleLiveEvent<>();
        this.flag = (LiveData) this.flagSource;
        this.deleteTrigger = new SingleLiveEvent<>();
        data = Transformations.switchMap((LiveData) this.deleteTrigger, (Function1) (new Function1() {
            public final LiveData transform(List it) {
                return repository.submitProductions(it);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((List) input);
            }
        }));
        this.deleteResult = data;
        this.trainStatusTrigger = new SingleLiveEvent<>();
        data = Transformations.switchMap((LiveData) this.trainStatusTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                return repository.fetchVirtualSingerStatus();
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        this.trainStatus = data;
        // Produces one request per page, and the mediator below queues the next page from inside
        // its success handler.
        data = Transformations.switchMap((LiveData) this.nextPageTrigger, (Function1) (new Function1() {
            public final LiveData transform(PageRequest request) {
                return repository.fetchSingKtvList(request.getPageParam());
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((PageRequest) input);
            }
        }));
        // Collects pages until the server reports no further page, then publishes the whole list
        this.productionResult.addSource(data, new Observer<Resource<SingKtvListData<KtvProductionEntity>>>() {
            @Override
            public void onChanged(Resource<SingKtvListData<KtvProductionEntity>> it) {
                // LOADING and ERROR are forwarded for each page with that page's own data. A
                // failure stops the chain, because only SUCCESS requests a further page.
                switch (it.getStatus()) {
                    // A page's LOADING is re-emitted as a new loading Resource that keeps that
                    // page's data and request params.
                    case LOADING:
                        productionResult.setValue(Resource.Companion.loading(it.getData(), it.getRequestParams()));
                        break;
                    // The message, data, error code and request params are copied, so observers
                    // can tell from the params which page failed.
                    case ERROR:
                        productionResult.setValue(Resource.Companion
                                .error(it.getMessage(), it.getData(), it.getErrorCode(), it.getRequestParams()));
                        break;
                    case SUCCESS:
                        // A successful page with null data or a null list adds nothing, but still
                        // goes on to the continuation check.
                        SingKtvListData pageData = (SingKtvListData) it.getData();
                        if (pageData != null) {
                            List list = pageData.getList();
                            if (list != null) {
                                // Appended before the continuation check, so the last page's items
                                // are already included when the merged list is published.
                                loadedProductions.addAll((Collection) list);
                            }
                        }

                        // Reads the same page data again to decide whether to continue.
                        SingKtvListData nextData = (SingKtvListData) it.getData();
                        // The server marks further pages with isNext == 1. Any other value, or
                        // missing data, ends the chain.
                        if (nextData != null && nextData.isNext() == 1) {
                            // Advances pageInfo before the next request is built, so the request
                            // below reads the page number just reached.
                            pageInfo.nextPage();
                            // Advances the shared PageInfo and then requests the following page.
                            // For example, with a page length of 100, the second request asks for
                            // page 2 and length 100.
                            nextPageTrigger.setValue(new PageRequest(new PageParam(pageInfo.getPage(), pageInfo.getPageLen())));
                        } else {
                            // Reached when the server reports no further page or sends no data.
                            // With null data, a success carrying null data is posted and the
                            // collected items are not published.
                            SingKtvListData finalData = (SingKtvListData) it.getData();
                            if (finalData != null) {
                                // Replaces the last page's list with the accumulated one, so the
                                // published data carries every loaded item along with the last
                                // page's other fields.
                                finalData.setList(loadedProductions);
                            }

                            // Posted rather than set, so the final value is delivered
                            // asynchronously, after any earlier setValue calls made in this
                            // handler.
                            productionResult.postValue(Resource.Companion
                                    .success(it.getData(), it.getRequestParams()));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns the single-page results from loadPage, not the merged multi-page result.
     */
    public final LiveData<Resource<SingKtvListData<KtvProductionEntity>>> getProductions() {
        return this.productionPages;
    }

    public final LiveData<Resource<String>> getSaveResult() {
        return this.productionSaveResult;
    }

    public final LiveData<List<KtvProductionEntity>> getProductionList() {
        return this.productionList;
    }

    public final LiveData<Boolean> getFlag() {
        return this.flag;
    }

    public final LiveData<Resource<String>> getDeleteResult() {
        return this.deleteResult;
    }

    /**
     * Empty until refreshTrainStatus is first called.
     */
    public final LiveData<Resource<VirtualSingerTrainStatusEntity>> getTrainStatus() {
        return this.trainStatus;
    }

    /**
     * Wrapping the param in a new PageRequest gives this trigger its value, and the result appears
     * on getProductions.
     */
    public final void loadPage(PageParam param) {
        this.pageParamTrigger.setValue(new PageRequest(param));
    }

    /**
     * Starts a save of the given list, and the outcome appears on getSaveResult.
     */
    public final void saveProductions(List<KtvProductionEntity> ktvProductions) {
        this.productionSaveTrigger.setValue(ktvProductions);
    }

    /**
     * Boxes the flag and stores it, and observers of getFlag receive it.
     */
    public final void setFlag(boolean value) {
        this.flagSource.setValue(Boolean.valueOf(value));
    }

    /**
     * Starts submitting the given list through submitProductions, and the outcome appears on
     * getDeleteResult.
     */
    public final void deleteProductions(List<KtvProductionEntity> list) {
        this.deleteTrigger.setValue(list);
    }

    /**
     * Null works as the signal here, because the status request ignores the trigger value.
     */
    public final void refreshTrainStatus() {
        this.trainStatusTrigger.setValue((String) null);
    }

    /**
     * Wraps a PageParam so that every request is a new trigger value. Equality and hashCode depend
     * only on the PageParam.
     */
    public static final class PageRequest {
        /**
         * Assigned once in the constructor, and no method replaces it.
         */
        private final PageParam pageParam;

        public PageRequest(PageParam param) {
            this.pageParam = param;
        }

        /**
         * Read by both page switchMaps to build the repository request.
         */
        public final PageParam getPageParam() {
            return this.pageParam;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PageRequest)) {
                return false;
            }
            PageRequest other = (PageRequest) o;
            // Two requests with equal PageParams are equal, so equality alone cannot tell repeat
            // requests for the same page apart.
            if (!Objects.equals(this.pageParam, other.pageParam)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Throws a NullPointerException if this was built with a null PageParam, even though
            // equals allows null.
            return this.pageParam.hashCode();
        }

        @Override
        public String toString() {
            return "GetMyProductions(param=" + this.pageParam + ")";
        }
    }
}
