/*
 * Produces the RCSendHelper binding by passing three dependencies, an RCHelper, a ChatTarget and a
 * Gson, to MainModule.provideRCSendHelper. get() calls provideRongCloudManager, which passes the
 * stored module and providers to the static FromProviders method. That method resolves each
 * provider and hands the values to the checked method, which throws NullPointerException if the
 * module returns null. Nothing is cached, so every get() resolves all three providers again.
 */
package com.dratevan.dev.di;

import com.google.gson.Gson;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RongCloudManagerFactory implements Factory<RCSendHelper> {
    private final MainModule module;
    /**
     * Provider for the RCHelper argument; the constructor takes it first, and the module receives
     * its value as apiClient.
     */
    private final Provider<RCHelper> rongCloudClientProvider;
    /**
     * Provider for the ChatTarget argument, which the module receives as helper.
     */
    private final Provider<ChatTarget> rongCloudHelperProvider;
    private final Provider<Gson> gsonProvider;

    public RongCloudManagerFactory(MainModule module, Provider<RCHelper> rongCloudClientProvider,
                                   Provider<ChatTarget> rongCloudHelperProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.rongCloudClientProvider = rongCloudClientProvider;
        this.rongCloudHelperProvider = rongCloudHelperProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public RCSendHelper get() {
        return provideRongCloudManager();
    }

    public RCSendHelper provideRongCloudManager() {
        return provideRongCloudManagerFromProviders(module, rongCloudClientProvider, rongCloudHelperProvider, gsonProvider);
    }

    public static RCSendHelper provideRongCloudManagerFromProviders(MainModule module
            , Provider<RCHelper> rongCloudClientProvider,
                                                                    Provider<ChatTarget> rongCloudHelperProvider, Provider<Gson> gsonProvider) {
        // Resolves RCHelper, then ChatTarget, then Gson, asking each provider once per call; if
        // any of them throws, the module method does not run.
        return provideRongCloudManagerChecked(module, rongCloudClientProvider.get(), rongCloudHelperProvider.get(), gsonProvider.get());
    }

    public static RongCloudManagerFactory create(MainModule module, Provider<RCHelper> rongCloudClientProvider,
                                                 Provider<ChatTarget> rongCloudHelperProvider, Provider<Gson> gsonProvider) {
        return new RongCloudManagerFactory(module, rongCloudClientProvider, rongCloudHelperProvider, gsonProvider);
    }

    public static RCSendHelper provideRongCloudManagerChecked(MainModule instance, RCHelper apiClient, ChatTarget helper, Gson gson) {
        return Preconditions.checkNotNull(instance.provideRCSendHelper(apiClient, helper, gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
