/*
 * Registers a Flutter method-channel handler that lets Dart run HTTP requests through the native
 * CommonApi and cancel them. For a request call, the handler splits the url at its third slash
 * into a base URL and a path, encodes bodyParams as JSON, enqueues the call and replies
 * asynchronously. Each outcome that reaches setException or the success branch is returned through
 * result.success as a map keyed "success" or "fail". setExceptionCode classifies failures into a
 * status code, an APM type and a message.
 */
package com.zaltatro.composesinger.flutter.channel

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.idlefish.flutterboost.FlutterBoost
import com.zaltatro.common.network.NetworkException
import com.zaltatro.composesinger.flutter.datareport.ApmNumE
import com.zaltatro.composesinger.flutter.network.CommonApi
import com.zaltatro.composesinger.utils.MapDeserializerDoubleAsIntFix
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.apache.http.conn.ConnectTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext

/**
 * The cancel-request method cancels this job and replies 0 whether or not a job is held.
 */
var job: Job? = null
var presenterScope: CoroutineScope? = null
/**
 * Binds to the dart executor of the FlutterBoost engine at call time; calling this again installs
 * a new handler under the same channel name.
 */
fun mainProjectChannel() {
    val channel = MethodChannel(
        FlutterBoost.instance().engine.dartExecutor,
        ChannelName.BRIDGE_MAIN_PROJECT_PLUGIN.channelName
    )
    channel.setMethodCallHandler { methodCall, result ->
        when (methodCall.method) {
            ChannelMainProjectMethod.CANCEL_ANDROID_REQUEST.method -> {
                try {
                    job?.cancel()
                    result.success(0)
                } catch (e: Exception) {
                    result.notImplemented()
                }
            }
            ChannelMainProjectMethod.ANDROID_REQUEST.method -> {
                methodCall.arguments?.let {
                    val signParams = methodCall.argument<HashMap<String, Any>>("signParams")
                    val baseUrl = methodCall.argument<String>("url")
                        ?.substring(
                            0,
                            getCharacterPosition(
                                methodCall.argument<String>("url"),
                                3,
                                "/"
                            )
                        ) ?: ""

                    val url = methodCall.argument<String>("url")
                        ?.substring(
                            getCharacterPosition(
                                methodCall.argument<String>("url"),
                                3,
                                "/"
                            )
                        )
                    val method = methodCall.argument<Int>("method") ?: 0
                    Log.e("signParams", url ?: "")
                    val commonApi = CommonApi()
                    // The adapter is registered for Map<String, Any?>, the same type resultBox
                    // names, so decoding the body with resultBox goes through that adapter.
                    val gsonUtil = GsonBuilder().registerTypeAdapter(
                        object : TypeToken<Map<String, Any?>>() {}.type,
                        MapDeserializerDoubleAsIntFix()
                    ).create()
                    var resultBox = object : TypeToken<Map<String, Any?>>() {}.type
                    // headerBox is the outer reply keyed "success" or "fail", and statusCodeBox is
                    // the inner map that holds statusCode, data and the error fields.
                    var headerBox = hashMapOf<String, Any?>()
                    var statusCodeBox = hashMapOf<String, Any?>()
                    val path = url ?: ""
                    try {
                        // urlParams is passed only if it is a Map, otherwise null; a missing
                        // bodyParams is sent as the empty string, and any other value as its Gson
                        // JSON text.
                        val data = commonApi.getData(
                            baseUrl,
                            method,
                            path,
                            signParams?.get("urlParams") as? Map<*, *>,
                            if (signParams?.get("bodyParams") == null) ""
                            else gsonUtil.toJson(signParams?.get("bodyParams"))
                        )
                        // Enqueue runs the call asynchronously, so result is answered later from
                        // onFailure or onResponse rather than from this handler.
                        data?.enqueue(object : Callback<ResponseBody> {
                            override fun onFailure(p0: Call<ResponseBody>, e: Throwable) {
                                setException(e, statusCodeBox, headerBox, result)
                            }

                            override fun onResponse(
                                p0: Call<ResponseBody>,
                                response: Response<ResponseBody>
                            ) {
                                // Only 2xx responses are parsed; any other response is wrapped in
                                // an HttpException so that setExceptionCode reports its real HTTP
                                // code.
                                if (response.isSuccessful) {
                                    try {
                                        val res = response.body()?.string() ?: ""
                                        headerBox["success"] = statusCodeBox
                                        val bean = gsonUtil.fromJson<Map<*, *>>(res, resultBox)

                                        statusCodeBox["header"] = HashMap<String, Any?>()
                                        statusCodeBox["data"] = bean
                                        statusCodeBox["statusCode"] = 200
                                        headerBox["success"] = statusCodeBox
                                        result.success(headerBox)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        setException(e, statusCodeBox, headerBox, result)
                                    }
                                } else {
                                    setException(
                                        HttpException(response),
                                        statusCodeBox,
                                        headerBox,
                                        result
                                    )
                                }
                            }
                        })
                    } catch (e: java.lang.Exception) {
                        setException(e, statusCodeBox, headerBox, result)
                    }
                }
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}

/**
 * 处理请求错误，结果返回
 */
private fun setException(
    e: Throwable,
    statusCodeBox: HashMap<String, Any?>,
    headerBox: HashMap<String, Any?>,
    result: MethodChannel.Result
) {
    // A failure is still delivered through result.success, so Dart tells it apart only by the
    // "fail" key, for example {"fail": {statusCode: 2, errMsg: ..., errCode: 2}} for an unknown
    // host.
    setExceptionCode(e, statusCodeBox)
    headerBox["fail"] = statusCodeBox
    result.success(headerBox)
}

private fun setExceptionCode(e: Throwable, statusCodeBox: HashMap<String, Any?>) {
    // An exception that matches no branch keeps errCode 1 and gets no statusCode, apmErrorType or
    // errMsg.
    var code = 1
    // Branch order matters: UnknownHostException, SocketException, SocketTimeoutException and
    // ConnectTimeoutException are all IOExceptions, so they must be tested before the IOException
    // branch or they would be reported as read/write errors.
    when (e) {
        is HttpException -> {
            code = e.code()
            statusCodeBox["apmErrorType"] = ApmNumE.E3.numE
            statusCodeBox["statusCode"] = e.code()
            statusCodeBox["errMsg"] = "网络错误"
        }
        is UnknownHostException -> {
            code = 2
            statusCodeBox["statusCode"] = 2
            statusCodeBox["apmErrorType"] = ApmNumE.E1.numE
            statusCodeBox["errMsg"] = "未知网络错误"
        }
        is JsonParseException -> {
            // Gson's JsonSyntaxException is a JsonParseException, so a malformed response body
            // lands here with code 3.
            code = 3
            statusCodeBox["statusCode"] = 3
            statusCodeBox["apmErrorType"] = ApmNumE.E2.numE
            statusCodeBox["errMsg"] = "解析错误"
        }
        is ConnectTimeoutException, is ConnectException, is SocketTimeoutException, is SocketException -> {
            code = 1
            statusCodeBox["statusCode"] = 1
            statusCodeBox["apmErrorType"] = ApmNumE.E1.numE
            statusCodeBox["errMsg"] = "连接超时"
        }
        is NetworkException -> {
            code = 3
            statusCodeBox["statusCode"] = 3
            statusCodeBox["apmErrorType"] = ApmNumE.E1.numE
            statusCodeBox["errMsg"] = "网络错误"
        }
        is IOException -> {
            code = 1
            statusCodeBox["statusCode"] = 1
            statusCodeBox["apmErrorType"] = ApmNumE.E4.numE
            statusCodeBox["errMsg"] = "读写错误"
        }
    }
    statusCodeBox["errCode"] = code
}

/**
 * 返回 target 在 value 中第 order 次出现的起始位置
 */
fun getCharacterPosition(value: String?, order: Int, target: String?): Int {
    // target is compiled as a regular expression, so a metacharacter matches by its regex meaning;
    // "/" matches literally.
    val pattern = Pattern.compile(target)
    val matcher = pattern.matcher(value)
    var count = 0
    // Stops at the order-th match so that matcher.start() gives that match's index; order counts
    // from 1.
    while (matcher.find()) {
        count++
        if (count == order) {
            break
        }
    }
    return matcher.start()
}

/**
 * 默认在主线程执行，异常回调
 */
fun launch(
    block: suspend CoroutineScope.() -> Unit, error: ((e: Exception) -> Unit)? = null,
    context: CoroutineContext = Dispatchers.Main
) =
    GlobalScope.launch(context + CoroutineExceptionHandler { _, e ->
        Log.e("==>coroutineException", e.message.orEmpty())
    }) {
        // Exceptions thrown by block are logged and then passed to the optional error callback, so
        // the CoroutineExceptionHandler only sees throwables that are not Exceptions.
        try {
            block()
        } catch (e: Exception) {
            Log.e("==>coroutineError", e.message.orEmpty())
            error?.invoke(e)
        }
    }
