/*
 * On pause, resets the button to the play icon and shows the publish guide once.
 */
package com.zaltatro.composesinger.ui.edit

import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.utils.AppPrefsBase

fun EditFragment.pausePublishGuide() {
    binding?.ivPlay?.setImageResource(R.drawable.ic_edit_page_play)
    // The publish guide is shown only once
    if (!AppPrefsBase.getSharedBoolean("GUIDE_SHOW_PUBLISH")) {
        this.showPublishGuide()
        // The flag is set after showing, so every later pause skips the guide.
        AppPrefsBase.putSharedBoolean("GUIDE_SHOW_PUBLISH", true)
    }
}
