/*
 * Hooks reading of CommentListResultEntity: a list value that is not an array is swapped for an
 * empty one, then failure fields are normalized.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.composesinger.vo.CommentListResultEntity;

/**
 * @Description delegate for CommentListResultEntity
 */
public final class KGCommentResultTypeAdapterFactory extends HookTypeAdapterFactory<CommentListResultEntity> {
    public KGCommentResultTypeAdapterFactory() {
        super(CommentListResultEntity.class);
    }

    @Override
    protected void onReadElement(JsonElement json) {
        final JsonObject jsonObject = json.getAsJsonObject();
        final JsonElement data = jsonObject.get("list");
        // JSON null, a string or an object under list all become []; a missing key stays missing.
        if (data != null && !data.isJsonArray()) {
            jsonObject.remove("list");
            jsonObject.add("list", new JsonArray());
        }
        ApiResponseUtilsKt.normalizeErrorFields(jsonObject);
    }
}
