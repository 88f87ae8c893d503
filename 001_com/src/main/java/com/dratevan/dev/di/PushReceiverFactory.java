/*
 * Supplies PushMessageReceiver by calling AppModule.providePushMessageReceiver(); the database
 * factories here depend on MainModule instead. get() goes to providePushReceiver(), then the
 * static overload, then the checked method, where a null result throws NullPointerException.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.push.core.PushMessageReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushReceiverFactory implements Factory<PushMessageReceiver> {
    /**
     * The factory holds this module for its whole lifetime and uses it on every get(), but stores
     * no receiver.
     */
    private final AppModule module;

    public PushReceiverFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PushMessageReceiver get() {
        return providePushReceiver();
    }

    public PushMessageReceiver providePushReceiver() {
        return providePushReceiver(module);
    }

    public static PushMessageReceiver providePushReceiver(AppModule instance) {
        return providePushReceiverChecked(instance);
    }

    public static PushReceiverFactory create(AppModule module) {
        return new PushReceiverFactory(module);
    }

    public static PushMessageReceiver providePushReceiverChecked(AppModule instance) {
        return Preconditions.checkNotNull(instance.providePushMessageReceiver(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
