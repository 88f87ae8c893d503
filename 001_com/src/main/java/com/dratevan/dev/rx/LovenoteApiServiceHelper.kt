/*
 * Adds a verification-code request to the v3 client that can recover from a captcha challenge. The
 * request goes through applySchedulers and handleAPIError, then a three-way flatMap passes values
 * through and inspects errors. An APIError with CLIENT_VERIFY_ERROR and a decodable base64 image
 * opens a dialog, and each button subscribes a follow-up Observable whose events are forwarded
 * downstream. That follow-up is either a recursive call with the typed or an empty code, or the
 * original error, and any other error is re-emitted unchanged.
 */
package com.dratevan.dev.rx

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.R
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.net.api.ApiHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.VerifyCodeParams
import com.dratevan.dev.util.ImageUtils
import io.reactivex.Observable

fun LoveNoteApiClient.LoveNoteApiServiceV3.getVerifyCode(context: Context, params: VerifyCodeParams): Observable<BaseRequest> {
    return verifyCode(params)
            .applySchedulers()
            .handleAPIError()
            .flatMap({
                Observable.just(it)
            },{ error ->
                if (error is APIError) {
                    if (error.data.ret == ApiHelper.CLIENT_VERIFY_ERROR) {
                        // data is a nullable map, and a missing key, a non-String value or an
                        // image that does not decode all fall through to the plain error at the
                        // end.
                        val bitmapstr = error.data.data?.get("base64")
                        if (bitmapstr != null && bitmapstr is String) {
                            val bitmap = ImageUtils.stringtoBitmap(bitmapstr)
                            if (bitmap != null) {
                                // The call is recursive, so if the retried request hits the
                                // captcha again, a fresh dialog is shown for it.
                                val retryWithCode = { code: String? ->
                                    getVerifyCode(context, params.copy(verify_code = code))
                                }
                                // Show the captcha image and retry the request with the code the user enters
                                return@flatMap Observable.create<BaseRequest> {
                                    // Subscribes the chosen follow-up and relays its events to
                                    // this emitter, and setDisposable means that disposing the
                                    // outer subscription also disposes the follow-up.
                                    val emit = { o: Observable<BaseRequest> ->
                                        it.setDisposable(o.subscribeWith(object : EmptyObserver<BaseRequest>(){
                                            override fun onNext(t: BaseRequest) { super.onNext(t); it.onNext(t) }
                                            override fun onError(e: Throwable) { super.onError(e); it.onError(e) }
                                            override fun onComplete() { super.onComplete(); it.onComplete() }
                                        }))
                                    }
                                    // autoDismiss closes the dialog after a button is pressed,
                                    // while the negative button and a cancel, including a touch
                                    // outside, both end the stream with the original error.
                                    MaterialDialog.Builder(context)
                                            .customView(R.layout.dialog_verify_code,false)
                                            .positiveText("确定")
                                            .onPositive { materialDialog, dialogAction ->
                                                val content = materialDialog.customView?.findViewById<EditText>(R.id.verify_code_content)?.text.toString()
                                                emit(retryWithCode(content))
                                            }.neutralText("换一张")
                                            .onNeutral({ _, _ ->
                                                emit(retryWithCode(""))
                                            })
                                            .negativeText("取消")
                                            .onNegative({ _, _ ->
                                                emit(Observable.error(error))
                                            })
                                            .canceledOnTouchOutside(true)
                                            .autoDismiss(true)
                                            .cancelListener({ _ ->
                                                emit(Observable.error(error))
                                            })
                                            .build()
                                            .apply {
                                                // The image is set on the built dialog's custom view
                                                // before show, so it is visible on first display.
                                                customView?.findViewById<ImageView>(R.id.verify_code_image)?.setImageBitmap(bitmap)
                                            }
                                            .show()
                                }
                            }
                        }
                    }
                }
                return@flatMap Observable.error(error)
            }, {
                // Source completion maps to an empty Observable, so the result completes once any
                // pending retry has finished.
                return@flatMap Observable.empty()
            })
}
