/*
 * Hooks Gson reading of BaseCommentResultEntity so normalizeErrorFields copies failure text and
 * code into error and errcode before binding; a non-object body makes getAsJsonObject throw
 * IllegalStateException.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.composesinger.vo.BaseCommentResultEntity;

/**
 * @Description delegate for BaseCommentResultEntity
 */
public final class BaseCommentResultTypeAdapterFactory extends HookTypeAdapterFactory<BaseCommentResultEntity> {
    public BaseCommentResultTypeAdapterFactory() {
        super(BaseCommentResultEntity.class);
    }

    @Override
    protected void onReadElement(JsonElement json) {
        JsonObject jsonObject = json.getAsJsonObject();
        ApiResponseUtilsKt.normalizeErrorFields(jsonObject);
    }
}
