/*
 * A production list page for the "universe_follow" source that loads works only for logged-in
 * users and otherwise shows a login-prompt empty state. initViews builds a ProductionListPresenter
 * from the binding, adapter, player and a shared loading flag. Banners, scroll requests,
 * visibility changes and cancellation are then passed on to that presenter, each behind a null
 * check. requestData pages through the universe view model. onListLoaded caches and queues the
 * songs, replaces or appends adapter data, auto-plays the first item of a visible first page and
 * decides whether more pages may load. A login change either reloads with the new user id or
 * clears the list and shows the login state.
 */
package com.zaltatro.composesinger.ui.universe.production;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.aa;
import androidx.lifecycle.ac;
import androidx.lifecycle.t;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.FragmentProductionListBinding;
import com.zaltatro.composesinger.flutter.LoginExtKt;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.vo.GUser;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.widgets.CommonEmptyView;

import e.a.y;
import e.f.b.k;
import e.l_2;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ProductionListFragment2 extends ProductionListFragment {

    /**
     * This is assigned in initViews, and initListeners subscribes to its event stream without a
     * null check, so initViews must run first.
     */
    private EventBusViewModel eventViewModel;

    /**
     * This stays null until initViews runs, which is why every call on it is guarded and
     * getProductionHelper may return null.
     */
    private ProductionListPresenter productionHelper;

    /**
     * The presenter receives this same observable at construction, so each later value set in
     * updateVisibility reaches it.
     */
    private final ObservableBoolean loadingState = new ObservableBoolean();

    @Override
    public void R() {
        super.R();
        // The trace is sent only when L() returns true, after the parent's R() has run.
        if (L()) {
            BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getFrontPage(), y.b(new l_2("svar1", "关注")));
        }
    }

    @Override
    public void o() {
        super.o();
        // If the presenter was never created, there is nothing to cancel.
        if (productionHelper != null) {
            productionHelper.cancelPendingCallbacks();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        eventViewModel =
                new aa((ac)A()).a(EventBusViewModel.class);
        FragmentActivity activity = z();
        // When z() returns null, the presenter receives null in place of the activity-derived
        // argument.
        productionHelper = new ProductionListPresenter(y(), activity == null ? null : activity.b(), getBinding(), getAdapter(), getPlayer(), loadingState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        eventViewModel.getEventStream().observe(p(), new t() {
            @Override
            public final void onChanged(Object o) {
                // The page scrolls to the top and reloads only when the event equals the
                // scroll-to-top tag and the page is visible; other events and hidden pages are
                // ignored.
                if (k.a((String) o, "EVENT_PRODUCTION_SCROLL_TO_TOP") && isPageVisible()) {
                    scrollToTop();
                    onLazyLoad();
                }
            }
        });
        getUniverseViewModel().getBannerLiveData().observe(p(), new t() {
            @Override
            public final void onChanged(Object t) {
                Resource banner = (Resource) t;
                // Only SUCCESS banner resources reach the presenter; every other status is
                // dropped, as is a success that arrives before the presenter exists.
                switch (banner.getStatus()) {
                    case SUCCESS:
                        if (productionHelper == null) return;
                        productionHelper.updateBanners((List) banner.getData());
                        break;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onLoginStateChanged(boolean z) {
        super.onLoginStateChanged(z);
        // On login the user id comes from the channel user info, or null if there is none, and the
        // list reloads. On logout the list is cleared and the login state is made visible.
        if (z) {
            UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
            setUserId(userInfo == null ? null : userInfo.getUserId());
            onLazyLoad();
            return;
        }
        clearAll();
        getEmptyView().changedState(2147483639).setEmptyViewVisibility(0);
    }

    @Override
    public void initEmptyView(com.zaltatro.composesinger.widgets.CommonEmptyView commonEmptyView) {
        // Two states are registered: code 2147483643 is no-data with a reload action, and code
        // 2147483639 is the not-logged-in prompt with a login action. The not-logged-in prompt is
        // shown right away when the user is logged out.
        commonEmptyView.addState(2147483643, CommonEmptyView.State.createReloadActionState(R.string.no_data, R.string.reload, R.drawable.img_no_data)).addState(2147483639, CommonEmptyView.State.createBigActionState(R.string.not_login_tips, R.string.to_login, R.drawable.img_not_login));
        if (ChannelVirtualSingerKt.isLogin()) {
            onLoadSuccess();
        } else {
            commonEmptyView.changedState(2147483639).setEmptyViewVisibility(0);
        }
    }

    @Override
    public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
        // Every click is passed to onEmptyViewClick together with this fragment, the clicked view,
        // the action and the current state code.
        return (view, action, state) -> onEmptyViewClick(this, view, action, state);
    }

    @Override
    public void onLoadSuccess() {
        getEmptyView().changedState(2147483643);
    }

    @Override
    public void refresh() {
        super.refresh();
        getUniverseViewModel().loadBanners();
    }

    @Override
    public void requestData() {
        // When logged out, no request is sent; the refresh layout is only finished, so its
        // indicator stops.
        if (ChannelVirtualSingerKt.isLogin()) {
            getUniverseViewModel().loadFollowProductions(new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()));
        } else {
            FragmentProductionListBinding binding = getBinding();
            if (binding != null && binding.refreshProduction != null) {
                binding.refreshProduction.finishRefresh(0);
            }
        }
    }

    @Override
    public void playAt(int i) {
        if (productionHelper != null) {
            productionHelper.scrollToPosition(i);
        }
    }

    @Override
    public boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public void onListLoaded(MidPlatformListData<ProductionEntity> midPlatformListData) {
        // A null result or a null list leaves the adapter and the load-more state unchanged.
        if (midPlatformListData == null || midPlatformListData.getList() == null) {
            return;
        }
        List list = midPlatformListData.getList();
        // Songs are cached and queued before the adapter changes, so getSongs() below already
        // counts this page.
        cacheProductions(list);
        enqueueSongs(list);
        if (getPageInfo().isFirstPage()) {
            // The first page replaces the adapter contents, and later pages append.
            getAdapter().setNewInstance(e.a.i.c(list));
            if (!list.isEmpty() && isPageVisible()) {
                // Auto-play of item 0 and its trace run only for a non-empty first page while the
                // page is visible. The reported user id falls back to an empty string when the
                // first work has no user.
                getPlayer().queue().playAt(0, true);
                GUser userInfo = ((ProductionEntity)list.get(0)).getUser();
                HashMap map = y.b(new l_2("fo", UniverseUtilsKt.getTabTitle(getPageSource())),
                        new l_2("ivar1", userInfo == null ? "" : Long.valueOf(userInfo.getUserId())),
                        new l_2("svar1", "播放"), new l_2("svar2", "自动播放"));
                BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getClickTheWorkCardAuditionButton(), map);
            }
        } else {
            getAdapter().addData((Collection)list);
        }
        int size = getSongs().size();
        // The first branch runs when the page came back full and the total is either unknown (0)
        // or still above the loaded count. For example, with a page length of 20, 20 items back,
        // 40 songs loaded and a total of 50, h() is called; with a total of 40 the else branch
        // runs.
        if (list.size() >= getPageInfo().getPageLen() && (midPlatformListData.getTotal() == 0 || midPlatformListData.getTotal() > size)) {
            getAdapter().getLoadMoreModule().h();
        } else {
            com.chad.library.adapter.base.g.b_2.a(getAdapter().getLoadMoreModule(), false, 1, null);
        }
    }

    @Override
    public void updateVisibility(boolean z) {
        super.updateVisibility(z);
        // The loading flag simply follows visibility before the presenter is told about the
        // change.
        loadingState.set(z);
        if (productionHelper != null) {
            productionHelper.onPlaybackChanged(z, false);
        }
    }

    @Override
    public void clearAll() {
        super.clearAll();
        if (productionHelper != null) {
            // Clearing the list also turns off the presenter's auto play, so a later load does not
            // start playback through it.
            productionHelper.setAutoPlay(false);
        }
    }

    @Override
    public boolean isLoopMode() {
        return false;
    }

    @Override
    public String getPageSource() {
        return "universe_follow";
    }

    /**
     * This static accessor returns the presenter, which is null before initViews.
     */
    public static final ProductionListPresenter getProductionHelper(ProductionListFragment2 productionListFragment2) {
        return productionListFragment2.productionHelper;
    }

    /**
     * State 2147483639 opens the login page, 2147483643 reloads the list, and any other state does
     * nothing.
     */
    private static final void onEmptyViewClick(ProductionListFragment2 productionListFragment2, View view, int action, int state) {
        if (state != 2147483639) {
            if (state == 2147483643) {
                productionListFragment2.onLazyLoad();
            }
        } else {
            LoginExtKt.toLoginPage();
        }
    }
}
