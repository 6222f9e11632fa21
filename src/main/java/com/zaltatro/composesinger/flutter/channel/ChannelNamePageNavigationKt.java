/*
 * Routes page-navigation requests from Flutter to native Android screens.
 * channelNamePageNavigation registers one handler on the FlutterBoost engine's messenger, which
 * dispatches by method name. Depending on the name it opens a web page, closes the login screen,
 * opens feedback, restarts the mine page or starts teenager mode. Several branches read or change
 * shared state in ChannelVirtualSingerKt (current path, user info, tracked activity list). Most
 * act through FlutterBoost's current activity. No branch replies through result.
 */
package com.zaltatro.composesinger.flutter.channel;

import android.content.Intent;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.FlutterBoost;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.base.SwipeBackFlutterActivity;
import com.zaltatro.composesinger.flutter.LoginExtKt;
import com.zaltatro.composesinger.flutter.PageRouter;
import com.zaltatro.composesinger.ui.teenager.TeenagerActivity;
import com.zaltatro.composesinger.ui.web.WebActivity;
import com.zaltatro.composesinger.utils.ApplicationListener;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class ChannelNamePageNavigationKt {

    public static final void channelNamePageNavigation() {
        final MethodChannel channel = new MethodChannel((BinaryMessenger) FlutterBoost.instance().getEngine().getDartExecutor(), ChannelName.CHANNEL_NAME_PAGE_NAVIGATION.getChannelName());
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                String method = call.method;
                if (Intrinsics.areEqual((Object) method, (Object) ChannelPageNavigationMethod.OPEN_MUSIC_PLAY_PAGE_ADD_SONG_LIST.getMethod())) {
                    // Nothing to do for this method.
                }else if(Intrinsics.areEqual((Object) method, (Object) ChannelPageNavigationMethod.OPEN_H5_PAGE.getMethod())){
                    openH5Page(call ,result);
                } else if (Intrinsics.areEqual((Object) method, (Object) ChannelPageNavigationMethod.SWITCH_WINDOWS_TO_LOGIN_PAGE.getMethod())) {
                    switchWindowToLoginPage(call, result);
                } else if (Intrinsics.areEqual((Object) method, (Object) ChannelPageNavigationMethod.DISMISS_LOGIN_VIEW_CONTROLLER.getMethod())) {
                    // The current activity is finished first. The extra helper in
                    // ChannelVirtualSingerKt runs only when getCurrentPath() equals login.
                    FlutterBoost.instance().currentActivity().finish();
                    if (Intrinsics.areEqual((Object) ChannelVirtualSingerKt.getCurrentPath(), (Object) "login")) {
                        ChannelVirtualSingerKt.finishDismissLoginActivity();
                    }
                } else if(Intrinsics.areEqual((Object) method, (Object) ChannelPageNavigationMethod.OPEN_FEEDBACK_PAGE.getMethod())){
                    openFeedbackPage();
                } else if (Intrinsics.areEqual((Object) method, (Object) ChannelPageNavigationMethod.POP_TO_PAGE.getMethod())){
                    // Missing arguments fall back to an empty page name and an empty params map,
                    // so the comparison below and the intent builder never receive null.
                    String pageName = (String) call.argument("pageName");
                    if (pageName == null) {
                        pageName = "";
                    }
                    Map map = (Map) call.argument("params");
                    if (map == null) {
                        map = new HashMap();
                    }
                    Boolean removeOtherPage = (Boolean) call.argument("removeOtherPage");
                    // Acts only when removeOtherPage is true and pageName is mine. For example,
                    // {pageName: mine} with removeOtherPage absent does nothing, because null
                    // counts as false. Any other page name is ignored.
                    if ((removeOtherPage == null ? false : removeOtherPage.booleanValue()) && Intrinsics.areEqual((Object) pageName, (Object) "mine")){
                        // Other tracked activities are finished before the new mine page is
                        // started.
                        ChannelVirtualSingerKt.finishOtherActivity();
                        BoostFlutterActivity.NewEngineIntentBuilder boost = SwipeBackFlutterActivity.Companion.withNewEngine();
                        // The Flutter page name is translated to its route through
                        // PageRouter.pageName; an unmapped name falls back to an empty url.
                        String url = PageRouter.pageName.get(pageName);
                        if (url == null) {
                            url = "";
                        }
                        // Builds a fresh-engine SwipeBackFlutterActivity intent with an opaque
                        // background and the forwarded params, using the application instance as
                        // context.
                        Intent intent = boost.url(url).params(map).backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(ComposeSingerApp.Companion.getInstance());
                        // Activities above an existing instance are cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        FlutterBoost.instance().currentActivity().startActivity(intent);
                    }
                } else if (Intrinsics.areEqual((Object) method, (Object) ChannelPageNavigationMethod.PUSH_PAGE.getMethod())) {
                    String pageName = (String) call.argument("pageName");
                    // Only TeenagerMode is handled here; a missing page name becomes empty and
                    // matches nothing.
                    if (Intrinsics.areEqual((Object) (pageName != null ? pageName : ""), (Object) "TeenagerMode")) {
                        // If TeenagerActivity is already the current activity, it is not started
                        // again, so repeated pushes do not stack copies.
                        if (ApplicationListener.getInstance().getCurrentActivity().get() instanceof TeenagerActivity) {
                            return;
                        }
                        FlutterBoost.instance().currentActivity().startActivity(new Intent(FlutterBoost.instance().currentActivity(), TeenagerActivity.class));
                    }
                }
            }
        });
    }

    public static final void switchWindowToLoginPage(MethodCall call, MethodChannel.Result result) {
        // Intentionally does nothing.
    }

    public static final void openH5Page(MethodCall call, MethodChannel.Result result) {
        String url = (String) call.argument("url");
        if (url == null) {
            url = "";
        }
        // A missing url opens an empty address.
        FlutterBoost.instance().currentActivity().startActivity(WebActivity.Companion.createIntent(FlutterBoost.instance().currentActivity(),url));
        // The current activity is added to the shared list kept in ChannelVirtualSingerKt.
        ChannelVirtualSingerKt.getActivityOtherList().add(FlutterBoost.instance().currentActivity());
    }

    public static final void openFeedbackPage(){
        // With no stored user info the user is sent to the login page instead; otherwise the
        // feedback page opens in WebActivity at a fixed address.
        if (ChannelVirtualSingerKt.getUserInfo() == null){
            LoginExtKt.toLoginPage();
        }else {
            FlutterBoost.instance().currentActivity().startActivity(WebActivity.Companion.createIntent(FlutterBoost.instance().currentActivity(),"https://feedback.example/fb/bbs/home/100139"));
        }
    }
}
