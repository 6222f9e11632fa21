/*
 * Flutter container activity whose only addition is routing the image-picker result to the media
 * channel. withNewEngine returns an intent builder aimed at this class.
 */
package com.zaltatro.composesinger.base

import android.content.Intent
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.lwkandroid.imagepicker.data.ImageBean
import com.zaltatro.composesinger.flutter.channel.REQUEST_CODE_SELECT_IMAGE
import com.zaltatro.composesinger.flutter.channel.onImageSelected

/**
 * Flutter 页面容器，每个页面一个新的引擎容器
 */
class SwipeBackFlutterActivity : BoostFlutterActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选择头像的结果交给 media channel
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            // A cancelled pick, missing data or an empty list all end as null, so the channel is
            // answered once per request; only the first image's path is sent.
            val images = if (resultCode == RESULT_OK) data?.getParcelableArrayListExtra<ImageBean>("ImageBeans") else null
            onImageSelected(images?.firstOrNull()?.imagePath)
        }
    }

    companion object {
        fun withNewEngine(): NewEngineIntentBuilder = NewEngineIntentBuilder(SwipeBackFlutterActivity::class.java)
    }
}
