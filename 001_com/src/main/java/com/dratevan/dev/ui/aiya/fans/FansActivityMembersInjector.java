package com.dratevan.dev.ui.aiya.fans;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.ui.aiya.AiyaRepository;

/** Sets the injected fields of FansActivity. */
public final class FansActivityMembersInjector {
    private FansActivityMembersInjector() {
    }

    public static void injectAiyaApiService(FansActivity instance, AiyaApiClient.AiyaApiServiceV4 aiyaApiService) {
        instance.aiyaApiService = aiyaApiService;
    }

    public static void injectAiyaRepository(FansActivity instance, AiyaRepository aiyaRepository) {
        instance.aiyaRepository = aiyaRepository;
    }

}
