/*
 * Supplies ChatTarget by calling MainModule.provideChatTarget with a UserPreferences obtained from
 * a provider. get() forwards to provideRongCloudHelper, which calls the static FromProvider
 * method. That method resolves the preferences once and passes them to the checked method, where a
 * null ChatTarget throws NullPointerException.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.ChatTarget;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RongCloudHelperFactory implements Factory<ChatTarget> {
    private final MainModule module;
    /**
     * Read on every get() and never in the constructor, so building this factory does not request
     * a UserPreferences.
     */
    private final Provider<UserPreferences> databaseProvider;

    public RongCloudHelperFactory(MainModule module, Provider<UserPreferences> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public ChatTarget get() {
        return provideRongCloudHelper();
    }

    public ChatTarget provideRongCloudHelper() {
        return provideRongCloudHelperFromProvider(module, databaseProvider);
    }

    public static ChatTarget provideRongCloudHelperFromProvider(MainModule module, Provider<UserPreferences> databaseProvider) {
        return provideRongCloudHelperChecked(module, databaseProvider.get());
    }

    public static RongCloudHelperFactory create(MainModule module, Provider<UserPreferences> databaseProvider) {
        return new RongCloudHelperFactory(module, databaseProvider);
    }

    /**
     * Can be used directly when a UserPreferences is already at hand, which skips the provider.
     */
    public static ChatTarget provideRongCloudHelperChecked(MainModule instance, UserPreferences database) {
        return Preconditions.checkNotNull(instance.provideChatTarget(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
