/*
 * Wraps a fragment's view in a SwipeBackLayout and turns a finished swipe into a single back press
 * on the host activity. The layout is kept so that the edge zone and the enable switch can be
 * changed later. Before attachToSwipeBack is called, both setters do nothing.
 */
package com.zaltatro.composesinger.base

import android.view.View
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment whose view can be swiped away to the right to go back. The flag is set once a swipe
 * has closed the page.
 */
open class SwipeBackFragment : Fragment() {

    private var swipeBackLayout: SwipeBackLayout? = null
    private val swipeBackFlag = AtomicBoolean(false)

    fun getSwipeBackFlag(): AtomicBoolean = swipeBackFlag

    protected fun attachToSwipeBack(view: View): View {
        val layout = SwipeBackLayout(view.context)
        layout.attach(view)
        layout.onSwipeBack = {
            if (swipeBackFlag.compareAndSet(false, true)) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        swipeBackLayout = layout
        return layout
    }

    protected fun setSwipeBackEdgePx(level: SwipeBackLayout.EdgeLevel) {
        swipeBackLayout?.setEdgeLevel(level)
    }

    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackLayout?.swipeBackEnable = enable
    }
}
