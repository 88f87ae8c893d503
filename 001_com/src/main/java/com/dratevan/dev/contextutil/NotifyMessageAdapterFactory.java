/*
 * Moshi adapter factory that returns the generated Kotshi adapter for NotifyMessage and null for
 * any other type, letting Moshi try its other factories.
 */
package com.dratevan.dev.contextutil;

import com.dratevan.dev.util.database.KotshiNotifyMessageJsonAdapter;
import com.dratevan.dev.util.database.NotifyMessage;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

final class NotifyMessageAdapterFactory extends ApplicationJsonAdapterFactory {
  @Override
  public JsonAdapter<?> create(
      Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Requests carrying qualifier annotations are declined even for NotifyMessage.
    if (!annotations.isEmpty()) return null;
    if (type.equals(NotifyMessage.class)) return new KotshiNotifyMessageJsonAdapter();
    return null;
  }
}
