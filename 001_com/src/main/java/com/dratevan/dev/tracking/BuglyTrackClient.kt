/*
 * Connects the tracking interface to Bugly's CrashReport. The event-tracking calls and logout do
 * nothing. login tags reports with the user id as a string. setup initializes the SDK with the app
 * channel and a rule for which process uploads.
 */
package com.dratevan.dev.tracking

import android.os.Process
import android.text.TextUtils
import com.dratevan.dev.App
import com.dratevan.dev.util.AppUtil
import com.dratevan.dev.util.ChannelUtils
import com.tencent.bugly.crashreport.CrashReport

object BuglyTrackClient : TrackClientType {
    override fun track(event: String) {

    }

    override fun track(
        event: String,
        label: String)  = Unit

    override fun track(
        event: String,
        attributes: Map<String, String>)  = Unit

    override fun login(userId: Int) {
        CrashReport.setUserId(userId.toString())
    }

    override fun logout() {
    }

    override fun setup() {
        val strategy = CrashReport.UserStrategy(App.getInstance()).apply {
            appChannel = ChannelUtils.getChannel()
        }

        // Only the main process (or one whose name is unknown) uploads reports.
        val processName = AppUtil.getProcessName(Process.myPid())
        // An empty name counts as the main process, so uploads still happen when the lookup fails.
        // A name such as "<package>:remote" differs from packageName, so that process does not
        // upload.
        strategy.isUploadProcess =
            TextUtils.isEmpty(processName) || processName == App.getInstance().packageName

        // The false argument is Bugly's debug-mode flag.
        CrashReport.initCrashReport(
            App.getInstance(),
            "YOUR_BUGLY_APP_ID",
            false,
            strategy
        )
        CrashReport.setAppChannel(App.getInstance(), ChannelUtils.getChannel())
    }
}
