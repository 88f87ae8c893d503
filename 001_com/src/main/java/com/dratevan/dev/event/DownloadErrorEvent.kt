/*
 * BaseEvent subclass that carries the App bean linked to a download error.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.bean.App

class DownloadErrorEvent(
        val app: App

) : BaseEvent()
