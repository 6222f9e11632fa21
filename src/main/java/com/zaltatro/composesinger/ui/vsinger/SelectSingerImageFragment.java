/*
 * Screen for picking a singer image from a paged two-column grid. onLazyLoad resets paging and
 * fetches the first page, and the adapter's load-more advances the page. One observer puts results
 * into the adapter, sets the footer state, reselects the image id passed in arguments and switches
 * the empty view between no-data and reload. Tapping an image selects it and reveals the toolbar
 * confirm item. Confirm reports a trace event, then either hands the entity to the activity-scoped
 * shared view model and closes (add mode) or requests an avatar update, and a second observer
 * closes the screen when that succeeds.
 */
package com.zaltatro.composesinger.ui.vsinger;

import java.util.Objects;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentSelectSingerImageBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel;
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.SingerImageEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration;
import com.zaltatro.composesinger.widgets.VerticalDividerItemDecoration;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class SelectSingerImageFragment extends BaseFragment<FragmentSelectSingerImageBinding> {
    /**
     * Has no members beyond its private constructor, so this field is its only instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set from arguments: the image id to preselect, the mode of the confirm action, and the
     * gender sent with every fetch. A missing bundle gives null, null and 0.
     */
    private String selectImageId;
    private String operationType;
    private int gender;
    private SingerImageAdapter adapter;
    private VirtualSingerViewModel virtualSingerViewModel;
    private VirtualSingerSharedViewModel virtualSingerSharedViewModel;
    private CommonEmptyView emptyView;
    /**
     * Paging cursor: reset by onLazyLoad, advanced by load-more and stepped back when a fetch
     * fails.
     */
    private final PageInfo pageInfo = new PageInfo();

    @Override
    protected void initArguments(Bundle bundle) {
        selectImageId = bundle == null ? null : bundle.getString("SELECT_IMAGE_ID");
        operationType = bundle == null ? null : bundle.getString("OPERATION_TYPE");
        gender = bundle == null ? 0 : bundle.getInt("GENDER");
    }

    @Override
    protected void initViews() {
        adapter = new SingerImageAdapter();
        virtualSingerViewModel = new ViewModelProvider(this).get(VirtualSingerViewModel.class);
        // The image list and avatar update are scoped to this fragment. The shared view model is
        // scoped to the activity, so values set on it outlive this fragment when it is popped.
        virtualSingerSharedViewModel = new ViewModelProvider(requireActivity()).get(VirtualSingerSharedViewModel.class);
        emptyView = new CommonEmptyView(requireContext());
        // 2147483644 is the network error state, 2147483643 the no data state
        emptyView.addState(CommonEmptyView.STATE_DEFAULT_RELOAD, CommonEmptyView.State.createReloadActionState(R.string.network_error, R.string.reload, R.drawable.img_network_error))
                .addState(CommonEmptyView.STATE_DEFAULT_NO_DATA, CommonEmptyView.State.createReloadActionState(R.string.no_data, R.string.reload, R.drawable.img_no_data))
                .setOnViewClickListener((view, state, position) -> {
                    FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
                    if (fastClickUtil.isFastClick(view)) {
                        return;
                    }
                    // The empty view's action reloads from the first page; fast repeat taps are
                    // dropped first.
                    onLazyLoad();
                })
                .setEmptyViewVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void initRootView(View rootView, Bundle savedInstanceState) {
        initArguments(getArguments());
        setNavigationBarColor(R.color.color_white);
        FragmentSelectSingerImageBinding binding = getBinding();
        if (binding != null) {
            // The confirm item stays hidden until an image is selected, either by a tap or by
            // selectSavedImage.
            binding.toolbar.setRightItemVisibility(false);
            RecyclerView recyclerView = binding.rvSingerImage;
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
            // Transparent 13dp dividers in both directions act as gaps between grid cells.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                    .sizeResId(R.dimen.dp_13)
                    .colorResId(R.color.colorTransparent)
                    .build());
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext())
                    .sizeResId(R.dimen.dp_13)
                    .colorResId(R.color.colorTransparent)
                    .showLastDivider()
                    .build());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initListeners() {
        FragmentSelectSingerImageBinding binding = getBinding();
        if (binding != null) {
            binding.toolbar.setOnLeftItemClick((view) -> {
                FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
                if (fastClickUtil.isFastClick(view)) {
                    return;
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
            });
            binding.toolbar.setOnRightItemClick((view) -> {
                FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
                if (fastClickUtil.isFastClick(view)) {
                    return;
                }
                // With no selection nothing happens. An image missing its id or role id only shows
                // a toast, and nothing is reported or saved.
                SingerImageEntity entity = adapter.getSelectedEntity();
                if (entity != null) {
                    if (entity.getId() == null || entity.getRoleId() == null) {
                        showToast(R.string.data_missing);
                        return;
                    }

                    // The trace event is sent before the mode check, so it goes out in both modes.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("ivar1", entity.getId());
                    params.put("fo", "我的歌手页");
                    BiDataReportUtil biDataReportUtil = BiDataReportUtil.INSTANCE;
                    BiData biData = BiData.INSTANCE;
                    biDataReportUtil.biDataReportTrace(biData.getId_3(), params);

                    // Add mode passes the entity to the shared view model and closes at once. Any
                    // other mode, null included, requests an avatar update, and the screen closes
                    // only when the update-result observer sees success.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(operationType, "OPERATION_ADD")) {
                        virtualSingerSharedViewModel.setSingerImage(entity);
                        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
                    } else {
                        virtualSingerViewModel.updateAvatar(entity.getId(), entity.getRoleId());
                    }
                }
            });
        }
        adapter.setOnItemClickListener((quickAdapter, view, i) -> {
            if (FastClickUtil.INSTANCE.isFastClick(view)) {
                return;
            }

            // Fast taps are dropped before the selection changes; a real tap selects the row and
            // reveals confirm.
            adapter.setSelectedPosition(i);
            FragmentSelectSingerImageBinding binding1 = getBinding();
            if (binding1 != null) {
                CustomerToolbar customerToolbar = binding1.toolbar;
                if (customerToolbar != null) {
                    customerToolbar.setRightItemVisibility(true);
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Advances the page before fetching; if the fetch fails, the error branch steps it
            // back.
            loadNextPage();
        });
    }

    @Override
    protected void initData() {
        virtualSingerViewModel.getImageList().observe(getViewLifecycleOwner(), (resultObj) -> {
            switch (resultObj.getStatus()) {
                case LOADING:
                    // The full-screen loading indicator is shown only for the first page; later
                    // pages rely on the load-more footer.
                    if (pageInfo.isFirstPage()) {
                        showLoading(true);
                    }
                    emptyView.setEmptyViewVisibility(View.GONE);
                    break;
                case SUCCESS:
                    // A first-page result that arrives while no loading indicator is showing is
                    // ignored, such as a last value LiveData replays to a new observer after
                    // loading was already hidden.
                    if (pageInfo.isFirstPage() && !isLoadingShowing()) {
                        return;
                    }
                    hideLoading();

                    MidPlatformListData<SingerImageEntity> data = resultObj.getData();
                    if (data != null) {
                        List<SingerImageEntity> list = data.getList();
                        if (list != null) {
                            if (pageInfo.isFirstPage()) {
                                // Passing the list through toMutableList gives the adapter a separate
                                // list from the response's.
                                adapter.setList(kotlin.collections.CollectionsKt.toMutableList((Collection) list));
                            } else {
                                adapter.addData((Collection) list);
                            }
                        }
                    }
                    // Size of this response's page only, not of the adapter's whole list; 0 when
                    // there is no data.
                    int listSize = 0;
                    if (resultObj != null) {
                        MidPlatformListData<SingerImageEntity> data1 = resultObj.getData();
                        if (data1 != null) {
                            List<SingerImageEntity> list = data1.getList();
                            if (list != null) {
                                listSize = list.size();
                            }
                        }
                    }

                    MidPlatformListData<SingerImageEntity> data2 = resultObj.getData();
                    int total = data2 == null ? 0 : data2.getTotal();
                    // Loading ends when the page came back short or the adapter already holds the
                    // total. With page length 20, 20 rows returned, total 45 and 40 shown,
                    // load-more stays open. With only 12 rows returned, it ends.
                    if (listSize < pageInfo.getPageLen() || adapter.getData().size() >= total) {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    // Runs after every page, so a preselected image that arrives on a later page
                    // still gets selected.
                    selectSavedImage();
                    // The adapter shows its empty view only while its list is empty, so this shows
                    // the no-data state just for an empty result.
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_NO_DATA).setEmptyViewVisibility(View.VISIBLE);
                    break;
                case ERROR:
                    if (pageInfo.isFirstPage() && !isLoadingShowing()) {
                        return;
                    }
                    // Steps the page back, undoing the load-more advance, so a retry requests the
                    // same page again.
                    pageInfo.forePage();
                    hideLoading();
                    adapter.getLoadMoreModule().loadMoreFail();
                    showToast(Objects.toString(resultObj.getMessage(), ""), null, 0);
                    // Switches to the reload state; its action calls onLazyLoad and starts again
                    // from the first page.
                    emptyView.changedState(CommonEmptyView.STATE_DEFAULT_RELOAD).setEmptyViewVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });

        virtualSingerViewModel.getAvatarUpdateResult().observe(getViewLifecycleOwner(), (resultObj) -> {
            switch (resultObj.getStatus()) {
                case LOADING:
                    showLoading(true);
                    break;
                case SUCCESS:
                    hideLoading();
                    // Reads the adapter's current selection after the server confirms, so the
                    // selection must not change while the update is pending.
                    virtualSingerSharedViewModel.setSelectedSingerImage(adapter.getSelectedEntity());
                    androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
                    break;
                case ERROR:
                    hideLoading();
                    showToast(Objects.toString(resultObj.getMessage(), ""), null, 0);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // Resets paging before the fetch so the observer treats the response as a first page and
        // replaces the list.
        pageInfo.reset();
        loadPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_singer_image;
    }


    private void loadPage() {
        // Each fetch sends the gender read from arguments, 0 when none was given.
        virtualSingerViewModel.fetchImageList(new PageParam(pageInfo.getPage(), pageInfo.getPageLen()), gender);
    }

    private void loadNextPage() {
        pageInfo.nextPage();
        loadPage();
    }

    /**
     * Scans all loaded rows for the saved id. The first match is selected and the confirm item
     * shown. With no match, or no saved id, the selection is left as it was.
     */
    private void selectSavedImage() {
        if (selectImageId == null) {
            return;
        }
        int count = adapter.getData().size();
        for (int i = 0; i < count; i++) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(((SingerImageEntity) adapter.getData().get(i)).getId(), selectImageId)) {
                adapter.setSelectedPosition(i);
                FragmentSelectSingerImageBinding binding = getBinding();
                if (binding != null) {
                    CustomerToolbar customerToolbar = binding.toolbar;
                    if (customerToolbar != null) {
                        customerToolbar.setRightItemVisibility(true);
                        break;
                    }
                }
                break;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
