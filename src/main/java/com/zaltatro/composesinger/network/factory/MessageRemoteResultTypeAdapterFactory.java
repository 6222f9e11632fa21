/*
 * Hooks reading of MessageRemoteEntity so its message value, of any JSON shape, is bound as a
 * string of that value's JSON text.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;

/**
 * @Description delegate for MessageRemoteEntity
 */
public final class MessageRemoteResultTypeAdapterFactory extends HookTypeAdapterFactory<MessageRemoteEntity> {
    public MessageRemoteResultTypeAdapterFactory() {
        super(MessageRemoteEntity.class);
    }

    @Override
    protected void onReadElement(JsonElement json) {
        final JsonObject jsonObject = json.getAsJsonObject();
        final JsonElement message = jsonObject.get("message");
        if (message != null) {
            jsonObject.remove("message");
            // For example, {"title":"t"} becomes the string {"title":"t"}; a plain string keeps
            // its surrounding quotes.
            jsonObject.add("message", new JsonPrimitive(message.toString()));
        }
    }
}
