/*
 * Supplies the lazy initializer for AddTopicFragment's adapter. Each invoke builds a new
 * SearchTopicAdapter, so each fragment's Lazy holds its own adapter even though the factory is one
 * shared instance.
 */
package com.zaltatro.composesinger.ui.publish;

import com.zaltatro.composesinger.ui.publish.topic.SearchTopicAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchTopicAdapterFactory extends Lambda implements Function0 {
    public static final SearchTopicAdapterFactory INSTANCE = new SearchTopicAdapterFactory();

    @Override
    public Object invoke() {
        return this.createAdapter();
    }

    public final SearchTopicAdapter createAdapter() {
        return new SearchTopicAdapter();
    }

    SearchTopicAdapterFactory() {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
    }
}
