/*
 * Runs a local-then-network load and publishes each stage as a Resource on the result
 * MediatorLiveData. Construction posts loading, then reads the local source through loadFromDb and
 * lets shouldFetch judge its first value. When no fetch is needed, the local source is observed
 * again as success. Otherwise loadData checks connectivity, calls createCall and shows local data
 * as loading while it waits. A success response goes through extractResult and saveCallResult on
 * the disk executor before the local source is reloaded as success, an empty response only
 * reloads, and an error calls onFetchFailed and shows local data with the error.
 */
package com.zaltatro.composesinger.repository

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zaltatro.common.network.util.NetworkChecker
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.ThreadPoolProvider
import com.zaltatro.composesinger.network.ApiErrorResponse
import com.zaltatro.composesinger.network.ApiResponse
import com.zaltatro.composesinger.network.EmptyApiResponse
import com.zaltatro.composesinger.network.ErrorMessages
import com.zaltatro.composesinger.network.SuccessApiResponse
import com.zaltatro.composesinger.vo.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 实现网络资源加载流程
 * @param ResultType 数据库结果
 * @param RequestType 网络请求结果
 */
abstract class NetworkBoundResource<ResultType,RequestType> constructor(private val appExecutors: ThreadPoolProvider){

    /**
     * This is the only output. The sources feeding it are removed and added again as the load
     * moves from the local read to the network and then to the reload.
     */
    val result = MediatorLiveData<Resource<ResultType>>()

    /**
     * Loading is set before anything is launched, so an observer attached right after construction
     * already sees loading with null data. The inner launch on Dispatchers.Main is dispatched
     * later, so addSource runs only after loadFromDb has returned.
     */
    init {
        //  初始化资源数据  加载中
        result.value = Resource.loading(null,getMetadata())
        GlobalScope.launch(Dispatchers.Main) {
            val dbSource: LiveData<ResultType?> = loadFromDb()
            // addSource observes the database LiveData, which LiveData allows on the main thread only.
            GlobalScope.launch(Dispatchers.Main) {
                // The first local value decides the path. The source is removed at once so that
                // this decision runs only once, and each path adds it back with its own observer.
                result.addSource(dbSource) { data ->
                    result.removeSource(dbSource)
                    if (shouldFetch(data)) {
                        loadData(dbSource)
                    } else {
                        result.addSource(dbSource) { newData ->
                            setValue(Resource.success(newData, getMetadata()))
                        }
                    }
                }
            }
        }
    }

    @MainThread
    private fun setValue(resource: Resource<ResultType>) {
        // Equal values are skipped, so a repeated emission of the same Resource does not notify
        // observers again; whether two values are equal depends on Resource's equals.
        if (result.value != resource) {
            result.setValue(resource)
        }
    }

    private fun loadData(dbSource: LiveData<ResultType?>) {
        // With no connectivity no call is made. The error carries code -2 and its message from
        // ErrorMessages, and the local data is published with it.
        if (!NetworkChecker.isNetworkAvailable(ComposeSingerApp.getContext())) {
            val noNetworkResponse = ApiErrorResponse<RequestType>(ErrorMessages.INSTANCE.toMessage(-2), -2)
            onFetchFailed()
            result.addSource(dbSource) { data ->
                setValue(Resource.error(noNetworkResponse.getErrorMessage(), data, noNetworkResponse.errorCode, getMetadata()))
            }
            return
        }

        //  创建请求 并开始加载数据
        val networkSource = createCall()
        // While the request is pending, the local data is shown as loading. If createCall returned
        // null there is no request, so the same data is then posted as success through the
        // main-thread executor.
        result.addSource(dbSource) { data ->
            setValue(Resource.loading(data, getMetadata()))
            //  如果远程为空
            if (networkSource == null) {
                appExecutors.mainThread().execute { setValue(Resource.success(data, getMetadata())) }
            }
        }
        networkSource?.let {
            // Both sources are dropped on the first response, so a later local emission cannot
            // overwrite the final state; each branch then adds the source it needs.
            result.addSource(it) { response ->
                result.removeSource(it)
                result.removeSource(dbSource)
                //noinspection ConstantConditions
                when (response) {
                    //  成功的时候 数据存盘
                    is SuccessApiResponse -> appExecutors.diskIO().execute {
                        saveCallResult(extractResult(response))
                        val dbResult: LiveData<ResultType?> = loadFromDb() //  加载数据
                        appExecutors.mainThread().execute {
                            result.addSource(dbResult) { newData -> setValue(Resource.success(newData, getMetadata())) }
                        }
                    }
                    is EmptyApiResponse -> appExecutors.diskIO().execute {
                        // An empty response saves nothing and only reloads the local data as
                        // success.
                        val dbResult: LiveData<ResultType?> = loadFromDb()
                        appExecutors.mainThread().execute {
                            result.addSource(dbResult) { newData -> setValue(Resource.success(newData, getMetadata())) }
                        }
                    }
                    is ApiErrorResponse -> {
                        onFetchFailed()
                        result.addSource(dbSource) { newData ->
                            setValue(Resource.error(response.getErrorMessage(), newData, response.errorCode, getMetadata()))
                        }
                    }
                }
            }
        }
    }

    //  网络加载失败
    @MainThread
    protected open fun onFetchFailed() {
    }

    //  网络请求结果中获取 数据库数据
    @WorkerThread
    protected open fun extractResult(response: SuccessApiResponse<RequestType>): RequestType {
        // By default the body goes unchanged to saveCallResult; an override can hand on a
        // different value of the same type.
        return response.body
    }

    @MainThread
    protected open fun getMetadata(): Pair<Map<String, Any>, Map<String, Any>>? {
        // The default is null. Whatever is returned here is attached to every Resource this class
        // emits.
        return null
    }

    @WorkerThread
    protected abstract fun loadFromDb(): LiveData<ResultType?>

    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>?

    @MainThread // 在主线程调用
    protected abstract fun shouldFetch(data: ResultType?): Boolean

}
