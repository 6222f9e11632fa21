/*
 * Builds the LiveData streams that the UI reads for singing productions: several production feeds,
 * search, deletion, banners, share counts and share recording, likes, and comments with their
 * replies. Each public method builds one NetworkBoundResource subclass, either a named nested
 * class or an anonymous object, and returns its result. Every resource follows the same pattern:
 * createCall builds request maps, often adding the current userInfo's id and token, and sends them
 * through one of the two services; saveCallResult reshapes the response into a private field;
 * loadFromDb wraps that field in ValueLiveData; shouldFetch always returns true. No data is kept
 * between calls, because each call builds a new resource whose field starts as null.
 */
package com.zaltatro.composesinger.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.zaltatro.common.network.codec.NetworkCodec
import com.zaltatro.composesinger.AppConfig2 as AppConfig
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.network.ApiClient
import com.zaltatro.composesinger.network.ApiResponse
import com.zaltatro.composesinger.network.api.ComposeApi
import com.zaltatro.composesinger.network.api.SocialApi
import com.zaltatro.composesinger.utils.ParamGenerator
import com.zaltatro.composesinger.utils.UserAppConfigManager
import com.zaltatro.composesinger.utils.encrypt.AESUtil
import com.zaltatro.composesinger.utils.insertMultipleGSingerUserInfo
import com.zaltatro.composesinger.vo.AddCommentRequestEntity
import com.zaltatro.composesinger.vo.AddCommentResultEntity
import com.zaltatro.composesinger.vo.BannerEntity
import com.zaltatro.composesinger.vo.BaseCommentResultEntity
import com.zaltatro.composesinger.vo.BaseListResultEntity
import com.zaltatro.composesinger.vo.BaseObjectResultEntity
import com.zaltatro.composesinger.vo.CommentEntity
import com.zaltatro.composesinger.vo.CommentFooterNodeEntity
import com.zaltatro.composesinger.vo.CommentListEntity
import com.zaltatro.composesinger.vo.CommentListResultEntity
import com.zaltatro.composesinger.vo.CommentReplyEntity
import com.zaltatro.composesinger.vo.CommentReplyListEntity
import com.zaltatro.composesinger.vo.CommentReplyListResultEntity
import com.zaltatro.composesinger.vo.ContentExtInfoEntity
import com.zaltatro.composesinger.vo.GUser
import com.zaltatro.composesinger.vo.GetContentExtInfoEntity
import com.zaltatro.composesinger.vo.HandleLikeResultEntity
import com.zaltatro.composesinger.vo.MidPlatformListData
import com.zaltatro.composesinger.vo.MidPlatformListResultEntity
import com.zaltatro.composesinger.vo.MidPlatformResultEntity
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.ProductionEntity
import com.zaltatro.composesinger.vo.ProductionShareCountEntity
import com.zaltatro.composesinger.vo.RecommendUserEntity
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.SearchProductionListResultEntity

/**
 * The constructor is private, so getInstance is the only way to get the shared repository that
 * every resource reaches back into.
 */
class ProductionRepository private constructor() {
    /**
     * Serves the SocialApi calls: banners, likes, adding, replying to and deleting comments, share
     * counts and stats, and content deletion.
     */
    private val productionApi = ApiClient.getInstance().createService(SocialApi::class.java)
    /**
     * Serves the ComposeApi calls: the content lists, search, comment and reply lists, extra
     * content info and recommended users. Nested resources are not inner classes, so they reach
     * this private field through their repository argument.
     */
    private val communityApi = ApiClient.getInstance().createService(ComposeApi::class.java)
    /**
     * Passed as the session argument to every resource the public methods build.
     */
    private var appSession: AppConfig = AppConfig.getInstance()

    companion object {
        // The custom getter builds the instance on its first read and returns the same object
        // afterwards.
        private var INSTANCE: ProductionRepository? = null
            get() {
                if (field == null) {
                    field = ProductionRepository()
                }
                return field
            }

        // Reading INSTANCE runs the getter, which fills the field when it is null, so the !! never
        // meets null.
        fun getInstance(): ProductionRepository {
            return INSTANCE!!
        }
    }

    /**
     * userId is optional here; ProductionListResource sends it only when it is neither null nor
     * empty.
     */
    fun getProductionList(pageParam: PageParam, userId: String?): LiveData<Resource<MidPlatformListData<ProductionEntity>>> {
        return ProductionListResource(pageParam, userId, this, appSession).result
    }

    fun getFeedProductions(pageParam: PageParam): LiveData<Resource<MidPlatformListData<ProductionEntity>>> {
        return RecommendProductionResource(pageParam, this, appSession).result
    }

    /**
     * Reads a plain list endpoint; RecentProductionResource wraps the result into the same list
     * shape as the other feeds.
     */
    fun getRecentProductions(pageParam: PageParam): LiveData<Resource<MidPlatformListData<ProductionEntity>>> {
        return RecentProductionResource(pageParam, this, appSession).result
    }

    /**
     * Lists the user's own works with blocked items filtered out on the client. The status
     * argument is sent unchanged as the "type" query value.
     */
    fun getUnblockedProductions(pageParam: PageParam,status: Int): LiveData<Resource<MidPlatformListData<ProductionEntity>>> {
        return object : NetworkBoundResource<MidPlatformListData<ProductionEntity>, MidPlatformListResultEntity<ProductionEntity>>(appSession) {
            /**
             * Starts as null and is set only by saveCallResult, so loadFromDb gives null until a
             * response has been saved.
             */
            private var cachedData: MidPlatformListData<ProductionEntity>? = null

            override fun saveCallResult(item: MidPlatformListResultEntity<ProductionEntity>) {
                val tmpList = mutableListOf<ProductionEntity>()
                item.data?.list?.forEach {
                    // Keeps only items whose isBlock is 0. Every kept item gets the logged-in user
                    // attached, with the nickname and pic each used twice and -2 in the fourth
                    // slot. When userInfo is null, the item keeps whatever user it came with.
                    if (it.isBlock == 0){
                        val userInfo = com.zaltatro.composesinger.flutter.channel.userInfo
                        if(userInfo != null){
                            it.user =  GUser(userInfo.userId.toLong(),userInfo.nickname,userInfo.pic,-2,userInfo.pic,userInfo.nickname)
                        }
                        tmpList.add(it)
                    }
                }
                // Overwrites the response's own list with the filtered copy, so the page can hold
                // fewer items than pagesize. For example, 10 returned items with 3 blocked leave
                // 7. Other fields of data are left as they are.
                item.data?.list = tmpList
                cachedData = item.data
            }

            override fun shouldFetch(data: MidPlatformListData<ProductionEntity>?) = true

            override fun loadFromDb() = ValueLiveData(cachedData)

            /**
             * Only the first map of getMetadata is sent; the second map is empty here.
             */
            override fun createCall(): LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> {
                val params = getMetadata()
                return communityApi.getMyOpusList(params.first)
            }

            override fun getMetadata(): Pair<Map<String, Any>, Map<String, Any>> {
                return Pair(HashMap<String, Any>().apply {
                    put("biz", "gsinger_opus")
                    put("page", pageParam.pageNum)
                    put("pagesize", pageParam.pageLen)
                    // f_is_blocked is always 1 here. Filtering by isBlock still happens in
                    // saveCallResult whatever the server returns.
                    put("f_is_blocked", 1)
                    put("type",status)
                }, emptyMap())
            }
        }.result
    }

    /**
     * The returned resource sends a deleteContent request for id and then yields that same id, not
     * the server's Boolean.
     */
    fun getProductionId(id: String): LiveData<Resource<String>> {
        return ProductionIdResource(id, this, appSession).result
    }

    fun getUserProductions(pageParam: PageParam, userId: String): LiveData<Resource<MidPlatformListData<ProductionEntity>>> {
        return UserProductionResource(pageParam, userId, this, appSession).result
    }

    /**
     * The keyword is sent as given; SearchProductionResource adds a fallback userid when nobody is
     * logged in.
     */
    fun searchProductions(pageParam: PageParam, keyWord: String): LiveData<Resource<MidPlatformListData<ProductionEntity>>> {
        return SearchProductionResource(pageParam, keyWord, this, appSession).result
    }

    /**
     * The ids in entity are sent in the request body; user ids that match the current user have
     * their following relation rewritten before caching.
     */
    fun getContentExtInfo(entity: GetContentExtInfoEntity): LiveData<Resource<ContentExtInfoEntity>> {
        return ContentExtInfoResource(entity, this, appSession).result
    }

    /**
     * Banners are cached exactly as received: a null data field or a null list gives a null value.
     */
    fun getBanners(): LiveData<Resource<List<BannerEntity>>> {
        return object : NetworkBoundResource<List<BannerEntity>, MidPlatformListResultEntity<BannerEntity>>(appSession) {
            private var cachedBanners: List<BannerEntity>? = null

            override fun saveCallResult(item: MidPlatformListResultEntity<BannerEntity>) {
                cachedBanners = item.data?.list
            }

            override fun shouldFetch(data: List<BannerEntity>?) = true

            override fun loadFromDb() = ValueLiveData(cachedBanners)

            override fun createCall(): LiveData<ApiResponse<MidPlatformListResultEntity<BannerEntity>>> {
                return productionApi.getBannerList(HashMap<String, Any>().apply {
                    // Only the biz key is sent, with no paging and no user credentials.
                    put("biz","gsinger_opus_banner")
                })
            }
        }.result
    }

    /**
     * The ids are sent as one array; the result is the server's count list with no changes.
     */
    fun getShareCounts(ids: List<String>): LiveData<Resource<List<ProductionShareCountEntity>>> {
        return ShareCountResource(ids, this, appSession).result
    }

    fun recordShare(productionId : String): LiveData<Resource<String>> {
        return ShareStatsResource(productionId, this, appSession).result
    }

    /**
     * The order of the arguments changes here: the resource takes tid first and the production id
     * second.
     */
    fun getComments(id:String,tid: Long, pageParam: PageParam): LiveData<Resource<CommentListEntity>> {
        return CommentListResource(tid, id, pageParam, this, appSession).result
    }

    fun addComment(id: String,name: String, comment: String): LiveData<Resource<AddCommentResultEntity>> {
        return AddCommentResource(id,name, comment, this, appSession).result
    }

    /**
     * tid may be null, and then the delete request omits it; the result carries productionId once
     * it is saved.
     */
    fun deleteComment(productionId:String,commentId: String,tid: String?): LiveData<Resource<BaseCommentResultEntity>> {
        return CommentDeleteResource(productionId,this,commentId,tid,appSession).result
    }

    /**
     * isCommentMainOrReply decides whether the comment id is also sent as tid; see
     * CommentLikeResource.
     */
    fun likeComment(productionId: String, commentId: String, isCommentMainOrReply: Boolean): LiveData<Resource<HandleLikeResultEntity>> {
        return CommentLikeResource(productionId, commentId, isCommentMainOrReply, this, appSession).result
    }

    fun replyToComment(
        productionId: String,
        productionName: String,
        commentId: String,
        commentUserName: String,
        commentContent: String,
        reply: String,
        pId: String?
    ): LiveData<Resource<AddCommentResultEntity>> {
        // Arguments go into the constructor in its own order: commentId first, then the production
        // fields, then the optional pId.
        return ReplyCommentResource(
            commentId,
            productionId,
            productionName,
            pId,
            reply,
            commentUserName,
            commentContent,
            this,
            appSession
        ).result
    }

    fun getCommentReplies(productionId:String,commentId: String, idTop: Long, pageParam: PageParam): LiveData<Resource<CommentReplyListEntity>> {
        // commentId becomes the resource's tid and productionId its productLeft, so each reply
        // built records the parent comment id as mainCommentId.
        return CommentReplyResource(commentId, idTop, this, productionId, pageParam, appSession).result
    }

    /**
     * Sends through the same handleLike endpoint as comment likes, but with a different modulecode
     * and with the production id as both childrenid and object. The response is cached unchanged.
     */
    fun getLikeStatus(productionId: String): LiveData<Resource<HandleLikeResultEntity>> {
        return object : NetworkBoundResource<HandleLikeResultEntity, HandleLikeResultEntity>(appSession) {
            private var cachedItem: HandleLikeResultEntity? = null

            override fun saveCallResult(item: HandleLikeResultEntity) {
                cachedItem = item
            }

            override fun shouldFetch(data: HandleLikeResultEntity?) = true

            override fun loadFromDb() = ValueLiveData(cachedItem)

            override fun createCall(): LiveData<ApiResponse<HandleLikeResultEntity>> {
                val params = getMetadata()
                return productionApi.handleLike(params.first)
            }

            override fun getMetadata(): Pair<Map<String, Any>, Map<String, Any>> {
                return Pair(HashMap<String, Any>().apply {
                    put("modulecode", "ad00a7e493109121d7c57a8e4585fb96")
                    put("childrenid", productionId)
                    put("object", productionId)
                }, emptyMap())
            }

        }.result
    }

    /**
     * Only paging is sent; no user id or token goes with this request.
     */
    fun getRecommendUsers(pageParam: PageParam): LiveData<Resource<MidPlatformListData<RecommendUserEntity>>> {
        return RecommendUserResource(pageParam, this, appSession).result
    }

    /**
     * 推荐作品数据源Resource
     */
    class RecommendProductionResource(
        private val pageParam: PageParam,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<MidPlatformListData<ProductionEntity>, MidPlatformListResultEntity<ProductionEntity>>(session) {
        /**
         * Filled only by saveCallResult; until then loadFromDb wraps null.
         */
        private var cachedData: MidPlatformListData<ProductionEntity>? = null

        /**
         * Any item whose reviewStatus is 0 is rewritten to 2 before caching; other values pass
         * through, so 1 stays 1 and 2 stays 2. The response objects are changed in place.
         */
        override fun saveCallResult(item: MidPlatformListResultEntity<ProductionEntity>) {
            item.data?.list?.forEach {
                if (it.reviewStatus == 0) {
                    it.reviewStatus = 2
                }
            }
            cachedData = item.data
        }

        override fun shouldFetch(data: MidPlatformListData<ProductionEntity>?) = true

        override fun loadFromDb() = ValueLiveData(cachedData)

        override fun createCall(): LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> {
            val params = HashMap<String, Any>().apply {
                put("biz", "gsinger_opus")
                put("page", pageParam.pageNum)
                put("pagesize", pageParam.pageLen)
                // The user id and token are sent only when userInfo is non-null, so a signed-out
                // request carries paging, biz and the recommend flag alone.
                userInfo?.let {
                    put("userid", it.userId)
                    put("token", it.token)
                }
                // Falls back to "1" when there is no current config or when its recommendContent
                // is null.
                put("is_get_recommend", UserAppConfigManager.get().currentUserAppConfig?.recommendContent ?: "1")
            }
            return repository.communityApi.getContentListSecond(params)
        }

    }
    /**
     * 推荐用户列表数据源Resource
     */
    class RecommendUserResource(
        private val pageParam: PageParam,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<MidPlatformListData<RecommendUserEntity>, MidPlatformListResultEntity<RecommendUserEntity>>(session) {
        /**
         * Holds the response's data unchanged once it is saved.
         */
        private var cachedData: MidPlatformListData<RecommendUserEntity>? = null

        override fun saveCallResult(item: MidPlatformListResultEntity<RecommendUserEntity>) {
            cachedData = item.data
        }

        override fun shouldFetch(data: MidPlatformListData<RecommendUserEntity>?) = true

        override fun loadFromDb() = ValueLiveData(cachedData)

        override fun createCall(): LiveData<ApiResponse<MidPlatformListResultEntity<RecommendUserEntity>>> {
            val params =
                mutableMapOf<String, Any>(
                    "page" to pageParam.pageNum,
                    "pagesize" to pageParam.pageLen
                )

            // The result is cached in saveCallResult with no filtering or remapping.
            return repository.communityApi.getRecommendUserList(params)
        }

    }

    /**
     *  评论回复列表数据源Resource
     */
    class CommentReplyResource(
        private val tid: String,
        private val idTop: Long,
        private val repository: ProductionRepository,
        private val productLeft: String,
        private val pageParam: PageParam,
        session: AppConfig
    ) : NetworkBoundResource<CommentReplyListEntity, CommentReplyListResultEntity>(session) {
        /**
         * Set in saveCallResult and never null after it, because a null reply list is turned into
         * an empty one.
         */
        private var cachedList: CommentReplyListEntity? = null

        /**
         * Maps each raw reply into a CommentReplyEntity: tid, which is the parent comment id,
         * becomes mainCommentId; idTop becomes authorUserId as a string; like count and liked
         * state default to 0 and false when like is null. puserId and puser name the user being
         * replied to.
         */
        override fun saveCallResult(item: CommentReplyListResultEntity) {
            val list = item.list?.map {
                CommentReplyEntity(
                    id = it.id,
                    mainCommentId = tid,
                    headerUrl = it.userPic,
                    userId = it.userId.toString(),
                    userName = it.userName,
                    likeCount = it.like?.count ?: 0,
                    isLiked = it.like?.haslike ?: false,
                    content = it.content,
                    dateTime = it.addtime,
                    authorUserId = idTop.toString(),
                    replyUserId = it.puserId.toString(),
                    replyUserName = it.puser,
                    location = it.location
                )
            } ?: ArrayList()
            // The reply count comes from item.count, not from the list size, so it can differ from
            // the number of entries mapped on this page.
            cachedList = CommentReplyListEntity(tid, item.count, list.toMutableList())
        }

        override fun shouldFetch(data: CommentReplyListEntity?) = true

        override fun loadFromDb() = ValueLiveData(cachedList)

        /**
         * Only the first map of getMetadata is sent; the second one is an empty HashMap.
         */
        override fun createCall(): LiveData<ApiResponse<CommentReplyListResultEntity>> {
            val params = getMetadata()
            return repository.communityApi.getCommentReplyList(params.first)
        }

        override fun getMetadata(): Pair<Map<String, Any>, Map<String, Any>> {
            return Pair(HashMap<String, Any>().apply {
                // productLeft holds the production id here, and tid holds the comment whose
                // replies are listed.
                put("childrenid", productLeft)
                // NetworkBoundResource's init asks for the metadata before this class's
                // properties are set, so the page may still be null then.
                pageParam?.let {
                    put("p", it.pageNum)
                    put("pagesize", it.pageLen)
                }
                put("code", "605a4339c007aad7963506be31eb4719")
                put("tid", tid)
                put("ver", 30000)
                // The token and user id go under their own keys, and only when userInfo is
                // non-null.
                userInfo?.let {
                    put("clienttoken", it.token)
                    put("kugouid", it.userId)
                }
            }, HashMap())
        }
    }

    /**
     * 点赞评论/点赞回复数据源Resource（可复用）
     */
    class CommentLikeResource(
        private val productionId: String,
        private val commentId: String,
        private val isCommentMainOrReply: Boolean,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<HandleLikeResultEntity, HandleLikeResultEntity>(session) {
        /**
         * Holds the like response exactly as the server returned it.
         */
        private var cachedItem: HandleLikeResultEntity? = null

        override fun saveCallResult(item: HandleLikeResultEntity) {
            cachedItem = item
        }

        override fun shouldFetch(data: HandleLikeResultEntity?) = true

        override fun loadFromDb() = ValueLiveData(cachedItem)

        override fun createCall(): LiveData<ApiResponse<HandleLikeResultEntity>> {
            val params = HashMap<String, Any>().apply {
                put("modulecode", "605a4339c007aad7963506be31eb4719")
                put("childrenid", productionId)
                // The comment id is always sent as object, whether it is a main comment or a
                // reply.
                put("object", commentId)
                // When the flag is true, the comment id is also sent as tid; when it is false, tid
                // is left out.
                if (isCommentMainOrReply) {
                    put("tid", commentId)
                }

            }
            return repository.productionApi.handleLike(params)
        }

    }

    /**
     * 删除评论/删除回复数据源Resource（可复用）
     */
    class CommentDeleteResource(
        private val productionId: String,
        private val repository: ProductionRepository,
        private val commentId: String,
        private val tid: String?, // 可为null，为null时不传tid
        session: AppConfig
    ) : NetworkBoundResource<BaseCommentResultEntity, BaseCommentResultEntity>(session) {
        /**
         * Set in saveCallResult together with the production id the delete was for.
         */
        private var cachedItem: BaseCommentResultEntity? = null

        override fun saveCallResult(item: BaseCommentResultEntity) {
            cachedItem = item
            // Stamps the production id onto the server's result, so observers get the id sent with
            // the request even if the response lacks it.
            cachedItem?.productionId = productionId
        }

        override fun shouldFetch(data: BaseCommentResultEntity?) = true

        override fun loadFromDb() = ValueLiveData(cachedItem)

        /**
         * Only the first map of getMetadata is sent; the second one is empty.
         */
        override fun createCall(): LiveData<ApiResponse<BaseCommentResultEntity>> {
            val params = getMetadata()
            return repository.productionApi.deleteComment(params.first)
        }

        override fun getMetadata(): Pair<Map<String, Any>, Map<String, Any>> {
            return Pair(HashMap<String, Any>().apply {
                put("code", "605a4339c007aad7963506be31eb4719")
                put("childrenid", productionId)
                put("cid", commentId)
                // tid is added only when the caller passed a non-null value.
                tid?.let { put("tid", tid) }
            }, HashMap())

        }

    }

    /**
     * 添加评论数据源Resource
     */
    class AddCommentResource(
        private val childrenId: String,
        private val childrenName: String,
        private val comment: String,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<AddCommentResultEntity, AddCommentResultEntity>(session) {
        /**
         * Holds the server's add-comment result, with productionId set from childrenId.
         */
        private var cachedItem: AddCommentResultEntity? = null

        override fun saveCallResult(item: AddCommentResultEntity) {
            cachedItem = item
            // The production id comes from the request, not from the response body.
            cachedItem?.productionId = childrenId
        }

        override fun shouldFetch(data: AddCommentResultEntity?) = true

        override fun loadFromDb() = ValueLiveData(cachedItem)

        /**
         * Production identifiers go in the query map; the comment text goes only in the body.
         */
        override fun createCall(): LiveData<ApiResponse<AddCommentResultEntity>> {
            val params = HashMap<String, Any>().apply {
                put("childrenid", childrenId)
                put("childrenname", childrenName)
                put("can_emoji", 1)
                put("code", "605a4339c007aad7963506be31eb4719")

            }
            val body = HashMap<String, Any>().apply {
                // The comment text is passed through NetworkCodec.encode before it is wrapped with
                // the production id in AddCommentRequestEntity under the "data" key.
                put("data", AddCommentRequestEntity(NetworkCodec.encode(comment), childrenId))
            }
            return repository.productionApi.addComment(params,body)
        }
    }

    /**
     * 回复评论数据源Resource
     */
    class ReplyCommentResource(
        private val commentId: String,
        private val productionId: String,
        private val productionName: String,
        private val pid: String?,
        private val reply: String,
        private val commentUserName: String,
        private val commentContent: String,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<AddCommentResultEntity, AddCommentResultEntity>(session) {
        /**
         * Holds the server's reply result, with cmtId and productionId overwritten from the
         * request.
         */
        private var cachedItem: AddCommentResultEntity? = null

        /**
         * cmtId is set to the parent comment id that was replied to, and productionId to the
         * production that holds it.
         */
        override fun saveCallResult(item: AddCommentResultEntity) {
            cachedItem = item
            cachedItem?.cmtId = commentId
            cachedItem?.productionId = productionId
        }

        override fun shouldFetch(data: AddCommentResultEntity?) = true

        override fun loadFromDb() = ValueLiveData(cachedItem)

        override fun createCall(): LiveData<ApiResponse<AddCommentResultEntity>> {
            val params = HashMap<String, Any>().apply {
                put("childrenid", productionId)
                put("childrenname", productionName)
                put("can_emoji", 1)
                put("code", "605a4339c007aad7963506be31eb4719")
                // The parent comment id is sent as tid; pid is sent only when it is non-null.
                put("tid", commentId)
                pid?.let { put("pid", pid) }
            }
            val body = HashMap<String, Any>().apply {
                // The production name appears plain in the query map and encoded in the body.
                put("childrenname", NetworkCodec.encode(productionName))
                // The reply is joined with the quoted comment before encoding. For example, reply
                // "nice", user "Ann" and comment "hi" become "nice//@Ann:hi".
                put("content", NetworkCodec.encode("$reply//@$commentUserName:$commentContent"))
            }
            // Added after the body is built; the order makes no difference because both maps are
            // local until the call below.
            params["ver"] = 30000

            return repository.productionApi.replyComment(params, body)

        }

    }

    /**
     * 评论列表数据源Resource
     */
    class CommentListResource(
        private val tid: Long,
        private val childrenId: String,
        private val pageParam: PageParam,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<CommentListEntity, CommentListResultEntity>(session) {
        /**
         * Never null after saveCallResult, because a null raw list becomes an empty one.
         */
        private var cachedList: CommentListEntity? = null

        /**
         * Maps each raw comment into a CommentEntity: like count and liked state default to 0 and
         * false; replyCount comes from replyNum; authorUserId is the tid passed in, as a string.
         * The wrapper takes childrenid and count from the response.
         */
        override fun saveCallResult(item: CommentListResultEntity) {
            val lst = item.list?.map {
                CommentEntity(
                    id = it.id,
                    headerUrl = it.userPic,
                    userId = it.userId.toString(),
                    userName = it.userName,
                    likeCount = it.like?.count ?: 0,
                    isLiked = it.like?.haslike ?: false,
                    content = it.content,
                    dateTime = it.addtime,
                    replyCount = it.replyNum,
                    authorUserId = tid.toString(),
                    location = it.location
                ).apply {
                    // Every comment starts collapsed, whatever state an earlier page's entity had.
                    isExpanded = false
                    // The footer node holds a reference back to its own comment, with 0 as its
                    // second argument.
                    commentFooterNodeEntity = CommentFooterNodeEntity(this, 0)
                }

            } ?: ArrayList()


            cachedList = CommentListEntity(item.childrenid, item.count, lst)
        }

        override fun shouldFetch(data: CommentListEntity?) = true

        override fun loadFromDb() = ValueLiveData(cachedList)

        override fun createCall(): LiveData<ApiResponse<CommentListResultEntity>> {
            // Sent empty; the user credentials go in the query map instead.
            val headers = HashMap<String, Any>()
            val params = HashMap<String, Any>().apply {
                put("childrenid", childrenId)
                put("p", pageParam.pageNum)
                put("pagesize", pageParam.pageLen)
                put("code", "605a4339c007aad7963506be31eb4719")
                // show_weightlist is always 0 for this list.
                put("show_weightlist", 0)
                // The token and user id go under their own keys, and only when userInfo is
                // non-null.
                userInfo?.let {
                    put("clienttoken", it.token)
                    put("kugouid", it.userId)
                }
            }
            return repository.communityApi.getCommentList(params,headers)
        }

    }

    /**
     * 作品扩展信息数据源Resource
     */
    class ContentExtInfoResource(
        private val entity: GetContentExtInfoEntity,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<ContentExtInfoEntity, BaseObjectResultEntity<ContentExtInfoEntity>>(session) {
        /**
         * Holds the response's data after the following relations have been adjusted, or null if
         * data was null.
         */
        private var cachedInfo: ContentExtInfoEntity? = null

        override fun saveCallResult(item: BaseObjectResultEntity<ContentExtInfoEntity>) {
            item.data?.let {
                // Each following entry whose tUserId, as a string, equals the current user's id
                // gets relation -2. Other entries, and every entry when nobody is logged in, keep
                // the relation the server sent.
                it.followingInfo?.forEach { followingInfo ->
                    if (followingInfo.tUserId.toString() == userInfo?.userId) {
                        followingInfo.relation = -2
                    }
                }
                // it.userInfo is the response entity's own list, which is different from the
                // unqualified userInfo compared above; it is handed to
                // insertMultipleGSingerUserInfo only when it is non-null.
                it.userInfo?.let { it1 -> insertMultipleGSingerUserInfo(it1) }
            }
            cachedInfo = item.data
        }

        override fun shouldFetch(data: ContentExtInfoEntity?) = true

        override fun loadFromDb() = ValueLiveData(cachedInfo)

        override fun createCall(): LiveData<ApiResponse<BaseObjectResultEntity<ContentExtInfoEntity>>> {
            // Here the credentials travel as header entries; they are left out when userInfo is
            // null, and the map is then sent empty.
            val headers = HashMap<String, Any>()
            userInfo?.let {
                headers["userid"] = it.userId
                headers["token"] = it.token
            }
            val body = HashMap<String, Any>().apply {
                // Null id lists are sent as empty lists, so both keys are always in the body.
                put("t_userids", entity.userIds ?: ArrayList<Long>())
                put("content_ids", entity.contentIds ?: ArrayList<String>())
            }
            return repository.communityApi.getContentExtInfo(headers, body)
        }

    }

    /**
     * 删除作品数据源Resource
     */
    class ProductionIdResource(
        private val id: String,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<String, MidPlatformResultEntity<Boolean>>(session) {
        /**
         * Set to the requested id, not read from the response, once saveCallResult runs.
         */
        private var cachedId: String? = null

        /**
         * The Boolean in the response is not examined; any saved response makes the result the id
         * that was deleted.
         */
        override fun saveCallResult(item: MidPlatformResultEntity<Boolean>) {
            cachedId = id
        }

        override fun shouldFetch(data: String?) = true

        override fun loadFromDb() = ValueLiveData(cachedId)

        /**
         * Sends biz and id only, with no user token.
         */
        override fun createCall(): LiveData<ApiResponse<MidPlatformResultEntity<Boolean>>> {
            val params = HashMap<String, Any>()
            params["biz"] = "gsinger_opus"
            params["id"] = id
            return repository.productionApi.deleteContent(params)
        }

    }

    /**
     * 用户作品列表数据源Resource
     */
    class UserProductionResource(
        private val pageParam: PageParam,
        private val userId: String,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<MidPlatformListData<ProductionEntity>, MidPlatformListResultEntity<ProductionEntity>>(session) {
        private var cachedData: MidPlatformListData<ProductionEntity>? = null

        /**
         * Any item whose reviewStatus is 0 is rewritten to 2 before caching; other values pass
         * through.
         */
        override fun saveCallResult(item: MidPlatformListResultEntity<ProductionEntity>) {
            item.data?.list?.forEach {
                if (it.reviewStatus == 0) {
                    it.reviewStatus = 2
                }
            }
            cachedData = item.data
        }

        override fun shouldFetch(data: MidPlatformListData<ProductionEntity>?) = true

        override fun loadFromDb() = ValueLiveData(cachedData)

        override fun createCall(): LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> {
            val params = HashMap<String, Any>()
            // This endpoint takes its paging keys as p and pn, not page and pagesize, and takes
            // the target user as t_userid.
            params["p"] = pageParam.pageNum
            params["pn"] = pageParam.pageLen
            params["t_userid"] = userId
            userInfo?.let {
                // The viewer's id is added only when userInfo exists and its userId is non-null.
                it.userId?.let { currentUserId -> params["userid"] = currentUserId }
            }
            // The target user's list is read from the getLikedProductions endpoint, and the
            // viewer's id is added when one exists.
            return repository.communityApi.getLikedProductions(params)
        }
    }

    /**
     * 搜索作品数据源Resource
     */
    class SearchProductionResource(
        private val pageParam: PageParam,
        private val keyWord: String,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<MidPlatformListData<ProductionEntity>, SearchProductionListResultEntity>(session) {
        private var cachedData: MidPlatformListData<ProductionEntity>? = null

        /**
         * Any item whose reviewStatus is 0 is rewritten to 2 before caching; other values pass
         * through.
         */
        override fun saveCallResult(item: SearchProductionListResultEntity) {
            item.data?.list?.forEach {
                if (it.reviewStatus == 0) {
                    it.reviewStatus = 2
                }
            }
            cachedData = item.data
        }

        override fun shouldFetch(data: MidPlatformListData<ProductionEntity>?) = true

        override fun loadFromDb() = ValueLiveData(cachedData)

        override fun createCall(): LiveData<ApiResponse<SearchProductionListResultEntity>> {
            // When nobody is logged in, userid is sent as Int.MAX_VALUE in text, "2147483647", so
            // the key is always present.
            val params = hashMapOf<String, Any>(
                "page" to pageParam.pageNum,
                "pagesize" to pageParam.pageLen,
                "userid" to (userInfo?.userId ?: Int.MAX_VALUE.toString()),
                "keyword" to keyWord
            )
            return repository.communityApi.searchProductions(params)
        }
    }

    /**
     * 最近作品列表数据源Resource
     */
    class RecentProductionResource(
        private val pageParam: PageParam,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<MidPlatformListData<ProductionEntity>, BaseListResultEntity<ProductionEntity>>(session) {
        private var cachedData: MidPlatformListData<ProductionEntity>? = null

        /**
         * The endpoint returns a plain list; items with reviewStatus 0 become 2, and the list is
         * wrapped in MidPlatformListData so callers get the same shape as the other feeds.
         */
        override fun saveCallResult(item: BaseListResultEntity<ProductionEntity>) {
            item.data?.forEach {
                if (it.reviewStatus == 0) {
                    it.reviewStatus = 2
                }
            }
            // The second constructor argument is always 0 here. A null data list gives a wrapper
            // that holds null.
            cachedData = MidPlatformListData<ProductionEntity>(item.data, 0)
        }

        override fun shouldFetch(data: MidPlatformListData<ProductionEntity>?) = true

        override fun loadFromDb() = ValueLiveData(cachedData)

        override fun createCall(): LiveData<ApiResponse<BaseListResultEntity<ProductionEntity>>> {
            val params = HashMap<String, Any>()
            // Paging uses the keys p and pn, and no user id or token is added.
            params["p"] = pageParam.pageNum
            params["pn"] = pageParam.pageLen
            return repository.communityApi.getFollowContents(params)
        }
    }

    /**
     * 作品列表数据源Resource
     */
    class ProductionListResource(
        private val pageParam: PageParam,
        private val userId: String?,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<MidPlatformListData<ProductionEntity>, MidPlatformListResultEntity<ProductionEntity>>(session) {
        private var cachedData: MidPlatformListData<ProductionEntity>? = null

        /**
         * Any item whose reviewStatus is 0 is rewritten to 2 before caching; other values pass
         * through.
         */
        override fun saveCallResult(item: MidPlatformListResultEntity<ProductionEntity>) {
            item.data?.list?.forEach {
                if (it.reviewStatus == 0) {
                    it.reviewStatus = 2
                }
            }
            cachedData = item.data
        }

        override fun shouldFetch(data: MidPlatformListData<ProductionEntity>?) = true

        override fun loadFromDb() = ValueLiveData(cachedData)

        override fun createCall(): LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> {
            val params = HashMap<String, Any>()
            params["biz"] = "gsinger_opus"
            params["page"] = pageParam.pageNum
            params["pagesize"] = pageParam.pageLen
            // TextUtils.isEmpty is true for both null and "", so the !! below only runs on a
            // non-empty string.
            if (!TextUtils.isEmpty(userId)) {
                params["userid"] = userId!!
            }
            return repository.communityApi.getContentList(params)
        }

    }

    /**
     * 作品分享数量数据源Resource
     */
    class ShareCountResource(
        private val ids: List<String>,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<List<ProductionShareCountEntity>, MidPlatformListResultEntity<ProductionShareCountEntity>>(session) {
        /**
         * Holds the server's count list unchanged; it is null when data or list is null.
         */
        private var cachedCounts: List<ProductionShareCountEntity>? = null

        override fun saveCallResult(item: MidPlatformListResultEntity<ProductionShareCountEntity>) {
            cachedCounts = item.data?.list
        }

        override fun shouldFetch(data: List<ProductionShareCountEntity>?) = true

        override fun loadFromDb() = ValueLiveData(cachedCounts)

        override fun createCall(): LiveData<ApiResponse<MidPlatformListResultEntity<ProductionShareCountEntity>>> {
            val params = HashMap<String, Any>()
            params["stats_key"] = "gsinger_share_count"
            // The id list is turned into an array before it goes into the request map.
            params["ids"] = ids.toTypedArray()
            return repository.productionApi.getShareCounts(params)
        }
    }

    /**
     * 记录分享数据源Resource
     */
    class ShareStatsResource(
        private val productionId: String,
        private val repository: ProductionRepository,
        session: AppConfig
    ) : NetworkBoundResource<String, MidPlatformResultEntity<String>>(session) {
        /**
         * Set to the production id once saveCallResult runs; the String in the response is not
         * read.
         */
        private var cachedId: String? = null

        override fun saveCallResult(item: MidPlatformResultEntity<String>) {
            cachedId = productionId
        }

        override fun shouldFetch(data: String?) = true

        override fun loadFromDb() = ValueLiveData(cachedId)

        override fun createCall(): LiveData<ApiResponse<MidPlatformResultEntity<String>>> {
            // A LinkedHashMap keeps the insertion order, so the joined string always lists
            // stats_key, stats_id, timestamp, appid, userid and token in that order.
            val map = linkedMapOf<String, Any?>()

            map.put("stats_key", "gsinger_share_count")
            map.put("stats_id", productionId)
            map.put("timestamp", ParamGenerator.getGenerator().clientTime)
            map.put("appid", 3305)
            // A signed-out user is sent as userid 0 and an empty token, so every key is always
            // present.
            map.put("userid", userInfo?.userId ?: 0)
            map.put("token", userInfo?.token ?: "")

            val temp = StringBuilder()

            // Each pair is appended as key=value&. With productionId 42 and no user, this ends in
            // "appid=3305&userid=0&token=&" before the trailing ampersand is removed.
            for ((s, o) in map) {
                temp.append(s).append("=").append(o).append("&")
            }
            // 去掉末尾多余的 "&"
            if (temp.isNotEmpty()) {
                temp.deleteCharAt(temp.length - 1)
            }

            val reqMap = HashMap<String, Any>()
            // The joined query string is encrypted as UTF-8 with the AESUtil key and IV, and only
            // that output is sent.
            val encrypt = AESUtil.encrypt(
                temp.toString(),
                "utf-8",
                AESUtil.AES_KEY,
                AESUtil.AES_IV
            )
            // The encrypted string is the only entry in the request map, under the key "stats".
            reqMap["stats"] = encrypt
            return repository.productionApi.reportStats(reqMap)
        }

    }


}
