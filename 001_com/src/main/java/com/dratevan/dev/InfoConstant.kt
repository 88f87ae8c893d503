/*
 * User-facing Chinese text for the accusation dialog's title and reason choices.
 */
package com.dratevan.dev

object InfoConstant {
    @JvmField
    var AiyaAccusationDialogTitle = "举报树芽，请长按相关树芽"
    @JvmField
    val AiyaAccusationReason = arrayOf("广告信息", "情色话题", "人身攻击", "无关内容");
}
