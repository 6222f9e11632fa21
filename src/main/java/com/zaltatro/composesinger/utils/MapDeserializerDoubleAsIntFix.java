/*
 * Turns a Gson JSON tree into plain Java values by walking it recursively in read: objects become
 * insertion-ordered maps, arrays become lists, and primitives become Boolean, String, Long or
 * Double. The number rule keeps whole numbers as Long rather than Double.
 */
package com.zaltatro.composesinger.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>>{
	@Override
	public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// At runtime the cast checks only against Map, so a root array or primitive makes it throw
		// ClassCastException.
		return (Map<String, Object>) read(json); // returns Map<String, Object>
	}

	/**
	 * Recursively converts a JsonElement into lists, maps, booleans, strings and numbers.
	 * Whole numbers are returned as Long, other numbers as Double.
	 */
	public Object read(JsonElement jsonElement) {
		if (jsonElement.isJsonArray()) {
			List<Object> list = new ArrayList<Object>();
			JsonArray jsonArray = jsonElement.getAsJsonArray();
			for (JsonElement e : jsonArray) {
				list.add(read(e));
			}
			return list;
		}
		else if (jsonElement.isJsonObject()) {
			// LinkedTreeMap keeps keys in the order they appear in the JSON object.
			Map<String, Object> map = new LinkedTreeMap<String, Object>();
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
			for (Map.Entry<String, JsonElement> entry : entrySet) {
				map.put(entry.getKey(), read(entry.getValue()));
			}
			return map;
		}
		else if (jsonElement.isJsonPrimitive()) {
			JsonPrimitive prim = jsonElement.getAsJsonPrimitive();
			if (prim.isBoolean()) {
				return prim.getAsBoolean();
			}
			else if (prim.isString()) {
				return prim.getAsString();
			}
			else if (prim.isNumber()) {
				// E.g. 3.0 and 3 both give Long 3, while 2.5 fails the equality and gives Double
				// 2.5.
				Number num = prim.getAsNumber();
				// this solution will transform 3.0 float to long values
				if (num.doubleValue() == num.longValue()) return num.longValue();
				else return num.doubleValue();
			}
		}
		// JsonNull, and anything not matched above, comes back as null.
		return null;
	}
}
