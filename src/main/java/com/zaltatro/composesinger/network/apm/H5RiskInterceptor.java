package com.zaltatro.composesinger.network.apm;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.h_2;

import com.zaltatro.common.network.codec.NetworkCodec;
import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.constant.Constant;
import com.zaltatro.composesinger.network.authenticate.AuthManager;
import com.zaltatro.composesinger.network.authenticate.AuthActivity;
import com.zaltatro.composesinger.network.authenticate.openplatform.AbstractAuthListener;
import com.zaltatro.composesinger.network.authenticate.result.H5ResultEntity;
import com.zaltatro.composesinger.utils.ApplicationListener;
import com.zaltatro.composesinger.utils.VerificationThreadUtils;

import f.ab;
import f.ad;
import f.ae;
import f.s;
import f.u;
import f.w;

import java.io.IOException;

/**
 * Watches a fixed set of endpoints for an SSA-CODE response header, blocks the network thread
 * until the user finishes H5 verification, and then resends the request.
 */
public class H5RiskInterceptor extends NamedInterceptor {

    /**
     * Instance state written from the verification callback, so overlapping calls on one
     * interceptor share it.
     */
    private int verifyStatus = 0;

    @Override
    public ad a(u.a_2 chain) throws IOException {
        String ssacode;
        ab request = chain.a();
        String url = request.d().toString();
        if (TextUtils.isEmpty(url)) {
            return chain.a(request);
        }
        // Plain substring matching: any URL that contains one of these fragments anywhere is
        // intercepted.
        if (!(url.contains("http://login.user.example")
                || url.contains(Constant.INSTANCE.getURL_COMMENT())
                || url.contains(Constant.INSTANCE.getURL_RELATION_USER())
                || url.contains("https://wenjuan.example/")
                || url.contains("v1/makesong/add_ondemand_task")
                || url.contains("v1/ksong/extract_v2")
                || url.contains("v1/oneclick/publish")
                || url.contains("v1/user/anti_brush")
                || url.contains("v1/content/create")
                || url.contains(Constant.INSTANCE.getURL_COMMENT_LIKE()))) {
            return chain.a(request);
        }
        ad response = chain.a(request);
        ae oldResponseBody = response.g();
        w contentType = oldResponseBody.a();
        // This consumes the original body, which is why a new body is built from the string before
        // the response is returned.
        String responseString = oldResponseBody.f();
        s headers = response.f();
        String h5RiskUrl = headers.a("SSA-CODE");
        if (KGLog.isDebug()) {
            Log.e("Headers--", headers.toString());
        }
        ae responseBody = ae.a(contentType, responseString);
        boolean isTags = !TextUtils.isEmpty(h5RiskUrl);
        if (isTags) {
            ssacode = h5RiskUrl;
        } else {
            // With no SSA-CODE header, the response is returned unchanged using the rebuilt body.
            return response.h().a(responseBody).a(headers).a();
        }
        if (KGLog.isDebug()) {
            KGLog.d("ssa_code :" + ssacode);
        }
        VerificationThreadUtils.getInstance().createCountDownLatch();
        // An array so the anonymous listener can write the value back.
        String[] verifyData = {""};
        verifyStatus = 0;
        try {
            String h5RiskWeb =
                    String.format("https://h5.example/apps/verify/dist/#/index/%s", ssacode) + "/" + NetworkCodec.encode(request.d().j());
            Activity currentActivity = ApplicationListener.getInstance().getCurrentActivity().get();
            // With no current activity, nothing waits and the request is resent without
            // verification data.
            if (currentActivity != null) {
                h_2 lifecycle = null;
                if (currentActivity instanceof FragmentActivity) {
                    lifecycle = ((FragmentActivity) currentActivity).b();
                }
                // This replaces any listener already bound in AuthManager.
                AuthManager.bindListener(new AbstractAuthListener(currentActivity) {
                    @Override
                    public void onH5Result(H5ResultEntity h5Result) {
                        verifyData[0] = h5Result.getVerifyData();
                        verifyStatus = h5Result.getStatus();
                        VerificationThreadUtils.getInstance().countDown();
                    }
                }, lifecycle);
                AuthActivity.start(currentActivity, h5RiskWeb,"");
                // Blocks until onH5Result calls countDown. If no result ever arrives, this thread
                // stays blocked.
                VerificationThreadUtils.getInstance().awaitCountDownLatch();
            }
        } catch (InterruptedException e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
        // This runs on interruption as well, so the latch is always released.
        VerificationThreadUtils.getInstance().releaseCountDownLatch();
        if (verifyStatus == 0) {
            // The first response is thrown away in every case; the request is always sent a second
            // time.
            return chain.a(request.j().a());
        } else {
            return chain.a(request.j().b("VerifyData", verifyData[0]).a());
        }
    }

    @Override
    public String getName() {
        return "H5RiskInterceptor";
    }
}
