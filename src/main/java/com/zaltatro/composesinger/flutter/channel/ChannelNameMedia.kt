/*
 * Serves the Flutter media channel, which picks one image and uploads an image file. selectImage
 * starts the picker and keeps the channel's Result in selectImageResult; onImageSelected answers
 * that kept Result once, when the pick ends. uploadImage first fetches an upload authorization and
 * then posts the file. The handler turns the outcome into a map holding a code and either data or
 * errorMsg. channelNameMedia needs the FlutterBoost engine to exist, since it takes the engine's
 * dart executor.
 */
package com.zaltatro.composesinger.flutter.channel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.idlefish.flutterboost.FlutterBoost
import com.lwkandroid.imagepicker.data.ImagePickType
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer
import com.zaltatro.composesinger.flutter.network.CommonApi
import com.zaltatro.composesinger.flutter.selectImage.MyImagePicker
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The request code the picker is started with, so its returned result can be told apart from other
 * activity results.
 */
const val REQUEST_CODE_SELECT_IMAGE = 0x2301

/**
 * Holds at most one pending selectImage call; a second selectImage before the first completes
 * overwrites it, and only the newer call receives the picked path.
 */
private var selectImageResult: MethodChannel.Result? = null

/**
 * 选择与上传图片（头像）
 */
fun channelNameMedia() {
    val channel = MethodChannel(
        FlutterBoost.instance().engine.dartExecutor,
        ChannelName.CHANNEL_NAME_MEDIA.channelName
    )
    channel.setMethodCallHandler { call, result ->
        when (call.method) {
            // The picked image comes back to the Flutter container, which hands it to onImageSelected.
            ChannelMediaMethod.SELECT_IMAGE.method -> {
                selectImageResult = result
                MyImagePicker().pickType(ImagePickType.SINGLE)
                    .maxNum(1)
                    .needCamera(true)
                    .doCrop(null)
                    .displayer(GlideImagePickerDisplayer())
                    .start(FlutterBoost.instance().currentActivity(), REQUEST_CODE_SELECT_IMAGE)
            }
            ChannelMediaMethod.UPLOAD_IMAGE.method -> {
                // A missing path becomes an empty string and is still passed to uploadImage.
                val path = call.argument<String>("path") ?: ""
                // The second block answers with the failure code and a network-error message, so
                // the Flutter side gets a reply on that path too.
                launch({
                    val map = HashMap<String, Any?>()
                    // The upload blocks on network I/O, so it runs on Dispatchers.IO; only the
                    // answer map is built back on the launching context.
                    val data = withContext(Dispatchers.IO) { uploadImage(path) }
                    if (data != null) {
                        map["code"] = KGFlutterResponseCode.success.flutterResponseCode
                        map["data"] = data
                    } else {
                        map["code"] = KGFlutterResponseCode.fail.flutterResponseCode
                        map["errorMsg"] = "上传失败"
                    }
                    result.success(map)
                }, {
                    result.success(hashMapOf("code" to KGFlutterResponseCode.fail.flutterResponseCode, "errorMsg" to "网络异常"))
                })
            }
            else -> result.notImplemented()
        }
    }
}

/**
 * The picked image's path for the pending selectImage call; null when the pick was cancelled.
 */
fun onImageSelected(path: String?) {
    // With no pending call, because none was started or it was already answered, the path is
    // dropped.
    val result = selectImageResult ?: return
    // Cleared before answering, so a repeated callback cannot answer the same Result twice.
    selectImageResult = null
    if (path == null) {
        result.success(hashMapOf("code" to KGFlutterResponseCode.userCancel.flutterResponseCode))
    } else {
        result.success(hashMapOf("code" to KGFlutterResponseCode.success.flutterResponseCode, "data" to hashMapOf("path" to path)))
    }
}

/**
 * Asks for an image upload authorization, then uploads the file with it: {filename, url, size}, or null.
 */
private suspend fun uploadImage(path: String): Map<String, Any?>? {
    val commonApi = CommonApi()
    // Without an authorization string no upload is tried, and the caller reports failure.
    val authorization = commonApi.getAuthorization("image").data?.authorization ?: return null
    // execute runs the request synchronously on the calling thread. A file with no extension is
    // sent as jpg, so a file named avatar goes as jpg.
    val response = CommonApi.httpClient
        .newCall(commonApi.uploadFile(path, authorization, File(path).extension.ifEmpty { "jpg" }))
        .execute()
    // Gson returns null for a null body string, and that ends in a null result.
    val body: Map<String, Any?> = Gson().fromJson(response.body()?.string(), object : TypeToken<Map<String, Any?>>() {}.type)
        ?: return null
    // Gson reads JSON numbers as Double, so the success status is compared with 1.0 rather than 1.
    @Suppress("UNCHECKED_CAST")
    return if (body["status"] == 1.0) body["data"] as Map<String, Any?>? else null
}
