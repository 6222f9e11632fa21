/*
 * Gson TypeAdapterFactory that lets subclasses edit the JSON tree of one class on the way in or
 * out. The adapter reads the whole value into a JsonElement, passes it to onReadElement, then
 * binds the edited tree with the adapter Gson would otherwise use, which getDelegateAdapter finds
 * by skipping this factory, so there is no recursion. Writing runs the other way: serialize with
 * that adapter, call onWriteElement, then emit the tree. Both hooks do nothing here.
 */
package com.zaltatro.composesinger.network.factory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class HookTypeAdapterFactory<C> implements TypeAdapterFactory {
    private final Class<C> rawType;

    public HookTypeAdapterFactory(Class<C> rawType) {
        this.rawType = rawType;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Exact match only: subclasses and other types get null, which makes Gson ask the next
        // factory. The casts hold because the raw type equals C.
        if (type.getRawType() == rawType) {
            return (TypeAdapter<T>) createDelegateAdapter(gson, (TypeToken<C>) type);
        }
        return null;
    }

    private TypeAdapter<C> createDelegateAdapter(Gson gson, TypeToken<C> type) {
        final TypeAdapter<C> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<C>() {
            @Override
            public void write(JsonWriter out, C value) throws IOException {
                final JsonElement tree = delegate.toJsonTree(value);
                onWriteElement(value, tree);
                elementAdapter.write(out, tree);
            }

            @Override
            public C read(JsonReader in) throws IOException {
                final JsonElement tree = elementAdapter.read(in);
                onReadElement(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }

    @SuppressWarnings("unused")
    protected void onWriteElement(C source, JsonElement serializedTree) {

    }

    @SuppressWarnings("unused")
    protected void onReadElement(JsonElement json) {

    }

}
