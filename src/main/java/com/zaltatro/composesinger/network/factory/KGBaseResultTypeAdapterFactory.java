/*
 * Reshapes failed KGBaseResultEntity responses before binding, mapping keys the other way from
 * normalizeErrorFields. When status is present, primitive and not "1", data moves to message,
 * errcode is copied to error_code, and error is copied to message.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;

/**
 * @Description delegate for KGBaseResultEntity
 */
public class KGBaseResultTypeAdapterFactory extends HookTypeAdapterFactory<KGBaseResultEntity> {
    private static final String successStatus = String.valueOf(1);

    public KGBaseResultTypeAdapterFactory() {
        super(KGBaseResultEntity.class);
    }

    @Override
    protected void onReadElement(JsonElement json) {
        final JsonObject jsonObject = json.getAsJsonObject();
        final JsonElement status = jsonObject.get("status");
        if (status != null && status.isJsonPrimitive()) {
            if (!successStatus.equals(status.getAsString())) {
                final JsonElement data = jsonObject.get("data");
                if (data != null) {
                    jsonObject.remove("data");
                    jsonObject.add("message", data);
                }
                final JsonElement errcode = jsonObject.get("errcode");
                if (errcode != null) {
                    jsonObject.add("error_code", errcode);
                }
                // This runs after data, so error wins: {"status":0,"data":"x","error":"y"} ends
                // with message "y" and no data key.
                final JsonElement error = jsonObject.get("error");
                if (error != null) {
                    jsonObject.add("message", error);
                }
            }
        }
    }
}
