/*
 * Shows one type of message as a paged list, with pull-to-refresh, auto load-more, an empty or
 * error placeholder and a click route for each message kind. The type comes from the arguments.
 * Refresh and load-more both end in requestMessages, which asks MessageViewModel for history.
 * Results come back through the messageList LiveData observed in initData. There, pageInfo decides
 * whether a page replaces or extends the adapter data, and the row user ids are sent to
 * UniverseViewModel. Its contentExtInfo result then patches avatars and nicknames into the rows
 * already shown. initViews must run before the other init methods, because each of them reads the
 * adapter and view models that initViews creates.
 */
package com.zaltatro.composesinger.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.store.LocalAccountStore;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentMessageListBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.GSingerUserExtKt;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.viewmodel.MessageViewModel;
import com.zaltatro.composesinger.viewmodel.UniverseViewModel;
import com.zaltatro.composesinger.vo.ApplyVirtualSingerMessage;
import com.zaltatro.composesinger.vo.MessageEntity;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;
import com.zaltatro.composesinger.vo.OneKeyCreationGenerateReviewMessage;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.ProductionGenerateReviewMessage;
import com.zaltatro.composesinger.vo.ProductionReviewMessage;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.vo.UserInfo;
import com.zaltatro.composesinger.vo.converter.MessageConvertHelper;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息列表
 */

public final class MessageListFragment extends BaseFragment<FragmentMessageListBinding> {
    public static final Companion Companion = new Companion();
    private MessageAdapter messageAdapter;
    private MessageViewModel messageViewModel;
    private UniverseViewModel universeViewModel;
    private EventBusViewModel eventViewModel;
    private CommonEmptyView emptyView;
    /**
     * The message type defaults to the comment type until initArguments runs. It is compared with
     * "message_comment" and "message_alert", and is passed to requestHistory and
     * reportMessageRead.
     */
    private String messageType = "message_comment";
    /**
     * The paging state shared by refresh (reset), loadMore (nextPage) and the error branch
     * (forePage). isFirstPage then picks between replacing and appending the adapter data when a
     * successful result arrives.
     */
    private final PageInfo pageInfo = new PageInfo();

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // A null bundle, a missing key or a stored null value all leave the comment type in place.
        String type = "message_comment";
        if (bundle != null) {
            String string = bundle.getString("TAG_MESSAGE_TYPE", "message_comment");
            if (string != null) {
                type = string;
            }
        }
        this.messageType = type;
    }

    @Override
    protected void initViews() {
        this.messageAdapter = new MessageAdapter();
        // MessageViewModel and UniverseViewModel are scoped to this fragment. EventBusViewModel is
        // scoped to the activity, so events posted on it reach other fragments that get the same
        // activity-scoped instance.
        ViewModel messageModel = new ViewModelProvider((ViewModelStoreOwner) this).get(MessageViewModel.class);
        // checkNotNullExpressionValue throws a NullPointerException carrying the given text if the
        // provider returned null.
        Intrinsics.checkNotNullExpressionValue(messageModel, "ViewModelProvider(this)[\u2026ageViewModel::class.java]");
        this.messageViewModel = (MessageViewModel) messageModel;
        ViewModel universeModel = new ViewModelProvider((ViewModelStoreOwner) this).get(UniverseViewModel.class);
        Intrinsics.checkNotNullExpressionValue(universeModel, "ViewModelProvider(this)[\u2026rseViewModel::class.java]");
        this.universeViewModel = (UniverseViewModel) universeModel;
        ViewModel eventModel = new ViewModelProvider((ViewModelStoreOwner) requireActivity()).get(EventBusViewModel.class);
        Intrinsics.checkNotNullExpressionValue(eventModel, "ViewModelProvider(requir\u2026entViewModel::class.java]");
        this.eventViewModel = (EventBusViewModel) eventModel;
    }

    @Override
    protected void initRootView(View view, Bundle bundle) {
        MessageAdapter messageAdapter = this.messageAdapter;
        CommonEmptyView commonEmptyView = null;
        // throwUninitializedPropertyAccessException throws, so the null assignment after it is
        // never reached. The same guard is repeated before each use of a field that initViews
        // sets.
        if (messageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
            messageAdapter = null;
        }
        messageAdapter.setAnimationEnable(true);
        // With auto load-more on, the adapter calls the listener set in initListeners when the
        // list nears its end, which leads to loadMore.
        messageAdapter.getLoadMoreModule().setAutoLoadMore(true);
        FragmentMessageListBinding binding = getBinding();
        // Without a binding the RecyclerView gets no layout manager or adapter, but the empty view
        // below is still built.
        if (binding != null) {
            RecyclerView recyclerView = binding.rvMessage;
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            MessageAdapter messageAdapter2 = this.messageAdapter;
            if (messageAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                messageAdapter2 = null;
            }
            recyclerView.setAdapter(messageAdapter2);
        }
        // The empty view is kept in a field so onMessageListChanged can switch its state. It
        // starts with visibility 4 (View.INVISIBLE) until a result arrives.
        CommonEmptyView commonEmptyView2 = new CommonEmptyView(requireContext());
        this.emptyView = commonEmptyView2;
        // Each state id is later passed to changedState. The network error state and the two
        // no-data states must keep the same ids used in onMessageListChanged. Every state's button
        // reloads through onLazyLoad.
        commonEmptyView2.addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(R.string.network_error, R.string.reload, R.drawable.img_network_error))
                .addState(2147483638, CommonEmptyView.State.createReloadActionState(R.string.message_comment_no_data, R.string.reload, R.drawable.img_no_data))
                .addState(2147483637, CommonEmptyView.State.createReloadActionState(R.string.message_like_no_data, R.string.reload, R.drawable.img_no_data))
                .setOnViewClickListener((clickedView, viewIndex, state) -> onEmptyViewClick(this, clickedView, viewIndex, state))
                .setEmptyViewVisibility(4)
                .setVerticalBias(0.4f);
        MessageAdapter messageAdapter3 = this.messageAdapter;
        if (messageAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
            messageAdapter3 = null;
        }
        CommonEmptyView commonEmptyView3 = this.emptyView;
        if (commonEmptyView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
        } else {
            commonEmptyView = commonEmptyView3;
        }
        // The adapter shows this view in its empty-view slot when it holds no items.
        messageAdapter3.setEmptyView((View) commonEmptyView);
    }

    /**
     * Reload only goes through onLazyLoad, so a tap while a refresh is already running is ignored.
     */
    private static final void onEmptyViewClick(MessageListFragment messageListFragment, View view, int viewIndex, int state) {
        Intrinsics.checkNotNullParameter(messageListFragment, "this$0");
        messageListFragment.onLazyLoad();
    }

    @Override
    protected void initListeners() {
        MessageAdapter messageAdapter = this.messageAdapter;
        MessageAdapter clickAdapter = null;
        if (messageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
            messageAdapter = null;
        }
        // Load-more and pull-to-refresh feed the same requestMessages. The two differ only in how
        // they move pageInfo first.
        messageAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        FragmentMessageListBinding binding = getBinding();
        if (binding != null) {
            binding.refreshMessage.setOnRefreshListener(refreshLayout -> refresh());
        }
        MessageAdapter messageAdapter2 = this.messageAdapter;
        if (messageAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
        } else {
            clickAdapter = messageAdapter2;
        }
        clickAdapter.setListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onClick2(View view, int viewType, Object message, int position) {
                Intrinsics.checkNotNullParameter(view, "view");
                // A repeated tap counted as fast returns here, so it neither navigates nor
                // reports.
                if (FastClickUtil.INSTANCE.isFastClick(view)) {
                    return;
                }
                // svar1 gets a fixed label for each view type, and svar2 gets the tapped row's id.
                // An unknown view type adds no label and triggers no navigation, but is still
                // reported.
                HashMap<String, Object> map = new HashMap<>();
                switch (viewType) {
                    case 1:
                        // View type 1 ignores the message object and goes straight to the user
                        // detail event. The other types pass the message to a handler that checks
                        // its class first.
                        map.put("svar1", "\u521b\u4f5c\u4f5c\u54c1\u5ba1\u6838\u7ed3\u679c");
                        toMyUserDetail();
                        break;
                    case 2:
                        map.put("svar1", "\u6b4c\u66f2AI\u5408\u6210\u7ed3\u679c");
                        onProductionGenerateClick(message);
                        break;
                    case 3:
                        map.put("svar1", "\u7533\u8bf7\u865a\u62df\u6b4c\u624b\u7ed3\u679c");
                        onApplyVirtualSingerClick(message);
                        break;
                    case 4:
                        map.put("svar1", "\u4e00\u952e\u5199\u6b4c\u751f\u6210\u7ed3\u679c");
                        onOneKeyCreationClick(message);
                        break;
                    case 5:
                        map.put("svar1", "\u4e00\u952e\u5199\u6b4c\u53d1\u5e03\u7ed3\u679c");
                        onProductionReviewClick(message);
                        break;
                    case 6:
                        map.put("svar1", "\u8282\u65e5\u6b4c\u66f2\u4e0a\u7ebf");
                        onFestivalSongClick(message);
                        break;
                    default:
                        break;
                }
                MessageAdapter adapter = MessageListFragment.this.messageAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    adapter = null;
                }
                // The row is read back from the adapter at the click position and cast to
                // MessageEntity to get its id.
                map.put("svar2", ((MessageEntity) adapter.getItem(position)).getId());
                BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_36(), map);
            }
        });
    }

    @Override
    protected void initData() {
        MessageViewModel listViewModel = this.messageViewModel;
        UniverseViewModel userViewModel = null;
        if (listViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            listViewModel = null;
        }
        // Each observer uses the view lifecycle owner, so it is dropped when the view is destroyed
        // and registered again when initData runs for a new view.
        listViewModel.getMessageList().observe(getViewLifecycleOwner(), resource -> onMessageListChanged(this, resource));
        MessageViewModel readViewModel = this.messageViewModel;
        if (readViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            readViewModel = null;
        }
        readViewModel.getReadResult().observe(getViewLifecycleOwner(), resource -> onReadResult(resource));
        UniverseViewModel universeModel = this.universeViewModel;
        if (universeModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("universeViewModel");
        } else {
            userViewModel = universeModel;
        }
        userViewModel.getContentExtInfo().observe(getViewLifecycleOwner(), resource -> onUserInfoChanged(this, resource));
    }

    /**
     * Handles only ERROR and SUCCESS. Any other status falls to the default branch and changes
     * nothing, so the refresh header keeps spinning until one of these two arrives.
     */
    private static final void onMessageListChanged(MessageListFragment messageListFragment, Resource resource) {
        Intrinsics.checkNotNullParameter(messageListFragment, "this$0");
        Status status = resource.getStatus();
        MessageViewModel readViewModel = null;
        CommonEmptyView errorView = null;
        switch (status) {
            case ERROR: {
                // On failure the page counter goes to forePage before the UI is reset. refresh and
                // loadMore are the only other places that change it.
                messageListFragment.pageInfo.forePage();
                FragmentMessageListBinding binding = messageListFragment.getBinding();
                if (binding != null) {
                    SmartRefreshLayout smartRefreshLayout = binding.refreshMessage;
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                }
                MessageAdapter messageAdapter = messageListFragment.messageAdapter;
                if (messageAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    messageAdapter = null;
                }
                // Load-more is enabled again and then marked as failed, so the adapter treats the
                // current load-more attempt as failed.
                messageAdapter.getLoadMoreModule().setEnableLoadMore(true);
                MessageAdapter messageAdapter2 = messageListFragment.messageAdapter;
                if (messageAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    messageAdapter2 = null;
                }
                messageAdapter2.getLoadMoreModule().loadMoreFail();
                messageListFragment.showToast(resource.getMessage(), null, 0);
                CommonEmptyView commonEmptyView = messageListFragment.emptyView;
                if (commonEmptyView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                } else {
                    errorView = commonEmptyView;
                }
                // Switches to the network-error state, whose reload button runs onLazyLoad.
                errorView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
                break;
            }
            case SUCCESS: {
                FragmentMessageListBinding binding = messageListFragment.getBinding();
                if (binding != null) {
                    SmartRefreshLayout smartRefreshLayout = binding.refreshMessage;
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                }
                MessageAdapter messageAdapter = messageListFragment.messageAdapter;
                if (messageAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    messageAdapter = null;
                }
                messageAdapter.getLoadMoreModule().setEnableLoadMore(true);
                CommonEmptyView commonEmptyView = messageListFragment.emptyView;
                if (commonEmptyView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                    commonEmptyView = null;
                }
                // Picks the no-data state by type. "message_comment" uses 2147483638, and every
                // other type, such as "message_alert", uses 2147483637. The view is made visible
                // here, but it appears through the adapter's empty slot.
                commonEmptyView.changedState(messageListFragment.isCommentMessage() ? 2147483638 : 2147483637).setEmptyViewVisibility(View.VISIBLE);
                List data = (List) resource.getData();
                // A null payload stops here after the refresh has been finished, so the rows
                // already shown stay as they are.
                if (data == null) {
                    break;
                }
                // convertList turns the raw remote entries into MessageEntity rows. The result is
                // copied into a mutable list for the adapter.
                List<MessageEntity<?>> list = CollectionsKt.toMutableList((Collection<MessageEntity<?>>) MessageConvertHelper.INSTANCE.convertList(data));
                // The LinkedHashSet drops duplicate ids and keeps first-seen order. For example,
                // user ids "7", "9", "7" become [7, 9]. Empty ids are skipped, and a non-numeric
                // id makes Long.parseLong throw NumberFormatException.
                Set<Long> userIds = new LinkedHashSet<>();
                for (MessageEntity messageEntity : list) {
                    if (!TextUtils.isEmpty(messageEntity.getUserId())) {
                        userIds.add(Long.parseLong(messageEntity.getUserId()));
                    }
                }
                if (!userIds.isEmpty()) {
                    UniverseViewModel universeModel = messageListFragment.universeViewModel;
                    if (universeModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("universeViewModel");
                        universeModel = null;
                    }
                    // The user-info result comes back later through getContentExtInfo into
                    // onUserInfoChanged, which patches rows that the adapter holds by then.
                    universeModel.requestUserInfo(CollectionsKt.toMutableList((Iterable<Long>) userIds), null);
                }
                // On the first page only, the first row whose avatar is not blank supplies
                // setAvatarUrl, and the loop stops there. For example, avatars "", "  ", "a.png"
                // give "a.png", since whitespace-only counts as blank.
                if (messageListFragment.pageInfo.isFirstPage()) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        if (!StringsKt.isBlank(list.get(index).getAvatar())) {
                            MessageViewModel avatarViewModel = messageListFragment.messageViewModel;
                            if (avatarViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                                avatarViewModel = null;
                            }
                            avatarViewModel.setAvatarUrl(list.get(index).getAvatar());
                            break;
                        }
                    }
                }
                // Rows of the alert type go through fillAvatars before the adapter receives them.
                if (Intrinsics.areEqual(messageListFragment.messageType, "message_alert")) {
                    MessageViewModel alertViewModel = messageListFragment.messageViewModel;
                    if (alertViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                        alertViewModel = null;
                    }
                    alertViewModel.fillAvatars(list);
                }
                // The first page replaces the adapter contents. Later pages are appended after the
                // existing rows.
                if (messageListFragment.pageInfo.isFirstPage()) {
                    MessageAdapter messageAdapter2 = messageListFragment.messageAdapter;
                    if (messageAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                        messageAdapter2 = null;
                    }
                    messageAdapter2.setNewInstance(list);
                } else {
                    MessageAdapter messageAdapter2 = messageListFragment.messageAdapter;
                    if (messageAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                        messageAdapter2 = null;
                    }
                    messageAdapter2.addData(list);
                }
                MessageAdapter messageAdapter3 = messageListFragment.messageAdapter;
                if (messageAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    messageAdapter3 = null;
                }
                messageAdapter3.getLoadMoreModule().loadMoreEnd();
                // Only the first raw entry decides the read report. If the list is non-empty and
                // that entry is unread, its msgId is reported together with the current type. An
                // empty list skips the report.
                if (!data.isEmpty() && !((MessageRemoteEntity) data.get(0)).getIsRead()) {
                    MessageViewModel messageViewModel = messageListFragment.messageViewModel;
                    if (messageViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    } else {
                        readViewModel = messageViewModel;
                    }
                    String type = messageListFragment.messageType;
                    String msgId = ((MessageRemoteEntity) data.get(0)).getMsgId();
                    Intrinsics.checkNotNullExpressionValue(msgId, "data[0].msgId");
                    readViewModel.reportMessageRead(type, msgId);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads names and avatars from the global GSinger user map, not from the resource data. Each
     * adapter row with a non-empty user id whose id has an entry in the map gets that entry's
     * picture and nickname. Rows without an entry keep their values.
     */
    private static final void onUserInfoChanged(MessageListFragment messageListFragment, Resource resource) {
        Intrinsics.checkNotNullParameter(messageListFragment, "this$0");
        if (resource.getStatus() == Status.SUCCESS) {
            MessageAdapter messageAdapter = messageListFragment.messageAdapter;
            MessageAdapter countAdapter = null;
            if (messageAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                messageAdapter = null;
            }
            for (MessageEntity messageEntity : (List<MessageEntity>) messageAdapter.getData()) {
                if (messageEntity.getUserId().length() > 0) {
                    UserInfo userInfo = GSingerUserExtKt.getGSingerUserInfoMap().get(Long.parseLong(messageEntity.getUserId()));
                    if (userInfo != null) {
                        messageEntity.setGSingerAvatar(userInfo.getPic());
                        messageEntity.setGSingerUserName(userInfo.getNickname());
                    }
                }
            }
            MessageAdapter messageAdapter2 = messageListFragment.messageAdapter;
            if (messageAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                messageAdapter2 = null;
            }
            MessageAdapter messageAdapter3 = messageListFragment.messageAdapter;
            if (messageAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
            } else {
                countAdapter = messageAdapter3;
            }
            // Notifies every row from 0 to the item count with the "PAYLOAD_USER_INFO" payload, so
            // the adapter can rebind only the user-info part of each row.
            messageAdapter2.notifyItemRangeChanged(0, countAdapter.getItemCount(), "PAYLOAD_USER_INFO");
        }
    }

    private static final void onReadResult(Resource resource) {
    }

    @Override
    protected void onLazyLoad() {
        FragmentMessageListBinding binding = getBinding();
        if (binding != null) {
            SmartRefreshLayout smartRefreshLayout = binding.refreshMessage;
            // A refresh starts only when the layout is idle (RefreshState.None), so a repeated
            // lazy load or reload tap during a refresh does nothing. autoRefresh fires the refresh
            // listener, so the first load also goes through refresh().
            if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.None) {
                smartRefreshLayout.autoRefresh(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentMessageListBinding binding = getBinding();
        if (binding != null) {
            SmartRefreshLayout smartRefreshLayout = binding.refreshMessage;
            if (smartRefreshLayout != null) {
                // Finishes any running refresh with no delay when the fragment pauses.
                smartRefreshLayout.finishRefresh(0);
            }
        }
    }

    public final void refresh() {
        // Resets paging before the request so the SUCCESS branch sees the first page and replaces
        // the data.
        this.pageInfo.reset();
        requestMessages();
    }

    public final void loadMore() {
        // Advances paging before the request so the SUCCESS branch appends instead of replacing.
        this.pageInfo.nextPage();
        requestMessages();
    }

    public final void requestMessages() {
        MessageViewModel messageViewModel = this.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            messageViewModel = null;
        }
        // Only the type is passed to requestHistory. pageInfo stays in this fragment and is
        // consulted when the result arrives.
        messageViewModel.requestHistory(this.messageType);
    }

    /**
     * Exact string match. Any other type, including an unknown one from the arguments, counts as
     * non-comment.
     */
    public final boolean isCommentMessage() {
        return Intrinsics.areEqual(this.messageType, "message_comment");
    }

    private final void onApplyVirtualSingerClick(Object message) {
        // Messages of any other class are ignored. Review status 2 posts the virtual-singer event
        // and pops back to the main screen. Status 3 opens singer gender selection with the
        // message under "DATA". Any other status does nothing.
        if (message instanceof ApplyVirtualSingerMessage) {
            int reviewStatus = ((ApplyVirtualSingerMessage) message).getReviewStatus();
            if (reviewStatus != 2) {
                if (reviewStatus == 3) {
                    Bundle bundle = new Bundle();
                    // The cast to Serializable throws ClassCastException if the message class does
                    // not implement it.
                    bundle.putSerializable("DATA", (Serializable) message);
                    FragmentNavKt.navigateSafely(FragmentKt.findNavController(this), R.id.action_select_singer_gender, bundle, null, null);
                }
            } else {
                EventBusViewModel eventBusViewModel = this.eventViewModel;
                if (eventBusViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventViewModel");
                    eventBusViewModel = null;
                }
                eventBusViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION_MY_VIRTUAL_SINGER");
                FragmentKt.findNavController(this).popBackStack(R.id.mainFragment, false);
            }
        }
    }

    private final void toMyUserDetail() {
        EventBusViewModel eventBusViewModel = this.eventViewModel;
        if (eventBusViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventViewModel");
            eventBusViewModel = null;
        }
        // The event is posted on the activity-scoped bus before the pop, so the main screen can
        // act on it once it is back on top. popBackStack with false keeps mainFragment on the
        // stack.
        eventBusViewModel.postEvent("EVENT_TO_MY_USER_DETAIL");
        FragmentKt.findNavController(this).popBackStack(R.id.mainFragment, false);
    }

    private final void onProductionGenerateClick(Object message) {
        // Status 2 takes the same route as toMyUserDetail. Status 3 opens the ktv production
        // screen in generate mode. Other statuses and other message classes do nothing.
        if (message instanceof ProductionGenerateReviewMessage) {
            int reviewStatus = ((ProductionGenerateReviewMessage) message).getReviewStatus();
            if (reviewStatus != 2) {
                if (reviewStatus == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG_KTV_PRODUCTION", "ktv_production_generate");
                    FragmentNavKt.navigateSafely(FragmentKt.findNavController(this), R.id.action_ktv_production, bundle, null, null);
                }
            } else {
                EventBusViewModel eventBusViewModel = this.eventViewModel;
                if (eventBusViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventViewModel");
                    eventBusViewModel = null;
                }
                eventBusViewModel.postEvent("EVENT_TO_MY_USER_DETAIL");
                FragmentKt.findNavController(this).popBackStack(R.id.mainFragment, false);
            }
        }
    }

    private final void onOneKeyCreationClick(Object message) {
        // The status field is read here, not a review status: 2 opens the one-key song player and
        // 3 opens the one-key writer.
        if (message instanceof OneKeyCreationGenerateReviewMessage) {
            int status = ((OneKeyCreationGenerateReviewMessage) message).getStatus();
            if (status == 2) {
                FragmentNavKt.navigateSafely(FragmentKt.findNavController(this), R.id.action_one_key_write_song_play, null, null, null);
            } else if (status == 3) {
                FragmentNavKt.navigateSafely(FragmentKt.findNavController(this), R.id.action_one_key_write, null, null, null);
            }
        }
    }

    private final void onProductionReviewClick(Object message) {
        if (message instanceof ProductionReviewMessage) {
            int reviewStatus = ((ProductionReviewMessage) message).getReviewStatus();
            // Statuses 2 and 3 both lead to the one-key song player. Anything else is ignored.
            if (reviewStatus == 2 || reviewStatus == 3) {
                FragmentNavKt.navigateSafely(FragmentKt.findNavController(this), R.id.action_one_key_write_song_play, null, null, null);
            }
        }
    }

    private final void onFestivalSongClick(Object message) {
        // A stored user info counts as logged in and opens the ktv production screen in generate
        // mode. Otherwise only the virtual-singer event is posted, and this fragment stays where
        // it is.
        if (LocalAccountStore.Companion.getInstance().getUserInfo() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TAG_KTV_PRODUCTION", "ktv_production_generate");
            FragmentNavKt.navigateSafely(FragmentKt.findNavController(this), R.id.action_ktv_production, bundle, null, null);
            return;
        }
        EventBusViewModel eventBusViewModel = this.eventViewModel;
        if (eventBusViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventViewModel");
            eventBusViewModel = null;
        }
        eventBusViewModel.postEvent("EVENT_TO_CREATE_PRODUCTION_MY_VIRTUAL_SINGER");
    }

    public boolean showTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }
}
