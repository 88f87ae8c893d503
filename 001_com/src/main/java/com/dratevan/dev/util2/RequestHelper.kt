package com.dratevan.dev.util2

import android.content.Context
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.VerifyCodeParams
import io.reactivex.Observable
import com.dratevan.dev.rx.getVerifyCode as requestCode

/** Requests a verify code, with the captcha dialog of rx.getVerifyCode when the server asks for one. */
fun LoveNoteApiClient.LoveNoteApiServiceV3.getVerifyCode(context: Context, params: VerifyCodeParams): Observable<BaseRequest> =
    requestCode(context, params)

object RequestHelper {
    @JvmStatic
    fun getVerifyCode(api: LoveNoteApiClient.LoveNoteApiServiceV3, context: Context, params: VerifyCodeParams): Observable<BaseRequest> =
        api.requestCode(context, params)

    @JvmStatic
    fun requestVerifyCode(api: LoveNoteApiClient.LoveNoteApiServiceV3, context: Context, params: VerifyCodeParams): Observable<BaseRequest> =
        getVerifyCode(api, context, params)
}
