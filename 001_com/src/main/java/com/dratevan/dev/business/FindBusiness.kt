package com.dratevan.dev.business

import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.Discover4dot4CallBack
import com.dratevan.dev.rx.Transformers
import io.a.ab
import kotlin.jvm.JvmStatic

object FindBusiness {
    @JvmStatic
    fun refresh(apiService: LoveNoteApiClient.LoveNoteApiService): ab<Discover4dot4CallBack> =
            apiService.getDiscover4dot4("")
                    .u { it.data }
                    .a(Transformers.applyAPIHandlers())
}
