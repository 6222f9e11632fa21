/*
 * Builds share requests for the ShareSDK platform named by a string, and supplies the URLs, texts
 * and images those requests carry. Type 3 takes its own branch for the URL and the content text.
 * Singer id "ycysinger" picks its own fixed title, text and image, and any other id gets a
 * default. URLs prefer values from AppConfigManager's app config and otherwise fall back to fixed
 * prefixes, with the id appended.
 */
package com.zaltatro.composesinger.utils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.zaltatro.composesinger.R
import com.zaltatro.datacollect.log.DataCollectLogger

object ShareUtil {

    fun shareLink(
        title: String, url: String, text: String, imageUrl: String, platform: String,
        musicUrl: String? = null
    ) {
        // Sends one link-style share carrying title, text, image and the optional music url. The
        // url is set as both titleUrl and url.
        val shareParam = Platform.ShareParams()
        shareParam.title = title
        shareParam.text = text
        shareParam.imageUrl = imageUrl
        shareParam.titleUrl = url
        shareParam.url = url
        shareParam.musicUrl = musicUrl
        shareParam.shareType = 4
        val platformItem = cn.sharesdk.framework.ShareSDK.getPlatform(platform)
        platformItem.share(shareParam)

        platformItem.platformActionListener = object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                actionType: Int,
                results: HashMap<String, Any>?
            ) {
                // On completion this only logs the platform's exported data. Cancel and error do
                // nothing.
                DataCollectLogger.log("platformActionListener----", platform?.db?.exportData())
            }

            override fun onCancel(platform: Platform?, actionType: Int) {
            }

            override fun onError(platform: Platform?, actionType: Int, error: Throwable?) {
            }
        }
    }

    fun getShareUrl(type: Int, id: String): String {
        // When the config or its value is null, the fixed prefix is used. The id is appended
        // either way, so a configured value must end where the id belongs.
        return if (type == 3)
            "${AppConfigManager.get().appConfig?.oneKeyCreationShareUrl?.value ?: "https://activity.example/song/v-b724cd03/index.html?id="}$id"
        else
            "${AppConfigManager.get().appConfig?.ugcShareUrl?.value ?: "https://activity.example/page/v-8c0939f0/index.html?geji_audio_id="}$id"
    }

    fun getShareUrl(type: Int, id: String, singerId: String, shareCode: String): String {
        // For type 3 this overload builds the URL from the product id, singer and share code, with
        // no config lookup. Other types give the same URL as the two-argument overload.
        return if (type == 3)
            "https://activity.example/share/v-4a61d946/index.html?product_id=$id&singer=$singerId&share_code=$shareCode"
        else
            "${AppConfigManager.get().appConfig?.ugcShareUrl?.value ?: "https://activity.example/page/v-8c0939f0/index.html?geji_audio_id="}$id"
    }

    fun getShareContent(type: Int): String {
        return if (type == 3)
            ResourceUtils.getString(R.string.production_share_one_key_creation_content_tips)
        else
            ResourceUtils.getString(R.string.production_share_content_tips)
    }

    fun getShareOneClickGetMoreContent(singerId: String): String {
        return when (singerId) {
            "ycysinger" -> "超越AI为你创作一首歌"
            else -> "扇宝为你创作一首歌"
        }
    }

    fun getShareOneClickGetMoreTitle(singerId: String): String {
        return when (singerId) {
            "ycysinger" -> "送你一个超越AI音乐盲盒"
            else -> "送你一个扇宝音乐盲盒"
        }
    }

    fun getShareOneClickGetMoreImage(singerId: String): String {
        return when (singerId) {
            "ycysinger" -> "https://static.example/78d550f43ea60184b305e2662e864179.png"
            else -> "https://static.example/8b05d9927c613881267ac9e8d6eebe22.png"
        }
    }

    fun shareText(text: String, platform: String) {
        // Sends plain text only, using the SDK's text share type rather than the link share used
        // by shareLink.
        val shareParam = Platform.ShareParams()
        shareParam.setText(text)
        shareParam.setShareType(Platform.SHARE_TEXT)
        val platformItem = cn.sharesdk.framework.ShareSDK.getPlatform(platform)
        platformItem.share(shareParam)
    }
}
