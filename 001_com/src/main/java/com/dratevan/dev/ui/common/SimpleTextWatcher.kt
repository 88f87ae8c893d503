package com.dratevan.dev.ui.common

/**
 * [CommonTextWatcher] as a class, for Java callers that subclass it and override one callback.
 */
open class SimpleTextWatcher : CommonTextWatcher
