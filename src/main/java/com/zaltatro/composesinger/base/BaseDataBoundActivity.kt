/*
 * Base activity that inflates its layout through data binding and keeps the binding until it is
 * destroyed. onCreate first lays out edge to edge under a transparent status bar and reads the
 * intent, then sets the content and makes this activity the binding's lifecycle owner. Only then
 * does it call the subclass hooks in order. Every press is also checked so the keyboard can be
 * dropped, and onDestroy unbinds and clears the binding.
 */
package com.zaltatro.composesinger.base

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zaltatro.toast.ToastUtil
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.StatusBarUtils
import com.zaltatro.composesinger.utils.SystemUtil

/**
 * Base of the app's activities: binds the layout, then runs the hooks in a fixed order (intent,
 * binding, view models, views, listeners, data). A tap outside the focused input hides the
 * keyboard unless a page suppresses it.
 */
abstract class BaseDataBoundActivity<T : ViewDataBinding> : AppCompatActivity() {

    /**
     * Null until onCreate sets the content and again after onDestroy; the hooks called from
     * onCreate also receive the binding as a non-null parameter.
     */
    protected var binding: T? = null

    /**
     * False by default, so every press outside the focused field hides the keyboard until a page
     * turns this on.
     */
    private var suppressKeyboardHide = false

    protected abstract fun getLayoutResId(): Int

    /** Draws under the status bar, which is made transparent. */
    override fun isImmersive(): Boolean = true

    protected abstract fun handleIntent(intent: Intent?)
    protected abstract fun initViewModel()
    protected abstract fun initViews()
    protected abstract fun initListeners()
    protected abstract fun initData()

    protected open fun setupBinding(dataBinding: T) {}
    protected open fun onDataBound(dataBinding: T) {}
    protected open fun onLoginStateChanged(isLoggedIn: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersive()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
        }
        // Runs before the layout is set, so handleIntent must not touch binding, which is still
        // null here.
        handleIntent(intent)
        val dataBinding: T = DataBindingUtil.setContentView(this, getLayoutResId())
        // Lets LiveData used in the layout update the views while this activity is active.
        dataBinding.lifecycleOwner = this
        binding = dataBinding
        setupBinding(dataBinding)
        onDataBound(dataBinding)
        initViewModel()
        initViews()
        initListeners()
        initData()
    }

    fun setSuppressKeyboardHide(suppress: Boolean) {
        suppressKeyboardHide = suppress
    }

    fun suppressKeyboardHide(suppress: Boolean) = setSuppressKeyboardHide(suppress)

    fun hideSoftInput() = SystemUtil.hideSoftInput(this)

    fun showToast(text: String) {
        // Empty text is dropped, so no blank toast appears.
        if (text.isEmpty()) return
        ToastUtil.showToast(this, text)
    }

    /** Keeps the page's content below the status bar it draws under. */
    protected fun setContentViewPadding() {
        findViewById<android.view.View>(android.R.id.content)
            ?.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0)
    }

    /** Dark status bar icons when light is true (a light page), light icons otherwise. */
    protected fun setStatusBarColor(light: Boolean) = StatusBarUtils.setLightStatusBar(this, light)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && !suppressKeyboardHide) {
            val focus = currentFocus
            if (focus is EditText) {
                val rect = Rect()
                focus.getGlobalVisibleRect(rect)
                // Raw coordinates are screen-relative, matching the global rectangle; a press
                // inside the field, for example to move the cursor, leaves the keyboard up.
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    SystemUtil.hideSoftInput(focus)
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the press.
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
        binding = null
    }
}
