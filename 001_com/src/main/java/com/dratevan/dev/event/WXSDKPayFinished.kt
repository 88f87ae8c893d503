/*
 * Event that wraps an Intent and passes it on as a BaseEvent.
 */
package com.dratevan.dev.event

import android.content.Intent

class WXSDKPayFinished(val data: Intent) : BaseEvent()
