/*
 * Fetches upload authorization for either an audio or an image bucket and hands the result back as
 * LiveData through the shared network-bound loading flow. One lazily created repository holds the
 * API service, the executor pool and the bucket and salt values. Each loadAuthorization call
 * builds a new AuthorizationResource whose only cache is its own field, so nothing carries over
 * between calls. The resource always chooses to fetch, stores a successful response in that field
 * and then reads it back through loadFromDb as the success value.
 */
package com.zaltatro.composesinger.repository

import androidx.lifecycle.LiveData
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.ThreadPoolProvider
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.model.Authorization
import com.zaltatro.composesinger.network.ApiClient
import com.zaltatro.composesinger.network.api.UploadAuthApi
import com.zaltatro.composesinger.network.dfid.UpdateDeviceIdModel
import com.zaltatro.composesinger.utils.ParamGenerator
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.composesinger.utils.encrypt.MD5Util
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.svapm.common.utils.SystemUtils

class AuthRepository private constructor() {
    private val apiService = ApiClient.getInstance().createService(UploadAuthApi::class.java)
    private var appExecutors: ThreadPoolProvider = ThreadPoolProvider.getInstance()
    /**
     * The bucket and salt values are picked together by type in createCall; a salt is sent only
     * inside the buVerifyCode hash, never as a parameter of its own.
     */
    private val imageBucket = "vsingerimg"
    private val audioBucket = "vsingeraudio"
    private val imageSalt = "IMAGE_SALT_PLACEHOLDER"
    private val audioSalt = "AUDIO_SALT_PLACEHOLDER"

    companion object {
        /**
         * Built on the first getInstance call and returned unchanged by every later one.
         */
        private var instance: AuthRepository? = null
        fun getInstance(): AuthRepository {
            return ensureInstance()!!
        }
        private fun ensureInstance(): AuthRepository? {
            if (instance == null) {
                instance = AuthRepository()
            }
            return instance
        }
    }

    /**
     * 加载上传鉴权信息
     * @param type 0 为音频，其他为图片
     */
    fun loadAuthorization(type: Int): LiveData<Resource<Authorization>> {
        // A new resource per call means the returned LiveData starts as loading with null data and
        // never shows an authorization from an earlier call.
        return AuthorizationResource(type, this, appExecutors).result
    }

    /**
     * Type 0 picks the audio bucket and salt throughout the request, and any other value, such as
     * 1 or -1, picks the image ones. buVerifyCode is the MD5 of the app id, the chosen bucket and
     * its salt joined in that order. The user id and token are sent as empty strings when userInfo
     * is null.
     */
    private class AuthorizationResource constructor(
        private val type: Int,
        private val repo: AuthRepository,appExecutors: ThreadPoolProvider
    ) : NetworkBoundResource<Authorization, Authorization>(appExecutors) {

        /**
         * This field is null when the base class first calls loadFromDb during construction, and
         * saveCallResult fills it before the reload that follows a successful response.
         */
        private var cachedAuthorization: Authorization? = null

        // 保存到内存缓存
        override fun saveCallResult(item: Authorization) {
            cachedAuthorization = item
        }

        // 从内存缓存加载
        override fun loadFromDb(): LiveData<Authorization?>
         = ValueLiveData(cachedAuthorization)

        //  每次都请求网络
        override fun createCall()
         = repo.apiService.getUploadAuth(
            ParamGenerator.getGenerator().append("bucket", if(type == 0) repo.audioBucket else repo.imageBucket)
                .append("loginType", "1")
                .append("extranet", "1")
                .append("userid", userInfo?.userId ?: "")
                .append("token", userInfo?.token ?: "")
                .append("buVerifyCode", MD5Util.getMd5("APP_ID_PLACEHOLDER" + (if(type == 0) repo.audioBucket else repo.imageBucket) + (if(type == 0) repo.audioSalt else repo.imageSalt)))
                .append("clientver", "${SystemUtils.getVersionCode(ComposeSingerApp.getContext())}")
                .append("dfid", UpdateDeviceIdModel.getDefaultDfid())
                .append("appid", "APP_ID_PLACEHOLDER")
                .append("mid", SystemUtil.getMid(ComposeSingerApp.getContext()))
                .toMapSignParams(""))

        /**
         * Returning true for any data sends the base class into loadData, so each load runs the
         * connectivity check and then the request.
         */
        override fun shouldFetch(data: Authorization?): Boolean {
            return true
        }
    }
}
