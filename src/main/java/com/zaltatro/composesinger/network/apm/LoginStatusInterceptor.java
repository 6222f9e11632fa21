/*
 * Guards requests that need a signed-in user and reacts to login errors in responses. Before
 * sending, checkLogin stops requests marked with a need_login_name header while the user is logged
 * out. It opens the login page and the interceptor returns a JSON error response built locally.
 * After a response arrives, readBody decodes a copy of the body, and an error code is taken from
 * the first of errcode, err_code or error_code found in the text. isLoginError then decides per
 * Domain-Name header whether to open the login page and log out. The response from the server is
 * returned as it is.
 */
package com.zaltatro.composesinger.network.apm;

import android.text.TextUtils;

import com.zaltatro.composesinger.flutter.LoginExtKt;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.datacollect.log.DataCollectLogger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginStatusInterceptor implements Interceptor {
    /**
     * Holder with only a private constructor; it adds no members.
     */
    public static final Companion Companion = new Companion();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        if (!checkLogin(request)) {
            // The errcode 20017 in this local 200 body is also one of the codes isLoginError
            // treats as a login error.
            return new Response.Builder().request(request).code(200).protocol(Protocol.HTTP_1_1).message("").body(ResponseBody.create(MediaType.get("application/json"), "{\"status\": 0,\"error\": \"请先登录\",\"errcode\": 20017}")).build();
        }
        Response response = chain.proceed(request);
        try {
            String body = readBody(response);
            if (!TextUtils.isEmpty(body)) {
                // A body that is not JSON throws JSONException here, and that check is then
                // skipped.
                JSONObject jSONObject = new JSONObject(String.valueOf(body));
                int errorCode = -1;
                // Keys are matched as substrings of the raw text, in this order. If none appears,
                // the code stays -1, which matches no rule; optInt gives 0 when the matched text
                // is not a top-level key.
                if (StringsKt.contains(body, (CharSequence) "errcode", false)) {
                    errorCode = jSONObject.optInt("errcode");
                } else if (StringsKt.contains(body, (CharSequence) "err_code", false)) {
                    errorCode = jSONObject.optInt("err_code");
                } else if (StringsKt.contains(body, (CharSequence) "error_code", false)) {
                    errorCode = jSONObject.optInt("error_code");
                }
                // Opens the login page before logout runs.
                if (isLoginError(request, errorCode)) {
                    LoginExtKt.toLoginPage();
                    LoginExtKt.logout();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 任何异常都不影响返回原响应
            return response;
        }
    }

    /**
     * Returns false, and opens the login page, only when the user is logged out and the request
     * has at least one need_login_name header; the header's value is not read.
     */
    private final boolean checkLogin(Request request) {
        if (!ChannelVirtualSingerKt.isLogin() && request.headers("need_login_name").size() > 0) {
            HttpUrl url = request.url();
            DataCollectLogger.log("LoginStatusInterceptor", Intrinsics.stringPlus("need login:", url));
            LoginExtKt.toLoginPage();
            return false;
        }
        return true;
    }

    /**
     * Same buffered-clone read as LoggingInterceptor, so the body stays readable. A null body
     * makes checkNotNull throw, and the finally return in intercept still hands back the response.
     */
    private final String readBody(Response response) throws IOException {
        ResponseBody body = response.body();
        Intrinsics.checkNotNull(body);
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(StandardCharsets.UTF_8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        return buffer.clone().readString(charset);
    }

    /**
     * Domain rules come first and are final for their three names: kg_comment needs 10000,
     * kg_message 2112 or 2001, kg_comment_like 1004. Any other domain, or no header, falls back to
     * 20017 or 20018. Example: errcode 20017 on kg_comment gives false, because only 10000 counts
     * there.
     */
    private final boolean isLoginError(Request request, int errorCode) {
        // A repeated Domain-Name header makes this throw IllegalArgumentException, which the
        // finally return in intercept discards.
        String domainName = DomainNames.getDomainName(request);
        if (domainName != null) {
            // Each case checks the hash and then confirms with equals; a different name with the
            // same hash breaks out to the fallback codes.
            switch (domainName.hashCode()) {
                case -2022668676:
                    if (domainName.equals("kg_comment")) {
                        return errorCode == 10000;
                    }
                    break;
                case -2018142172:
                    if (domainName.equals("kg_message")) {
                        return errorCode == 2112 || errorCode == 2001;
                    }
                    break;
                case 553226106:
                    if (domainName.equals("kg_comment_like")) {
                        return errorCode == 1004;
                    }
                    break;
                default:
                    break;
            }
        }
        if (errorCode == 20017 || errorCode == 20018) {
            return true;
        }
        return false;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
