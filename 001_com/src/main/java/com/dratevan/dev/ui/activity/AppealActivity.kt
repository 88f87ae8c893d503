/*
 * Sends an appeal built from a JSON object passed in through an intent extra. onCreate parses that
 * object once. Each button tap adds the typed reason, plus the stored OAuth token when there is
 * one, and posts the object. A successful reply closes the screen and shows a confirmation toast.
 */
package com.dratevan.dev.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dratevan.dev.R
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.RxSchedulers2
import javax.inject.Inject

class AppealActivity : BaseSwipeActivity(), HasUserInjection {


    companion object {
        // Intent extra key carrying the appeal JSON
        val AppealObject = "ApplealObject"
    }

    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var preferences: AppPreferences
    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV2

    /**
     * Assigned in onCreate before any tap can reach submitAppeal. The object is changed in place,
     * so a repeated submit reuses it and overwrites reason and access_token.
     */
    lateinit var mAppealObject: JsonObject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appeal)
        val appealJson = intent.getStringExtra(AppealObject)
        mAppealObject = Gson().fromJson(appealJson, JsonObject::class.java)
        findViewById<Button>(R.id.appeal_bt).setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK)
        findViewById<Button>(R.id.appeal_bt).setOnClickListener {
            submitAppeal(findViewById<EditText>(R.id.appeal_et).text.toString())
        }
    }


    private fun submitAppeal(data: String) {
        // An empty reason stops here with a prompt. Text made only of spaces passes, because
        // isEmpty checks length only.
        if (TextUtils.isEmpty(data)) {
            ToastHelper.show("请输入申诉的理由")
            return
        }
        mAppealObject.addProperty("reason", data)
        val oauth2Type = preferences.oauthInfo
        if (oauth2Type != null) {
            mAppealObject.addProperty("access_token", oauth2Type.token)
        }

        // Only onNext is handled inline, and RxActions is the subscriber. On success the activity
        // finishes, then the toast appears.
        apiService.appeal(mAppealObject).compose(RxSchedulers2.applySchedulers()).doOnNext {
            finish()
            ToastHelper.show("申诉成功")
        }.subscribe(RxActions())
    }
}
