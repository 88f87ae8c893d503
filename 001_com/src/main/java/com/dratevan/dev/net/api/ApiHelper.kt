/*
 * Turns failed HTTP calls into user feedback and builds the OkHttp and Retrofit pieces the network
 * layer uses. handleError is the entry point: parseError pulls a BaseRequest out of an APIError or
 * an HTTP error body, and handleAPIError then branches on the status code. A 400 goes to
 * handleBadRequest, which branches on the ret code; a 401 goes to handlerAuth; other failures end
 * in a toast. Feedback reaches the UI through ToastHelper or through EventBus posts (HttpEvent,
 * UpdateEvent2).
 */
package com.dratevan.dev.net.api

import android.text.TextUtils
import com.google.gson.Gson
import com.dratevan.dev.App
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.contextutil.AsyncRunner
import com.dratevan.dev.event.HttpEvent
import com.dratevan.dev.event.UpdateEvent2
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.body.AccountRequest
import com.dratevan.dev.util2.APIError
import com.dratevan.dev.util2.RxSchedulers
import com.dratevan.dev.rx.unwrapData
import com.dratevan.dev.util.UtilMethod
import com.squareup.moshi.Moshi
import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * api工具类
 * 这里主要是一些与http请求相关的工具方法与变量
 *
 */
object ApiHelper {


    /**
     * Standard HTTP status codes; handleAPIError branches on 500, 503, 400 and 401.
     */
    val HTTP_OK = 200

    val HTTP_CREATED = 201

    val HTTP_ACCEPTED = 202

    val HTTP_NOT_AUTHORITATIVE = 203

    val HTTP_NO_CONTENT = 204

    val HTTP_RESET = 205

    val HTTP_PARTIAL = 206

    val HTTP_MULT_CHOICE = 300

    val HTTP_MOVED_PERM = 301

    val HTTP_MOVED_TEMP = 302

    val HTTP_SEE_OTHER = 303

    val HTTP_NOT_MODIFIED = 304

    val HTTP_USE_PROXY = 305

    val HTTP_BAD_REQUEST = 400

    val HTTP_UNAUTHORIZED = 401

    val HTTP_PAYMENT_REQUIRED = 402

    val HTTP_FORBIDDEN = 403

    val HTTP_NOT_FOUND = 404

    val HTTP_BAD_METHOD = 405

    val HTTP_NOT_ACCEPTABLE = 406

    val HTTP_PROXY_AUTH = 407

    val HTTP_CLIENT_TIMEOUT = 408

    val HTTP_CONFLICT = 409

    val HTTP_GONE = 410

    val HTTP_LENGTH_REQUIRED = 411

    val HTTP_PRECON_FAILED = 412

    val HTTP_ENTITY_TOO_LARGE = 413

    val HTTP_REQ_TOO_LONG = 414

    val HTTP_UNSUPPORTED_TYPE = 415

    val HTTP_INTERNAL_ERROR = 500

    val HTTP_NOT_IMPLEMENTED = 501

    val HTTP_BAD_GATEWAY = 502

    val HTTP_UNAVAILABLE = 503

    val HTTP_GATEWAY_TIMEOUT = 504

    val HTTP_VERSION = 505


    const val CID_NOT_EXIST = 20704


    /**
     * InviteId不匹配
     */

    const val INVITEID_MISMATCH = 20705


    /**
     * postToast(BaseRequest) only logs this code, together with ARCODE_READ and USER_NOT_EXIST,
     * and shows no toast for them.
     */
    val AIYA_USER_NOT_EXIST = 20011

    /**
     * 已删除
     */

    val HAS_DELETE = 20013

    /**
     * 认证令牌已过期的错码
     */

    val AUTH_TOKEN_EXPIRED = 20105

    /**
     * 带提示框的错误，alert中给出确定、取消文本和链接
     */
    val COMMON_ERROR_WITH_ALERT = 30000

    /**
     * 用户不存在
     */

    val USER_NOT_EXIST = 30001

    /**
     * 客户端验证错误
     */

    val CLIENT_VERIFY_ERROR = 30010

    /**
     * 账号未绑定返回码
     */
    val ACCOUNT_NOT_BIND = 40010

    val ARCODE_READ = 40001

    /**
     * On a 400 response, handleBadRequest answers this ret by posting UpdateEvent2.
     */
    val MUST_UPDATE = 99990


    /**
     * 生成UDID校验码
     */

    @JvmStatic
    fun makeUdidCheckCode(udid: String): String {
        val mHashStr = "aiya:" + "YOUR_CHECK_CODE_SECRET" + "_" + udid
        val mDigest = UtilMethod.getMD5Str(mHashStr)
        // The digest is an MD5 string of "aiya:", a fixed middle part, "_" and the udid, and the
        // check code is its first six characters. A null digest throws at !!.
        return mDigest!!.substring(0, 6)
    }


    @JvmStatic
    fun getOkHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        // Connect and read each time out after 30 seconds.
        val mClientBuilder = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
        // Only HTTP/1.1 is offered, so connections never negotiate HTTP/2.
        mClientBuilder.protocols(listOf(Protocol.HTTP_1_1))
        // Interceptors are added as application interceptors in argument order, so the first one
        // sees the request first.
        interceptors.forEach { mClientBuilder.addInterceptor(it) }
        return mClientBuilder.build()
    }

    /**
     * 日志拦截器
     */

    @JvmStatic
    fun buildLoggingInterceptor(): Interceptor {
        // The logger drops every line and the level is NONE, so this interceptor logs nothing.
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }

    /**
     * Returns a builder with no base URL or client set, so the caller must add them before
     * build(). createAsync makes Rx calls run on OkHttp's asynchronous enqueue.
     */
    @JvmStatic
    fun retrofitBuilder(moshi: Moshi) = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())


    @JvmStatic
    fun parseError(throwable: Throwable): BaseRequest? {
        // Checks run in order: an APIError returns the data it carries, any non-HTTP failure
        // counts as a connection error and yields null, and only an HttpException has its error
        // body parsed.
        Timber.e(throwable)
        if (throwable is APIError) {
            return throwable.data
        }
        if (throwable is IOException || throwable !is HttpException) {
            // 说明连接错误
            return null
        }
        //解析错误响应体
        return AsyncRunner.run {
            // A missing body becomes "", and Gson returns null for empty input, so such a response
            // also yields null.
            Gson().fromJson(
                throwable.response().errorBody()?.string()
                    ?: "", BaseRequest::class.java)
        }
    }

    @JvmStatic
    fun handleAPIError(error: APIError) {
        // Example: a 401 whose body has ret 20105 reaches handlerAuth and starts a token refresh.
        // A throwable that is not an HttpException always gets the no-network toast.
        val request = error.data
        val t = error.throwable
        if (t is HttpException) {
            if (t.code() == HTTP_INTERNAL_ERROR) {
                postToast("服务器有点忙")
            } else if (t.code() == HTTP_UNAVAILABLE) {
                postToast("服务器开了个小差，请稍后再试")
            } else if (t.code() == HTTP_BAD_REQUEST) {
                handleBadRequest(request)
            } else if (t.code() == HTTP_UNAUTHORIZED) {
                handlerAuth(request)
            } else {
                postToast(request)
            }
        } else {
            postToast(t)
        }
    }

    @JvmStatic
    fun handleError(throwable: Throwable): BaseRequest? {
        // The parsed request is the value of the block, but this method itself returns null.
        AsyncRunner.run {
            val request = parseError(throwable)
            when {
                // An APIError with data that wraps a non-HTTP failure shows its server message
                // instead of the no-network toast.
                request != null && throwable is APIError && throwable.throwable !is HttpException -> postToast(request)
                // A bare HttpException is wrapped in an APIError, so handleAPIError can read both
                // the status code and the parsed body.
                request != null -> handleAPIError(if (throwable is APIError) throwable else APIError(request, throwable))
                else -> postToast(throwable)
            }
            request
        }
        return null
    }

    private fun handleBadRequest(request: BaseRequest) {
        val msg = request.msg
        Timber.e(msg)
        when (request.ret) {
            ApiHelper.MUST_UPDATE -> {
                // An empty msg falls back to a default update text.
                val message = when {
                    request.msg.isNotEmpty() -> request.msg
                    else -> "检测到新的版本"
                }
                EventBus.getDefault()
                    .post(UpdateEvent2(message))
            }

            // The alert map supplies ok, cancel and url strings, and empty values fall back to
            // default labels. If alert is null, nothing is shown.
            ApiHelper.COMMON_ERROR_WITH_ALERT -> {
                //带提示框的错误，alert中给出确定、取消文本和链接
                if (request.alert != null) {
                    var mOkText = request.alert?.get("ok") as String? ?: ""
                    if (TextUtils.isEmpty(mOkText)) {
                        mOkText = "确定"
                    }
                    var mCancelText = request.alert?.get("cancel") as String? ?: ""
                    if (TextUtils.isEmpty(mCancelText)) {
                        mCancelText = "取消"
                    }
                    val mUrl = request.alert?.get("url") as String? ?: ""
                    // HttpEvent type 2 carries the alert texts and the url.
                    EventBus.getDefault().post(HttpEvent(2, request.msg, mOkText, mCancelText, mUrl))
                }
            }

            else -> when {
                // A ret of 30010 is dropped without any message.
                ApiHelper.CLIENT_VERIFY_ERROR == request.ret -> {
                    //客户端验证错误不提示
                }

                else -> when {
                    // Any other ret shows msg only when it is non-empty.
                    request.msg.length > 0 -> postToast(request.msg)
                    else -> {
                    }
                }
            }
        }
    }

    // OAuth授权认证
    private fun handlerAuth(request: BaseRequest) {
        //认证令牌过期时用refresh_token刷新
        when (request.ret) {
            // The refresh token comes from persistence.oauthInfo and may be null. Both subscribe
            // callbacks are empty, so success and failure of the refresh are ignored here.
            ApiHelper.AUTH_TOKEN_EXPIRED -> {

                val params = AccountRequest.SignInBody()
                params.grant_type = "refresh_token"
                params.refresh_token = App.getInstance().persistence.oauthInfo?.refresh_token
                App.getInstance().applicationComponent.apiServiceV3()
                    .signIn(params)
                    .unwrapData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(
                        { },
                        { })

            }

            else -> {
                // Any other 401 ret is sent as HttpEvent type 1 with the server message.
                Timber.d("post httpevent() called")
                val msg = request.msg
                EventBus.getDefault().post(HttpEvent(1, msg))
            }
        }
    }


    private fun postToast(request: BaseRequest) {
        when {
            // Example: ret 30001 is only logged as USER_NOT_EXIST, while ret 40010 logs msg.
            listOf(AIYA_USER_NOT_EXIST, ARCODE_READ, USER_NOT_EXIST).contains(request.ret) -> Timber.e(
                "USER_NOT_EXIST")
            request.ret == ACCOUNT_NOT_BIND -> Timber.e(request.msg)
            else -> postToast(request.msg)
        }
    }


    private fun postToast(message: String) {
        ToastHelper.show(message)
    }

    /**
     * Every throwable routed here shows the same no-network toast, whatever its cause.
     */
    private fun postToast(throwable: Throwable) {
        Timber.e(throwable)
        ToastHelper.show("无网络，请检查你的网络")
    }


}
