/*
 * Rewrites outgoing OkHttp GET and POST requests so that their query string is rebuilt from a
 * ParamGenerator. Each rewrite copies the existing query pairs into a fresh generator. It then
 * adds login and comment parameters chosen by the need_login_name and Domain-Name headers, and
 * finally replaces the whole query with the generator's map output. POST requests also have their
 * JSON body rebuilt, and that body text is passed into the signing step. The need_login_name
 * header is stripped before the request moves on.
 */
package com.zaltatro.composesinger.network.apm

import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.utils.ParamGenerator
import com.zaltatro.composesinger.utils.RSAUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException

/**
 * 签名
 */
class SignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(rewriteRequest(request))
    }

    /**
     * 重写请求
     */
    private fun rewriteRequest(request: Request): Request {
        val method = request.method()
        // Only GET and POST are rewritten; any other method, such as PUT or DELETE, passes through
        // unchanged.
        return when {
            "GET" == method -> rewriteGetRequest(request)
            "POST" == method -> rewritePostRequest(request)
            else -> request
        }
    }

    /**
     * 重写Get请求
     */
    private fun rewriteGetRequest(request: Request): Request {
        val builder = request.newBuilder()
        val paramGenerator = ParamGenerator.getGenerator()
        val url = request.url()
        val querySize = url.querySize()
        // The original query pairs are copied first, so they end up in the rebuilt query alongside
        // the generated ones.
        for (i in 0 until querySize) {
            paramGenerator.append(url.queryParameterName(i), url.queryParameterValue(i))
        }
        appendLoginParams(request, paramGenerator)
        // A request with more than one Domain-Name header makes this throw
        // IllegalArgumentException, which nothing on the GET path catches, so the call fails.
        appendCommentParams(request, paramGenerator)

        val signParams: Map<String,String>?
        if (request.headers("Domain-Name").size > 0) {
            // Domain-Name picks the parameter set. kg_sing gets the sing public params, and the
            // four other listed domains keep only the copied and header-driven params, unsigned.
            // Any other value falls back to the signed un-CDN public params with an empty body
            // string.
            signParams = when (request.header("Domain-Name")) {
                "kg_sing" -> paramGenerator.appendGetSingPublicParam().toMapParams()
                "kg_lrc_sing" -> paramGenerator.toMapParams()
                "kg_bss_audio" -> paramGenerator.toMapParams()
                "kg_nsong_sing" -> paramGenerator.toMapParams()
                "kg_ktv_track" -> paramGenerator.toMapParams()
                else -> paramGenerator.appendUnCDNPublicParam().toMapSignParams("")
            }
        } else {
            signParams = paramGenerator.appendUnCDNPublicParam().toMapSignParams("")
        }
        // 构建请求
        val httpUrl = url.newBuilder()
        // Clearing the query before re-adding means the final URL holds exactly the entries of
        // signParams; the original pairs survive only because they were copied into the generator
        // above.
        httpUrl.query("")
        // When signParams is null, nothing is re-added and the URL is left with an emptied query.
        if (signParams != null) {
            signParams.iterator().forEach {
                httpUrl.addQueryParameter(
                    it.component1(), it.component2()
                )
            }
        }
        // need_login_name only steers which parameters are chosen, so it is removed here and not
        // sent; Domain-Name stays on the request.
        return builder.url(httpUrl.build())
            .removeHeader("need_login_name")
            .build()
    }

    /**
     * 重写Post请求
     */
    private fun rewritePostRequest(request: Request): Request {
        val builder = request.newBuilder()
        // The !! means a POST must carry a body; a null body throws before the try block and is
        // not caught.
        var requestBody = request.body()!!
        val url = request.url()
        val httpUrl = url.newBuilder()
        try {
            val paramGenerator = ParamGenerator.getGenerator()
            val querySize = url.querySize()
            for (i in 0 until querySize) {
                paramGenerator.append(url.queryParameterName(i), url.queryParameterValue(i))
            }

            appendLoginParams(request, paramGenerator)
            appendCommentParams(request, paramGenerator)

            // The body has to be built first because its final text is what toMapSignParams
            // receives.
            val newBody = buildSignedBody(request, paramGenerator, requestBody)
            // Unlike GET, every POST uses the signed un-CDN public params whatever its
            // Domain-Name.
            val signParams = paramGenerator.appendUnCDNPublicParam().toMapSignParams(newBody)
            httpUrl.query("")
            for (entry in signParams.entries) {
                httpUrl.addQueryParameter(entry.key, entry.value)
            }
            // The rebuilt body keeps the original content type.
            requestBody = RequestBody.create(requestBody.contentType(), newBody)
        } catch (e: Exception) {
            // Any failure, such as a non-JSON body or a duplicate Domain-Name header, is only
            // printed. The original body is then sent, and the URL carries whatever query changes
            // were applied before the throw.
            e.printStackTrace()
        }

        return builder.url(httpUrl.build())
            .removeHeader("need_login_name")
            .method(request.method(), requestBody)
            .build()
    }

    /**
     * Serialises the body into an okio Buffer and decodes it as UTF-8; a null body yields an empty
     * string.
     */
    @Throws(IOException::class)
    private fun readBody(body: RequestBody?): String {
        if (body == null) {
            return ""
        }
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }

    private fun appendLoginParams(request: Request, paramGenerator: ParamGenerator) {
        // Without this header nothing is added, and an unrecognised value is likewise ignored.
        if (request.headers("need_login_name").size > 0) {
            val loginType = request.header("need_login_name")
            when (loginType) {
                "singer_need_login" -> paramGenerator.appendSingerLoginPublicParam()
                "kg_need_login" -> paramGenerator.appendKGLoginPublicParam()
            }
        }
    }

    private fun appendCommentParams(request: Request, paramGenerator: ParamGenerator) {
        if (request.headers("Domain-Name").size == 0) {
            return
        } else if (request.headers("Domain-Name").size > 1) {
            throw IllegalArgumentException("Only one Domain-Name in the headers")
        }

        val domainName = request.header("Domain-Name")
        // Only the two comment domains get the comment public params; other domains leave the
        // generator unchanged.
        when (domainName) {
            "kg_comment_like", "kg_comment" -> {
                paramGenerator.appendCommentPublicParam()
            }
        }
    }

    private fun buildSignedBody(
        request: Request,
        paramGenerator: ParamGenerator,
        body: RequestBody
    ): String {
        val source = readBody(body)
        // An empty body starts as an empty JSON object, while a non-empty body that is not valid
        // JSON throws JSONException.
        val rvJson = if (source.isNotEmpty()) JSONObject(source) else JSONObject()
        if (request.headers("Domain-Name").size == 0) {
            // With no Domain-Name header the body is only re-serialised, so its content is
            // unchanged though its text may differ.
            return rvJson.toString()
        } else if (request.headers("Domain-Name").size > 1) {
            throw IllegalArgumentException("Only one Domain-Name in the headers")
        }

        val domainName = request.header("Domain-Name")
        when (domainName) {
            "kg_ugc" -> {
                // For example, an empty kg_ugc body becomes an object with appid 3305 plus token
                // and userid. With org.json, a null userInfo value removes the key instead of
                // storing null.
                rvJson.put("appid", 3305)
                rvJson.put("token", userInfo?.token)
                rvJson.put("userid", userInfo?.userId)
            }
            "relation_user" -> {
                rvJson.put("userid", userInfo?.userId)
                rvJson.put("label", 20)
                rvJson.put("source", 83)
                // The p field holds the RSA-encrypted text of a small object with the generator's
                // client time and the user token, encrypted with the embedded public key.
                rvJson.put("p", JSONObject().apply {
                    put("clienttime", paramGenerator.clientTime)
                    put("token", userInfo?.token)
                }.run {
                    RSAUtil.getRASEncrypt(this.toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnooa743HvYKC/mpHBgAroep8+Teooh3oHrUdGyqbLZfRET1L9JpTXTIUNKtlbjmujITwrpo6yj0zR1iUYbiy6K2/NLIijl0zzXW/GnKN8dWIPAo993zVh+RHEsGay8i0UxphSqCS3EtyyoLf7YzNl6oRWVz2btGiTzByCE6EcMQIDAQAB")
                })
            }
        }
        return rvJson.toString()
    }

}
