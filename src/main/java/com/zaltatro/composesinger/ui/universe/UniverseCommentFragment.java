/*
 * Shows one production's comments in a bottom sheet, with nested replies, likes, reply, copy,
 * report and delete actions, and a field for new comments. bindProduction must come first: it
 * stores the work id, names and owner id and sets isReady, which observeData needs before it
 * resets paging and asks for the first comment page. Requests go through two view models, and
 * LiveData observers registered in initListeners receive the results, fill the adapter and
 * commentMap, or adjust rows after adds and deletes. Reply pages are fetched per main comment,
 * with their paging kept in replyCacheMap, and are merged under that comment by an observer that
 * requestReplyPage adds.
 */
package com.zaltatro.composesinger.ui.universe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.network.codec.NetworkCodec;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingBottomSheet;
import com.zaltatro.composesinger.databinding.FragmentCommentBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.universe.production.TopSnapSmoothScroller;
import com.zaltatro.composesinger.ui.web.WebActivity;
import com.zaltatro.composesinger.utils.ClipboardManager;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.GSingerUserExtKt;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.StringUtils;
import com.zaltatro.composesinger.viewmodel.CommentSharedViewModel;
import com.zaltatro.composesinger.viewmodel.CommentViewModel;
import com.zaltatro.composesinger.viewmodel.UniverseViewModel;
import com.zaltatro.composesinger.vo.AddCommentResultEntity;
import com.zaltatro.composesinger.vo.BaseCommentResultEntity;
import com.zaltatro.composesinger.vo.CommentEntity;
import com.zaltatro.composesinger.vo.CommentFooterNodeEntity;
import com.zaltatro.composesinger.vo.CommentListEntity;
import com.zaltatro.composesinger.vo.CommentReplyCacheEntity;
import com.zaltatro.composesinger.vo.CommentReplyEntity;
import com.zaltatro.composesinger.vo.CommentReplyListEntity;
import com.zaltatro.composesinger.vo.ContentExtInfoEntity;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.HandleLikeResultEntity;
import com.zaltatro.composesinger.vo.ICommentEntity;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.vo.UserInfo;
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog;
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

import org.json.JSONObject;

public final class UniverseCommentFragment extends BaseBindingBottomSheet<FragmentCommentBinding> {
    public static final Companion Companion = new Companion();
    /**
     * Long-press menu, rebuilt on every showCommentMenu call.
     */
    private BottomSheetItemDialog<CommonBottomSheetItem> bottomSheetDialog;
    /**
     * Holds the fragment-scoped CommentSharedViewModel, which loads comment and reply pages and
     * sends likes and replies.
     */
    private CommentSharedViewModel commentViewModel;
    /**
     * Holds the activity-scoped CommentViewModel, which adds and deletes comments. Being scoped to
     * the activity, the same instance is returned to any other fragment of that activity that
     * requests it.
     */
    private CommentViewModel commentSharedViewModel;
    /**
     * True only between bindProduction and the next show call; observeData does nothing while it
     * is false.
     */
    private boolean isReady;
    /**
     * Total from the latest comment page, lowered by one for each deleted main comment, and shown
     * in the header.
     */
    private int commentCount;
    private ProductionEntity production;
    private UniverseViewModel universeViewModel;
    private String workId;
    private String productionName;
    private String gjContentId;

    private CommonEmptyView emptyView;
    private CommentAdapter commentAdapter = new CommentAdapter();
    private PageInfo pageInfo = new PageInfo();
    /**
     * Owner id of the production, passed with every comment and reply request; it keeps this
     * initial value when the production has no owner id.
     */
    private long targetUserId = Long.parseLong("2147483647");
    /**
     * Adapter position of the last long-pressed row, which the delete observer reads to find what
     * to remove; it stays -1 until a menu is first opened.
     */
    private int selectedPosition = -1;
    /**
     * Paging state of each main comment's replies, keyed by main comment id. It is kept across
     * expand and collapse, so later pages continue where they stopped.
     */
    private Map<String, CommentReplyCacheEntity> replyCacheMap = new LinkedHashMap<>();
    /**
     * Main comments by id, cleared on a first page and extended by every page. Reply results and
     * reply deletes look up their parent here, so a reply whose main comment is missing is
     * skipped.
     */
    private Map<String, CommentEntity> commentMap = new LinkedHashMap<>();

    CommentSharedViewModel getCommentViewModel() {
        return commentViewModel;
    }

    CommentViewModel getCommentSharedViewModel() {
        return commentSharedViewModel;
    }

    String getProductionName() {
        return productionName;
    }

    String getGjContentId() {
        return gjContentId;
    }

    ProductionEntity getProduction() {
        return production;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initViews() {
        // UniverseViewModel and CommentSharedViewModel live as long as this sheet, while
        // CommentViewModel comes from the activity's store.
        universeViewModel = new ViewModelProvider(this).get(UniverseViewModel.class);
        commentViewModel = new ViewModelProvider(this).get(CommentSharedViewModel.class);
        commentSharedViewModel = new ViewModelProvider(requireActivity()).get(CommentViewModel.class);
        emptyView = new CommonEmptyView(requireContext());
        // Two empty-view states: a reload state for network errors, whose click reruns
        // observeData, and a no-data state. The view starts hidden, and the comment list observer
        // switches its state and shows it.
        emptyView.addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(R.string.network_error, R.string.reload, R.drawable.img_network_error))
                .addState(CommonEmptyView.STATE_DEFAULT_NO_DATA, CommonEmptyView.State.createNoActionState(R.string.universe_comment_no_data, R.drawable.img_comment_no_data))

                .setOnViewClickListener((view, actionType, id) -> observeData())
                .changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA)
                .setEmptyViewVisibility(View.GONE)
                .setVerticalBias(0.4f);

        commentAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initRootView(View view, Bundle savedInstanceState) {
        setNavigationBarColor(R.color.colorPrimary);
        commentAdapter.setAnimationEnable(true);
        // With auto load more, reaching the end of the list fires the listener set in initData,
        // which calls loadNextPage.
        commentAdapter.getLoadMoreModule().setAutoLoadMore(true);

        if (getBinding() != null) {
            // Before the first page arrives this shows the raw commentCount; later results show it
            // through StringUtils.formatNum.
            getBinding().setTotalCommentCount(String.valueOf(commentCount));
            getBinding().rvComment.setLayoutManager(new LinearLayoutManager(getBinding().rvComment.getContext()));
            getBinding().rvComment.setAdapter(commentAdapter);
        }
    }

    @Override
    protected void initData() {
        // Returning true consumes the long press so no normal click follows.
        commentAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            showCommentMenu(position);
            return true;
        });

        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row may be a main comment, a reply or a footer node, so each case checks the
            // type before casting.
            com.chad.library.adapter.base.entity.node.BaseNode commentNode = commentAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.ll_like:
                    // Optimistic update
                    if (commentNode instanceof CommentEntity) {
                        CommentEntity comment = (CommentEntity) commentNode;
                        // Without a login the tap does nothing. The count and the liked flag
                        // change locally before the request is sent, and the like result is
                        // observed with NoOpObserver, so the shown state stays as set here.
                        if (ChannelVirtualSingerKt.isLogin()) {
                            if (comment.isLiked()) {
                                comment.setLikeCount(comment.getLikeCount() - 1);
                            } else {
                                comment.setLikeCount(comment.getLikeCount() + 1);
                            }
                            comment.setLiked(!comment.isLiked());
                            // The payload asks for a partial rebind of this row rather than a full
                            // one.
                            commentAdapter.notifyItemChanged(position, "PAYLOAD_LIKE");
                            // A comment's like passes false for the reply flag, while the reply
                            // branch below passes true.
                            commentViewModel.handleLike(getWorkIdOrThrow(), comment.getId() != null ? comment.getId() : "", false);
                        }
                    } else if (commentNode instanceof CommentReplyEntity) {
                        CommentReplyEntity reply = (CommentReplyEntity) commentNode;
                        if (ChannelVirtualSingerKt.isLogin()) {
                            if (reply.isLiked()) {
                                reply.setLikeCount(reply.getLikeCount() - 1);
                            } else {
                                reply.setLikeCount(reply.getLikeCount() + 1);
                            }
                            reply.setLiked(!reply.isLiked());
                            commentAdapter.notifyItemChanged(position, "PAYLOAD_LIKE");
                            commentViewModel.handleLike(
                                    getWorkIdOrThrow(),
                                    reply.getId() != null ? reply.getId() : "",
                                    true
                            );
                        }
                    }
                    break;
                case R.id.tv_reply:
                    // For a reply row, the new reply goes under the reply's main comment and
                    // replyId names the reply being answered; for a main comment, replyId stays
                    // null. The shown name prefers the singer user name when one is set.
                    String commentId = null, commentName = null, commentContent = null, replyId = null;
                    if (commentNode instanceof CommentEntity) {
                        CommentEntity entity = (CommentEntity) commentNode;
                        commentId = entity.getId();
                        commentName = entity.getGSingerUserName() == null ? entity.getUserName() : entity.getGSingerUserName();
                        commentContent = entity.getContent();
                    } else if (commentNode instanceof CommentReplyEntity) {
                        CommentReplyEntity entity = (CommentReplyEntity) commentNode;
                        commentId = entity.getMainCommentId();
                        replyId = entity.getId();
                        commentName = entity.getGSingerUserName() == null ? entity.getUserName() : entity.getGSingerUserName();
                        commentContent = entity.getContent();
                    }
                    CommentInputDialog replyDialog = createReplyDialog(true, commentId, commentName, commentContent, replyId);
                    // Unlike the comment dialog, a reply dialog opens with empty text instead of
                    // the sheet's draft.
                    replyDialog.show(getChildFragmentManager(), "Reply", "", false);
                    break;
                case R.id.iv_header:
                case R.id.tv_user_name:
                    // Rapid repeated taps are dropped so only one navigation starts.
                    if (FastClickUtil.INSTANCE.isFastClick(view)) return;
                    String userId = null;
                    if (commentNode instanceof CommentEntity) {
                        userId = ((CommentEntity) commentNode).getUserId();
                    } else if (commentNode instanceof CommentReplyEntity) {
                        userId = ((CommentReplyEntity) commentNode).getUserId();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ID", userId);
                    FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController(this), R.id.action_user_detail, bundle, null, null);
                    break;
                case R.id.tv_expand_reply:
                    // The cast assumes the expand-reply view only appears on footer rows.
                    CommentFooterNodeEntity node = (CommentFooterNodeEntity) commentAdapter.getItem(position);
                    CommentEntity mainComment = node.getParentNode();
                    int mainPosition = commentAdapter.getItemPosition(mainComment);
                    // footer states: 0 collapsed, 1 loading, 2 more to load, 3 expanded
                    switch (node.getStatus()) {
                        // A tap while replies are loading changes nothing, and the footer redraw
                        // below is skipped.
                        case 1:
                            return;
                        // Collapsed: if the local list already holds replyCount replies, the group
                        // is expanded with no request; otherwise page one is fetched. Example: 3
                        // held of 5 gives 3 >= 5 false, so loadFirstReplyPage runs.
                        case 0:
                            List<CommentReplyEntity> list = mainComment.getReplyList();
                            boolean isLoaded = (list != null ? list.size() : 0) >= mainComment.getReplyCount();
                            if (isLoaded) {
                                if (mainPosition != -1) {
                                    commentAdapter.expand(mainPosition);
                                    CommentFooterNodeEntity tips = mainComment.getCommentFooterNodeEntity();
                                    if (tips != null) tips.setStatus(3);
                                }
                            } else {
                                String mainId1 = mainComment.getId();
                                if (mainId1 != null) loadFirstReplyPage(mainId1);
                            }
                            break;
                        // More to load: the fetch continues from the cached page when some replies
                        // are held, and otherwise starts again from page one.
                        case 2:
                            String mainId2 = mainComment.getId();
                            if (mainId2 != null) {
                                List<CommentReplyEntity> replies = mainComment.getReplyList();
                                if (replies != null && !replies.isEmpty()) {
                                    loadNextReplyPage(mainId2);
                                } else {
                                    loadFirstReplyPage(mainId2);
                                }
                            }
                            break;
                        // Expanded: collapsing hides the children but keeps replyList and the
                        // cached paging, so a later expand needs no request.
                        case 3:
                            if (mainPosition != -1) {
                                commentAdapter.collapse(mainPosition);
                                CommentFooterNodeEntity tips = mainComment.getCommentFooterNodeEntity();
                                if (tips != null) tips.setStatus(0);
                            }
                            break;
                    }
                    // The footer is redrawn after each handled tap; status changes made during
                    // requests are redrawn by the reply observer.
                    int position2 = commentAdapter.getItemPosition(mainComment.getCommentFooterNodeEntity());
                    if (position2 != -1) commentAdapter.notifyItemChanged(position2, "PAYLOAD_REPLY_TIPS_UPDATE");
                    break;
            }
        });

        commentAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadNextPage();
        });
        if (getBinding() != null) {
            // The sheet's field acts as a button: it opens the comment dialog seeded with the
            // current draft, which CommentSendListener writes back on cancel and clears on send.
            // The expression icon below does the same.
            getBinding().tvSendComment.setOnClickListener(v -> {
                CommentInputDialog commentInputDialog = createReplyDialog(false, null, null, null, null);
                String string = null;
                FragmentCommentBinding binding = getBinding();
                if (binding != null) {
                    MissingCornerEditText missingCornerEditText = binding.tvSendComment;
                    if (missingCornerEditText != null) {
                        Editable text = missingCornerEditText.getText();
                        if (text != null) {
                            string = text.toString();
                        }
                    }
                }
                commentInputDialog.show(getChildFragmentManager(), "Comment", string, false);
            });

            getBinding().ivExpression.setOnClickListener(v -> {
                CommentInputDialog commentInputDialog2 = createReplyDialog(false, null, null, null, null);
                String string = null;
                FragmentCommentBinding binding = getBinding();
                if (binding != null) {
                    MissingCornerEditText missingCornerEditText = binding.tvSendComment;
                    if (missingCornerEditText != null) {
                        Editable text = missingCornerEditText.getText();
                        if (text != null) {
                            string = text.toString();
                        }
                    }
                }
                commentInputDialog2.show(
                        getChildFragmentManager(),
                        "Comment",
                        string,
                        false);
            });
        }
    }

    @Override
    protected void initListeners() {
        // Both first loads and load-more pages arrive here; pageInfo tells which kind of request
        // the response answers.
        commentViewModel.getCommentList().observe(getViewLifecycleOwner(), (Resource<CommentListEntity> t) -> {
            switch (t.getStatus()) {
                case LOADING:
                    // Only the first page shows the full loading view; later pages rely on the
                    // adapter's load-more footer.
                    if (pageInfo.isFirstPage()) {
                        showLoading();
                    }
                    emptyView.setEmptyViewVisibility(View.GONE);
                    break;
                case SUCCESS:
                    hideLoading();
                    CommentListEntity data = t.getData();
                    if (data == null) {
                        break;
                    }

                    // The header total comes from the server's count, not from the number of rows
                    // loaded.
                    commentCount = data.getCount();
                    if (getBinding() != null) {
                        getBinding().setTotalCommentCount(StringUtils.formatNum(commentCount));
                    }

                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(View.VISIBLE);
                    // A first page replaces the adapter data and clears commentMap, then scrolls
                    // to the top; later pages are appended.
                    if (pageInfo.isFirstPage()) {
                        commentMap.clear();
                        commentAdapter.setNewInstance(data.getCommentList() != null ? kotlin.collections.CollectionsKt.toMutableList((Collection) data.getCommentList()) : null);
                        scrollToTop();
                    } else {
                        if (data.getCommentList() != null) {
                            commentAdapter.addData((Collection) data.getCommentList());
                        }
                    }
                    List<CommentEntity> list = data.getCommentList();
                    if (list != null) for (CommentEntity comment : list) {
                        String id = comment.getId();
                        if (id == null) {
                            continue;
                        }
                        commentMap.put(id, comment);
                    }
                    // A short page marks the end. With a page length of 20, a reply of 12 comments
                    // calls loadMoreEnd(false) and auto load more stops, while 20 comments keep it
                    // on.
                    if ((data.getCommentList() != null ? data.getCommentList().size() : 0) < pageInfo.getPageLen()) {
                        commentAdapter.getLoadMoreModule().loadMoreEnd(false);
                    } else {
                        commentAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    break;
                case ERROR:
                    // forePage steps pageInfo back so the next load-more asks for the failed page
                    // again.
                    pageInfo.forePage();
                    hideLoading();
                    this.showToast(t.getMessage(), null, 0);
                    commentAdapter.getLoadMoreModule().loadMoreFail();
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });
        // Add and delete results come from the activity-scoped view model. Every branch after
        // LOADING acts only while the loading view is showing.
        this.commentSharedViewModel.getAddCommentResult().observe(getViewLifecycleOwner(), (Resource<AddCommentResultEntity> t) -> {
            switch (t.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case ERROR:
                    if (isLoadingShowing()) {
                        hideLoading();
                        this.showToast(t.getMessage(), null, 0);
                    }
                    break;
                case SUCCESS:
                    if (isLoadingShowing()) {
                        // Success reloads from page one rather than inserting the new comment
                        // locally; the comment list observer hides the loading view when that
                        // reload succeeds.
                        observeData();
                        showToastRes(R.string.universe_comment_send_success);
                    }
                    break;
                default:
                    break;
            }
        });
        this.commentSharedViewModel.getDeleteCommentResult().observe(getViewLifecycleOwner(), (Resource<BaseCommentResultEntity> t) -> {
            switch (t.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case ERROR:
                    if (isLoadingShowing()) {
                        hideLoading();
                        this.showToast(t.getMessage(), null, 0);
                    }
                    break;
                case SUCCESS:
                    if (isLoadingShowing()) {
                        hideLoading();
                        // selectedPosition is checked against the current item count, because rows
                        // may have changed since the menu was opened.
                        if (selectedPosition >= 0 && selectedPosition < commentAdapter.getItemCount()) {
                            com.chad.library.adapter.base.entity.node.BaseNode node = commentAdapter.getItem(selectedPosition);
                            // Deleting a reply lowers its main comment's replyCount and redraws
                            // that footer. It also removes the reply from both the adapter and
                            // replyList, so later page merges, which copy replyList, do not bring
                            // it back.
                            if (node instanceof CommentReplyEntity) {
                                CommentEntity mainComment = commentMap.get(((CommentReplyEntity) node).getMainCommentId());
                                if (mainComment == null) break;
                                mainComment.setReplyCount(mainComment.getReplyCount() - 1);

                                int pos = commentAdapter.getItemPosition(mainComment.getCommentFooterNodeEntity());
                                if (pos != -1) commentAdapter.notifyItemChanged(pos, "PAYLOAD_REPLY_TIPS_UPDATE");
                                commentAdapter.nodeRemoveData(mainComment, node);
                                List<CommentReplyEntity> replyList = mainComment.getReplyList();
                                if (replyList == null) break;
                                replyList.remove(node);
                            } else {
                                // Deleting a main comment removes its row and lowers the header
                                // total by one.
                                commentAdapter.removeAt(selectedPosition);
                                commentCount--;
                                if (getBinding() == null) break;
                                getBinding().setTotalCommentCount(StringUtils.formatNum(commentCount));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        });
        // Like results are observed but ignored, since the row already changed when the like was
        // tapped.
        this.commentViewModel.getLikeResult().observe(getViewLifecycleOwner(), new NoOpObserver<Resource<HandleLikeResultEntity>>());
        this.commentViewModel.getAddReplyResult().observe(getViewLifecycleOwner(), (Resource<AddCommentResultEntity> t) -> {
            switch (t.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case ERROR:
                    if (isLoadingShowing()) {
                        hideLoading();
                        this.showToast(t.getMessage(), null, 0);
                    }
                    break;
                case SUCCESS:
                    if (isLoadingShowing()) {
                        hideLoading();
                        AddCommentResultEntity data = t.getData();
                        // The returned comment id picks which main comment's replies are fetched
                        // again from page one, which brings the new reply into view. An id missing
                        // from the result falls back to an empty string.
                        loadFirstReplyPage(data != null && data.getCmtId() != null ? data.getCmtId() : "");
                        showToastRes(R.string.universe_comment_send_success);
                    }
                    break;
                default:
                    break;
            }
        });
        // Once extra content info arrives, each main comment whose user id is in the singer user
        // map gets that user's avatar and nickname. Ids are parsed with Long.parseLong, so a
        // non-numeric id throws NumberFormatException. Replies are left unchanged.
        this.universeViewModel.getContentExtInfo().observe(getViewLifecycleOwner(), (Resource<ContentExtInfoEntity> t) -> {
            if (t.getStatus() == Status.SUCCESS) {
                for (com.chad.library.adapter.base.entity.node.BaseNode item : commentAdapter.getData()) {
                    if (item instanceof CommentEntity) {
                        CommentEntity comment = (CommentEntity) item;
                        if (comment.getUserId() == null) continue;
                        UserInfo userInfo = GSingerUserExtKt.getGSingerUserInfoMap().get(Long.parseLong(comment.getUserId()));
                        if (userInfo == null) continue;
                        comment.setGSingerAvatar(userInfo.getPic());
                        comment.setGSingerUserName(userInfo.getNickname());
                    }
                }
                // Every row is notified with a payload so only the user info views rebind.
                commentAdapter.notifyItemRangeChanged(0, commentAdapter.getItemCount(), "PAYLOAD_USER_INFO");
            }
        });
    }

    /**
     * Does nothing until bindProduction has set isReady. Resetting pageInfo makes the response
     * count as a first page, so the comment list observer replaces the list instead of appending
     * to it.
     */
    @Override
    protected void observeData() {
        if (!isReady) return;
        pageInfo.reset();
        commentViewModel.loadComments(workId != null ? workId : "", targetUserId, new PageParam(pageInfo.getPage(), pageInfo.getPageLen()));
    }

    /**
     * A plain show clears isReady, so a sheet shown this way loads nothing until it is bound.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        isReady = false;
    }

    /**
     * Shows the sheet again for the production it already holds (after its page was hidden), so
     * isReady stays as bindProduction left it.
     */
    public final void reshow(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Shows the sheet and stores what comment requests need, setting isReady last. Null product
     * fields become empty strings, so getWorkIdOrThrow no longer throws once this has run; product
     * itself must not be null.
     */
    public final void bindProduction(FragmentManager manager, String tag, ProductionEntity product) {
        super.show(manager, tag);
        this.production = product;
        workId = product.getId() != null ? product.getId() : "";
        productionName = product.getName() != null ? product.getName() : "";
        GUser owner = product.getUser();

        Long userId= null;
        if(owner!=null){
            userId = owner.getUserId();
        }

        // A production without an owner or owner id gets the same fallback value as the field's
        // initializer.
        targetUserId = userId != null
                ? userId :Long.parseLong("2147483647");

        gjContentId = product.getGjContentId()!=null
        ? product.getGjContentId():"";


        isReady = true;
    }

    public final boolean isDialogShowing() {
        Dialog d = getDialog();
        return d ==null?false:d.isShowing();
    }

    /**
     * Throws NullPointerException until bindProduction has stored an id; after that it returns, at
     * worst, an empty string.
     */
    public final String getWorkIdOrThrow() {
        String id = workId;
        Objects.requireNonNull(id);
        return id;
    }

    /**
     * Advances the shared pageInfo before asking for the next comment page; the list observer's
     * error branch steps it back.
     */
    private final void loadNextPage() {
        pageInfo.nextPage();
        commentViewModel.loadComments(
                workId != null ? workId : "",
                targetUserId,
                new PageParam(pageInfo.getPage(), pageInfo.getPageLen())
        );
    }

    /**
     * Each dialog gets its own CommentSendListener holding this fragment and the target ids. The
     * hint argument is set only when a user name is given, which is the reply case, and it is a
     * fixed label followed by that name.
     */
    private final CommentInputDialog createReplyDialog(
            boolean isReply,
            String commentId,
            String userName,
            String content,
            String replyId) {
        CommentInputDialog commentInputDialog = new CommentInputDialog();
        Bundle bundle = new Bundle();
        if (userName != null) {
            bundle.putString("INPUT_HINT_TEXT", "\u56de\u590d " + userName);
        }
        commentInputDialog.setArguments(bundle);
        commentInputDialog.setOnInputDialogDismissListener((CommentInputDialog.OnInputDialogDismissListener) new CommentSendListener(isReply, this, commentId, userName, content, replyId));
        return commentInputDialog;
    }

    /**
     * Records the position for the delete observer, then builds a two-item menu. It offers copy,
     * plus delete when the row's user id equals the current user's id, or report otherwise.
     */
    private final void showCommentMenu(int position) {
        selectedPosition = position;
        ICommentEntity commentEntity = (ICommentEntity) commentAdapter.getItem(position);

        com.zaltatro.composesinger.flutter.model.UserInfo currentUser = ChannelVirtualSingerKt.getUserInfo();
        // Without user info or a user id, the comparison below uses this fixed string.
        String currentUserId = "664540570";
        if (currentUser != null && currentUser.getUserId() != null) {
            currentUserId = currentUser.getUserId();
        }
        List<CommonBottomSheetItem> menuItems = kotlin.collections.CollectionsKt.listOf(
                new CommonBottomSheetItem(ResourceUtils.getString(R.string.copy), null),
                new CommonBottomSheetItem(ResourceUtils.getString(Objects.equals(commentEntity.getUserId(), currentUserId)
                        ? R.string.delete : R.string.report), null)
        );

        Context context = requireContext();

         bottomSheetDialog = new BottomSheetItemDialog<>(context, menuItems, null);
         bottomSheetDialog.setOnDialogItemClickListener((OnDialogItemClickListener) new OnDialogItemClickListener() {
             @Override
             public void onClick(DialogInterface dialogInterface, Object item) {
                 try {
                     CommonBottomSheetItem commonBottomSheetItem = (CommonBottomSheetItem) item;
                     String itemText = commonBottomSheetItem.getContent();
                     // Items are matched by their label text against the same string resources
                     // used to build the menu.
                     if (Objects.equals(itemText, ResourceUtils.getString(R.string.copy))) {
                         // Copy waits for the clipboard permission result; CopyPermissionCallback
                         // copies and dismisses the menu only when the permission is allowed.
                         ClipboardManager.INSTANCE.showRequestClipboardPermission(
                                 requireActivity(),new CopyPermissionCallback(commentEntity,UniverseCommentFragment.this,dialogInterface));
                     } else if (Objects.equals(itemText, ResourceUtils.getString(R.string.report))) {
                         // Report opens a web page in WebActivity. It passes the reported user id
                         // and a JSON object of the comment id and work id, encoded with
                         // NetworkCodec.
                         JSONObject extraParam = new JSONObject();
                         extraParam.put("cmt_id", commentEntity.getId());
                         extraParam.put("special_children_id", workId);
                         extraParam.put("special_id", "2543");
                         Context hostContext = getContext();
                         Objects.requireNonNull(hostContext);
                         hostContext.startActivity(
                                 WebActivity.Companion.createIntent(
                                         requireContext(),
                                         "https://h5.report.example/report/v-09b86240/index.html?&sort=1",
                                         kotlin.collections.MapsKt.hashMapOf(
                                                 new Pair<>("r_uid", commentEntity.getUserId() != null ? commentEntity.getUserId() : ""),
                                                 new Pair<>("content", NetworkCodec.encode(extraParam.toString())),
                                                 new Pair<>("source", "28"))));

                     } else if (Objects.equals(itemText, ResourceUtils.getString(R.string.delete))) {
                         // For a reply this holds its main comment id, passed to deleteComment as
                         // the third argument; for a main comment it is null.
                         String replyId = commentEntity instanceof CommentReplyEntity ? ((CommentReplyEntity) commentEntity).getMainCommentId() : null;

                         CommentViewModel commentViewModel = commentSharedViewModel;

                         commentViewModel.deleteComment(
                                 getWorkIdOrThrow(),
                                 commentEntity.getId() != null ? commentEntity.getId() : "",
                                 replyId
                         );

                         // The menu closes right after the request; the delete observer handles
                         // the outcome through selectedPosition.
                         dialogInterface.dismiss();
                     }
                 } catch (Throwable throwable) {
                     throw rethrow(throwable);
                 }
             }

             // rethrows checked exceptions such as JSONException unchanged
             @SuppressWarnings("unchecked")
             private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                 throw (T) thrown;
             }
         });

         BottomSheetItemDialog<CommonBottomSheetItem> dialog = bottomSheetDialog;
         Objects.requireNonNull(dialog);
         dialog.show();

    }

    /**
     * Smoothly scrolls the list to position 0 with TopSnapSmoothScroller; nothing happens if the
     * binding, list or layout manager is missing.
     */
    private final void scrollToTop() {
        Context context = requireContext();
        TopSnapSmoothScroller topSnapSmoothScroller = new TopSnapSmoothScroller(context);
        topSnapSmoothScroller.setTargetPosition(0);
        FragmentCommentBinding binding = getBinding();
        if (binding != null) {
            RecyclerView recyclerView = binding.rvComment;
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.startSmoothScroll(topSnapSmoothScroller);
                }
            }
        }
    }

    /**
     * Restarts a main comment's replies from the first page, reusing its cached PageInfo when
     * there is one and otherwise creating PageInfo(1, 3).
     */
    private final void loadFirstReplyPage(String commentId) {
        CommentReplyCacheEntity cache = replyCacheMap.get(commentId);
        PageInfo pageInfo = cache == null ? null : cache.getPageInfo();
        if (pageInfo == null) {
            pageInfo = new PageInfo(1, 3);
        } else {
            pageInfo.reset();
        }
        requestReplyPage(commentId, pageInfo);
    }

    /**
     * Moves to the next reply page of a main comment; without a cached PageInfo it starts fresh
     * with PageInfo(1, 3), the same as a first load.
     */
    private final void loadNextReplyPage(String commentId) {
        CommentReplyCacheEntity cache = replyCacheMap.get(commentId);
        PageInfo pageInfo = cache == null ? null : cache.getPageInfo();
        if (pageInfo == null) {
            pageInfo = new PageInfo(1, 3);
        } else {
            pageInfo.nextPage();
        }
        requestReplyPage(commentId, pageInfo);
    }

    /**
     * Stores pageInfo in replyCacheMap before requesting, because the observer reads the cached
     * page to choose between replacing and appending replies. Each call adds one observer to the
     * shared reply LiveData, which removes itself on success or error.
     */
    private final void requestReplyPage(String commentId, PageInfo pageInfo) {
        CommentReplyCacheEntity commentReplyCacheEntity = replyCacheMap.get(commentId);
        if (commentReplyCacheEntity == null) {
            replyCacheMap.put(commentId, new CommentReplyCacheEntity(commentId, pageInfo));
        } else {
            commentReplyCacheEntity.setPageInfo(pageInfo);
        }
        commentViewModel.loadReplies(getWorkIdOrThrow(), commentId, targetUserId, new PageParam(pageInfo.getPage(), pageInfo.getPageLen()));
        LiveData<Resource<CommentReplyListEntity>> replyListLiveData = commentViewModel.getReplyList();

        replyListLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<CommentReplyListEntity>>() {
            @Override
            public void onChanged(Resource<CommentReplyListEntity> t) {
                Pair<Map<String, Object>, Map<String, Object>> requestParameter = t.getRequestParams();

                String tid;


                CommentEntity mainComment;


                CommentReplyCacheEntity cacheEntity;


                if (requestParameter == null){
                    tid = null;

                }else {
                    Map<String, Object> params = requestParameter.getFirst();
                    Object arg = params != null ? params.get("tid") : null;
                    tid =arg != null ? arg.toString() : null;


                }

                // All reply requests share one LiveData, so this observer ignores a response
                // tagged with another comment's tid. A response without a tid goes on with a null
                // key, which finds no main comment.
                if (tid != null && !tid.equals(commentId)) {
                    return;
                }
                mainComment = commentMap.get(tid);

                cacheEntity = replyCacheMap.get(tid);

                switch (t.getStatus()) {
                    // Loading sets the footer to status 1, which makes taps on it return early.
                    case LOADING:
                       CommentFooterNodeEntity foot = mainComment==null?null:mainComment.getCommentFooterNodeEntity();
                        if(foot!=null){
                            foot.setStatus(1);
                        }

                        break;
                    case SUCCESS:
                        replyListLiveData.removeObserver(this);
                        Object data = t.getData();
                        CommentReplyListEntity commentReplyListEntity = (CommentReplyListEntity) data;
                        if (commentReplyListEntity != null) {
                            int count = commentReplyListEntity.getCount();
                            if (!((count <= 0) || mainComment == null)) {
                                // The server count replaces replyCount only when it is positive
                                // and the main comment is known.
                                mainComment.setReplyCount(count);
                            }
                        }
                        int mainPosition = commentAdapter.getItemPosition(mainComment);
                        boolean isFirstPage = cacheEntity != null && cacheEntity.getPageInfo() != null && cacheEntity.getPageInfo().isFirstPage();
                        // A first page starts from a copy of the fetched replies. A later page
                        // starts from a copy of the held replyList, and the fetched replies are
                        // appended below. Example: 3 held plus a page of 3 gives 6.
                        List<CommentReplyEntity> newReplyList = isFirstPage
                                ? (commentReplyListEntity == null ? null : commentReplyListEntity.getCommentList()) != null ? kotlin.collections.CollectionsKt.toMutableList((Collection) commentReplyListEntity.getCommentList()) : null
                                : (mainComment == null ? null : mainComment.getReplyList()) != null ? kotlin.collections.CollectionsKt.toMutableList((Collection) mainComment.getReplyList()) : null;
                        if (!isFirstPage && commentReplyListEntity != null && commentReplyListEntity.getCommentList() != null) {
                            List<CommentReplyEntity> replyList = commentReplyListEntity.getCommentList();
                            if (newReplyList != null) {
                                newReplyList.addAll(replyList);
                            }
                        }
                        // If the main comment is already expanded, or is not found in the adapter,
                        // its child rows change in place: replaced on a first page, or the new
                        // page inserted after the replies held so far. The merged list is then
                        // stored. A collapsed main comment instead gets the list stored and is
                        // then expanded, which shows it.
                        if (mainPosition == -1 || (mainComment != null && mainComment.isExpanded())) {
                            if (mainComment != null && newReplyList != null) {
                                if (cacheEntity != null && cacheEntity.getPageInfo() != null && cacheEntity.getPageInfo().isFirstPage()) {
                                    commentAdapter.nodeReplaceChildData(mainComment, newReplyList);
                                } else if (commentReplyListEntity != null && commentReplyListEntity.getCommentList() != null) {
                                    List<CommentReplyEntity> replyList2 = commentReplyListEntity.getCommentList();
                                    List<CommentReplyEntity> replyList3 = mainComment.getReplyList();
                                    commentAdapter.nodeAddData(mainComment, replyList3 != null ? replyList3.size() : 0, replyList2);
                                }
                                mainComment.setReplyList(newReplyList);
                            }
                        } else {
                            if (mainComment != null) {
                                mainComment.setReplyList(newReplyList);
                            }
                            commentAdapter.expand(mainPosition);
                        }
                        int replyCount = mainComment == null ? 0 : mainComment.getReplyCount();
                        int loadedCount = 0;
                        if (mainComment != null && mainComment.getReplyList() != null) {
                            loadedCount = mainComment.getReplyList().size();
                        }
                        // More replies exist when replyCount exceeds the replies held and this
                        // page was not empty. Example: replyCount 7 with 6 held and a non-empty
                        // page gives status 2; an empty page gives 3, so the footer stops offering
                        // more.
                        boolean isHasMoreReply = replyCount - loadedCount > 0 ? t.getData() != null && (t.getData().getCommentList() != null) && (!t.getData().getCommentList().isEmpty()) : false;
                        CommentFooterNodeEntity commentFooterNodeEntity = mainComment == null ? null : mainComment.getCommentFooterNodeEntity();
                        if (commentFooterNodeEntity != null) {
                            commentFooterNodeEntity.setStatus(isHasMoreReply ? 2 : 3);
                            break;
                        } else {
                            break;
                        }
                        case ERROR:
                            // The page is stepped back on the PageInfo this request used, which is
                            // the same object held in replyCacheMap, before the footer status is
                            // chosen from it. That status is 0 when the cached page is the first,
                            // else 2, so a later tap asks again.
                            pageInfo.forePage();
                            UniverseCommentFragment.this.showToast(t.getMessage(), null, 0);
                            replyListLiveData.removeObserver(this);
                            CommentFooterNodeEntity commentFooterNodeEntity2 = mainComment == null ? null : mainComment.getCommentFooterNodeEntity();
                            if (commentFooterNodeEntity2 != null) {
                                boolean firstPage = cacheEntity != null && cacheEntity.getPageInfo() != null && cacheEntity.getPageInfo().isFirstPage();
                                commentFooterNodeEntity2.setStatus(firstPage ? 0 : 2);
                                break;
                            } else {
                                break;
                            }
                    default:
                        break;
                }
                int pos = commentAdapter.getItemPosition(mainComment == null ? null : mainComment.getCommentFooterNodeEntity());
                if (pos != -1) commentAdapter.notifyItemChanged(pos, "PAYLOAD_REPLY_TIPS_UPDATE");
            }
        });
    }

    @Override
    protected int getPeekHeight() {
        // Peek height is 80% of the screen height, truncated: a 2340 px screen gives 1872.
        Context context = requireContext();
        return (int) (DisplayUtils.getScreenHeight(context) * 0.8);
    }

    /**
     * Nothing is read from the arguments; the production arrives through bindProduction.
     */
    @Override
    protected void initArguments(Bundle savedInstanceState) {
    }


    public static final class Companion {
        private Companion() {
        }
    }

}
