/*
 * Parses the tracker's JSON reply into a NetsongUrlResponse, mapping the status field and error
 * text to numeric error types and, on success, filling a CommNetSongUrlInfo with the play URL and
 * a backup URL. The URL info is attached only when its isUseful check passes. Any exception is
 * caught, so the caller sees whatever fields were set before the failure.
 */
package com.zaltatro.composesinger.utils.player.protocol;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FreeNetsongUrlResponsePackage {

    /**
     * 解析tracker接口返回的数据
     */
    public static void getResponseData(NetsongUrlResponse response, String result) {

        try {

            // Stored before parsing so the raw reply survives a JSON failure; UrlRequestor copies
            // it into the error info it builds.
            response.setRespStr(result);
            JSONObject jsObject = new JSONObject(result);
            // getInt throws if status is missing or not numeric, which ends parsing with only the
            // raw string set.
            int status = jsObject.getInt("status");
            CommNetSongUrlInfo naSongUrlInfo = new CommNetSongUrlInfo();

            if (status == 0) {
                final String error = jsObject.getString("error");
                response.setErrorMessage(error);
                // Error text is compared case-insensitively: "hash NOT found" maps to 5, while any
                // unlisted message maps to 9.
                if ("File not found".equalsIgnoreCase(error) || "Hash not found".equalsIgnoreCase(error)) {
                    response.setErrorType(5);
                } else if ("M4a not found".equalsIgnoreCase(error)) {
                    response.setErrorType(20);
                } else if ("Bad key".equalsIgnoreCase(error)) {
                    response.setErrorType(22);
                } else {
                    response.setErrorType(9);
                }
            } else if (status == 2) {
                response.setErrorMessage("need charge");
                response.setErrorType(11);
            } else if (status == 3) {
                response.setErrorMessage("forbidden");
                response.setErrorType(12);
            } else if (status == 5) {
                // Status 5 keeps the server's error text, which is empty if absent, and sets no
                // error type here.
                response.setErrorMessage(jsObject.optString("error"));
            } else if (status == 1) {
                if (jsObject.has("data")) {
                    JSONObject jsonData = jsObject.getJSONObject("data");
                    if (jsonData.has("url")) {
                        String url = jsonData.getString("url");
                        // Removes every backslash left in the decoded string before storing it as
                        // the main URL.
                        naSongUrlInfo.setUrl(url.replace("\\", ""));
                    }
                    if (jsonData.has("backup_url")) {
                        ArrayList<String> spareUrls = new ArrayList<>();
                        // Only a single backup URL is read, giving a one-element spare list.
                        spareUrls.add(jsonData.getString("backup_url"));
                        naSongUrlInfo.setSpareUrls(spareUrls);
                    }

                    // A present but empty url counts as failure: both URLs are cleared and type 8
                    // is set, the same type used when the data object is missing.
                    if (TextUtils.isEmpty(naSongUrlInfo.getUrl())) {
                        naSongUrlInfo.setUrl("");
                        naSongUrlInfo.setSpareUrls(new ArrayList<String>());
                        response.setErrorMessage("empty url array");
                        response.setErrorType(8);
                    }
                } else {
                    response.setErrorMessage("no url");
                    response.setErrorType(8);
                }
            } else {
                response.setErrorMessage("unknown error");
                response.setErrorType(13);
            }

            if (naSongUrlInfo.isUseful()) {
                response.setNetSongUrl(naSongUrlInfo);
            }

        } catch (Exception e) {

        }
    }


}
