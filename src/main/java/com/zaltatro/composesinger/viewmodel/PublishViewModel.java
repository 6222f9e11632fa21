/*
 * Drives topic choice for publishing. Each public method stores its argument in a MutableLiveData
 * trigger, Transformations.switchMap maps the trigger to a TopicRepository call, and getters
 * expose the resulting streams. The hot list loads from an initial trigger value. Search, create,
 * status change and token fetch each wait for their setter to be called, and selectTopic just
 * stores the chosen HotTopic. Only the create stream is observed forever and copied into an
 * UnPeekLiveData, so its request runs even when no screen is observing.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;
import com.zaltatro.composesinger.repository.TopicRepository;
import com.zaltatro.composesinger.vo.ChangeReviewStatus;
import com.zaltatro.composesinger.vo.CreateTopic;
import com.zaltatro.composesinger.vo.HotTopic;
import com.zaltatro.composesinger.vo.Resource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each topic operation has its own trigger; setting a trigger runs the matching repository call
 * for active observers.
 */
public final class PublishViewModel extends ViewModel {

    private final TopicRepository repository;

    private final MutableLiveData<String> listTrigger;

    /**
     * Unlike listTrigger, its value is used: it is the search text passed to searchTopics.
     */
    private final MutableLiveData<String> searchNameTrigger;

    /**
     * Holds the user's chosen topic directly; it is exposed read-only through getSelectedTopic.
     */
    private final MutableLiveData<HotTopic> selectedTopic;

    private final MutableLiveData<String> createNameTrigger;

    /**
     * Carries both ints of a status change in one ChangeStatus value.
     */
    private final MutableLiveData<ChangeStatus> changeStatusTrigger;

    private final MutableLiveData<String> resetTrigger;

    private final LiveData<Resource<List<HotTopic>>> hotTopicList;

    private final LiveData<Resource<List<HotTopic>>> searchTopics;

    private final LiveData<Resource<CreateTopic>> createTopicResult;

    private final LiveData<Resource<ChangeReviewStatus>> changeStatusResult;

    /**
     * Holds the fetchUserToken response that each resetSearch call requests.
     */
    private final LiveData<Resource<String>> reviewResult;


    public PublishViewModel() {
        this.repository = TopicRepository.Companion.getInstance();

        this.listTrigger = new MutableLiveData<>("");
        // Unlike listTrigger, these triggers start with no value, so their chains run nothing
        // until a setter is called.
        this.searchNameTrigger = new MutableLiveData<>();
        this.selectedTopic = new MutableLiveData<>();
        this.createNameTrigger = new MutableLiveData<>();
        this.changeStatusTrigger = new MutableLiveData<>();
        this.resetTrigger = new MutableLiveData<>();

        // The list trigger's value is ignored; its first value loads the hot topics once observed.
        LiveData<Resource<List<HotTopic>>> hotList =
                Transformations.switchMap(
                        listTrigger,
                        it -> repository.getHotTopics()
                );
        Intrinsics.checkNotNullExpressionValue(hotList, "Transformations.switchMap(this) { transform(it) }");
        this.hotTopicList = hotList;

        LiveData<Resource<List<HotTopic>>> search =
                Transformations.switchMap(
                        searchNameTrigger,
                        it -> repository.searchTopics(it)
                );
        Intrinsics.checkNotNullExpressionValue(search, "Transformations.switchMap(this) { transform(it) }");
        this.searchTopics = search;

        LiveData<Resource<CreateTopic>> create =
                Transformations.switchMap(
                        createNameTrigger,
                        it -> repository.createTopic(it)
                );
        Intrinsics.checkNotNullExpressionValue(create, "Transformations.switchMap(this) { transform(it) }");
        // The topic page acts on a create result as soon as it observes it, so each visit gets only
        // the results that come after it started observing, never an earlier visit's.
        UnPeekLiveData<Resource<CreateTopic>> createResult = new UnPeekLiveData<>();
        // observeForever keeps the create chain active for the ViewModel's whole life, so
        // createTopic starts its request at once even with no observer. It also requires the
        // constructor to run on the main thread. Each response is copied into createResult as it
        // arrives.
        create.observeForever(createResult::setValue);
        this.createTopicResult = createResult;

        // Unpacks the pair into the two arguments the repository call takes.
        LiveData<Resource<ChangeReviewStatus>> change =
                Transformations.switchMap(
                        changeStatusTrigger,
                        it -> repository.updateReviewStatus(it.getTaskId(), it.getReviewStatus())
                );
        Intrinsics.checkNotNullExpressionValue(change, "Transformations.switchMap(this) { transform(it) }");
        this.changeStatusResult = change;

        // The reset string is ignored; each resetSearch call fetches the user token again and
        // posts it to reviewResult.
        LiveData<Resource<String>> review =
                Transformations.switchMap(
                        resetTrigger,
                        it -> repository.fetchUserToken()
                );
        Intrinsics.checkNotNullExpressionValue(review, "Transformations.switchMap(this) { transform(it) }");
        this.reviewResult = review;


    }


    public final LiveData<Resource<List<HotTopic>>> getHotTopicList() {
        return this.hotTopicList;
    }

    public final LiveData<Resource<List<HotTopic>>> getSearchTopics() {
        return this.searchTopics;
    }

    /**
     * Returns the UnPeekLiveData copy, not the raw switchMap stream.
     */
    public final LiveData<Resource<CreateTopic>> getCreateTopicResult() {
        return this.createTopicResult;
    }

    public final LiveData<Resource<ChangeReviewStatus>> getChangeStatusResult() {
        return this.changeStatusResult;
    }

    public final LiveData<Resource<String>> getReviewResult() {
        return this.reviewResult;
    }


    /**
     * Sets an empty string only as a signal, so repeated calls each fire a new fetch.
     */
    public final void resetSearch() {
        this.resetTrigger.setValue("");
    }

    public final void searchTopic(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Each name, even a repeated one, starts a new search, and switchMap drops the previous
        // search's stream.
        this.searchNameTrigger.setValue(name);
    }

    public final void createTopic(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Null is rejected before the trigger is set, so the repository's createTopic never sees a
        // null name.
        this.createNameTrigger.setValue(name);
    }

    public final LiveData<HotTopic> getSelectedTopic() {
        return this.selectedTopic;
    }

    public final void selectTopic(HotTopic hotTopic) {
        Intrinsics.checkNotNullParameter(hotTopic, "hotTopic");
        // Stores the topic as given, with no repository call. Observers of getSelectedTopic
        // receive it, and observers that attach later see the latest one.
        this.selectedTopic.setValue(hotTopic);
    }

    // Fills in the default review status when the mask bit is set, then delegates.
    public static void changeStatus(PublishViewModel viewModel, int taskId, int reviewStatus, int mask, Object marker) {
        // Only bit 2 is read, standing for the reviewStatus parameter. For example, mask 2 with
        // reviewStatus 5 delegates as changeStatus(taskId, 1), while mask 0 keeps 5. taskId has no
        // default and always passes through unchanged.
        if ((mask & 2) != 0) {
            reviewStatus = 1;
        }

        viewModel.changeStatus(taskId, reviewStatus);
    }

    /**
     * Bundles both ints so a single trigger value carries the whole request.
     */
    public final void changeStatus(int taskId, int reviewStatus) {
        // setValue does not consult ChangeStatus.equals, so sending the same pair twice runs the
        // update twice.
        this.changeStatusTrigger.setValue(new PublishViewModel.ChangeStatus(taskId, reviewStatus));
    }

    /**
     * Value object; two instances with the same task id and status compare equal.
     */
    public static final class ChangeStatus {
        /**
         * Both fields are set once in the constructor, so an instance's equals and hashCode never
         * change after creation.
         */
        private final int taskId;
        private final int reviewStatus;

        public ChangeStatus(int taskId, int reviewStatus) {
            this.taskId = taskId;
            this.reviewStatus = reviewStatus;
        }

        public final int getTaskId() {
            return this.taskId;
        }

        public final int getReviewStatus() {
            return this.reviewStatus;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PublishViewModel.ChangeStatus)) {
                return false;
            } else {
                PublishViewModel.ChangeStatus that = (PublishViewModel.ChangeStatus)other;
                // taskId is compared first; reviewStatus decides the result only when the task ids
                // match.
                if (this.taskId != that.taskId) {
                    return false;
                } else {
                    return this.reviewStatus == that.reviewStatus;
                }
            }
        }

        @Override
        public int hashCode() {
            // For example, taskId 3 and reviewStatus 1 give 3 * 31 + 1 = 94.
            return Integer.hashCode(this.taskId) * 31 + Integer.hashCode(this.reviewStatus);
        }

        @Override
        public String toString() {
            // Fields print in constructor order, for example ChangeStatus(taskId=3,
            // reviewStatus=1).
            return "ChangeStatus(taskId=" + this.taskId + ", reviewStatus=" + this.reviewStatus + ")";
        }
    }
}
