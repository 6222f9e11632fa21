package com.zaltatro.composesinger.network.apm;

import android.text.TextUtils;

import com.zaltatro.composesinger.flutter.LoginExtKt;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.datacollect.log.DataCollectLogger;

import e.f.b.k;
import e.l.f_2;

import f.ab;
import f.ad;
import f.ae;
import f.t;
import f.u;
import f.w;
import f.z;

import g.c_2;
import g.e_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginStatusInterceptor implements u {
    public static final Companion Companion = new Companion(null);

    @Override
    public ad a(u.a_2 chain) throws IOException {

        ab request = chain.a();
        if (!checkLogin(request)) {
            // A request marked need_login_name from a logged-out user never reaches the network.
            // It gets a synthetic 200 JSON response with errcode 20017.
            ad build = new ad.a_2().a(request).a(200).a(z.HTTP_1_1).a("").a(ae.a(w.b("application/json"), "{\"status\": 0,\"error\": \"请先登录\",\"errcode\": 20017}")).a();
            return build;
        }
        ad response = chain.a(request);
        try {
            String body = readBody(response);
            // Parsing throws JSONException on non-JSON bodies; that is caught and ignored.
            if (!TextUtils.isEmpty(body)) {
                CharSequence charSequence = body;
                JSONObject jSONObject = new JSONObject(String.valueOf(charSequence));
                int i = -1;
                // The field is chosen by a raw substring test in the order errcode, err_code,
                // error_code; a code of -1 means none was found.
                if (f_2.a(charSequence, (CharSequence) "errcode", false, 2, (Object) null)) {
                    i = jSONObject.optInt("errcode");
                } else if (f_2.a(charSequence, (CharSequence) "err_code", false, 2, (Object) null)) {
                    i = jSONObject.optInt("err_code");
                } else if (f_2.a(charSequence, (CharSequence) "error_code", false, 2, (Object) null)) {
                    i = jSONObject.optInt("error_code");
                }
                if (isLoginError(request, i)) {
                    LoginExtKt.toLoginPage();
                    LoginExtKt.logout();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // 任何异常都不影响返回原响应
            return response;
        }
    }

    private final boolean checkLogin(ab request) {
        // Only the presence of the header matters, not its value.
        if (!ChannelVirtualSingerKt.isLogin() && request.b("need_login_name").size() > 0) {
            t url = request.d();
            DataCollectLogger.log("LoginStatusInterceptor", k.a("need login:", url));
            LoginExtKt.toLoginPage();
            return false;
        }
        return true;
    }

    private final String readBody(ad response) throws IOException {
        ae body = response.g();
        // Fails when the response has no body; the caller only catches JSON and I/O exceptions.
        k.a(body);
        e_2 source = body.d();
        source.b(Long.MAX_VALUE);
        c_2 buffer = source.c();
        Charset charset = StandardCharsets.UTF_8;
        w contentType = body.a();
        if (contentType != null) {
            try {
                charset = contentType.a(StandardCharsets.UTF_8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // A copy is read, so the response body can still be consumed afterwards.
        c_2 clone = buffer.u();
        String readString = clone.a(charset);
        return readString;
    }

    private final boolean isLoginError(ab request, int i) {
        String domainName = DomainNames.getDomainName(request);
        if (domainName != null) {
            // A switch on string hash codes with equals checks, so a hash collision alone does not
            // match.
            switch (domainName.hashCode()) {
                case -2022668676:
                    if (domainName.equals("kg_comment")) {
                        // A matched domain returns its own code check and skips the general 20017
                        // and 20018 check below.
                        return i == 10000;
                    }
                    break;
                case -2018142172:
                    if (domainName.equals("kg_message")) {
                        return i == 2112 || i == 2001;
                    }
                    break;
                case 553226106:
                    if (domainName.equals("kg_comment_like")) {
                        return i == 1004;
                    }
                    break;
                default:
                    break;
            }
        }
        if (i == 20017 || i == 20018) {
            return true;
        }
        return false;
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(e.f.b.g_2 marker) {
            this();
        }
    }
}
