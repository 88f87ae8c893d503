/*
 * Throwable that carries a BaseRequest as its data.
 */
package com.dratevan.dev.rx

import com.dratevan.dev.business.BaseRequest

class APIError(val data: BaseRequest) : Throwable() {
}
