package com.dratevan.dev.ui.start.register

import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.AppPreferences

/**
 * The third register step as the Dagger graph keys it (names, birthdays, love date). The older
 * ui.activity screen of the same name does the work; this class holds the members the injectors
 * set and the dates the property references read.
 */
class RegisterThirdActivity : com.dratevan.dev.ui.activity.RegisterThirdActivity() {
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService
    lateinit var preferences: AppPreferences
    lateinit var db: AppPreferences
    lateinit var loveDate: String
    lateinit var meBirthday: String
    lateinit var otherBirthday: String
}
