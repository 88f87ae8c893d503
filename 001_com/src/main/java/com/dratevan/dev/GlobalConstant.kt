package com.dratevan.dev

object GlobalConstant {
    /**
     * 匹配省 市 县 自治区 壮族 回族 维吾尔 特别行政区 生产建设兵团 自治区
     */
    const val ProviderReg = "省|市|县|自治区|壮族|回族|维吾尔|特别行政区|生产建设兵团|自治区";

    const val Success: Int = 0

    @JvmField
    val otherUserInfo = "otherUserInfo"
}
