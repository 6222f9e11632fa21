/*
 * Passes the tracker resource's URL, null when data is absent, to RecordCallbacks.download with
 * the fragment's activity and callback.
 */
package com.zaltatro.composesinger.ui.record

import com.zaltatro.composesinger.vo.KtvTracker
import com.zaltatro.composesinger.vo.Resource

internal fun openTracker(fragment: RecordFragment, resource: Resource<KtvTracker>) {
    RecordCallbacks.download(fragment.requireActivity(), resource.data?.url, fragment.recordCallback)
}
