/*
 * Shows locally saved draft productions as cards and handles opening and deleting them.
 * requestData reads the drafts from a DraftListViewModel, replaces the adapter's items, and ends
 * load-more and refresh. It then posts the draft count and toggles the empty view. Tapping a card
 * opens an editor chosen by opus type. The more icon opens a bottom sheet whose delete entry leads
 * to a confirm dialog handled by DeleteConfirmClickListener. A save-draft event reloads the list
 * through onLazyLoad. initViews must run before requestData, which dereferences the view model it
 * creates.
 */
package com.zaltatro.composesinger.ui.universe.production3;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentProductionCardListBinding;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.changelyric.ChangeLyricSongDetailFragment;
import com.zaltatro.composesinger.ui.universe.production3.mine.MineProductionAdapter2;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.viewmodel.DraftListViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.PublishOrigin;
import com.zaltatro.composesinger.widgets.BottomSheetItemDialog;
import com.zaltatro.composesinger.widgets.CommonBottomSheetItem;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.CustomDialog;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;
import com.zaltatro.composesinger.widgets.OnDialogItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ProductionCardListFragment extends BaseProductionListFragment<FragmentProductionCardListBinding> {

    /**
     * Null until initViews, so requestData cannot run earlier.
     */
    private DraftListViewModel draftProductionViewModel;

    /**
     * Opens the confirmation dialog rather than deleting at once, so every delete passes through
     * DeleteConfirmClickListener.
     */
    public static final void requestDelete(ProductionCardListFragment fragment, ProductionEntity entity) {
        fragment.showDeleteConfirm(entity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_production_card_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Scoped to this fragment, so the view model outlives configuration changes of this
        // screen.
        this.draftProductionViewModel = new ViewModelProvider((ViewModelStoreOwner) this).get(DraftListViewModel.class);
    }

    @Override
    protected void initData() {
        super.initData();
        final ProductionCardAdapter adapter = getAdapter();
        // With no adapter, no click listeners are registered and cards do nothing.
        if (adapter != null) {
            adapter.setOnItemClickListener((listAdapter, view, position) -> {
                ProductionCardListFragment fragment = ProductionCardListFragment.this;
                // Repeated taps within the fast-click window are dropped, so double navigation is
                // avoided.
                if (FastClickUtil.INSTANCE.isFastClick(view)) {
                    return;
                }
                ProductionCardAdapter currentAdapter = fragment.getAdapter();
                ProductionEntity item = null;
                if (currentAdapter != null) {
                    List<ProductionEntity> data = currentAdapter.getData();
                    if (data != null) {
                        item = data.get(position);
                    }
                }
                if (item != null) {
                    String id = item.getId();
                    // Cards without an id cannot be opened and are ignored.
                    if (id != null) {
                        int opusType = item.getOpusType();
                        // Type 1 opens the editor with the string id, type 4 opens the
                        // change-lyric detail screen, and any other type does nothing.
                        if (opusType != 1) {
                            if (opusType != 4) {
                                return;
                            }
                            // Publish origin is set to 4 in both branches before navigating.
                            PublishOrigin.INSTANCE.setPublishOrigin(4);
                            // The id must parse as a long, or Long.parseLong throws
                            // NumberFormatException.
                            Bundle arguments = ChangeLyricSongDetailFragment.Factory.createDraftArgs(Long.valueOf(Long.parseLong(id)),
                                item.getMaterialId(), item.getSinger(), null);
                            FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController((Fragment) fragment), R.id.action_change_lyric_song_detail, arguments, null, null);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("EDIT_DRAFT_ID", id);
                        PublishOrigin.INSTANCE.setPublishOrigin(4);
                        FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController((Fragment) fragment), R.id.action_edit, bundle, null, null);
                    }
                }
            });
            adapter.setOnItemChildClickListener((listAdapter, view, position) -> {
                ProductionCardListFragment fragment = ProductionCardListFragment.this;
                ProductionEntity item = (ProductionEntity) adapter.getItem(position);
                // Only the more icon among child views reacts, opening the item menu.
                if (view.getId() == R.id.iv_more) {
                    fragment.showItemMenu(item);
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        LiveData<String> events = getEventViewModel().getEventStream();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // Bound to the view lifecycle, so observation stops when the view is destroyed and
        // restarts with a new view.
        events.observe(lifecycleOwner, (Observer) new Observer() {
            @Override
            public final void onChanged(Object value) {
                String event = (String) value;
                // A successful draft save anywhere triggers a full reload of this list.
                if ("EVENT_SAVE_DRAFT_SUCCESS".equals(event)) {
                    ProductionCardListFragment.this.onLazyLoad();
                }
            }
        });
    }

    @Override
    public void setupAdapterView() {
        CommonEmptyView emptyView = getEmptyView();
        if (emptyView != null) {
            // Registers the no-data state with a create-production action. The vertical bias of
            // 0.2 places its content nearer the top.
            CommonEmptyView stateView = emptyView.addState(CommonEmptyView.STATE_DEFAULT_NO_DATA, CommonEmptyView.State.createReloadActionState(R.string.no_data, R.string.production_to_create_production, R.drawable.img_no_data));
            if (stateView != null) {
                stateView.setVerticalBias(0.2f);
            }
        }
    }

    @Override
    public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
        return (view, state, index) -> {
            ProductionCardListFragment fragment = ProductionCardListFragment.this;
            // The fragment does not navigate itself; whoever listens for this event opens
            // creation.
            fragment.getEventViewModel().postEvent("EVENT_TO_CREATE_PRODUCTION");
        };
    }

    @Override
    public void updateEmptyState(boolean isEmpty) {
        // An empty list shows the view in the no-data state, and a non-empty list hides it.
        if (isEmpty) {
            CommonEmptyView emptyView = getEmptyView();
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            CommonEmptyView stateView = getEmptyView();
            if (stateView != null) {
                stateView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA);
            }
        } else {
            CommonEmptyView emptyView = getEmptyView();
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestData() {
        DraftListViewModel viewModel = this.draftProductionViewModel;
        // All drafts come in one synchronous batch; there is no paging.
        List<ProductionEntity> productions = viewModel.getProductions();
        cacheProductions(productions);
        ProductionCardAdapter productionCardAdapter = getAdapter();
        if (productionCardAdapter != null) {
            List<ProductionEntity> data = productionCardAdapter.getData();
            if (data != null) {
                // Clearing before addData replaces the items instead of appending duplicates on
                // every reload.
                data.clear();
            }
        }
        ProductionCardAdapter addAdapter = getAdapter();
        if (addAdapter != null) {
            addAdapter.addData((Collection) productions);
        }
        ProductionCardAdapter loadMoreAdapter = getAdapter();
        if (loadMoreAdapter != null) {
            BaseLoadMoreModule loadMoreModule = loadMoreAdapter.getLoadMoreModule();
            if (loadMoreModule != null) {
                // Since everything arrived at once, load-more is ended immediately.
                loadMoreModule.loadMoreEnd(false);
            }
        }
        SmartRefreshLayout smartRefreshLayout;
        FragmentProductionCardListBinding fragmentProductionCardListBinding = getBinding();
        if (fragmentProductionCardListBinding != null && (smartRefreshLayout = fragmentProductionCardListBinding.refreshProduction) != null) {
            // Zero delay closes the pull-to-refresh indicator at once.
            smartRefreshLayout.finishRefresh(0);
        }
        // The count is the fetched list's size; for example, three drafts post 3.
        getEventViewModel().postData("EVENT_UPDATE_USER_DRAFT_PRODUCTION_COUNT", Integer.valueOf(productions.size()));
        ProductionCardAdapter emptyCheckAdapter = getAdapter();
        List<ProductionEntity> currentData = emptyCheckAdapter == null ? null : emptyCheckAdapter.getData();
        // The empty state shows only for a loaded, empty list
        updateEmptyState(currentData != null && currentData.isEmpty());
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        // Null when no binding exists, such as before the view is created.
        FragmentProductionCardListBinding fragmentProductionCardListBinding = getBinding();
        if (fragmentProductionCardListBinding == null) {
            return null;
        }
        return fragmentProductionCardListBinding.refreshProduction;
    }

    @Override
    public RecyclerView getRecyclerView() {
        FragmentProductionCardListBinding fragmentProductionCardListBinding = getBinding();
        if (fragmentProductionCardListBinding == null) {
            return null;
        }
        return fragmentProductionCardListBinding.rvProduction;
    }

    @Override
    public ProductionCardAdapter createAdapter() {
        // The list's concrete adapter; initData attaches the listeners to it.
        return new MineProductionAdapter2();
    }

    private final void showItemMenu(ProductionEntity entity) {
        String title;
        // The menu holds a single delete entry, so any choice in it starts deletion.
        List items = new ArrayList();
        items.add(new CommonBottomSheetItem(ResourceUtils.getString(R.string.delete), Integer.valueOf(R.drawable.icon_delete_white)));
        String name = entity.getName();
        if (name == null) {
            title = null;
        } else {
            // Use only the text between 《 and 》 as the title when it is present
            int openIndex = name.indexOf("《");
            int closeIndex = name.lastIndexOf("》");
            // For example, "My 《Song》" gives open 3 and close 8, so the title is "Song". "《》"
            // gives close 1, which is not greater than open + 1, so the whole name stays. With no
            // 《, open is -1, and a later 》 makes the title the text before it.
            if (closeIndex <= openIndex + 1) {
                title = name;
            } else {
                String substring = name.substring(openIndex + 1, closeIndex);
                title = substring;
            }
        }
        Context context = requireContext();
        BottomSheetItemDialog<CommonBottomSheetItem> itemDialog = new BottomSheetItemDialog<>(context, items, title);
        itemDialog.setOnDialogItemClickListener((OnDialogItemClickListener<CommonBottomSheetItem>) 
            new OnDialogItemClickListener
            <CommonBottomSheetItem>() {
                @Override
                public void onClick(DialogInterface dialog, CommonBottomSheetItem item) {
                    handleItemClick(dialog, item);
                }

                // The chosen item is not inspected, since delete is the only entry.
                public void handleItemClick(DialogInterface dialog, CommonBottomSheetItem item) {
                    ProductionCardListFragment.requestDelete(ProductionCardListFragment.this, entity);
                    // The confirm dialog is shown before the sheet is dismissed.
                    dialog.dismiss();
                }
            });
        itemDialog.show();
    }

    private final void showDeleteConfirm(final ProductionEntity entity) {
        Context context = requireContext();
        // Only the right button has a handler; it deletes and closes the dialog, while the left
        // button is just labelled cancel.
        new CustomDialog.Builder(context).setContent(R.string.production_delete_tips).setButtonLeftText(R.string.cancel).setButtonRightText(R.string.ensure).setOnButtonRightClickListener((OnDialogButtonClickListener) new DeleteConfirmClickListener(entity, this)).build().show();
    }

    @Override
    public void showListData(MidPlatformListData<ProductionEntity> listData) {
    }
}
