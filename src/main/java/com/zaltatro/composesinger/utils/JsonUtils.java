/*
 * Converts between JSON and objects through one static Gson. fromJson swallows parse errors and
 * returns null, while parse lets Gson's exception through, so a bad text fails loudly only through
 * parse.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * JSON to objects and back with one shared Gson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null when the text is no JSON of that type. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            // Gson also returns null for a null or empty string, so null from here covers no input
            // as well as bad JSON.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** A JSON object as a map sorted by key. */
    public static Map<String, Object> stringToTreeMap(String json) {
        // Keys come back in String natural order; text that is not a JSON object throws, since
        // nothing here catches it.
        return GSON.fromJson(json, new TypeToken<TreeMap<String, Object>>() {
        }.getType());
    }

    /** The text of an asset file, null when it cannot be read. */
    public static String getJsonFromAsset(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so lines are joined with nothing between them;
                // JSON tolerates that because a line break can only sit between tokens.
                builder.append(line);
            }
        } catch (IOException e) {
            // A missing asset also lands here, and try-with-resources closes the reader on either
            // path.
            return null;
        }
        return builder.toString();
    }
}
