/*
 * Declares VerifyCode, an empty class that an injector can construct.
 */
package com.dratevan.dev.ui.start.register

import javax.inject.Inject

class VerifyCode @Inject constructor() {
}
