/*
 * Signs a user in against the version-three API service, either with an email-or-telephone and
 * password or with a third-party token. The caller picks the mode by passing a Params subtype.
 * buildUseCaseObservable turns that into a sign-in body and sends it, and the UseCase base class
 * handles threading.
 */
package com.dratevan.dev.ui.start.login

import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.AccountRequest
import com.dratevan.dev.net.callback.SignInCallBack
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.common.executor.PostExecutionThread
import com.dratevan.dev.ui.common.executor.ThreadExecutor
import com.dratevan.dev.ui.common.interactor.UseCase
import io.reactivex.Observable
import javax.inject.Inject

class Login @Inject constructor(
        private val apiService: LoveNoteApiClient.LoveNoteApiServiceV3,
        threadExecutor: ThreadExecutor,
        postExecutionThread: PostExecutionThread
) : UseCase<BaseJsonType<SignInCallBack>, Login.Params>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(params: Params): Observable<BaseJsonType<SignInCallBack>> {
        return apiService.signIn(buildSigninBody(params)).compose(Transformers.handleAPIError())
    }

    /**
     * Only the fields of the chosen mode are filled in. For example, a Thirdpart login sets
     * third_token but leaves email_or_telephone and password unset.
     */
    private fun buildSigninBody(params: Params): AccountRequest.SignInBody {
        return AccountRequest.SignInBody().apply {
            // A UserName login sends "password" as grant_type, and a Thirdpart login sends
            // "thirdlogin".
            grant_type = params.grantType()
            gender = params.gender
            // A new Params subtype needs a branch here as well as one in grantType.
            when (params) {
                is Params.UserName -> {
                    this.email_or_telephone = params.username
                    this.password = params.password
                }
                is Params.Thirdpart -> this.third_token = params.token
            }
        }
    }

    /**
     * Both modes share gender, so it is sent with either kind of login.
     */
    sealed class Params(val gender: Int) {
        class UserName(val username: String, val password: String, gender: Int) : Params(gender)
        class Thirdpart(val token: String, gender: Int) : Params(gender)

        /**
         * This expression form of when must cover every subtype of the sealed class.
         */
        fun grantType(): String =
                when (this) {
                    is Params.UserName -> "password"
                    is Params.Thirdpart -> "thirdlogin"
                }
    }
}
