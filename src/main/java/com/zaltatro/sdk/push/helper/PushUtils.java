/*
 * Turns incoming push payloads from several channels into KGPushMessage objects. Each translator
 * sets a message type for its channel and its defaults first. It then parses a JSON string whose
 * msgid and message object supply the id, title, alert and extras. Last, translateFromJSONObject
 * copies message.extras plus msgid into the message's extra map. Parsing errors are printed and
 * swallowed, so callers get a message object back even when parsing fails.
 */
package com.zaltatro.sdk.push.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.sdk.external.base.push.service.KGPushMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对推送消息进行封装
 */

public class PushUtils {

    public static KGPushMessage translateFromKGMiPushMsg(MiPushMessage miPushMessage) {
        KGPushMessage message = new KGPushMessage();
        // A null input yields an empty KGPushMessage; otherwise the MiPush fields are copied
        // before parsing, so they survive when the content is not JSON.
        if (miPushMessage != null) {
            message.setMessageId(miPushMessage.getMessageId());
            message.setDescription(miPushMessage.getDescription());
            message.setPassThrough(miPushMessage.getPassThrough());
            // Any positive passThrough value maps to type 3; zero or negative maps to 4.
            message.setMessageType(miPushMessage.getPassThrough() > 0 ? 3 : 4);
            message.setContent(miPushMessage.getContent());
            message.setExtra(miPushMessage.getExtra());
            message.setTitle(miPushMessage.getTitle());
            message.setNotifyId(miPushMessage.getNotifyId());
            try {
                // Extras from the parsed content are added on top of the map set by setExtra
                // above.
                message = translateFromJSONObject(message, new JSONObject(miPushMessage.getContent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return message;
    }

    public static KGPushMessage translateFromOPIntent(Intent intent) {
        KGPushMessage message = new KGPushMessage();
        // Defaults are set before the try, so missing extras, a missing "data" entry or bad JSON
        // still leave id and description as "" and passThrough as 0.
        message.setMessageType(6);
        message.setMessageId("");
        message.setDescription("");
        message.setPassThrough(0);
        if (intent != null) {
            try {
                Bundle extras = intent.getExtras();
                String msgStr = extras.getString("data");
                message.setContent(msgStr);
                // The content is stored before parsing, so the raw text is kept even when it is
                // not valid JSON.
                JSONObject jsonObject = new JSONObject(msgStr);
                // msgid may be any JSON type and is stored as text, e.g. 42 becomes "42"; when it
                // is absent, the id stays "".
                message.setMessageId(jsonObject.opt("msgid") != null ? String.valueOf(jsonObject.opt("msgid")) : "");
                // A missing or non-object "message" throws inside the try and stops the remaining
                // steps, so title and extras are not filled.
                JSONObject mJsonObject = (JSONObject) jsonObject.opt("message");
                String title = mJsonObject.optString("title");
                // The title is set only when non-empty, so an absent title keeps KGPushMessage's
                // own default.
                if (!TextUtils.isEmpty(title)) {
                    message.setTitle(title);
                }
                message.setDescription(mJsonObject.optString("alert", ""));
                message = translateFromJSONObject(message, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    public static KGPushMessage translateFromVVIntent(Map<String, String> map){
        KGPushMessage message = new KGPushMessage();
        message.setMessageType(7);
        message.setMessageId("");
        message.setDescription("");
        message.setPassThrough(0);
        if (map != null){
            try {
                // Same layout as the intent variants, but the JSON text comes from the map's
                // "data" entry.
                String msgStr = map.get("data");
                message.setContent(msgStr);
                JSONObject jsonObject = new JSONObject(msgStr);
                message.setMessageId(jsonObject.opt("msgid") != null ? String.valueOf(jsonObject.opt("msgid")) : "");
                JSONObject mJsonObject = (JSONObject) jsonObject.opt("message");
                String title = mJsonObject.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    message.setTitle(title);
                }
                message.setDescription(mJsonObject.optString("alert", ""));
                message = translateFromJSONObject(message, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    public static KGPushMessage translateFromHWIntent(Intent intent) {
        KGPushMessage message = new KGPushMessage();
        message.setMessageType(5);
        message.setMessageId("");
        message.setDescription("");
        message.setPassThrough(0);
        if (intent != null) {
            try {
                Uri extras = intent.getData();
                // The JSON comes from the "data" query parameter of the intent's URI; a null URI
                // throws and is caught below.
                String msgStr = extras.getQueryParameter("data");
                message.setContent(msgStr);
                JSONObject jsonObject = new JSONObject(msgStr);
                message.setMessageId(jsonObject.opt("msgid") != null ? String.valueOf(jsonObject.opt("msgid")) : "");
                JSONObject mJsonObject = (JSONObject) jsonObject.opt("message");
                String title = mJsonObject.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    message.setTitle(title);
                }
                message.setDescription(mJsonObject.optString("alert", ""));
                message = translateFromJSONObject(message, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }


    public static KGPushMessage translateFromWebsocket(String json) {
        KGPushMessage message = new KGPushMessage();
        message.setMessageType(2);
        message.setMessageId("");
        message.setDescription("");
        // Unlike the other translators, this one sets passThrough to 1.
        message.setPassThrough(1);

        if (!TextUtils.isEmpty(json)) {
            try {
                message.setContent(json);
                JSONObject jsonObject = new JSONObject(json);
                message.setMessageId(jsonObject.opt("msgid") != null ? String.valueOf(jsonObject.opt("msgid")) : "");
                JSONObject mJsonObject = (JSONObject) jsonObject.opt("message");
                String title = mJsonObject.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    message.setTitle(title);
                }
                message.setDescription(mJsonObject.optString("alert", ""));
                message = translateFromJSONObject(message, jsonObject);
                // Added after the extras are copied, so it overrides any sdk_exceeded key from
                // extras; "-1" is stored when the message object has no such field.
                message.getExtra().put("sdk_exceeded", mJsonObject.optString("sdk_exceeded", "-1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return message;
    }

    public static KGPushMessage translateFromJSONObject(KGPushMessage message, JSONObject jsonObject) {
        try {
            // Extras come from message.extras; when message exists but has no extras, a fresh
            // object is used so msgid is still copied.
            JSONObject mJsonObject = (JSONObject) ((JSONObject) jsonObject.opt("message")).opt("extras");
            if (mJsonObject == null) {
                mJsonObject = new JSONObject();
            }
            // Writes into the parsed extras object itself; when msgid is absent, opt returns null
            // and put removes the key instead of adding it.
            mJsonObject.put("msgid",jsonObject.opt("msgid"));
            Map<String, String> extra = message.getExtra();
            Iterator<String> extraIter = mJsonObject.keys();
            while (extraIter.hasNext()) {
                String extrakey = extraIter.next();
                // Every value becomes text, e.g. {"k":true} with msgid 7 gives extra entries
                // k="true" and msgid="7"; existing entries with the same keys are overwritten.
                extra.put(extrakey, String.valueOf(mJsonObject.opt(extrakey)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
