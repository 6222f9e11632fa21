/*
 * Every request method only wraps its arguments and calls setValue on a trigger, so it must run on
 * the main thread and returns before any network work. The three fixed results (comment list,
 * like, reply) are fields built at construction, so screens can observe them before the first
 * request and keep the same object for the ViewModel's life. Only the reply list breaks this
 * pattern: its trigger is swapped on each load and its result is built on each getter call. The
 * four request classes define equals, hashCode and toString over all their fields, and their
 * toString labels name the action rather than the class.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.ProductionRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.AddCommentResultEntity;
import com.zaltatro.composesinger.vo.CommentListEntity;
import com.zaltatro.composesinger.vo.CommentReplyListEntity;
import com.zaltatro.composesinger.vo.HandleLikeResultEntity;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;

import java.util.Objects;

/**
 * Exposes each comment action as a request holder plus a result LiveData; calling a request method
 * pushes a value object and the matching result LiveData re-queries the repository.
 */
public final class CommentSharedViewModel extends ViewModel {
    /**
     * The shared ProductionRepository instance, taken once; every switchMap below calls into it.
     */
    private final ProductionRepository repository = ProductionRepository.Companion.getInstance();
    /**
     * Trigger for comment pages, written only by loadComments and read only by the switchMap below
     * it.
     */
    private final SingleLiveEvent<CommentListRequest> commentListRequest = new SingleLiveEvent<>();
    /**
     * switchMap drops the previous repository LiveData when a new request arrives, so a slow
     * earlier page load cannot overwrite the result of a later one.
     */
    private final LiveData<Resource<CommentListEntity>> commentListResult = Transformations.switchMap((LiveData) this.commentListRequest, new Function1() {
        // The result only updates while something observes getCommentList(); a request set with no
        // observer is queried once an observer attaches.
        public final LiveData<Resource<CommentListEntity>> transform(CommentListRequest request) {
            // Called for each new request value; the LiveData the repository returns is what
            // getCommentList observers see until the next request.
            return CommentSharedViewModel.this.repository.getComments(request.getProductionId(), request.getProductionAuthorId(), request.getParam());
        }

        // invoke is the entry that switchMap calls with an untyped value; the cast holds because
        // only loadComments writes the trigger, always with a new CommentListRequest.
        @Override
        public Object invoke(Object obj) {
            return transform((CommentListRequest) obj);
        }
    });
    /**
     * Likes and replies go through UnPeekLiveData rather than SingleLiveEvent or MutableLiveData; its
     * delivery rules are those of UnPeekLiveData, not of the comment list trigger.
     */
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<LikeRequest> likeRequest = new com.kunminx.architecture.ui.callback.UnPeekLiveData<>();
    /**
     * A second handleLike before the first answers moves observers to the newer call's LiveData,
     * so only the latest like's result is delivered here.
     */
    private final LiveData<Resource<HandleLikeResultEntity>> likeResult = Transformations.switchMap((LiveData) this.likeRequest, new Function1() {
        // Runs for each LikeRequest set while getLikeResult is observed, passing production,
        // comment id and isReply to likeComment in that order.
        public final LiveData<Resource<HandleLikeResultEntity>> transform(LikeRequest request) {
            // isReply selects whether commentId names a top-level comment or a reply.
            return CommentSharedViewModel.this.repository.likeComment(request.getProductionId(), request.getCommentId(), request.isReply());
        }

        // The same cast pattern as for the comment list; handleLike is the only writer of
        // likeRequest.
        @Override
        public Object invoke(Object obj) {
            return transform((LikeRequest) obj);
        }
    });
    /**
     * Trigger for new replies, written only by addReply.
     */
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<ReplyRequest> addReplyRequest = new com.kunminx.architecture.ui.callback.UnPeekLiveData<>();
    /**
     * As with likes, a newer addReply replaces the older call's LiveData as the source, and the
     * older result is no longer delivered here.
     */
    private final LiveData<Resource<AddCommentResultEntity>> addReplyResult = Transformations.switchMap((LiveData) this.addReplyRequest, new Function1() {
        public final LiveData<Resource<AddCommentResultEntity>> transform(ReplyRequest request) {
            // replyId is passed through as given and may be null, which hashCode in ReplyRequest
            // allows for.
            return CommentSharedViewModel.this.repository.replyToComment(request.getProductionId(), request.getProductionName(), request.getCommentId(), request.getCommentUserName(), request.getCommentContent(), request.getReply(), request.getReplyId());
        }

        // The cast holds because addReply is the only writer, always with a ReplyRequest.
        @Override
        public Object invoke(Object obj) {
            return transform((ReplyRequest) obj);
        }
    });
    /**
     * Not final: loadReplies swaps in a new instance on every call.
     */
    private MutableLiveData<ReplyListRequest> replyListRequest = new MutableLiveData<>();

    /**
     * The same LiveData on every call, so one observer sees the result of every later
     * loadComments.
     */
    public final LiveData<Resource<CommentListEntity>> getCommentList() {
        return this.commentListResult;
    }

    /**
     * Wraps the arguments in a CommentListRequest and sets it, which needs the main thread; the
     * load itself starts only while getCommentList is observed.
     */
    public final void loadComments(String productionId, long productionAuthorId, PageParam param) {
        // Sending an equal request again still triggers a new load, since setValue does not
        // compare with the previous value.
        this.commentListRequest.setValue(new CommentListRequest(productionId, productionAuthorId, param));
    }

    /**
     * Stable like getCommentList: one object for the ViewModel's life.
     */
    public final LiveData<Resource<HandleLikeResultEntity>> getLikeResult() {
        return this.likeResult;
    }

    // Default-argument bridge: bit 4 of the mask means isReply was omitted and defaults to false.
    public static void handleLike$default(CommentSharedViewModel viewModel, String productionId, String commentId, boolean isReply, int mask, Object marker) {
        // For example, mask 4 turns a passed true into false and mask 0 keeps it; the other bits
        // change nothing here.
        if ((mask & 4) != 0) {
            isReply = false;
        }
        viewModel.handleLike(productionId, commentId, isReply);
    }

    /**
     * Builds a new LikeRequest on each call, so repeating the same like still makes a second
     * likeComment call; nothing is sent until getLikeResult has an active observer.
     */
    public final void handleLike(String productionId, String commentId, boolean isReply) {
        this.likeRequest.setValue(new LikeRequest(productionId, commentId, isReply));
    }

    public final LiveData<Resource<AddCommentResultEntity>> getAddReplyResult() {
        return this.addReplyResult;
    }

    /**
     * The seven arguments pass unchanged and in the same order into ReplyRequest and then into
     * replyToComment; the call waits for an observer of getAddReplyResult.
     */
    public final void addReply(String productionId, String productionName, String commentId, String commentUserName, String commentContent, String reply, String replyId) {
        this.addReplyRequest.setValue(new ReplyRequest(productionId, productionName, commentId, commentUserName, commentContent, reply, replyId));
    }

    // Each call starts a fresh source; getReplyList() observes the source current at the time it is called.
    public final void loadReplies(String productionId, String commentId, long productionAuthorId, PageParam param) {
        // Because the field is replaced, observers of a LiveData taken from an earlier
        // getReplyList() call keep watching the old source and never see this request; callers
        // must call getReplyList() again after each loadReplies.
        this.replyListRequest = new MutableLiveData<>();
        // The new trigger has no observer yet, so setValue only stores the request; a switchMap
        // built by a later getReplyList picks it up once that LiveData is observed.
        this.replyListRequest.setValue(new ReplyListRequest(productionId, commentId, productionAuthorId, param));
    }

    /**
     * Builds a new switchMap on every call, so each call returns a distinct LiveData bound to
     * whichever replyListRequest is current.
     */
    public final LiveData<Resource<CommentReplyListEntity>> getReplyList() {
        // The first replyListRequest, made with the field, never gets a value, so a getReplyList
        // before any loadReplies yields a LiveData that never emits.
        LiveData<Resource<CommentReplyListEntity>> replyList = Transformations.switchMap((LiveData) this.replyListRequest, new Function1() {
            public final LiveData<Resource<CommentReplyListEntity>> transform(ReplyListRequest request) {
                // All four arguments come from the ReplyListRequest stored by loadReplies:
                // production, comment, author and page.
                return CommentSharedViewModel.this.repository.getCommentReplies(request.getProductionId(), request.getCommentId(), request.getProductionAuthorId(), request.getParam());
            }

            // The cast holds because loadReplies only ever sets a ReplyListRequest.
            @Override
            public Object invoke(Object obj) {
                return transform((ReplyListRequest) obj);
            }
        });
        // Two calls with no loadReplies between them give two LiveData on one trigger, and each of
        // them, once observed, makes its own getCommentReplies call.
        return replyList;
    }

    /**
     * Value object for a comment page query; equality covers all three fields, so two requests for
     * the same production, author and page compare equal.
     */
    public static final class CommentListRequest {

        private final String productionId;

        private final long productionAuthorId;

        private final PageParam param;

        /**
         * Stores the arguments as given, with no null check.
         */
        public CommentListRequest(String productionId, long productionAuthorId, PageParam param) {
            this.productionId = productionId;
            this.productionAuthorId = productionAuthorId;
            this.param = param;
        }

        public final String getProductionId() {
            return this.productionId;
        }

        public final long getProductionAuthorId() {
            return this.productionAuthorId;
        }

        public final PageParam getParam() {
            return this.param;
        }

        @Override
        public boolean equals(Object obj) {
            // The same object is equal at once; otherwise the other must be a CommentListRequest
            // whose id, author and page all match, with null equal only to null.
            if (this != obj) {
                if (!(obj instanceof CommentListRequest)) {
                    return false;
                }
                CommentListRequest other = (CommentListRequest) obj;
                // Page equality is whatever PageParam.equals decides.
                if (!Objects.equals(this.productionId, other.productionId) || this.productionAuthorId != other.productionAuthorId || !Objects.equals(this.param, other.param)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Example: productionId "a" (hash 97), author 2 and a page hash of 5 give (97 * 31 + 2) *
         * 31 + 5 = 93284.
         */
        @Override
        public int hashCode() {
            // Unlike equals, which uses Objects.equals, this throws NullPointerException if
            // productionId or param is null.
            return (this.productionId.hashCode() * 31 + Long.hashCode(this.productionAuthorId)) * 31 + this.param.hashCode();
        }

        @Override
        public String toString() {
            // The label GetComments differs from the class name.
            return "GetComments(productionId=" + this.productionId + ", productionAuthorId=" + this.productionAuthorId + ", param=" + this.param + ")";
        }
    }

    /**
     * Value object for a like action on a comment or reply.
     */
    public static final class LikeRequest {

        private final String productionId;

        private final String commentId;

        private final boolean isReply;

        /**
         * Stores the arguments as given, with no null check.
         */
        public LikeRequest(String productionId, String commentId, boolean isReply) {
            this.productionId = productionId;
            this.commentId = commentId;
            this.isReply = isReply;
        }

        public final String getProductionId() {
            return this.productionId;
        }

        public final String getCommentId() {
            return this.commentId;
        }

        public final boolean isReply() {
            return this.isReply;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof LikeRequest)) {
                    return false;
                }
                LikeRequest other = (LikeRequest) obj;
                // isReply takes part, so the same id liked as a comment and as a reply gives two
                // unequal requests.
                if (!Objects.equals(this.productionId, other.productionId) || !Objects.equals(this.commentId, other.commentId) || this.isReply != other.isReply) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Example: "a" (97), "b" (98) and isReply true give (97 * 31 + 98) * 31 + 1 = 96256; with
         * false the result is 96255.
         */
        @Override
        public int hashCode() {
            // Throws NullPointerException on a null productionId or commentId even though equals
            // accepts nulls.
            int hashCode = (this.productionId.hashCode() * 31 + this.commentId.hashCode()) * 31;
            return hashCode + (this.isReply ? 1 : 0);
        }

        @Override
        public String toString() {
            // Labelled HandleLike in output.
            return "HandleLike(productionId=" + this.productionId + ", commentId=" + this.commentId + ", isReply=" + this.isReply + ")";
        }
    }

    /**
     * Value object for posting a reply; carries the parent comment's author and text along with
     * the new reply.
     */
    public static final class ReplyRequest {

        private final String productionId;

        private final String productionName;

        private final String commentId;

        private final String commentUserName;

        private final String commentContent;
        private final String reply;
        private final String replyId;

        public ReplyRequest(String productionId, String productionName, String commentId, String commentUserName, String commentContent, String reply, String replyId) {
            this.productionId = productionId;
            this.productionName = productionName;
            this.commentId = commentId;
            this.commentUserName = commentUserName;
            this.commentContent = commentContent;
            this.reply = reply;
            this.replyId = replyId;
        }

        public final String getProductionId() {
            return this.productionId;
        }

        public final String getProductionName() {
            return this.productionName;
        }

        public final String getCommentId() {
            return this.commentId;
        }

        public final String getCommentUserName() {
            return this.commentUserName;
        }

        public final String getCommentContent() {
            return this.commentContent;
        }

        public final String getReply() {
            return this.reply;
        }

        public final String getReplyId() {
            return this.replyId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ReplyRequest)) {
                    return false;
                }
                ReplyRequest other = (ReplyRequest) obj;
                // All seven fields must match, including the parent comment's author and text, so
                // the same reply text under another comment makes an unequal request.
                if (!Objects.equals(this.productionId, other.productionId) || !Objects.equals(this.productionName, other.productionName) || !Objects.equals(this.commentId, other.commentId) || !Objects.equals(this.commentUserName, other.commentUserName) || !Objects.equals(this.commentContent, other.commentContent) || !Objects.equals(this.reply, other.reply) || !Objects.equals(this.replyId, other.replyId)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Every field except replyId must be non-null here; a null in any of them throws
            // NullPointerException, while equals would still work.
            int hashCode = (((((this.productionId.hashCode() * 31 + this.productionName.hashCode()) * 31 + this.commentId.hashCode()) * 31 + this.commentUserName.hashCode()) * 31
                    + this.commentContent.hashCode()) * 31 + this.reply.hashCode()) * 31;
            String replyId = this.replyId;
            return hashCode + (replyId == null ? 0 : replyId.hashCode());
        }

        @Override
        public String toString() {
            // Labelled AddReply; it prints every field, the texts included.
            return "AddReply(productionId=" + this.productionId + ", productionName=" + this.productionName + ", commentId=" + this.commentId + ", commentUserName=" + this.commentUserName + ", commentContent=" + this.commentContent + ", reply=" + this.reply + ", replyId=" + this.replyId + ")";
        }
    }

    /**
     * Value object for one page of replies under a comment.
     */
    public static final class ReplyListRequest {

        private final String productionId;

        private final String commentId;

        private final long productionAuthorId;

        private final PageParam param;

        public ReplyListRequest(String productionId, String commentId, long productionAuthorId, PageParam param) {
            this.productionId = productionId;
            this.commentId = commentId;
            this.productionAuthorId = productionAuthorId;
            this.param = param;
        }

        public final String getProductionId() {
            return this.productionId;
        }

        public final String getCommentId() {
            return this.commentId;
        }

        public final long getProductionAuthorId() {
            return this.productionAuthorId;
        }

        public final PageParam getParam() {
            return this.param;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ReplyListRequest)) {
                    return false;
                }
                ReplyListRequest other = (ReplyListRequest) obj;
                // commentId takes part, so reply pages under two comments of one production are
                // unequal even for the same page.
                if (!Objects.equals(this.productionId, other.productionId) || !Objects.equals(this.commentId, other.commentId) || this.productionAuthorId != other.productionAuthorId || !Objects.equals(this.param, other.param)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Example: "a" (97), "b" (98), author 2 and a page hash of 5 give ((97 * 31 + 98) * 31 +
         * 2) * 31 + 5 = 2983972.
         */
        @Override
        public int hashCode() {
            // All fields but the long must be non-null, or this throws NullPointerException.
            return ((this.productionId.hashCode() * 31 + this.commentId.hashCode()) * 31 + Long.hashCode(this.productionAuthorId)) * 31 + this.param.hashCode();
        }

        @Override
        public String toString() {
            // Labelled GetReplyList in output.
            return "GetReplyList(productionId=" + this.productionId + ", commentId=" + this.commentId + ", productionAuthorId=" + this.productionAuthorId + ", param=" + this.param + ")";
        }
    }
}
