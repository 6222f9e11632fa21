/*
 * Turns add-comment and delete-comment requests into repository calls and exposes their outcomes
 * as LiveData. Calling addComment or deleteComment posts a params object to a request holder, and
 * a switchMap on that holder calls the shared ProductionRepository, then follows the LiveData the
 * repository returns. Each pipeline's output is wrapped in a CSingerUnPeekLiveData and handed out
 * through getAddCommentResult or getDeleteCommentResult. The two pipelines share only the
 * repository instance.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.ProductionRepository;
import com.zaltatro.composesinger.utils.CSingerUnPeekLiveData;
import com.zaltatro.composesinger.vo.AddCommentResultEntity;
import com.zaltatro.composesinger.vo.BaseCommentResultEntity;
import com.zaltatro.composesinger.vo.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class CommentViewModel extends ViewModel {

    /**
     * The single repository instance from the companion is used by both switchMap lambdas below.
     */
    private final ProductionRepository repository = ProductionRepository.Companion.getInstance();
    /**
     * Holds the latest add request; every setValue here feeds the add pipeline built in the
     * constructor.
     */
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<AddCommentParams> addCommentRequest;
    /**
     * The same object as addCommentResult; one field keeps the concrete type and the other is the
     * LiveData view that is returned to callers.
     */
    private final CSingerUnPeekLiveData<Resource<AddCommentResultEntity>> addCommentLiveData;
    private final LiveData<Resource<AddCommentResultEntity>> addCommentResult;
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<DeleteCommentParams> deleteCommentRequest;
    private final CSingerUnPeekLiveData<Resource<BaseCommentResultEntity>> deleteCommentLiveData;
    private final LiveData<Resource<BaseCommentResultEntity>> deleteCommentResult;

    public CommentViewModel() {
        final com.kunminx.architecture.ui.callback.UnPeekLiveData<AddCommentParams> addBus = new com.kunminx.architecture.ui.callback.UnPeekLiveData<>();
        this.addCommentRequest = addBus;
        // For each new params value, switchMap calls repository.addComment and switches to the
        // LiveData it returns, so the previous call's source stops feeding the result. As with any
        // switchMap, the mapping runs only while the resulting LiveData has an active observer, so
        // a request posted before anything observes is handled once observation starts.
        final LiveData<Resource<AddCommentResultEntity>> source = Transformations.switchMap(addBus, new Function1<AddCommentParams, LiveData<Resource<AddCommentResultEntity>>>() {
            @Override
            public final LiveData<Resource<AddCommentResultEntity>> invoke(AddCommentParams params) {
                return repository.addComment(params.getProductionId(), params.getProductionName(), params.getContent());
            }
        });
        // The wrapped source is assigned to both add fields, so the getter returns exactly this
        // wrapper.
        CSingerUnPeekLiveData<Resource<AddCommentResultEntity>> data = new CSingerUnPeekLiveData<>(source);
        this.addCommentLiveData = data;
        this.addCommentResult = data;

        final com.kunminx.architecture.ui.callback.UnPeekLiveData<DeleteCommentParams> deleteBus = new com.kunminx.architecture.ui.callback.UnPeekLiveData<>();
        this.deleteCommentRequest = deleteBus;
        // Mirrors the add pipeline but passes the three ids to repository.deleteComment.
        final LiveData<Resource<BaseCommentResultEntity>> deleteSource = Transformations.switchMap(deleteBus, new Function1<DeleteCommentParams, LiveData<Resource<BaseCommentResultEntity>>>() {
            @Override
            public final LiveData<Resource<BaseCommentResultEntity>> invoke(DeleteCommentParams params) {
                return repository.deleteComment(params.getProductionId(), params.getCommentId(), params.getCommentMainId());
            }
        });
        CSingerUnPeekLiveData<Resource<BaseCommentResultEntity>> deleteData = new CSingerUnPeekLiveData<>(deleteSource);
        this.deleteCommentLiveData = deleteData;
        this.deleteCommentResult = deleteData;
    }

    public final LiveData<Resource<AddCommentResultEntity>> getAddCommentResult() {
        return this.addCommentResult;
    }

    public final LiveData<Resource<BaseCommentResultEntity>> getDeleteCommentResult() {
        return this.deleteCommentResult;
    }

    /**
     * Bundles the arguments and posts them with setValue, so this must be called on the main
     * thread.
     */
    public final void addComment(String productionId, String productionName, String content) {
        this.addCommentRequest.setValue(new AddCommentParams(productionId, productionName, content));
    }

    /**
     * Same path as addComment; commentMainId may be null because the params hashCode tolerates a
     * null there.
     */
    public final void deleteComment(String productionId, String commentId, String commentMainId) {
        this.deleteCommentRequest.setValue(new DeleteCommentParams(productionId, commentId, commentMainId));
    }

    /**
     * Immutable request value for one add call; equals and hashCode compare all three fields.
     */
    public static final class AddCommentParams {
        private final String productionId;
        private final String productionName;
        private final String content;

        public AddCommentParams(String productionId, String productionName, String content) {
            this.productionId = productionId;
            this.productionName = productionName;
            this.content = content;
        }

        public final String getProductionId() {
            return this.productionId;
        }

        public final String getProductionName() {
            return this.productionName;
        }

        public final String getContent() {
            return this.content;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AddCommentParams)) {
                return false;
            }
            AddCommentParams params = (AddCommentParams) other;
            // Intrinsics.areEqual treats two nulls as equal, so the comparison never throws on
            // null fields.
            return Intrinsics.areEqual((Object) this.productionId, (Object) params.productionId) && Intrinsics.areEqual((Object) this.productionName, (Object) params.productionName) && Intrinsics.areEqual((Object) this.content, (Object) params.content);
        }

        public int hashCode() {
            // Unlike equals, this calls hashCode on every field, so all three must be non-null or
            // it throws a NullPointerException.
            return (((this.productionId.hashCode() * 31) + this.productionName.hashCode()) * 31) + this.content.hashCode();
        }

        public String toString() {
            return "AddComment(productionId=" + this.productionId + ", productionName=" + this.productionName + ", content=" + this.content + ')';
        }
    }

    /**
     * Immutable request value for one delete call, compared field by field like AddCommentParams.
     */
    public static final class DeleteCommentParams {
        private final String productionId;
        private final String commentId;
        private final String commentMainId;

        public DeleteCommentParams(String productionId, String commentId, String commentMainId) {
            this.productionId = productionId;
            this.commentId = commentId;
            this.commentMainId = commentMainId;
        }

        public final String getProductionId() {
            return this.productionId;
        }

        public final String getCommentId() {
            return this.commentId;
        }

        public final String getCommentMainId() {
            return this.commentMainId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DeleteCommentParams)) {
                return false;
            }
            DeleteCommentParams params = (DeleteCommentParams) other;
            return Intrinsics.areEqual((Object) this.productionId, (Object) params.productionId) && Intrinsics.areEqual((Object) this.commentId, (Object) params.commentId) && Intrinsics.areEqual((Object) this.commentMainId, (Object) params.commentMainId);
        }

        /**
         * productionId and commentId must be non-null here, but a null commentMainId hashes as 0.
         * For example, ids "a" (97) and "b" (98) with a null main id give 97*31+98 = 3105, then
         * 3105*31+0 = 96255.
         */
        public int hashCode() {
            int result = this.productionId.hashCode();
            result = (result * 31) + this.commentId.hashCode();
            String mainId = this.commentMainId;
            int mainIdHash = mainId == null ? 0 : mainId.hashCode();
            return (result * 31) + mainIdHash;
        }

        /**
         * Output starts with "DeleteComment" rather than the class name, matching the "AddComment"
         * prefix used above.
         */
        public String toString() {
            return "DeleteComment(productionId=" + this.productionId + ", commentId=" + this.commentId + ", commentMainId=" + this.commentMainId + ')';
        }
    }
}
