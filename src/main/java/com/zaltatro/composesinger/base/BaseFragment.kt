/*
 * Provides a base for data-bound fragments that sit inside a swipe-back container and track their
 * own visibility. onCreateView inflates the layout, runs the subclass hooks in a fixed order and
 * wraps the root in the swipe-back view. Only then does it mark the fragment attached and
 * subscribe to login changes; onDestroyView undoes both. Resume, pause, hidden changes and parent
 * calls to setHiddenState all feed updateVisibility, which runs only when isPageVisible differs
 * from the last value seen. On becoming visible it reapplies window styling, back handling and
 * insets for that page.
 */
package com.zaltatro.composesinger.base

import android.graphics.drawable.AnimationDrawable
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.LayoutLoadingBinding
import com.zaltatro.composesinger.flutter.OnLoginCallback
import com.zaltatro.composesinger.flutter.addLoginCallback
import com.zaltatro.composesinger.flutter.removeLoginCallBack
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.StatusBarUtils
import com.zaltatro.composesinger.widgets.CustomToast
import com.statusbar.util.StatusBarHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fragment 的抽象基类，用于定义和规范 Fragment 的常见行为和功能。
 */
abstract class BaseFragment<T : ViewDataBinding> : SwipeBackFragment() {
    @JvmField var binding: T? = null

    fun getBinding(): T? {
        return binding
    }

    // 为 true 时在 onResume 中延迟执行一次 onLazyLoad
    private var swipeEnabled: Boolean = true
    protected fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    /**
     * Setting this false before the delayed check runs cancels the lazy load; setting it true
     * again makes the next resume schedule another one.
     */
    protected fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    /**
     * Holds the last visibility passed to updateVisibility; it starts false, so the first resume
     * that finds the page visible reports true.
     */
    private var lastVisible: Boolean = false

    // 标记页面是否被隐藏
    private var hidden: Boolean = false

    /** 启用 AndroidX 的返回回调（只在可见时生效） */
    open val isBackCallbackEnabled: Boolean
        get() = false

    /** 是否启用沉浸式导航栏 */
    open val isEdgeToEdgeByDefault: Boolean
        get() = true

    /** 是否启用左滑返回 */
    open val isSwipeEnabledByDefault: Boolean
        get() = true

    open val isFontLight: Boolean
        get() = false

    open val isSuppressKeyboardHide: Boolean
        get() = false

    /**
     * Created enabled but registered only when isBackCallbackEnabled is true; updateVisibility
     * then keeps it enabled only while the page is visible, so a hidden page does not take back
     * presses.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }

    private var statusBarHeight = 0
    protected fun getStatusBarHeight(): Int {
        return statusBarHeight
    }

    /**
     * Overwritten by both applyContentPadding and applyBottomMargin, so it holds whichever of them
     * ran last.
     */
    private var navigationBarHeight = 0
    protected fun getNavigationBarHeight(): Int {
        return navigationBarHeight
    }


    /**
     * Remembered by applyContentPadding and applyBottomMargin so that updateVisibility can reapply
     * the same insets each time the page becomes visible again.
     */
    private var contentView: View? = null
    private var bottomView: View? = null
    private var bottomMargin: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false)


        // Window styling is applied before the hooks, so initViews and initRootView already run
        // with the navigation bar set as isEdgeToEdgeByDefault asks.
        setImmersiveNavigationBar(isEdgeToEdgeByDefault)
        // Falls back to DisplayUtils when the helper reports 0 or less; the result is used as top
        // padding in applyContentPadding.
        statusBarHeight = StatusBarHelper.getStatusBarHeight(activity)
        if (statusBarHeight <= 0) {
            statusBarHeight = DisplayUtils.getStatusBarHeight(requireContext())
        }

        this.initArguments(this.arguments)

        this.initViews()

        this.initRootView(binding!!.root,savedInstanceState)

        this.initData()

        this.initListeners()
        // 绑定返回回调
        if (isBackCallbackEnabled) {
            // Bound to the view lifecycle, so the dispatcher drops the callback when the view is
            // destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, backCallback
            )
        }
        // The swipe-back wrapper, not the binding root, becomes the fragment's view.
        swipeView = attachToSwipeBack(binding!!.root)
        setSwipeBackEdgePx(SwipeBackLayout.EdgeLevel.MAX)
        setSwipeBackEnable(isSwipeEnabledByDefault)
        // Set only after all setup, so the delayed lazy load and isPageVisible ignore this
        // fragment until its view is complete.
        attached.set(true)
        addLoginCallback(loginCallback)
        return swipeView
    }

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var swipeView:View


    protected abstract fun initArguments(arguments: Bundle?)

    protected abstract fun initViews()

    protected abstract fun getLayoutId(): Int
    protected abstract fun initData()
    protected abstract fun initListeners()
    protected abstract fun onLazyLoad()
    protected abstract fun initRootView(rootView: View, savedInstanceState: Bundle?)


    override fun onResume() {
        super.onResume()
        if (swipeEnabled) {
            // A one-shot lazy load runs 220 ms after resume on the main thread. It then clears
            // swipeEnabled, so later resumes skip it. The delayed work is skipped if the view is
            // gone or the load already ran by then.
            GlobalScope.launch(Dispatchers.Default) {
                delay(220)
                GlobalScope.launch(Dispatchers.Main) {
                    if (!swipeEnabled || !attached.get()) return@launch
                    onLazyLoad()
                    setSwipeEnabled(false)
                }
            }
        }
        if (lastVisible != isPageVisible) {
            // 只在可见性发生变化时触发，避免重复调用
            lastVisible = isPageVisible
            updateVisibility(lastVisible)
        }
    }

    override fun onPause() {
        super.onPause()
        // isPageVisible does not read the resumed state, so pausing reports a change only if one
        // of its other conditions has already changed, such as the fragment being removed.
        if (lastVisible != isPageVisible) {
            lastVisible = isPageVisible
            updateVisibility(lastVisible)
        }
    }

    /**
     * The hidden argument is not stored; isPageVisible reads isHidden from the fragment itself.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (lastVisible != isPageVisible) {
            lastVisible = isPageVisible
            updateVisibility(lastVisible)
        }
    }

    protected fun hideKeyboard() {
        if (this.activity == null) {
            return
        }
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (this.view != null) {
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        }
        // Besides hiding the keyboard, this finishes the whole activity once its fragment manager
        // is destroyed.
        if(parentFragmentManager.isDestroyed){
            requireActivity().finish()
        }
    }

    /** 当前可见性。在 Fragment 仍附着 Activity 且未被隐藏时判断 */
    val isPageVisible: Boolean
        get() = isAdded && !isRemoving && !hidden && !isHidden && attached.get()

    protected fun setImmersiveNavigationBar(enabled: Boolean) {
        if (enabled) {
            StatusBarUtils.setImmersiveNavigationBar(activity)
        } else {
            StatusBarUtils.clearNavigationBarImmersive(activity)
        }
    }

    /**
     * 可见性切换回调。
     * isVisible=true 表示页面可见，false 表示不可见。
     */
    open fun updateVisibility(isVisible: Boolean) {
        // Also stores the value, so a subclass or parent that calls this directly keeps change
        // detection in sync.
        lastVisible = isVisible
        backCallback.isEnabled = isVisible

        if (isVisible) {

            getSwipeBackFlag().set(false)
            // Fragments in one activity share a window, so each page reapplies its own status bar
            // font, navigation bar mode and insets when it becomes visible.
            StatusBarUtils.setLightStatusBar(activity, isFontLight)
            setImmersiveNavigationBar(isEdgeToEdgeByDefault)
            contentView?.let { applyContentPadding(it) }
            bottomView?.let { applyBottomMargin(it, bottomMargin) }
        }
        // The scale reset runs on every change, whether the page becomes visible or not.
        view?.scaleX = 1.0f
        view?.scaleY = 1.0f
        val activity = this.activity
        // Only a BaseDataBoundActivity host receives the page's keyboard preference; other hosts
        // are left alone.
        if (activity is BaseDataBoundActivity<*>) {
            activity.setSuppressKeyboardHide(isSuppressKeyboardHide)
        }
    }

    /** 显式由父容器在切换 hidden 时调用（推荐在 ViewPager/Adapter 中调用） */
    open fun setHiddenState(hidden: Boolean) {
        this.hidden = hidden
        // 当 hidden 状态发生变化时，重新评估可见性（但仍需附着Activity）
        if (attached.get() && lastVisible != isPageVisible) {
            lastVisible = isPageVisible
            updateVisibility(lastVisible)
        }
    }

    /**
     * 处理返回事件：当启用 BackCallback 时，系统会调用此方法
     */
    open fun handleBackPressed() {
        // A listener set through setBackCallback takes the press entirely; otherwise the press
        // goes on to the activity.
        backCallbackListener?.onBack() ?: run {
            val wasEnabled = backCallback.isEnabled
            // The callback is disabled around onBackPressed so the dispatcher skips it and passes
            // the press to the next handler instead of calling back into this method; its earlier
            // state is then restored.
            backCallback.isEnabled = false
            requireActivity().onBackPressed()
            backCallback.isEnabled = wasEnabled
        }
    }

    private var backCallbackListener: BackCallback? = null
    fun setBackCallback(callback: BackCallback) {
        backCallbackListener = callback
    }

    fun showToast(stringId: Int) = showToast(getString(stringId))

    fun showToast(text: String, textColor: String? =null,
                  leftDrawable: Int = 0,) {
        // Toasts are dropped while isPageVisible is false, and so is empty text.
        if (isPageVisible) {
            if (TextUtils.isEmpty(text)) return
            CustomToast.customToast(context, leftDrawable, textColor, text, 0)
        }
    }


    private var loadingDialog:AlertDialog ?= null
    private var loadingAnimation: AnimationDrawable?= null

    fun showLoading(cancelable:Boolean = true) {
        // Built once and reused; only the cancelable flag is reapplied on each call, so each
        // showLoading decides whether back can close the dialog.
        if(loadingDialog==null && context!=null){
            val binding = DataBindingUtil.inflate<LayoutLoadingBinding>(LayoutInflater.from(context), R.layout.layout_loading,null,false)

            loadingAnimation = binding.ivLoading.background as AnimationDrawable

            loadingDialog  =AlertDialog.Builder(context,R.style.dialog_transparent).create()
            loadingDialog?.setView(binding.root)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.setCancelable(cancelable)
        loadingAnimation?.start()
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingAnimation?.stop()
        loadingDialog?.dismiss()
    }

    fun isLoadingShowing():Boolean{
        return loadingDialog?.isShowing ?: false
    }

    /** 登录态变化回调，由具体页面按需重写。 */
    open fun onLoginStateChanged(login: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        attached.set(false)
        // Paired with addLoginCallback in onCreateView, so login changes reach only fragments that
        // have a live view.
        removeLoginCallBack(loginCallback)
    }

    private val attached = AtomicBoolean(false)
    /**
     * Forwards each login state change to onLoginStateChanged.
     */
    private val loginCallback = object : OnLoginCallback {
        override fun isLogin(b: Boolean) {
            onLoginStateChanged(b)
        }
    }

    protected fun setNavigationBarColor(color: Int) {
        activity?.window?.navigationBarColor = this.resources.getColor(color)
    }

    protected fun applyContentPadding(contentView: View? = binding?.root) {
        // Bottom padding is the navigation bar height only in edge-to-edge mode and only when the
        // target is the binding root. For example, a status bar of 72 and a navigation bar of 48
        // give padding (0, 72, 0, 48); any other view gets (0, 72, 0, 0).
        navigationBarHeight = if (isEdgeToEdgeByDefault && contentView == binding?.root) {
            DisplayUtils.getNavigationBarCurrentHeight(requireContext())
        } else {
            0
        }
        contentView?.setPadding(0, statusBarHeight, 0, navigationBarHeight)
        this.contentView = contentView
    }

    protected fun applyBottomMargin(bottomView: View?, bottomMargin: Int = 0) {
        // The margin adds the navigation bar height to the extra amount, e.g. 48 + 16 gives 64;
        // reassigning layoutParams makes the view lay out again.
        navigationBarHeight = DisplayUtils.getNavigationBarCurrentHeight(requireContext())
        bottomView?.run {
            if (layoutParams != null) {
                (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    navigationBarHeight + bottomMargin
                layoutParams = layoutParams
            }
        }
        // Stored even when the view or its params are null, so updateVisibility tries again later.
        this.bottomView = bottomView
        this.bottomMargin = bottomMargin
    }
}
