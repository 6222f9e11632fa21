/*
 * Acts as a zero-argument function that returns a new HotTopicAdapter on every invocation.
 */
package com.zaltatro.composesinger.ui.publish

import com.zaltatro.composesinger.ui.publish.topic.HotTopicAdapter

object Factory : () -> HotTopicAdapter {
    override fun invoke() = createHelper()

    private fun createHelper(): HotTopicAdapter {
        return HotTopicAdapter()
    }
}
