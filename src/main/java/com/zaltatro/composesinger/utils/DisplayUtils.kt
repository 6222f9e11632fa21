/*
 * Converts between pixel, dip and sp units, measures views and screens, takes window screenshots
 * and decides whether a bottom navigation bar takes up screen space. The helpers keep no state and
 * read fresh values on every call, from Resources.getSystem(), the WindowManager default display
 * or the view itself. The navigation-bar path runs rejectedNavHeight, then
 * getNavigationBarCurrentHeight, then hasNavigationBar. hasNavigationBar first needs a nonzero
 * navigation_bar_height dimen, then applies ROM-specific settings checks chosen through RomUtils,
 * and finally compares the real display size with the app's display size.
 */
package com.zaltatro.composesinger.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout

object DisplayUtils {
    /**
     * Reads the system-wide display metrics from Resources.getSystem(), not the metrics of any
     * particular Context.
     */
    fun getDensity(): Float {
        return Resources.getSystem().displayMetrics.density
    }

    @JvmStatic
    fun px2dip(px: Float): Int {
        val density = getDensity()
        // Adding 0.5 before truncating rounds to nearest: 100px at density 2.75 gives 36.36 + 0.5
        // = 36.86, which becomes 36.
        return (px / density + 0.5f).toInt()
    }

    @JvmStatic
    fun dip2px(dip: Float): Int {
        // toInt() truncates the float from applyDimension without rounding: 10dip at density 2.75
        // gives 27.5, which becomes 27, unlike px2dip, which rounds.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dip,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    @JvmStatic
    fun px2sp(px: Float): Int {
        val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
        // Rounds the same way as px2dip, but uses scaledDensity, which follows the user's
        // font-size setting.
        return (px / scaledDensity + 0.5f).toInt()
    }

    @JvmStatic
    fun sp2px(sp: Float): Int {
        val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
        // Rounds to nearest: 14sp at scaledDensity 3.0 gives 42 + 0.5, which becomes 42.
        return (sp * scaledDensity + 0.5f).toInt()
    }

    @JvmStatic
    fun getWidgetWH(view: View): IntArray {
        // The listener only unregisters itself on the next layout pass, while the size is read at
        // once, so a view that has not been laid out yet reports 0 for both.
        val vto = view.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        val wh = IntArray(2)
        wh[0] = view.width
        wh[1] = view.height
        return wh
    }

    @JvmStatic
    fun getViewHeight(view: View): Int {
        // Same pattern as getWidgetWH: the height is read synchronously and is 0 before layout.
        val vto = view.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        return view.height
    }

    @JvmStatic
    fun getViewWidth(view: View): Int {
        // Same pattern: the width is read synchronously and is 0 before layout.
        val vto = view.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        return view.width
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // getMetrics gives the app's usable display area, which can exclude system decorations,
        // unlike getRealSize in getScreenHeightWithNavigationBar.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenHeightWithNavigationBar(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val point = Point()
        // getRealSize reports the full physical display, including areas covered by system bars,
        // so this can exceed getScreenHeight.
        display.getRealSize(point)
        return point.y
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // -1 stays the result if any step of the reflective lookup throws.
        var statusBarHeight = -1
        try {
            // Finds the status_bar_height resource id on the platform's internal R.dimen class by
            // reflection. A missing class or field, or an access restriction, is caught below.
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val `object` = clazz.newInstance()
            val height = clazz.getField("status_bar_height")[`object`].toString()
            statusBarHeight = context.resources.getDimensionPixelSize(height.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }


    @JvmStatic
    fun getWidgetWidth(view: View): Int {
        // UNSPECIFIED with size 0 places no parent limit, so the view reports its natural content
        // size. measure() also overwrites the view's stored measured dimensions.
        val w = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED)
        view.measure(w, h)
        return view.measuredWidth
    }

    @JvmStatic
    fun getWidgetHeight(view: View): Int {
        val w = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED)
        view.measure(w, h)
        return view.measuredHeight
    }

    /**
     * 设置 View 宽度
     *
     * @param view
     * @param width
     */
    @JvmStatic
    fun setWidgetWidth(view: View, width: Int) {
        // The cast needs the view's layoutParams to be LinearLayout.LayoutParams; any other type
        // throws ClassCastException. Assigning the params back requests a new layout.
        val params = view.layoutParams as LinearLayout.LayoutParams
        params.width = width
        view.layoutParams = params
    }

    /**
     * 设置 View 高度
     *
     * @param view
     * @param height
     */
    @JvmStatic
    fun setWidgetHeight(view: View, height: Int) {
        val params = view.layoutParams as LinearLayout.LayoutParams
        params.height = height
        view.layoutParams = params
    }

    /**
     * 获取带statusBar的截图
     *
     * @param activity
     * @return
     */
    @JvmStatic
    fun snapShotWithStatusBar(activity: Activity): Bitmap {
        val view = activity.window.decorView
        // The drawing cache must be enabled and built before drawingCache is read. It is destroyed
        // after the crop below is made.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bmp = view.drawingCache
        val width: Int = DisplayUtils.getScreenWidth(activity)
        val height: Int = DisplayUtils.getScreenHeight(activity)
        val bp: Bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height)
        view.destroyDrawingCache()
        return bp
    }

    /**
     * 获取不带statusBar的截图
     *
     * @param activity
     * @return
     */
    @JvmStatic
    fun snapShotWithoutStatusBar(activity: Activity): Bitmap {
        val view: View = activity.window.decorView
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bmp = view.drawingCache
        val statusBarHeight: Int
        val outsize = Rect()
        // The top edge of the visible display frame is taken as the status-bar height. With a top
        // of 80 on a 1080x2200 screen, the crop starts at row 80 and is 2120 rows high.
        activity.window.decorView.getWindowVisibleDisplayFrame(outsize)
        statusBarHeight = outsize.top
        val width: Int = getScreenWidth(activity)
        val height: Int = getScreenHeight(activity)
        val bp: Bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, width,
            height - statusBarHeight)
        view.destroyDrawingCache()
        return bp
    }


    /**
     * 判断view的坐标
     *
     * @param view 代表空间
     * @return rectF代表坐标
     */
    @JvmStatic
    fun calcViewScreenLocation(view: View): RectF {
        val location = IntArray(2)
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location)
        // Combines the on-screen top-left corner with the view's current laid-out width and
        // height.
        return RectF(
            location[0].toFloat(), location[1].toFloat(),
            (location[0] + view.width).toFloat(), (location[1] + view.height)
                .toFloat()
        )
    }

    /**
     * 设置activity的透明度
     */
    @JvmStatic
    fun setBackgroundAlpha(target: Activity, alpha: Float) {
        val lp = target.window.attributes
        // Window alpha runs from 0 (transparent) to 1 (opaque). Reassigning the attributes is what
        // makes the window apply the change.
        lp.alpha = alpha
        target.window?.attributes = lp
    }

    /**
     * 获取状态栏高度
     */
    fun statusBarHeight(view: View): Int {
        // Uses the application context, so the result comes from application-level resources.
        val applicationContext = view.context.applicationContext
        return getStatusBarHeight(applicationContext)
    }

    /**
     * 获取底部虚拟导航栏的高度
     *
     * @param context
     * @return
     */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        // getIdentifier returns 0 when the platform has no such dimen, and that case is treated as
        // no navigation bar.
        val resourceId: Int =
            res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            res.getDimensionPixelSize(resourceId)
        } else 0
    }


    /**
     * 获取应用需要的底部虚拟导航栏的高度
     *
     * @param context
     * @return
     */
    @JvmStatic
    fun getNavigationBarCurrentHeight(context: Context): Int {
        var currentHeight = 0
        if (hasNavigationBar(context)) {
            currentHeight = getNavigationBarHeight(context)
        }
        return currentHeight
    }

    /**
     * Returns false on a zero bar height, or when a matching ROM's settings say the bar is hidden
     * or gestures are on. Otherwise it decides by comparing real and app display sizes in
     * isHasNavigationBar.
     */
    fun hasNavigationBar(context: Context): Boolean {
        if (getNavigationBarHeight(context) == 0) {  //不存在虚拟导航栏
            return false
        }
        if (RomUtils.checkIsHuaweiRom()) {
            if (isHuaWeiHideNav(context)) {
                // 华为 在这些方式下是隐藏虚拟导航栏
                return false
            }
        }
        if (RomUtils.checkIsMiuiRom()) {
            if (isMiuiFullScreen(context)) {
                return false
            }
        }
        if (RomUtils.checkIsVivoRom()) {
            if (isVivoFullScreen(context)) {
                return false
            }
        }
        return isHasNavigationBar(context)
    }

    fun getScreenSize(context: Context): Point {
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point) //real 真实的包括隐藏的
        return point
    }


    /**
     * 去除底部的虚拟导航栏的View的高度
     *
     * @param context
     * @return
     */
    fun rejectedNavHeight(context: Context): Int {
        val screenSize = getScreenSize(context)
        // In landscape the bar sits at the side, so the full height is returned. In portrait, a
        // real height of 2400 with a 130px bar gives 2270.
        return if (screenSize.x > screenSize.y) {  //对于横屏模式下，底部虚拟导航栏位于左侧或者右侧
            screenSize.y
        } else screenSize.y - getNavigationBarCurrentHeight(context)
    }

    private fun isHuaWeiHideNav(context: Context): Boolean {
        // Reads System settings before Lollipop and Global settings after. A missing key reads as
        // 0, and any nonzero value counts as hidden.
        return (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) Settings.System.getInt(
            context.contentResolver,
            "navigationbar_is_min",
            0
        ) else Settings.Global.getInt(
            context.contentResolver,
            "navigationbar_is_min",
            0
        )) != 0
    }

    private fun isMiuiFullScreen(context: Context): Boolean {
        var result = false
        try {
            var immersedFlag = false
            // The -1 default makes a missing key read as off, since only values above 0 count.
            val forceFsgNav = Settings.Global.getInt(
                context.contentResolver,
                "force_fsg_nav_bar",
                -1
            ) > 0
            if (forceFsgNav) {
                val navigationBarHeight: Int = getNavigationBarHeight(context)
                val screenHeight: Int = getScreenHeight(context)
                //大于手机的1/30则认为是开启了全面屏隐藏模式
                immersedFlag =
                    navigationBarHeight > 0 && screenHeight / navigationBarHeight <= 30
            }
            val navBarMinFlag = Settings.Global.getInt(
                context.contentResolver,
                "navigationbar_is_min",
                -1
            ) > 0
            val gestureFlag =
                Settings.Secure.getInt(
                    context.contentResolver,
                    "navigation_gesture_on",
                    -1
                ) > 0
            //任一标志开启即视为全面屏模式
            result = immersedFlag || navBarMinFlag || gestureFlag
        } catch (ignored: Exception) {
        }
        return result
    }

    private fun isVivoFullScreen(context: Context): Boolean {
        // A nonzero gesture setting is treated as full-screen mode with the bar hidden.
        return Settings.Secure.getInt(
            context.contentResolver,
            "navigation_gesture_on",
            0
        ) != 0
    }

    /**
     * 检测机型是否存在导航栏
     * 主要根据高度和真实高度进行判定
     * @return
     */
    private fun isHasNavigationBar(context: Context): Boolean {
        val defaultDisplay = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        // 可能有虚拟按键的情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below API 17 realDisplayMetrics keeps its zero fields, so both differences below are
            // negative and the result is false.
            defaultDisplay.getRealMetrics(realDisplayMetrics)
        }
        // 获取当前屏幕的真实高度和宽度
        val dw = realDisplayMetrics.widthPixels
        val dh = realDisplayMetrics.heightPixels
        val realDisplayMetrics2 = DisplayMetrics()
        defaultDisplay.getMetrics(realDisplayMetrics2)
        // 获取当前屏幕的绘制数据
        val h = realDisplayMetrics2.heightPixels
        val w = realDisplayMetrics2.widthPixels
        // Any gap in either axis between the real size and the app's size counts as a bar, for
        // example a real height of 2400 against an app height of 2270.
        return dw - w > 0 || dh - h > 0
    }
}
