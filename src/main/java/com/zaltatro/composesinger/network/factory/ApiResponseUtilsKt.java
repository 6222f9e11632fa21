/*
 * Edits a parsed response object in place so that a failed response's text and code sit under
 * error and errcode, and leaves successful responses unchanged; the comment and search factories
 * call it.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ApiResponseUtilsKt {
    // For a non-"1" status, copies the message and code fields to "error" and "errcode".
    public static final void normalizeErrorFields(JsonObject jsonObject) {
        final JsonElement status = jsonObject.get("status");
        // A missing or non-primitive status (object, array, JSON null) leads to no copying at all.
        if (status != null && status.isJsonPrimitive()) {
            // The comparison is on the string form: number 1 and string "1" pass, but 1.0 gives
            // "1.0" and is handled as a failure.
            if (!"1".equals(status.getAsString())) {
                final JsonElement error_msg1 = jsonObject.get("msg");
                if (error_msg1 != null) {
                    jsonObject.add("error", error_msg1);
                }
                // This runs after msg, so error_msg wins when both exist:
                // {"status":0,"msg":"a","error_msg":"b"} yields error "b".
                final JsonElement error_msg2 = jsonObject.get("error_msg");
                if (error_msg2 != null) {
                    jsonObject.add("error", error_msg2);
                }
                final JsonElement error_code1 = jsonObject.get("error_code");
                if (error_code1 != null) {
                    jsonObject.add("errcode", error_code1);
                } else {
                    final JsonElement error_code2 = jsonObject.get("err_code");
                    if (error_code2 != null) {
                        jsonObject.add("errcode", error_code2);
                    }
                }
            }
        }
    }
}
