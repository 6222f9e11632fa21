/*
 * Rewrites an AlertMessage JSON object before Gson binds it, so its data value, whatever its JSON
 * shape, reaches the entity as a string holding that value's JSON text.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;

/**
 * @Description delegate for MessageRemoteEntity.AlertMessage
 */
public final class AlertMessageRemoteResultTypeAdapterFactory extends HookTypeAdapterFactory<MessageRemoteEntity.AlertMessage> {
    public AlertMessageRemoteResultTypeAdapterFactory() {
        super(MessageRemoteEntity.AlertMessage.class);
    }

    @Override
    protected void onReadElement(JsonElement json) {
        // Non-object input, including JSON null, goes to the delegate untouched.
        if (!json.isJsonObject()) {
            return;
        }
        final JsonObject jsonObject = json.getAsJsonObject();
        final JsonElement data = jsonObject.get("data");
        if (data != null) {
            jsonObject.remove("data");
            // toString gives compact JSON, so {"id":5} becomes the string {"id":5}, and a string
            // "ok" becomes "\"ok\"" with its quotes kept.
            jsonObject.add("data", new JsonPrimitive(data.toString()));
        }
    }
}
