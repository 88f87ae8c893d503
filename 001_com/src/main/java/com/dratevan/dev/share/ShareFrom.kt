/*
 * Names the place a share starts from, and each constant overrides the abstract title() to give
 * its own display title. CUSTOM_QUOTE and QUOTE_HISTORY return the same title string.
 */
package com.dratevan.dev.share

enum class ShareFrom {
    CUSTOM_QUOTE {
        override fun title(): String = "每日一句分享"
    },
    QUOTE_HISTORY {
        override fun title(): String = "每日一句分享"
    },
    CHAT {
        override fun title(): String = "聊天分享"
    },
    MEMORY {
        override fun title(): String = "纪念日分享"
    },
    INVITE {
        override fun title(): String = "邀请另一半"
    },
    OTHER {
        override fun title(): String = "分享"
    };

    abstract fun title(): String
}

/** The share source under its shorter name. */
typealias From = ShareFrom
