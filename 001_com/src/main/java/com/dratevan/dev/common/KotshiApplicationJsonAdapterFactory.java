package com.dratevan.dev.common;

import com.dratevan.dev.util.database.KotshiNotifyMessageJsonAdapter;
import com.dratevan.dev.util.database.NotifyMessage;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * The registry of the Kotshi adapters, in the form Kotshi generates for {@link ApplicationJsonAdapterFactory}:
 * answers for the exact types it has an adapter for, without qualifiers, and leaves the rest to
 * the other factories.
 */
final class KotshiApplicationJsonAdapterFactory extends ApplicationJsonAdapterFactory {
    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) return null;
        if (type.equals(NotifyMessage.class)) return new KotshiNotifyMessageJsonAdapter();
        return null;
    }
}
