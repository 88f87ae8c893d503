/*
 * Carries the failed request together with the error it raised.
 */
package com.dratevan.dev.util2

import com.dratevan.dev.business.BaseRequest

class APIError(val data:BaseRequest,val throwable: Throwable) : Throwable()
