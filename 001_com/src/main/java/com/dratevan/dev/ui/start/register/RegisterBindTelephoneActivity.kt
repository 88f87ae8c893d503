package com.dratevan.dev.ui.start.register

import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.ui.account.BindTelephoneActivity

/**
 * The telephone binding step right after registering (SelectGender starts it). The account
 * screen's binding flow does the work; this class holds the members the register graph injects.
 */
class RegisterBindTelephoneActivity : BindTelephoneActivity() {
    lateinit var preferences: AppPreferences
    lateinit var userStore: AppPreferences
}
