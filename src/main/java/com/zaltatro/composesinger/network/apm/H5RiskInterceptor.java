/*
 * Holds selected requests for an in-app verification page when the server answers with an SSA-CODE
 * header, then sends them again. Only URLs matching a fixed list are checked. Their response body
 * is read in full and rewrapped so the response can still be returned. When the header is present,
 * the calling thread waits on a latch in VerificationThreadUtils while AuthActivity shows a page
 * built from the code and the encoded host. The listener bound in AuthManager records the result
 * and counts the latch down, and the request is proceeded a second time, with VerifyData added
 * when the page reported a non-zero status.
 */
package com.zaltatro.composesinger.network.apm;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.zaltatro.common.network.codec.NetworkCodec;
import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.constant.Constant;
import com.zaltatro.composesinger.network.authenticate.AuthManager;
import com.zaltatro.composesinger.network.authenticate.AuthActivity;
import com.zaltatro.composesinger.network.authenticate.openplatform.AbstractAuthListener;
import com.zaltatro.composesinger.network.authenticate.result.H5ResultEntity;
import com.zaltatro.composesinger.utils.ApplicationListener;
import com.zaltatro.composesinger.utils.VerificationThreadUtils;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class H5RiskInterceptor extends NamedInterceptor {

    /**
     * Written by the listener on the thread that delivers onH5Result and read after the latch is
     * released; it is reset to 0 before each check, so a missing result means the request is
     * resent without VerifyData.
     */
    private int verifyStatus = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        String ssacode;
        Request request = chain.request();
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return chain.proceed(request);
        }
        // Only URLs containing one of these login, comment, relation, survey or task fragments are
        // checked; every other request goes through with a single proceed.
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
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        ResponseBody oldResponseBody = response.body();
        MediaType contentType = oldResponseBody.contentType();
        // string() uses up the original body, so a new body with the same content type is built
        // below for the response that goes back.
        String responseString = oldResponseBody.string();
        Headers headers = response.headers();
        String h5RiskUrl = headers.get("SSA-CODE");
        if (KGLog.isDebug()) {
            Log.e("Headers--", headers.toString());
        }
        ResponseBody responseBody = ResponseBody.create(contentType, responseString);
        // With no SSA-CODE header, the first response is returned carrying the rebuilt body.
        boolean isTags = !TextUtils.isEmpty(h5RiskUrl);
        if (isTags) {
            ssacode = h5RiskUrl;
        } else {
            return response.newBuilder().body(responseBody).headers(headers).build();
        }
        if (KGLog.isDebug()) {
            KGLog.d("ssa_code :" + ssacode);
        }
        // The latch must exist before the page starts, since the listener may count down as soon
        // as the page reports.
        VerificationThreadUtils.getInstance().createCountDownLatch();
        // One-element array so the anonymous listener can hand the verify data back to this
        // method.
        String[] verifyData = {""};
        verifyStatus = 0;
        try {
            String h5RiskWeb =
                    String.format("https://h5.example/apps/verify/dist/#/index/%s", ssacode) + "/" + NetworkCodec.encode(request.url().host());
            // With no current activity, no page is shown and nothing waits, so the request is
            // resent without VerifyData.
            Activity currentActivity = ApplicationListener.getInstance().getCurrentActivity().get();
            if (currentActivity != null) {
                Lifecycle lifecycle = null;
                if (currentActivity instanceof FragmentActivity) {
                    lifecycle = ((FragmentActivity) currentActivity).getLifecycle();
                }
                // Bound before the page starts so its result reaches this listener; a
                // FragmentActivity's lifecycle lets AuthManager drop the listener on destroy.
                AuthManager.bindListener(new AbstractAuthListener(currentActivity) {
                    @Override
                    public void onH5Result(H5ResultEntity h5Result) {
                        verifyData[0] = h5Result.getVerifyData();
                        verifyStatus = h5Result.getStatus();
                        VerificationThreadUtils.getInstance().countDown();
                    }
                }, lifecycle);
                AuthActivity.start(currentActivity, h5RiskWeb,"");
                // Blocks the network thread until onH5Result counts down, under whatever wait
                // rules VerificationThreadUtils applies.
                VerificationThreadUtils.getInstance().awaitCountDownLatch();
            }
        } catch (InterruptedException e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
        // Runs after both normal completion and interruption, before the request is resent.
        VerificationThreadUtils.getInstance().releaseCountDownLatch();
        // Status 0 covers both no result and a zero status from the page; both resend the request
        // unchanged.
        if (verifyStatus == 0) {
            return chain.proceed(request.newBuilder().build());
        } else {
            return chain.proceed(request.newBuilder().header("VerifyData", verifyData[0]).build());
        }
    }

    /**
     * NamedInterceptor.equals compares this name, so any two instances count as equal.
     */
    @Override
    public String getName() {
        return "H5RiskInterceptor";
    }
}
