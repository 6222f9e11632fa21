/*
 * Handles string messages sent by a web page: it parses an action name, a session id, a callback
 * id and a parameter JSON, then queues each request on one background HandlerThread, where a chain
 * of if/else branches dispatches it. Handlers reply through the main-thread Handler. That path
 * wraps the result in a JSON envelope and passes a javascript: URL calling handleMessageFromTcs to
 * the UrlCallback; errors use the same envelope with ret -1. Downloads run as a ThreadProvider
 * task and report progress as downloadChange broadcast events. The constructor must run first,
 * since it creates the worker thread and the action-id map; onDestroy2 stops the worker.
 */
package dualsim.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dualsim.common.OrderCheckResult;
import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * WebView JsBridge总入口
 * 页面层串行异步、计算层异步
 */
@SdkMark(code = 58)
public final class WebViewBridge {
    static {
        // Runs once, when the class is first loaded and before any instance exists, so the SDK
        // load indicator fires even if construction later fails.
        SdkLoadIndicator_58.trigger();
    }

    private static String scheme = "https";
    /**
     * Fixed download folder under the external storage root, computed once at class load;
     * postKcDownload writes into it, and isInsideDir checks each requested file name against it.
     */
    static final String downloadDir = Environment.getExternalStorageDirectory() +
            File.separator + "kc_app_w_d";
    /**
     * Path prefix at the external storage root; postKcDownload builds generated names from it,
     * e.g. package a.b at epoch second 1000 gives <root>/w_d_a.b_1000.apk.
     */
    static final String downloadPrefix = Environment.getExternalStorageDirectory() +
            File.separator + "w_d_";
    /**
     * Bound to the main looper, so every reply and broadcast reaches UrlCallback.onUrlReady on the
     * UI thread, whichever thread produced it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null if the constructor's try block fails; the js_invoke branch of handleMessage
     * checks for null before posting.
     */
    Handler workHandler = null;
    /**
     * Owned by this instance; it is started in the constructor and quit in onDestroy2.
     */
    private HandlerThread workThread = null;
    /**
     * Maps action names to numeric ids; it is built in the constructor, or lazily by the js_on
     * handler if it is still null.
     */
    Map<String, Integer> methodIds = null;
    Context context = null;
    /**
     * Receives every javascript: URL that the bridge produces, both callbacks and broadcasts.
     */
    UrlCallback webView = null;
    /**
     * When non-null, it is looked up with the action name at the end of each dispatched invoke
     * that does not return early.
     */
    Map<String, Object> extraMap = null;
    /**
     * Set to true on the worker thread once a js_on event has been handled.
     */
    boolean initialized = false;

    /**
     * Returns -2 when viewId is -1 without touching the package manager, -1 when the hard-coded
     * package has no launch intent, and 0 once the activity has been started. postGotoQqSecure
     * treats any nonzero value as "not installed".
     */
    private static int launchQqSecure(int viewId, String str1, String str2, int int1, int int2) {
        int status = -2;
        if (viewId == -1) {
            return status;
        } else {
            // The four string and int arguments travel as extras named arg_str1, arg_str2,
            // arg_int1 and arg_int2, so the launched app reads them by those keys.
            Bundle bundle = new Bundle();
            bundle.putString("arg_str1", str1);
            bundle.putString("arg_str2", str2);
            bundle.putInt("arg_int1", int1);
            bundle.putInt("arg_int2", int2);
            // Uses the AppEnv context rather than an instance field, which lets this helper stay
            // static.
            Intent intent = AppEnv.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.qqpimsecure");
            if (intent != null) {
                bundle.putString("platform_id", "qqsecureWebview");
                // Only a positive viewId is forwarded as dest_view; 0 or a negative value other
                // than -1 launches without a target view.
                if (viewId > 0) {
                    bundle.putInt("dest_view", viewId);
                }
                bundle.putBoolean("activity_clear_task", false);
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is needed because the AppEnv context may not be an
                // Activity; MULTIPLE_TASK allows a separate task even if one already exists.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                AppEnv.getContext().startActivity(intent);
                status = 0;
                return status;
            } else {
                status = -1;
                return status;
            }
        }
    }

    /**
     * Returns the named string when it is present and non-empty. Otherwise it posts callbackError
     * itself and returns null or "", so callers must check for emptiness and must not send a
     * second reply. Example: paramStr {"pkgName":""} parses, value is "", and the page gets
     * "argument pkgName must not be null or empty"; a missing key throws JSONException and leaves
     * value null.
     */
    final String getStringParam(String action, String sessionId, int callbackId, String paramStr, String key) {
        String value = null;
        String errMsg = null;
        if (paramStr == null)
            errMsg = "check_arg:params is null";
        else {
            // Distinguishes a parse failure, whose message is already in errMsg, from a parsed but
            // empty value, which gets the "must not be null or empty" message.
            boolean parsed = true;
            try {
                value = new JSONObject(paramStr).getString(key);
            } catch (JSONException e) {
                parsed = false;
                new StringBuilder("invoke ").append(action).append(", parse arguments exception: ").append(e.getMessage());
                errMsg = "invoke " + action + ", parse arguments exception: " + e.getMessage();
            }

            if (parsed) {
                if (value == null)
                    errMsg = String.format("argument %s must not be null or empty", key);
                else if ("".equals(value))
                    errMsg = String.format("argument %s must not be null or empty", key);
                else return value;
            }
        }

        // Prepare error data and report to JS API
        callbackError(sessionId, callbackId, errMsg);
        // Return default value
        return value;
    }

    /**
     * Success reply with no completion hook; it delegates to doCallback with a null DoneCallback.
     */
    private void callbackResult(final String sessionId, final int callbackId, final Object result) {
        doCallback(sessionId, callbackId, result, null);
    }

    /**
     * Posts to the main thread a JSON envelope with sessionId, callbackId, err_msg "ok" and ret
     * set to String.valueOf(result), so every result reaches the page as a string: true becomes
     * "true", 0 becomes "0" and null becomes "null". If done is non-null, it runs on the main
     * thread after the URL has been handed to UrlCallback; callbackWithDone relies on this order.
     */
    final void doCallback(final String sessionId, final int callbackId, final Object result, final DoneCallback done) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                JSONObject data = new JSONObject();
                try {
                    // Concatenating with "" turns a null sessionId into the text "null" instead of
                    // leaving the key out of the envelope.
                    data.put("sessionId", "" + sessionId);
                    data.put("callbackId", "" + callbackId);
                    data.put("err_msg", "ok");
                    data.put("ret", "" + String.valueOf(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON sits inside a single-quoted JavaScript string, so each ' is escaped as
                // \' first; for example, ret it's becomes it\'s in the URL.
                String url = String.format("javascript:handleMessageFromTcs('onCallback', '%s')", data.toString().replace("'", "\\'"));
                webView.onUrlReady(url);

                new StringBuilder("doCallback Object callbackId = ").append(callbackId).append(" content = ").append(url);

                if (done != null) {
                    done.onComplete();
                }
            }
        });
    }

    /**
     * Error reply with the same envelope shape; err_msg carries the message, with null becoming
     * "null", and ret is always the string "-1", so the page can tell the outcome from err_msg not
     * being "ok".
     */
    private void callbackError(final String sessionId, final int callbackId, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sessionId", "" + sessionId);
                    jsonObject.put("callbackId", "" + callbackId);
                    jsonObject.put("err_msg", "" + msg);
                    jsonObject.put("ret", "" + (-1));
                    String s = String.format("javascript:handleMessageFromTcs('onCallback', '%s')", jsonObject.toString().replace("'", "\\'"));
                    webView.onUrlReady(s);

                    new StringBuilder("doCallbackError = ").append(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Like doCallback, but ret holds the JSONObject itself rather than its string form, so the
     * page receives nested structured data, as getKcState and postSignTimestamp need.
     */
    private void callbackJson(final String sessionId, final int callbackId, final JSONObject result) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                JSONObject data = new JSONObject();
                try {
                    data.put("sessionId", "" + sessionId);
                    data.put("callbackId", "" + callbackId);
                    data.put("err_msg", "ok");
                    data.put("ret", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = String.format("javascript:handleMessageFromTcs('onCallback', '%s')", data.toString().replace("'", "\\'"));
                webView.onUrlReady(url);

                new StringBuilder("doCallback Object callbackId = ").append(callbackId).append(" content = ").append(url);

                DoneCallback done = null;
                if (done != null) {
                    done.onComplete();
                }
            }
        });
    }

    /**
     * Called from the worker HandlerThread in postCopyToClipboard; Toast.makeText needs a Looper
     * on the calling thread, and that thread has one.
     */
    private void showToast(final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a downloadChange event through event:broadcast rather than onCallback, so it is not
     * tied to any callbackId. Every numeric value is sent as a string. postKcDownload's listener
     * uses state 1 for start with progress 0.0, 2 for progress and 3 for completion with progress
     * 100.0. If building the JSON fails, the event is dropped and nothing is posted.
     */
    private void postDownloadChange(final String packageName, final int state, final float progress, final long totalSize, final String filePath) {
        final JSONObject broadcastData = new JSONObject();
        try {
            broadcastData.put("state", String.valueOf(state));
            broadcastData.put("progress", String.valueOf(progress));
            broadcastData.put("totalSize", String.valueOf(totalSize));
            broadcastData.put("packagename", packageName);
            broadcastData.put("filePath", filePath);
            broadcastData.put("eventName", "downloadChange");

            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    new StringBuilder("doBroadcast ").append(broadcastData.toString());
                    webView.onUrlReady(String.format("javascript:handleMessageFromTcs('event:broadcast', '%s')", broadcastData.toString().replace("'", "\\'")));
                }
            });
        } catch (JSONException e) {
            return;
        }
    }

    /**
     * Replies with resultCode first and then, only from the DoneCallback, schedules the finish, so
     * the page always receives its callback before the host Activity closes. The finish happens
     * only when finishSelf is true and the context is an Activity; any Throwable is swallowed.
     */
    private void callbackWithDone(final String sessionId, final int callbackId, final int resultCode, final boolean finishSelf, final long delay) {
        doCallback(sessionId, callbackId, resultCode, new DoneCallback() {
            @Override
            public final void onComplete() {
                try {
                    if (finishSelf) {
                        // The delay counts from the moment the reply URL was handed over;
                        // postGotoQqSecure passes 2000 ms unless viewId is -1, in which case it
                        // passes 0.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    if (context instanceof Activity) {
                                        ((Activity) context).finish();
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        }, delay);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Returns a new HashMap on each call; the ids are grouped by hundreds per feature area.
     * postGotoQqSecure and postCopyToClipboard turn an id into text, e.g. gotoQQSecure gives
     * "400"; a name missing from the map, such as printLog, looks up null.
     */
    static Map<String, Integer> buildMethodIds() {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("appKey", 3);
        map.put("platform", 4);
        map.put("apiVersion", 5);
        map.put("isTcsWebview", 6);
        map.put("checkPermission", 7);
        map.put("shareTimeline", 300);
        map.put("sendAppMessage", 301);
        map.put("share2App", 302);
        map.put("gotoQQSecure", 400);
        map.put("setTitle", 500);
        map.put("setRightTopBtnShowable", 501);
        map.put("setMenuItemsShowable", 502);
        map.put("customMenuItems", 505);
        map.put("getLocation", 600);
        map.put("getQQLoginState", 700);
        map.put("getQQLoginKey", 701);
        map.put("loginQQ", 702);
        map.put("logoutQQ", 703);
        map.put("loginWX", 704);
        map.put("getWXLoginState", 705);
        map.put("login", 710);
        map.put("getActToken", 711);
        map.put("isPkgInstalled", 800);
        map.put("isPkgOfficial", 801);
        map.put("getPkgVersionCode", 802);
        map.put("getPkgVersionName", 803);
        map.put("kcDownload", 901);
        map.put("pauseDownloadTask", 902);
        map.put("continueDownloadTask", 903);
        map.put("checkDownloadState", 904);
        map.put("installApp", 905);
        map.put("getInfo", 1200);
        map.put("getNetworkType", 1201);
        map.put("launch3rdApp", 1300);
        map.put("sendMessage", 1400);
        map.put("copy2Clipboard", 1500);
        map.put("toggleSoftInput", 1600);
        map.put("clearAllCookie", 1601);
        map.put("insertQQSecureUsageRecord", 1602);
        map.put("stringEmid", 1604);
        map.put("actionEmid", 1605);
        map.put("kcManuallyLogin", 1607);
        map.put("getUCSign", 1608);
        map.put("onLogout", 1609);
        map.put("getKcState", 1610);
        map.put("SDKVersion", 1611);
        map.put("phoneNumber", 1612);
        map.put("JFtk", 1613);
        return map;
    }

    /**
     * Starts the worker thread at foreground priority and builds the action map. Any Throwable is
     * swallowed, leaving workHandler null; handleMessage then still returns true for js_invoke
     * messages but does not run them.
     */
    public WebViewBridge(Context context, UrlCallback urlCallback) {
        this.context = context;
        this.webView = urlCallback;
        try {
            workThread = new HandlerThread("webview-work", Process.THREAD_PRIORITY_FOREGROUND);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
            // methodIds is always null for a new instance, so in practice this branch always
            // builds the map.
            if (methodIds == null) {
                methodIds = buildMethodIds();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * HandlerThread.quit stops the worker looper and discards queued requests. workHandler still
     * refers to the quit looper, so later posts to it do not run.
     */
    public final void onDestroy2() {
        try {
            if (workThread != null) {
                workThread.quit();
                workThread = null;
            }
        } catch (Exception e) {
            new StringBuilder("onDestroy() mHandlerThread.quit(): ").append(e);
        }
    }

    /**
     * Returns false for null or empty input and for any unknown prefix, and true for #js_invoke#
     * and #js_on# even when the JSON fails to parse. Example:
     * #js_invoke#{"sessionId":"s1","callbackId":3,"funcName":"platform","paramStr":"{}"} queues a
     * job that replies ret "android" with callbackId "3".
     */
    public final boolean handleMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return false;
        String actionName;
        String sessionId;
        int callbackId;
        String paramStr;

        if (msg.startsWith("#js_invoke#")) {
            String jsonStr = msg.substring("#js_invoke#".length());
            actionName = null;
            sessionId = null;
            callbackId = 0;
            paramStr = null;
            // Keys are read in the order sessionId, callbackId, funcName, paramStr, and the first
            // missing one stops parsing, so earlier values stay set. A missing paramStr still
            // leaves the action known, with null params; a missing funcName produces the
            // "actionName is null" error on the worker.
            try {
                JSONObject data = new JSONObject(jsonStr);
                sessionId = data.getString("sessionId");
                callbackId = data.getInt("callbackId");
                actionName = data.getString("funcName");
                paramStr = data.getString("paramStr");
            } catch (JSONException e) {
                new StringBuilder("js_invoke, parse arguments exception: ").append(e.getMessage());
            }
            new StringBuilder("invoke: ").append(callbackId).append(" ").append(actionName).append(" ").append(paramStr);
            // The parsed values are copied into finals because the anonymous Runnable can only
            // capture effectively final locals.
            final String actionFinal = actionName;
            final String sessionFinal = sessionId;
            final int callbackFinal = callbackId;
            final String paramFinal = paramStr;
            if (workHandler != null) {
                workHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The null-action check must come first; every later branch compares
                        // against actionFinal, and the extraMap lookup at the end would run with a
                        // null key.
                        if (actionFinal == null) {
                            callbackError(sessionFinal, callbackFinal, "check_arg:actionName is null");
                            return;
                        }
                        // Answered before any usage reporting, as a plain boolean that doCallback
                        // turns into "true".
                        if ("isTcsWebview".equals(actionFinal)) {
                            callbackResult(sessionFinal, callbackFinal, true);
                            return;
                        }
                        // The next three actions reply with fixed or local values and then report
                        // usage through PackageUtils.reportUsage.
                        if ("appKey".equals(actionFinal)) {
                            callbackResult(sessionFinal, callbackFinal, AppEnv.getContext().getPackageName());
                            methodIds.get(actionFinal);
                            PackageUtils.reportUsage();
                        } else if ("platform".equals(actionFinal)) {
                            callbackResult(sessionFinal, callbackFinal, "android");
                            methodIds.get(actionFinal);
                            PackageUtils.reportUsage();
                        } else if ("apiVersion".equals(actionFinal)) {
                            callbackResult(sessionFinal, callbackFinal, "101");
                            methodIds.get(actionFinal);
                            PackageUtils.reportUsage();
                        } else if ("gotoQQSecure".equals(actionFinal)) {
                            postGotoQqSecure(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("isPkgInstalled".equals(actionFinal)) {
                            // getStringParam has already posted the error when pkgName is empty,
                            // so this branch only adds the success reply; usage is reported either
                            // way.
                            String pkgName = getStringParam(actionFinal, sessionFinal, callbackFinal, paramFinal, "pkgName");
                            if (!TextChecks.isEmpty(pkgName)) {
                                callbackResult(sessionFinal, callbackFinal, PackageUtils.isInstalled(pkgName));
                            }
                            methodIds.get(actionFinal);
                            PackageUtils.reportUsage();
                        } else if ("getPkgVersionCode".equals(actionFinal)) {
                            String pkgName = getStringParam(actionFinal, sessionFinal, callbackFinal, paramFinal, "pkgName");
                            if (!TextChecks.isEmpty(pkgName)) {
                                callbackResult(sessionFinal, callbackFinal, PackageUtils.getVersionCode(pkgName));
                            }
                            methodIds.get(actionFinal);
                            PackageUtils.reportUsage();
                        } else if ("getPkgVersionName".equals(actionFinal)) {
                            String pkgName = getStringParam(actionFinal, sessionFinal, callbackFinal, paramFinal, "pkgName");
                            if (!TextChecks.isEmpty(pkgName)) {
                                callbackResult(sessionFinal, callbackFinal, PackageUtils.getVersionName(pkgName));
                            }
                            methodIds.get(actionFinal);
                            PackageUtils.reportUsage();
                        } else if ("isPkgOfficial".equals(actionFinal)) {
                            // Both pkgName and certMd5 must be present and non-empty. A parse
                            // failure returns before usage is reported, while empty values get an
                            // error reply and usage is still reported.
                            if (paramFinal == null) {
                                callbackError(sessionFinal, callbackFinal, "check_arg:params is null");
                                return;
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(paramFinal);
                                    String pkgName = jsonObject.getString("pkgName");
                                    String signature = jsonObject.getString("certMd5");
                                    if (!TextChecks.isEmpty(pkgName) && !TextChecks.isEmpty(signature)) {
                                        callbackResult(sessionFinal, callbackFinal, PackageUtils.isSignatureMatch(pkgName, signature));
                                    } else {
                                        callbackError(sessionFinal, callbackFinal, "pkgName and certMd5 must not be null or empty");
                                    }
                                } catch (JSONException e) {
                                    new StringBuilder("invoke ").append(actionFinal).append(", parse arguments exception: ").append(e.getMessage());
                                    callbackError(sessionFinal, callbackFinal, "invoke " + actionFinal + ", parse arguments exception: " + e.getMessage());
                                    return;
                                }
                            }
                            methodIds.get(actionFinal);
                            PackageUtils.reportUsage();
                        } else if ("getInfo".equals(actionFinal)) {
                            // The action name is passed twice; postGetInfo uses the second copy
                            // only to build its error texts.
                            postGetInfo(actionFinal, sessionFinal, callbackFinal, actionFinal, paramFinal);
                        } else if ("launch3rdApp".equals(actionFinal)) {
                            // Re-posted to the worker so the launch runs after any jobs already
                            // queued. Each optional field is read in its own try block, so a
                            // missing key leaves only that value null instead of aborting the
                            // whole request.
                            workHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        if (TextChecks.isEmpty(paramFinal)) {
                                            callbackError(sessionFinal, callbackFinal, "check_arg:params is null");
                                            return;
                                        }
                                        JSONObject params = new JSONObject(paramFinal);
                                        String pkgName = null;
                                        String signature = null;
                                        String activity = null;
                                        String param = null;
                                        String action = null;
                                        try {
                                            pkgName = params.getString("pkgName");
                                        } catch (JSONException ignored) {
                                        }
                                        try {
                                            signature = params.getString("signature");
                                        } catch (JSONException ignored) {
                                        }
                                        try {
                                            activity = params.getString("activity");
                                        } catch (JSONException ignored) {
                                        }
                                        try {
                                            param = params.getString("param");
                                        } catch (JSONException ignored) {
                                        }
                                        try {
                                            action = params.getString("action");
                                        } catch (JSONException ignored) {
                                        }
                                        String url = null;
                                        try {
                                            url = params.getString("url");
                                        } catch (JSONException ignored) {
                                        }
                                        // optInt gives 0 and optString gives "" for absent keys,
                                        // so without tip fields tipType is 0 and no toast is
                                        // shown.
                                        int tipType = params.optInt("tipType");
                                        int tipTime = params.optInt("tipTime");
                                        String tipMsg = params.optString("tipMsg");
                                        Intent intent;
                                        String reportKey;
                                        // When action is set, an implicit intent is built, with
                                        // url as its data if present; this path skips the install
                                        // and signature checks and never shows the tip.
                                        if (action != null) {
                                            reportKey = "1300_action:" + action;
                                            if (!TextChecks.isEmpty(url)) {
                                                intent = new Intent(action, Uri.parse(url));
                                            } else {
                                                intent = new Intent(action);
                                            }
                                            // CATEGORY_BROWSABLE limits resolution to activities
                                            // that declare that category.
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            if (!TextChecks.isEmpty(param)) {
                                                intent.putExtra("param", param);
                                            }
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The application context needs
                                            // FLAG_ACTIVITY_NEW_TASK, which is added on the line
                                            // above, to start an activity.
                                            context.getApplicationContext().startActivity(intent);
                                        } else if (TextChecks.isEmpty(pkgName)) {
                                            callbackError(sessionFinal, callbackFinal, "bad argument, action or pkgName must be set");
                                            return;
                                        } else if (!PackageUtils.isInstalled(pkgName)) {
                                            callbackError(sessionFinal, callbackFinal, "app not installed!");
                                            return;
                                        } else {
                                            // The signature check is optional; it runs only when
                                            // the page supplies one, and a mismatch stops the
                                            // launch.
                                            if (!TextChecks.isEmpty(signature)) {
                                                if (!PackageUtils.isSignatureMatch(pkgName, signature)) {
                                                    callbackError(sessionFinal, callbackFinal, "signature not match!");
                                                    return;
                                                }
                                            }
                                            // An explicit activity class in pkgName is used when
                                            // given; otherwise the package's launcher intent is
                                            // used, and a package without one is rejected.
                                            if (!TextChecks.isEmpty(activity)) {
                                                reportKey = "1300_" + pkgName + "_" + activity;
                                                intent = new Intent();
                                                intent.setClassName(pkgName, activity);
                                            } else {
                                                reportKey = "1300_" + pkgName;
                                                intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                                                if (intent == null) {
                                                    callbackError(sessionFinal, callbackFinal, "app launch intent not found!");
                                                    return;
                                                }
                                            }
                                            if (!TextChecks.isEmpty(param)) {
                                                intent.putExtra("param", param);
                                            }
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.getApplicationContext().startActivity(intent);
                                            // The tip applies only in the package branch. tipType
                                            // -1 or an empty tipMsg disables it, and only tipType
                                            // 1 shows it as a toast.
                                            if (!TextUtils.isEmpty(tipMsg) && tipType != -1) {
                                                new StringBuilder().append(reportKey).append("_").append(tipType);
                                                if (tipType == 1) {
                                                    Toast.makeText(context, tipMsg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                        // Both launch branches reach this line, and it replies 0
                                        // only after startActivity has returned without throwing.
                                        callbackResult(sessionFinal, callbackFinal, 0);
                                    } catch (JSONException e) {
                                        new StringBuilder("invoke ").append(actionFinal).append(", parse arguments exception: ").append(e.getMessage());
                                        callbackError(sessionFinal, callbackFinal, "invoke " + actionFinal + ", parse arguments exception: " + e.getMessage());
                                    } catch (Throwable e) {
                                        new StringBuilder("invoke ").append(actionFinal).append(", exception: ").append(e.getMessage());
                                        callbackError(sessionFinal, callbackFinal, "invoke " + actionFinal + ", exception: " + e.getMessage());
                                    }
                                }
                            });
                        } else if ("copy2Clipboard".equals(actionFinal)) {
                            // Thin delegations: each helper does its own parameter checks and
                            // replies.
                            postCopyToClipboard(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("kcDownload".equals(actionFinal)) {
                            postKcDownload(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("getNetworkType".equals(actionFinal)) {
                            postNetworkType(actionFinal, sessionFinal, callbackFinal);
                        } else if ("clearAllCookie".equals(actionFinal)) {
                            postClearCookies(actionFinal, sessionFinal, callbackFinal);
                        } else if ("stringEmid".equals(actionFinal)) {
                            postStringEmid(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("actionEmid".equals(actionFinal)) {
                            postActionEmid(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("installApp".equals(actionFinal)) {
                            postInstallApp(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("kcManuallyLogin".equals(actionFinal)) {
                            postManualLogin(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("getUCSign".equals(actionFinal)) {
                            postGetUcSign(actionFinal, sessionFinal, callbackFinal, paramFinal);
                        } else if ("onLogout".equals(actionFinal)) {
                            // Clears the stale cache, replies 0 and then calls notifyCheck on the
                            // worker. The reply is only posted to the main thread, so the page may
                            // see it before or after notifyCheck returns.
                            KingCardManager.getInstance();
                            KingCardManager.clearStaleCache();
                            callbackResult(sessionFinal, callbackFinal, 0);
                            KingCardManager.getInstance().notifyCheck("MANAUL_LOGOUT", false, null);
                        } else if ("SDKVersion".equals(actionFinal)) {
                            // A fixed version string, sent as ret.
                            callbackResult(sessionFinal, callbackFinal, "5.1.0.5100");
                        } else if ("phoneNumber".equals(actionFinal)) {
                            // Replies with the decoded number from the current activation state,
                            // or "" when there is no state or its phoneNumber is empty.
                            KingCardManager.getInstance();
                            ActivationState state = KingCardManager.getCurrentState();
                            String phoneNum;
                            if(state != null && !TextUtils.isEmpty(state.phoneNumber)) {
                                phoneNum = ErrorCodes.decodePhone(state.phoneNumber);
                            } else {
                                phoneNum = "";
                            }
                            callbackResult(sessionFinal, callbackFinal, phoneNum);
                        } else if ("getKcState".equals(actionFinal)) {
                            // Replies with an object holding kingcard as a string plus product,
                            // operator and activationUrl. Any Throwable, including one from a null
                            // result, is logged under the kc_test tag.
                            try {
                                OrderCheckResult result = KingCardManager.getInstance().getResult();
                                JSONObject stateJson = new JSONObject();
                                stateJson.put("kingcard", "" + result.kingcard);
                                stateJson.put("product", result.product);
                                stateJson.put("operator", result.operator);
                                stateJson.put("activationUrl", result.activationUrl);
                                callbackJson(sessionFinal, callbackFinal, stateJson);
                            } catch (Throwable t) {
                                Logger.error("kc_test", t);
                            }
                        } else if ("JFtk".equals(actionFinal)) {
                            // callbackRunnable always answers from the stored sign for the raw
                            // phone, with null if none is stored. Input that is empty or shorter
                            // than 11 characters gets that answer at once. Otherwise the cache age
                            // decides: with the default 7200 s, cacheMs is 7,200,000, so a sign
                            // stored 1,000,000 ms ago is reused, while a lastTime of 0, meaning
                            // none was stored, forces fetchSign with the normalized phone.
                            try {
                                JSONObject params = new JSONObject(paramFinal);
                                final String phone = params.getString("phoneNumber");
                                final Runnable callbackRunnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        String sign = SignStore.Holder.INSTANCE.getPrefs().getString(PrefKeys.Sign.SIGN_PREFIX + HashUtil.hash(phone), null);
                                        callbackResult(sessionFinal, callbackFinal, sign);
                                    }
                                };
                                if(!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                                    // The config value is in seconds, so it is multiplied by 1000
                                    // to compare with currentTimeMillis.
                                    long cacheMs = ServiceLocator.get(ConfigProvider.class).getConfig().getLong(PrefKeys.Sign.SIGN_CACHE_SECONDS, 7200L) * 1000L;
                                    long lastTime = SignStore.Holder.INSTANCE.getPrefs().getLong(PrefKeys.Sign.SIGN_TIME_PREFIX + HashUtil.hash(phone), 0L);
                                    if(System.currentTimeMillis() - lastTime < cacheMs) {
                                        callbackRunnable.run();
                                    } else {
                                        String normalizedPhone = SignFetcher.normalizePhone(phone);
                                        SignFetcher.fetchSign(normalizedPhone, new SignFetcher.FetchCallback(normalizedPhone, phone, callbackRunnable));
                                    }
                                } else {
                                    callbackRunnable.run();
                                }
                            } catch (Throwable t) {
                                Logger.error("kc_test", t);
                            }
                        } else if ("printLog".equals(actionFinal)) {
                            try {
                                JSONObject params = new JSONObject(paramFinal);
                                final String tag = params.getString("tag");
                                final String msg = params.getString("msg");
                                Logger.log(tag, msg);
                            } catch (Throwable t) {
                                Logger.error("kc_test", t);
                            }
                        } else {
                            callbackError(sessionFinal, callbackFinal, "system:function_not_exist");
                        }
                        if (extraMap != null) {
                            extraMap.get(actionFinal);
                        }
                    }
                });
            }
            return true;
        } else if (msg.startsWith("#js_on#")) {
            String jsonStr = msg.substring("#js_on#".length());
            String eventName = null;
            try {
                JSONObject data = new JSONObject(jsonStr);
                String senderId = data.getString("sessionId");
                eventName = data.getString("eventName");
            } catch (JSONException e) {
                new StringBuilder("js_on, parse arguments exception: ").append(e.getMessage());
            }
            if (eventName != null) {
                workHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        boolean initOk = true;
                        if (methodIds == null) {
                            methodIds = buildMethodIds();
                        }
                        initialized = initOk;
                    }
                });
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the worker. CookieSyncManager.createInstance must come before getInstance, which
     * throws if no instance exists. sync then pushes the removal to storage. Only a failure sends
     * a reply.
     */
    private void postClearCookies(final String actionName, final String sessionId, final int callbackId) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        CookieSyncManager.createInstance(context);
                        CookieManager.getInstance().removeAllCookie();
                        CookieSyncManager.getInstance().sync();
                    }
                } catch (Throwable throwable) {
                    callbackError(sessionId, callbackId, "invoke " + actionName + "exception: " + throwable.getMessage());
                }
            }
        });
    }

    /**
     * The params check runs on the calling thread before anything is posted, so empty input is
     * rejected without queuing a job. The worker then copies info_value, shows a toast and replies
     * 1.
     */
    private void postCopyToClipboard(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        if (!checkParamsPresent(actionName, sessionId, callbackId, paramStr)) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    JSONObject paramJson = new JSONObject(paramStr);
                    String text = paramJson.optString("info_value");
                    if (text == null) {
                        text = "";
                    }
                    // This uses the older android.text.ClipboardManager type; the object returned
                    // by the system service is a subclass of it, so the cast holds.
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        clipboardManager.setText(text);
                        showToast("已拷贝");
                    }
                    callbackResult(sessionId, callbackId, 1);
                    new StringBuilder().append(String.valueOf(methodIds.get(actionName))).append("_").append(text);
                    PackageUtils.reportUsage();
                } catch (Exception e) {
                    callbackError(sessionId, callbackId, "invoke " + actionName + "exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Despite its name, simplot holds the "key" parameter, which selects the device value to
     * return. An unknown key replies "unsupported key: <key>", a null value is sent as "", and the
     * tag records which case ran: imei 0, guid 1, lc 3, model 4, release 5, brand 6, and 99
     * otherwise. Example: {"key":"android_os_build_brand"} replies with Build.BRAND.
     */
    private void postGetInfo(final String actionName, final String sessionId, final int callbackId, final String key, final String paramStr) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                String simplot = null;
                if (!TextChecks.isEmpty(paramStr)) {
                    try {
                        // A missing key throws, the outer catch swallows it, and simplot stays
                        // null, so the check below replies "invoke getInfo, argument key must be
                        // set".
                        JSONObject paramObj = new JSONObject(paramStr);
                        simplot = paramObj.getString("key");
                        try {
                            Integer.valueOf(paramObj.optString("simplot")).intValue();
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                }
                if (TextChecks.isEmpty(simplot)) {
                    new StringBuilder("invoke ").append(key).append(", argument key must be set");
                    callbackError(sessionId, callbackId, "invoke " + key + ", argument key must be set");
                    return;
                }

                String errMsg = null;
                String value = null;
                int tag = 99;

                // Switching on a String throws on null, so the isEmpty check above must come
                // first.
                switch (simplot) {
                    case "imei":
                        tag = 0;
                        try {
                            value = OperatorUtils.getImei(AppEnv.getContext());
                        } catch (Exception ex) {
                            errMsg = ex.getMessage();
                        }
                        break;
                    case "guid":
                        tag = 1;
                        try {
                            DeviceIdProvider deviceIdProvider = ServiceLocator.get(DeviceIdProvider.class);
                            value = deviceIdProvider.getGuid();
                        } catch (Exception ex) {
                            errMsg = ex.getMessage();
                        }
                        break;
                    case "lc":
                        tag = 3;
                        try {
                            value = StringUtils2.normalize(AppEnv.getSetting("lc"));
                        } catch (Exception ex) {
                            errMsg = ex.getMessage();
                        }
                        break;
                    case "android_os_build_model":
                        tag = 4;
                        try {
                            value = Build.MODEL;
                        } catch (Exception ex) {
                            errMsg = ex.getMessage();
                        }
                        break;
                    case "android_os_build_brand":
                        tag = 6;
                        try {
                            value = Build.BRAND;
                        } catch (Exception ex) {
                            errMsg = ex.getMessage();
                        }
                        break;
                    case "android_os_build_version_release":
                        tag = 5;
                        try {
                            value = Build.VERSION.RELEASE;
                        } catch (Exception ex) {
                            errMsg = ex.getMessage();
                        }
                        break;
                    default:
                        errMsg = "unsupported key: " + simplot;
                        break;
                }

                // Either an exception message or the unsupported-key text goes back as the error;
                // reaching the success path means the case ran without throwing.
                if (errMsg != null) {
                    new StringBuilder("[w_v]getInfo(), key: ").append(simplot).append(" err_msg: ").append(errMsg);
                    callbackError(sessionId, callbackId, errMsg);
                } else {
                    new StringBuilder("[w_v]getInfo(), key: ").append(simplot).append(" value: ").append(value);
                    if (value == null) {
                        value = "";
                    }
                    callbackResult(sessionId, callbackId, value);
                }

                ArrayList<Integer> tags = new ArrayList<Integer>();
                tags.add(tag);
                new StringBuilder("[w_v][wv_feature]getInfo()").append("|key: ").append(simplot).append("|value: ").append(value).append("|feature intValues: ").append(tags);
            }
        });
    }

    /**
     * Shared guard. When TextChecks.isEmpty reports paramStr as empty, it posts the standard
     * "params is null" error and returns false, so the caller can stop without sending its own
     * reply.
     */
    private boolean checkParamsPresent(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        if (TextChecks.isEmpty(paramStr)) {
            callbackError(sessionId, callbackId, "check_arg:params is null");
            return false;
        }
        return true;
    }

    /**
     * Replies with the stored sign and timestamp for the phone, the timestamp as a decimal string,
     * as a JSON object in ret; postGetUcSign runs this after fetchSign completes.
     */
    private void postSignTimestamp(final String sessionId, final int callbackId, final String phone) {
        final String sign = SignStore.Holder.INSTANCE.getSign(phone);
        long ts = SignStore.Holder.INSTANCE.getTimestamp(phone);
        JSONObject json = new JSONObject();
        try {
            json.put("sign", sign);
            json.put("timestamp", String.valueOf(ts));
        } catch (JSONException e) {
            // ignore
        }
        callbackJson(sessionId, callbackId, json);
    }

    /**
     * The download runs on a ThreadProvider task named tms_w_d rather than on the worker, so a
     * long transfer does not hold up other bridge requests. Empty params are rejected before the
     * task is queued.
     */
    private void postKcDownload(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        if (TextChecks.isEmpty(paramStr)) {
            callbackError(sessionId, callbackId, "check_arg:params is null");
            return;
        }
        ThreadProvider threadProvider = ServiceLocator.get(ThreadProvider.class);
        threadProvider.addTask(new Runnable() {
            @Override
            public final void run() {
                String packageName = null;
                String url = null;
                String fileName = null;
                String extStr = null;
                int categoryId = 0;
                try {
                    JSONObject params = new JSONObject(paramStr);
                    // categoryId is parsed first through Integer.valueOf, so a missing or
                    // non-numeric categoryId throws before url is read and leaves url null.
                    categoryId = Integer.valueOf(params.optString("categoryId")).intValue();
                    url = params.optString("url");
                    packageName = params.optString("pkgName");
                    String channelId = params.optString("channel_id");
                    extStr = params.optString("extStr");
                    fileName = params.optString("showname");
                } catch (Exception e) {
                    callbackError(sessionId, callbackId, "invoke " + actionName + " exception: " + e.getMessage());
                }

                if (url == null) {
                    callbackError(sessionId, callbackId, "err_msg_err_params");
                    return;
                }

                // When extStr is empty, the showname value is replaced by a generated name from
                // downloadPrefix, the package and the current epoch second; otherwise showname is
                // used as given.
                if (TextUtils.isEmpty(extStr)) {
                    fileName = downloadPrefix + packageName + "_" + (System.currentTimeMillis() / 1000L) + ".apk";
                }
                // Rejects names whose canonical path falls outside downloadDir, e.g. "../x.apk",
                // before any file is created.
                if (!isInsideDir(downloadDir, fileName)) {
                    callbackError(sessionId, callbackId, "err_msg_err_params");
                    return;
                }
                final String absoluteFilePath = downloadDir + File.separator + fileName;
                final String finalPackageName = packageName;
                Downloader requester = new FileDownloader(AppEnv.getContext());
                requester.setDir(downloadDir);
                requester.setFileName(fileName);
                int result;
                // Retries only while download returns -7, sleeping 500 ms after each such result.
                // attempt counts down from 10 and the loop exits after the sleep once it reaches
                // 0, so download runs at most 11 times. Any other result ends the loop at once.
                for (int attempt = 10; ; --attempt) {
                    result = requester.download(AppEnv.getContext(), url, new Downloader.Listener() {
                        @Override
                        public final void onStart(long totalSize) {
                            postDownloadChange(finalPackageName, 1, 0.0F, totalSize, absoluteFilePath);
                        }

                        @Override
                        public final void onComplete(long totalSize) {
                            postDownloadChange(finalPackageName, 3, 100.0F, totalSize, absoluteFilePath);
                        }

                        @Override
                        public final void onProgress(long totalSize, long progress) {
                            // The raw progress value from the listener is sent as the progress
                            // field, converted to float.
                            postDownloadChange(finalPackageName, 2, progress, totalSize, absoluteFilePath);
                        }
                    });
                    if (result != -7) {
                        break;
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (attempt <= 0) {
                        break;
                    }
                }

                // A final result of 0 replies 0; any other code, including -7 after the last
                // retry, replies "Download Failed:<code>".
                if (result == 0) {
                    callbackResult(sessionId, callbackId, Integer.valueOf(0));
                } else {
                    callbackError(sessionId, callbackId, "Download Failed:" + String.valueOf(result));
                }
            }
        }, "tms_w_d");
    }

    /**
     * A null name returns true. Otherwise both paths are canonicalized, which resolves ".." and
     * symbolic links, and the target must equal the base or start with base plus a separator. The
     * separator keeps /s/dirX from passing for /s/dir. Example: dir /s/kc_app_w_d with name
     * ../x.apk resolves to /s/x.apk and fails. An IOException returns false.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null) {
            return true;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Needs a non-empty filePath and opens it with ACTION_VIEW and the APK MIME type, so the
     * system installer handles it. It replies 0 once startActivity returns; a Throwable is printed
     * only, and packagename is read but not used.
     */
    private void postInstallApp(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (!checkParamsPresent(actionName, sessionId, callbackId, paramStr)) {
                        return;
                    }
                    String filePath = null;
                    String packageName = null;
                    try {
                        JSONObject params = new JSONObject(paramStr);
                        filePath = params.optString("filePath");
                        packageName = params.optString("packagename");
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        callbackError(sessionId, callbackId, "err_msg_err_params");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                    AppEnv.getContext().startActivity(intent);
                    callbackResult(sessionId, callbackId, 0);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs directly on the worker, without a new post. The values are stored only when phoneNumber
     * and sign are non-empty and timestamp is above 0, but the reply is 0 and onManualLogin runs
     * whenever parsing succeeds. Example: timestamp "0" stores nothing and still replies 0. A
     * missing key or a non-numeric timestamp ends up in the error reply.
     */
    private void postManualLogin(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        String errMsg;
        if (paramStr != null) {
            try {
                JSONObject params = new JSONObject(paramStr);
                String phone = params.getString("phoneNumber");
                long timestamp = Long.parseLong(params.getString("timestamp"));
                String sign = params.getString("sign");
                if (!TextUtils.isEmpty(phone) && timestamp > 0L && !TextUtils.isEmpty(sign)) {
                    String normalizedPhone = SignFetcher.normalizePhone(phone);
                    AccountStore.getInstance();
                    // The normalized number is stored as the account phone, and sign, timestamp
                    // and the local update time are saved under that same normalized key.
                    AccountStore.getPrefs().putString(PrefKeys.Account.PHONE, normalizedPhone);
                    SignStore.Holder.INSTANCE.saveSign(normalizedPhone, sign);
                    SignStore.Holder.INSTANCE.saveTimestamp(normalizedPhone, timestamp);
                    SignStore.Holder.INSTANCE.saveUpdateTime(normalizedPhone, System.currentTimeMillis());
                }
                callbackResult(sessionId, callbackId, Integer.valueOf(0));
                LoginEvents.onManualLogin(paramStr);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                errMsg = "invoke " + actionName + "exception: " + ex.getMessage();
            }
        } else {
            errMsg = "check_arg:params is null";
        }
        callbackError(sessionId, callbackId, errMsg);
    }

    /**
     * Joins the values array with commas, e.g. ["a","b","c"] gives "a,b,c", and reports it with
     * reportString. An empty array leaves valStr null. A reply of 0 is sent only when emid is
     * positive and the joined string is non-empty.
     */
    private void postStringEmid(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (paramStr == null) {
                        callbackError(sessionId, callbackId, "check_arg:params is null");
                        return;
                    }
                    JSONObject params = new JSONObject(paramStr);
                    int emid = params.getInt("emid");
                    JSONArray values = params.getJSONArray("values");
                    String valStr = null;
                    for (int i = 0; i < values.length(); ++i) {
                        if (valStr == null) {
                            valStr = values.getString(i);
                        } else {
                            valStr = valStr + "," + values.getString(i);
                        }
                    }
                    if (emid > 0) {
                        if (!TextUtils.isEmpty(valStr)) {
                            ServiceLocator.get(StatsReporter.class).reportString(emid, valStr);
                            callbackResult(sessionId, callbackId, 0);
                            return;
                        }
                    }
                } catch (Throwable t) {
                    callbackError(sessionId, callbackId, "invoke " + actionName + "exception: " + t.getMessage());
                }
            }
        });
    }

    /**
     * optInt returns 0 for a missing emid, so only a positive emid is reported, with errCode
     * defaulting to 0, and only that case replies 0.
     */
    private void postActionEmid(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (paramStr == null) {
                        callbackError(sessionId, callbackId, "check_arg:params is null");
                        return;
                    }
                    JSONObject params = new JSONObject(paramStr);
                    int emid = params.optInt("emid");
                    int errCode = params.optInt("errCode", 0);
                    if (emid > 0) {
                        ServiceLocator.get(StatsReporter.class).reportAction(emid, errCode);
                        callbackResult(sessionId, callbackId, 0);
                    }
                } catch (Throwable th) {
                    callbackError(sessionId, callbackId, "invoke " + actionName + "exception: " + th.getMessage());
                }
            }
        });
    }

    /**
     * Sends the value through postJsonCallback, which adds the envelope fields to the same object.
     * networkType therefore sits at the top level of the message rather than under ret.
     */
    private void postNetworkType(final String actionName, final String sessionId, final int callbackId) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                int netType = NetworkUtils2.getNetworkType(AppEnv.getContext());
                try {
                    JSONObject result = new JSONObject();
                    result.put("networkType", netType);
                    postJsonCallback(sessionId, callbackId, result);
                } catch (JSONException e) {
                    callbackError(sessionId, callbackId, e.getMessage());
                }
            }
        });
    }

    /**
     * viewId is required, and its parse failure ends with an error reply. str1, str2, int1, int2,
     * pkg and finishSelf are optional, defaulting to "", 0 or false. The result goes through
     * callbackWithDone, which waits 2000 ms before finishing unless viewId is -1. Example: viewId
     * 5 with finishSelf true finishes the Activity 2 s after the reply.
     */
    private void postGotoQqSecure(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        workHandler.post(new Runnable() {
            @Override
            public final void run() {
                String pkgToLaunch = "";
                boolean isQqSecure = "gotoQQSecure".equals(actionName);
                // Usage is reported before the params are checked, so a request counts even when
                // its input is rejected.
                String usageKey = String.valueOf(methodIds.get(actionName));
                PackageUtils.reportUsage();
                if (paramStr == null) {
                    callbackError(sessionId, callbackId, "check_arg:params is null");
                    return;
                }
                int result;
                JSONObject params;
                String str1;
                int viewId;
                try {
                    params = new JSONObject(paramStr);
                    viewId = params.getInt("viewId");
                    str1 = "";
                } catch (JSONException e) {
                    new StringBuilder("invoke ").append(actionName).append(", parse arguments exception: ").append(e.getMessage());
                    callbackError(sessionId, callbackId, "invoke " + actionName + ", parse arguments exception: " + e.getMessage());
                    return;
                }
                try {
                    str1 = params.getString("str1");
                } catch (JSONException e) {
                }
                String str2 = "";
                try {
                    str2 = params.getString("str2");
                } catch (JSONException e) {
                }
                int int1 = 0;
                try {
                    int1 = params.getInt("int1");
                } catch (JSONException e) {
                }
                int int2 = 0;
                try {
                    int2 = params.getInt("int2");
                } catch (JSONException e) {
                }
                try {
                    pkgToLaunch = params.getString("pkg");
                } catch (JSONException e) {
                }
                boolean finishSelf = false;
                try {
                    finishSelf = params.getBoolean("finishSelf");
                } catch (JSONException e) {
                }

                // Only gotoQQSecure reaches this helper from handleMessage, so isQqSecure is true
                // there and launchQqSecure decides the result; viewId -1 gives -2 and the "not
                // installed" error.
                if (isQqSecure) {
                    result = launchQqSecure(viewId, str1, str2, int1, int2);
                    if (result != 0) {
                        callbackError(sessionId, callbackId, "not installed");
                    }
                } else {
                    if (TextUtils.isEmpty(pkgToLaunch)) {
                        callbackError(sessionId, callbackId, "check_arg:params is null");
                        return;
                    }
                    Intent launchIntent = AppEnv.getContext().getPackageManager().getLaunchIntentForPackage(pkgToLaunch);
                    AppEnv.getContext().startActivity(launchIntent);
                    result = -1;
                }

                long delay = viewId != -1 ? 2000L : 0L;
                callbackWithDone(sessionId, callbackId, result, finishSelf, delay);
            }
        });
    }

    /**
     * Adds sessionId, callbackId and err_msg to the caller's object on the main thread, so the
     * payload fields and the envelope share one level; the caller must not reuse the object
     * afterwards.
     */
    private void postJsonCallback(final String sessionId, final int callbackId, final JSONObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    data.put("sessionId", "" + sessionId);
                    data.put("callbackId", "" + callbackId);
                    data.put("err_msg", "ok");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = String.format("javascript:handleMessageFromTcs('onCallback', '%s')", data.toString());
                if (url != null) {
                    webView.onUrlReady(url);
                }

                new StringBuilder("doCallback JSONObject callbackId = ").append(callbackId).append(" content = ").append(url);

                DoneCallback done = null;
                if (done != null) {
                    done.onComplete();
                }
            }
        });
    }

    /**
     * Normalizes phoneNumber and requires exactly 11 characters after normalization; a valid
     * number triggers fetchSign, whose runnable replies through postSignTimestamp. A wrong length
     * replies "Invalid param." and any exception replies "Error.".
     */
    private void postGetUcSign(final String actionName, final String sessionId, final int callbackId, final String paramStr) {
        if (!TextChecks.isEmpty(paramStr)) {
            try {
                final String phoneNumber = SignFetcher.normalizePhone(new JSONObject(paramStr).getString("phoneNumber"));
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    SignFetcher.fetchSign(phoneNumber, new Runnable() {
                        @Override
                        public final void run() {
                            postSignTimestamp(sessionId, callbackId, phoneNumber);
                        }
                    });
                    return;
                }
                callbackError(sessionId, callbackId, "Invalid param.");
            } catch (Exception e) {
                callbackError(sessionId, callbackId, "Error.");
            }
        }
    }

    /**
     * Completion hook that doCallback runs on the main thread after it has handed its URL to
     * UrlCallback.
     */
    @SdkMark(code = 58)
    interface DoneCallback {
        void onComplete();
    }
}
