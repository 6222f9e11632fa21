/*
 * Robolectric tests of WebActivity, driven the way the app reaches it: opened from a FlutterBoost
 * method call, following or handing off links, answering a file chooser, and the risk-verify round
 * trip through AuthActivity. Each test builds a real activity and unwraps the SDK WebView to the
 * platform WebView inside it. That lets Robolectric's ShadowWebView report loaded URLs, registered
 * JS interfaces and the installed clients, which the test then calls directly. Page addresses are
 * built from the "stubserver.url" system property. Answers that arrive asynchronously are awaited
 * by idling the main looper and sleeping until a condition holds or about ten seconds pass.
 */
package com.zaltatro.composesinger.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.constant.Constant;
import com.zaltatro.composesinger.flutter.FlutterBoostInitKt;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.SuccessApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.network.authenticate.AuthActivity;
import com.zaltatro.composesinger.network.authenticate.AuthJsBridge;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/**
 * The in-app web page as a Flutter page opens it: the X5 view loads the page and the page's JS bridge sets the title
 * and has the native side make its request, whose answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WebPageTest {

    /** The run's one stub server, which the app's setting points at (read once, as the app starts). */
    @BeforeClass
    public static void startServer() {
        // The returned URL is discarded here; the call runs only for its effect, and the tests
        // read the base address from the system property instead.
        TestServer.url();
    }

    @Test
    public void anH5PageLoadsAndItsBridgeSetsTheTitleAndAnswersANativeRequest() throws Exception {
        // The path is appended directly, so the property value is expected to end with a slash.
        String page = System.getProperty("stubserver.url") + "fb/bbs/home/100139";
        // Sets up FlutterBoost so that the engine fetched through FlutterBoost.instance() below is
        // available.
        FlutterBoostInitKt.flutterBoostInit();
        // The intent that the navigation handler produces is read back from this activity's shadow
        // when WebActivity is built.
        Activity flutterPage = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("url", page);
        // Delivers "openH5Page" with the page address under "url" as if Dart had sent it on the
        // page_navigation channel; the null reply means no result is returned to a caller.
        FlutterBoost.instance().getEngine().getDartExecutor()
                .handleMessageFromDart("channel.name.page_navigation", new MethodCall("openH5Page", args), null);
        // Replays the started intent into a real WebActivity, so the test checks what the handler
        // put into that intent rather than building the intent itself.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(flutterPage).getNextStartedActivity()).setup().get();
        // The SDK view wraps a platform WebView; only the inner view returned by getView() can be
        // shadowed, so the loaded URL and JS interfaces are read there.
        ShadowWebView view = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web)).getView());
        assertEquals(page, view.getLastLoadedUrl());

        // The page-facing bridge is registered under the name "external"; superCall is called the
        // way page script would call it. The call with the title JSON is expected to set the title
        // bar.
        JsInterface bridge = (JsInterface) view.getJavascriptInterface("external");
        bridge.superCall(166, "{\"title\":\"意见反馈\"}");
        // The request call returns the name of the callback key at once, while the HTTP request
        // itself runs in the background. Its answer reaches the page later as a javascript: URL
        // that calls onAnswer.
        assertEquals("AndroidCallback", bridge.superCall(186, "{\"AndroidCallback\":\"onAnswer\",\"method\":\"GET\","
                + "\"url\":\"https://gsinger.tunebox.example/v1/configure/get_app_config\",\"params\":{}}"));
        // The poll ends once a javascript: URL has been loaded or after ten seconds; each pass
        // runs queued main-looper work so that work posted when the request completes can reach
        // the view.
        long end = System.currentTimeMillis() + 10000;
        while (!view.getLastLoadedUrl().startsWith("javascript:") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The title is checked after the wait, so any main-thread work that sets it has also run.
        assertEquals("意见反馈", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The URL is passed as the failure message so a wrong answer shows up in the report;
        // status 1 together with the app-config field checked next shows the server's body was
        // passed through to the page.
        assertTrue(view.getLastLoadedUrl(), view.getLastLoadedUrl().startsWith("javascript:onAnswer({\"status\":1"));
        assertTrue(view.getLastLoadedUrl().contains("gsinger_app_version"));
        Screens.write("web_page", web.getWindow().getDecorView());
        // The back arrow finishes the activity rather than navigating back inside the page.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aLinkToTheSameSiteOpensInThePageAndALinkToAnotherSiteOpensOutside() {
        String page = System.getProperty("stubserver.url") + "fb/bbs/home/100139";
        // Built straight from createIntent, with no Flutter side involved, because only the
        // WebViewClient's link routing is under test here.
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page)).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web)).getView();
        ShadowWebView view = shadowOf(inner);
        String next = System.getProperty("stubserver.url") + "fb/bbs/home/100140";
        // A link on the same site returns true and is loaded by the client itself, so the last
        // loaded URL becomes the new page.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(inner, next));
        assertEquals(next, view.getLastLoadedUrl());
        // A link to another host also returns true, but it is not loaded into the view: the last
        // URL stays on the previous page and an ACTION_VIEW intent carrying the link is started
        // instead.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(inner, "https://www.example.org/help"));
        assertEquals(next, view.getLastLoadedUrl());
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.org/help", opened.getDataString());
    }

    @Test
    public void cancellingThePictureChooserOfAFileInputAnswersThePageWithNothing() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, WebActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), System.getProperty("stubserver.url") + "fb/bbs/home/100139")).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web)).getView();
        List<Uri[]> answers = new ArrayList<>();
        // answers::add serves as the ValueCallback; the params describe a single-file request for
        // images in open mode.
        shadowOf(inner).getWebChromeClient().onShowFileChooser(inner, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The chooser that the activity started is answered with RESULT_CANCELED and no data. The
        // page must then receive exactly one null value, which is how WebView reports that nothing
        // was picked.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void aRiskAnswerOpensTheVerifyPageAndTheVerifiedRequestGoesThrough() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The endpoint is called directly thirty times before the app's own call. The test relies
        // on the stub server then answering the app's call with a risk response that opens the
        // verify page.
        for (int i = 0; i < 30; i++) {
            new URL(System.getProperty("stubserver.url") + "v1/user/anti_brush").openStream().close();
        }
        List<ApiResponse<BaseObjectResultEntity<String>>> answers = new ArrayList<>();
        // observeForever is used because there is no lifecycle owner here; every emission lands in
        // answers.
        ApiClient.getInstance().createService(ComposeApi.class).checkAntiBrush(new HashMap<>()).observeForever(answers::add);
        Intent opened = null;
        // If no activity starts within ten seconds, opened stays null and the next line throws.
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            opened = shadowOf(page).getNextStartedActivity();
        }
        String verifyPage = opened.getStringExtra(Constant.key_WEB_URL);
        // Takes the path segment right after "/index/": for ".../index/abc/x", indexOf plus 7
        // skips the seven characters of "/index/", leaving "abc/x", and the split keeps "abc".
        String riskCode = verifyPage.substring(verifyPage.indexOf("/index/") + 7).split("/")[0];
        AuthActivity verify = Robolectric.buildActivity(AuthActivity.class, opened).setup().get();
        View root = verify.getWindow().getDecorView();
        Screens.write("verify_page", root);
        // the check's page fills the screen under the back button
        assertTrue(verify.findViewById(R.id.webview).getHeight() > root.getHeight() / 2);
        AuthJsBridge bridge = (AuthJsBridge) shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                verify.findViewById(R.id.webview)).getView()).getJavascriptInterface("external");
        // Reports a successful check carrying the risk code as verify_data, as the check page
        // would; the held request is expected to be retried with it.
        bridge.superCall(794, "{\"status\":1,\"verify_data\":\"" + riskCode + "\"}");
        for (long end = System.currentTimeMillis() + 10000; answers.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cast fails if the first emission is anything other than a success response, so this
        // also proves that no error came first.
        assertEquals(1, ((SuccessApiResponse<BaseObjectResultEntity<String>>) answers.get(0)).getBody().getStatus());
    }
}
