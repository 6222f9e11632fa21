/*
 * Hooks reading of SearchProductionListResultEntity: the array under data.lists is moved to
 * data.list, then failure fields are normalized on the top-level object.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.composesinger.vo.SearchProductionListResultEntity;

/**
 * @Description delegate for SearchProductionListResultEntity
 */
public final class SearchProductionsResultTypeAdapterFactory extends HookTypeAdapterFactory<SearchProductionListResultEntity> {

    public SearchProductionsResultTypeAdapterFactory() {
        super(SearchProductionListResultEntity.class);
    }

    @Override
    protected void onReadElement(JsonElement json) {
        // data.lists 不是数组时替换为空数组，并改名为 list
        final JsonObject jsonObject = json.getAsJsonObject();
        final JsonElement data = jsonObject.get("data");
        if (data != null) {
            // data must be a JSON object; JSON null or a primitive here makes getAsJsonObject
            // throw IllegalStateException, and the read fails.
            final JsonObject jsonElement = data.getAsJsonObject();
            final JsonElement element = jsonElement.get("lists");
            if (element != null) {
                // The old key is dropped in both branches, so lists: "" ends as list: [] and
                // lists: [1,2] as list: [1,2].
                jsonElement.remove("lists");
                if (element.isJsonArray()) {
                    jsonElement.add("list", element);
                } else {
                    jsonElement.add("list", new JsonArray());
                }
            }
        }
        ApiResponseUtilsKt.normalizeErrorFields(jsonObject);
    }
}
