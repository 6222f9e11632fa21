/*
 * Hooks Gson reading of AddCommentResultEntity so that normalizeErrorFields copies a failed
 * response's message and code into error and errcode before fields are bound.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.composesinger.vo.AddCommentResultEntity;

/**
 * @Description delegate for AddCommentResultEntity
 */
public final class AddCommentResultTypeAdapterFactory extends HookTypeAdapterFactory<AddCommentResultEntity> {
    public AddCommentResultTypeAdapterFactory() {
        super(AddCommentResultEntity.class);
    }

    @Override
    protected void onReadElement(JsonElement json) {
        // Throws IllegalStateException if the body is not a JSON object, such as JSON null.
        final JsonObject jsonObject = json.getAsJsonObject();
        ApiResponseUtilsKt.normalizeErrorFields(jsonObject);
    }
}
